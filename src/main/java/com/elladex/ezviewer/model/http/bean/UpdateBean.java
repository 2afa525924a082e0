/*
 * A read-only holder of an update answer with no setters. verCode stays 0 and the strings stay
 * null until filled reflectively.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Answer of updatev2.json: version code, apk file name and update notes.
 */
public class UpdateBean {
    private int verCode;
    private String apkName;
    private String contentZh;
    private String contentEn;

    public int getVerCode() {
        return verCode;
    }

    public String getApkName() {
        return apkName;
    }

    public String getContentZh() {
        return contentZh;
    }

    public String getContentEn() {
        return contentEn;
    }

}
