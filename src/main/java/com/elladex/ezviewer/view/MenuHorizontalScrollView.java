/*
 * Horizontal scroll container that shows or hides two optional arrow images as the content
 * scrolls. setImageView supplies the arrows, and every scroll change recomputes their visibility
 * from the current offset, the visible width and the total content width. Arrows that have not
 * been supplied are skipped.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * @see android.widget.HorizontalScrollView
 */
public class MenuHorizontalScrollView extends HorizontalScrollView implements
        View.OnClickListener {

    /** 前后可拉动箭头 */
    private ImageView preImage;
    private ImageView nextImage;

    public MenuHorizontalScrollView(Context context) {
        super(context);
    }

    public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see android.widget.HorizontalScrollView#onScrollChanged(int, int, int,
     *      int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        resetImageView();
    }

    /**
     * 控制箭头显示
     */
    private void resetImageView() {
        int preOffset = computeHorizontalScrollOffset();
        int extent = computeHorizontalScrollExtent();
        int sumOffset = preOffset + extent;
        int range = computeHorizontalScrollRange();
        // Example with extent 400 and range 1000: offset 0 gives 400, equal to extent, so only the
        // back arrow hides; offset 300 gives 700, so both are shown; offset 600 gives 1000,
        // reaching range, so only the forward arrow hides. Each end case changes one arrow and
        // leaves the other as the middle case last set it.
        if (sumOffset > extent && sumOffset < range) {
            // 拉动中
            if (preImage != null) {
                preImage.setVisibility(View.VISIBLE);
            }
            if (nextImage != null) {
                nextImage.setVisibility(View.VISIBLE);
            }
        } else if (sumOffset == extent) {
            // 拉到最前
            if (preImage != null) {
                preImage.setVisibility(View.INVISIBLE);
            }
        } else if (sumOffset >= range) {
            // 拉到最后
            if (nextImage != null) {
                nextImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {}

    /**
     * Either argument may be null, and visibility is first adjusted at the next scroll change, not
     * here.
     */
    public void setImageView(ImageView preImage, ImageView nextImage) {
        this.preImage = preImage;
        this.nextImage = nextImage;
    }
}
