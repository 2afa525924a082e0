/*
 * Carries twelve string values with a getter and setter each; toString prints ten of them, leaving
 * out v and pm, so logged output does not show those two.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * No constructor is declared; every field starts null and is filled only by its setter.
 */
public class TerminalInformationSetBean {
    private String t;
    private String mi;
    private String mo;
    private String mv;
    private String df;
    private String jf;
    private String u;
    private String p;
    private String jn;
    private String al;

    private String v;
    private String pm;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getJn() {
        return jn;
    }

    public void setJn(String jn) {
        this.jn = jn;
    }

    public String getAl() {
        return al;
    }

    public void setAl(String al) {
        this.al = al;
    }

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

    public String getMo() {
        return mo;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public String getMv() {
        return mv;
    }

    public void setMv(String mv) {
        this.mv = mv;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Lists fields in the order t, mi, mo, mv, df, jf, u, p, jn, al, which differs from the order
     * of the getters; unset values print as null.
     */
    @Override
    public String toString() {
        return "TerminalInformationSetBean [t=" + t +
                ", mi=" + mi +
                ", mo=" + mo +
                ", mv=" + mv +
                ", df=" + df +
                ", jf=" + jf +
                ", u=" + u +
                ", p=" + p +
                ", jn=" + jn +
                ", al=" + al +
                "]";
    }

}
