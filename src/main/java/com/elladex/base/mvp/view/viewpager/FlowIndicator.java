/*
 * Draws count dots in one horizontal row, centred in the view, with the focus index picking the
 * white dot. setCount changes the size, so it asks for a new layout, while setFocus only redraws.
 * A focus outside 0 … count-1 leaves every dot gray.
 */
package com.elladex.base.mvp.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots; the focused page's dot is drawn white, the others gray.
 */
public class FlowIndicator extends View {
    private int count;
    private int focus;
    private float radius;
    private float space;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 8 px and the gap 16 px.
        radius = 4 * density;
        space = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setFocus(int focus) {
        this.focus = focus;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 dots at density 2: 3·16 + 2·16 = 80 px plus padding. With 0 dots only the padding
        // is left.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * space;
        // Centre of the first dot, placed so that the row of dots is centred across the view's
        // width.
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == focus ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * (2 * radius + space), cy, radius, paint);
        }
    }
}
