/*
 * A singleton that turns a device's cloud user name, stored cloud password and name into an
 * SdkLoginNatInfo with a fixed iT2UTimeout of 15.
 */
package com.elladex.ezviewer.presenter;

import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.SdkLoginNatInfo;

public class DeviceLogin {
    private static DeviceLogin deviceLogin;
    private final static boolean debug = true;
    private static byte[] mByte = new byte[0];

    /**
     * Creation and return both happen under the lock, so concurrent first calls share one
     * instance.
     */
    public static DeviceLogin getInstance() {
        synchronized (mByte) {
            if (deviceLogin == null) {
                deviceLogin = new DeviceLogin();
            }
            return deviceLogin;
        }
    }


    public SdkLoginNatInfo getSdkLoginNatInfo(DeviceInfoBean deviceInfoBean) {
        // The device's stored cloud password is passed through as is, without further processing.
        String passwordAfterMD5 = deviceInfoBean.getCloudPassWord();

        SdkLoginNatInfo sdkLoginNatInfo = new SdkLoginNatInfo();
        sdkLoginNatInfo.szCloudUsername = deviceInfoBean.getCloudUserName();
        sdkLoginNatInfo.szCloudPassword = passwordAfterMD5;
        sdkLoginNatInfo.szDeviceName = deviceInfoBean.getN();
        sdkLoginNatInfo.iT2UTimeout = 15;
        return sdkLoginNatInfo;
    }
}
