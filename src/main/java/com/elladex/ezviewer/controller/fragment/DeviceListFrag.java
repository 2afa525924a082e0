/*
 * Shows the user's devices in a pull-to-refresh list and runs the actions offered for each row.
 * The list is read from the local database on start and on every resume: the account's full list
 * when logged in, otherwise the local-only list. It is reloaded again on event-bus messages and
 * pull-to-refresh. Deleting a cloud device sends an HTTP request and finishes the cleanup in
 * onEventMainThread, using the device and mPosition saved when the delete was chosen. The network
 * test polls from a main-thread Handler and Runnable over static fields every 1.5 s until a result
 * arrives or the counter reaches 110, then shows upstream rate and delay in a dialog.
 */
package com.elladex.ezviewer.controller.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.activity.AddDeviceAct;
import com.elladex.ezviewer.controller.activity.AlarmOutAct;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.controller.activity.CloudUpgradeDetailAct;
import com.elladex.ezviewer.controller.activity.CloudUpgradeListAct;
import com.elladex.ezviewer.controller.activity.MainAct;
import com.elladex.ezviewer.controller.activity.QRCodeScanAct;
import com.elladex.ezviewer.controller.activity.SearchDeviceListAct;
import com.elladex.ezviewer.controller.activity.SharedDeviceAct;
import com.elladex.ezviewer.controller.adapter.DeviceListAdapter;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.model.http.bean.CancelEquipmentBind;
import com.elladex.ezviewer.model.http.bean.NetWorkTest;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.presenter.DeviceInfoPresenter;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.view.StartImgBtn;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;

import java.io.File;
import java.util.List;

/**
 * 设备管理碎片类
 * 用来展示设备列表，调用接口对设备进行相对应的操作
 */
public class DeviceListFrag extends FragBase implements APIEventConster, AppConster {

	/**
	 * Passed to every KLog call here, so all of this class's logging follows this one flag.
	 */
	private static final boolean debug = true;

	PullToRefreshListView listView;
	private DeviceListAdapter mAdapter;
	/**
	 * Current rows backing mAdapter; replaced wholesale by each reload and shortened in place
	 * after a successful unbind or unshare.
	 */
	private List<DeviceInfoBean> deviceList;
	/**
	 * Account name and hashed password read in initData; sent with unshare requests, net-test
	 * requests and the sharing screen.
	 */
	private String name, passMD5;
	/**
	 * Device chosen for deletion; it must stay set until the unbind or unshare API event arrives,
	 * because that handler cleans up this device.
	 */
	private DeviceInfoBean device;
	private QuickAction quickAction;
	private boolean isLogin = false;
	/**
	 * deviceList index of the device being deleted, removed from the list when the cloud request
	 * succeeds.
	 */
	private int mPosition;

	private final static int ID_SELECT_ManualAdding = 2;
	private final static int ID_SELECT_ResearchAdding = 1;
	private final static int ID_SELECT_QR = 3;
	private int SELECT_TYPE = ID_SELECT_ManualAdding;
	//对话框
	private static AlertDialog dialog = null;
	//图片按钮：开始测试
	private StartImgBtn startImgBtn = null;
	//进度条：测试网络
	private static ProgressBar progressBar;
	//文本：到底是多少数据
	private static TextView result;
	//文本：上行数据
	private static TextView datacontent;
	/**
	 * 文本：时间（延时）
	 */
	private static TextView timedelaycontent;
	/**
	 *  相对布局（放置两个按钮：取消和重试）
	 */
	private static RelativeLayout bottombtn;
	//上行数据的线性布局
	private static LinearLayout resultlayout;
	/**
	 * 线性布局：时间（延时）
	 */
	private static LinearLayout timeresult;
	/**
	 * 文本框：提示
	 */
	private static TextView tip;
	/**
	 * 文本框：测试过程中显示的TesingTip
	 */
	private static TextView testingTip;
	/**
	 * 上一次TimeEnd
	 */
	private static long lastTimeEnd = 0;

	/**
	 * 轮询次数(本功能一共轮询11次后失败)
	 */
	private static int intCounter = 10;
	/**
	 * 接收返回值，主要看里面是url
	 */
	private static NetWorkTest netWorkTestdata = null;
	/**
	 * 设备登录返回的userID，用于网络测试
	 */
	private static int userId = 0;
	/**
	 * 数据（下行）的大小
	 */
	private final static int size = 1440;
	/**
	 * 数据（下行）的数量
	 */
	private final static int number = 3600;
	/**
	 * 数据（下行）的时长
	 */
	private final static int duration = 5;
	/**
	 * 网络测试返回的url
	 */
	private static String strUrl = null;
	/**
	 * 网络测试请求参数的实体类
	 */
	private static NetWorkTest netWorkTestTemp = new NetWorkTest();
	/**
	 * Filled by the result events, cleared by startTest, and read by myMessageHandler when it
	 * shows the result; null is shown as "--".
	 */
	private static String upStreamData; // 上行数据
	private static String netDelayData; // 网络延时
	/**
	 * getFlag is set once an upstream result has arrived and ends polling; isStop makes
	 * updateThread stop sending messages.
	 */
	private static boolean getFlag = false;
	private static boolean isStop = false;
	
