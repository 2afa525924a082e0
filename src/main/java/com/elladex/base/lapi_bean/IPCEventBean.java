/*
 * One event's time, type, sub-type and channel, as plain numbers. Time is a long, so second counts
 * beyond the int range still fit.
 */
package com.elladex.base.lapi_bean;

/**
 * One event of /Event/LocalInfo; Time is in seconds.
 */
public class IPCEventBean {

    private long Time;
    private int Type;
    private int SubType;
    private int Channel;

    public long getTime() {
        return Time;
    }

    public int getType() {
        return Type;
    }

    public int getSubType() {
        return SubType;
    }

    public int getChannel() {
        return Channel;
    }
}
