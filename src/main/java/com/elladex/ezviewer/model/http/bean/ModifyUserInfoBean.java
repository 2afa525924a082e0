/*
 * A setter-only holder of seven strings. Any of nu, e and m may be left null, since no method
 * requires one of them or checks which is set.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * User info change: new user name nu, or new phone/mail in e or m.
 */
public class ModifyUserInfoBean {
    private String t;
    private String cf;
    private String u;
    private String p;
    private String nu;
    private String e;
    private String m;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setM(String m) {
        this.m = m;
    }

}
