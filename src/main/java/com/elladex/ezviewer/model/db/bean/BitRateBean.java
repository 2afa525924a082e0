/*
 * Pairs a display string with an integer bit rate and writes both out through KLog in toString.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.utils.KLog;

public class BitRateBean {
    /**
     * Nothing links this string to mBitRate; each setter changes only its own field, so the two
     * can disagree.
     */
    private String mBitRateString;
    private int mBitRate;

    public BitRateBean(){}

    public BitRateBean(String mBitRateString,int mBitRate){
        this.mBitRateString = mBitRateString;
        this.mBitRate  = mBitRate;
    }

    public String getmBitRateString() {
        return mBitRateString;
    }

    public void setmBitRateString(String mBitRateString) {
        this.mBitRateString = mBitRateString;
    }

    public int getmBitRate() {
        return mBitRate;
    }

    public void setmBitRate(int mBitRate) {
        this.mBitRate = mBitRate;
    }

    @Override
    public String toString() {
        // Builds the text from two KLog.wrapKeyValue calls, the string field first and then the
        // integer.
        StringBuilder sb = new StringBuilder();
        sb.append((KLog.wrapKeyValue("mBitRateString", mBitRateString)));
        sb.append((KLog.wrapKeyValue("mBitRate", mBitRate)));
        return sb.toString();
    }
}
