/*
 * A plain mutable holder of a network name, a password and a password type, with a getter and
 * setter for each and no checks on any value.
 */
package com.elladex.ezviewer.model.db.bean;

/**
 * A WiFi network entered for device WiFi setup, saved as JSON so its password can be filled in
 * again.
 */
public class WiFiSettingWiFiInfo {
    private String name;
    private String passWord;
    /**
     * An int code for the password kind, 0 until set; nothing here limits its range.
     */
    private int passWordType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getPassWordType() {
        return passWordType;
    }

    public void setPassWordType(int passWordType) {
        this.passWordType = passWordType;
    }

}
