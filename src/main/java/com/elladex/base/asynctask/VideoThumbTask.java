/*
 * Builds a video's thumbnail on a background thread, saves it as a file, then shows it in the
 * given view on the main thread. doInBackground makes the bitmap and writes the file.
 * onPostExecute sets the image only while the view's tag still equals the video path, so the
 * caller must tag the view with that path before executing the task.
 */
package com.elladex.base.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elladex.base.utils.ImageUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.utils.BitmapUtil;

/**
 * Makes the thumbnail of a recorded video, saves it at the bean's thumb path and shows it in the
 * view if the view is still tagged with that video's path.
 */
public class VideoThumbTask extends AsyncTask<Void, Void, Bitmap> {

    private static final boolean debug = true;

    private FileBean mFileBean;
    private ImageView mImageView;

    public VideoThumbTask(FileBean fileBean, ImageView imageView) {
        mFileBean = fileBean;
        mImageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The size comes from the static picWidth and picHeight of FileManagementActFrag, so every
        // thumbnail made here has the same bounds. A null result skips both saving and display.
        Bitmap bitmap = ImageUtil.getVideoThumbnail(mFileBean.getPath(), MediaStore.Images.Thumbnails.MINI_KIND,
                FileManagementActFrag.picWidth, FileManagementActFrag.picHeight);
        if (bitmap != null) {
            BitmapUtil.saveBitmap(bitmap, mFileBean.getThumbPath());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        KLog.iKV(debug, "thumb", bitmap);
        // The view may have been recycled for another file meanwhile.
        if (bitmap != null && mFileBean.getPath().equals(mImageView.getTag())) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
