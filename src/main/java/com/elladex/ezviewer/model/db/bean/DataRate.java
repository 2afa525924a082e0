/*
 * Carries six byte counts, for wifi and for mobile networks, each for the current day, the month
 * and in total. Plain getters and setters only; any count never set reads as 0.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * 流量统计结果：wifi与移动网络的当日、当月及累计流量（字节）
 */
public class DataRate {
    private long wifiDay;
    private long wifiMon;
    private long wifiTotal;
    private long mobDay;
    private long mobMon;
    /**
     * Named mobToal and read through getMobToal and setMobToal.
     */
    private long mobToal;

    public long getWifiDay() {
        return wifiDay;
    }

    public void setWifiDay(long wifiDay) {
        this.wifiDay = wifiDay;
    }

    public long getWifiMon() {
        return wifiMon;
    }

    public void setWifiMon(long wifiMon) {
        this.wifiMon = wifiMon;
    }

    public long getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(long wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public long getMobDay() {
        return mobDay;
    }

    public void setMobDay(long mobDay) {
        this.mobDay = mobDay;
    }

    public long getMobMon() {
        return mobMon;
    }

    public void setMobMon(long mobMon) {
        this.mobMon = mobMon;
    }

    public long getMobToal() {
        return mobToal;
    }

    public void setMobToal(long mobToal) {
        this.mobToal = mobToal;
    }

}
