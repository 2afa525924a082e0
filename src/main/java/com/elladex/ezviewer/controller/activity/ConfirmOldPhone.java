/*
 * Confirms the account's current phone number or email address with a verification code before the
 * user can move on to changing it. main shows the stored value; getCode validates it and asks
 * UserInfoPresenter to send a code. The result comes back through onEventMainThread(APIMessage),
 * where success starts a background countdown that keeps the send button disabled. nextStep
 * submits the typed code, and a successful check opens ConfirmNewPhone. The view fields are
 * assigned by ConfirmOldPhone_ before main runs, so every method here depends on that binding
 * having happened.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.psv.mobile.phone.R;

/**
 * Description:修改手机号码页面
 */
public class ConfirmOldPhone extends FragActBase implements ViewEventConster,AppConster {
    /**
     * Passed as the enable flag to every KLog call in this class, so all of its logging is on.
     */
    private static final boolean debug = true;

    /**
     * The view fields are assigned in ConfirmOldPhone_.onViewChanged and stay null until then.
     */
    TextView textView1;
    TextView tvOldPhone;
    Button btConfirmGetOldCode;
    TextView tvOldPhoneHint;
    TextView tvConfirmOldCode;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so CountdownTask can post its button updates through it.
     */
    private Handler mHandler = new Handler();

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    protected void onActivityResultCallback(int requestCode,
                                            int resultCode, Intent data) {
    }

    void back() {
        finish();
    }

    /**
     * Sends the displayed old value with the trimmed code. The answer arrives as
     * APIEVENT_CHECK_VERIFICY_CODE.
     */
    void nextStep() {
        String vCode = tvConfirmOldCode.getText().toString().trim();
        // An empty or blank code is rejected locally and never reaches the server.
        if (StringUtils.isEmpty(vCode)) {
            ToastUtil.shortShow(mContext, R.string.password_error);
        } else {
            UserInfoPresenter.checkVerificationCode(
                    tvOldPhone.getText().toString().trim(), vCode, mContext);
        }
    }

    void getCode() {
        // The network check runs first, so nothing is validated and no dialog is shown while
        // offline.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }

        String field = tvOldPhone.getText().toString().trim();

        // VERSION_TYPE picks the rule: 0 needs an email address, 1 needs a mobile number, and any
        // other value sends the field without checking it.
        if (HttpUrl.VERSION_TYPE == 0) {
            if (!AbInputRules.isEmail(field)) {
                ToastUtil.shortShow(mContext, R.string.email_error);
                return;
            }
        } else if (HttpUrl.VERSION_TYPE == 1) {
            if (!AbInputRules.isMobileNumber(field)) {
                ToastUtil.shortShow(mContext, R.string.mobile_error);
                return;
            }
        }
        // The progress dialog opened here is dismissed in the APIEVENT_GET_VERIFICATION_CODE
        // branch, whether the request succeeds or fails.
        DialogUtil.showProgressDialog(mContext,
                null, getString(R.string.dialog_message_please_waiting));
        UserInfoPresenter.getVerificationCode(field, mContext, false);

    }

    /**
     * Runs from ConfirmOldPhone_.onViewChanged once the views are bound.
     */
    void main() {

        // Only VERSION_TYPE 0 relabels the screen for email. Other values keep the labels from the
        // layout.
        if (HttpUrl.VERSION_TYPE == 0) {
            tvOldPhoneHint.setText(R.string.reg_email);
            textView1.setText(R.string.change_mail);
        }

        // The value is read under the "mobilephone" key even in email mode. The default is null
        // when nothing has been stored.
        String oldphone = SharedXmlUtil.getInstance(this).read(
                "mobilephone", null);
        tvOldPhone.setText(oldphone);
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
        KLog.iKV(debug, "apiMessage", msg);
        KLog.iKV(debug, "isActivityResumeState", isActivityResumeState);
        // Responses that arrive while the activity is not resumed are only logged, so no toast,
        // countdown or dialog dismissal happens for them.
        if (!isActivityResumeState) {
            KLog.i(debug, "Activity is ont onResume state");
        } else {
            switch (msg.event) {
                case APIEVENT_GET_VERIFICATION_CODE:
                    KLog.i(debug, "APIEVENT_GET_VERIFICATION_CODE");
                    if (msg.success) {
                        ToastUtil.shortShow(mContext, R.string.already_send);
                        // The button is disabled at once, before the countdown thread posts its
                        // first tick.
                        btConfirmGetOldCode.setClickable(false);
                        new Thread(new CountdownTask()).start();

                    } else {
                        ToastUtil.shortShow(mContext, msg.description);
                    }
                    DialogUtil.dismissProgressDialog();
                    break;
                case APIEVENT_CHECK_VERIFICY_CODE:

                    // The dialog is dismissed before any navigation, so it is not left showing
                    // when the next screen opens.
                    DialogUtil.dismissProgressDialog();
                    if (msg.success) {
                        openAct(ConfirmNewPhone.class, true);
                    } else {
                        ToastUtil.shortShow(mContext, msg.description);

                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onEventMainThread(ViewMessage msg) {
        // The base class handles the message first. The close request is then handled here.
        super.onEventMainThread(msg);
        switch (msg.event) {
            // Finishes this screen when another screen posts CLOSE_CONFIRM_OLD_PHONE_ACT.
            case CLOSE_CONFIRM_OLD_PHONE_ACT: {
                finish();
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i(debug);
    }

    /**
     * Runs on its own thread and touches the button only through mHandler posts, because views may
     * only be changed on the main thread.
     */
    private class CountdownTask implements Runnable {

        @Override
        public void run() {

            // Counting from 60 down to 0 inclusive posts 61 labels ("60s" to "0s") one second
            // apart, so the button stays locked for about a minute.
            int count = 60;
            while (count >= 0) {
                final int seconds = count;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btConfirmGetOldCode.setText(seconds + "s");
                        btConfirmGetOldCode.setClickable(false);
                    }
                });
                // The posted Runnable captures the final copy seconds, so decrementing count does
                // not change labels that are already queued.
                count--;
                try {
                    // An interrupt only prints the stack trace; the loop keeps counting.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Queued after the last tick, so the original label and clickability come back only
            // after "0s" has been shown.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btConfirmGetOldCode.setText(getText(R.string.reg_get_verification_code));
                    btConfirmGetOldCode.setClickable(true);
                }
            });

        }
    }


}
