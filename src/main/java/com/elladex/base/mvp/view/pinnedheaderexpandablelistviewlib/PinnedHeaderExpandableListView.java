/*
 * Registers itself as its own scroll listener, so every scroll asks the OnHeaderUpdateListener to
 * rebind the header view for the group at the top. After the list draws its children, dispatchDraw
 * measures the header to the list width and paints it at the top edge, over whatever row is there.
 * The header view is fetched once, when the listener is set.
 */
package com.elladex.base.mvp.view.pinnedheaderexpandablelistviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps a header view drawn at its top once the list has scrolled, and
 * lets the OnHeaderUpdateListener refresh it for the first visible group (-1 for the list
 * header rows).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private OnHeaderUpdateListener mHeaderUpdateListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Another setOnScrollListener call would replace this one and stop the header updates.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn only when it is not a child on screen, i.e. once its own row has scrolled away.
        if (mHeaderView != null && mHeaderView.getParent() == null && getFirstVisiblePosition() > 0) {
            ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
            // A fixed layout height is used as is; otherwise the header takes its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
            // Placed at 0,0 so it covers the top rows of the list.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped for an empty list, where the first position maps to no group.
        if (mHeaderView != null && mHeaderUpdateListener != null && totalItemCount > 0) {
            int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
            // Redraws so dispatchDraw paints the rebound header.
            invalidate();
        }
    }
}
