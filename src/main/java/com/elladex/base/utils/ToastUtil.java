/*
 * Static helpers that build an Android Toast and show it at once. The short and long variants only
 * fix the duration, and every overload ends in one of the two show methods, which call
 * Toast.makeText on the calling thread.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Short and long toasts from a string resource or a text.
 */
public class ToastUtil {

    public static void shortShow(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void shortShow(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void longShow(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void longShow(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows the toast through the handler, so it may be called from a thread without a Looper.
     */
    public static void longShow(final Context context, Handler handler, final int resId) {
        // The Runnable captures context and resId, which is why both are final; it runs later on
        // the handler's thread, so this method returns before the toast is made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                longShow(context, resId);
            }
        });
    }

    /**
     * resId must name a string resource, because Toast.makeText loads the message text from it.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
