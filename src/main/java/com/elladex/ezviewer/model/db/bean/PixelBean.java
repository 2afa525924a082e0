/*
 * Describes a pixel setting as a label string plus width and height, with a KLog-based toString
 * that CustomStreamBean includes in its own text.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.utils.KLog;

public class PixelBean {
    /**
     * The label is not derived from mWidth and mHeight; each setter changes only its own field, so
     * the values can disagree.
     */
    private String mPixel;
    private int mWidth;
    private int mHeight;

    public PixelBean(){}

    public PixelBean(String pixel,int width,int height){
        this.mPixel = pixel;
        this.mWidth = width;
        this.mHeight = height;
    }

    public String getmPixel() {
        return mPixel;
    }

    public void setmPixel(String mPixel) {
        this.mPixel = mPixel;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    @Override
    public String toString() {
        // Appends mPixel, mWidth and mHeight in that order, each through KLog.wrapKeyValue.
        StringBuilder sb = new StringBuilder();
        sb.append(KLog.wrapKeyValue("mPixel", mPixel));
        sb.append(KLog.wrapKeyValue("mWidth", mWidth));
        sb.append(KLog.wrapKeyValue("mHeight", mHeight));
        return sb.toString();
    }
}
