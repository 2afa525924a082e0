/*
 * Builds a usage report from static counters and saves it together with a flag saying whether it
 * may be sent. Foreground time builds up in static fields through addForeRunTime, and
 * deviceInformationCollection tallies the locally stored devices by their DeviceManager state into
 * other static fields. saveUserMessage drives the path: userMessageColection fills a
 * UserMessageCollectionBean from those statics, the bean is written as JSON to preferences, and
 * isSendUserInfo compares the same statics with limits kept in a second preferences file. Because
 * the statics are shared, isSendUserInfo only sees current values after userMessageColection has
 * run.
 */
package com.elladex.ezviewer.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.UserMessageCollectionBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.lanvitia.app.state.DeviceManager;

import java.util.List;

public class UserInfoCollectionPresenter {
    private Context mContext;
    private static UserInfoCollectionPresenter serInfoCollectionPresenter;
    /**
     * 表示程序在前台运行的时间
     */
    public static long foreRunAPPTime = 0L;
    /**
     * 表示程序从后台切换到前台的时间，初始为当前时间
     */
    public static long startRunTimeFromBackToFore = System.currentTimeMillis();

    /**
     * Adds the whole seconds since the start mark onto the running total, kept in seconds, and
     * advances the start mark by the same amount.
     */
    public static void addForeRunTime() {
        // Integer division drops the sub-second remainder. For example, a start mark of 10,000 ms
        // and a clock of 12,700 ms give 2 seconds, so the total grows by 2 and the mark moves to
        // 12,000 ms; the leftover 700 ms then counts toward the next call.
        long elapsedSeconds = (System.currentTimeMillis() - startRunTimeFromBackToFore) / 1000L;
        foreRunAPPTime = foreRunAPPTime + elapsedSeconds;
        startRunTimeFromBackToFore = startRunTimeFromBackToFore + elapsedSeconds * 1000L;
    }

    private UserInfoCollectionPresenter(Context context) {
        this.mContext = context;
    }

    private static String deviceInformationStr;
    public static int deviceInfoPn = 0;
    private static int deviceSumNum = 0;
    private static byte[] lock = new byte[0];
    private static final boolean debug = true;

    /**
     * Lazily creates the single instance under the static lock. A null context yields null only
     * while no instance exists; once the instance is created it keeps its first context, and later
     * context arguments are ignored.
     */
    public static UserInfoCollectionPresenter getInstance(Context context) {
        synchronized (lock) {
            if (null == serInfoCollectionPresenter) {
                if (null == context)
                    return null;

                serInfoCollectionPresenter = new UserInfoCollectionPresenter(context);
            }
            return serInfoCollectionPresenter;
        }

    }

    /***
     * 对各个项赋值
     * @param userMessageCollectionBean
     * @param context
     */
    public static void userMessageColection(UserMessageCollectionBean userMessageCollectionBean, Context context) {
        // 推送ID
        String registrationId = SharedXmlUtil.getInstance(context).read("registrationId", JPushInterface.getRegistrationID(CustomApplication.getInstance()));
        userMessageCollectionBean.setT("CollectInfo");
        userMessageCollectionBean.setMi(registrationId);
        // addForeRunTime must run before the running time is read so the current foreground slice
        // is included, and deviceInformationCollection must run before setTu because it rewrites
        // the shared deviceInformationStr.
        addForeRunTime();
        userMessageCollectionBean.setRt(foreRunAPPTime + "");
        deviceInformationCollection(context);
        userMessageCollectionBean.setTu(deviceInformationStr);
        userMessageCollectionBean.setPn(deviceInfoPn);
    }

