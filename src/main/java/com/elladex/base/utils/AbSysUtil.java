/*
 * Asks the PackageManager for this package's version code and the ActivityManager whether this
 * package's process is in the foreground. Both methods return a fallback value instead of
 * throwing.
 */
package com.elladex.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Facts about this app as the system sees it.
 */
public class AbSysUtil {

    /** versionCode of this package as text, or "0" when it cannot be read. */
    public static String getVersionCode(Context context) {
        try {
            // Looks up this app's own package, so the name lookup is not expected to fail; "0" is
            // the fallback.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /** True while this app's process is the one the user sees. */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list may be null, for example when no process is running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches a process named exactly like the package, so processes of this app with a
            // ":suffix" name are not matched.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; a visible process behind a dialog gives
                // false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
