/*
 * Describes one recorded file by its begin time and end time, kept as text, and its file name.
 * Times arrive either as ready strings or as epoch seconds. The int constructor formats seconds
 * with the device's default locale. The timestamp getters turn the stored text back into numbers
 * through DateTimeUtil. Equality looks only at the begin-time text.
 */
package com.lanvitia.airimos.bean;

import com.elladex.ezviewer.utils.DateTimeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mBeginTime;
    private String mEndTime;
    private String mFileName;

    public RecordInfo() {

    }

    public RecordInfo(String beginTime, String endTime, String fileName) {
        mBeginTime = beginTime;
        mEndTime = endTime;
        mFileName = fileName;
    }

    /**
     * Seconds are widened to long before multiplying by 1000. A value of 2,000,000,000 seconds
     * therefore becomes 2,000,000,000,000 ms instead of wrapping as an int product would.
     */
    public RecordInfo(int beginTime, int endTime, String fileName) {

        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());

        Date begin = new Date(beginTime * 1000L);
        Date end = new Date(endTime * 1000L);

        mBeginTime = simp.format(begin);
        mEndTime = simp.format(end);
        mFileName = fileName;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public long getBeginTimestamp() {
        return DateTimeUtil.str2ts(getBeginTime());
    }

    public long getEndTimestamp() {
        return DateTimeUtil.str2ts(getEndTime());
    }

    @Override
    public boolean equals(Object o) {
        // Another RecordInfo with the same begin-time string counts as equal, whatever its end
        // time or file name. For anything else, Object's identity comparison decides.
        if ((o instanceof RecordInfo) && ((RecordInfo) o).mBeginTime.equals(this.mBeginTime)) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "RecordInfo [mBeginTime=" + mBeginTime + ", mEndTime=" + mEndTime + ", mFileName="
                + mFileName + "]";
    }


}
