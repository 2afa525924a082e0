/*
 * A lazily created singleton that keeps the activity from the latest getInstance call and sets
 * that activity's requested orientation.
 */
package com.elladex.base.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Requests an orientation for the activity last passed to getInstance.
 */
public class ScreenOrientationUtil {
    private static ScreenOrientationUtil sInstance;
    private Activity mActivity;

    private ScreenOrientationUtil() {
    }

    public static ScreenOrientationUtil getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ScreenOrientationUtil();
        }
        // The activity is replaced on every call, so setRequestedVertical acts on whichever
        // activity asked last, not the first one.
        sInstance.mActivity = activity;
        return sInstance;
    }

    /** Turns the screen to portrait. */
    public void setRequestedVertical() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
