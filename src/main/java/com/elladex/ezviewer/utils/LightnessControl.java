/*
 * Sets the brightness of one activity's window from a slider value, by offsetting the value and
 * scaling it into the window's 0 to 1 range.
 */
package com.elladex.ezviewer.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Brightness of one activity's window, not of the whole system.
 */
public class LightnessControl {
    /** The slider gives 0 to 225; this floor keeps the screen readable and tops out at 255. */
    private static final int MIN_LIGHTNESS = 30;
    private static final float MAX_LIGHTNESS = 255f;

    public static void SetLightness(Activity activity, int lightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The float divisor keeps the division from truncating. For example, slider 225 gives (225
        // + 30) / 255 = 1.0, and slider 0 gives about 0.12.
        lp.screenBrightness = (lightness + MIN_LIGHTNESS) / MAX_LIGHTNESS;
        activity.getWindow().setAttributes(lp);
    }
}
