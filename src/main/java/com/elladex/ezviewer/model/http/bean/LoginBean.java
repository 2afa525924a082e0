/*
 * A setter-only holder of five strings; no method validates or reads them, and unset fields stay
 * null.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Login request ("Register"): cf, account u, password MD5 p and network info ni.
 */
public class LoginBean {
    private String t;
    private String cf;
    private String u;
    private String p;
    private String ni;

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

    public void setNi(String ni) {
        // ni is stored exactly as given, with no format check.
        this.ni = ni;
    }

}
