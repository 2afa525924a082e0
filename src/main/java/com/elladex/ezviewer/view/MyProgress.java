/*
 * Progress bar that draws its own centred percentage label over the bar, optionally prefixed with
 * a caller-supplied string. The setProgress overloads rebuild the label before updating the bar,
 * while setText(String) replaces the label until the next progress update.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.psv.mobile.phone.R;

public class MyProgress extends ProgressBar {

	Paint mPaint;
	String text;

	public MyProgress(Context context) {
		super(context);
		initText();
	}

	public MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The label is rebuilt before the base call so the redraw that follows already sees the
		// new text.
		setText(progress);
		super.setProgress(progress);
	}

	public synchronized void setProgress(int i, String s) {
		setText(i, s);
		super.setProgress(i);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// text must be non-null here, so a label has to be set before the first draw.
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Subtracting the centre of the text bounds lines the text's visual centre up with the
		// view's centre, because drawText places the baseline at y.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.text, x, y, this.mPaint);
	}

	private void initText() {
		this.mPaint = new Paint();
		this.mPaint.setColor(getContext().getResources().getColor(R.color.bottom_menu_color_press));
		int textSize = getTextSize(40);
		this.mPaint.setTextSize(textSize);
	}

	private void setText() {
		setText(getProgress());
	}

	private void setText(int i) {
		// Integer percentage, truncated: progress 37 of max 200 gives 3700/200 = 18, shown as 18%.
		// A max of 0 throws ArithmeticException.
		int i2 = (i * 100) / getMax();
		this.text = String.valueOf(i2) + "%";
	}

	private void setText(int i, String s) {
		int i2 = (i * 100) / getMax();
		this.text = s + " " + String.valueOf(i2) + "%";
	}

	public void setText(String s) {
		this.text = s;
	}

	private int getTextSize(int i) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Scales the size against a 1080x1920 reference screen using the smaller ratio: on
		// 720x1280, min(0.667, 0.667) × 40 ≈ 26.7, which rounds to 27 pixels.
		return Math.round( Math.min(dm.widthPixels/1080f,dm.heightPixels/1920f)*i);
	}
}