	/**
	 * Applies named theme resources to the header, title and the three toolbar icons.
	 */
	@Override
	public void iniTheme() {
		ThemeUtil.loadResourceToView(getActivity(), "shape_top_corner", mRelative1, 0);
		ThemeUtil.loadResourceToView(getActivity(), "global_text_color", mTextView1, 0);
		
		ThemeUtil.loadResourceToView(getActivity(), "menu", mAelMenu, 0);
		ThemeUtil.loadResourceToView(getActivity(), "add", mAelAdd, 0);
		ThemeUtil.loadResourceToView(getActivity(), "gray_btn_selector", mAelAddCloud, 0);
		
	}

	// 菜单图标
	View mAelMenu;

	/**
	 * 菜单图标点击事件
	 */
    @SuppressWarnings("static-access")
    void clickMenu() {
        // Posts a menu-toggle event on the bus rather than opening the menu here.
        this.post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
    }

    // 添加图标
    View mAelAdd;

	/**
	 * 添加图标点击事件
	 */
	void clickAdd(View view) {
		// Builds a popup with three sticky entries; the clicked entry is matched against the
		// ID_SELECT constants to pick search, manual or QR-scan adding.
		ActionItem nextItem = new ActionItem(ID_SELECT_ResearchAdding,getString(R.string.item_research_add),null);
		ActionItem prevItem = new ActionItem(ID_SELECT_ManualAdding,getString(R.string.item_manual_add),null);
		ActionItem qrItem   = new ActionItem(ID_SELECT_QR,getString(R.string.add_e_scanning),null);
		nextItem.setSticky(true);
		prevItem.setSticky(true);
		qrItem.setSticky(true);

		quickAction = new QuickAction(getActivity(), 1);

		quickAction.addActionItem(nextItem);
		quickAction.addActionItem(prevItem);
		quickAction.addActionItem(qrItem);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int which, int position) {
				switch (position) {
					case ID_SELECT_ResearchAdding:{
						KLog.d(debug, "is id:1");
						quickAction.dismiss();
						openAct(SearchDeviceListAct.class,true);
						}
		             break;
					case ID_SELECT_ManualAdding:{
						KLog.d(debug, "this is id:2");
						quickAction.dismiss();
						openAct(AddDeviceAct.class,true);
						}
		             break;
					case ID_SELECT_QR: {
						KLog.d(debug, "this is id:3");
						quickAction.dismiss();
						Intent intent2 = new Intent();
						// Tells the scanner it was opened from the device list.
						intent2.putExtra("come_from", QRCodeScanAct.COME_FROM_DEVICELIST);
						openAct(intent2,QRCodeScanAct.class,true);
						}
		             break;
				 }
	       }
		});
		
		quickAction.show(view);
	}

	// 添加云图标
	View mAelAddCloud;

	/**
	 * 添加云图标点击事件
	 */
	void clickAddCloud() {
		// 判断用户是否登录，登录了进入AddDeviceAct页面：添加设备
		// 没登录，显示绑定云账号页面
		SharedXmlUtil sharedUtil = SharedXmlUtil.getInstance(getActivity());
		// A local isLogin is read fresh from preferences here, not the field set in initData.
		boolean isLogin = sharedUtil.read("islogin", false);
		if (!isLogin) {
			Intent intent = new Intent();
			// Not logged in: open the cloud account screen with loginClose set to "true" instead
			// of adding a device.
			intent.putExtra("loginClose", "true");
			openAct(intent, CloudAccountAct.class, true);
		} else {
			// This progress dialog stays up until visibilitytext or onEventMainThread dismisses
			// it.
			DialogUtil
					.showProgressDialog(getActivity(),
							null,
							getActivity().getString(R.string.synchronous_devices));
			HttpDataModel.getInstance(getActivity()).getDeviceInfo();
			openAct(AddDeviceAct.class, true);
		}
	}

	/**
	 * 设备列表为空的情况下，显示的图标
	 */
	View mRelative1;
	View mTextView1;

	TextView mDevicetext;

	/**
	 * 设置主页面展示效果
	 */
	void main() {
		// Locks portrait, loads the list, allows pulling only from the top, then registers the
		// refresh listener.
		AbScreenUtil.setPortrait(getActivity());
		initData();
		/*
		 * 下拉刷新
		 */
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setOnRefreshListener();
	}

	/**
	 * 初始化数据，并且从数据库读取设备列表
	 */
	public void initData() {
		// Credentials are read before the list loads so later delete, test and share actions have
		// them.
		passMD5 = StringUtils.getPassWordAfterMD5(getActivity());
		name = SharedXmlUtil.getInstance(getActivity()).read("name", null);
		isLogin = SharedXmlUtil.getInstance(getActivity()).read("islogin", false);
		// The islogin preference picks the source: the logged-in user's full device list, or local
		// devices only.
		if (isLogin) {
			getAllDeviceListFromDB();
		} else {
			getLocalDeviceListFromDB();
		}
	}

	protected void getLocalDeviceListFromDB() {
		deviceList = LocalDataModel.getInstance(getActivity()).getLocalDeviceList();
		refreshUI();
		KLog.i(debug, KLog.wrapKeyValue("deviceList", deviceList));
	}

	/**
	 * 从数据库读取所有的设备列表
	 * 在initData()的时候调用该方法
	 */
	public void getAllDeviceListFromDB() {
		// Device rows are looked up by the stored user id.
		String mUserID = LocalDataModel.getInstance(getActivity()).getUserId();
		deviceList = LocalDataModel.getInstance(getActivity()).getAllDeviceList(mUserID);
		refreshUI();
	}

	/**
	 * The adapter is created once; later calls swap its list and redraw, so listView keeps the
	 * same adapter.
	 */
	public void refreshUI() {
		if (mAdapter == null) {
			mAdapter = new DeviceListAdapter(deviceList, getActivity());
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setlEquipments(deviceList);
			mAdapter.notifyDataSetChanged();
		}
		
		// Also updates the empty-list hint and closes any progress dialog.
		visibilitytext();
	}

	/**
	 * Only acts while the pull gesture is active: stamps the time of day as the last-updated
	 * label, shows a toast and ends the spinner.
	 */
	protected void stopRefresh() {
		if (listView.isRefreshing()) {
			String currentTime = TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(), AbDateUtil.dateFormatHMS);
			listView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
			ToastUtil.longShow(getActivity(), R.string.camear_refresh_success);
			listView.onRefreshComplete();
		}
	}

	/**
	 * 重新从数据库读取设备列表，并设置竖屏
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in the add, edit or share screens show on
		// return.
		initData();
		AbScreenUtil.setPortrait(getActivity());
	}

	public void visibilitytext() {

		// The empty-list text is shown for both a null and an empty list.
		if (deviceList == null || deviceList.size() == 0) {
			mDevicetext.setVisibility(View.VISIBLE);
		} else {
			mDevicetext.setVisibility(View.GONE);
		}
        // Every list refresh closes the shared progress dialog, including the ones opened by
        // clickAddCloud and deviceDelete.
        DialogUtil.dismissProgressDialog();
	}

	/**
	 * 从网络获取设备列表
	 */
	public void getDeviceListFromNet() {
		KLog.i(debug, "Start");
		// Only issues the request; notifyDataSetChanged redraws the rows already in deviceList,
		// and mAdapter must already exist.
		HttpDataModel.getInstance(getActivity()).getDeviceInfo();
		mAdapter.notifyDataSetChanged();
		KLog.i(debug, "End");
	}

	/**
	 * 注销所有的设备
	 */
	public void logout() {
		// Logs out each listed device through its live DeviceManager instance, skipping ids with
		// no instance, an empty id, or a demo device.
		for (int i = 0; i < deviceList.size(); i++) {
			String deviceId = deviceList.get(i).getDeviceId();
			DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceId);
			if (null != deviceInfoBean && !StringUtils.isEmpty(deviceInfoBean.getDeviceId()) && !deviceInfoBean.isDemoDevice()) {
				DeviceManager.getInstance().logoutDevice(deviceInfoBean);
			}
		}
	}

	/**
	 * Saves the device and its index for the delete flow, then asks for confirmation with text for
	 * a local device (login type 0) or a cloud-bound one.
	 */
	private void cancelBindDevice(int position) {
		//点击“解绑设备”之后，会进入此方法
		device = deviceList.get(position);
		mPosition = position;
		/**登录类型为0表示本地设备，否则为云帐号绑定的设备*/
		if (device.getLoginType() == 0) {
			showDeleteDialog(R.string.dialog_is_delete_local_device,
					R.string.dialog_delete_local_device, position);
		} else {
			showDeleteDialog(R.string.dialog_is_cancel_bind,
					R.string.dialog_cancel_bind, position);
		}
	}

	private void showDeleteDialog(int iconRes,int messageRes, int position) {
		DialogUtil.showAskDialog(   getActivity(), iconRes,
								    messageRes, R.string.determine,R.string.cancel,
								    new DialogUtil.OnClickDialogBtnListenner() {
									   @Override
									   public void onClickDialogBtn(int which) {
										  // Only button 1 confirms; deletion then uses the saved
										  // device field, not the position argument.
										  if(which == 1){
											   deviceDelete(device);
										   }
									   }
		},false);
	}

	public void deviceDelete(DeviceInfoBean deviceInfoBean) {
		// The wait dialog is shown before the branch and closed by visibilitytext at the end of
		// this method or by the API event handler.
		DialogUtil.showProgressDialog(getActivity(), null,getString(R.string.dialog_message_please_waiting));
		// 注销设备
		DeviceManager.getInstance().logoutDevice(deviceInfoBean);
		//登录类型为1，即：云账号所添加的设备
		if (deviceInfoBean.getLoginType() == 1) {
			device = deviceInfoBean;
			//DeviceInfoBean 的属性：sf<String>       获取分享类型 true：别人分享,false:是自己的设备
			if (deviceInfoBean.getSf().equals("true")) {
                String deviceId = device.getN();
				UserInfoPresenter.cancelEquipmentShared(deviceId, "false",getActivity(), "", passMD5, name);
			} else {
				// Builds the unbind request from the device and sends it; deviceList is left as is
				// here.
				CancelEquipmentBind eb = DeviceInfoPresenter.getInstance(getActivity()).cancelDeviceBind(deviceInfoBean);
				HttpDataModel.getInstance(getActivity()).cancelEquipmentBind(eb);
			}
		} else {
			// 删除本地设备的时候不调用http请求
			LocalDataModel.getInstance(getActivity()).deleteLocalDeviceById(deviceInfoBean.getId());
			// 删除本地设备下的收藏回放
			deleteFavoriteChannelEvents(deviceInfoBean.getDeviceId());
			// 删除本地列表
			postDeviceDeleteInfo(deviceInfoBean);
			logoutSingleDevice(deviceInfoBean);
			showEquipments();
		}
		// 显示设备列表
		visibilitytext();
	}

	/**
	 * The two deletions run on a new thread, synchronized on the fragment, so overlapping
	 * deletions run one after another.
	 */
	public void deleteFavoriteChannelEvents(String deviceId) {
		// 删除本地设备下的收藏回放
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (DeviceListFrag.this) {
					KLog.i(debug, KLog.wrapKeyValue("deviceId", deviceId));
					LocalDataModel.getInstance(getActivity()).deleteFavoritesChannel(deviceId);
					LocalDataModel.getInstance(getActivity()).deleteEvents(deviceId);
				}
			}
		}.start();
	}

	// 删除设备时，同时删除它的报警推送设置
	public void deleteAlarmPushSet() {
		// Uses the device field, so it must run after device is set by the delete flow.
		LocalDataModel.getInstance(getActivity()).deleteAlarmPushState(device.getSn());
	}

	public void postDeviceDeleteInfo(DeviceInfoBean deviceInfoBean) {
		// Broadcasts the removed device as a VIEW_POST_DEVICE_DELETE view message.
		this.post(new ViewMessage(VIEW_POST_DEVICE_DELETE, deviceInfoBean));
	}

	public void logoutSingleDevice(DeviceInfoBean deviceInfoBean) {
		DeviceManager.getInstance().logoutDevice(deviceInfoBean);
	}

	public void deleteChannelList(String deviceId) {
		// Hands the device id to ChannelManager.archiveDeviceChannels.
		ChannelManager.getInstance().archiveDeviceChannels(deviceId);
	}

	public void loginCloud(List<DeviceInfoBean> dlcs) {
		 // Passes the cloud list and the activity to DeviceManager for saving.
		 DeviceManager.getInstance().saveCloudDevices(dlcs, getActivity());
	}
	
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		KLog.i(debug, KLog.wrapKeyValue("apiMessage", apiMessage));
		
		// Handles the replies to the delete and network-test requests; the progress dialog is
		// dismissed after every event.
		switch (apiMessage.event) {
		case APIEVENT_CANAEL_EQUIPMENT_BIND: {
				DialogUtil.dismissProgressDialog();
				if (apiMessage.success) {
					// On a successful unbind the device's alarm push is switched off first, then
					// it is logged out, announced, and its favourites, events, alarm settings, QR
					// image and row are removed.
					AlarmPushPresenter.getInstance(getActivity()).receiveDeviceAlarmSet(device, false);
					
					logoutSingleDevice(device);
					postDeviceDeleteInfo(device);
					deleteFavoriteChannelEvents(device.getDeviceId());
					deleteAlarmPushSet();
					deleteQRCode(device.getSn());
	                LocalDataModel.getInstance(getActivity()).deleteLocalDevice(device.getDeviceId());
					// mPosition is the index saved in cancelBindDevice; the list is reloaded from
					// the database just after.
					deviceList.remove(mPosition);
					mAdapter.notifyDataSetChanged();
					showEquipments();
				} else {
					ToastUtil.longShow(getActivity(), apiMessage.description+ " "+ getString(R.string.unbindfail));
				}
			}
			break;
		case APIEVENT_CANCEL_EQUIPMENT_SHARED: {
				// An unshare does the same row, favourite and event cleanup, but leaves alarm
				// push, logout and QR images untouched.
				if (apiMessage.success) {
					postDeviceDeleteInfo(device);
					deleteFavoriteChannelEvents(device.getDeviceId());
					LocalDataModel.getInstance(getActivity()).deleteLocalDevice(device.getDeviceId());
					deviceList.remove(mPosition);
					mAdapter.notifyDataSetChanged();
					showEquipments();

					//删除设备成功
					ToastUtil.shortShow(getActivity(), (String) apiMessage.description);
				} else {
					ToastUtil.longShow(getActivity(), (String) apiMessage.description);
					visibilitytext();
				}
                DialogUtil.dismissProgressDialog();
			}
			break;
		case	APIEVENT_NETWORK_TEST:{//开始网络测试
			// A successful reply with data carries the URL for the device-side test;
			// setNetworkDiagnosis starts it with the logged-in device's userId and the fixed size,
			// count and duration.
			if(apiMessage.success){//网络测试命令发送成功
				if(apiMessage.data!= null){		
					netWorkTestdata = (NetWorkTest) apiMessage.data;
	                strUrl = netWorkTestdata.getUrl();
				   
				    if(DeviceManager.getInstance().setNetworkDiagnosis(userId, size, number, duration, strUrl)){
	                   isStop = false;	
				    }else{
				       // If the device refuses, error code 8 gets its own mapped text and any
				       // other code a generic failure; the dialog closes, polling stops and the
				       // counter resets.
				       int lastErrorStr = DeviceManager.getInstance().getLastError();
			           String errString = ErrorCodeUtils.getStringByErrorCode(getActivity(), lastErrorStr,true);
					   if (8 == lastErrorStr) {
					      ToastUtil.longShow(getActivity(), errString);
					   }else{
							ToastUtil.longShow(getActivity(), R.string.test_device_responsetofailed);
					   }
				       dialog.dismiss();
					   isStop = true;
					   myMessageHandler.removeCallbacks(updateThread);
					   intCounter = 10;
				    }
				}else{
					ToastUtil.longShow(getActivity(), apiMessage.description);
				}
			}else{
				ToastUtil.longShow(getActivity(), apiMessage.description);
				dialog.dismiss();
				isStop = true;
				myMessageHandler.removeCallbacks(updateThread);
				intCounter = 10;
			}
			break;
		  }   
		case APIEVENT_GET_NETTEST_RESULT:	{//获取网络测试结果
			if(apiMessage.data!= null){		
				NetWorkTest  netTestItem =	(NetWorkTest) apiMessage.data;
				// Setting getFlag makes the next poll show the results.
				getFlag = true;
				KLog.e(debug, "get result is :" + getFlag);
				// Upstream rate in Kbit/s: getSizeper over 10000, times bytes sent in bits over
				// duration in ms; e.g. getSizeper "5000" gives 0.5 × 41,472,000 / 5000 = 4147, and
				// "10000" gives 8294.
				upStreamData = String.valueOf((int)((Integer.parseInt(netTestItem.getSizeper()) / 10000.0f) * (float)(size * number * 8) / (duration * 1000))); //上行数据，单位Kbit/s
			}else{
				//获取结果不成功，停止测试
				if(checkNetWork(apiMessage.description)){
					isStop = true;
				}
			}
			break;
		}	
		case APIEVENT_GET_NETDELAY_RESULT:{//获取网络测试结果,时延
			if(apiMessage.data!= null){		
				NetWorkTest  netTestItem =	(NetWorkTest) apiMessage.data;
				// Delay is stored as text and shown unchanged.
				netDelayData = netTestItem.getDelay(); // 网络延时
			}else{
				//获取结果不成功，停止测试
				if(checkNetWork(apiMessage.description)){
					isStop = true;
				}
			}
			break;
        }       
		}
		DialogUtil.dismissProgressDialog();
	
	}
	
	/**
	 * 检测网络测试，但凡结果不成功就停止测试
	 * @param description
	 * @return
	 */
	private boolean checkNetWork(String description){
		// This local isStop is separate from the static field; callers assign the returned value
		// themselves.
		boolean isStop = false;		
		if(description.equalsIgnoreCase(mActivity.getString(R.string.networkerror_text))){
			myMessageHandler.removeCallbacks(updateThread);//移除获取结果的线程
			dialog.dismiss();//销毁网络测试窗口
			isStop = true;
		}
		return isStop;
	}

	/**
	 * 在线程池中从数据库重新读取所有设备并刷新界面
	 */
	public void showEquipments() {
		// The database read runs on MainAct's shared pool; refreshUI runs on mHandler, which
		// belongs to the thread that created the fragment.
		MainAct.checkThreadPoolQueue();
		MainAct.mDBThreadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The database read runs on the pool thread; the list is stored and refreshUI is
				// called on the main thread.
				final List<DeviceInfoBean> list = LocalDataModel.getInstance(getActivity()).getAllDevice();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						deviceList = list;
						refreshUI();
					}
				});
			}
		});
	}

	/**
	 * pop窗口，出来之后选择开始测试还是取消测试
	 */
	private void netTestDialog() {
		// Builds the net-test dialog and keeps its views in static fields so startTest and
		// myMessageHandler can update them. The result area and bottom buttons start hidden.
		dialog = new AlertDialog.Builder(getActivity()).create();
		RelativeLayout mLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.nettest, null);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(mLayout);
		startImgBtn = (StartImgBtn)(window.findViewById(R.id.imgnettest));
		progressBar = (ProgressBar) (window.findViewById(R.id.progressBar));
		result = (TextView) (window.findViewById(R.id.result));
		datacontent =  (TextView) window.findViewById(R.id.datacontent);
		timedelaycontent =  (TextView) window.findViewById(R.id.timedelaycontent);
		bottombtn   = (RelativeLayout)   (window.findViewById(R.id.btn));
		bottombtn.setVisibility(RelativeLayout.GONE);
		result.setVisibility(TextView.GONE);
		resultlayout = (LinearLayout) (window.findViewById(R.id.resultlayout));
		resultlayout.setVisibility(LinearLayout.GONE);
		timeresult   = (LinearLayout) (window.findViewById(R.id.timeresult));
		timeresult.setVisibility(LinearLayout.GONE);
		tip          = (TextView)      window.findViewById(R.id.tip);
		testingTip   = (TextView) window.findViewById(R.id.testingTip);
		
		startImgBtn.setOnClickListener(new View.OnClickListener()
	    {                       
	       @Override
	       public void onClick(View v)
	       {  
	    	   KLog.e(debug, "Start test onClick");
	    	  startTest();
	       }
    	});
		
		Button sureButton = (Button) window.findViewById(R.id.sureButton);
		Button cancelButton = (Button) window.findViewById(R.id.cancelButton);
		// sureButton clears the test state and closes the dialog; cancelButton starts the test
		// again.
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                getFlag = false;
                isStop = false;		
                netWorkTestdata = null;	
                KLog.e(debug, "get cancel_bnt is :" + getFlag);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTest();
			}
		});
	}
	/**
	 * 开始网络测试
	 */
	private void startTest(){
		 // Resets flags, results and the counter to 10 and shows only the progress bar. The dialog
		 // also stops being cancelable until results are shown.
		 getFlag = false;
         isStop = false;		
         netWorkTestdata = null;		
		 bottombtn.setVisibility(RelativeLayout.GONE);		
		 result.setVisibility(TextView.GONE);
		 resultlayout.setVisibility(LinearLayout.GONE);
		 timeresult.setVisibility(LinearLayout.GONE);
		 startImgBtn.setVisibility(View.GONE);
		 progressBar.setVisibility(ProgressBar.VISIBLE);
		 tip.setVisibility(TextView.GONE);
		 intCounter = 10;
		 testingTip.setVisibility(TextView.VISIBLE);
		 upStreamData = null; // 上行数据
		 netDelayData = null; // 网络延时
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.setCancelable(false);
         // Sends the test request and the delay query together, then schedules the first poll 1.5
         // s later; removing any pending poll first stops two loops from running.
         HttpDataModel.getInstance(getActivity()).netWorkTest(netWorkTestTemp);
         HttpDataModel.getInstance(getActivity()).getNetDelayResult(netWorkTestTemp.getSn());
	     myMessageHandler.removeCallbacks(updateThread);
	     myMessageHandler.postDelayed(updateThread, 1500);
	}
	/**
	 * Each message is one poll tick. Once a test URL has arrived and no result is stored, the
	 * result is requested again. The tick then either shows the results or schedules the next
	 * tick.
	 */
	Handler myMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (netWorkTestdata != null) {

				if (!getFlag) {
					HttpDataModel.getInstance(getActivity()).getNetTestResult(netWorkTestdata);
				}
			}
			// arg1 is the counter at send time; it rises by 10 per tick from 10, so the 11th tick
			// (arg1 110) shows whatever has arrived even without a result.
			if (getFlag || msg.arg1 == 110) {//已获取到结果或轮询次数用完，显示测试结果
				bottombtn.setVisibility(RelativeLayout.VISIBLE);
				progressBar.setVisibility(ProgressBar.GONE);
				resultlayout.setVisibility(LinearLayout.VISIBLE); // 	"上行数据："
				timeresult.setVisibility(LinearLayout.VISIBLE);
				result.setVisibility(TextView.VISIBLE);
				testingTip.setVisibility(TextView.GONE);
				tip.setVisibility(TextView.GONE);
				// Above 8000 Kbit/s the rate is shown as " > 8000"; with no rate, 0 is used for
				// the check and "--" is shown.
				int datacontent2 = upStreamData != null ? Integer.parseInt(upStreamData) : 0;

				if (datacontent2 <= 8000) {
					if(upStreamData != null) {
						datacontent.setText(upStreamData);
					}else {
						datacontent.setText("--");
					}

				} else {
					datacontent.setText(" > 8000");
				}

				if(netDelayData != null){ // 网络延时
					timedelaycontent.setText(netDelayData); // 网络延时
				}else{
					timedelaycontent.setText("--");
				}
				myMessageHandler.removeCallbacks(updateThread);
				KLog.e(debug, "Thread is removed");
				intCounter = 10;
			} else {
				// The counter is raised after posting, so the delayed runnable reads the new value
				// when it runs.
				myMessageHandler.postDelayed(updateThread, 1500);
				intCounter+=10;
			}
		}
	};


	/**
	 * Runs on myMessageHandler's thread; sends a tick carrying the counter while it is at most 110
	 * and isStop is false, otherwise the loop ends.
	 */
	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			Message msg = myMessageHandler.obtainMessage();
			msg.arg1 = intCounter;
			KLog.e(debug, "Thread is Start");
			if (intCounter <= 110 && !isStop) {

				KLog.e(debug, "current counter is :"+intCounter);
				myMessageHandler.sendMessage(msg);

			}else{
				KLog.e(debug, "updateThread is removed");
				myMessageHandler.removeCallbacks(updateThread);
			}
		}
	};
	
	/**
	 * View events: additions, renames and explicit refreshes reload the list from the database; a
	 * completed device-info queue triggers a delayed redraw.
	 */
	public void onEventMainThread(ViewMessage viewMessage) {
		KLog.i(debug, KLog.wrapKeyValue("viewMessage", viewMessage));
		
		switch (viewMessage.event) {
			case APIEVENT_DEVICE_LOGINFAIL://刷新管理
				// A login failure only updates the empty hint and progress dialog, and only when
				// data is present.
				if(viewMessage.data != null){
					visibilitytext();
				}
				break;
			case VIEW_MESSAGE_ADD_LOCAL_DEVICE:
				showEquipments();
				break;
			case VIEW_MESSAGE_MODIFTY_EQUIPMENT_NAME:
				showEquipments();
				break;
			case VIEW_REFRESH_DEVICE_LIST:
				showEquipments();
				break;
			case VIEW_QUEUE_DEVICE_INFO_COMPLETED:
				delayRefresh();
				break;
			case VIEW_GET_UPGRADE_DEVICE_ERRORCODE:{
				DialogUtil.dismissProgressDialog();
				// Shows the text mapped from DeviceManager's last error code.
				int lastErrorStr = DeviceManager.getInstance().getLastError();
				String errString = ErrorCodeUtils.getStringByErrorCode(getActivity(), lastErrorStr,true);
				ToastUtil.shortShow(getActivity(),errString);
			}	
				break;
		}
	}

	
	/**
	 * Requests one device's info by serial number.
	 */
	private void getSingleDeviceFromNet(String sn) {
		HttpDataModel.getInstance(getActivity()).getSingleDeviceInfo(sn);
	}

	@Override
	public void setSubClassContext() {
		// Hands this fragment to the base class as its context.
		mContext = this;
	}

	private void setOnRefreshListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull first asks for firmware versions, then reloads the list, then ends the
				// spinner right away without waiting for any network reply.
				KLog.i(debug);
				refreshDeviceVersion();
				refresh();
				stopRefresh();
			}
		});
	}
	/**
	 * 刷新列表
	 */
	protected void refresh() {
		// Does nothing unless DeviceManager allows a refresh. Logged in, it requests the list from
		// the server; otherwise it rereads the local list. The list currently held is then passed
		// to refreshDevices.
		if (DeviceManager.getInstance().shouldRefresh()) {
			if (isLogin) {
				getDeviceListFromNet();
			} else {
				getLocalDeviceListFromDB();
			}
			//手动刷新设备
			DeviceManager.getInstance().refreshDevices(deviceList);
		}
	}

	/**
	 * 删除设备对应的二维码
	 * @param sn
	 */
	public void deleteQRCode(String sn){
		// Reads this user's file records of type "3", newest id first.
		List<FileManagerBean> fileManagerList = null;
		fileManagerList = new FileManagerDao(getActivity()).imQueryList(null, "type=?  and uid=?",
							new String[]{"3", StringUtils.getUserId(getActivity())}, null, null, "id desc", null);

		FileManagerDao fileManagerDao = new FileManagerDao(getActivity());
		for (int i = 0; i < fileManagerList.size(); i++) {
			FileManagerBean fileManager = fileManagerList.get(i);
			// Serial numbers match ignoring case; each match loses its file on disk and its
			// record.
			if (sn.equalsIgnoreCase(fileManager.getSn())) {
				int dataId = fileManager.getId();
				File file = new File(fileManager.getPath());
				file.delete();
				fileManagerDao.imDelete(dataId);
				fileManager.setShow(false);
			}
		}
	}

	/**
	 * The click position runs one ahead of deviceList, so every lookup here uses position - 1. Ids
	 * 1 to 6 open editing, delete, network test, upgrade, alarm output and sharing.
	 */
	void aelEquipmentList(final int position) {
		DialogUtil.showDeviceListIcons(getActivity(), deviceList.get(position - 1), new DialogUtil.OnDeviceListIconsClickListener() {
			@Override
			public void clickButton(int id) {
				switch (id) {
					case 1:{
						DeviceInfoBean deviceInfoBean = deviceList.get(position - 1);
						Intent intent = new Intent();
						intent.putExtra("DeviceInfoBean", deviceInfoBean);
						openAct(intent, AddDeviceAct.class, true);
						}
						break;
					case 2:{
						cancelBindDevice(position - 1);
						}
					    break;
					case 3: {
                        DeviceInfoBean item = deviceList.get(position - 1);
						// The live DeviceManager instance supplies the device login userId for the
						// test.
						DeviceInfoBean dBean = DeviceManager.getInstance().findDeviceById(item.getDeviceId());
						if(dBean != null){
							userId = dBean.getlUserID();
						}
						// The request uses the same size, count and duration as the rate
						// calculation; it is stored even if the dialog does not open.
						NetWorkTest tem = new NetWorkTest();
						tem.setT("nettest");
						tem.setSn(item.getSn());
						tem.setTT("udp");
						tem.setSize(String.valueOf(size));
						tem.setNum(String.valueOf(number));
						tem.setDuration(String.valueOf(duration));
						tem.setU(name);
						tem.setP(passMD5);
						netWorkTestTemp = tem;
						if (!NetUtil.isConnect(getActivity())) {
							ToastUtil.longShow(getActivity(),R.string.network_disconnect);
						} else {
							// The dialog opens only when the phone is online and the live device
							// has login status 1. If no live device is found, nothing is shown.
							if(dBean != null){
								if (dBean.getmLoginStatus() == 1) {
									netTestDialog();
								} else {
									ToastUtil.longShow(getActivity(),R.string.play_back_not_found_device);
								}
							}
						}
					}
					    break;
				    case 4: {
							DeviceInfoBean mInfoBean = deviceList.get(position - 1);
							DeviceInfoBean infoBean = DeviceManager.getInstance().findDeviceById(mInfoBean.getDeviceId());
							if(infoBean != null){
								// Login status 0 means the device cannot be reached. A connected
								// device with byDVRType 0 goes straight to the upgrade detail with
								// isNeedNVR set; any other type lists its upgradable parts.
								if (infoBean.getmLoginStatus() == 0) {
									ToastUtil.longShow(getActivity(), R.string.play_back_not_found_device);
								} else {
									Intent intent = new Intent();
									if (infoBean.getByDVRType() == 0) {
										intent.putExtra("isNeedNVR", true);
										intent.putExtra("CloudUpgradeInfoBean", infoBean);
										openAct(intent, CloudUpgradeDetailAct.class, true);

									} else {
										intent.putExtra("DeviceInfoBean", infoBean);
										openAct(intent, CloudUpgradeListAct.class, true);
									}
								}
							}
						}
					   break;
					case 5: {
							DeviceInfoBean mInfoBean = deviceList.get(position - 1);
							DeviceInfoBean infoBean = DeviceManager.getInstance().findDeviceById(mInfoBean.getDeviceId());

							// Alarm output needs the phone online and the live device at login
							// status 1.
							if (!NetUtil.isConnect(getActivity())) {
								ToastUtil.longShow(getActivity(), R.string.network_disconnect);
							} else {
								if (infoBean != null) {
									if (infoBean.getmLoginStatus() == 1) {
										Intent intent = new Intent();
										intent.putExtra("deviceIDS",infoBean.getDeviceId());
										openAct(intent, AlarmOutAct.class, true);
									} else {
										ToastUtil.longShow(getActivity(),R.string.play_back_not_found_device);
									}
								}
							}
						}
						break;
					case 6:{
							DeviceInfoBean deviceInfoBean = deviceList.get(position - 1);
							Intent intent = new Intent();
							// Passes the device's names, device-side user, serial and uid with the
							// account credentials to the sharing screen.
							intent.putExtra("equipmentName", deviceInfoBean.getN());
							intent.putExtra("equipmentName2",deviceInfoBean.getN2());
							intent.putExtra("passwordAfterMD5", passMD5);
							intent.putExtra("name", name);
							intent.putExtra("equipmentSideUser", deviceInfoBean.getDu());
							intent.putExtra("deviceSn", deviceInfoBean.getSn());
							intent.putExtra("uid",deviceInfoBean.getUid());
							openAct(intent,SharedDeviceAct.class,true);
						}
						break;
				}
			}
		});
	}

	/**
	 * Runs a version query for each device DeviceManager currently holds, not only the listed
	 * rows.
	 */
	private void refreshDeviceVersion(){
		List<DeviceInfoBean> deviceInfoBeans = DeviceManager.getInstance().getDeviceList();
		KLog.i(debug, "deviceInfoBeans.size:" + deviceInfoBeans.size());
			for (int i = 0; i < deviceInfoBeans.size(); i++) {
				queryDeviceVersion(deviceInfoBeans.get(i));
			}
	}

	void queryDeviceVersion(DeviceInfoBean deviceInfoBean) {
		// byDVRType 0 uses the IPC version query; every other type uses the general device query.
		if(deviceInfoBean.getByDVRType()==0){
			KLog.d(debug, "CloudUpgrade queryIPCVersion");
			CloudUpgradeManager.getInstance().queryIPCVersion(deviceInfoBean);
		}else{
			CloudUpgradeManager.getInstance().queryDeviceVersion(deviceInfoBean);
		}
	}

	/**
	 * Zero-length array used only as the monitor for delayRefresh.
	 */
	private final byte[] lock = new byte[0];
	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Debounce: each call cancels the pending redraw and schedules a new one 5 s later. Several
	 * completions within 5 s therefore produce one notifyDataSetChanged, 5 s after the last.
	 */
	private void delayRefresh() {
		KLog.i(debug);
			synchronized (lock) {
				// 延迟5s刷新列表
				mHandler.removeCallbacks(reloadRunnable);
				mHandler.postDelayed(reloadRunnable, (5 * 1000));
			}
	}

}
