/*
 * Describes one video channel of a device, with its stored row fields and its live playback state.
 * Its identity is the deviceId plus the channel index read from the detail bean, and equals
 * compares exactly these two. Device-level facts such as login status, demo flag and DVR type are
 * looked up fresh through DeviceManager by deviceId each time, not cached here. setRealPlayStream
 * remembers the previous stream and sets a changed flag whenever the value actually differs.
 */
package com.fenrora.airplayer.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.CloudUpgradeInfoBean;
import com.lanvitia.app.state.DeviceManager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 通道信息
 *
 */
@Table(name = "Channel")
public class ChannelInfoBean implements Serializable {
    /**
     * Passed to KLog to enable this class's logging.
     */
    private static final boolean debug = true;
    @Column(name = "id")
    @Id
    public int id;
    /**
     * The real-play handle is stored under the column name ulStreamHandle.
     */
    @Column(name = "ulStreamHandle")
    public int realPlayUlStreamHandle = -1;
    @Column(name = "playBackUlStreamHandle")
    public int playBackUlStreamHandle = -1;
    public String deviceId;
    public int realPlayStream = 2;
    public int playBackStream = 2;
    public int gridsize = 2;
    public int idInGrid = -1;
    public boolean isFavorate = false;
    /**
     * A zero-length array that carries no data, only its identity; getLock returns it.
     */
    private byte[] lock = new byte[0];
    /**
     * Kept as a fallback for getChannelDVRType when the device cannot be found.
     */
    public int byDVRType = -1;
    // 是否在录像
    public boolean isRecoding = false;
    // 是否在说话
    public boolean isSpeaking = false;
    // 是否使用了数字变焦
    public boolean isUseZoom = false;
    public boolean isMaliuOpen = false;

    //录像时间,初始化为-1,避免为0的情况
    public long mRecordTime = -1;
    public String mRecordPath = "";

    //上一次的码流
    private int lastRealPlayStream = 2;
    //是否变过码流了
    private boolean hasChangeStream = false;
    //保存上一次异常的状态
    private int lastError = -1;

    //这个用来标识空置状态
    private boolean isEmpty = false;

    //是否被选中
    public boolean isChecked;

    //通道的详细信息，不存入数据库
    private VideoChlDetailInfoBean videoChlDetailInfoBean;

    public CloudUpgradeInfoBean cloudUpgradeInfoBean;

    public ChannelInfoBean() {
        this.idInGrid = -1;
        // The detail and cloud-upgrade beans always exist after construction, so getChannel can
        // read the index unless a null detail bean is set later.
        videoChlDetailInfoBean = new VideoChlDetailInfoBean();
        cloudUpgradeInfoBean = new CloudUpgradeInfoBean();
    }

    public int getPlayBackUlStreamHandle() {
        return playBackUlStreamHandle;
    }

    public void setPlayBackUlStreamHandle(int playBackUlStreamHandle) {
        this.playBackUlStreamHandle = playBackUlStreamHandle;
    }

    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public byte[] getLock() {
        return lock;
    }

    public boolean isFavorate() {
        return isFavorate;
    }

    public void setFavorate(boolean isFavorate) {
        this.isFavorate = isFavorate;
    }

    public int getIdInGrid() {
        return idInGrid;
    }

    public void setIdInGrid(int idInGrid) {
        this.idInGrid = idInGrid;
    }

    public int getGridsize() {
        return gridsize;
    }

    public void setGridsize(int gridsize) {
        this.gridsize = gridsize;
    }

