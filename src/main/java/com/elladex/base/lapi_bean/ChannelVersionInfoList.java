/*
 * Wraps the DeviceInfos list. The getter returns the held list itself, which is null until it is
 * filled.
 */
package com.elladex.base.lapi_bean;

import java.util.List;

/**
 * Data of /Channels/System/DeviceInfos.
 */
public class ChannelVersionInfoList {

    private List<ChannelVersionInfo> DeviceInfos;

    public List<ChannelVersionInfo> getDeviceInfos() {
        return DeviceInfos;
    }
}
