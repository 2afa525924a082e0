// Stand-in for the Bugly crash-report service (com.tencent.bugly.crashreport.CrashReport), which no
// registry serves: only the members this app calls. Nothing is sent anywhere; what the app hands over
// is kept in fields and written to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static Context sContext;
    private static UserStrategy sStrategy;
    private static String sUserId;
    private static boolean sEnabled = true;

    /** Called while the app crashes; gives extra fields for the report. */
    public abstract static class CrashHandleCallback {

        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                               String errorMessage, String errorStack);
    }

    public static class UserStrategy {

        private final Context context;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    /**
     * Bugly starts catching the app's crashes here and calls the strategy's CrashHandleCallback
     * for each one; this stub only keeps the context and strategy, so that callback never runs.
     */
    public static void initCrashReport(Context context, UserStrategy strategy) {
        sContext = context.getApplicationContext();
        sStrategy = strategy;
        Log.i(TAG, "initCrashReport");
    }

    public static void setUserId(String userId) {
        sUserId = userId;
        Log.i(TAG, "setUserId " + userId);
    }

    public static void enableBugly(boolean enabled) {
        sEnabled = enabled;
        Log.i(TAG, "enableBugly " + enabled);
    }

    public static void postCatchedException(Throwable thr) {
        if (sEnabled) {
            Log.w(TAG, "caught exception, user " + sUserId, thr);
        }
    }
}
