/*
 * Tracks the channels shown in live-preview windows in a public per-instance channelList, plus a
 * static playingDeviceId shared by all instances. Device ids are compared case-insensitively
 * throughout. The static lock is shared across instances; some methods also synchronize on the
 * instance, and a few read the list under neither. Channels are matched by device id with the
 * detail's channel index in removeChannel, or with getChannel() in containsChannel.
 * getChannelByGridId may replace the list with the one ChannelGridManager.assignGridIds returns.
 */
package com.lanvitia.app.state;

import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PlayChannel {
    private static byte[] lock = new byte[0];
    public List<ChannelInfoBean> channelList;
    /**
     * Static, so it is shared by every PlayChannel; removeDeviceChannels sets it to null.
     */
    public static  String playingDeviceId = null;

    public PlayChannel() {
        KLog.i(true,"PlayChannel()");
        channelList = new ArrayList<ChannelInfoBean>();
    }

    /**
     * 移除设备id和通道号相同的通道
     *
     * @param channelInfoBean
     */
    public synchronized void removeChannel(ChannelInfoBean channelInfoBean) {
        // Holds only the instance monitor, not lock. Only the first channel with the same device
        // id and channel index is removed, and the break right after keeps the loop from reading
        // past the shortened list.
        if (channelList != null && channelInfoBean != null) {
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                ChannelInfoBean channelInfoBean2 = channelList.get(i);
                String deviceId = channelInfoBean2.getDeviceId();
                String deviceId2 = channelInfoBean.getDeviceId();
                int dwChlIndex2 = channelInfoBean2.getVideoChlDetailInfoBean().getDwChlIndex();
                int dwChlIndex3 = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
                if (dwChlIndex2 == dwChlIndex3 && deviceId.equalsIgnoreCase(deviceId2)) {
                    KLog.i(true,KLog.wrapKeyValue("channelInfoBean",channelInfoBean));
                    channelList.remove(channelInfoBean2);
                    break;
                }
            }
        }
    }

    /**
     *  获取第一个演示设备的id
     * @return
     */
    public String getFirstDemoDeviceId(){
        // Returns the first demo channel in list order and skips null entries; null if there is
        // none.
        int size = channelList.size();
        for(int i=0;i<size;i++){
            ChannelInfoBean channelInfoBean = channelList.get(i);
            if(channelInfoBean!=null){
                if(channelInfoBean.isDemoDevice()){
                    return channelInfoBean.getDeviceId();
                }
            }
        }

        return null;
    }

    /**
     * @param deviceId@Fun 检查当前设备是否在天窗链表中
     */
    public boolean containsDevice(String deviceId) {
        // True if any channel belongs to the device; a null deviceId gives false, since
        // equalsIgnoreCase(null) is false.
        int size = channelList.size();
        for (int i = 0; i < size; i++) {
            if (channelList.get(i).getDeviceId().equalsIgnoreCase(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取实时预览中，窗口正在展示的视频，返回关于设备的数据
     *
     * @return
     */
    public List<DeviceInfoBean> getOnlineDevices () {

        // Collects the device of each channel whose device bean has login status 0, each device
        // once. For example, channels A/1, A/2 and B/1, with only A at status 0, give [A].
        List<DeviceInfoBean> onlineDevices = new ArrayList<>();
        if (this.channelList != null) {
            int len = channelList.size();
            for (int i = 0; i < len; i++) {
                DeviceInfoBean deviceInfoBean = channelList.get(i).getDeviceInfoBean();
                if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 0) {
                    //检查是否存在
                    int deviceSize = onlineDevices.size();
                    boolean find = false;
                    for (int j = 0; j < deviceSize; j++) {
                        DeviceInfoBean temp =onlineDevices.get(j);
                        if (deviceInfoBean.getDeviceId().equalsIgnoreCase(temp.getDeviceId())) {
                            find = true;
                            break;
                        }
                    }
                    KLog.i(true,"deviceInfoBean = " + deviceInfoBean + ", find = " + find);
                    if (!find) {
                        onlineDevices.add(deviceInfoBean);
                    }
                }
            }
        }

        KLog.i(true,KLog.wrapKeyValue("allRealplayDevice",onlineDevices));
        return onlineDevices;
    }

    /**
     * Returns the live list, so changes made by the caller change this object's state.
     */
    public List<ChannelInfoBean> getChannelList() {
        return channelList;
    }

    /**
     * 验证是否已经存在了，以添加过的设备，设备有自己的地址，但是不是切换过，登陆到另外的地址去
     *
     * @param infoBean
     * @return
     */
    public synchronized boolean containsChannel(ChannelInfoBean infoBean) {
        // Matches on getChannel(), not on the detail's channel index that removeChannel uses; it
        // holds both the instance monitor and lock.
        synchronized (lock) {
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                ChannelInfoBean bean = channelList.get(i);
                String deviceId = bean.getDeviceId();
                int dchannel = bean.getChannel();
                int channel = infoBean.getChannel();
                String deviceId1 = infoBean.getDeviceId();
                if (channel == dchannel && deviceId.equalsIgnoreCase(deviceId1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearChannels() {
        synchronized (lock) {
            if (channelList != null) {
                channelList.clear();
            }
        }
    }

    /**
     * 移除该设备的天窗信息
     *
     * @param deviceInfoBean
     */
    public void removeDeviceChannels(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            KLog.i(true,KLog.wrapKeyValue("deviceInfoBean",deviceInfoBean));
            synchronized (lock) {
                List<ChannelInfoBean> channelInfoBeans = new ArrayList<>();
                boolean change = false;
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean.getDeviceId().equalsIgnoreCase(deviceInfoBean.getDeviceId())) {
                        channelInfoBeans.add(channelInfoBean);
                        change = true;
                    }
                }

                // If the device had any channel here, the favourite flag is cleared on every
                // channel in the list, including other devices', and playingDeviceId is nulled
                // before the removal. For example, removing A from [A/1, B/1] leaves [B/1] with
                // B/1 no longer a favourite.
                if (change) {
                    for (int i = 0; i < channelList.size(); i++) {
                        channelList.get(i).setFavorate(false);
                        playingDeviceId = null;
                    }
                }

                // Removal happens after the scan and goes by object, so index shifts cannot skip
                // entries.
                for (int i = 0; i < channelInfoBeans.size(); i++) {
                    channelList.remove(channelInfoBeans.get(i));
                }
            }
        }

    }

    /**
     * 更新设备的天窗信息记录，主要是关于地址的变化
     *
     * @param deviceInfoBean
     */
    public void updateDeviceChannels(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            KLog.i(true,KLog.wrapKeyValue("deviceInfoBean",deviceInfoBean));
            synchronized (lock) {
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean.getDeviceId().equalsIgnoreCase(deviceInfoBean.getDeviceId())) {
                        channelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                        channelInfoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
                        KLog.i(true,KLog.wrapKeyValue("infoBean",channelInfoBean));
                        // Uses getChannelDVRType(); only type 0 takes its name from getN2(), while
                        // streams are updated for every matching channel.
                        if (channelInfoBean.getChannelDVRType() == 0) {
                            //设置通道的名称，集群设备不可以修改
                            channelInfoBean.getVideoChlDetailInfoBean().setSzChlName(deviceInfoBean.getN2());

                        }
                    }
                }
            }
        }
    }

    public ChannelInfoBean getChannelByGridId(int idInGrid) {
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelBean = channelList.get(i);
                // A channel with grid id -1 makes the list be replaced by what assignGridIds
                // returns, before that channel's id is compared; the loop then goes on at the next
                // index of the new list.
                if(channelBean.idInGrid == -1){
                    channelList = ChannelGridManager.getInstance().assignGridIds(channelList);
                }
                if (idInGrid == channelBean.idInGrid) {
                    return channelBean;
                }
            }
        }
        return null;
    }


}
