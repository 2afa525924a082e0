/*
 * Holds one channel's ID, serial number, firmware version and model. There are no setters, so the
 * private fields are filled from outside the getters, and callers only read them.
 */
package com.elladex.base.lapi_bean;

/**
 * Version of one NVR channel's device (an item of /Channels/System/DeviceInfos, or the Data of
 * /Channels/&lt;ID&gt;/System/DeviceInfo).
 */
public class ChannelVersionInfo {

    private int ID;
    private String SerialNumber;
    private String szFirmwareVersion;
    private String szDevModel;

    public int getID() {
        return ID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getSzFirmwareVersion() {
        return szFirmwareVersion;
    }

    public String getSzDevModel() {
        return szDevModel;
    }
}
