/*
 * Holds an offered version as a code string, with its download URL and description, and compares
 * that code with the installed package's versionCode. Both constructors store the code in the one
 * string field.
 */
package com.elladex.softupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A version offered by the update server: its version code, the APK download URL and the
 * description shown in the update dialog.
 */
public class VersionInfo {

    private String version;
    private String fileUrl;
    private String des;

    public VersionInfo(String version, String fileUrl, String des) {
        this.version = version;
        this.fileUrl = fileUrl;
        this.des = des;
    }

    public VersionInfo(int verCode, String fileUrl, String des) {
        // For example, code 7 is kept as "7", which canUpdate parses back to 7.
        this(String.valueOf(verCode), fileUrl, des);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getDes() {
        return des;
    }

    /**
     * @return true when the offered version code is higher than the installed one
     */
    public boolean canUpdate(Context context) {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // The comparison is strictly greater than, so an equal code is not an update. A
            // version that is not an integer makes parseInt throw NumberFormatException, which is
            // not caught here.
            return Integer.parseInt(version) > installed;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package is not found, the result is no update.
            return false;
        }
    }
}
