/*
 * Converts dp to pixels by passing the value on to DensityUtil.dip2px.
 */
package com.elladex.base.utils;

import android.content.Context;

import com.elladex.ezviewer.utils.DensityUtil;

/**
 * dp to pixels; the conversion is DensityUtil's.
 */
public class DP2PX {

    public static int dp2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
