/*
 * A setter-only holder of five strings; unset fields stay null, and the class has no getters or
 * checks.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Verification code check ("Vertify"); c carries the code entered.
 */
public class CheckVerificationCodeBean {
    private String t;
    private String cf;
    private String e;
    private String m;
    private String c;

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

    /**
     * The code is stored as given, with no format or length check.
     */
    public void setC(String c) {
        this.c = c;
    }

}