    /***
     * 得到设备的情况
     * @param context
     */
    public static void deviceInformationCollection(Context context) {
        // Every device raises deviceSumNum exactly once, in whichever branch it lands. A device
        // not found in DeviceManager counts as unknown and a demo device as NVR. A login status of
        // 0 counts as off; otherwise byDVRType 0, 1 and 2 count as IPC, NVR and VMS, and any other
        // value as unknown.
        int nvr = 0, ipc = 0, vms = 0, dvr = 0, unknown = 0, off = 0;
        deviceSumNum = 0;

        List<DeviceInfoBean> deviceInfoBeans = LocalDataModel.getInstance(context).getAllDevice();
        for (int j = 0; j < deviceInfoBeans.size(); j++) {
            DeviceInfoBean tmpDevice = deviceInfoBeans.get(j);
            String serialNumber = tmpDevice.getDeviceId();
            DeviceInfoBean mDevice = DeviceManager.getInstance().findDeviceById(serialNumber);
            if (mDevice != null) {
                if (mDevice.isDemoDevice()) {
                    nvr += 1;
                    // deviceSumNum is static and reset at the start of each call, so it holds
                    // the device count of this call only.
                    deviceSumNum += 1;
                    continue;
                }
                if (mDevice.getmLoginStatus() == 0) {
                    off += 1;
                    deviceSumNum += 1;

                } else {
                    if (mDevice.getByDVRType() == 0) {
                        ipc += 1;
                        deviceSumNum += 1;
                        continue;
                    }
                    if (mDevice.getByDVRType() == 1) {
                        nvr += 1;
                        deviceSumNum += 1;
                        continue;
                    }
                    if (mDevice.getByDVRType() == 2) {
                        vms += 1;
                        deviceSumNum += 1;
                        continue;
                    }
                    unknown += 1;
                    deviceSumNum += 1;
                }
            } else {
                unknown += 1;
                deviceSumNum += 1;
            }
        }
        // Example: one demo device and one device with login status 0 give
        // "NVR:1;IPC:0;VMS:0;DVR:0;unknown:0;off:1", while an empty device list gives all zeros.
        StringBuffer stringBuffer = new StringBuffer("NVR:").append(nvr)
                .append(";IPC:").append(ipc)
                .append(";VMS:").append(vms)
                .append(";DVR:").append(dvr)
                .append(";unknown:").append(unknown)
                .append(";off:").append(off);
        deviceInformationStr = stringBuffer.toString();

    }

    /***
     * 保存userMessage
     * @param context
     */
    public static void saveUserMessage(Context context) {
        // The send flag is computed from the statics that userMessageColection has just refreshed,
        // so this order is required; commit then writes the message and the flag synchronously.
        UserMessageCollectionBean userMessageCollectionBean = new UserMessageCollectionBean();
        userMessageColection(userMessageCollectionBean, context);
        Gson gson = new Gson();
        String userMessage = gson.toJson(userMessageCollectionBean);
        SharedPreferences sharedPreferences = context.getSharedPreferences("usermessages", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("usermessage", userMessage);
        boolean isSendUserInfoNew = isSendUserInfo(context, userMessage);
        editor.putBoolean("isSendUserInfo", isSendUserInfoNew);
        editor.commit();

    }

    /***
     * 判断是否需要发送用户信息
     * @param context
     * @param userMessage
     * @return true 表示运行时间和设备数量都超过上次服务器返回的限制，可以发送userMessage信息
     * 否则表示不发送
     * */
    public static boolean isSendUserInfo(Context context, String userMessage) {
        boolean isSendUserInfo;
        SharedPreferences sharedPreferences = context.getSharedPreferences("usermessagesLim", context.MODE_PRIVATE);
        int preDeviceNum = sharedPreferences.getInt("userInfoSetResponsePn", 0);
        int preForeRunTime = sharedPreferences.getInt("userInfoSetResponseRt", 0);
        int preDeviceNumTotal = sharedPreferences.getInt("userInfoSetResponseTu", 0);
        // True only when a message exists, a positive running-time limit has been stored, and all
        // three current values strictly exceed their stored limits. With no stored limits
        // preForeRunTime reads 0, so the result is false. Example: stored Rt 600, Pn 0 and Tu 2
        // against 601 seconds, deviceInfoPn 1 and 3 devices gives true.
        if (userMessage != null && preForeRunTime > 0 && (foreRunAPPTime > preForeRunTime) && (deviceInfoPn > preDeviceNum) && (deviceSumNum > preDeviceNumTotal)) {
            isSendUserInfo = true;
        } else {
            isSendUserInfo = false;
        }

        return isSendUserInfo;
    }

    /***
     * 判断软件是否在前台
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the topmost task is requested. The app counts as foreground when that task's top
        // activity belongs to this package, and a missing ActivityManager or an empty task list
        // yields false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return false;
        } else {
            ActivityManager.RunningTaskInfo topTaskInfo = runningTaskInfo.get(0);
            return topTaskInfo.topActivity.getPackageName().equals(context.getPackageName());
        }
    }

}
