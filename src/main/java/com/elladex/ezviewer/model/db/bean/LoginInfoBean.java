/*
 * Holds connection details: an ip string starting empty, a port and logInfo both starting at -1,
 * and an isNat flag starting false, with plain getters and setters that do no range or format
 * checks.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {
    private String ip = "";
    private int port = -1;
    private int logInfo = -1;
    private boolean isNat = false;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isNat() {
        return isNat;
    }

    public void setNat(boolean nat) {
        isNat = nat;
    }

    public int getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(int logInfo) {
        this.logInfo = logInfo;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
