/*
 * Holds one recording segment as a begin time and an end time in epoch seconds, plus a channel
 * number. Segments sort by begin time. The two string getters multiply by 1000 before formatting
 * because the formatter is given milliseconds.
 */
package com.lanvitia.airimos.bean;

import com.elladex.base.utils.AbDateUtil;

public class RecordBean implements Comparable<RecordBean> {

    private long lBeginTime;
    private long lEndTime;

    private int chlId;

    public long getlBeginTime() {
        return lBeginTime;
    }

    public String getlBeginTimeString () {
        return AbDateUtil.getStringByFormat(lBeginTime * 1000, AbDateUtil.dateFormatYMDHM1);
    }

    public void setlBeginTime(long lBeginTime) {
        this.lBeginTime = lBeginTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public String getlEndTimeString () {
        return AbDateUtil.getStringByFormat(lEndTime * 1000, AbDateUtil.dateFormatYMDHM1);
    }

    public void setlEndTime(long lEndTime) {
        this.lEndTime = lEndTime;
    }

    public int getChlId() {
        return chlId;
    }

    public void setChlId(int chlId) {
        this.chlId = chlId;
    }


    @Override
    public String toString() {
        return "RecordBean{" +
                "lBeginTime=" + lBeginTime +
                ", lEndTime=" + lEndTime +
                ", chlId=" + chlId +
                '}';
    }

    public RecordBean() {
    }

    public RecordBean(long lBeginTime, long lEndTime, int chlId) {
        this.lBeginTime = lBeginTime;
        this.lEndTime = lEndTime;
        this.chlId = chlId;
    }

    @Override
    public int compareTo(RecordBean recordBean) {
        // Orders by begin time. A segment starting at 100 compared with one starting at 160 gives
        // -60, so the earlier segment sorts first.
        return (int) (this.lBeginTime - recordBean.getlBeginTime());
    }
}
