/*
 * A setter-only holder of five strings that, unlike most requests here, has no cf field; unset
 * fields stay null, and nothing in the class reads them back.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Share by QR code ("ShareSetAPP"): code id qrid and its password MD5 cp.
 */
public class ConfirmQRCodePassWord {
    private String t;
    private String qrid;
    private String cp;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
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

}
