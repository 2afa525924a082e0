/*
 * Builds absolute paths under the external storage root plus the mediaSaveFileDir setting held by
 * CustomApplication, and creates directories on demand. getMediaFilePath joins root, media dir and
 * dirName plus fileType, and gives "" when external storage is not mounted. Each get*Dir method
 * passes that path to ensurePath and returns null if the directory could not be made or is not a
 * directory. getMediaDirByType adds a timestamp file name to the Record or Capture directory.
 */
package com.lanvitia.app.state;

import android.os.Environment;

import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.application.CustomApplication;

import java.io.File;
import java.io.IOException;

/**
 * 管理APP对文件的操作
 * 存储路径与结构：
 *  外部存储/mediaSaveFileDir
 *      Capture
 *      Record
 *          Thumb
 *      Diagnosis
 *          Bugly
 *          Error
 *              Simple
 *              Complex
 *              ComplexZip
 *          Log
 *              Record
 *              Zip
 *      AlarmPic
 */
public class StoragePaths {
    public static String appDirName="EFiles";

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 录像存储在Record目录下，抓拍的照片存储在Capture目录下
     */
    public static String getMediaDirByType(Boolean isRecord) {
        String destDir;
        String path;//文件存储路径

        destDir = isRecord ? getRecordDir(): getCaptureDir();

        if (StringUtils.isEmpty(destDir)) {
            path = "";
        } else {
            path = destDir + File.separator + getTimestampString();
            KLog.i(true,KLog.wrapKeyValue("path",path));
        }

        return path;
    }

    /**
     * 获取媒体存储目录下的文件路径，必要时创建媒体存储目录
     */
    public static String getMediaFilePath(String dirName,String fileType) {
        String mediaSaveFileDir = CustomApplication.getInstance().mCurrentSetting.mediaSaveFileDir;
        String filePath = "";
        if (isExternalStorageMounted() ) {
            String storageDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator;
            String file=storageDirectory+mediaSaveFileDir;
            File destDir = new File(file);
            if(  !destDir.exists() ){  //如果不存在,则重新创建.
                destDir.mkdirs();
            }
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mediaSaveFileDir + File.separator
                    + dirName + fileType;
            KLog.i(true,KLog.wrapKeyValue("filePath",filePath));
        }

        return filePath;
    }

    public static String getMediaFilePathByName(String dirName){
        return getMediaFilePath(dirName,"");
    }

    /**
     * True when the path already exists as the requested kind, or was just created. An existing
     * path of the other kind, such as a file when a directory is wanted, gives false. A new file
     * needs its parent directory to exist; on failure the IOException is printed and exists()
     * decides the result.
     */
    public static boolean ensurePath(String path,boolean isDir){
        boolean ret = false;
        if(!StringUtils.isEmpty(path)){
            File file = new File(path);
            if(!file.exists()){
                if(isDir)
                    ret = file.mkdirs();
                else {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ret = file.exists();
                }
            }else if(file.isDirectory() == isDir)
                ret = true;
        }

        return ret;
    }

    /**
     * 获取当前时间的String
     */
    public static String getTimestampString(){
        // The milliseconds in the name keep two calls within the same second from giving the same
        // name.
        String currentTime = TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(),
                "yyyyMMddHHmmss.SSS");
        KLog.i(true, KLog.wrapKeyValue("formateTimeDayToString",currentTime));
        return currentTime;
    }

    public static long currentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * Null when storage is not mounted or the directory cannot be made.
     */
    public static String getMediaSaveDir(){
        String dir = null;
        if (isExternalStorageMounted() ) {
            String mediaSaveFileDir = CustomApplication.getInstance().mCurrentSetting.mediaSaveFileDir;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mediaSaveFileDir;
            if (ensurePath(path, true)) {
                dir = path;
            }
        }

        return dir;
    }

    public static String getCaptureDir(){
        // Null when storage is unmounted, because the empty path fails ensurePath.
        String dir = getMediaFilePathByName("Capture");
        return ensurePath(dir,true) ? dir : null;
    }

    public static String getRecordDir(){
        String dir = getMediaFilePathByName("Record");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getRecordThumbDir(){
        // mkdirs also creates the Record parent if it is missing. The same holds for the nested
        // Diagnosis paths below.
        String dir = getMediaFilePathByName("Record" + File.separator + "Thumb");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getBuglyDir() {
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Bugly");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getSimpleErrorDir(){
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Error" + File.separator + "Simple");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getComplexErrorDir(){
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Error" + File.separator + "Complex");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getComplexZipDir(){
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Error" + File.separator + "ComplexZip");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getLogRecordDir(){
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Log" + File.separator + "Record");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getLogZipDir(){
        String dir = getMediaFilePathByName("Diagnosis" + File.separator + "Log" + File.separator + "Zip");

        return ensurePath(dir,true) ? dir : null;
    }

    public static String getAlarmPicDir(){
        String dir = getMediaFilePathByName("AlarmPic");

        return ensurePath(dir,true) ? dir : null;
    }

}
