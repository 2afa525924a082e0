/*
 * A setter-only request holder of seven strings and one boolean; nothing here reads the values
 * back.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Share QR code create request ("CreateQRCode"); cover replaces an existing code.
 */
public class CreateQRCodeBean {
    private String t;
    private String n;
    private String sd;
    private String sdt;
    private String du;
    private String cp;
    private String u;
    private String p;
    /**
     * Because it is a primitive, it defaults to false when setCover is never called, while the
     * string fields stay null.
     */
    private boolean cover;

    public void setT(String t) {
        this.t = t;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

}
