/*
 * Installs itself as the process-wide default uncaught-exception handler when the singleton is
 * first created, keeping the handler that was there before. On a crash it runs the registered
 * callback and starts a logcat process. If the "userExp" setting is on and logcat started, it
 * writes a short crash log and a logcat capture that share one timestamp name, then zips the
 * capture; a crash within 30 seconds of the newest short log is not logged. The process is then
 * killed. On a later run, sendErrorLogFromSdcard finds each short log and emails it with its zip,
 * and MailListener deletes the three files once a send succeeds.
 */
package com.elladex.base.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.SysInfoUtil;
import com.elladex.base.utils.ZipUtils;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.WelcomeAct;
import com.elladex.ezviewer.presenter.UserInfoCollectionPresenter;
import com.elladex.ezviewer.utils.DateTimeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanvitia.app.state.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.MessagingException;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final boolean debug = true;

    /**
     * Used both as the BufferedReader size and as the number of chars LogcatWriter reads per call.
     */
    public static final int BUFFER_SIZE = 1024;
    /**
     * LogcatWriter stops copying logcat output once this many milliseconds have passed since it
     * started.
     */
    public static final int THREAD_SLEEP_SEND_LOG_TIME = 2000;
    /**
     * Milliseconds the crashing thread sleeps before zipping, which gives the two-second
     * LogcatWriter time to finish.
     */
    public static final int THREAD_SLEEP_CATCH_LOG_TIME = 2000;

    /**
     * Field initializers run before the constructor body, so this captures the previous handler
     * before setDefaultUncaughtExceptionHandler(this) replaces it.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();           //系统原有Crash处理程序
    private static ExceptionHandler exceptionHandler;
    /**
     * Static and set only on the first getInstance call, so contexts passed in later calls are
     * ignored.
     */
    private static Context mContext;                                   //Context，用於讀取SD卡的LOG文件
    /**
     * Started fresh in each uncaughtException and read by LogcatWriter on its own thread.
     */
    private Process mLogcatProc;                                   //用於收集logcat數據

    private String simpleDirectoryPath = null;             //简单收集异常的文件夹路径
    private String complexDirectoryPath = null;            //详细收集异常的文件夹路径
    private String complexZipDirectoryPath = null;         //压缩文件夹路径

    private String simpleLogPath = null;                   //没有LOGCAT的Log文件的路径
    private String complexLogPath = null;                  //带有LOGCAT的LOG文件的路径
    private String complexLogZipPath = null;               //带有LOGCAT的压缩的Log文件的路径

    private HandleExceptionCallBack mHandleExceptionCallBack;      //奔溃之后事件回调

    /**
     * Private, so the only way to install the handler is the one-argument
     * getInstanceMyExceptionHandler.
     */
    private ExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
        KLog.i(debug, "ExceptionHandler init");
    }

    /**
     * Lazily creates the singleton, which installs it as the default handler, and keeps only the
     * first context passed in.
     */
    public static ExceptionHandler getInstanceMyExceptionHandler(Context context) {
        if (exceptionHandler == null) {
            exceptionHandler = new ExceptionHandler();
            mContext = context;

        }
        return exceptionHandler;
    }

    /**
     * Returns null until the one-argument form has run once.
     */
    public static ExceptionHandler getInstanceMyExceptionHandler() {
        return exceptionHandler;
    }

    public void setUnCatchableAcceptListioner(HandleExceptionCallBack acceptListioner) {

        mHandleExceptionCallBack = acceptListioner;
    }

    /**
     * Returns -1 when the path is empty, does not exist or is not a directory. Otherwise it parses
     * each file name, minus its suffix, with the same "yyyyMMddHHmmss.SSS" pattern used for new
     * log names, and returns the largest value.
     */
    public static long findLatestLogTime(String filesDir) {

        long latestLogTime = -1;//没有日志文件时返回-1
        if (StringUtils.isEmpty(filesDir)) {
            return latestLogTime;
        }
        File directory = new File(filesDir);
        if (!directory.exists()) {
            return latestLogTime;
        }
        if (directory.isDirectory()) {

            File[] files = directory.listFiles();

            for (File file : files) {
                String logTime = FileUtil.cutSuffixName(file.getName());
                long logTimeStamp = DateTimeUtil.str2ts(logTime, "yyyyMMddHHmmss.SSS");
                latestLogTime = latestLogTime < logTimeStamp ? logTimeStamp : latestLogTime;
            }
        }


        return latestLogTime;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        KLog.i(debug, "uncaughtException start");
        // The callback runs first, even when "userExp" is off and no log will be written.
        if (mHandleExceptionCallBack != null) {
            mHandleExceptionCallBack.callback(ex);
        }


        try {
            // "-v time" adds a timestamp to each logcat line, and starting the process here lets
            // it produce output while the short log is being written.
            mLogcatProc = Runtime.getRuntime().exec("logcat -v time");
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Defaults to true when the setting was never stored.
        boolean isUserExp = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("userExp", true);
        // If the user opted out or logcat could not start, the process is killed at once, with no
        // log files and no call to the previous handler.
        if (!isUserExp || mLogcatProc == null) {
            KLog.i(debug, "isUserExp =false || mLogcatProc == null");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        //bugly代码
        CrashReport.postCatchedException(ex);
        // This one timestamp string is both the base name of all three files and the value checked
        // against the 30-second window.
        String siDate = StoragePaths.getTimestampString();

        simpleDirectoryPath = StoragePaths.getSimpleErrorDir();
        complexDirectoryPath = StoragePaths.getComplexErrorDir();
        complexZipDirectoryPath = StoragePaths.getComplexZipDir();
        long latestLogTime = findLatestLogTime(simpleDirectoryPath);
        // Example: if the newest short log is at T and this crash is at T+20000 ms, then T+30000
        // is not less than T+20000, so the crash is ignored; with no files, -1+30000 is below any
        // real timestamp.
        long siDateTS = DateTimeUtil.str2ts(siDate, "yyyyMMddHHmmss.SSS");
        KLog.iKV2(debug, "latestLogTime", latestLogTime, "logTime", siDateTS);
        //最后一次日志的时间戳加30秒，还要小于本次log的时间戳
        //如果目录下面没有文件，latestLogTime为-1
        if (latestLogTime + 30 * 1000 < siDateTS) {
            // If any directory is null, no files are written, but user info is still saved and the
            // stop-record event is still posted below.
            if (simpleDirectoryPath == null || complexDirectoryPath == null || complexZipDirectoryPath == null) {
                KLog.i(debug, "DirectoryPath == null");
            } else {
                //存储路径查询成功，此时可以在存储路径下进行日志的保存，
                simpleLogPath = simpleDirectoryPath + File.separator + siDate + ".txt";                       //没有LOGCAT的Log文件的完整路径
                // All three paths share siDate, so sendErrorLogFromSdcard can rebuild the complex
                // and zip paths from the short log's name alone.
                complexLogPath = complexDirectoryPath + File.separator + siDate + ".txt";                    //带有LOGCAT的LOG文件的完整路径
                complexLogZipPath = complexZipDirectoryPath + File.separator + siDate + ".zip";             //带有LOGCAT的压缩的Log文件的完整路径

                // handleException returns false only when writing the short log throws.
                boolean canHandleException = handleException(thread, ex, simpleLogPath, complexLogPath);
                KLog.iKV(debug, "canHandleException", canHandleException);
                if (canHandleException) {
                    //如果可以处理
                    KLog.i(debug, "deal crash");
                    try {
                        KLog.i(debug, "waiting for record log");
                        // LogcatWriter stops after THREAD_SLEEP_SEND_LOG_TIME, so this equal wait
                        // lets the capture finish before it is zipped.
                        Thread.sleep(THREAD_SLEEP_CATCH_LOG_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //等待两秒后压缩logcat
                    ZipUtils zipUtils = new ZipUtils(new String[]{complexLogPath}, complexLogZipPath);
                    // Only the logcat capture is zipped, and the short log stays plain text.
                    zipUtils.zip();
                } else {
                    //如果没有处理的回调
                    if (defaultExceptionHandler != null) {
                        //则交给系统默认奔溃语句
                        defaultExceptionHandler.uncaughtException(thread, ex);
                    }
                }
            }

            // Runs on every crash that falls outside the 30-second window, whether or not log
            // files were written.
            UserInfoCollectionPresenter.saveUserMessage(mContext);
            KLog.e(debug, "userInfoCollection success");
            // Posted before the kill below, so subscribers get a chance to stop recording.
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.STOP_RECORD_BEFORE_EXIT, null));
        } else {

            KLog.i(debug, "crash between 30s, ignore it");
        }
        // Both branches end here, including after the previous handler returns.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void printException(Throwable ex) {
        KLog.e(debug, "catch exception:");
        KLog.e(debug, Log.getStackTraceString(ex));
        KLog.e(debug, "catch exception end");
    }

    /**
     * Writes the short log to path. Only if FileUtil.writeSdcard reports success does it start
     * LogcatWriter on complexpath in a new thread, and it returns without waiting for that thread.
     */
    private boolean handleException(Thread thread, Throwable ex, String path, String complexpath) {
        KLog.i(debug);

        printException(ex);
        boolean success = true;
        final StringBuilder sb = new StringBuilder();//本次崩溃的详细信息
        @SuppressLint("SimpleDateFormat")
        String timenow = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(System.currentTimeMillis()));
        sb.append("\n" + timenow + new StringWriter().toString() + "\n");
        try {
            if (FileUtil.writeSdcard(path, mContext, ex)) {
                //写数据到SD卡成功
                //开启线程，同时进行Crash信息跟Logcat收集
                Thread catchWriterThread = new Thread(new LogcatWriter(complexpath));
                //开始捕获
                catchWriterThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Prefers errlog.txt in the app's files directory when it exists, and otherwise falls back to
     * FileUtil's SD-card log path.
     */
    public String getErrorLogPath() {
        String path = mContext.getFilesDir() + "/" + "errlog.txt";
        File mErrorLogFile = new File(path);
        if (mErrorLogFile.exists()) {
            return mErrorLogFile.getAbsolutePath();
        }
        return FileUtil.getSdcardLogAbsolutePath(mContext);
    }

    public void sendErrorLogFromSdcard() {
        KLog.i(debug);

        // Re-reads the directories, because this runs in a fresh process where the crash-time
        // fields were never set.
        simpleDirectoryPath = StoragePaths.getSimpleErrorDir();
        complexDirectoryPath = StoragePaths.getComplexErrorDir();
        complexZipDirectoryPath = StoragePaths.getComplexZipDir();

        KLog.i(debug, KLog.wrapKeyValue("simpleDirectory", simpleDirectoryPath));

        if (simpleDirectoryPath == null || complexDirectoryPath == null || complexZipDirectoryPath == null) {
            return;
        }
        File simpleDirectoryFile = new File(simpleDirectoryPath);
        // A plain file at the directory path ends the scan; listFiles returns null when the path
        // is missing or is not a directory.
        if (simpleDirectoryFile.isFile()) {
            return;
        }
        File[] simpleFiles = simpleDirectoryFile.listFiles();
        if (simpleFiles == null) {
            return;
        }

        // Each short log "X.txt" is paired with "X.txt" in the complex directory and "X.zip" in
        // the zip directory.
        for (File file : simpleFiles) {
            if (file.isFile()) {
                KLog.i(debug, "find errorLog");
                String simpleLogPath = file.getAbsolutePath();
                String fileName = FileUtil.cutSuffixName(file.getName());
                String zipPath = complexZipDirectoryPath + File.separator + fileName + ".zip";
                String complexLogPath = complexDirectoryPath + File.separator + fileName + ".txt";
                uploadLog(simpleLogPath, complexLogPath, zipPath);
            }
        }
    }

    /**
     * Reads "userExp" through WelcomeAct's context, with true as the default, and sends nothing
     * when the setting is false.
     */
    public void uploadLog(String simpleLogPath, String complexLogPath, String complexLogZipPath) {

        //是否开启获取问题信息的开关
        boolean userExp = SharedXmlUtil.getInstance(WelcomeAct.getContext()).read("userExp", true);

        if (userExp) {
            try {
                KLog.e(debug, "send wrong report to email");
                // The version name is set on the static field before the sender is built, so every
                // later send reports this version.
                SendEmailUtil.versionName = SysInfoUtil.getVersionName(mContext);
                SendEmailUtil sendEmailUtil = new SendEmailUtil();
                // The listener holds all three paths, so only a successful send removes them;
                // failed or timed-out sends leave the files for the next scan.
                sendEmailUtil.setMailListerner(new MailListener(simpleLogPath, complexLogPath, complexLogZipPath));
                //用邮箱发送LOG和压缩后的LOG
                sendEmailUtil.sendClientErrorLogEmail(simpleLogPath, complexLogZipPath, mContext);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the output of mLogcatProc to the complex log file. The time limit is checked only
     * between reads, so a read that blocks can run past the two seconds.
     */
    private class LogcatWriter implements Runnable {
        String filePath = null;

        LogcatWriter(String filepath) {
            filePath = filepath;
        }

        @Override
        public void run() {
            try {

                KLog.i(debug);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), BUFFER_SIZE);
                char[] buffer = new char[BUFFER_SIZE];
                File catchFile = new File(filePath);    //带LOGCAT的LOG文件
                // An existing file is reused, and opening a FileOutputStream without append
                // truncates it.
                if (catchFile.exists() || catchFile.createNewFile()) {
                    //File不存在，則創建
                    FileOutputStream outStream = new FileOutputStream(catchFile);

                    KLog.i(debug);
                    long catchTime = System.currentTimeMillis();
                    //这里将时间控制在两秒内停止
                    while (System.currentTimeMillis() - catchTime < THREAD_SLEEP_SEND_LOG_TIME) {
                        //从mLogcatProc中读取数据到buffer数组，返回值为读取的字符数，如果为-1表示读完了，跳出循环
                        int count = bufferedReader.read(buffer, 0, BUFFER_SIZE);
                        if (count != -1) {
                            // Only the characters returned by this read are converted, and line
                            // breaks at the ends of each chunk are kept.
                            String str = new String(buffer, 0, count);
                            // The chars are encoded with the platform default charset.
                            byte[] bytes = str.getBytes();
                            outStream.write(bytes);
                        } else {
                            // -1 means logcat's stream reached its end, so the copy stops before
                            // the time limit.
                            break;
                        }
                    }
                    KLog.i(debug);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sending callbacks for one short log, its logcat capture and its zip.
     */
    public class MailListener implements SendEmailUtil.MailListener {
        String simpleLogPath = null;
        String complexLogPath = null;
        String complexLogZipPath = null;

        MailListener(String simpleLogPath, String complexLogPath, String complexLogZipPath) {
            this.simpleLogPath = simpleLogPath;
            this.complexLogPath = complexLogPath;
            this.complexLogZipPath = complexLogZipPath;
        }


        @Override
        public void startSend() {
            KLog.i(debug);
        }

        /**
         * Deletes all three files so the next sendErrorLogFromSdcard scan does not send them
         * again.
         */
        @Override
        public void succeedSend() {
            KLog.i(debug);
            FileUtil.deleteFile(simpleLogPath);
            FileUtil.deleteFile(complexLogPath);
            FileUtil.deleteFile(complexLogZipPath);
        }

        @Override
        public void failSend() {
            KLog.i(debug);
        }

        @Override
        public void timeOut() {
            KLog.i(debug);
        }
    }
}
