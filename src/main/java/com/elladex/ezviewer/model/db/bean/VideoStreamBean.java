/*
 * Holds one channel's frame rate in a public field, which can be written directly and read back
 * through getmFrameRate.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * Video stream settings of a channel; the native GetStreamCfg fills mFrameRate.
 */
public class VideoStreamBean {
    public int mFrameRate;

    public VideoStreamBean() {
    }

    public int getmFrameRate() {
        return mFrameRate;
    }

}
