/*
 * Declares the local store for devices, favourite channels, event lists and per-device alarm push
 * state, keyed by user id, device id, numeric id or serial number depending on the call. Lists of
 * DeviceInfoBean go in through saveDevices and saveAlarmPush and come back per user through
 * getAllDeviceList and getCloudDevices.
 */
package com.elladex.base.mvp.model.interfacer;

import com.elladex.ezviewer.model.db.bean.AlarmPushStateBean;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

import java.util.List;

/**
 * 本地数据接口
 */
public interface LocalDataInterface {

    /**
     * Returns a String and takes isCloud as an int flag rather than a boolean.
     */
    String saveDevices(List<DeviceInfoBean> mDeviceList, int isCloud);

    List<DeviceInfoBean> getAllDeviceList(String uid);

    long deleteLocalDevice(String deviceId);

    void modifyLocalDeviceName(String n, int id, String ip);

    void upDateDeviceInfo(DeviceInfoBean deviceInfoBean);

    void saveFavoritesChannel(FavoritesChannelBean favoritesChannelBean, ChannelBean channelBean);

    List<FavoritesChannelBean> getFavoritesChannelListById(String string);

    void deleteFavoritesChannel(int id);

    long deleteFavorites(int id);

    void modifyFavoritesName(int id, String str);

    List<DeviceInfoBean> getCloudDevices(int loginType, String uid);

    int getAlarmDevicelUserId(String sn);

    List<EvenListBean> getEvenListBeanInfo(String uid);

    void saveAlarmPushState(String sn, boolean state);

    void saveAlarmPush(List<DeviceInfoBean> list);

    AlarmPushStateBean getAlarmPushState(String sn);

    void deleteAlarmPushState(String sn);

    DeviceInfoBean getCloudDeviceBySn(String sn);

    void deleteAllCloudDevice();

    /**
     * Overloads deleteFavoritesChannel(int); this one is keyed by device id.
     */
    void deleteFavoritesChannel(String deviceId);
}
