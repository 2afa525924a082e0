/*
 * HasNewVersion is an int flag, not a boolean, so an offer is tested as getHasNewVersion() == 1.
 */
package com.elladex.base.lapi_bean;

/**
 * Data of /System/UpgradeInfo; HasNewVersion is 1 when a new firmware is offered.
 */
public class IPCUpgradeInfo {

    private int HasNewVersion;
    private String NewFirmwareVersion;
    private String Description;

    public int getHasNewVersion() {
        return HasNewVersion;
    }

    public String getNewFirmwareVersion() {
        return NewFirmwareVersion;
    }

    public String getDescription() {
        return Description;
    }
}
