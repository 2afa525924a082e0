/*
 * Groups the settings for one stream: a PixelBean with width and height, a frame rate and a
 * BitRateBean, plus enable, type and encode-format values. The nested beans are held by reference,
 * so changing one of them after it is passed in also changes what this bean reports.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.utils.KLog;

public class CustomStreamBean {
    private PixelBean mPixelBean;
    private int mFrameRate;
    private BitRateBean mBitRateBean;

    private boolean isStreamEnable;
    private int streamType;
    private int encodeFmt;

    /**
     * Leaves both nested beans null, and toString reads both, so they must be set before it is
     * called.
     */
    public CustomStreamBean(){
        super();
    }

    /**
     * Sets only the three given values; the enable flag stays false and streamType and encodeFmt
     * stay 0.
     */
    public CustomStreamBean(PixelBean pixelBean,int framerate,BitRateBean bitRateBean){
        super();
        this.mPixelBean = pixelBean;
        this.mFrameRate = framerate;
        this.mBitRateBean = bitRateBean;
    }

    public BitRateBean getmBitRateBean() {
        return mBitRateBean;
    }

    public void setmBitRateBean(BitRateBean mBitRateBean) {
        this.mBitRateBean = mBitRateBean;
    }

    public PixelBean getmPixelBean() {
        return mPixelBean;
    }

    public void setmPixelBean(PixelBean mPixelBean) {
        this.mPixelBean = mPixelBean;
    }

    public int getmFrameRate() {
        return mFrameRate;
    }

    public void setmFrameRate(int mFrameRate) {
        this.mFrameRate = mFrameRate;
    }

    public boolean isStreamEnable() {
        return isStreamEnable;
    }

    /**
     * The setter is named setIsStreamEnable while the getter is isStreamEnable.
     */
    public void setIsStreamEnable(boolean streamEnable) {
        isStreamEnable = streamEnable;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getEncodeFmt() {
        return encodeFmt;
    }

    public void setEncodeFmt(int encodeFmt) {
        this.encodeFmt = encodeFmt;
    }

    @Override
    public String toString() {
        // Concatenates the frame rate, the nested beans' own toString text and two more KLog
        // pairs; encodeFmt is not included.
        StringBuilder sb = new StringBuilder();
        sb.append(KLog.wrapKeyValue("mFrameRate", mFrameRate));
        sb.append(mPixelBean.toString());
        sb.append(mBitRateBean.toString());
        sb.append(KLog.wrapKeyValue("isStreamEnable", isStreamEnable));
        sb.append(KLog.wrapKeyValue("streamType", streamType));
        return sb.toString();
    }
}
