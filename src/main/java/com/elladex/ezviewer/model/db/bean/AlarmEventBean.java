/*
 * Holds one alarm record as fifteen private fields, each reached only through its own getter and
 * setter, with no logic, validation or toString of its own. Nothing is set at construction, so
 * numbers start at 0, the flag at false and every string at null until a caller fills them.
 */
package com.elladex.ezviewer.model.db.bean;

public class AlarmEventBean {
    private int dwAlarmType;
    private int dwAlarmSubType;
    private int dwAlarmLevel;
    private String szUserName; //用户名
    private String szUserAddr; //用户地址
    private int dwAlarmID; //报警的ID号码
    /**
     * Kept as a long with no unit or range check, so whatever the caller stores is returned
     * unchanged by gettAlarmTime.
     */
    private long tAlarmTime;
    /**
     * The check fields below are independent: setting this flag does not fill the check user, time
     * or description, and none of their setters resets the others.
     */
    private boolean bAlarmChecked;
    private String szAlarmCheckUser;
    private long tAlarmCheckTime;
    private String szAlarmCheckDesc;
    private int dwDevID;
    private int dwChannelID;
    private int dwAlarmLinkType;
    private  String szAlarmSrc;

    public String getSzUserName() {
        return szUserName;
    }

    public void setSzUserName(String szUserName) {
        this.szUserName = szUserName;
    }

    public String getSzUserAddr() {
        return szUserAddr;
    }

    public void setSzUserAddr(String szUserAddr) {
        this.szUserAddr = szUserAddr;
    }

    public int getDwAlarmID() {
        return dwAlarmID;
    }

    public void setDwAlarmID(int dwAlarmID) {
        this.dwAlarmID = dwAlarmID;
    }

    public int getDwAlarmType() {
        return dwAlarmType;
    }

    public void setDwAlarmType(int dwAlarmType) {
        this.dwAlarmType = dwAlarmType;
    }

    public int getDwAlarmSubType() {
        return dwAlarmSubType;
    }

    public void setDwAlarmSubType(int dwAlarmSubType) {
        this.dwAlarmSubType = dwAlarmSubType;
    }

    public int getDwAlarmLevel() {
        return dwAlarmLevel;
    }

    public void setDwAlarmLevel(int dwAlarmLevel) {
        this.dwAlarmLevel = dwAlarmLevel;
    }

    public int getDwDevID() {
        return dwDevID;
    }

    public void setDwDevID(int dwDevID) {
        this.dwDevID = dwDevID;
    }

    public int getDwChannelID() {
        return dwChannelID;
    }

    public void setDwChannelID(int dwChannelID) {
        this.dwChannelID = dwChannelID;
    }

    public String getSzAlarmSrc() {
        return szAlarmSrc;
    }

    public void setSzAlarmSrc(String szAlarmSrc) {
        this.szAlarmSrc = szAlarmSrc;
    }

    /**
     * Accessor names keep the field prefix, giving gettAlarmTime and settAlarmTime rather than
     * getTAlarmTime, so callers must use these exact names.
     */
    public long gettAlarmTime() {
        return tAlarmTime;
    }

    public void settAlarmTime(long tAlarmTime) {
        this.tAlarmTime = tAlarmTime;
    }

    /**
     * The boolean accessors follow the same pattern and are named isbAlarmChecked and
     * setbAlarmChecked.
     */
    public boolean isbAlarmChecked() {
        return bAlarmChecked;
    }

    public void setbAlarmChecked(boolean bAlarmChecked) {
        this.bAlarmChecked = bAlarmChecked;
    }

    public String getSzAlarmCheckUser() {
        return szAlarmCheckUser;
    }

    public void setSzAlarmCheckUser(String szAlarmCheckUser) {
        this.szAlarmCheckUser = szAlarmCheckUser;
    }

    public long gettAlarmCheckTime() {
        return tAlarmCheckTime;
    }

    public void settAlarmCheckTime(long tAlarmCheckTime) {
        this.tAlarmCheckTime = tAlarmCheckTime;
    }

    public String getSzAlarmCheckDesc() {
        return szAlarmCheckDesc;
    }

    public void setSzAlarmCheckDesc(String szAlarmCheckDesc) {
        this.szAlarmCheckDesc = szAlarmCheckDesc;
    }

    public int getDwAlarmLinkType() {
        return dwAlarmLinkType;
    }

    public void setDwAlarmLinkType(int dwAlarmLinkType) {
        this.dwAlarmLinkType = dwAlarmLinkType;
    }
}
