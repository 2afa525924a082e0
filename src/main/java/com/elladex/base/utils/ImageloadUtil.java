package com.elladex.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.d.a.b.a.d;
import com.d.a.b.a.g;
import com.d.a.b.c.b_2;
import com.d.a.b.c.c;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.ezviewer.application.CustomApplication;

public final class ImageloadUtil {


	public static void initImageCacheFramework() {
        //初始化框架配置
        d_2.a().a(ImageLoaderConfig.imageLoaderConfig);
        // Clears the loader cache right after configuring it, so each init starts empty.
        d_2.a().b();// 释放图片加载的缓存
        System.gc();
    }

    static class ImageLoaderConfig implements AppConster{

        public static c_2 argbOptions = new c_2.a_2()
                .a(Bitmap.Config.ARGB_8888)//设置图片的解码类型
                .a(new c())
                .a(false)
                .b(true)
                .c(true)
				.a(d.EXACTLY)
                .a();// 构建完成

        public static c_2 rgb565Options = new c_2.a_2()
                .a(Bitmap.Config.RGB_565).a(new c()).a(false).b
                        (true)
                .c(true).a(d.EXACTLY).a();

        public static c_2 argb4444Options = new c_2.a_2()
                .a(Bitmap.Config.ARGB_4444).a(new b_2(10)).a(false).b
                        (true)
                .c(true).a(d.EXACTLY).a();

        public static e_2 imageLoaderConfig = new e_2.a_2(CustomApplication.getInstance())
                .a(new com.d.a.a.b.a.c())

                .c(10)
                .a(5)
                .b(5)

                .a(g.FIFO) // 设置图片下载和显示的工作队列排序
                .a().a(CustomApplication.SCREEN_WIDTH,CustomApplication.SCREEN_HEIGHT,null)
                .a(new com.d.a.b.d.a_2(CustomApplication.getInstance()))
                .a(new com.d.a.b.b.a_2(true))
                .a(argbOptions)
                .b();
    }

    /**
	 * 清空缓存
	 */
	public static void clearAllImageCache() {
		d_2.a().b();
	}

	/**
	 * 方法名称：showImage
	 * 函数描述: 显示 网络图片
	 */
	public static void showImage(final String mUrl, final ImageView mView) {
		// Posting defers loading until the view has been attached and laid out.
		mView.post(new Runnable() {

			@Override
			public void run() {
				d_2.a().a(mUrl, mView,
						c_2.t());
			}
		});
	}

	/**
	 * 方法名称：showImage
	 * 函数描述: 显示 网络图片
	 */
	public static void showImage(final String mUrl, final ImageView mView, final com.d.a.b.f.a_2 xwListener) {
		// Loads right away, without post, unlike the two-argument overload.
		d_2.a().a(mUrl, mView, xwListener);
	}

}
