/*
 * Manages a directory of timestamp-named log files and the LogDumper that capture runs through. A
 * lazily created singleton sets PATH_LOGCAT from StoragePaths and prepares a Handler and a cleanup
 * task. start creates and starts a LogDumper on that directory, stop halts it, and both queue
 * cleanup. Cleanup lists the directory through searchLog, which parses each name back into a time
 * with the same pattern getFileName formats, sorts the entries, and deletes all but the last
 * MAX_SAVE_SUM; getRecentLog reads from the same sorted list.
 */
package com.elladex.base.utils;

import android.os.Handler;

import com.elladex.ezviewer.model.db.bean.LogFileBean;
import com.elladex.ezviewer.utils.DateTimeUtil;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * <p>  用于收集程序发生错误且依然存活的情况下的信息。
 * <p>  通过捕获控制台的错误信息日志并写入文件所在存储设备上。
 */
public class LogcatHelper {
    /**
     * Also sets MAX_SAVE_SUM, and caps how many entries getRecentLog returns.
     */
    public static final int MAX_SEND_SUM = 5;
    public static final int MAX_LOG_SIZE = 3 * 1024 * 1024;//3M
    public static String PATH_LOGCAT;
    /**
     * Created lazily by getInstance, without locking.
     */
    private static LogcatHelper INSTANCE = null;
    private LogDumper mLogDumper = null;
    private File logFile = null;

    private Handler mHandler;
    private Runnable mRunnable;

    // 单位ms
    public final int MAX_SAVE_DATETIME = 60 * 60 * 1000 * 24 * 7;
    //最多保存5个
    public final int MAX_SAVE_SUM = MAX_SEND_SUM;
    //最多保存100MB
    public final int MAX_SAVE_SIZE = 100 * 1024 * 1024;

    private LogcatHelper() {
        init();
    }

    public synchronized void init() {
        if (mHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so init must first run
            // on a thread that has one (such as the main thread), and CleanLogTask runs on that
            // thread.
            mHandler = new Handler();
        }

        if (mRunnable == null) {
            mRunnable = new CleanLogTask();
        }

        // Re-read on every init call, so a later init picks up a changed storage path.
        PATH_LOGCAT = StoragePaths.getLogRecordDir();
    }

