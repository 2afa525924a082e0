/*
 * Downloads an alarm picture over an authenticated HttpURLConnection into the file at filePath,
 * then shows it in an ImageView. doInBackground skips the download when the file already exists
 * and creates missing parent folders. If HttpDigestAuth.getConnection returns null, it builds the
 * connection once more, and it streams the body to disk only on HTTP 200. onPostExecute shows the
 * local file only while the view's tag still equals the URL, so a view rebound to another picture
 * is left alone, and then calls super to notify the finish listener.
 */
package com.elladex.base.asynctask;

import android.widget.ImageView;

import com.elladex.base.utils.HttpDigestAuth;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.PicassoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载告警图片
 */
public class DownLoadAlarmPicTask extends AsyncTaskWithCallback<Object, Integer, Boolean> {
    private static final boolean debug = true;
    private String urlString;
    private ImageView imageView;
    private int loginInfo;

    private String filePath;

    /**
     * @param urlString 图片的URL
     * @param imageView 显示图片的imageView
     * @param loginInfo 用户名密码的index
     * @param filePath  图片存放的path
     */
    public DownLoadAlarmPicTask(String urlString, ImageView imageView, int loginInfo, String filePath) {
        this.urlString = urlString;
        this.imageView = imageView;
        this.loginInfo = loginInfo;
        this.filePath = filePath;
    }


    @Override
    protected Boolean doInBackground(Object[] params) {

        InputStream inputStream = null;
        FileOutputStream fos = null;
        boolean isSuc = false;
        // With no target path nothing can be saved, so the task fails without touching the
        // network.
        if (filePath == null) {
            return false;
        }
        File picFile = new File(filePath);
        // An existing file counts as an earlier download and is reported as success without
        // fetching again.
        if (picFile.exists() && picFile.isFile()) {
            return true;
        } else {
            // The parent folder is everything before the last '/', so /sdcard/pics/a.jpg gives
            // /sdcard/pics.
            File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return false;
                }
            }
        }
        try {
            URL url = new URL(urlString);
            HttpURLConnection authHttpURLConnection = (HttpURLConnection) url.openConnection();
            // The challenge request has the same 5 s connect timeout; getConnection carries it over.
            authHttpURLConnection.setConnectTimeout(5 * 1000);
            authHttpURLConnection = HttpDigestAuth.getConnection(authHttpURLConnection, loginInfo);

            // A null from getConnection gets exactly one retry on a fresh connection with the same
            // timeout; a second null goes to the logged branch below.
            if (authHttpURLConnection == null) {
                authHttpURLConnection = (HttpURLConnection) url.openConnection();
                authHttpURLConnection.setConnectTimeout(5 * 1000);
                authHttpURLConnection = HttpDigestAuth.getConnection(authHttpURLConnection, loginInfo);
            }

            if (authHttpURLConnection != null) {
                authHttpURLConnection.setConnectTimeout(5 * 1000);
                authHttpURLConnection.setRequestMethod("GET");
                if (authHttpURLConnection.getResponseCode() == 200) {  // 从返回的输入流读取字节数据写入文件保存
                    // isSuc is set before copying so that an exception during the copy resets it
                    // in catch, which marks the partly written file for deletion in finally.
                    isSuc = true;
                    inputStream = authHttpURLConnection.getInputStream();
                    fos = new FileOutputStream(picFile);
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                }
            } else {
                KLog.e(debug, "authHttpURLConnection is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuc = false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fos is non-null only once the output file was opened, so only a file this run
            // started and failed to finish is removed; a non-200 response writes and deletes
            // nothing.
            if (!isSuc && fos != null) {
                picFile.delete();
            }
        }
        return isSuc;
    }


    @Override
    protected void onPostExecute(Boolean isSuc) {
        if (isSuc) {
            // The tag comparison ignores case, and a view with a null tag is skipped.
            if (imageView.getTag() != null && imageView.getTag().toString().equalsIgnoreCase(urlString)) {
                PicassoUtil.getInstance().showLocalImage(imageView, filePath);
            }
        }

        // super runs last, so the finish listener fires after the image has been handed to
        // PicassoUtil.
        super.onPostExecute(isSuc);
    }

}
