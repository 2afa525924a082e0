/*
 * Keeps the process-wide list of channels and a second list of archived channels, both static and
 * filled under one static lock. A channel is keyed by device id plus channel index. updateDevice
 * and updateChannelDetail create missing channels through addChannel, which takes back the cloud
 * upgrade info of a matching archived channel. archiveDeviceChannels moves a device's channels
 * into the archive, while removeDeviceChannels drops them for good. resetChannelStatus and
 * updateDeviceChannels rewrite status, stream handles, streams and names in place, and changes the
 * view must see are posted as ViewMessage events.
 */
package com.lanvitia.app.state;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelManager implements APIEventConster, ViewEventConster, Serializable {
    /**
     * Shared by getInstance and all list changes; intrinsic locks are re-entrant, so
     * createChannelFromDevice can call addChannel while already holding it.
     */
    private static final byte[] lock = new byte[0];

    static ChannelManager instance;
    private static List<ChannelInfoBean> channelList;
    //用于保存被归档的 ChannelInfoBean
    private static List<ChannelInfoBean> removedChannelList;

    public static ChannelManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ChannelManager();
            }
            return instance;
        }
    }

    /**
     * Each construction, including one made outside getInstance, replaces both static lists with
     * empty ones and discards any tracked or archived channels.
     */
    public ChannelManager() {
        initLists();
    }

    private void initLists() {
        channelList = new ArrayList<ChannelInfoBean>();
        removedChannelList = new ArrayList<ChannelInfoBean>();
    }

    /**
     * @Fun 同步DeviceInfoBean中关于ChannelInfoBean的更新
     */
    public void updateDevice(DeviceInfoBean devInfo) {
        synchronized (lock) {
            boolean find = false;
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean bean = channelList.get(i);
                //存在
                if (bean.getDeviceId().equals(devInfo.getDeviceId())) {
                    find = true;
                    // Status is copied only when getByIPChanNum() is 0 or 1. For example, a device
                    // reporting 4 leaves its channel status untouched, and it only counts as
                    // found.
                    if (devInfo.getByIPChanNum() <= 1) {
                        bean
                                .getVideoChlDetailInfoBean()
                                .setEnStatus(devInfo.getmLoginStatus());
                    }

                    break;
                }
            }
            if (!find) {
                // With no channel for the device, only byDVRType 0 builds one from the device
                // itself, then posts the new channel and a NODE_INFO_UPDATE with a null payload;
                // other types add nothing here.
                if (devInfo.byDVRType == 0) {
                    //创建通道
                    ChannelInfoBean clone = createChannelFromDevice(devInfo);
                    EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_CHANNEL_IPC, clone));
                    EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
                }
            }
        }
    }

    /**
     * 将 ChannalInfoBean 添加到 channelList。如果已经存在则不添加。
     */
    public void addChannelIfAbsent(ChannelInfoBean infoBean) {
        synchronized (lock) {
            boolean find = false;
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                // A duplicate has the same device id, compared case-sensitively, and the same
                // channel index. With A/2 present, adding A/3 appends and adding A/2 is ignored;
                // the bean is appended as given, without the archive lookup addChannel does.
                if (channelInfoBean.deviceId.equals(infoBean.getDeviceId())
                        && channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()
                        == infoBean.getVideoChlDetailInfoBean().getDwChlIndex()) {
                    find = true;
                    break;
                }
            }
            //不存在则添加该通道
            if (!find) {
                appendChannel(infoBean);
            }
        }
    }

    public void updateChannelDetail(DeviceInfoBean parent, VideoChlDetailInfoBean detailInfo) {
        synchronized (lock) {
            boolean find = false;
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                // On a match the detail object is replaced wholesale while the ChannelInfoBean
                // keeps its identity; otherwise addChannel builds a new channel.
                if (channelInfoBean.deviceId.equals(parent.deviceId)
                        && channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()
                        == detailInfo.getDwChlIndex()) {
                    find = true;
                    channelInfoBean.setVideoChlDetailInfoBean(detailInfo);
                    break;
                }
            }
            //不存在则添加该通道
            if (!find) {
                addChannel(parent, detailInfo);
            }
        }
    }

    private ChannelInfoBean createChannelFromDevice(DeviceInfoBean devInfo) {
        synchronized (lock) {
            KLog.i(true);
            VideoChlDetailInfoBean detailInfo = new VideoChlDetailInfoBean();
            // loginType 0 takes the address from getsDevIP() and every other type from getIp();
            // the name comes from getN2() in both cases.
            if (devInfo.loginType == 0) {
                detailInfo.setSzIPAddress(devInfo.getsDevIP());
                detailInfo.setSzChlName(devInfo.getN2());
            } else {
                detailInfo.setSzIPAddress(devInfo.getIp());
                detailInfo.setSzChlName(devInfo.getN2());
            }
            detailInfo.setEnStatus(devInfo.getmLoginStatus());

            // The returned channel has already been added to channelList by addChannel.
            return addChannel(devInfo, detailInfo);
        }
    }

    private ChannelInfoBean addChannel(DeviceInfoBean devInfo, VideoChlDetailInfoBean detailInfo) {
        synchronized (lock) {
            final ChannelInfoBean channelInfo = new ChannelInfoBean();
            channelInfo.setDeviceId(devInfo.deviceId);
            channelInfo.setVideoChlDetailInfoBean(detailInfo);

            channelInfo.setRealPlayStream(devInfo.getRealPlayStream());
            channelInfo.setPlayBackStream(devInfo.getPlayBackStream());

            // The cloud upgrade info starts with its list index set to the channel index and
            // device type 0; an archived match below may replace it.
            channelInfo.cloudUpgradeInfoBean.setListIndex(detailInfo.getDwChlIndex());
            channelInfo.cloudUpgradeInfoBean.setDeviceType(0);

            //如果当前设备有曾经归档的,则将云升级信息赋值给现在要加的通道
            for (int i = 0; i < removedChannelList.size(); i++) {
                ChannelInfoBean target = removedChannelList.get(i);
                // 通道对应的Device相同 且 通道号码相同
                if (target.deviceId.equals(channelInfo.deviceId)
                        && target.getVideoChlDetailInfoBean().dwChlIndex == channelInfo.getVideoChlDetailInfoBean().dwChlIndex) {
                    channelInfo.cloudUpgradeInfoBean = target.cloudUpgradeInfoBean;
                    removedChannelList.remove(target);
                    break;
                }
            }
            channelList.add(channelInfo);
            return channelInfo;
        }
    }

    private void appendChannel(ChannelInfoBean devInfo) {
        synchronized (lock) {
            channelList.add(devInfo);
        }
    }

    /**
     * The user id comes from the device that DeviceManager finds for the channel's device id; a
     * null channel gives -1.
     */
    public int getUserId(ChannelInfoBean channelInfoBean) {
        if (channelInfoBean != null) {
            return DeviceManager.getInstance().findDeviceById(channelInfoBean.deviceId).getlUserID();
        } else {
            return -1;
        }
    }

    /**
     * @param deviceId 设备id
     * @Fun 通过设备id 找到设备所拥有的通道
     */
    public List<ChannelInfoBean> getChannelsByDevice(String deviceId) {
        // Returns a new list holding the same bean objects, so reordering it leaves channelList
        // alone. Channels whose detail has a null szIPAddress are left out, and deviceId must not
        // be null because equals is called on it.
        synchronized (lock) {
            List<ChannelInfoBean> channels = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean temp = channelList.get(i);
                //通过设备id过滤通道
                if (deviceId.equals(temp.getDeviceId())) {
                    //无效通道过滤
                    if (temp.getVideoChlDetailInfoBean().szIPAddress != null) {
                        channels.add(temp);
                    }
                }
            }
            return channels;
        }
    }

    /**
     * Returns the first channel whose real-play stream handle equals the argument, or null if none
     * does.
     */
    public ChannelInfoBean getChannelByPlayHandle(int ulStreamHandle) {
        for (int i = 0; i < channelList.size(); i++) {
            ChannelInfoBean channelInfoBean = channelList.get(i);
            String deviceId = channelInfoBean.getDeviceId();
            if (channelInfoBean.getRealPlayUlStreamHandle() == ulStreamHandle) {
                return channelInfoBean;
            }
        }
        return null;
    }

    public ChannelInfoBean getChannelByDeviceAndIndex(String deviceId, long dwChlIndex) {
        // Because this goes through getChannelsByDevice, channels with a null IP address are never
        // found here; the int channel index is widened to long for the compare.
        List<ChannelInfoBean> list = getChannelsByDevice(deviceId);
        for (int i = 0; i < list.size(); i++) {
            ChannelInfoBean channelInfoBean = list.get(i);
            if (channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == dwChlIndex) {
                return channelInfoBean;
            }
        }
        return null;
    }

    /**
     * @param deviceId 归档设备deviceId, 即在channelList移除deviceId存在的channel
     * @Fun 归档设备
     */
    public synchronized void archiveDeviceChannels(String deviceId) {
        KLog.i(true,KLog.wrapKeyValue("deviceId",deviceId));
        synchronized (lock) {
            try {
                int size = channelList.size();
                KLog.i(true,KLog.wrapKeyValue("size",size));
                // Each removal shifts later entries left, so i and size step back and the same
                // index is checked again. For example, with [A, A, B] and id A: i=0 removes the
                // first A, the second A moves to 0 and is removed, and then B is checked at 0 and
                // kept.
                for (int i = 0; i < size; i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean.getDeviceId().equals(deviceId)) {
                        removedChannelList.add(channelInfoBean);
                        channelList.remove(channelInfoBean);
                        size--;
                        i--;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置设备通道状态
     *
     * @param deviceId
     */
    public void resetChannelStatus(String deviceId) {
        synchronized (lock) {
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                // Device ids match case-insensitively here, unlike the case-sensitive archive and
                // lookup methods.
                if (channelInfoBean.getDeviceId().equalsIgnoreCase(deviceId)) {
                    KLog.i(true,"set state");
                    if (channelInfoBean.getVideoChlDetailInfoBean() != null) {
                        channelInfoBean.getVideoChlDetailInfoBean().setEnStatus(0);
                    }
                    channelInfoBean.setRealPlayUlStreamHandle(-1);
                    channelInfoBean.setPlayBackUlStreamHandle(-1);
                }
            }

            // Posted even when no channel matched.
            EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE,null));
        }
    }

    /**
     * 根据监控窗口的序号，获取通道对应的信息
     *
     * @param channels
     * @param idInGrid
     * @return
     */
    public ChannelInfoBean getChannelByGridId(List<ChannelInfoBean> channels, int idInGrid) {
        // Searches the list passed in, not channelList, and returns the first entry with that
        // idInGrid, or null.
        if (channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                ChannelInfoBean channelBean = channels.get(i);
                if (idInGrid == channelBean.idInGrid) {
                    return channelBean;
                }
            }
        }
        return null;
    }


    /**
     * 当前列表是否含有实体设备
     *
     * @param list
     * @return
     */
    public boolean containsNonDemoDevice(List<ChannelInfoBean> list) {
        // True as soon as any entry is not a demo device, although the loop still scans to the
        // end; an empty list gives false.
        boolean result = false;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (!list.get(i).isDemoDevice()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 移除该设备的所有通道信息
     *
     * @param deviceInfoBean
     */
    public void removeDeviceChannels(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            KLog.i(true,KLog.wrapKeyValue("deviceInfoBean",deviceInfoBean));
            synchronized (lock) {
                // Matches are gathered first and removed afterwards, so index shifts cannot skip
                // entries. Unlike archiveDeviceChannels, these channels are not archived, so
                // re-adding them starts with fresh cloud upgrade info.
                List<ChannelInfoBean> channelInfoBeans = new ArrayList<>();
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean.getDeviceId().equalsIgnoreCase(deviceInfoBean.getDeviceId())) {
                        channelInfoBeans.add(channelInfoBean);
                    }
                }

                for (int i = 0; i < channelInfoBeans.size(); i++) {
                    channelList.remove(channelInfoBeans.get(i));
                }
            }
        }

    }


    /**
     * 更新设备所有通道的信息，包括离线，在线,取流地址等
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
                        // Only channels whose getByDVRType() is 0 take their name from getN2();
                        // streams are updated for every matching channel.
                        if (channelInfoBean.getByDVRType() == 0) {
                            //设置通道的名称，集群设备不可以修改
                            channelInfoBean.getVideoChlDetailInfoBean().setSzChlName(deviceInfoBean.getN2());

                        }
                    }
                }
            }
        }
    }

}
