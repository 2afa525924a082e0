/*
 * A setter-only holder of eight strings. Every value, including the deadline sdt, is a plain
 * string with no format check, and each stays null until set.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Share request ("ShareSet"): device n, sharer sd, share targets st, deadline sdt, rights du.
 */
public class SharedDevice {
    private String t;
    private String n;
    private String sd;
    private String st;
    private String sdt;
    private String du;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    /**
     * A single string; how several targets are joined into it is up to the caller.
     */
    public void setSt(String st) {
        this.st = st;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
