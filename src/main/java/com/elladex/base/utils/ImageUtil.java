package com.elladex.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ImageUtil {

	private static final boolean debug = true;

	private static final int IO_BUFFER_SIZE = 2 * 1024;

	/**
	 * Produces an exactly 120x120 centre-cropped thumbnail. The first decode only reads the size,
	 * so no pixels are loaded.
	 */
	public static Bitmap getImageThumbnail(String imagePath) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;

		int rh = h / 120;
		int rw = w / 120;
		// Uses the smaller of the two ratios so that neither side drops below 120 before cropping.
		// For example, 1920x1080 gives 16 and 9, so 9 is used.
		int whl = rw >= rh ? rh : rw; // 取产总最小的再计算..
		// An image smaller than 120 on either side, or a failed bounds read with -1 sizes, gives 0
		// or less; it is clamped to 1 to mean no subsampling.
		if (whl <= 0) {
			whl = 1;
		}
		options.inSampleSize = whl;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// OPTIONS_RECYCLE_INPUT recycles the decoded bitmap when a new one is made, so it must not
		// be used after this call.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 120,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}



	/**
	 * Returns the input bitmap unchanged if any step throws.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		try {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff000000;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));
			final float roundPx = 8;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the bitmap pixels only where the rounded rectangle was drawn, which
			// clips the corners to an 8px radius.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()), rect, paint);
			bitmap = output;
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 
	 * 方法名称：getVideoThumbnail
	 * 函数描述: 获取视频的缩略图 先通过ThumbnailUtils来创建一个视频的缩略图，然后再缩放到指定大小。
	 * 如果想要的缩略图的宽和高都小于MICRO_KIND，则类型要使用MICRO_KIND作为kind的值，这样会节省内存。
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @param kind
	 *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
	 *            其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @return 指定大小的视频缩略图
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int kind,
			int width, int height) {
		Bitmap bitmap = null;
		File f = new File(videoPath);
		if(f.exists()){
			KLog.i(true,KLog.wrapKeyValue("videoPath",videoPath));
			// 获取视频的缩略图
			bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);

			KLog.iKV(true,"bitmap",bitmap);

			if (bitmap != null) {
				double width_cust = (double)width;
				double height_cust = (double)height;
				double ratio_cust = width_cust / height_cust;
				double ratio_thum = (double)bitmap.getWidth()/bitmap.getHeight();
				int w, h;
				// The bitmap is left unscaled only when both sides are already smaller than the
				// target. Otherwise it is fitted inside the target while keeping its aspect ratio.
				if((bitmap.getHeight() < height_cust) && (bitmap.getWidth() < width_cust))
				{
					return bitmap;
				}
				else if(ratio_cust > ratio_thum) {
					h = (int)(height_cust);
					w = (int)(h*ratio_thum);
				} else {
					w = (int)(width_cust);
					h = (int)(w/ratio_thum);
				}
				Bitmap zoom = Bitmap.createScaledBitmap(bitmap, w, h , true);
				// The source is recycled after scaling unless scaling returned the same object, so
				// the caller only ever holds a usable bitmap.
				if (zoom != bitmap) {
					bitmap.recycle();
				}
				bitmap = null;
				return zoom;
			}
		}else {
			return bitmap;
		}

		return bitmap;
	}

	/**
	 * 
	 * 方法名称：createWebVideoThumbnail
	 * 函数描述: 获取web视频的缩略图 MediaMetadataRetriever这个类。利用这个类来获取视频在某个时间的帧的功能。
	 * 
	 * @param videoUrl
	 *            视频的url
	 * @return 视频的帧图片
	 * @throws IOException
	 */
	@SuppressLint("NewApi")
	public static Bitmap createWebVideoThumbnail(String videoUrl)
			throws IOException {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The overload with headers is used from API 14 onward; errors during fetching are
			// swallowed and null is returned.
			if (Build.VERSION.SDK_INT >= 14) {
				retriever.setDataSource(videoUrl, new HashMap<String, String>());
			} else {
				retriever.setDataSource(videoUrl);
			}
			// 取得指定视频的帧图片
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped; flipped or transposed orientations return
			// 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle2, Bitmap src) {
		Bitmap rotaingBitmap = null;
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle2);

		KLog.i(true,KLog.wrapKeyValue("angle2",angle2));

		int width = src.getWidth();
		int height = src.getHeight();

		// 创建新的图片
		rotaingBitmap = Bitmap.createBitmap(src, 0, 0,
				width, height, matrix, true);
		return rotaingBitmap;
	}

	public static void rotateImageToNormal(File file) {
		Bitmap src = AbFileUtil.getBitmapFromSD(file);
		String absolutePath = file.getAbsolutePath();
		int angle = readPictureDegree(absolutePath);
		// The file is rewritten as PNG bytes under its own name only when a rotation is present.
		// Existing EXIF data is not written back into it.
		if (angle != 0) {
			Bitmap rotaingBitmap = rotaingImageView(angle, src);
			byte[] bytes = AbImageUtil.bitmap2Bytes(rotaingBitmap, Bitmap.CompressFormat.PNG, true);
			String fileName = file.getName();
			String absolutePath2 = file.getParentFile().getAbsolutePath();

			KLog.i(true,KLog.wrapKeyValue("name",fileName) + KLog.wrapKeyValue("absolutePath2",absolutePath2));

			FileUtil.byte2File(bytes, absolutePath2,
					fileName);
		}
	}
}
