/*
 * Carries four string values and one int, pn, through getters and setters, with a toString
 * printing all five.
 */
package com.elladex.ezviewer.model.http.bean;

public class UserMessageCollectionBean {
    private String t;
    private String mi;
    private String tu;
    private String rt;
    /**
     * pn is a primitive int, so an instance never given a value reports 0 rather than null, e.g.
     * toString ends with pn=0].
     */
    private int pn;
    public String getT() {
        return t;
    }
    public void setT(String t) {
        this.t = t;
    }
    public String getMi() {
        return mi;
    }
    public void setMi(String mi) {
        this.mi = mi;
    }
    public String getTu() {
        return tu;
    }
    public void setTu(String tu) {
        this.tu = tu;
    }
    public String getRt() {
        return rt;
    }
    public void setRt(String rt) {
        this.rt = rt;
    }
    public int getPn() {
        return pn;
    }
    public void setPn(int pn) {
        this.pn = pn;
    }

    @Override
    public String toString() {
        return "UserMessageCollectionBean [t=" + t +
                ", mi=" + mi +
                ", tu=" + tu +
                ", rt=" + rt +
                ", pn=" + pn +
                "]";
    }
}
