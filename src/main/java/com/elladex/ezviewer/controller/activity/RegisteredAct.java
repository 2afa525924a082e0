/*
 * Runs the account sign-up screen, where the user enters an email address or a phone number
 * (chosen by HttpUrl.VERSION_TYPE), asks for a verification code, then enters the code and a
 * password. Each network step is asynchronous: a request goes out through UserInfoPresenter or
 * HttpDataModel, and its result comes back as an APIMessage in onEventMainThread, which starts the
 * next step. A successful code request starts a countdown on the resend button, driven by a Timer
 * that posts to a Handler. A successful code check sends the registration, and a successful
 * registration returns the account name and password to the caller. The text fields are copied
 * into inputText, vertification and passWord, and these copies are what the later steps send.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.db.bean.UserInfo;
import com.elladex.ezviewer.model.http.bean.RegisteredBean;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.psv.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明：注册注册界面
 */
public class RegisteredAct extends FragActBase implements ViewEventConster, AppConster{
    View mArBack;
	
    View mArService;
    
    View mArRegistered;
    
	 EditText etPhone;
	 
	 EditText etVerification;
	 
	  Button btnGetVerification;
	  
	  EditText etPass;

	CheckBox cbSwitchPass;
	 
	Button btnRegistered;                                                     
	
	CheckBox cbPassSwitch;
	 
	View mRelative1;
	
	View mTextView1;

	/**
	 * Filled from etPhone both when a code is requested and when registration is submitted, so the
	 * value registered is the one read at the later of those two reads.
	 */
	private String inputText;
	
	private String vertification;
	
	/**
	 * Plain-text password; it is hashed only inside getInputInfoToRegister and is returned
	 * unhashed in the result intent.
	 */
	private String passWord;
	
	 private Timer mTimer;

    private Handler mHandler;
    /**
     * Seconds left on the resend countdown. Each timer tick decrements it, and the handler resets
     * it to 61 once it drops below 0.
     */
    private int daoJiShi = 61;
    private int versionType=0;    // 默认邮箱的方式
    /**
     * The message code the timer task sends and the handler matches for each countdown tick.
     */
    private static final int ACTION_PLAY = 0x000a;
    /**
     * Countdown tick period in milliseconds.
     */
    private int mDuration = 1000;
    private boolean isAgree=false;
    
    SlidingMenu _SlidingMenu;
    
    private static final boolean debug = true;
    
    void arMenu(){
    	finish();
    }
    
    void clickService(){
    	openAct(ServiceAgreementAct.class, true);
    }
    void clickGetVerificationCode(){
    	getVerificationCode();
    }
    
    /**
     * Terms checkbox callback. Ticking it makes the register button clickable with the blue
     * background, and unticking it reverts to unclickable and gray.
     */
    void onCheckedAgree(boolean checked){
    	if(checked){
		    isAgree = true;
    		btnRegistered.setClickable(true);
    		Drawable drawable = getResources().getDrawable(R.drawable.blue_btn_selector);
			btnRegistered.setBackgroundDrawable(drawable);
    	}else{
    		isAgree = false;
    		btnRegistered.setClickable(false);
			Drawable drawable = getResources().getDrawable(R.drawable.gray_btn_press);
			btnRegistered.setBackgroundDrawable(drawable);
    	}
    }
    
 // 邮箱，手机号
    public void getVerificationCode() {
    	// With no network it returns before the button is disabled, so the user can tap again.
    	if(!NetworkUtil.isConnect(mContext)){
    		ToastUtil.shortShow(mContext, R.string.net_none);
    		return;
    	}
    		inputText = etPhone.getText().toString().trim();
			// Type 0 requires an email and type 1 a mobile number. Any other type skips validation
			// and sends the text as it stands.
			if (HttpUrl.VERSION_TYPE == 0) {
				versionType=0;
				if (!AbInputRules.isEmail(inputText)) {
					ToastUtil.shortShow(mContext, R.string.email_error);
					return;
				}
			}else if (HttpUrl.VERSION_TYPE == 1) {
				versionType=1;
				if (!AbInputRules.isMobileNumber(inputText)) {
					ToastUtil.shortShow(mContext, R.string.mobile_error);
					return;
				}
			}
            // Blocks repeat requests. It is re-enabled either by a failed result in
            // onEventMainThread or when the countdown ends.
            btnGetVerification.setClickable(false);
			DialogUtil.showDefineProgressDialog(mContext);
            UserInfoPresenter.getVerificationCode(inputText, mContext, true);
    	
    }

    void clickRegistered(){
    	registerCloudAcount();
    }
	// 注册过程去检测过程
    public void registerCloudAcount() {
    	getInfo();
        if (StringUtils.isEmpty(inputText) || StringUtils.isEmpty(vertification)||StringUtils.isEmpty(passWord)) {
			ToastUtil.shortShow(mContext, R.string.reg_error);
		}else {
			if(!AbInputRules.isCorectPassWord(passWord)){
				ToastUtil.shortShow(mContext, R.string.reg_error_count);
				return;
			}
			UserInfoPresenter.checkVerificationCode(inputText, vertification, mContext);
		}
    }
    
    /**
     * Eye-toggle callback: checked masks the password and unchecked shows it. After each switch
     * the cursor is set to the length of the trimmed password, which is the end of the text unless
     * that text ends in spaces.
     */
    void checkedPass(CompoundButton buttonView, boolean checked){
    	passWord = etPass.getText().toString().trim();
		KLog.i(debug, KLog.wrapKeyValue("passWord", "******"));
		if (checked) {
			etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
			etPass.setSelection(passWord.length());
		} else {
			etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			etPass.setSelection(passWord.length());
		}
    }
    
