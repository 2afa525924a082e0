/*
 * Value holder for one alarm log query result: the constructor fills eight public fields once, and
 * toString prints them all.
 */
package com.fenrora.airplayer.bean;

import com.elladex.base.utils.dateTime.DateTimeBean;

/**
 * 一条告警日志查询结果（nativeNotifyQueryAlarm）
 */
public class NETDEVOptLogInfoBean {
    public int lUserID;
    /**
     * The start time is kept as a string, while the end time is a DateTimeBean.
     */
    public String sTime;
    public DateTimeBean endTime;
    public int enMainType;
    public int enSubType;
    public int iPartitionNumber;
    /**
     * iAttribute holds a String, not an int.
     */
    public String iAttribute;
    public String sParam;

    public NETDEVOptLogInfoBean(int lUserID, String sTime, DateTimeBean endTime, int enMainType,
                                int enSubType, int iPartitionNumber, String iAttribute, String sParam) {
        this.lUserID = lUserID;
        this.sTime = sTime;
        this.endTime = endTime;
        this.enMainType = enMainType;
        this.enSubType = enSubType;
        this.iPartitionNumber = iPartitionNumber;
        this.iAttribute = iAttribute;
        this.sParam = sParam;
    }

    @Override
    public String toString() {
        // Concatenates every field; endTime prints through DateTimeBean's own toString.
        return "NETDEVOptLogInfoBean{" +
                "lUserID=" + lUserID +
                ", sTime=" + sTime +
                ", endTime=" + endTime +
                ", enMainType=" + enMainType +
                ", enSubType=" + enSubType +
                ", iPartitionNumber=" + iPartitionNumber +
                ", iAttribute=" + iAttribute +
                ", sParam=" + sParam +
                '}';
    }
}
