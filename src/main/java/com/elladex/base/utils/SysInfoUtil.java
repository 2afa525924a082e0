/*
 * Two static lookups of this package's version: the code comes through AbSysUtil and the name
 * straight from PackageManager.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of this app as text, for comparisons with the server and for the log mail.
 */
public class SysInfoUtil {

    public static String getVersionCode(Context context) {
        return AbSysUtil.getVersionCode(context);
    }

    /** versionName of this package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            // versionName can itself be null when the package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
