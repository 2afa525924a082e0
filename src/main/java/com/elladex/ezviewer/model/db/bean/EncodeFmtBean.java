/*
 * Holds one stream's type, encoding and width and height, with plain getters and setters. It
 * carries no table annotations, so it is never stored by the ORM; every field reads 0 until set.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * Encoding of one stream of a channel, used to estimate the H.265 decoding memory. encodeFmt 1
 * marks H.265.
 */
public class EncodeFmtBean {
    private int streamType;
    private int encodeFmt;
    private int mWidth;
    private int mHeight;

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

    /**
     * Accessors keep the field's m prefix: getmWidth, setmWidth and the same for height.
     */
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

}
