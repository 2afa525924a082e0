/*
 * Helpers for file names and for deleting, copying and writing files, with the folders created as
 * needed. The copy and write methods report failure by returning false, print the stack trace and
 * close their streams in finally through closeQuietly. exportPicToAlbum adds a copy to the gallery
 * through copyFile, and writeSdcard stores a crash report.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers for the media, alarm-picture and log directories.
 */
public class FileUtil {
    private static final boolean debug = true;

    /** "a/b.c.jpg" gives "a/b.c"; a name without '.' is returned unchanged. */
    public static String cutSuffixName(String name) {
        // The last '.' anywhere counts, including one in a folder name; ".nomedia" gives "".
        int index = name.lastIndexOf('.');
        return index < 0 ? name : name.substring(0, index);
    }

    /** The suffix with its dot, e.g. ".jpg"; "" when the name has none. */
    public static String getSuffix(String name) {
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index);
    }

    /** Deletes a file, or a folder with everything in it. A missing path is ignored. */
    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first, because a folder must be empty before delete succeeds on it.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be read; the folder itself is then still
            // attempted.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        if (!file.delete()) {
            // A failure is only logged, so callers cannot tell it happened.
            KLog.w(debug, "delete failed: " + file.getAbsolutePath());
        }
    }

    /**
     * Copies src to dest, creating the folder of dest; dest is overwritten. False on failure.
     */
    public static boolean copyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File destFile = new File(dest);
            File parent = destFile.getParentFile();
            // The result of mkdirs is not checked; if it fails, opening dest fails and false is
            // returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The finally block still runs after this return. A failure to close is printed but
            // does not change the result.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes bytes to dir/fileName, creating dir; an existing file is replaced. False on failure. */
    public static boolean byte2File(byte[] bytes, String dir, String fileName) {
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Opening the stream empties an existing file before the bytes are written.
            out = new FileOutputStream(new File(folder, fileName));
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies a picture to DCIM/Camera as name plus the picture's own suffix, and asks the media
     * scanner to add it to the gallery.
     */
    public static void exportPicToAlbum(Context context, String picPath, String name) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // picPath "/x/a.jpg" with name "p1" gives DCIM/Camera/p1.jpg; a picture without a suffix
        // gives a name without one.
        String newPath = dcim.getPath() + File.separator + "Camera" + File.separator + name + getSuffix(picPath);
        if (copyFile(picPath, newPath)) {
            // Sent only after a copy that succeeded, so the gallery is never told about a missing
            // file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
        }
    }

    /** Opens a file of the assets folder; the caller closes the stream. */
    public static InputStream getInputStreamByAssetFileName(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    /** The crash log on the external storage, next to the app's internal errlog.txt. */
    public static String getSdcardLogAbsolutePath(Context context) {
        // Does not use the context; the path is always errlog.txt at the root of the external
        // storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "errlog.txt";
    }

    /**
     * Writes the app version, the device and the stack trace of ex to the file at path. False when
     * the file cannot be written.
     */
    public static boolean writeSdcard(String path, Context context, Throwable ex) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            StringBuilder sb = new StringBuilder();
            // Header lines come before the stack trace, each ending in '\n'.
            sb.append("versionName: ").append(SysInfoUtil.getVersionName(context)).append('\n');
            sb.append("versionCode: ").append(SysInfoUtil.getVersionCode(context)).append('\n');
            sb.append("model: ").append(Build.MODEL).append('\n');
            sb.append("android: ").append(Build.VERSION.RELEASE).append('\n');
            sb.append(Log.getStackTraceString(ex));
            // Opened after the text is built, so the file is created or emptied only just before
            // the write.
            out = new FileOutputStream(file);
            out.write(sb.toString().getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Closes c if it is not null and prints any close error; it never throws, so the calling
     * finally blocks can go on closing other streams.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
