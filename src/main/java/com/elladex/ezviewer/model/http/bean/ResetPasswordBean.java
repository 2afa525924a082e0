/*
 * A setter-only holder of five strings. Nothing here checks whether e or m is filled, and fields
 * left unset stay null.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Password reset request ("Reset"): account in e or m, new password MD5 p.
 */
public class ResetPasswordBean {
    private String t;
    private String cf;
    private String e;
    private String m;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setP(String p) {
        this.p = p;
    }

}
