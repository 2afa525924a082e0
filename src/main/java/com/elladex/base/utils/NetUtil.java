/*
 * A single static pass-through: isConnect returns whatever NetworkUtil.isConnect gives for the
 * same context.
 */
package com.elladex.base.utils;

import android.content.Context;

/**
 * Connectivity check used before network requests; the work is done by NetworkUtil.
 */
public class NetUtil {

    public static boolean isConnect(Context context) {
        return NetworkUtil.isConnect(context);
    }
}
