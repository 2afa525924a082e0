/*
 * Converts a dp length to whole pixels for the given context's screen.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;

/**
 * dp to pixels with the display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and 28.0 truncates to 28.
        return (int) (dp * density + 0.5f);
    }
}
