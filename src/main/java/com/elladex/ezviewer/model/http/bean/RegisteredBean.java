/*
 * A setter-only holder of five strings. Both e and m exist, but nothing here forces exactly one to
 * be set, and unset fields stay null.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Register request: password MD5 p and the account in e or m by version type.
 */
public class RegisteredBean {
    private String t;
    private String cf;
    private String p;
    private String e;
    private String m;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setM(String m) {
        this.m = m;
    }

}
