package com.elladex.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.ezviewer.application.CustomApplication;

public final class ImageloadUtil {


	public static void initImageCacheFramework() {
        //初始化框架配置
        ImageLoader.getInstance().init(ImageLoaderConfig.imageLoaderConfig);
        // Clears the loader cache right after configuring it, so each init starts empty.
        ImageLoader.getInstance().clearMemoryCache();// 释放图片加载的缓存
        System.gc();
    }

    static class ImageLoaderConfig implements AppConster{

        public static DisplayImageOptions argbOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
                .build();// 构建完成

        public static DisplayImageOptions rgb565Options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).cacheInMemory
                        (true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        public static DisplayImageOptions argb4444Options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_4444).displayer(new RoundedBitmapDisplayer(10)).resetViewBeforeLoading(false).cacheInMemory
                        (true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        public static ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(CustomApplication.getInstance())
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())

                .memoryCacheSizePercentage(10)
                .threadPoolSize(5)
                .threadPriority(5)

                .tasksProcessingOrder(QueueProcessingType.FIFO) // 设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(CustomApplication.SCREEN_WIDTH,CustomApplication.SCREEN_HEIGHT,null)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(CustomApplication.getInstance()))
                .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(true))
                .defaultDisplayImageOptions(argbOptions)
                .build();
    }

    /**
	 * 清空缓存
	 */
	public static void clearAllImageCache() {
		ImageLoader.getInstance().clearMemoryCache();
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
				ImageLoader.getInstance().displayImage(mUrl, mView,
						DisplayImageOptions.createSimple());
			}
		});
	}

	/**
	 * 方法名称：showImage
	 * 函数描述: 显示 网络图片
	 */
	public static void showImage(final String mUrl, final ImageView mView, final com.nostra13.universalimageloader.core.listener.ImageLoadingListener xwListener) {
		// Loads right away, without post, unlike the two-argument overload.
		ImageLoader.getInstance().displayImage(mUrl, mView, xwListener);
	}

}
