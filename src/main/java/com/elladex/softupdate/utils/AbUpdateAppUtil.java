/*
 * Downloads an update APK into the Download folder on external storage, shows its progress in a
 * custom notification, then hands the file to the installer. The static notification also serves
 * as the in-progress flag. updateApp refuses to start while it is non-null, sets it before the
 * download begins, and clears it on success or failure. The network and storage checks run first,
 * and each one ends in a toast when it fails. Every download callback is posted to the supplied
 * handler, so notification updates, toasts and the install all run on that handler's thread.
 */
package com.elladex.softupdate.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.elladex.base.utils.AbAppUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SDCard;
import com.elladex.base.utils.ToastUtil;
import com.psv.mobile.phone.R;

import java.io.File;

public class AbUpdateAppUtil {

    /**
     * Non-null exactly while a download started here is running. Both the success and failure
     * callbacks reset it to null, so a later call can start again.
     */
    public static Notification _sDownloadNotification = null;
    /**
     * One fixed id, so every progress update replaces the same notification and cancel removes it.
     */
    public static final int DOWNLOAD_APK_NOTIFICATION_ID = 0x56;

    /**
     * The handler must belong to a thread that may show toasts and post notifications, because
     * every callback body is posted to it.
     */
    public static void updateApp(final Context context, final Handler handler, String url) {
        // A second request during a download only shows a toast; it does not start a parallel
        // download.
        if (_sDownloadNotification != null) {
            ToastUtil.show(context, R.string.is_download, Toast.LENGTH_SHORT);
        } else if (NetUtil.isConnect(context)) {
            if (SDCard.isMount() && SDCard.isCanRW()) {
                ToastUtil.show(context, R.string.validate_version_startdown, Toast.LENGTH_SHORT);
                File rootFolder = Environment.getExternalStorageDirectory();
                File folder = new File(rootFolder.getAbsolutePath() + File.separator + "Download");
                // Creates the folder on first use so the download has a directory to write into.
                if (!folder.exists()) folder.mkdirs();

                _sDownloadNotification = NotifyUtil.createDownloadNotification(context);
                NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);

                // The file name is the same on every run. The two false arguments to download turn
                // off resuming and renaming, so each download is written afresh to this path.
                final String dest = new File(folder + File.separator + "zgklt_update_version.apk").getAbsolutePath();
                new HttpUtils().download(url, dest, false, false, new RequestCallBack<File>() {
                    @Override
                    public void onLoading(final long total, final long done, boolean isDownloading) {
                        super.onLoading(total, done, isDownloading);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (_sDownloadNotification != null) {
                                    // Multiplying as a long before dividing keeps small fractions
                                    // from truncating to 0. Example: done 512000 of total 2048000
                                    // gives 51200000 / 2048000 = 25. An unknown or zero total
                                    // shows 0.
                                    int percent = total > 0 ? (int) (done * 100L / total) : 0;
                                    _sDownloadNotification.contentView.setTextViewText(R.id.down_load_textview, percent + "%");//显示进度
                                    _sDownloadNotification.contentView.setProgressBar(R.id.down_load_progressbar, 100, percent, false);//和进度条
                                    NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                                } else {
                                    // If a progress event arrives after the flag was cleared, the
                                    // notification is created again, so the download stays
                                    // visible.
                                    _sDownloadNotification = NotifyUtil.createDownloadNotification(context);
                                    NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<File> result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The notification is removed and the flag reset before
                                // installing, so a new update can start even if the install is
                                // abandoned.
                                NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                                _sDownloadNotification = null;
                                ToastUtil.show(context, R.string.download_success, Toast.LENGTH_SHORT);
                                // result.result is the downloaded File at dest.
                                AbAppUtil.installApk(context, result.result); //安装软件
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Failure clears the same state as success, so the user can simply
                                // retry.
                                NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                                _sDownloadNotification = null;
                                ToastUtil.show(context, R.string.download_fail, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
            } else {
                ToastUtil.show(context, R.string.validate_version_sdcarderror, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(context, R.string.network_disconnect, Toast.LENGTH_SHORT);
        }
    }

}
