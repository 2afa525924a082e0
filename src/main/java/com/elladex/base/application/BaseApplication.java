/*
 * Starts the app process: it loads the current client setting, sets up CrashReport crash reporting
 * and JPushInterface push delivery from saved preferences, and then hands off to the subclass
 * setup hooks through startInitApp. When a storage directory is available, crash details are also
 * written to a local text file. All of the reporting and push setup sits in one try, so a failure
 * there is printed and skipped, and startInitApp still runs.
 */
package com.elladex.base.application;

import android.app.Application;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.clientcustomization.ClientManagerUtils;
import com.elladex.base.clientcustomization.Clientsetting;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseApplication extends Application {

    private final static boolean debug = true;

    /**
     * Set in onCreate before any subclass hook runs, so the hooks can read it.
     */
    public Clientsetting mCurrentSetting;

    @Override
    public void onCreate() {
        super.onCreate();

        KLog.i(debug, "isDebug = false");

        mCurrentSetting = ClientManagerUtils.getInstance(this).getCurrentSettingByClientName();

        try {

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            // Runs when CrashReport catches a crash. It returns the crash type, error type,
            // message and stack to CrashReport as a map, and also saves the same four fields as
            // text.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                           String errorMessage, String errorStack) {
                    KLog.i(false, "Bugly: CrashHandleCallback");
                    Map<String, String> map = new HashMap<>();
                    map.put("crashType", String.valueOf(crashType));
                    map.put("errorType", errorType);
                    map.put("errorMessage", errorMessage);
                    map.put("errorStack", errorStack);
                    String dir = StoragePaths.getBuglyDir();
                    // A null directory means no storage path is available, so the map is still
                    // returned but nothing is written.
                    if (dir != null) {
                        String timestamp = StoragePaths.getTimestampString();

                        // For example, directory "/d" and timestamp "T" give "/d/T.txt", and the
                        // stream opened on it replaces any file already at that name.
                        String logfile = dir + File.separator + timestamp + ".txt";

                        final String logbody = "crashType : " + crashType + "\r\n" + "errorType : "
                                + errorType + "\r\n" + "errorMessage : " + errorMessage + "\r\n"
                                + "errorStack : " + errorStack + "\r\n";

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(logfile);
                            // A failed write or close is only logged, and the map is returned
                            // either way, so the report to CrashReport does not depend on local
                            // storage.
                            fos.write(logbody.getBytes("utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            KLog.w(false, "Bugly: failed to save log to native, try to find on Bugly");
                        } finally {
                            try {
                                if (fos != null) fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        KLog.i(false, "Bugly: SD card error");
                    }

                    return map;
                }
            });
            // The strategy, with its callback attached, has to be complete before this call,
            // because this is where CrashReport takes it.
            CrashReport.initCrashReport(this, strategy);

            String username = StringUtils.getUserName(BaseApplication.this);
            if (username != null) {
                CrashReport.setUserId(username);
            }

            // Reporting stays on unless "userExp" has been saved as false.
            boolean is_user_exp = SharedXmlUtil.getInstance(BaseApplication.this).read("userExp", true);
            if (is_user_exp) {
                CrashReport.enableBugly(true);
            } else {
                CrashReport.enableBugly(false);
            }

            // 设置开启日志,发布时候关闭 JPush
            JPushInterface.setDebugMode(false);
            // 初始化
            JPushInterface.init(this);
            // 现在app角标
            JPushInterface.setLatestNotificationNumber(this, 1);
            // 免打扰模式
            boolean isQuietMode = SharedXmlUtil.getInstance(this).read("noDisturb", false);
            KLog.i(debug, KLog.wrapKeyValue("isQuietMode", isQuietMode));
            // With "noDisturb" on, silence runs from 00:00 to 23:59, which is almost the whole
            // day; otherwise it shrinks to the single minute from 00:00 to 00:01.
            if (isQuietMode) {
                JPushInterface.setSilenceTime(this, 0, 0, 23, 59);
            } else {
                JPushInterface.setSilenceTime(this, 0, 0, 0, 1);
            }

            // Push hours are 0 to 23 in both cases. A null day set allows every weekday, while the
            // empty set used when "islogin" is false allows none.
            boolean isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
            if (isLogin) {
                JPushInterface.setPushTime(this, null, 0, 23);
            } else {
                JPushInterface.setPushTime(this, new HashSet<String>(), 0, 23);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the try, so the subclass hooks start even when crash reporting or push
        // setup threw.
        startInitApp();
    }

    /**
     * Calls the hooks in a fixed order: XML settings, database, error-log listener, alarm, then
     * main. Each one has returned before the next is called.
     */
    public void startInitApp() {
        initXml();
        initDataBase();
        setOnErrorLogListener();
        startAlarm();
        main();
    }

    protected abstract void initDataBase();

    protected abstract void setOnErrorLogListener();

    protected abstract void startAlarm();

    protected abstract void initXml();

    protected abstract void main();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtil.show(getApplicationContext(), "onLowMemory", Toast.LENGTH_SHORT);
    }
}
