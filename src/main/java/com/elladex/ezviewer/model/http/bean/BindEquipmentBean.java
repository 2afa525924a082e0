/*
 * A write-only request holder of six string fields, each set through its own setter. There are no
 * getters, so nothing in this class reads the values back, and every field stays null until it is
 * set.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Device bind request: registration code sn and remark name n2.
 */
public class BindEquipmentBean {
    private String t;
    private String cf;
    private String sn;
    private String n2;
    private String u;
    private String p;

    public void setT(String t) {
        this.t = t;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }

}
