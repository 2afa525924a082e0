/*
 * Holds the one PlayBackBean for the current playback session, created empty by the constructor,
 * and answers which device it plays back. getDemoDeviceId and isPlayingDevice read the bean's
 * playback channel. clearOnDeviceLogout, clear2 and clearInstance set the bean to null, after
 * which those two give null and false until setPlayBackBean supplies a new bean.
 */
package com.lanvitia.app.state;

import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.PlayBackBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

public class PlayBackChannel {
    private static PlayBackChannel instance;
    private static byte[] lock = new byte[0];
    private PlayBackBean playBackBean;

    /**
     * Created lazily on the first call, without taking the lock.
     */
    public static PlayBackChannel getInstance() {

        if (instance == null) {
            instance = new PlayBackChannel();
        }
        return instance;
    }

    public PlayBackChannel() {
        playBackBean = new PlayBackBean();
        KLog.i(true,"PlayBackChannel()");
    }

    public PlayBackBean getPlayBackBean() {
        return playBackBean;
    }

    public void setPlayBackBean(PlayBackBean playBackBean) {
        this.playBackBean = playBackBean;
    }

    /**
     * Gives the playback channel's device id only when that channel is a demo device; a null bean,
     * a null channel or a real device all give null.
     */
    public String getDemoDeviceId() {
        String result = null;
        if (playBackBean != null) {
            ChannelInfoBean channelInfoBean = playBackBean.getmPlaybackchannel();
            if (channelInfoBean != null) {
                if (channelInfoBean.isDemoDevice()) {
                    result = channelInfoBean.getDeviceId();
                }
            }
        }
        return result;
    }

    /**
     * 设备注销的时候，清理播放数据
     *
     * @param deviceInfoBean
     */
    public void clearOnDeviceLogout(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            if (playBackBean != null) {
                if (playBackBean.getmPlaybackchannel() != null) {
                    // Device ids match case-insensitively; logging out a different device leaves
                    // the bean in place.
                    if (deviceInfoBean.getDeviceId().equalsIgnoreCase(playBackBean.getmPlaybackchannel().getDeviceId())) {
                        KLog.i(true,KLog.wrapKeyValue("deviceInfoBean",deviceInfoBean));
                        playBackBean = null;
                    }
                }
            }
        }
    }

    /**
     * A null id, bean or playback channel gives false.
     */
    public boolean isPlayingDevice(String deviceId) {
        boolean playing = false;
        if (deviceId != null) {
            if (playBackBean != null) {
                if (playBackBean.getmPlaybackchannel() != null) {
                    if (deviceId.equalsIgnoreCase(playBackBean.getmPlaybackchannel().getDeviceId())) {
                        playing = true;
                    }
                }
            }
        }

        return playing;
    }

    public void clear2() {
        KLog.i(true,"clear()");
        playBackBean = null;
    }

    //未实现
    public void onDeviceUpdate(DeviceInfoBean deviceInfoBean) {

    }

    /**
     * 清理实例化数据
     */
    public void clearInstance(){
        // Clears the bean of the static instance, which need not be the object this is called on;
        // the instance itself stays.
        if(instance!=null){
            instance.clear2();
        }
    }
}
