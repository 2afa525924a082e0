/*
 * Wraps one shared Picasso instance built with a caller-supplied memory cache and loads local
 * files into image views. init must run before any load. Until then, both showLocalImage overloads
 * log an error, and showImageAuto and cancelImageAuto do nothing. Every load puts a file URI
 * scheme in front of the path and decodes with RGB_565, which uses half the memory per pixel of
 * ARGB_8888.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.psv.mobile.phone.R;

public class PicassoUtil {
    private static PicassoUtil mINSTANCE;

    private Picasso mPicasso;

    private final String unInitError = "mPicasso == null , Please init first";

    private PicassoUtil() {
    }

    /**
     * Lazy singleton; init sets the Picasso on this shared instance, so one init serves every
     * caller.
     */
    public static PicassoUtil getInstance() {
        if (mINSTANCE == null) {
            synchronized (PicassoUtil.class) {
                if (mINSTANCE == null) {
                    mINSTANCE = new PicassoUtil();
                }
            }
        }
        return mINSTANCE;
    }

    /**
     *
     * 初始化picasso
     *
     * @param context
     * @param downloader
     */
    public void init(Context context,Cache downloader) {
        // Calling init again replaces the Picasso instance, and later loads use the new one and
        // its cache.
        mPicasso = new Picasso.Builder(context)
                .memoryCache(downloader)
                .build();
    }

    /**
     *
     * 显示本地图片(所有的优化)
     *
     * @param target
     * @param url
     */
    public void showLocalImage(ImageView target, String url, int maxWidth, int maxHeigh) {
        if (mPicasso == null) {
            KLog.e(true, unInitError);
        } else {
            // The image is resized to exactly maxWidth by maxHeigh, and the gray color shows until
            // decoding finishes.
            mPicasso.load(
                    "file:///" + url)
                    .resize(maxWidth, maxHeigh)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.color.gray)
                    .into(target);
        }
    }

    /**
     *
     * 自动调节大小
     *
     * @param target
     * @param url
     */
    public void showImageAuto(ImageView target, String url) {
        if (mPicasso != null) {
            mPicasso.load(
                    "file:///" + url)
                    .config(Bitmap.Config.RGB_565)
                    .into(target);
        }
    }

    /**
     *
     * 显示本地图片(优化图片)
     */
    public void showLocalImage(ImageView target, String url) {
        if (mPicasso == null) {
            KLog.e(true, unInitError);
        } else {
            mPicasso.load("file:///" + url)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.color.gray)
                    .into(target);
        }
    }

    /**
     *
     * 取消自己请求
     *
     * @param target
     */
    public void cancelImageAuto(ImageView target) {
        if (mPicasso != null) {
            mPicasso.cancelRequest(target);
        }
    }
}
