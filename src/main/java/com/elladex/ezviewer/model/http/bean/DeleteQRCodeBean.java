/*
 * A setter-only holder of four strings; each stays null until set, and no method reads them back.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * QR code delete request ("DeleteQRCode") for qrid.
 */
public class DeleteQRCodeBean {
    private String t;
    private String qrid;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
