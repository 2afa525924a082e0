/*
 * Drives a password reset by verification code: the user enters an email or phone number,
 * depending on HttpUrl.VERSION_TYPE, asks for a code, and then submits the code with a new
 * password. clickGetVerification requests a code. When onEventMainThread(APIMessage) reports
 * success, a one-second countdown starts and locks the request button. clickOK validates the input
 * and asks the server to check the code; only a successful check leads to clickDetermine, which
 * sends the hashed new password. A successful reset posts VIEW_MESSAGE_RESET_PASS and closes the
 * screen, and RetrievePassWordVerifictionCode_ assigns the view fields before main() runs.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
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
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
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
import com.elladex.ezviewer.model.http.bean.ResetPasswordBean;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePassWordVerifictionCode extends FragActBase implements AppConster {
    private static final boolean debug = true;

    // 查找控件  begin
    // 下一步
    View mArpvNext;
    // 下一步
    Button btnNext;
    // 验证码输入框
    EditText etVerification;
    // 手机号码输入框
    EditText etPhone;

    // 密码输入框
    EditText etPass;

    // 获取验证码
    Button btnGetVerificationCode;
    // 返回
    View mArpvBack;
    //theme
    View mRelative1;// 背影
    View mTextView1;// 标题

    // 显示或隐藏密码
    CheckBox usbPass;

    // 查找控件  end

    TextView tvTextView;


    // 倒计时使用
    private Timer mTimer;
    /**
     * Created by initHandler on the thread that handles the verification-code response, and the
     * timer thread posts its tick messages here so button text changes stay on that thread. It is
     * set back to null when the countdown ends, so the next successful request builds a new one.
     */
    private Handler mHandler;

    /**
     * Countdown counter that the timer thread decrements once per tick and the handler reads.
     * Starting at 61, the button shows about 60s down to 0s; the handler stops when it first sees
     * -1, roughly 61 seconds after the first tick.
     */
    private int daoJiShi = 61;
    /**
     * Tick period in milliseconds; the first tick has no delay, so the label changes right away.
     */
    private int mDuration = 1000;

    void clickBack() {
        finish();
    }

    // 判断输入框是否为空
    boolean isInputEmpty(EditText et) {
        // Checks the untrimmed text, while every value sent later is trimmed first.
        return StringUtils.isEmpty(et.getText().toString());
    }

    private String inputText;
    //用户输入的手机号
    private String phoneNum;
    //输入的密码
    private String passWord;
    private int versionType;

    /**
     * Only starts the code check; the reset request is sent later by clickDetermine, once the
     * APIEVENT_CHECK_VERIFICY_CODE response succeeds. If any of the three fields is empty, this
     * goes straight to the password_error toast and checks nothing else.
     */
    void clickOK() {
        // 重置密码
        if (!isInputEmpty(etPhone) && !isInputEmpty(etPass) && !isInputEmpty(etVerification)) {
            String strEmail = etPhone.getText().toString().trim();
            // The account format depends on VERSION_TYPE: 0 needs an email and 1 needs a mobile
            // number; any other value skips the format check.
            if (HttpUrl.VERSION_TYPE == 0) {
                boolean isEmail = AbInputRules.isEmail(strEmail);
                if (!isEmail) {
                    ToastUtil.shortShow(mContext, R.string.email_error);// 邮箱输入错误
                    return;
                }
            }else if (HttpUrl.VERSION_TYPE == 1) {
                boolean isMobileNumber = AbInputRules.isMobileNumber(strEmail);
                if (!isMobileNumber) {
                    ToastUtil.shortShow(mContext, R.string.mobile_error);// 手机号输入错误
                    return;
                }
            }
            passWord = etPass.getText().toString().trim();

            // The password rule is checked before any network call, so a bad password never uses
            // up a code check.
            boolean isCorectPassWord = AbInputRules.isCorectPassWord(passWord);
            if (!isCorectPassWord) {
                ToastUtil.shortShow(mContext, R.string.reg_error_count);
            } else {
                UserInfoPresenter.checkVerificationCode(etPhone.getText().toString().trim(),
                        etVerification.getText().toString().trim(), mContext);
            }
        } else {
            ToastUtil.shortShow(mContext, R.string.password_error);
        }

    }

    /**
     * Checked means masked: PasswordTransformationMethod hides the characters and
     * HideReturnsTransformationMethod shows them. setSelection puts the cursor after the trimmed
     * length, so for "abc " it lands at index 3, before the trailing space. This also overwrites
     * the passWord field.
     */
    void checkSwitch(CompoundButton buttonView, boolean isChecked) {
        passWord = etPass.getText().toString().trim();
        if (isChecked) {
            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPass.setSelection(passWord.length());
        } else {
            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPass.setSelection(passWord.length());
        }
    }

    /**
     * Called from the APIEVENT_CHECK_VERIFICY_CODE success branch. It reads both fields again
     * instead of reusing clickOK's values, and checks the password rule again. The password is
     * sent as AbMd5.MD5 of the trimmed text; the account goes to setE when VERSION_TYPE is 0 and
     * to setM for any other value. The outcome comes back as APIEVENT_RESET_PASSWORD.
     */
    void clickDetermine() {

        boolean isConnect = NetworkUtil.isConnect(mContext);
        if (!isConnect) {
            ToastUtil.shortShow(mContext, R.string.net_none);// 网络连接不可用
        } else {
            // 修改
            phoneNum = etPhone.getText().toString().trim();
            passWord = etPass.getText().toString().trim();
            boolean isCorectPassWord = AbInputRules.isCorectPassWord(passWord);
            if (!isCorectPassWord) {
                ToastUtil.shortShow(mContext, R.string.reg_error_count);
            } else {
                String md5PassWord = AbMd5.MD5(passWord);
                ResetPasswordBean resetPasswordBean = new ResetPasswordBean();
                resetPasswordBean.setCf("false");
                if (HttpUrl.VERSION_TYPE == 0) {
                    resetPasswordBean.setE(phoneNum);
                } else {
                    resetPasswordBean.setM(phoneNum);
                }

                resetPasswordBean.setP(md5PassWord);
                resetPasswordBean.setT("Reset");
                HttpDataModel.getInstance(mContext).resetPassWord(resetPasswordBean);
            }
        }
    }

    /**
     * Uses the same VERSION_TYPE format rules as clickOK, then opens a progress dialog that stays
     * until the APIEVENT_GET_VERIFICATION_CODE response closes it.
     */
    void clickGetVerification() {
        boolean isConnect = NetworkUtil.isConnect(mContext);
        if (!isConnect) {
            ToastUtil.shortShow(mContext, R.string.net_none);// 网络连接不可用
        } else {
            String strEmail = etPhone.getText().toString().trim();
            if (HttpUrl.VERSION_TYPE == 0) {
                boolean isEmail = AbInputRules.isEmail(strEmail);
                if (!isEmail) {
                    ToastUtil.shortShow(mContext, R.string.email_error);// 邮箱输入错误
                    return;
                }
            }else if (HttpUrl.VERSION_TYPE == 1) {
                boolean isMobileNumber = AbInputRules.isMobileNumber(strEmail);
                if (!isMobileNumber) {
                    ToastUtil.shortShow(mContext, R.string.mobile_error);// 手机号输入错误
                    return;
                }
            }
            DialogUtil.showProgressDialog(mContext,null,getString(R.string.dialog_message_please_waiting));
            UserInfoPresenter.getVerificationCode(strEmail, mContext,false);
        }
    }

    //初始化
    void main() {
        // For any VERSION_TYPE other than 0 the field takes a phone number, so the keyboard is
        // limited to digits.
        if (HttpUrl.VERSION_TYPE == 0) {
            etPhone.setHint(R.string.signup_international_enteremail);// 请输入邮箱
        }else {
            etPhone.setHint(R.string.signup_enterphonenumber_enter);// 请输入手机号码
            etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);// 限制输入类型
        }

        // The password starts masked, which is the same state checkSwitch sets when the box is
        // checked.
        etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    // EventBus 发送事件
    @Override
    public void onEventMainThread(ViewMessage msg) {
        super.onEventMainThread(msg);
        switch (msg.event) {
            case VIEW_MESSAGE_RESET_PASS:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
        switch (msg.event) {
            case APIEVENT_GET_VERIFICATION_CODE:
                KLog.i(debug, "APIEVENT_GET_VERIFICATION_CODE");
                if (msg.success) {

                    ToastUtil.shortShow(mContext, R.string.already_send);
                    // 倒计时
                    initHandler();
                    initTimmer();
                    btnGetVerificationCode.setClickable(false);
                } else {
                    ToastUtil.shortShow(mContext, msg.description);
                }
                // Runs on both success and failure, closing the dialog opened by
                // clickGetVerification.
                DialogUtil.dismissProgressDialog();
                break;
            case APIEVENT_CHECK_VERIFICY_CODE:// 检测验证码是否正确
                if (msg.success) {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Masks the password again, then moves straight on to sending the reset
                    // request.
                    clickDetermine();
                } else {
                    ToastUtil.shortShow(mContext, msg.description);
                    DialogUtil.dismissProgressDialog();
                }
                break;
            case APIEVENT_RESET_PASSWORD:// 重置密码
                if (msg.success) {
                    // msg.data is cast to UserInfo, so a successful reset response must carry one;
                    // its u field is posted with VIEW_MESSAGE_RESET_PASS to other subscribers.
                    UserInfo userInfo = (UserInfo) msg.data;
                    ToastUtil.shortShow(mContext, R.string.password_modify_success);
                    EventBusUtil.getInstance().post(new ViewMessage(VIEW_MESSAGE_RESET_PASS, userInfo.u));
                    finish();
                } else {
                    ToastUtil.shortShow(mContext, msg.description);
                }
                DialogUtil.dismissProgressDialog();
                break;
        }
    }

    /**
     * The task runs on the Timer's own thread: each tick posts message 10 and then decrements
     * daoJiShi, and the label is changed only by the handler.
     */
    private void initTimmer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(10);
                    daoJiShi--;
                }
            }, 0, mDuration);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper; initHandler is called from
     * onEventMainThread.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 10:
                            // 更新进度
                            if (daoJiShi < 0) {
                                daoJiShi = 61;
                                mTimer.cancel();
                                mTimer = null;
                                btnGetVerificationCode.setText(R.string.reg_get_verification_code);
                                btnGetVerificationCode.setClickable(true);
                                mHandler = null;
                            } else {
                                btnGetVerificationCode.setText(daoJiShi + "s");
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }



    private static final int ACTION_PLAY = 10;

    @Override
    public void setSubClassContext() {
        // Sets mContext, which every toast, dialog and request on this screen uses.
        mContext = this;
    }

    @Override
    public void refreshUI() {
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    //theme
    @Override
    public void iniTheme(){
        // Theme resources are looked up by name and applied to the header background, the title,
        // the back button and the next button.
        ThemeUtil.loadResourceToView(this, "global_color", mRelative1, 0);
        ThemeUtil.loadResourceToView(this, "global_text_color", mTextView1, 0);

        ThemeUtil.loadResourceToView(this, "back", mArpvBack, 0);
        ThemeUtil.loadResourceToView(this, "gray_btn", mArpvNext, 0);
    }
}
