/*
 * With no setter, devpwd stays null unless filled reflectively.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Answer of the temporary password request.
 */
public class TempPasswordResultBean {
    private String devpwd;

    public String getDevpwd() {
        return devpwd;
    }

}
