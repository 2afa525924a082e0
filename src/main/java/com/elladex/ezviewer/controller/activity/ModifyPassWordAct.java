/*
 * Lets a signed-in user change their password. The subclass binds the three text fields and the
 * show-password switch. clickDetermine validates the input, hashes both passwords with AbMd5 and
 * passes a ModifyPasswordBean to HttpDataModel while a progress dialog is shown. The reply arrives
 * later through onEventMainThread. On success it posts VIEW_MESSAGE_MODIFY_SUCCESS, clears the
 * stored "islogin" flag and closes the screen. The view fields stay null until the layout is set
 * and bound, so main and the click handlers may only run after that.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.http.bean.ModifyPasswordBean;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

/**
 * 类名称：ModifyPassWordAct
 * 类功能描述：修改密码界面
 */
public class ModifyPassWordAct extends FragActBase implements AppConster {
    private final static boolean debug = true;

    EditText etNewPass;

    EditText etOldPass;

    View mAmpBack;

    View mAmpDetermine;

    View mRelative1;

    View mTextView1;

    EditText etOldConfirmPass;

    CheckBox pwDisplaySwtich;

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    void clickBack() {
        finish();
    }

    /**
     * Only the confirmation field switches between masked and plain display, and a checked switch
     * means masked.
     */
    void checkedPass(CompoundButton btn, boolean isChecked) {
        // 选中状态，密码隐藏
        if (isChecked) {
            // PasswordTransformationMethod，文本以点号代替。该函数是密码框的替换显示。
            etOldConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the current text, so typing carries on where it
            // left off after the display mode changes.
            etOldConfirmPass.setSelection(etOldConfirmPass.getText().toString().length());
        }
        // HideReturnsTransformationMethod，文本明文形式显示
        else {
            etOldConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etOldConfirmPass.setSelection(etOldConfirmPass.getText().toString().length());
        }
    }

    /**
     * The checks run in a fixed order, and only the first failure's message is shown: network,
     * then any empty field or missing stored user name, then new password against confirmation,
     * then the password rule. The rule is checked on the confirmation text because it equals the
     * new password by then. For example, a new password "abc123" and a confirmation "abc123 " pass
     * the match check, because both are trimmed first.
     */
    void clickDetermine() {
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
        } else {
            //确定按钮
            String oldPass = etOldPass.getText().toString().trim();
            String newPass = etNewPass.getText().toString().trim();
            String oldconfirmPass = etOldConfirmPass.getText().toString().trim();
            String userName = StringUtils.getUserName(mContext);
            // Both hashes are computed before validation, but they are sent only when every check
            // passes.
            String oldPw = AbMd5.MD5(oldPass);
            String newPw = AbMd5.MD5(newPass);
            if (StringUtils.isEmpty(oldPass) || StringUtils.isEmpty(newPass)
                    || StringUtils.isEmpty(oldconfirmPass) || StringUtils.isEmpty(userName)) {
                //提示用户输入完整信息
                ToastUtil.shortShow(mContext, R.string.reg_error);
            } else if (!newPass.equals(oldconfirmPass)) {
                //两次密码输入不一致
                ToastUtil.shortShow(mContext, R.string.reg_error_twice);
            } else if (!AbInputRules.isCorectPassWord(oldconfirmPass)) {
                //密码格式不符合规则
                ToastUtil.shortShow(mContext, R.string.reg_error_count);
            } else {
                ModifyPasswordBean bean = new ModifyPasswordBean();
                bean.setT("Register");
                bean.setCf("false");
                bean.setNp(newPw);
                bean.setP(oldPw);
                bean.setU(userName);
                // The dialog stays up until onEventMainThread dismisses it when the reply arrives.
                DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_modifying));
                HttpDataModel.getInstance(mContext).modifyPassWord(bean);
            }
        }
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        KLog.i(debug, KLog.wrapKeyValue("apiMessage", apiMessage));
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case APIEVENT_MODIFY_PASSWORD:
                    ToastUtil.shortShow(mContext, apiMessage.description);
                    EventBusUtil.getInstance().post(new ViewMessage(VIEW_MESSAGE_MODIFY_SUCCESS, "success"));
                    // 重新登录
                    SharedXmlUtil.getInstance(mContext).write("islogin", false);
                    finish();
                    break;
            }
        } else {
            ToastUtil.longShow(mContext, apiMessage.description);
        }
        // Runs for every reply, whether it failed, succeeded or carried another event type.
        DialogUtil.dismissProgressDialog();
    }

    void main() {
        // The check listener is attached before main runs, so this call puts the confirmation
        // field into masked mode whenever it changes the switch's state.
        pwDisplaySwtich.setChecked(true);
        //Typeface字体样式，SANS_SERIF无衬线字体
        etOldPass.setTypeface(Typeface.SANS_SERIF);
        etOldConfirmPass.setTypeface(Typeface.SANS_SERIF);
        etNewPass.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public void iniTheme() {
        ThemeUtil.loadResourceToView(this, "global_color",
                mRelative1, 0);
        ThemeUtil.loadResourceToView(this, "global_text_color",
                mTextView1, 0);
        ThemeUtil.loadResourceToView(this, "back",
                mAmpBack, 0);
        ThemeUtil.loadResourceToView(this, "gray_btn_selector",
                mAmpDetermine, 0);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
