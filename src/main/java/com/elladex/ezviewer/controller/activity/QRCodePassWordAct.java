/*
 * Lets the user enter a share password for a scanned QR code and submits it to the server to
 * accept the shared device. main pulls a qrid out of the raw QR text passed in the starting
 * intent. clickCommit builds the confirmation request from that qrid, the hashed password the user
 * entered and the stored login. The reply comes back as an APIMessage on the main thread, where
 * success closes several device-list screens and this one and switches the menu to device
 * management.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.http.bean.ConfirmQRCodePassWord;
import com.psv.mobile.phone.R;

public class QRCodePassWordAct extends FragActBase implements AppConster {

    /**
     * Bound by the subclass before main runs; clickCommit and checkedPass read it, so it must not
     * be touched earlier.
     */
    EditText editPass;

    private String sPass;
    private String qrCodeInfo ;//二维码Info
    /**
     * Stays null when the QR text holds no quoted qrid value; clickCommit then leaves qrid out of
     * the request.
     */
    private String qrid;


    void clickBack() {
        finish();
    }

    @Override
    public void setSubClassContext() {

    }

    void main() {
        Intent intent = getIntent();
        if (intent != null) {
            qrCodeInfo = intent.getStringExtra("qrcodeInfo");
        }

        if (qrCodeInfo != null) {
            // Finds the value by plain text search, not JSON parsing: for {"qrid":"abc"} the key
            // starts at 1, start is 1 + 8 = 9 and the next quote is at 12, so qrid becomes abc. A
            // missing closing quote gives end -1 and an empty value gives end == start; both leave
            // qrid null.
            int position = qrCodeInfo.indexOf("\"qrid\":\"");
            if (position >= 0) {
                int start = position + "\"qrid\":\"".length();
                int end = qrCodeInfo.indexOf('"', start);
                if (end > start) {
                    qrid = qrCodeInfo.substring(start, end);
                }
            }
            KLog.i(true, KLog.wrapKeyValue("qrid", qrid));
        }

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void refreshUI() {

    }

    void clickCommit() {

        sPass = editPass.getText().toString();

        // An empty entry only shows a toast; no request is sent.
        if (StringUtils.isEmpty(sPass)) {
            ToastUtil.shortShow(mContext, R.string.password_error);
        } else {
            String userName = SharedXmlUtil.getInstance(mContext).read("name", null);
            // Both stored values are passed on as read, so a missing entry sends null for the user
            // or password field.
            String passwordAfterMD5 = SharedXmlUtil.getInstance(mContext).read("passwordAfterMD5", null);
            ConfirmQRCodePassWord confirmQRCodePassWord = new ConfirmQRCodePassWord();
            confirmQRCodePassWord.setT("ShareSetAPP");
            if (!StringUtils.isEmpty(qrid)) {
                confirmQRCodePassWord.setQrid(qrid);
            }
            // Only the MD5 of the share password is sent, not the typed text.
            confirmQRCodePassWord.setCp(AbMd5.MD5(sPass));
            confirmQRCodePassWord.setU(userName);
            confirmQRCodePassWord.setP(passwordAfterMD5);
            HttpDataModel httpDataModel = HttpDataModel.getInstance(mContext);
            if (httpDataModel != null) {
                httpDataModel.confirmQRCode(confirmQRCodePassWord);
            }

        }

    }

    @Override
    public void onEventMainThread(APIMessage message) {
        int event = message.event;
        boolean success = message.success;
        switch (event) {
            // Handles only the share reply; other events are ignored. A failed reply shows the
            // server description and keeps the screen open so the user can try again.
            case APIEVENT_QRCODE_SHARE_SUCCESS:
                if (success) {
                    // Success with data refreshes the device info and closes any open add-device
                    // and camera list screens through their static references, then asks the menu
                    // to show device management. Success without data only shows the description.
                    // Both success paths finish this screen.
                    if (message.data != null) {
                        ToastUtil.shortShow(mContext, getString(R.string.toast_shareddevice_shared_succeeded));
                        HttpDataModel httpDataModel = HttpDataModel.getInstance(mContext);
                        if (httpDataModel != null) {
                            httpDataModel.getDeviceInfo();
                        }

                        if (AddDeviceAct.mAddDeviceAct != null) {//关闭添加设备
                            AddDeviceAct.mAddDeviceAct.finish();
                        }
                        if (CameraLiveListAct.mCameraLiveListAct != null) {
                            CameraLiveListAct.mCameraLiveListAct.finish();
                        }

                        if (CameraPlayBackListAct.mCameraPlayBackListAct != null) {
                            CameraPlayBackListAct.mCameraPlayBackListAct.finish();
                        }
                        if (CameraLiveOneListAct.mCameraLiveOneListAct != null) {
                            CameraLiveOneListAct.mCameraLiveOneListAct.finish();
                        }

                        post(new ViewMessage(APIEVENT_MENU_DEVIDE_MANAGEMENT, null));
                    } else {
                        ToastUtil.shortShow(mContext, message.description);
                    }
                    finish();
                } else {
                    ToastUtil.shortShow(mContext, message.description);
                }
                break;
        }
    }

    //显示隐藏密码
    void checkedPass(CompoundButton buttonView, boolean isChecked) {
        // Checked masks the text and unchecked shows it; the selection call puts the cursor back
        // at the end of the text after the transformation changes.
        if (isChecked) {
            //选中时隐藏密码
            editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPass.setSelection(editPass.getText().toString().length());
        } else {
            //未选中时显示明文
            editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPass.setSelection(editPass.getText().toString().length());
        }
    }


}
