/*
 * Builds request beans for the push service and hands them to HttpDataModel.
 * terminalInformationSet registers this handset with its push registration id, model, app version,
 * credentials and language. The receiveDeviceAlarmSet overloads switch alarm pushes on or off per
 * device serial number. One shared instance keeps the first context it was given. The registration
 * id is read from the "registrationId" preference, with the current JPush id passed as the default
 * for that read.
 */
package com.elladex.ezviewer.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.DevicePushBean;
import com.elladex.ezviewer.model.http.bean.TerminalInformationSetBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

import java.util.List;

public class AlarmPushPresenter {
    private static final boolean debug = true;

    /**
     * The zero-length array exists only to serve as the monitor for getInstance.
     */
    private static byte lock[] = new byte[0];

    private static AlarmPushPresenter alarmPushPresenter;

    private Context mContext;


    private AlarmPushPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null only when no instance exists yet and the context is null. Once the instance is
     * created, later calls ignore their context and keep using the first one.
     */
    public static AlarmPushPresenter getInstance(Context mContext) {
        synchronized (lock) {
            if (alarmPushPresenter == null) {
                if (mContext == null) {
                    return null;
                }
                alarmPushPresenter = new AlarmPushPresenter(mContext);
            }
        }

        return alarmPushPresenter;
    }

    /**
     * Delegates with setTp 0. The value is passed through unchanged to HttpDataModel.
     */
    public void terminalInformationSet(boolean df, boolean jf, boolean isAnonymous) {
       terminalInformationSet(df,jf,isAnonymous,0);
    }

    public void terminalInformationSet(boolean df, boolean jf, boolean isAnonymous,int setTp) {

        String registrationId = SharedXmlUtil.getInstance(mContext).read
                ("registrationId", JPushInterface.getRegistrationID(CustomApplication.getInstance()));
        KLog.eKV2(debug, "jPush test regId", registrationId, "isClean", isAnonymous);

        TerminalInformationSetBean infoSetBean = new TerminalInformationSetBean();
        infoSetBean.setT("MobileInfo");
        infoSetBean.setMi(registrationId);
        // The boolean flags go out as the strings "true" or "false".
        infoSetBean.setDf(df + "");
        infoSetBean.setJf(jf + "");
        infoSetBean.setMo("android");
        infoSetBean.setPm(Build.MODEL);
        // If the package lookup fails, the stack trace is printed and v stays unset. The rest of
        // the request is still built and sent.
        try {
            infoSetBean.setV(CustomApplication.getInstance().getPackageManager().getPackageInfo(CustomApplication.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isAnonymous)    //匿名登录的要加密发两个字段
        {
            // In anonymous mode both u and p are the MD5 of the registration id, so no account
            // credentials are included.
            infoSetBean.setU(AbMd5.MD5(registrationId));
            infoSetBean.setP(AbMd5.MD5(registrationId));
        } else {
            infoSetBean.setU(StringUtils.getUserName(mContext));
            infoSetBean.setP(StringUtils.getPassWordAfterMD5(mContext));
        }

        infoSetBean.setMv("android" + Build.VERSION.RELEASE);
        infoSetBean.setJn(CustomApplication.getInstance().mCurrentSetting.jPushName);
        infoSetBean.setAl(LanguageEnvUtils.getPushLanguage(mContext));

        HttpDataModel.getInstance(mContext).terminalInformationSet(infoSetBean, isAnonymous,setTp);
    }


    /**
     * Sends one AlarmSet request per device of the current user. Every device gets the same switch
     * value.
     */
    public void receiveDeviceAlarmSet(boolean setType) {
        String loginName = LocalDataModel.getInstance(mContext).getUserId();
        List<DeviceInfoBean> list = LocalDataModel.getInstance(mContext).getAllDeviceList(loginName);
        for (int i = 0; i < list.size(); i++) {
            DeviceInfoBean bean = list.get(i);
            // This checks the sn field directly, while the bean is built from getSn(). Devices
            // with a null sn field are skipped.
            if (bean.sn == null) {
                continue;
            }
            DevicePushBean devicePushBean = setDeviceBean(bean.getSn(), setType);
            HttpDataModel.getInstance(mContext).alarmPushReceiver(devicePushBean);
        }
    }


    /**
     * The switch for each device comes from the "alarmpush"+sn preference, which defaults to
     * false. A device that was never toggled is therefore sent as off.
     */
    public void receiveDeviceAlarmSet(String setType, List<DeviceInfoBean> list) {
        for (DeviceInfoBean deviceInfoBean : list) {
            String sn = deviceInfoBean.getSn();
            boolean alarmSwitch = SharedXmlUtil.getInstance(CustomApplication.getInstance())
                    .read("alarmpush" + sn, false);

            DevicePushBean pushBean = setDeviceBean(sn, alarmSwitch);
            HttpDataModel.getInstance(mContext).alarmPushReceiver(pushBean);

        }
    }

    public void receiveDeviceAlarmSet(DeviceInfoBean deviceInfoBean, boolean isOpen) {

        DevicePushBean pushBean = setDeviceBean(deviceInfoBean.getSn(), isOpen);
        HttpDataModel.getInstance(mContext).alarmPushReceiver(pushBean);
    }

    public void receiveDeviceAlarmSet(DeviceInfoBean deviceInfoBean, boolean isOpen, Context context) {

        DevicePushBean pushBean = setDeviceBean(deviceInfoBean.getSn(), isOpen);
        // The progress dialog is shown on the caller's context, but the request itself uses the
        // stored context.
        DialogUtil.showDefineProgressDialog(context);
        HttpDataModel.getInstance(mContext).alarmPushReceiver(pushBean);

    }

    /**
     * Unlike terminalInformationSet, u and p here always come from the logged-in account, even
     * after an anonymous registration.
     */
    public DevicePushBean setDeviceBean(String sn, boolean setFlag) {
        DevicePushBean bean = new DevicePushBean();
        bean.setT("AlarmSet");
        bean.setMi(SharedXmlUtil.getInstance(mContext).read
                ("registrationId", JPushInterface.getRegistrationID(CustomApplication.getInstance())));
        bean.setSn(sn);
        bean.setAf(setFlag + "");
        bean.setU(StringUtils.getUserName(mContext));
        bean.setP(StringUtils.getPassWordAfterMD5(mContext));

        KLog.i(debug, KLog.wrapKeyValue("push", bean));
        return bean;
    }
}
