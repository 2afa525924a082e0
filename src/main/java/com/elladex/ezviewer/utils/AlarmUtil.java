/*
 * Schedules broadcast alarms through the system AlarmManager, using each command string as the
 * action of the broadcast Intent. A single shared instance is created lazily under a lock from the
 * first Context passed in. Each start method first cancels any alarm for the same command, then
 * builds a broadcast PendingIntent and registers it, so this class keeps at most one schedule per
 * command. Alarm type 0 is RTC_WAKEUP, so startTime is wall-clock milliseconds.
 */
package com.elladex.ezviewer.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elladex.base.utils.KLog;

public class AlarmUtil{
    private static final boolean debug = true;
    private static AlarmUtil mGlobalAlarm;
    /**
     * Zero-length array used only as the monitor for getAlarmInstance.
     */
    private static byte[] lock = new byte[0];
    /**
     * Shared across all commands: it holds whichever PendingIntent a start method or cancelAlarm
     * built last.
     */
    private PendingIntent mSender;
    private Context mContext;

    private AlarmManager mAlarmRepeat;
    private AlarmManager mAlarmSetWorkMode;

    public static final String REPEAT = "repeat";
    public static final String CHECK_WORK_MODE = "check_work_mode";

    /**
     * 30 * 1000 ms, i.e. 30 seconds.
     */
    public static final int REPEATTIME = 30 * 1000;

    private AlarmUtil(Context context) {
        mContext = context;

        mAlarmRepeat = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        mAlarmSetWorkMode = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The null check and the creation happen inside the lock, so concurrent first callers get one
     * instance; once it exists, the ctx of later calls is ignored.
     */
    public static AlarmUtil getAlarmInstance(Context ctx) {
        KLog.i(debug, KLog.wrapKeyValue("mGlobalAlarm", mGlobalAlarm));
        synchronized (lock) {
            if (mGlobalAlarm == null) {
                mGlobalAlarm = new AlarmUtil(ctx);
            }

            return mGlobalAlarm;
        }
    }

    public PendingIntent startRepeatAlarm(long startTime, long repeatTime) {
        return startRepeatAlarm(startTime, repeatTime, REPEAT);
    }

    public PendingIntent startRepeatAlarm(long startTime, long repeatTime,
                                          String cmd) {
        KLog.i(debug, "Start");
        cancelAlarm(cmd);
        // cancelAlarm has cancelled the PendingIntent token itself, so this call yields a usable
        // one rather than the cancelled token.
        mSender = getPendingIntent(mContext, cmd);
        mAlarmRepeat.setRepeating(0, startTime, repeatTime, mSender);
        KLog.i(debug, "End");
        return mSender;
    }

    public PendingIntent startExact(long startTime, String cmd) {
        KLog.i(debug, "Start");
        cancelAlarm(cmd);
        mSender = getPendingIntent(mContext, cmd);
        // setExact exists from API 19, where set() became inexact; before that, set() already
        // fires at the given time.
        if (Build.VERSION.SDK_INT >= 19) {
            mAlarmRepeat.setExact(0, startTime, mSender);
        } else {
            mAlarmRepeat.set(0, startTime, mSender);
        }

        KLog.i(debug, "End");
        return mSender;

    }

    public void cancelAlarm(String cmd) {
        if (mAlarmRepeat != null) {
            PendingIntent pi = getPendingIntent(mContext, cmd);
            // Both AlarmManager fields come from the same system service, so cancelling through
            // mAlarmRepeat also removes CHECK_WORK_MODE alarms set through mAlarmSetWorkMode.
            mAlarmRepeat.cancel(pi);

            mSender = getPendingIntent(mContext, cmd);
            if (mSender != null) {
                mSender.cancel();
            }

            KLog.i(debug);
        }
    }

    public void startWorkModeAlarm(long startTime, long repeatTime) {
        KLog.i(debug, "Start");
        cancelAlarm(CHECK_WORK_MODE);
        PendingIntent pi = getPendingIntent(mContext, CHECK_WORK_MODE);
        mAlarmSetWorkMode.setRepeating(0, startTime, repeatTime, pi);
        KLog.i(debug, "End");
    }

    /**
     * With request code 0 and flags 0, two calls for the same action give matching PendingIntents,
     * which is how cancel finds an earlier alarm; different commands never match.
     */
    private PendingIntent getPendingIntent(Context ctx, String cmd) {
        Intent i = new Intent(cmd);
        return PendingIntent.getBroadcast(ctx, 0, i, 0);
    }
}
