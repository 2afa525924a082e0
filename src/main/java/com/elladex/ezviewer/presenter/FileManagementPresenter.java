/*
 * Handles file actions for the file manager through one shared instance bound to a Context.
 * Exporting copies a file into the public DCIM/Camera folder under a timestamped name and asks the
 * media scanner to index it. Deleting removes the database record first, then the file on disk.
 */
package com.elladex.ezviewer.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.psv.mobile.phone.R;

import java.io.File;

/**
 * 为解耦文件管理逻辑和这里对某些业务逻辑进行的处理比如导出文件,删除文件等操作
 */

public class FileManagementPresenter {
    private static final boolean debug = true;
    private Context mContext;
    /**
     * Created lazily under lock, and keeps the Context from the first successful getInstance call.
     */
    private static FileManagementPresenter fileManagementPresenter;

    private static byte[] lock = new byte[0];

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public static FileManagementPresenter getInstance(Context context) {
        // Returns null only when no instance exists yet and the context is null. Once created,
        // later context arguments are ignored.
        synchronized (lock) {
            if (fileManagementPresenter == null) {
                if (context == null) {
                    return null;
                }
                fileManagementPresenter = new FileManagementPresenter(context);
            }
            return fileManagementPresenter;
        }

    }

    private FileManagementPresenter(Context context) {
        mContext = context;
    }

    public void exportFile(FileBean file) {
        String filePath = file.getPath();
        // Only the text after the last dot is used, as the extension for the copy. For example,
        // ".../clip.mp4" gives "mp4".
        String[] split = filePath.split("\\.");

        // A millisecond timestamp keeps names distinct between exports made in quick succession.
        String time = AbDateUtil.getStringByFormat(System.currentTimeMillis(),
                "yyyy-MM-dd_HH-mm-ss-SSS");
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File f1 = new File(f.getPath(), "Camera");
        if (!f1.exists()) {
            f1.mkdirs();
        }
        String targetFile = f.toString() + "/Camera/" + time + "." + split[split.length - 1];
        FileUtil.copyFile(filePath, targetFile);

        // The scan broadcast lets gallery apps see the new file without waiting for a full media
        // rescan.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + targetFile)));
        ToastUtil.shortShow(mContext, R.string.file_export_success);
    }

    public long deleteFile(FileManagerBean bean) {
        // The DAO result is what gets returned; the return value of File.delete below is ignored.
        long delete = LocalDataModel.getInstance(mContext).mFmdao.imDelete(bean.getId());
        File file = new File(bean.getPath());
        file.delete();
        KLog.i(debug, KLog.wrapKeyValue("imDelete", delete));
        return delete;
    }


}
