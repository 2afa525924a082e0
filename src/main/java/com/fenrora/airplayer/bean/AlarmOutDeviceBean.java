/*
 * Pairs a device or channel entry with its alarm outputs. Both are set in the constructor and
 * returned as they are.
 */
package com.fenrora.airplayer.bean;

import java.util.ArrayList;

/**
 * 一组告警输出：设备本身或一个通道，及其下的告警输出
 */
public class AlarmOutDeviceBean {
    private ChannelInfoBean channelInfoBean;
    private ArrayList<AlarmOutBean> alarmOutBeans;

    public AlarmOutDeviceBean(ChannelInfoBean channelInfoBean, ArrayList<AlarmOutBean> alarmOutBeans) {
        this.channelInfoBean = channelInfoBean;
        this.alarmOutBeans = alarmOutBeans;
    }

    public ChannelInfoBean getChannelInfoBean() {
        return channelInfoBean;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show through this bean.
     */
    public ArrayList<AlarmOutBean> getAlarmOutBeans() {
        return alarmOutBeans;
    }
}
