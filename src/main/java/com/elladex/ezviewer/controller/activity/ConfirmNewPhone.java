/*
 * Changes the account's contact address, which is an email when HttpUrl.VERSION_TYPE is 0 and a
 * mobile number when it is 1. getCode validates the input and asks UserInfoPresenter for a
 * verification code. clickOK asks the presenter to check the entered code. Replies arrive as
 * APIMessage events in onEventMainThread. A successful check calls changePhoneNumber, which
 * submits the change. A successful change stores the new value, closes this screen and posts a
 * message that closes the old-phone confirmation screen. mNewPhoneNum is shared across these steps
 * and is reread from the field on each click.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.http.bean.ModifyUserInfoBean;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.psv.mobile.phone.R;

public class ConfirmNewPhone extends FragActBase implements ViewEventConster, AppConster {
    /**
     * When true, incoming events and the resume state are logged through KLog.
     */
    private static final boolean debug = true;
    /**
     * Created with the activity on the main thread, so runnables posted from the countdown thread
     * update the button on the UI thread.
     */
    private Handler mHandler = new Handler();
    String mNewPhoneNum ;
    String mVertification;
    EditText etNewPhone;
    TextView textView1;
    Button btConfirmGetNewCode;
    EditText etConfirmNewCode;



    /**
     * Runs on its own thread and posts 61 labels, from "60s" down to "0s", one second apart. After
     * the last label it sleeps one more second and then restores the original text and makes the
     * button clickable again. An interrupt only prints the stack trace, and the count keeps going.
     */
    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            int i = 60;
            while(i >= 0){
                final int a = i;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btConfirmGetNewCode.setText(a + "s");
                        btConfirmGetNewCode.setClickable(false);
                    }
                });
                i--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btConfirmGetNewCode.setText(getText(R.string.reg_get_verification_code));
                    btConfirmGetNewCode.setClickable(true);
                }
            });

        }
    }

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
    protected void onActivityResultCallback(int requestCode, int resultCode,Intent data) {

    }


    /**
     * Closes this screen with no result.
     */
    void back() {

        finish();
    }


    void getCode(){

        // Network is checked first, so an offline tap shows a toast and sends nothing.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
            return;
        }
        mNewPhoneNum = etNewPhone.getText().toString().trim();
        // The input is checked only for VERSION_TYPE 0 or 1; any other value sends it unchecked.
        if(HttpUrl.VERSION_TYPE == 0){
            if (!AbInputRules.isEmail(mNewPhoneNum)) {
                ToastUtil.shortShow(mContext, R.string.email_error);
                return;
            }
        }else if(HttpUrl.VERSION_TYPE == 1){
            if (!AbInputRules.isMobileNumber(mNewPhoneNum)) {
                ToastUtil.shortShow(mContext, R.string.mobile_error);
                return;
            }
        }


        // This dialog is dismissed in the APIEVENT_GET_VERIFICATION_CODE branch, whether or not
        // the request succeeded.
        DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_message_please_waiting));
        UserInfoPresenter.getVerificationCode(mNewPhoneNum,mContext,true);


    }

    void clickOK(){
        mNewPhoneNum = etNewPhone.getText().toString().trim();
        mVertification = etConfirmNewCode.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (StringUtils.isEmpty(mNewPhoneNum)||StringUtils.isEmpty(mVertification)) {
            ToastUtil.shortShow(mContext,R.string.password_error);
            return;
        }

        if(HttpUrl.VERSION_TYPE == 0){
            if (!AbInputRules.isEmail(mNewPhoneNum)) {
                ToastUtil.shortShow(mContext, R.string.email_error);
                return;
            }
        }else if(HttpUrl.VERSION_TYPE == 1){
            if (!AbInputRules.isMobileNumber(mNewPhoneNum)) {
                ToastUtil.shortShow(mContext, R.string.mobile_error);
                return;
            }
        }

        // Only the check is requested here; the actual change follows in changePhoneNumber once
        // the check event succeeds.
        UserInfoPresenter.checkVerificationCode(mNewPhoneNum,mVertification,mContext);

    }

    /**
     * Sets the screen up for the version: email hint and title for 0, a numeric keyboard for 1.
     */
    void main()
    {
        if(HttpUrl.VERSION_TYPE == 0){
            etNewPhone.setHint(R.string.reg_email);
            textView1.setText(R.string.change_mail);
        }else if(HttpUrl.VERSION_TYPE == 1){
            etNewPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    void clickService(){
        openAct(ServiceAgreementAct.class, true);

    }






    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        if (debug) {
            KLog.iKV(true, "apiMessage",apiMessage);
            KLog.iKV(true,"isActivityResumeState",isActivityResumeState);
        }
        // Events that arrive while the screen is not resumed are dropped, not queued, so a reply
        // received in the background is lost.
        if(!isActivityResumeState){
            if(debug) {
                KLog.i( true,"Activity is ont onResume state");
            }
            return;
        }

        switch (apiMessage.event) {

            case APIEVENT_GET_VERIFICATION_CODE:
                if(debug){
                    KLog.i( true,"APIEVENT_GET_VERIFICATION_CODE");
                }

                // On success the button is disabled at once and the countdown thread re-enables it
                // about 61 seconds later; on failure the server's description is shown and the
                // button stays usable.
                if(apiMessage.success){
                    ToastUtil.shortShow(mContext,R.string.already_send);
                    btConfirmGetNewCode.setClickable(false);
                    new Thread(new CountdownRunnable()).start();
                }else {
                    ToastUtil.shortShow(mContext, apiMessage.description);
                }
                DialogUtil.dismissProgressDialog();
                break;
            case APIEVENT_CHECK_VERIFICY_CODE:
                if(debug) {
                    KLog.i( true,"APIEVENT_CHECK_VERIFICY_CODE");
                }
                 DialogUtil.dismissProgressDialog();
                // A passed check goes straight on to the change request, which shows its own
                // progress dialog.
                if(apiMessage.success == true){
                   changePhoneNumber();
                }else {
                    ToastUtil.shortShow(mContext,apiMessage.description);
                }
                break;
            case APIEVENT_MODIFY_PHONE_NUMBER:
                if(debug) {
                    KLog.i( true,"APIEVENT_MODIFY_PHONE_NUMBER");
                }
                DialogUtil.dismissProgressDialog();
                if(apiMessage.success == true){
                    //存入更新的账号信息到xml中
                    if(debug){
                        KLog.i(true,mNewPhoneNum);
                    }
                    // The new value is stored under "mobilephone" in both versions, because the
                    // same field holds the email or the number.
                    SharedXmlUtil.getInstance(this).write("mobilephone", mNewPhoneNum);
                    ToastUtil.shortShow(mContext, R.string.modify_scucess);
                    // The screen finishes first; the close message then tells the old-phone
                    // confirmation screen to close too.
                    finish();
                    EventBusUtil.getInstance().post(new ViewMessage( CLOSE_CONFIRM_OLD_PHONE_ACT,null));
                }else {
                    ToastUtil.shortShow(mContext, apiMessage.description);
                }
                break;


        }

    }

    /**
     * Builds the change request from the stored password hash and the stored "name", with no user
     * input apart from mNewPhoneNum. The new value goes through setE for version 0 or setM for
     * version 1, and the other is set to null. The reply returns as APIEVENT_MODIFY_PHONE_NUMBER.
     */
    private void changePhoneNumber() {
        String pass = StringUtils.getPassWordAfterMD5(mContext);
        String name = SharedXmlUtil.getInstance(this).read("name", null);

        ModifyUserInfoBean mModifyUserinfoBean = new ModifyUserInfoBean();
        mModifyUserinfoBean.setT("Register");
        mModifyUserinfoBean.setCf("false");
        mModifyUserinfoBean.setP(pass);
        mModifyUserinfoBean.setU(name);
        mModifyUserinfoBean.setNu(null);
        if(HttpUrl.VERSION_TYPE == 0){
            mModifyUserinfoBean.setE(mNewPhoneNum);
            mModifyUserinfoBean.setM(null);
        }else if(HttpUrl.VERSION_TYPE == 1){
            mModifyUserinfoBean.setE(null);
            mModifyUserinfoBean.setM(mNewPhoneNum);

        }
        DialogUtil.showProgressDialog(this, null, getString(R.string.dialog_message_please_waiting));
        HttpDataModel.getInstance(this).modifyPhoneNum(mModifyUserinfoBean);

    }

    @Override
    public void onEventMainThread(ViewMessage msg) {
        super.onEventMainThread(msg);
    }

}
