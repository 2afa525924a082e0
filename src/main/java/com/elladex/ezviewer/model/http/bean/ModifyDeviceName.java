/*
 * A setter-only holder of seven strings that carries both n and sn for the device; each stays null
 * until set.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Device remark name change: device n and sn, new remark name n2.
 */
public class ModifyDeviceName {
    private String t;
    private String cf;
    private String n;
    private String n2;
    private String sn;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setN(String n) {
        this.n = n;
    }

    /**
     * The new remark is stored as given; no length or empty check is made here.
     */
    public void setN2(String n2) {
        this.n2 = n2;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
