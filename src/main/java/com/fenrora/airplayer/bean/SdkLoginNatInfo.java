/*
 * Public-field holder for a cloud user name and password, a device name and the iT2UTimeout value.
 * toString lists all four fields.
 */
package com.fenrora.airplayer.bean;

public class SdkLoginNatInfo {
    public String szCloudUsername;
    public String szCloudPassword;
    public String szDeviceName;
    public int iT2UTimeout;

    @Override
    public String toString() {
        return "SdkLoginNatInfo [szCloudUsername=" + szCloudUsername
                + ", szCloudPassword=" + szCloudPassword + ", szDeviceName="
                + szDeviceName + ", iT2UTimeout=" + iT2UTimeout + "]";
    }

}
