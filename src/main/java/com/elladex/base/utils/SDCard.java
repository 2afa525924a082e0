/*
 * Reports whether external storage is mounted, its root directory and path, its free space in
 * megabytes, and whether it can be read and written. Every other method goes through the mount
 * check first and returns null or false when storage is unmounted.
 */
package com.elladex.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCard {
    /**
     * SD卡是否安装
     *
     * @return
     */
    public static boolean isMount() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回SD卡的路径
     *
     * @return
     */
    public static File getFile() {
        if (isMount()) {
            File file = Environment.getExternalStorageDirectory();
            return file;
        } else {
            return null;
        }

    }

    /**
     * 返回SD卡的路径
     *
     * @return
     */
    public static String getAbsPath() {
        File file = getFile();
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 在SD卡读取信息需要判断存储空间是否充足
     *
     * @param MIN
     * @return
     */
    public static boolean isRemainingMemory(int MIN) {
        if (isMount()) {
            String dir = getAbsPath();
            StatFs stat = new StatFs(dir);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are divided down to whole megabytes before comparing with MIN; for
            // example, 3 MB plus 500 KB free counts as 3, so MIN 4 gives false.
            return (availableBlocks * blockSize / (1024 * 1024)) >= MIN;
        }
        return false;
    }

    /**
     * 是否可读写
     */
    public static boolean isCanRW() {
        if (isMount()) {
            File file = getFile();
            if (file.canRead() && file.canWrite())
                return true;
        }
        return false;
    }
}
