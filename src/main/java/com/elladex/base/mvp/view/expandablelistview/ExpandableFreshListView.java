/*
 * Adds a zero-height LoadingLayout as a list header and a centred "load more" TextView as the
 * footer. onTouchEvent tracks vertical finger movement itself: while the list shows its first row,
 * moving down grows the header and moving up shrinks it, and on release a header at least its
 * refresh height fires onRefresh before collapsing. A click on the footer fires onLoadMore. Both
 * features can be switched off independently, and every touch event still reaches the normal list
 * scrolling.
 */
package com.elladex.base.mvp.view.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pullview.AbOnListViewListener;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.psv.mobile.phone.R;

/**
 * ExpandableListView with a pull-down refresh header and a "load more" footer, both reported
 * to an AbOnListViewListener while enabled.
 */
public class ExpandableFreshListView extends ExpandableListView {

    private PullToRefreshBase.LoadingLayout mHeaderView;
    private TextView mFooterView;
    private AbOnListViewListener mAbOnListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private float mLastY = -1;

    public ExpandableFreshListView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mHeaderView = new PullToRefreshBase.LoadingLayout(context);
        // Not selectable; the header starts at height 0, so nothing shows until a pull.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // 15 dp of vertical padding, e.g. 30 px at density 2.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText(R.string.ab_listview_load_more);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && mAbOnListViewListener != null) {
                    mAbOnListViewListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a header that may be half-pulled at the moment refresh is switched off.
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        mAbOnListViewListener = listener;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y, so the delta is not thrown off when the list itself scrolls under
                // the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A shrinking move counts only once the header is open, so pushing up on a list
                // already at its top scrolls it instead.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Half the finger movement with a floor of 0: a 40 px downward move adds 20
                    // px.
                    mHeaderView.setVisibleHeight(Math.max(0, mHeaderView.getVisibleHeight() + (int) (deltaY / 2)));
                    // Keeps the header row at the top while it grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released: a header pulled to its full height asks for a refresh, then closes.
                if (mEnablePullRefresh && mHeaderView.getVisibleHeight() >= mHeaderView.getRefreshHeight()
                        && mAbOnListViewListener != null) {
                    mAbOnListViewListener.onRefresh();
                }
                mHeaderView.setVisibleHeight(0);
                break;
        }
        // Always passed on, so the list scrolls and clicks as usual alongside the pull.
        return super.onTouchEvent(ev);
    }
}
