/*
 * Groups a DeviceInfoBean with either a list of channels or a single channel, along with an id
 * pair, a name, a description, a length and the flags isDevice, isFavor and isOrg. Which of these
 * are filled depends on the constructor used. Anything a constructor leaves out stays null, false
 * or 0 until a setter fills it. Nothing is validated or copied; objects passed in are kept by
 * reference.
 */
package com.fenrora.airplayer.bean;

import java.util.List;

public class DeviceBean {

    /**
     * Package-private, so other classes in this package can reach these three fields directly.
     */
    DeviceInfoBean deviceInfoBean;
    List<ChannelInfoBean> channelInfoBeans;
    ChannelInfoBean channelInfoBean;
    private int mId;
    private int pId;
    private String name;
    private String desc;
    private long length;
    private boolean isDevice;
    private boolean isFavor;
    private boolean isOrg;

    public ChannelInfoBean getChannelInfoBean() {
        return channelInfoBean;
    }

    public void setChannelInfoBean(ChannelInfoBean channelInfoBean) {
        this.channelInfoBean = channelInfoBean;
    }


    public boolean isFavor() {
        return isFavor;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isOrg() {
        return isOrg;
    }

    public void setIsOrg(boolean isOrg) {
        this.isOrg = isOrg;
    }

    public boolean isDevice() {
        return isDevice;
    }

    public void setDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    /**
     * Sets only the ids and the name; the device, channels and flags stay unset.
     */
    public DeviceBean(int mId, int pId, String name) {
        this.mId = mId;
        this.pId = pId;
        this.name = name;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here.
     */
    public DeviceBean(int mId, int pId, String name, DeviceInfoBean deviceInfoBean, List<ChannelInfoBean> channelInfoBeans,
                      boolean isFavor, boolean isOrg, boolean isDevice) {
        this.mId = mId;
        this.pId = pId;
        this.name = name;
        this.deviceInfoBean = deviceInfoBean;
        this.channelInfoBeans = channelInfoBeans;
        this.isFavor = isFavor;
        this.isOrg = isOrg;
        this.isDevice = isDevice;
    }

    /**
     * Holds one channel instead of a list: channelInfoBeans stays null, and isFavor and isOrg stay
     * false.
     */
    public DeviceBean(int mId, int pId, String name, DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean,
                      boolean isDevice) {
        this.mId = mId;
        this.pId = pId;
        this.name = name;
        this.deviceInfoBean = deviceInfoBean;
        this.channelInfoBean = channelInfoBean;
        this.isDevice = isDevice;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }


    /**
     * Sets only the device and its channel list; the name stays null and both ids stay 0.
     */
    public DeviceBean(DeviceInfoBean deviceInfoBean,
                      List<ChannelInfoBean> channelInfoBeans) {
        this.deviceInfoBean = deviceInfoBean;
        this.channelInfoBeans = channelInfoBeans;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public List<ChannelInfoBean> getChannelInfoBeans() {
        return channelInfoBeans;
    }

    public void setChannelInfoBeans(List<ChannelInfoBean> channelInfoBeans) {
        this.channelInfoBeans = channelInfoBeans;
    }

    @Override
    public String toString() {
        // desc, length and the three flags are left out of this text.
        return "DeviceBean [deviceInfoBean=" + deviceInfoBean
                + ", channelInfoBeans=" + channelInfoBeans
                + ", channelInfoBean = " + channelInfoBean
                + ", mId = " + mId + ", pId = " + pId
                + ", name=" + name + "]";
    }
}
