/*
 * Lets the user pick a text password, a gesture password or none, and allows only one kind at a
 * time. main() loads the saved "isEncryption" and "passType" preferences into the static flags and
 * check marks. The click handlers check those flags before opening a setup screen. ViewMessage
 * events from the setup screens mark a mode on, and clearing the password writes "no password"
 * back and posts a message whose handler re-runs main().
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.psv.mobile.phone.R;

/**
 * 密码保护方式选择
 */
public class PassWordProtectionSelectAct extends FragActBase {

    /**
     * Passed to KLog as its on/off switch, so these logs are enabled.
     */
    private static final boolean debug = true;
    View mTextView1;    //文本密码
    View mRelative1;    //手势密码
    View mAppSimh;      //不设密码

    CheckBox cbText;        //文本密码 是否开启标记
    CheckBox cbGestures;    //手势密码 是否开启标记

    //存储类型
    public static final int NO_PASS_TYPE = 0;       //没有密码
    /**
     * Values stored under "passType"; removeTextPassWord writes a literal 0, which equals
     * NO_PASS_TYPE.
     */
    public static final int TEXT_PASS_TYPE = 1;     //文本密码
    public static final int GESTURES_PASS_TYPE = 2; //手势密码

    /**
     * Static, so these flags are shared by every instance and outlive this activity; main() resets
     * them from preferences.
     */
    public static boolean isTextPass = false;       //是否开启文本密码
    public static boolean isGuestPass = false;      //是否开启手势密码
    View mAppsBack;

    void clickBack(){
        this.finish();
    }

    /**
     * Blocked while a gesture password is on, so that one must be cleared first.
     */
    void clickSelectText(){
        if (isGuestPass){
            ToastUtil.shortShow(mContext, R.string.gesture_password_have_other_pass);
            return;
        }
        //文本密码的窗口打开
        openAct(PassWordProtectionTextAct.class, true);
    }

    void clickNoPassWord(){
        KLog.i(debug, KLog.wrapKeyValue("isTextPass", isTextPass)
                + KLog.wrapKeyValue("isGuestPass", isGuestPass));
        // Nothing is set, so only a toast is shown and the preferences stay untouched.
        if (!isTextPass && !isGuestPass){
            ToastUtil.shortShow(mContext, R.string.no_password);
            return;
        }

        cbText    .setBackgroundResource(R.drawable.select_off);
        cbGestures.setBackgroundResource(R.drawable.select_off);
        mAppSimh  .setBackgroundResource(R.drawable.select_on);
        isTextPass = false;
        isGuestPass = false;

        //删除密码
        removeTextPassWord();

        ToastUtil.shortShow(mContext, R.string.gesture_password_password_has_been_lifted);
    }

    /**
     * Mirrors clickSelectText but is blocked by a text password; it also writes false under
     * "opeanGuest" each time it opens the gesture screen.
     */
    void clickSelectGestures(){
        if (isTextPass){
            ToastUtil.shortShow(mContext, R.string.gesture_password_have_other_pass);
            return;
        }
        //手势密码的窗口打开
        startActivity(new Intent(mContext, PassWordProtectionGesturesAct.class));
        //手势密码是否开启
        SharedXmlUtil.getInstance(mContext).write("opeanGuest", false);
    }

    @Override
    public void refreshUI() {

    }

    /**
     * When isEncryption is true but passType is neither 1 nor 2, no flag or mark changes. When
     * isEncryption is false, both options show off and "none" shows on.
     */
    void main(){

        //获取当前开启的类型
        int passType=SharedXmlUtil.getInstance(mContext).read("passType", NO_PASS_TYPE);

        //是否开启了任一种密码
        boolean isEncryption = SharedXmlUtil.getInstance(mContext).read("isEncryption", false);

        if (isEncryption){
            if(passType == TEXT_PASS_TYPE){    //文本密码
                isTextPass = true;
                cbText.setButtonDrawable(R.drawable.select_on);
            }else if (passType == GESTURES_PASS_TYPE){  //手势密码
                isGuestPass = true;
                cbGestures.setButtonDrawable(R.drawable.select_on);
            }
        } else {

            cbText.setButtonDrawable(R.drawable.select_off);
            cbGestures.setButtonDrawable(R.drawable.select_off);
            mAppSimh.setBackgroundResource(R.drawable.select_on);
            isTextPass = false;
            isGuestPass = false;
        }
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void onEventMainThread(ViewMessage message) {
        switch (message.event){
        // Follows removeTextPassWord's post: main() now reads isEncryption false and clears both
        // flags.
        case VIEW_REMOVE_THE_GUEST_PASSWORD:        //密码已删除，重新读取状态
                main();
                if (debug) KLog.i(debug, KLog.wrapKeyValue("viewMessage", message));
                cbText.setBackgroundResource(R.drawable.select_off);
                cbGestures.setBackgroundResource(R.drawable.select_off);
                break;
        // Changes only the mark and flag; this handler writes no preference.
        case VIEW_MESSAGE_SET_TEXT_PASSWORD_SUCCESS://添加文本界面点击时传来的消息（设置按钮状态）
                   cbText.setBackgroundResource(R.drawable.select_on);
                mAppSimh.setBackgroundResource(R.drawable.select_off);
                isTextPass = true;
                break;
        case VIEW_MESSAGE_SET_GUEST_PASSWORD_SUCCESS://手势密码设置完成传来的消息（设置为开启）
                  cbGestures.setBackgroundResource(R.drawable.select_on);
                mAppSimh.setBackgroundResource(R.drawable.select_off);
                isGuestPass = true;
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    //删除密码
    public void removeTextPassWord(){
        // Writes 0 (NO_PASS_TYPE) and isEncryption false, so the next main() shows the app as
        // unprotected.
        SharedXmlUtil.getInstance(mContext).write("passType", 0);
        SharedXmlUtil.getInstance(mContext).write("isEncryption", false);
        post(new ViewMessage(VIEW_REMOVE_THE_GUEST_PASSWORD,null));
    }
}
