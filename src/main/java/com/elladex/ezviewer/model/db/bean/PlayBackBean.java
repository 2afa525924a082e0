/*
 * Keeps a playback snapshot in one object with no setters: the record list, three times and the
 * channel are all fixed by the constructor. The getters return the stored list itself, not a copy,
 * so changes made through getmRecordBeans alter the saved state.
 */
package com.elladex.ezviewer.model.db.bean;

import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.airimos.bean.RecordBean;

import java.util.ArrayList;

/**
 * The playback state kept while the playback page is paused: the found records, the ruler times
 * (seconds) and the channel played back.
 */
public class PlayBackBean {
    private ArrayList<RecordBean> mRecordBeans;
    private long mNowdate8L;
    private long mNowdate;
    private long mNowdate8R;
    private ChannelInfoBean mPlaybackchannel;

    /**
     * Nothing saved yet: no records, times -1 (nothing to search) and no channel, as when no bean
     * exists.
     */
    public PlayBackBean() {
        this(new ArrayList<RecordBean>(), -1, -1, -1, null);
    }

    /**
     * Stores the given list as is, so a caller that keeps changing its list changes the saved one
     * too.
     */
    public PlayBackBean(ArrayList<RecordBean> mRecordBeans, long mNowdate8L, long mNowdate,
                        long mNowdate8R, ChannelInfoBean mPlaybackchannel) {
        this.mRecordBeans = mRecordBeans;
        this.mNowdate8L = mNowdate8L;
        this.mNowdate = mNowdate;
        this.mNowdate8R = mNowdate8R;
        this.mPlaybackchannel = mPlaybackchannel;
    }

    public ArrayList<RecordBean> getmRecordBeans() {
        return mRecordBeans;
    }

    public long getmNowdate8L() {
        return mNowdate8L;
    }

    public long getmNowdate() {
        return mNowdate;
    }

    public long getmNowdate8R() {
        return mNowdate8R;
    }

    public ChannelInfoBean getmPlaybackchannel() {
        return mPlaybackchannel;
    }

}
