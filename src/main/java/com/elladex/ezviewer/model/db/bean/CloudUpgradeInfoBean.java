/*
 * Carries one device's upgrade state for a list: version strings and download details for the new
 * build, plus selection, progress, list position and status values that callers change as an
 * upgrade moves on. The class only stores and returns values; no setter checks ranges or keeps
 * fields consistent with each other. hasNewVersion and isChecked have no access modifier, so code
 * in the same package can use them directly as well as through their accessors.
 */
package com.elladex.ezviewer.model.db.bean;

import java.io.Serializable;

public class CloudUpgradeInfoBean implements Serializable{

    private String newVersionURL;
    private String newVersion;
    private String currentVersion;
    /**
     * Held as an int, so the largest size it can carry is Integer.MAX_VALUE.
     */
    private int newVersionSize;
    /**
     * The date is kept as a string, so no parsing or format check happens here.
     */
    private String  newVersionDate;
    private String deviceModel;
    /**设备类型:0小机, 别的(目前只有1)大机*/
    private int deviceType = 0;
    /**当前设备是否有新版本*/
   boolean hasNewVersion = false;
   /**是否被选中升级*/
   boolean isChecked = false;
   /**升级进度*/
    private int progress = 0;
    /**在list中的索引*/
    private int listIndex;

    /**
     * Kept as a long that starts at 0; no unit or clock is applied here.
     */
    private long updateTime;
    private String description;
    /**是否点击了升级按钮*/
    private boolean isClickUpgrade = false;

    /**
     * -1表示未知
     * 0表示升级完成(升到了新的版本)
     * 1表示升级未开始(还是原来的版本不变)
     * 2表示升级中
     */
    private int updateStatus = -1;

    /**
     * Stored as given, with no link to deviceModel or the version fields.
     */
    private String channelSN;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isClickUpgrade() {
        return isClickUpgrade;
    }

    public void setClickUpgrade(boolean clickUpgrade) {
        isClickUpgrade = clickUpgrade;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Accepts any int; nothing restricts it to the values listed on the field, and nothing updates
     * it from progress.
     */
    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getChannelSN() {
        return channelSN;
    }

    public void setChannelSN(String channelSN) {
        this.channelSN = channelSN;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Progress is stored as given; the class does not clamp it or change updateStatus when it
     * moves.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getListIndex() {
        return listIndex;
    }

    /**
     * listIndex is only a stored number; moving the bean within a list does not change it.
     */
    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersionURL() {
        return newVersionURL;
    }

    public void setNewVersionURL(String newVersionURL) {
        this.newVersionURL = newVersionURL;
    }

    public int getNewVersionSize() {
        return newVersionSize;
    }

    public void setNewVersionSize(int newVersionSize) {
        this.newVersionSize = newVersionSize;
    }

    public String getNewVersionDate() {
        return newVersionDate;
    }

    public void setNewVersionDate(String newVersionDate) {
        this.newVersionDate = newVersionDate;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
