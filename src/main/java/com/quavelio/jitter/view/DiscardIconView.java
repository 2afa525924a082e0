/*
 * A bar with a discard icon that switches between a normal look and an "open" look. The normal
 * look is the delete_color background with the closed icon; the open look is an opaque red
 * background with the open icon. Both backgrounds are set to alpha 200 out of 255. The two icons
 * are decoded once on first draw and scaled to a square the size of the measured height.
 * setOpenState and setNormalState only flip the flag and request a redraw, and onDraw picks the
 * icon and background from it.
 */
package com.quavelio.jitter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.psv.mobile.phone.R;

/**
 * 删除区域的图标显示（打开状态显示红色背景）
 * 
 */
public class DiscardIconView extends View {

	private Bitmap discardBitmap;
	private Bitmap discardOpenBitmap;

	/**
	 * True selects the closed icon and delete_color; false selects the open icon and red.
	 */
	private boolean normalState = true;

	private Paint paint = createPaint();

	/**
	 * An empty Rect, so bounds.width() adds 0 to the icon offset unless it is changed.
	 */
	private Rect bounds = new Rect();

	public DiscardIconView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.delete_color));
		// Alpha 200 of 255 leaves the background slightly translucent.
		getBackground().setAlpha(200);
	}

	private Paint createPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			int width = getMeasuredWidth();
			// Bitmaps load here because the measured height they are scaled to is known only after
			// measuring.
			loadBitmaps();
			if (normalState) {
				// Horizontal offset traced: width 600 with an 80-pixel icon and empty bounds gives
				// 300 - 0 - 40 - 10 = 250.
				canvas.drawBitmap(discardBitmap, (width / 2 - bounds.width()
						/ 2 - discardBitmap.getWidth() / 2 - 10), 0, paint);
				setBackgroundColor(getResources().getColor(
						R.color.delete_color));
				getBackground().setAlpha(200);
			} else {
				// Uses discardBitmap's width for the offset; both icons are scaled to the same
				// square, so the position matches.
				canvas.drawBitmap(
						discardOpenBitmap,
						(width / 2 - bounds.width() / 2
								- discardBitmap.getWidth() / 2 - 10), 0, paint);
				setBackgroundColor(0xffff0000);
				getBackground().setAlpha(200);
			}
		} catch (Exception e) {
			// Any exception during drawing is printed and the rest of that frame's drawing is
			// skipped.
			e.printStackTrace();
		}
	}

	private void loadBitmaps() {
		// Null checks make each icon decode only once; later size changes do not rescale them.
		if (discardBitmap == null) {
			discardBitmap = loadScaledBitmap(R.drawable.live_content_discard,
					getMeasuredHeight(), getMeasuredHeight());
		}
		if (discardOpenBitmap == null) {
			discardOpenBitmap = loadScaledBitmap(
					R.drawable.live_content_discard_open, getMeasuredHeight(),
					getMeasuredHeight());
		}
	}
	
	public void setOpenState(){
		normalState = false;
		invalidate();
	}
	
	public void setNormalState(){
		normalState = true;
		invalidate();
	}

	/**
	 * The decoded source is recycled once it is scaled, unless scaling returned the source itself,
	 * and except in the layout editor; invalidate
	 * schedules a redraw.
	 */
	private Bitmap loadScaledBitmap(int res, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (bitmap != null && scaled != bitmap && !isInEditMode()) {
			bitmap.recycle();
		}
		invalidate();
		return scaled;

	}

}
