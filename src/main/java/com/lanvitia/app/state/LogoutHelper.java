/*
 * Ends a user session. logout stops live and playback streams, clears the grid and playback state,
 * deletes the local cloud-device and alarm-push tables, and then removes the stored login
 * preferences. Streams are stopped first because stopPlaying reads the grid's channel list and the
 * playback bean, and clearCaches then discards them. clearDeviceCache and resetPushSettings are
 * separate public steps that logout does not call.
 */
package com.lanvitia.app.state;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.db.bean.PlayBackBean;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LogoutHelper {

    public void logout(Context context) {
	    // Must come before clearCaches, which empties the lists this step reads.
	    stopPlaying();  //停止播放

        clearCaches();  //清空临时缓存

        deleteCloudDevices(context);//清除本地云设备表数据

        deleteAlarmPushRecords(context);//清除推送信息数据

        clearUserPrefs(context);//清除SharedPreference

	}

    private void clearCaches() {
        ChannelGridManager.getInstance().clearChannels();
        PlayBackChannel.getInstance().clearInstance();
    }

	public void stopPlaying() {
		// Type 0 stops the live grid channels. Type 1 stops the single playback channel, wrapped
		// in a one-element list.
		stopChannels(0, ChannelGridManager.getInstance().getChannelList());
        PlayBackBean playBackBean = PlayBackChannel.getInstance().getPlayBackBean();

        if (playBackBean != null) {
            ChannelInfoBean channelInfoBean = playBackBean.getmPlaybackchannel();
            if (channelInfoBean != null) {
                List<ChannelInfoBean> channelList = new ArrayList<>();
                channelList.add(channelInfoBean);
                stopChannels(1, channelList);   //录像回放
            }
        }
    }

    /**
     * Skips null channels, channels without a device, and channels whose device login status is
     * not 1. Type 0 always calls stopEx and then sets the real-play handle to -1. Type 1 stops
     * only when a playback handle is set, that is, not -1. Any other type does nothing. A new
     * PlayerWrapper is created on each call.
     */
    private static void stopChannels(int type, List<ChannelInfoBean> listChannels){
        PlayerWrapper mHikPlayerWrapper = new PlayerWrapper();
        if (listChannels == null) {
            return;
        }

        for (int i = 0; i < listChannels.size(); i++) {
            ChannelInfoBean channelInfoBean = listChannels.get(i);
            if(channelInfoBean == null
                    || channelInfoBean.getDeviceInfoBean() == null
                    || channelInfoBean.getDeviceInfoBean().getmLoginStatus() != 1) {
                continue;
            }

            switch(type){
            case 0:
                mHikPlayerWrapper.stopEx(channelInfoBean);
                channelInfoBean.setRealPlayUlStreamHandle(-1);
                break;
            case 1:
                int playHandle = channelInfoBean.getPlayBackUlStreamHandle();
                if(playHandle != -1) {
                    mHikPlayerWrapper.stopPlayBackEx(playHandle, channelInfoBean);
                    channelInfoBean.setPlayBackUlStreamHandle(-1);
                }

                break;
            default:
                break;
            }
        }
    }

    public void clearDeviceCache() {
        DeviceManager.getInstance().logoutCloudDevices();
    }

    /**
     * 用户登录信息都在SharedPreference里，登出需要删除
     */
    public void clearUserPrefs(Context context) {
        // The crash-report user id is reset only when the userExp preference is true, which is
        // also the default if it was never stored.
        SharedXmlUtil.getInstance(context).write("islogin", false);
        SharedXmlUtil.getInstance(context).delete("name");
        if(SharedXmlUtil.getInstance(context).read("userExp", true))
            CrashReport.setUserId("unknown");
        SharedXmlUtil.getInstance(context).delete("mobilephone");
        SharedXmlUtil.getInstance(context).delete("password");
        SharedXmlUtil.getInstance(context).delete("passwordAfterMD5");
        SharedXmlUtil.getInstance(context).delete("uid");
    }

    /**
     * 清除本地云设备表数据
     */
    public void deleteCloudDevices(Context context) {
        LocalDataModel.getInstance(context).deleteAllCloudDevice();
    }

    /**
     * 清除消息推送记录数据
     */
    public void deleteAlarmPushRecords(Context context) {
        LocalDataModel.getInstance(context).deleteAlarmPushDB();
    }

    /**
     * 重置推送设置(推送时段及设备和通知开关)
     */
    public void resetPushSettings(Context context) {
        // 清空JPush推送时段
        HashSet<Integer> set = new HashSet<>();
        // Passes an empty weekday set with hours 0 to 23.
        JPushInterface.setPushTime(CustomApplication.getInstance(), set, 0, 23);
        // 清空JPush所有通知
        JPushInterface.clearAllNotifications(CustomApplication.getInstance());
        // 关闭服务端设备和通知推送
        AlarmPushPresenter.getInstance(context).receiveDeviceAlarmSet(false);
        AlarmPushPresenter.getInstance(context).terminalInformationSet(false, false, true);
    }
}
