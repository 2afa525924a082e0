/*
 * Logs in to a batch of devices passed in the "isCheckedList" intent extra, using one username and
 * password for all of them. loginDevice stamps the credentials and login options onto each device,
 * resets the counters and hands the list to DeviceManager. Results arrive as ViewMessages; each
 * match by deviceId is saved or counted as a failure. Once the success and failure counts add up
 * to the batch size, toastInit reports the totals, posts the per-device error map and finishes.
 * The counters and map are static, so they are shared by every instance of this activity.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.elladex.base.clientcustomization.ClientManagerUtils;
import com.elladex.base.clientcustomization.Clientsetting;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceLoginAct extends FragActBase implements AppConster {

    /**
     * Both inputs are bound in DeviceLoginAct_.onViewChanged before main fills them with the
     * defaults.
     */
    EditText acaPassWord;
    EditText acaUserName;
    /**
     * The current client profile, which supplies the default username and password.
     */
    private Clientsetting mCurrentSetting;
    /**
     * Replaced in main by the list from the intent extra; the empty list created just before it is
     * discarded.
     */
    private ArrayList<DeviceInfoBean> loginList;
    //用于登录成功的设备的个数
    private static int successNumber = 0;
    //登陆失败设备个数
    private static int failedNumber = 0;
    //所有需要登陆设备
    private static int allsize = 0;
    /**
     * One dialog per screen, built in main, shown by loginDevice and dismissed in toastInit.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Maps deviceId to the last error code for both successes and failures. It is handed to
     * listeners in toastInit.
     */
    private static HashMap<String, Integer> mHashMap = null;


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
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    void finshAct() {
        finish();
    }

    /**
     * true applies password masking and false shows plain text. The switch's checked state
     * controls it.
     */
    void changeVisible(Boolean b) {
        if (b) {
            acaPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            acaPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Only the username is required. An empty password is sent as it is.
     */
    void loginDevice() {
        String userName = acaUserName.getText().toString();
        String pwd = acaPassWord.getText().toString();
        if (userName.isEmpty()) {
            ToastUtil.longShow(mContext, R.string.new_username_not_null);
            return;
        }
        // Every device in the batch gets the same credentials, uid "0", login type 0, stream 3 for
        // live and playback, and the auto-search flag. The failure handler only counts devices
        // that still carry that flag.
        for (DeviceInfoBean infoBean : loginList) {
            infoBean.setsUserName(userName);
            infoBean.setsPassword(pwd);
            infoBean.setUid("0");
            infoBean.setLoginType(0);
            infoBean.setRealPlayStream(3);
            infoBean.setPlayBackStream(3);
            // Devices whose N2 contains "VMS" get DVR type 2; the rest keep their current type.
            if (infoBean.getN2().contains("VMS"))
                infoBean.setByDVRType(2);
            infoBean.setIsAutoSearch(true);
        }
        DialogUtil.showProgressDialog(mProgressDialog);
        // Counters are reset before loginDevices is called, so only events from this batch are
        // counted.
        allsize = loginList.size();
        successNumber = 0;
        failedNumber = 0;
        DeviceManager.getInstance().loginDevices(loginList, false, true, true);
    }


    /**
     * Runs from DeviceLoginAct_.onViewChanged after the inputs are bound.
     */
    void main() {
        mCurrentSetting = ClientManagerUtils.getInstance(this)
                .getCurrentSettingByClientName();
        acaUserName.setText(mCurrentSetting.defalut_userName);
        acaPassWord.setText(mCurrentSetting.defalut_passWord);
        loginList = new ArrayList<DeviceInfoBean>();
        // Recreated on each launch, replacing the static map from any earlier instance.
        mHashMap = new HashMap<String, Integer>();
        successNumber = 0;
        failedNumber = 0;

        loginList = (ArrayList<DeviceInfoBean>) getIntent().getSerializableExtra("isCheckedList");
        mProgressDialog = DialogUtil.getProgressDialog(mContext, null, getString(R.string.dialog_loging), false);
        KLog.e(true, loginList);

    }


    @Override
    public void onEventMainThread(APIMessage msg) {
    }

    /**
     * Results are matched by deviceId against loginList. A deviceId that appears twice in the list
     * is counted twice.
     */
    @Override
    public void onEventMainThread(ViewMessage msg) {
        switch (msg.event) {
            case APIEVENT_DEVICE_LOGINSUCCESS://登陆成功
                // On success, the login results are copied into the list entry, which is then
                // renamed, saved and counted.
                DeviceInfoBean eventBean = (DeviceInfoBean) msg.data;
                for (DeviceInfoBean infoBean : loginList) {
                    if (eventBean.getDeviceId().equals(infoBean.getDeviceId())) {
                        infoBean.setlUserID(eventBean.getlUserID());
                        infoBean.setByDVRType(eventBean.getByDVRType());
                        infoBean.setByIPChanNum(eventBean.byIPChanNum);
                        infoBean.setmLoginStatus(eventBean.getmLoginStatus());
                        infoBean.setLastError(eventBean.getLastError());
                        //取得ip地址的后一位
                        String sDevIP = infoBean.getsDevIP();
                        int lastIndexOfDot = sDevIP.lastIndexOf(".");
                        sDevIP = sDevIP.substring(lastIndexOfDot + 1);
                        String dvrId = infoBean.getN2();
                        String mdvrId = dvrId + "(" + sDevIP + ")";
                        infoBean.setN2(mdvrId + "");
                        //不要一进来就显示勾选上效果
                        infoBean.setChecked(false);
                        // 将设备保存到数据库
                        LocalDataModel.getInstance(mContext).saveDeviceToDB(infoBean);
                        mHashMap.put(eventBean.getDeviceId(), eventBean.getLastError());
                        successNumber = successNumber + 1;
                        // The flag is cleared on the list entry after it has been saved.
                        infoBean.setIsAutoSearch(false);
                        // 通知其他页面设备已添加
                        post(new ViewMessage(
                                VIEW_REFRESH_DEVICE_LIST, null));
                        post(new ViewMessage(
                                VIEW_RESEARCH_CAMERA_LIST, null));
                        post(new ViewMessage(
                                VIEW_CAMEAR_ADD_DEVICE, null));
                    }
                }
                // The allsize != 0 guard stops late events from finishing the screen after
                // toastInit has reset allsize to 0. The mixed check below finishes batches with
                // both outcomes. For example, with 3 devices, success, failure, success gives 2 +
                // 1 == 3.
                if (successNumber == allsize && allsize != 0) {
                    toastInit();
                    break;
                }
                //有可能有的成功有的失败
                if ((successNumber + failedNumber) == allsize && allsize != 0) {
                    toastInit();
                    break;
                }
                break;
            case APIEVENT_DEVICE_LOGINFAIL: //登陆失败

                DeviceInfoBean eventFailBean = (DeviceInfoBean) msg.data;
                for (DeviceInfoBean infoBean : loginList) {
                    // A failure counts only if the event's own bean still carries the auto-search
                    // flag.
                    if (eventFailBean.getDeviceId().equals(infoBean.getDeviceId()) && eventFailBean.isAutoSearch()) {
                        mHashMap.put(eventFailBean.getDeviceId(), eventFailBean.getLastError());
                        failedNumber = failedNumber + 1;
                    }
                }
                if (failedNumber == allsize && allsize != 0) {
                    toastInit();
                    break;
                }
                //有可能有的成功有的失败
                if ((successNumber + failedNumber) == allsize && allsize != 0) {
                    toastInit();
                    break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reports counts taken before the reset. finish() does not stop this method, so the counters
     * are reset and the map is cleared after the message is posted.
     */
    private void toastInit() {
        DialogUtil.dismissProgressDialog(mProgressDialog);
        ToastUtil.longShow(
                mContext,
                String.format(getString(R.string.search_device_result_new),
                        successNumber, failedNumber));
        KLog.iKV(true, "mHashMap", mHashMap);
        post(new ViewMessage(
                VIEW_SEARCH_DEVICE_ADD_REASON, mHashMap));
        finish();
        successNumber = 0;
        failedNumber = 0;
        allsize = 0;
        mHashMap.clear();
    }

    /**
     * Returns true when a stored device has the same IP, compared ignoring case, and the same
     * port. A null argument or an empty or missing stored list gives false.
     */
    private boolean isLocalDeviceExist(DeviceInfoBean infoInfoBean) {
        boolean exist = false;
        List<DeviceInfoBean> localDeviceList = LocalDataModel
                .getInstance(mContext).getLocalDeviceList();
        if (infoInfoBean == null || localDeviceList == null
                || localDeviceList.size() <= 0) {
            return exist;
        }
        for (int i = 0; i < localDeviceList.size(); i++) {
            DeviceInfoBean b = localDeviceList.get(i);
            if (b.getsDevIP()
                    .equalsIgnoreCase(infoInfoBean.getsDevIP())
                    && b.getwDevPort() == infoInfoBean
                    .getwDevPort()) {
                exist = true;
                break;
            }
        }
        return exist;
    }
}
