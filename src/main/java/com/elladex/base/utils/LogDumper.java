/*
 * A background thread that runs logcat as a child process and copies its lines into text files in
 * one folder, rolling to a fresh file at a size limit. run() owns the reader and the current
 * output stream, while stopLogs, called from another thread, clears the volatile flag and destroys
 * the process. The loop also ends on its own when the process output ends or an I/O error occurs,
 * and in every case the process is destroyed before the streams are closed.
 */
package com.elladex.base.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Copies the output of "logcat -v time" into files of the given folder, named by
 * LogcatHelper.getFileName(). A file that grows past LogcatHelper.MAX_LOG_SIZE is closed and a
 * new one started.
 */
public class LogDumper extends Thread {
    private static final boolean debug = true;

    private final String mDir;
    private volatile boolean mRunning = true;
    private volatile Process mLogcatProc;

    public LogDumper(String dir) {
        mDir = dir;
    }

    public boolean ismRunning() {
        return mRunning;
    }

    /** Ends the logcat process, which ends the thread. */
    public void stopLogs() {
        mRunning = false;
        if (mLogcatProc != null) {
            mLogcatProc.destroy();
        }
    }

    @Override
    public void run() {
        BufferedReader reader = null;
        FileOutputStream out = null;
        try {
            mLogcatProc = Runtime.getRuntime().exec("logcat -v time");
            // stopLogs may have run before exec returned, while mLogcatProc was still null and
            // could not be destroyed; this check kills the new process in that case.
            if (!mRunning) {
                mLogcatProc.destroy();
                return;
            }
            reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), 1024);
            new File(mDir).mkdirs();
            out = newLogFile();
            long written = 0;
            String line;
            while (mRunning && (line = reader.readLine()) != null) {
                byte[] bytes = (line + "\n").getBytes();
                // The size is checked before writing, so a file passes MAX_LOG_SIZE only when one
                // line alone is longer than the limit; e.g. with a limit of 1000, 990 bytes
                // written and a 20-byte line, a new file is opened and the line goes there.
                // getBytes uses the default charset, so the count is in that encoding's bytes.
                if (written + bytes.length > LogcatHelper.MAX_LOG_SIZE) {
                    out.close();
                    out = newLogFile();
                    written = 0;
                }
                out.write(bytes);
                written += bytes.length;
            }
        } catch (IOException e) {
            KLog.w(debug, "logcat dump stopped: " + e);
        } finally {
            // Cleared here as well, so ismRunning reports false once the thread has ended for any
            // reason, not only after stopLogs.
            mRunning = false;
            if (mLogcatProc != null) {
                mLogcatProc.destroy();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private FileOutputStream newLogFile() throws IOException {
        // A FileOutputStream opened without append truncates any file already at this path, so the
        // name from getFileName decides whether an old log is kept.
        return new FileOutputStream(new File(mDir, LogcatHelper.getFileName() + ".txt"));
    }
}
