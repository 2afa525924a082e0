/*
 * Carries seven string values through plain getters and setters, with a toString that prints every
 * field; there is no other logic.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * No constructor is declared, so the default no-argument one creates an instance with every field
 * null until its setter is called.
 */
public class CancelSharedEquipment {
    private String t;
    private String of;
    private String n;
    private String n2;
    private String st;
    private String u;
    private String p;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getOf() {
        return of;
    }

    public void setOf(String of) {
        this.of = of;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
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
     * Prints u and p verbatim along with the other fields, so any log of this object shows them as
     * they were set.
     */
    @Override
    public String toString() {
        return "CancelSharedEquipment [t=" + t +
                ", of=" + of +
                ", n=" + n +
                ", n2=" + n2 +
                ", st=" + st +
                ", u=" + u +
                ", p=" + p +
                "]";
    }

}