    public void getInfo() {
      inputText = etPhone.getText().toString().trim();
      vertification = etVerification.getText().toString().trim();
      passWord = etPass.getText().toString().trim();
       
    }
    
    /**
     * Runs once the views are bound. It sets the address hint and keyboard for the current version
     * type and starts with the password masked and the toggle checked.
     */
    void main(){
    	  if (HttpUrl.VERSION_TYPE == 0) {
			etPhone.setHint(R.string.signup_international_enteremail);
		  }else {
			etPhone.setHint(R.string.signup_enterphonenumber_enter);
			etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		cbPassSwitch.setChecked(true);
		etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
    // 转换activityon数据
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
    		Intent data) {

    }
    
	@Override
	public void refreshUI() {

	}

	/**
	 * Applies named theme resources to the header, the title, the back button, the register
	 * control and the service link.
	 */
	@Override
	public void iniTheme() {
		ThemeUtil.loadResourceToView(this,
				"global_color",
				mRelative1, 0);
		ThemeUtil.loadResourceToView(this,
				"global_text_color",
				mTextView1, 0);
		ThemeUtil.loadResourceToView(this,
				"back",
				mArBack, 0);
		
		ThemeUtil.loadResourceToView(this,
				"blue_btn_selector",
				mArRegistered, 0);
		ThemeUtil.loadResourceToView(this,
				"blue_blakc_selector ",
				mArService, 0);
	}
	
	@Override
	public void setSubClassContext() {
		mContext = this;
	}
    
    @Override
	public void onEventMainThread(APIMessage message) {
		// Results for the three requests arrive here on the main thread, and each branch decides
		// when the progress dialog is closed.
		switch (message.event) {
		case APIEVENT_USER_REGISTERED: // 注册结果
			if (message.success) {
				// A success with no data still closes the dialog, but it neither shows a toast nor
				// leaves the screen.
				if(message.data!=null){
					UserInfo info = (UserInfo) message.data;
					ToastUtil.shortShow(mContext, R.string.reg_successful);
					// 返回上一个界面
					// 把用户名和密码返回到 上一个界面；
					Intent intent = new Intent();
					intent.putExtra("name", info.getU());
					// The caller receives the address as echoed by the server and the password as
					// typed, not the hash.
					intent.putExtra("password", passWord);
					setResult(Activity.RESULT_OK, intent);
					boolean is = JPushInterface.getConnectionState(mContext);

					// Reports whether the push service is connected before the screen closes.
					AlarmPushPresenter.getInstance(mContext).terminalInformationSet(false, is, false);
					finish();
				}
			}else {
				ToastUtil.shortShow(mContext, message.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
		case APIEVENT_GET_VERIFICATION_CODE: // 获取验证码结果
		    KLog.i(debug, "APIEVENT_GET_VERIFICATION_CODE");
            if (message.success) {
            	ToastUtil.shortShow(mContext, R.string.already_send);
            	// The handler is created here on the main thread, before the timer starts, so the
            	// timer task finds it already set.
            	initHandler();
        		initTimmer();
            }else{
                ToastUtil.shortShow(mContext,message.description);
            	btnGetVerification.setClickable(true);
            }
            DialogUtil.dismissProgressDialog();
			break;
		case APIEVENT_CHECK_VERIFICY_CODE: // 校验验证码结果
			if (message.success) {
				// The dialog stays open on success because the registration request follows, and
				// the registration event closes it.
				getInputInfoToRegister();
			}else{
				ToastUtil.shortShow(mContext,message.description);
				DialogUtil.dismissProgressDialog();
			}
			break;
		default:
			break;
		}
	}
	
	// 注册按键
	public void getInputInfoToRegister() {
		String maMd5 = AbMd5.MD5(passWord);
		RegisteredBean bean = new RegisteredBean();
		bean.setCf("true");
		bean.setP(maMd5);
		bean.setT("Register");
		if (HttpUrl.VERSION_TYPE==0) {
			bean.setE(inputText);
		}else {
			bean.setM(inputText);
		}
		HttpDataModel.getInstance(mContext).userRegister(bean);
	}
	
	// 定时器
    private void initTimmer() {
    	// Only one timer runs at a time. The delay of 0 gives a first tick at once, then one every
    	// mDuration ms.
    	if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (mHandler == null) {
						mHandler = new Handler();
					}
					mHandler.sendEmptyMessage(ACTION_PLAY);
					daoJiShi--;
				}
			}, 0, mDuration);
		}
	}
    
    private void initHandler() {
		if (mHandler == null) {
			// On each tick it shows the remaining seconds. When the count goes negative it resets
			// the count to 61, cancels the timer and clears both mTimer and mHandler, so the next
			// code request builds fresh ones, and it restores the button's text and clickability.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case ACTION_PLAY:
						if (daoJiShi >=0) {
							btnGetVerification.setText(daoJiShi+"s");
						}else {
							daoJiShi = 61;
							mTimer.cancel();
				    		mTimer = null;
				    		btnGetVerification.setClickable(true);
							btnGetVerification.setText(R.string.reg_get_verification_code);
							btnGetVerification.setClickable(true);
							mHandler = null;
						}
						break;
					default:
						break;
					}
				}
			};
		}
	}
    
}
