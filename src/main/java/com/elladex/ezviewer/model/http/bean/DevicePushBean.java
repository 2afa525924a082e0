/*
 * A setter-only holder of six strings; unlike the other request holders, it can print its own
 * fields.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Alarm push switch ("AlarmSet") for device sn: push id mi, flag af.
 */
public class DevicePushBean {
    private String t;
    private String mi;
    private String sn;
    private String af;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    @Override
    public String toString() {
        // Lists all six fields in bracketed name=value form, as in DevicePushBean [t=..., mi=...,
        // ...], and an unset field prints as the text null.
        return "DevicePushBean [t=" + t +
                ", mi=" + mi +
                ", sn=" + sn +
                ", af=" + af +
                ", u=" + u +
                ", p=" + p +
                "]";
    }

}