    public static LogcatHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper();
        }
        return INSTANCE;
    }

    private static boolean checkAndGenerateFile(String pathStr) {
        boolean isCreated = true;
        // A null path gives false, an existing path gives true, and otherwise the result of mkdirs
        // is returned.
        if (null != pathStr) {
            File path = new File(pathStr);

            if (!path.exists()) {
                isCreated = path.mkdirs();
            }
        } else {
            return false;
        }

        return isCreated;
    }

    public void start() {
        // Does nothing if capture is already running, or when both mLogDumper and PATH_LOGCAT are
        // null.
        if (isRunning() || (mLogDumper == null && PATH_LOGCAT == null))
            return;

        mLogDumper = new LogDumper(PATH_LOGCAT);
        mLogDumper.start();
        // Cleanup is queued rather than run inline, so it happens after start returns, on the
        // Handler's thread.
        cleanLog();
    }

    public void stop() {
        if (!isRunning() || mLogDumper == null)
            return;

        mLogDumper.stopLogs();
        mLogDumper = null;
        cleanLog();
    }

    public boolean isRunning() {
        return mLogDumper == null ? false : mLogDumper.ismRunning();
    }

    public static String getFileName() {
        // Log file names use this timestamp, so searchLog can parse them back with the same
        // pattern.
        final SimpleDateFormat sdf = new SimpleDateFormat(AbDateUtil.dateFormatYMDHMSSSS_Simple);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    // 搜索符合条件的log文件
    private static List<LogFileBean> searchLog() {
        List<LogFileBean> listFiles = new ArrayList<LogFileBean>();

        //检查文件夹是否存在
        if (checkAndGenerateFile(PATH_LOGCAT)) {
            File[] files = new File(PATH_LOGCAT).listFiles();

            for (File file : files) {
                LogFileBean logFileBean = new LogFileBean();
                logFileBean.setFilePath(file.getAbsolutePath());
                // The name minus its suffix is parsed as a timestamp into dateTime, which
                // cleanOutDateLog compares against the current time.
                String fileName = FileUtil.cutSuffixName(file.getName());
                logFileBean.setFileName(fileName);
                long dateTime = DateTimeUtil.str2ts(logFileBean.getFileName(), AbDateUtil.dateFormatYMDHMSSSS_Simple);
                logFileBean.setDateTime(dateTime);
                listFiles.add(logFileBean);
            }
            // Sorted by LogFileBean's natural order; cleanTooMuchLog and getRecentLog treat the
            // end of this list as the entries to keep or return.
            Collections.sort(listFiles);
        }
        return listFiles;
    }

    // 获取最近的日志，数量超过max时只取列表末尾的MAX_SEND_SUM个
    public List<LogFileBean> getRecentLog(int max) {
        List<LogFileBean> files = new ArrayList<LogFileBean>();
        List<LogFileBean> listFiles = new ArrayList<LogFileBean>();
        listFiles.addAll(searchLog());

        // With more than max entries, walks back from the end and takes at most MAX_SEND_SUM, in
        // reverse order; for example, max 3 with 8 entries returns indices 7, 6, 5, 4, 3.
        // Otherwise all entries are returned in sorted order.
        if (listFiles.size() > max) {
            int count = 0;
            for (int i = listFiles.size() - 1; i >= 0; i--) {
                count++;
                if (count <= MAX_SEND_SUM) {
                    files.add(listFiles.get(i));
                }
            }
        } else {
            files.addAll(listFiles);
        }

        return files;
    }

    public void cleanLog() {
        // Removing first leaves at most one cleanup pending, so rapid start/stop calls collapse
        // into a single run.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    private void cleanOutDateLog(List<LogFileBean> listFiles) {
        for (LogFileBean logFileBean : listFiles) {
            // Compares against the time parsed from the file name, not the file's modification
            // time; MAX_SAVE_DATETIME is 604,800,000 ms.
            if (System.currentTimeMillis() - logFileBean.getDateTime() > MAX_SAVE_DATETIME) {
                FileUtil.deleteFile(logFileBean.getFilePath());
            }
        }
    }

    /**
     * 保留列表末尾的MAX_SAVE_SUM个日志，删除其余日志
     */
    private void cleanTooMuchLog(List<LogFileBean> listFiles) {
        if (listFiles.size() > MAX_SAVE_SUM) {
            int count = 0;
            // Example: with 8 entries, indices 7 to 3 get counts 1 to 5 and are kept, and indices
            // 2, 1 and 0 are deleted.
            for (int i = listFiles.size() - 1; i >= 0; i--) {
                count++;
                if (count > MAX_SAVE_SUM) {
                    FileUtil.deleteFile(listFiles.get(i).getFilePath());
                }
            }
        }
    }

    private void cleanTooBigLog(List<LogFileBean> listFiles) {
        for (LogFileBean logFileBean : listFiles) {
            File file = new File(logFileBean.getFilePath());
            if (file.exists()) {
                if (file.isFile()) {
                    // Deletes any single regular file larger than MAX_SAVE_SIZE (100 MB).
                    if (file.length() > MAX_SAVE_SIZE) {
                        String filePath = file.getPath();
                        FileUtil.deleteFile(filePath);
                    }
                }
            }
        }
    }

    /**
     * 删除超出数量的日志
     */
    private class CleanLogTask implements Runnable {
        @Override
        public void run() {
            List<LogFileBean> listFiles = new ArrayList<LogFileBean>();
            listFiles.addAll(searchLog());
            // Only the count limit is applied by this task.
            cleanTooMuchLog(listFiles);
        }
    }
}
