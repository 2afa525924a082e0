/*
 * Holds eight string values for one record in a Serializable object: a public no-argument
 * constructor, getters and setters that store and return each value unchanged, and a toString that
 * prints every field.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from being read back.
 */
public class SharedRecord implements Serializable {
    private String n;
    private String n2;
    private String stu;
    private String stm;
    private String ste;
    private String dt;
    private String du;
    private String sd;

    public SharedRecord() {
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

    public String getStu() {
        return stu;
    }

    public void setStu(String stu) {
        this.stu = stu;
    }

    public String getStm() {
        return stm;
    }

    public void setStm(String stm) {
        this.stm = stm;
    }

    public String getSte() {
        return ste;
    }

    public void setSte(String ste) {
        this.ste = ste;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    /**
     * Prints fields in declaration order and shows unset ones as null, e.g. with only n set to "a"
     * the output starts SharedRecord [n=a, n2=null.
     */
    @Override
    public String toString() {
        return "SharedRecord [n=" + n +
                ", n2=" + n2 +
                ", stu=" + stu +
                ", stm=" + stm +
                ", ste=" + ste +
                ", dt=" + dt +
                ", du=" + du +
                ", sd=" + sd +
                "]";
    }
}
