/*
 * Value holder for one alarm event: the constructor sets five public fields once, and toString
 * prints them all.
 */
package com.fenrora.airplayer.bean;

/**
 * 设备上报的告警（nativeNotifyAlarm）
 */
public class AlarmBean {
    public int enType;
    public int lUserID;
    public int iChannel;
    public long lAlarmTime;
    public int iState;

    public AlarmBean(int enType, int lUserID, int iChannel, long lAlarmTime, int iState) {
        this.enType = enType;
        this.lUserID = lUserID;
        this.iChannel = iChannel;
        this.lAlarmTime = lAlarmTime;
        this.iState = iState;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, for logging.
        return "AlarmBean{" +
                "enType=" + enType +
                ", lUserID=" + lUserID +
                ", iChannel=" + iChannel +
                ", lAlarmTime=" + lAlarmTime +
                ", iState=" + iState +
                '}';
    }
}
