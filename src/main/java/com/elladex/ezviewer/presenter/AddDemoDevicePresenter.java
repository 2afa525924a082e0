/*
 * Builds one fixed demo device record from the HttpUrl demo constants and either inserts it into
 * the local device store or updates the stored demo entry. Both public methods use the same
 * builder, so an inserted record and an update always carry identical fields.
 */
package com.elladex.ezviewer.presenter;

import android.content.Context;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.bean.DeviceInfoBean;

public class AddDemoDevicePresenter {

    private static final boolean debug = true;


    /**
     * Only the insert path logs the saved bean. The update path goes through updateDemoToDB
     * instead of saveDeviceToDB.
     */
    public static void addDemoDevoiceToDB(Context context) {

        DeviceInfoBean infoBean = createDeviceInfoBean();
        LocalDataModel.getInstance(context).saveDeviceToDB(infoBean);

        KLog.i(debug, KLog.wrapKeyValue("infoBean", infoBean));
    }

    public static void updateDemoDevoiceToDB(Context context) {

        DeviceInfoBean infoBean = createDeviceInfoBean();
        LocalDataModel.getInstance(context).updateDemoToDB(infoBean);
    }


    /**
     * A fresh bean is built on every call. Nothing is cached between the add and update paths.
     */
    private static DeviceInfoBean createDeviceInfoBean() {
        DeviceInfoBean infoBean;
        infoBean = new DeviceInfoBean();
        infoBean.setN2(HttpUrl.DEMO_NAME);
        infoBean.setsDevIP(HttpUrl.DEMO_IP);
        infoBean.setwDevPort(HttpUrl.DEMO_REAL_PORT);
        infoBean.setsPassword(HttpUrl.DEMO_PASS_WORD);
        infoBean.setsUserName(HttpUrl.DEMO_USER_NAME);
        infoBean.setUid("0");
        infoBean.setByDVRType(1);
        infoBean.setLoginType(0);
        // The device id is set to the demo IP, so the demo entry is keyed by its address rather
        // than by a serial number.
        infoBean.setDeviceId(HttpUrl.DEMO_IP);
        infoBean.setRealPlayStream(3);
        infoBean.setPlayBackStream(3);

        return infoBean;
    }
}
