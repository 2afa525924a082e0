/*
 * Stores one alarm message as a table row: the class is marked @Table named EvenListBean, most
 * fields carry @Column with their own names, and id is marked @Id. Fields are public, so they can
 * be set directly or through the plain getters and setters, which add no checks. Two private
 * fields, alarmPictureBeans and hasSearchAlarmPic, carry no @Column and hold a list of
 * AlarmPictureBean objects and a flag for it beside picResponse, which is annotated.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 报警消息
 */
@Table(name = "EvenListBean")
public class EvenListBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "uid")
    public String uid;// 设备id
    @Column(name = "deviceId")
    public String deviceId;// 实际上的设备id
    @Column(name = "alertTitle")
    public String alertTitle;
    @Column(name = "alertTime")
    public String alertTime;// 获取报警的时间加上时区
    @Column(name = "atype")
    public String atype;// 报警的类型
    /**
     * Defaults to 1 rather than 0, so a bean built without setAnum already reports a count of one.
     */
    @Column(name = "anum")
    public int anum = 1;// 报警的个数
    @Column(name = "sn")
    public String sn;// 报警绑定的设备std
    @Column(name = "lUserID")
    public long lUserID;// 登录ID，老平台
    /**
     * Defaults to -1, as in ChannelBean, so an unset value differs from 0.
     */
    @Column(name = "byDVRType")
    public int byDVRType = -1;// 设备类型
    @Column(name = "deviceName")
    public String deviceName;// 报警的设备名称
    /**
     * Starts as an empty string instead of null, so it can be read without a null check until
     * setSzAlarmSrc is given null.
     */
    @Column(name = "szAlarmSrc")
    public String szAlarmSrc = "";// NVR绑定的其余IPC报警时的报警源
    @Column(name = "isCheck")
    public boolean isCheck;// 是否被选中
    @Column(name = "isCheckShow")
    public boolean isCheckShow;// 是否显示选择框
    @Column(name = "isRead")
    public boolean isRead;//是已阅读
    @Column(name = "enMainType")
    public int enMainType;
    @Column(name = "enSubType")
    public int enSubType;
    @Column(name = "dwChannel")
    public int dwChannel;
    @Column(name = "szUserName")
    public String szUserName;
    @Column(name = "szUserAddr")
    public String szUserAddr;
    /**
     * Defaults to false; setDelete changes only this flag and leaves the other fields as they are.
     */
    @Column(name = "isDelete")
    public boolean isDelete = false;
    @Column(name = "picResponse")
    private String picResponse; //  返回的报文

    /**
     * Starts null rather than empty, so readers must check for null before iterating; the setter
     * keeps the caller's list itself, not a copy.
     */
    private List<AlarmPictureBean> alarmPictureBeans = null;

    /**
     * Set apart from the picture list; it stays false until setHasSearchAlarmPic(true) is called,
     * even if a list was stored.
     */
    private boolean hasSearchAlarmPic = false; // 是否搜索过该报警的报警图片



    public String getPicResponse() {
        return picResponse;
    }

    public void setPicResponse(String picResponse) {
        this.picResponse = picResponse;
    }

    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public String getSzAlarmSrc() {
        return szAlarmSrc;
    }

    public void setSzAlarmSrc(String szAlarmSrc) {
        this.szAlarmSrc = szAlarmSrc;
    }

    public List<AlarmPictureBean> getAlarmPictureBeans() {
        return alarmPictureBeans;
    }

    public void setAlarmPictureBeans(List<AlarmPictureBean> alarmPictureBeans) {
        this.alarmPictureBeans = alarmPictureBeans;
    }

    public boolean isHasSearchAlarmPic() {
        return hasSearchAlarmPic;
    }

    public void setHasSearchAlarmPic(boolean hasSearchAlarmPic) {
        this.hasSearchAlarmPic = hasSearchAlarmPic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAtype() {
        return atype;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public int getAnum() {
        return anum;
    }

    public void setAnum(int anum) {
        this.anum = anum;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * isCheck and isCheckShow are separate flags; setting one does not change the other.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheckShow() {
        return isCheckShow;
    }

    public void setCheckShow(boolean isCheckShow) {
        this.isCheckShow = isCheckShow;
    }

    public long getlUserID() {
        return lUserID;
    }

    public void setlUserID(long lUserID) {
        this.lUserID = lUserID;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getEnMainType() {
        return enMainType;
    }

    public void setEnMainType(int enMainType) {
        this.enMainType = enMainType;
    }

    public int getEnSubType() {
        return enSubType;
    }

    public void setEnSubType(int enSubType) {
        this.enSubType = enSubType;
    }

    public int getDwChannel() {
        return dwChannel;
    }

    public void setDwChannel(int dwChannel) {
        this.dwChannel = dwChannel;
    }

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

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * deviceId and uid are separate columns with separate accessors; neither setter changes the
     * other.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Builds one bracketed line from most fields; byDVRType, szAlarmSrc, picResponse and the
        // two picture fields are left out.
        return "EvenListBean [id=" + id + ", uid=" + uid + ", deviceId=" + deviceId + ", alertTitle="
                + alertTitle + ", alertTime=" + alertTime + ", atype=" + atype + ", anum=" + anum + ", sn="
                + sn + ", lUserID=" + lUserID + ", enMainType=" + enMainType + ", enSubType=" + enSubType
                + ", dwChannel=" + dwChannel + ", szUserName=" + szUserName + ", szUserAddr=" + szUserAddr
                + ", deviceName=" + deviceName + ", isCheck=" + isCheck + ", isCheckShow=" + isCheckShow
                + ", isRead=" + isRead + ", isDelete=" + isDelete + "]";
    }

}
