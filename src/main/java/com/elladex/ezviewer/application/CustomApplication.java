/*
 * Bootstraps the app process and holds app-wide static state: on creation it sets demo-device
 * endpoints, moves a stored plaintext password to an MD5 hash, picks the domestic or overseas
 * server base URL, starts the player SDK and does one-time storage cleanups guarded by preference
 * flags. It registers itself on the event bus, so onEventMainThread receives results for push
 * registration, push cleanup and version checks and writes the outcomes to preferences. Static
 * fields such as the request queue, screen sizes, tracked activities and retry counters are read
 * and written across the app. killApp finishes the tracked activities, clears caches and ends the
 * process.
 */
package com.elladex.ezviewer.application;

import app.common.cache.StaticCache;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.LruCache;
import com.elladex.base.application.BaseApplication;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.log.ExceptionHandler;
import com.elladex.base.log.HandleExceptionCallBack;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.mvp.model.consts.KeysConster;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.base.utils.LogcatHelper;
import com.elladex.base.utils.PicassoUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.SysInfoUtil;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;
import com.elladex.ezviewer.model.db.bean.LoginAccount;
import com.elladex.ezviewer.model.http.bean.TerminalInformationResponse;
import com.elladex.ezviewer.model.http.bean.TerminalInformationResponseStart;
import com.elladex.ezviewer.model.http.bean.UpdateBean;
import com.elladex.ezviewer.presenter.AddDemoDevicePresenter;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.elladex.ezviewer.pubconst.PublicConst;
import com.elladex.ezviewer.utils.AlarmUtil;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.app.state.StoragePaths;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的应用Application
 */
