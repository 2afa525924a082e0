/*
 * Builds, posts and removes the single download-progress notification used by the updater.
 * createDownloadNotification returns a notification whose custom layout holds the text and
 * progress bar that callers fill in. show and cancel then post or remove it through
 * NotificationManager by id, so all calls for one download must pass the same id.
 */
package com.elladex.softupdate.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.psv.mobile.phone.R;

public class NotifyUtil {

    public static Notification createDownloadNotification(Context context) {
        Intent nullIntent = new Intent();
        // The content intent wraps an empty Intent, so it names no target component.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nullIntent, 0);
        Notification okNotification = new Notification();
        // The ongoing flag keeps the notification from being swiped away; it leaves only through
        // cancel.
        okNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        okNotification.icon = R.drawable.app_logo;
        okNotification.tickerText = context.getString(R.string.app_name) + context.getString(R.string.soft_update_hint);
        okNotification.defaults = Notification.DEFAULT_LIGHTS;
        // The layout must contain the progress text and progress bar ids that the updater writes
        // into.
        okNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.upgrade_download_notify_layout);
        okNotification.contentIntent = contentIntent;
        return okNotification;
    }

    public static void show(Context context, Notification notification, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling notify again with an id already shown replaces that notification; this is how
        // each progress update takes effect.
        notificationManager.notify(notifyId, notification);
    }

    public static void cancel(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

}