    public VideoChlDetailInfoBean getVideoChlDetailInfoBean() {
        return videoChlDetailInfoBean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setVideoChlDetailInfoBean(VideoChlDetailInfoBean videoChlDetailInfoBean) {
        this.videoChlDetailInfoBean = videoChlDetailInfoBean;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The channel index lives in the detail bean, not in a field here.
     */
    public int getChannel() {
        return getVideoChlDetailInfoBean().getDwChlIndex();
    }

    public int getRealPlayUlStreamHandle() {
        return realPlayUlStreamHandle;
    }

    public void setRealPlayUlStreamHandle(int realPlayUlStreamHandle) {
        this.realPlayUlStreamHandle = realPlayUlStreamHandle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastRealPlayStream() {
        return lastRealPlayStream;
    }

    public boolean isHasChangeStream() {
        return hasChangeStream;
    }

    public void setHasChangeStream(boolean hasChangeStream) {
        this.hasChangeStream = hasChangeStream;
    }

    public int getRealPlayStream() {
        return realPlayStream;
    }

    /**
     * Example: realPlayStream 2 set to 1 makes lastRealPlayStream 2 and hasChangeStream true.
     * Setting 1 again changes nothing. Only setHasChangeStream clears the flag.
     */
    public void setRealPlayStream(int realPlayStream) {
        //先保存上一次码流
        if (this.realPlayStream != realPlayStream) {
            this.lastRealPlayStream = this.realPlayStream;
            this.hasChangeStream = true;
        }

        this.realPlayStream = realPlayStream;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public int getPlayBackStream() {
        return playBackStream;
    }

    public void setPlayBackStream(int playBackStream) {
        this.playBackStream = playBackStream;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the other bean's deviceId matches this one ignoring case and the channel
        // indexes match. A null deviceId on the other bean, or any mismatch, falls back to
        // identity comparison.
        if (o instanceof ChannelInfoBean) {
            ChannelInfoBean channelInfoBean = (ChannelInfoBean) o;
            if (channelInfoBean.deviceId != null && channelInfoBean.deviceId.equalsIgnoreCase(deviceId)
                    && channelInfoBean.getChannel() == getChannel()) {
                return true;
            }
        }

        return super.equals(o);
    }

    @Override
    public String toString() {
        return "ChannelInfoBean [id=" + id + ", realPlayUlStreamHandle="
                + realPlayUlStreamHandle + ", playBackUlStreamHandle=" + playBackUlStreamHandle
                + ", deviceId=" + deviceId + ", realPlayStream=" + realPlayStream
                + ", playBackStream=" + playBackStream + ", gridsize="
                + gridsize + ", idInGrid=" + idInGrid + ", isFavorate=" + isFavorate + ", lock="
                + Arrays.toString(lock) + ", isRecoding=" + isRecoding + ", isSpeaking="
                + isSpeaking + ", isUseZoom=" + isUseZoom + ", isMaliuOpen=" + isMaliuOpen
                + ", videoChlDetailInfoBean=" + videoChlDetailInfoBean + ", isChecked=" + isChecked
                + "]";
    }

    //判断是否是体验设备
    public boolean isDemoDevice() {
        // False when no registered device has this id; the miss is only logged.
        boolean isDemo = false;
        DeviceInfoBean infoBean = DeviceManager.getInstance().findDeviceById(deviceId);
        if (null != infoBean) {
            isDemo = infoBean.isDemoDevice();
        } else {
            KLog.i(debug, "canot find deviceid");
        }
        return isDemo;
    }

    //是否是体验设备，是否登录上去了
    public int isLoginDemoDevice() {
        // Returns 0 for a non-demo device, 3 for a demo device with login status 1, and 2 for a
        // demo device with any other status. The device is looked up a second time here.
        if (isDemoDevice()) {
            DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceId);
            if (deviceInfoBean.getmLoginStatus() == 1) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    public boolean isLogin() {
        DeviceInfoBean deviceInfoBean = getDeviceInfoBean();
        // Any non-zero status counts as logged in; an unknown device counts as not logged in.
        return deviceInfoBean != null && deviceInfoBean.getmLoginStatus() != 0;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return DeviceManager.getInstance().findDeviceById(getDeviceId());
    }

    public int getChannelDVRType() {
        DeviceInfoBean deviceInfoBean = getDeviceInfoBean();
        // Prefers the device's current DVR type, and falls back to this channel's own byDVRType
        // (default -1) when the device is not registered.
        return deviceInfoBean != null ? deviceInfoBean.getByDVRType() : getByDVRType();
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

}
