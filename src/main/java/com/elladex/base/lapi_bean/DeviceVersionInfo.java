/*
 * Holds the firmware version and device model strings. Both are read-only here and stay null until
 * filled.
 */
package com.elladex.base.lapi_bean;

/**
 * Data of /System/DeviceInfo: the device's firmware version and model.
 */
public class DeviceVersionInfo {

    private String FirmwareVersion;
    private String DeviceModel;

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }
}
