/*
 * A setter-only holder of five strings. Nothing checks that date really has the yyyyMMdd shape, so
 * the caller must format it.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Device temporary password request ("Getdevpwd"): date yyyyMMdd, serial number pc.
 */
public class TempPasswordRequestBean {
    private String t;
    private String date;
    private String pc;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