public class CustomApplication extends BaseApplication implements APIEventConster, ViewEventConster,
		HandleExceptionCallBack, AppConster, KeysConster, PublicConst{

	/**
	 * Volley queue created at the very end of onCreate; it stays null until then, and getHttpQueue
	 * simply returns it.
	 */
	public static RequestQueue queue;//网络请求队列
	
	/**
	 * Zero-length array used only as a monitor object; loginCloud synchronizes on it so cloud
	 * device lists are saved one at a time.
	 */
	public static byte[] lock = new byte[0];
	/**
	 * Constant true, so every KLog call guarded by this flag always runs.
	 */
	private static final boolean debug = true;

	/**
	 * Assigned at the start of onCreate; getInstance returns null before that.
	 */
	private  static CustomApplication _sRootApp;
	/**
	 * Filled by regiterOpenedActivity; killApp finishes each entry and then swaps in a new empty
	 * list.
	 */
	public static List<Activity> _sOpenedActivitys=new ArrayList<Activity>();
	/**
	 * SCREEN_LONG_LENGTH and SCREEN_SHORT_LENGTH are set by setRealScreenLenth and do not depend
	 * on orientation.
	 */
	public static int  SCREEN_HEIGHT,SCREEN_WIDTH,SCREEN_LONG_LENGTH,SCREEN_SHORT_LENGTH;

	/**
	 * Set in onCreate from DisplayMetrics, so unlike SCREEN_LONG_LENGTH it follows the orientation
	 * at launch time.
	 */
	public  static int mWidth;//屏幕宽度
	
	public  static int mHeight;//屏幕高度
	
	/**
	 * Picasso memory cache of 10 * 1024 * 1024 = 10,485,760 bytes, handed to PicassoUtil in
	 * onCreate.
	 */
	public static LruCache mPicLruCache =new LruCache(10 * 1024 * 1024);
	public SharedXmlUtil mSharedXmlUtil;
	/**本地数据库操作类*/
	public LocalDataModel mLocalDataController;
	
	public static List<AlarmPictureBean> sAlarmPictureBeen;
	public static List<AlarmPictureWrapperBean> sAlarmPictureWrapperBeen;
	
	public static boolean isAskMobileTraffic = false;
	public static boolean isfirstUpdate = true;
	public static boolean isfirstNotice = true;
	
	//清理推送的请求次数，达到5次后不再请求
	public static int cleanOverseaCount = 0;
	/**
	 * Each cleanJPush call raises its counter before sending, and the failure handler retries only
	 * while the counter is below 5, so each region sends at most five cleanup requests per
	 * process; nothing here resets the counters.
	 */
	public static int cleanDomesticCount = 0;
	//获取APP的包名
	public static String PAKAGE_NAME;

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static CustomApplication getInstance(){
		return _sRootApp;
	}
	/**清除用户基本信息*/
	public void clearUserInfo(){
		// Removes the four credential keys from the preference store named "user"; other keys
		// there are kept.
		SharedXmlUtil mPreferences = SharedXmlUtil.getInstance(getApplicationContext(), "user");
		mPreferences.delete("name");
		mPreferences.delete("password");
		mPreferences.delete("passwordAfterMD5");
		mPreferences.delete("mobilephone");		
	}
	
	/**
	 * Order: image cache, then tracked activities, then StaticCache, then the background
	 * memory-release thread, and last the process kill.
	 */
	public static void killApp() {
        ImageloadUtil.clearAllImageCache();

		if(null!=_sOpenedActivitys){
			for (int i = 0; i < _sOpenedActivitys.size(); i++) {
				_sOpenedActivitys.get(i).finish();
			}
			// The list is cleared and replaced rather than reused, so later registrations go into
			// a fresh list.
			_sOpenedActivitys.clear();
			_sOpenedActivitys = null;
			_sOpenedActivitys = new ArrayList<Activity>();
		}
		StaticCache.clearCaches();
		StaticCache.clearRegistry();
		_sRootApp.releaseAppMemory();
		android.os.Process.killProcess(android.os.Process.myPid());   //结束当前进程
	}

	/**
	 * No duplicate check and no locking; an activity registered twice is finished twice by
	 * killApp.
	 */
	public static void regiterOpenedActivity(Activity activity){
		_sOpenedActivitys.add(activity);
	}

	@Override
	public void onTerminate() {
		if(debug) KLog.i(true);
		// Android calls onTerminate only in emulated process environments, so this cleanup path
		// does not run on real devices.
		clearUp();
		LogcatHelper.getInstance().cleanLog();
		super.onTerminate();
	}

    /**
     * 释放资源
     */
    void clearUp(){
		if(debug) KLog.i(true);
		// Channel grid is cleared and all devices logged out before the SDK cleanup call on a
		// fresh PlayerWrapper.
		ChannelGridManager.getInstance().clear();
		DeviceManager.getInstance().logoutAllOnCleanUp();
		PlayerWrapper playerWrapper =new PlayerWrapper();
		playerWrapper.SDKCleanUPEx();
		if(debug) KLog.i(true, "end");
    }
    
	
	/**
	 * 加入默认的Demo设备
	*/
	public void saveDemoDeviceToDB() {
		AddDemoDevicePresenter.addDemoDevoiceToDB(this);
	}
	/**
	 * 更新Demo设备的IP等信息
	 */
	public void updateDemoDeviceToDB() {
		AddDemoDevicePresenter.updateDemoDevoiceToDB(this);
	}
	
	/**
	 * 将保存的明文密码改成密文
	 */
	private void movePWToMD5(){
		// Runs only when "islogin" is true and no hashed password is stored yet. Example:
		// plaintext "abc" is stored as MD5("abc") under passwordAfterMD5 and the plaintext key is
		// set to null; on the next launch the hash exists, so nothing happens.
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(getApplicationContext());
		boolean isNotUpdateMD5 = sharedXmlUtil.read("islogin", false);
		if(isNotUpdateMD5 && StringUtils.isEmpty(StringUtils.getPassWordAfterMD5(getApplicationContext()))) {
			String pw = StringUtils.getPassWord(getApplicationContext());
			if (!StringUtils.isEmpty(pw)){
				sharedXmlUtil.write("passwordAfterMD5", AbMd5.MD5(pw));
				sharedXmlUtil.write("password", null);
				//从shared取出账号添加MD5密码
				LoginAccount loginAccount = new LoginAccount();
				String name = sharedXmlUtil.read("name", null);
				if (!StringUtils.isEmpty(name)){
					List<LoginAccount> loginAccounts =  CloudAccountAct.loadLoginAccountInfo(getApplicationContext());
					// The hashed account is added only when the saved account list is empty; an
					// existing list is left unchanged.
					if (ListUtils.isListEmpty(loginAccounts)){
						loginAccount.setName(name);
						loginAccount.setPwMD5(AbMd5.MD5(pw));
						List<LoginAccount>loginAccountList = new ArrayList<LoginAccount>();
						loginAccountList.add(loginAccount);
						CloudAccountAct.saveLoginAccountInfo(loginAccountList, getApplicationContext());
					}
				}
			}else {
				// A login flag with no stored password is reset, so login() will not request cloud
				// devices.
				sharedXmlUtil.write("islogin", false);
			}
		}
	}
	
	/**
	 * 在不同平台上，设置实际屏幕的长(SCREEN_LONG_LENGTH）和宽（SCREEN_SHORT_LENGTH）长度单位：px
	 * @param context 获取app参数的context,若context为空，则会将分辨率设置为SCREEN_LONG_LENGTH:1280,SCREEN_SHORT_LENGTH:720
	 */
	private void setRealScreenLenth(Context context){
		// A null context falls back to 1280 by 720. Example: 1080 by 1920 in portrait or 1920 by
		// 1080 in landscape both give long 1920 and short 1080; equal sides take the else branch
		// with the same result.
		if(context==null){
			SCREEN_LONG_LENGTH = 1280;
			SCREEN_SHORT_LENGTH = 720;
		}else{
			int height = AbScreenUtil.getScreenHeight(context);
			int width = AbScreenUtil.getScreenWidth(context);
			if(height>width){
				SCREEN_LONG_LENGTH = height;
				SCREEN_SHORT_LENGTH = width;
			}else {
				SCREEN_LONG_LENGTH = width;
				SCREEN_SHORT_LENGTH = height;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance works in the later steps, including the PAKAGE_NAME lookup
		// and the push cleanup calls.
		_sRootApp = this;
		
		initDemoMes();

		//注册Bus
		EventBusUtil.getInstance().register(this);
		PicassoUtil.getInstance().init(this,mPicLruCache);
		/**
		 * 用户密码移动到MD5中去
		 */
		movePWToMD5();
		selectorClients();
		HttpUrl.setAlarmServerURL();
		//初始化SDK
		initSDKAndLogin();
		// The result arrives later as an APIEVENT_CHECK_VERSION event, which is handled in
		// onEventMainThread.
		if(mCurrentSetting.isNeedUpdate){
			checkVersion();
		}
		setRealScreenLenth(this);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

		mWidth = dm.widthPixels;//获取屏幕宽度

		mHeight = dm.heightPixels;//获取屏幕高度

		
		// Logcat capture starts only when the "LocalLogMode" preference is true.
		if(SharedXmlUtil.getInstance(this).read("LocalLogMode", false))
			LogcatHelper.getInstance().start();		
		//清理备份zip的临时文件夹
		cleanZipTmp();
		//清理其他目录
		cleanUselessDirectory();
		movePicAndRecord();
		
		PAKAGE_NAME = getInstance().getPackageName();
		ImageloadUtil.initImageCacheFramework();
		//创建volley请求队列
		queue = Volley.newRequestQueue(getApplicationContext());
	}
	

	/**
	 * 清理zip临时文件
	 */
	private void cleanZipTmp() {
		// Skipped when external storage is not mounted or when no log zip directory is configured.
		if(Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED) ){
			String logZipDir = StoragePaths.getLogZipDir();
			if(logZipDir != null)
				FileUtil.deleteFile(new File(logZipDir));				
		}
	}
	
	/**
	 * 初始化Demo信息
	 */
	private void initDemoMes(){
		HttpUrl.DEMO_NAME = mCurrentSetting.demoName;
		HttpUrl.DEMO_IP = mCurrentSetting.demoIP;
		// A demoPort that is not numeric makes parseInt throw NumberFormatException, which aborts
		// onCreate.
		HttpUrl.DEMO_REAL_PORT = Integer.parseInt(mCurrentSetting.demoPort);
		HttpUrl.DEMO_USER_NAME = mCurrentSetting.demoUserName;
		HttpUrl.DEMO_PASS_WORD = mCurrentSetting.demoPassword;
		HttpUrl.SECOND_DEMO_IP = mCurrentSetting.secondDemoIP;
		HttpUrl.DEMO_ID = mCurrentSetting.demoID;
	}
	
	/**
	 * When "isfirstlogin" reads true (its default when absent), the region is chosen from settings
	 * and saved; otherwise the saved "versionType" decides. Type 1 selects the domestic base URL
	 * and type 0 the overseas one.
	 */
	public void selectorClients() {
		int versionType; //1 国内版  0 国外版
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
		boolean ispresentlogin = sharedXmlUtil.read("isfirstlogin", true);
		// Written as true on every launch, whatever branch follows.
		SharedXmlUtil.getInstance(this).write("isFirstCloudLogin", true);
		String languStr=LanguageEnvUtils.getLanguage(getApplicationContext());
		if (ispresentlogin) {
			if(mCurrentSetting.isNeedServiceArea){
				// 根据系统语言判断
				if ("zh".equals(languStr)) {
					//中文
					HttpUrl.selectVersionType(mCurrentSetting.domestic_base_url);
					// Example: system language "zh" gives the domestic URL and type 1, while "en"
					// gives the overseas URL and type 0.
					versionType = 1;
				} else{
					HttpUrl.selectVersionType(mCurrentSetting.overseas_base_url);
					versionType = 0;
				}
			}else {
//				手机区号逻辑判断
				if (mCurrentSetting.isRegMobile) {
					//国内版
					HttpUrl.selectVersionType(mCurrentSetting.domestic_base_url);
					versionType = 1;
				}else {
					HttpUrl.selectVersionType(mCurrentSetting.overseas_base_url);
					versionType = 0;
				}
			}

			// 保存Demo设备
			if (mCurrentSetting.isNeedDemo) {
				saveDemoDeviceToDB();
			}
			// Stored so that later launches take the else branch and reuse this region.
			HttpUrl.VERSION_TYPE = versionType;
			SharedXmlUtil.getInstance(getApplicationContext()).write("versionType", versionType);
		} else {
			int type = 0;
			// Only a stored 1 selects domestic; 0 or a missing value (-1) leaves type 0, overseas.
			if (SharedXmlUtil.getInstance(getApplicationContext()).read("versionType", -1) == 1) {
				HttpUrl.selectVersionType(mCurrentSetting.domestic_base_url);
				type = 1;//国内版
			} else {
				HttpUrl.selectVersionType(mCurrentSetting.overseas_base_url);
			}
			HttpUrl.VERSION_TYPE = type;
			//版本更新后更新Demo设备的IP和端口
			if (mCurrentSetting.isNeedDemo) {
				// The key contains the version code, for example "updateDemo42", so the demo
				// update runs once per installed version code and is then marked done.
				boolean isNeedUpdateDemo  = SharedXmlUtil.getInstance(this).read("updateDemo" + AbSysUtil.getVersionCode(this), true);
				if (isNeedUpdateDemo) {
					//替换最新IP
					KLog.i(false,"update Demo, version update");
					updateDemoDeviceToDB();
					SharedXmlUtil.getInstance(this).write("updateDemo" + AbSysUtil.getVersionCode(this), false);
				}else {
					KLog.i(false,"no update Demo");
				}
			}
		}
	}
	
	void checkVersion(){
		if(debug) KLog.i(true);
		HttpDataModel.getInstance(this).checkUpdateVersion();
		if(debug) KLog.i(true, "end");		
	}
	
	/**
	 * Starts the player SDK through a new PlayerWrapper; clearUp makes the matching SDKCleanUPEx
	 * call.
	 */
	void initSDKAndLogin(){
		PlayerWrapper playerWrapper =new PlayerWrapper();
		playerWrapper.SDKInitEx();
	}
	
	/**
	 * 登录云设备和本地设备
	 */
	private void login() {
		if(debug) KLog.i(true);
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(getApplicationContext());
		// 首先加载网络设备
		boolean b = sharedXmlUtil.read("islogin", false);
		// The cloud device request is sent only for a logged-in user, while local devices are
		// always loaded.
		if (b) {
			loginCloudDevice();
		}
		loginLoaclDevice();
		if(debug) KLog.i(true, "end");
	}

	/**
	 * 加载本地设备
	 */
	public void loginLoaclDevice() {
		// 加载本地设备
		loginLocal();
	}
	

	void loginDevice(){
		login();
	}
	

	/**
	 * 获取云设备信息
	 */
	void  loginCloudDevice(){
		if(debug) KLog.e(true);
		// Only sends the request; any result arrives asynchronously and is not returned here.
		HttpDataModel.getInstance(getApplicationContext()).getDeviceInfo();
		if(debug) KLog.i(true, "end");
	}
	
	/**
	 * 加载本地设备
	 */
	private void loginLocal() {
		DeviceManager mDeviceManager = DeviceManager.getInstance();
		// 读取本地数据，并加入到Device List 列表中去。
		mDeviceManager.loadLocalDevices(this);
	}

	/**
	 * 将网络设备保存在内存中
	 *
	 * @param deviceInfos
	 *            [数据库的设备]
	 */
	public void loginCloud(List<DeviceInfoBean> deviceInfos) {
		// Serializes saveCloudDevices calls that may come from different threads.
		synchronized (lock) {
			DeviceManager mDeviceManager = DeviceManager.getInstance();
			mDeviceManager.saveCloudDevices(deviceInfos, getApplicationContext());
		}
	}


	/**
	 * Receives APIMessage events through the bus registered in onCreate. A successful set clears
	 * the matching hasClean*Push flag, a successful cleanup sets it, and a failed cleanup may
	 * retry.
	 */
	public void onEventMainThread(APIMessage event) {
		switch (event.event) {
			case APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC: // 设置国内推送的返回
			{
				if (event.success) {
					KLog.i(true,"set JPush domestic succeed");
					SharedXmlUtil.getInstance(this).write("hasCleanDomesticPush", false);
					String userinfoLim = event.data.toString();
					getTerminalInformationResponse(userinfoLim);

				} else {
					KLog.e(true, "set JPush failed");
				}
				break;
			}
			case APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA: // 设置海外推送的返回
			{
				if (event.success) {
					KLog.i(true,"set JPush oversea succeed");
					SharedXmlUtil.getInstance(this).write("hasCleanOverseaPush", false);
					String userinfoLim = event.data.toString();
					getTerminalInformationResponse(userinfoLim);
				} else {
					KLog.e(true, "set JPush failed");
				}
				break;
			}
			case APIEVENT_CHECK_VERSION: // 检查版本更新的返回
				if (event.success) {
					UpdateBean info = (UpdateBean) event.data;
					// The local version code string is parsed and compared with the server's.
					// Example: local 41 and server 42 store "checkVersionSuccess", meaning a newer
					// build exists; 42 and 42 store "checkVersionFail". A failed request writes
					// nothing.
					if (Integer.parseInt(SysInfoUtil.getVersionCode(this)) < info.getVerCode()) {
						SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionSuccess");
					} else {
						SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionFail");
					}
				}

				break;
			case APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC: // 清理国内推送的返回
			{
				if (event.success) {
					KLog.i(true,"clean JPush domestic succeed");
					SharedXmlUtil.getInstance(this).write("hasCleanDomesticPush", true);
					String userinfoLim = event.data.toString();
					getTerminalInformationResponse(userinfoLim);

				} else {

					KLog.iKV(true, "HttpUrl.VERSION_TYPE", HttpUrl.VERSION_TYPE);
					// Retries only when the current region is domestic, which is also the only
					// case where cleanJPushDomestic sends.
					if (HttpUrl.VERSION_TYPE == 1) {
						//防止死循环，超过最大请求次数则不再请求
						if(cleanDomesticCount < 5){
							cleanJPushDomestic();
						}
					}

					KLog.e(true, "clean JPush domestic failed");
				}
				break;
			}

			case APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE: // 清理海外推送的返回
			{

				if (event.success) {
					KLog.i(true,"clean JPush oversea succeed");
					SharedXmlUtil.getInstance(this).write("hasCleanOverseaPush", true);
					String userinfoLim = event.data.toString();
					getTerminalInformationResponse(userinfoLim);
				} else {

					KLog.iKV(true, "HttpUrl.VERSION_TYPE", HttpUrl.VERSION_TYPE);
					// Retries only in the overseas region, which is also the only case where
					// cleanJPushOversea sends.
					if (HttpUrl.VERSION_TYPE == 0) {
						//防止死循环，超过最大请求次数则不再请求
						if(cleanOverseaCount < 5){
							cleanJPushOversea();
						}
					}

					KLog.e(true, "clean JPush oversea failed");

				}
				break;
			}
			case APIEVENT_USER_INFORMATION_SEND_RESULT: // 设置用户信息收集的返回
			{
				if (event.success) {
					KLog.i(true,"set userInformationCollection succeed");
				} else {

					KLog.e(true, "set userInformationCollection failed");

				}
				break;
			}
		}
	}

	/**
	 * 解析设置用户信息的返回值
	 * @param userinfoLim
	 */
	private void getTerminalInformationResponse(String userinfoLim) {
		SharedPreferences usermessagesLim;
		// A body whose text is "null" is ignored. Otherwise the outer wrapper is parsed, its lim
		// field is turned back into a string and parsed again, and pn, rt and tu are saved with a
		// synchronous commit.
		if (!userinfoLim.equals("null")) {
			TerminalInformationResponseStart informationResponseStart = new Gson().fromJson(userinfoLim,
					TerminalInformationResponseStart.class);
			String userInfoLim = informationResponseStart.lim.toString();
			TerminalInformationResponse userinfoResponse = new Gson().fromJson(userInfoLim,
					TerminalInformationResponse.class);
			usermessagesLim = getSharedPreferences("usermessagesLim", Context.MODE_PRIVATE);
			SharedPreferences.Editor usermessageEditorLim = usermessagesLim.edit();
			usermessageEditorLim.putInt("userInfoSetResponsePn", userinfoResponse.pn);
			usermessageEditorLim.putInt("userInfoSetResponseRt", userinfoResponse.rt);
			usermessageEditorLim.putInt("userInfoSetResponseTu", userinfoResponse.tu);
			usermessageEditorLim.commit();
		}
	}

	/**
	 * 请求清理海外推送，失败时由返回处理继续请求
	 */
	void cleanJPushOversea() {
		KLog.i(true);
		// Counts the attempt before sending; mode 2 marks the overseas cleanup, while
		// cleanJPushDomestic sends mode 1.
		if (HttpUrl.VERSION_TYPE == 0) {
			cleanOverseaCount++;
			AlarmPushPresenter.getInstance(getInstance()).terminalInformationSet(false, false,
					true, 2);
		}
	}

	/**
	 * 请求清理国内推送，失败时由返回处理继续请求
	 */
	void cleanJPushDomestic() {
		KLog.i(true);
		if (HttpUrl.VERSION_TYPE == 1) {
			cleanDomesticCount++;
			AlarmPushPresenter.getInstance(getInstance()).terminalInformationSet(false, false,
					true, 1);
		}
	}

	/**
	 * 低内存时清理图片缓存
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageloadUtil.clearAllImageCache();
	}
	
	/**
	 * 清理内存
	 */
	public void releaseAppMemory() {
		// Runs on a new thread. For each running process less important than foreground
		// (importance value above 100), it calls restartPackage and killBackgroundProcesses for
		// each package in it, then requests a GC after each process.
		new Thread() {
			@Override
			public void run() {
				//获取ActivityManager
				ActivityManager am = (ActivityManager) CustomApplication.this.getSystemService(Context.ACTIVITY_SERVICE);
				//获取所有程序并遍历
				List<ActivityManager.RunningAppProcessInfo> allProcess = am.getRunningAppProcesses();
				if (allProcess != null) {
					for (int i = 0; i < allProcess.size(); i++) {
						ActivityManager.RunningAppProcessInfo process = allProcess.get(i);

						String[] pkgNameList = process.pkgList; //获得运行在该进程里的所有应用程序包
						//importance 该进程的重要程度  分为几个级别，数值越低就越重要。
						//IMPORTANCE_FOREGROUND 100 在屏幕最前端、前台
						//IMPORTANCE_SERVICE 300 在后台运行的服务
						if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

							for (int j = 0; j < pkgNameList.length; j++) {
								am.restartPackage(pkgNameList[j]);
								am.killBackgroundProcesses(pkgNameList[j]);
							}
						}
						System.gc();
					}
				}
			}
		}.start();
	}
	
	@Override
	protected void startAlarm() {
		AlarmUtil alarmUtil = AlarmUtil.getAlarmInstance(getApplicationContext());
		// Starts a repeating alarm whose first trigger is 3000 ms before now, repeating every
		// 30000 ms; for example, now = 100000 ms gives a start of 97000 ms.
		alarmUtil.startRepeatAlarm(System.currentTimeMillis() - 3000, 30000);
	}

	@Override
	protected void initDataBase() {
		mLocalDataController=LocalDataModel.getInstance(getApplicationContext());
	}

	@Override
	protected void setOnErrorLogListener() {
		// Registers this application as the receiver for uncaught throwables, which arrive in
		// callback.
		mExceptionHandler = ExceptionHandler.getInstanceMyExceptionHandler(getApplicationContext());	
		mExceptionHandler.setUnCatchableAcceptListioner(this);		
	}
	private ExceptionHandler mExceptionHandler;
	/**
	 * 获取崩溃日志的处理器
	 */
	public ExceptionHandler getExceptionHandler(){			
		return mExceptionHandler;
	}


	@Override
	protected void initXml() {
		mSharedXmlUtil=SharedXmlUtil.getInstance(getApplicationContext());
	}


	@Override
	protected void main() {
		
	}

	/**  
	* 功能：收集到的未捕捉的异常  
	* @param thorwable
	*            被捕捉到的Throwable (Error or Exception)
	*/
	@Override
	public void callback(Throwable thorwable) {
		// Only logs the throwable; no recovery or reporting happens here.
		if(debug)KLog.e(true,KLog.wrapKeyValue("Throwable",thorwable));
	}


	/**
	 * 将旧目录下的图片和视频迁移到各自的目录
	 */
	protected void movePicAndRecord() {
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
		// One-time migration: the flag is set only inside the loop, so when the media directory is
		// missing or empty the migration is tried again on the next launch.
		boolean moveFileFlag = sharedXmlUtil.read("hasMovePicAndRecord", false);
		KLog.iKV(true,"hasMovePicAndRecord",moveFileFlag);
		
		if (!moveFileFlag) {

			String homeDir = StoragePaths.getMediaSaveDir();

			if(homeDir != null) {

				String captureDir = StoragePaths.getCaptureDir();
				String recordDir = StoragePaths.getRecordDir();

				File file = new File(homeDir);
				File[] files =file.listFiles();
				// 目录不存在时listFiles返回null
				if (files != null) {
					for (File oldFile : files) {
						// Files recognized as captures go to the capture directory and recordings
						// to the record directory, each by copy then delete; files matching
						// neither stay where they are, and a missing target directory leaves the
						// file in place.
						if(FileManagementActFrag.isCaptureFile(oldFile) && !StringUtils.isEmpty(captureDir)) {
							//复制到Capture + 删除当前的图片
							FileUtil.copyFile(oldFile.getAbsolutePath(), captureDir + File.separator + oldFile.getName());
							FileUtil.deleteFile(oldFile.getAbsolutePath());
						}
						else if(FileManagementActFrag.isRecordFile(oldFile) && !StringUtils.isEmpty(recordDir)){
							FileUtil.copyFile(oldFile.getAbsolutePath(), recordDir + File.separator + oldFile.getName());
							FileUtil.deleteFile(oldFile.getAbsolutePath());
						}
						// File-management rows of type 1 and 2 and the old thumbs folder are
						// removed.
						LocalDataModel.getInstance().mFmdao.imDelete("type  = ?", new String[]{"1"});
						LocalDataModel.getInstance().mFmdao.imDelete("type  = ?", new String[]{"2"});
						FileUtil.deleteFile(StoragePaths.getMediaSaveDir()+File.separator+"thumbs");
						sharedXmlUtil.write("hasMovePicAndRecord", true);
					}
				}
				
			}
		}
	}
	
	
	/**	 
	 * 清理除Capture和Record外的目录
	 */
	private void cleanUselessDirectory() {
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(getApplicationContext());
		// Deletes the old log and zipTmp folders under the media directory, only once, guarded by
		// "hasCleanLogDirectory".
		boolean moveLogFlag = sharedXmlUtil.read("hasCleanLogDirectory", false);
		KLog.iKV(true,"hasCleanLogDirectory",moveLogFlag);
		if (!moveLogFlag) {
			//对旧文件夹删除日志目录
			FileUtil.deleteFile(StoragePaths.getMediaSaveDir()+File.separator+"log");
			FileUtil.deleteFile(StoragePaths.getMediaSaveDir()+File.separator+"zipTmp");
			//保证只被清理一次
			sharedXmlUtil.write("hasCleanLogDirectory", true);
		}
	}


	/**
	 * 获得标准的异步请求队列
	 * @return
	 */
	public static RequestQueue getHttpQueue() {
		// Null until onCreate has created the queue.
		return queue;
	}
}
