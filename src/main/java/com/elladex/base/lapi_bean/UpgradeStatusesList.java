/*
 * Holds the same UpgradeStatus elements as UpgradeStatusList, found under the UpgradeStatuses key
 * instead.
 */
package com.elladex.base.lapi_bean;

import java.util.List;

/**
 * Data of /Channels/System/UpgradeStatuses.
 */
public class UpgradeStatusesList {

    private List<UpgradeStatus> UpgradeStatuses;

    public List<UpgradeStatus> getUpgradeStatuses() {
        return UpgradeStatuses;
    }
}
