/*
 * A setter-only holder of five strings that keeps p and np side by side, with no getters and no
 * checks on either.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Password change request: old password p, new password np.
 */
public class ModifyPasswordBean {
    private String t;
    private String cf;
    private String u;
    private String p;
    private String np;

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

    public void setNp(String np) {
        this.np = np;
    }

}
