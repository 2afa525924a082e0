/*
 * Per-channel upgrade state, keyed by ID. Status and Percent are plain ints read through getters
 * only.
 */
package com.elladex.base.lapi_bean;

/**
 * Upgrade status of one NVR channel: Status 0 is the normal (finished) state, Percent the progress.
 */
public class UpgradeStatus {

    private int ID;
    private int Status;
    private int Percent;

    public int getID() {
        return ID;
    }

    public int getStatus() {
        return Status;
    }

    public int getPercent() {
        return Percent;
    }
}
