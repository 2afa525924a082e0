/*
 * Reads the display size from the context's resources and changes the requested orientation and
 * window flags of an Activity. Each call takes effect on its own; calls that set a value have a
 * matching call that clears it.
 */
package com.elladex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size, orientation and window flags.
 */
public class AbScreenUtil {

    /** Width in pixels of the current display orientation. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Read from the current resources, so width and height swap when the device is rotated.
        return dm.widthPixels;
    }

    /** Height in pixels of the current display orientation. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Locks the activity in portrait. */
    public static void setPortrait(Activity activity) {
        // May recreate the activity when it is currently in landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Lets the orientation follow the system again. */
    public static void setDefaultScreen(Activity activity) {
        // Clears any lock set by setPortrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void setFullScreen(Activity activity) {
        // Adds a flag to the window and leaves its other flags as they are; clearFullScreen
        // removes only this flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Must be called before setContentView. */
    public static void setFeatureNoTitle(Activity activity) {
        // The system throws when a window feature is requested after content has been added.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void setScreenKeepOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            // The flag lasts only while this window is visible, so no wake lock has to be
            // released.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
