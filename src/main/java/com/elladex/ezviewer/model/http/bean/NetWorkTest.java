/*
 * One class serves both directions. The request fields, t through p, have setters, while the
 * answer fields url, tid, sizeper and delay have only getters and so stay null unless filled from
 * the answer. Only sn has both a getter and a setter.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Network test request ("nettest") and its answers: test url and id tid, upload ratio sizeper, delay.
 */
public class NetWorkTest {
    private String t;
    private String sn;
    private String TT;
    private String size;
    private String num;
    private String duration;
    private String u;
    private String p;
    private String url;
    private String tid;
    private String sizeper;
    private String delay;

    public void setT(String t) {
        this.t = t;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The setter keeps the upper-case name TT to match the field.
     */
    public void setTT(String TT) {
        this.TT = TT;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getUrl() {
        return url;
    }

    public String getTid() {
        return tid;
    }

    public String getSizeper() {
        return sizeper;
    }

    /**
     * All answer values are kept as strings, so any number in them must be parsed by the caller.
     */
    public String getDelay() {
        return delay;
    }

}
