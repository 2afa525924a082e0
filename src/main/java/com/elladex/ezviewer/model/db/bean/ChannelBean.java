/*
 * Describes one channel as a table row. The class is marked @Table with name ChannelBean, each
 * field is marked @Column with its own name, and id also carries @Id. The fields are public, so
 * code may read or write them directly as well as through the getters and setters, which add no
 * checks.
 */
package com.elladex.ezviewer.model.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 频道bean
 */
@Table(name = "ChannelBean")
public class ChannelBean implements Serializable {
    @Id
    @Column(name = "id")
    public int id;
    @Column(name = "correlationId")
    public int correlationId;
    @Column(name = "deviceId")
    public String deviceId;
    @Column(name = "userId")
    public String userId;
    @Column(name = "dwChlIndex")
    public int dwChlIndex;
    /**
     * Starts at -1 rather than 0, so a fresh bean can be told apart from one whose idInGrid was
     * set to 0.
     */
    @Column(name = "idInGrid")
    public int idInGrid = -1;
    /**
     * Also defaults to -1; it is a plain int and the class does not limit its range.
     */
    @Column(name = "byDVRType")
    public int byDVRType = -1;
    /**
     * Column and field names start with a capital letter here, while the setters take lowercase
     * parameters and assign through this.
     */
    @Column(name = "DeviceName")
    public String DeviceName;
    @Column(name = "ChannelName")
    public String ChannelName;


    public int getByDVRType() {
        return byDVRType;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDwChlIndex() {
        return dwChlIndex;
    }

    public void setDwChlIndex(int dwChlIndex) {
        this.dwChlIndex = dwChlIndex;
    }

    public int getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(int correlationId) {
        this.correlationId = correlationId;
    }

    public int getIdInGrid() {
        return idInGrid;
    }

    public void setIdInGrid(int idInGrid) {
        this.idInGrid = idInGrid;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        this.ChannelName = channelName;
    }

    @Override
    public String toString() {
        // Joins the fields into one bracketed line; byDVRType is not part of the text.
        return "ChannelBean [id=" + id + ", correlationId=" + correlationId + ", deviceId=" + deviceId
                + ", userId=" + userId + ", dwChlIndex=" + dwChlIndex + ", idInGrid=" + idInGrid
                + ", DeviceName=" + DeviceName + ", ChannelName=" + ChannelName + "]";
    }


}
