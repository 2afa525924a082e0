/*
 * Lets the user choose a new user name. clickConfirmBtn checks connectivity and the input, then
 * sends HttpDataModel a ModifyUserInfoBean built from the stored password hash, the stored "name"
 * and the new name. onEventMainThread receives the reply; on success it writes the new name back
 * under "name" and closes the screen with dismiss.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.http.bean.ModifyUserInfoBean;
import com.psv.mobile.phone.R;

public class ModifyUserNameAct extends FragActBase {
    private static final boolean debug = true;

    EditText mEtNewUserName;

    /**
     * Kept between the request and its reply, so onEventMainThread stores exactly the name that
     * was sent.
     */
    private String mNewUserName;

    @Override
    public void iniTheme() {

    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void refreshUI() {

    }

    void main() {

    }

    void clickConfirmBtn() {
        //确定按钮
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
        } else {
            String passWord = StringUtils.getPassWordAfterMD5(mContext);
            String username = SharedXmlUtil.getInstance(this).read("name", null);
            // The stored password hash and current name go into the request unchecked. Only the
            // trimmed new name must be non-empty and pass AbInputRules.isUsername.
            mNewUserName = mEtNewUserName.getText().toString().trim();
            //判断是否为空
            if (StringUtils.isEmpty(mNewUserName)) {
                //请输入新用户名
                ToastUtil.shortShow(this, R.string.new_username_not_null);
            } else if (!AbInputRules.isUsername(mNewUserName)) {
                //新用户名格式不正确
                ToastUtil.longShow(this, R.string.new_username_not_match);
            } else {
                ModifyUserInfoBean bean = new ModifyUserInfoBean();
                bean.setT("Register");
                bean.setCf("false");
                bean.setP(passWord);
                bean.setU(username);
                bean.setNu(mNewUserName);
                //开启Dialog
                DialogUtil.showProgressDialog(this, null, getString(R.string.dialog_message_please_waiting));
                HttpDataModel.getInstance(this).modifyUserInfo(bean);
            }
        }
    }

    void clickBack() {
        //返回按钮
        dismiss();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        // The dialog is dismissed before any outcome handling, so it closes for failures and
        // unrelated events too.
        DialogUtil.dismissProgressDialog();
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case APIEVENT_MODIFY_USER_INFO:
                    //保存当前用户名
                    SharedXmlUtil.getInstance(this).write("name", mNewUserName);
                    //修改成功
                    ToastUtil.shortShow(this, R.string.modify_scucess);
                    dismiss();
                    break;
            }
        } else {
            // A failure shows the reply's description in a long toast and leaves the screen open,
            // so the user can try again.
            ToastUtil.longShow(this, apiMessage.description.toString());
        }
    }
}
