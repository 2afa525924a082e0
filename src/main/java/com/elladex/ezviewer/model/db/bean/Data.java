/*
 * Maps one traffic record to the Data table through the Column annotations. The six-value
 * constructor sets every column but id, which stays 0; the empty constructor leaves every column
 * at 0. day and month hold digits in yyyyMMdd and yyyyMM order read as numbers, so a later day or
 * month is always the larger number.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 流量统计记录：一次统计时的累计流量及本次新增的wifi/移动流量
 */
@Table(name = "Data")
public class Data implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    /**
     * Which case of TrafficStatisticsUtil.initdata wrote the row (1 to 6).
     */
    @Column(name = "type")
    public int type;
    @Column(name = "total")
    public long total;// 本次统计时的累计流量
    @Column(name = "wifi_data")
    public long wifi_data;
    @Column(name = "mob_data")
    public long mob_data;
    @Column(name = "day")
    public long day;// yyyyMMdd
    @Column(name = "month")
    public long month;// yyyyMM

    /**
     * Leaves every column at 0.
     */
    public Data() {
    }

    /**
     * Takes no id; id stays 0.
     */
    public Data(int type, long total, long wifi_data, long mob_data, long day, long month) {
        this.type = type;
        this.total = total;
        this.wifi_data = wifi_data;
        this.mob_data = mob_data;
        this.day = day;
        this.month = month;
    }

    public long getTotal() {
        return total;
    }

    public long getWifi_data() {
        return wifi_data;
    }

    public long getMob_data() {
        return mob_data;
    }

    @Override
    public String toString() {
        return "Data [id=" + id + ", type=" + type + ", total=" + total + ", wifi_data=" + wifi_data
                + ", mob_data=" + mob_data + ", day=" + day + ", month=" + month + "]";
    }

}
