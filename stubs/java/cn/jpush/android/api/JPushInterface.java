// Stand-in for the JPush push service's entry point (cn.jpush.android.api.JPushInterface), which no
// registry serves: only the static methods this app calls. No push server is reached; the settings are
// kept in fields and the registration id is a random one made once and stored on the device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS_NAME = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;
    private static boolean sInited;
    private static int sLatestNotificationNumber;
    private static int sSilenceStartHour;
    private static int sSilenceStartMinute;
    private static int sSilenceEndHour;
    private static int sSilenceEndMinute;
    private static Set<?> sPushDays;
    private static int sPushStartHour;
    private static int sPushEndHour;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sInited = true;
        if (sDebugMode) Log.d(TAG, "init, registration id " + getRegistrationID(context));
    }

    /** True once init has run: there is no server connection to lose. */
    public static boolean getConnectionState(Context context) {
        return sInited;
    }

    /** A random id made on first use and kept in this device's preferences, so it stays the same. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // Only stored and never read; JPush uses this number to limit how many of its latest
        // notifications stay in the status bar.
        sLatestNotificationNumber = maxNum;
    }

    /** Quiet hours: pushes between the start and end times are not shown. */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        sSilenceStartHour = startHour;
        sSilenceStartMinute = startMinute;
        sSilenceEndHour = endHour;
        sSilenceEndMinute = endMinute;
        if (sDebugMode) Log.d(TAG, "silence " + startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
    }

    /** The quiet hours last set: start hour, start minute, end hour, end minute. */
    public static int[] getSilenceTime() {
        return new int[]{sSilenceStartHour, sSilenceStartMinute, sSilenceEndHour, sSilenceEndMinute};
    }

    /**
     * Days and hours when pushes may come: null days means every day, an empty set no day.
     */
    public static void setPushTime(Context context, Set<?> weekDays, int startHour, int endHour) {
        // Stored and logged only; JPush holds back pushes outside these days and hours, while here
        // no pushes arrive at all.
        sPushDays = weekDays;
        sPushStartHour = startHour;
        sPushEndHour = endHour;
        if (sDebugMode) Log.d(TAG, "push time " + weekDays + " " + startHour + " - " + endHour);
    }

    /** This stand-in shows no push notifications, so there are none to clear. */
    public static void clearAllNotifications(Context context) {
        if (sDebugMode) Log.d(TAG, "clearAllNotifications");
    }
}
