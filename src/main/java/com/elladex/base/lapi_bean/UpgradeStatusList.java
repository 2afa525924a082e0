/*
 * Wraps the list of per-channel states found under the UpgradeStatus key.
 */
package com.elladex.base.lapi_bean;

import java.util.List;

/**
 * Data of /Channels/System/UpgradeStatus.
 */
public class UpgradeStatusList {

    private List<UpgradeStatus> UpgradeStatus;

    public List<UpgradeStatus> getUpgradeStatus() {
        return UpgradeStatus;
    }
}
