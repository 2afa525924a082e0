/*
 * A setter-only holder of five strings with no cf field; unset values stay null, and no method
 * reads them back.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Shared device remark name change ("ShareModify"): device on, new name nn2.
 */
public class ModifySharedEquiomentName {
    private String t;
    private String on;
    private String nn2;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setOn(String on) {
        this.on = on;
    }

    /**
     * Stored as given, with no empty or length check.
     */
    public void setNn2(String nn2) {
        this.nn2 = nn2;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
