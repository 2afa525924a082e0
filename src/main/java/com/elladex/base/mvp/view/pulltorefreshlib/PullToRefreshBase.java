/*
 * A vertical LinearLayout whose subclass builds the wrapped view and puts mHeaderLayout into it.
 * onInterceptTouchEvent watches each gesture and takes it over once the finger has moved down more
 * than the touch slop while isReadyForPullStart holds; onTouchEvent then sizes the header to half
 * the pull. Release at or past the refresh height holds the header open in its refreshing state
 * and calls the listener, and no further pull is taken until onRefreshComplete collapses it; a
 * shorter pull just collapses.
 */
package com.elladex.base.mvp.view.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

/**
 * Wraps a refreshable view: pulling down while it is at its top shows the loading header, and
 * releasing past the header height calls the OnRefreshListener until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Package-private so subclasses in this package can reach the wrapped view and header.
     */
    T mRefreshableView;
    LoadingLayout mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing = false;
    private boolean mIsBeingDragged = false;
    private float mLastMotionY;
    private float mInitialMotionY;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Smallest movement the platform treats as a scroll rather than a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Created before createRefreshableView, which needs it to place the header.
        mHeaderLayout = new LoadingLayout(context);
        // Called from the constructor, so subclass field initialisers have not yet run when it
        // executes.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the wrapped view and places mHeaderLayout in it.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Consulted only when a downward move passes the slop; true should mean the wrapped view is
     * scrolled to its top.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibleHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every gesture goes to the wrapped view untouched.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts, measured from the down point since mLastMotionY is
                // not updated on moves.
                if (!mIsBeingDragged && event.getY() - mLastMotionY > mTouchSlop && isReadyForPullStart()) {
                    // Pull measured from here, so the header starts at 0 instead of jumping by the
                    // slop.
                    mInitialMotionY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
        }
        // Once true, the rest of the gesture is delivered to onTouchEvent instead of the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsBeingDragged) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, so the header follows the pull with some resistance.
                mHeaderLayout.setVisibleHeight(Math.max(0, (int) ((event.getY() - mInitialMotionY) / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // At density 2 the refresh height is 120 px, so the finger must travel 240 px past
                // the drag start.
                if (mHeaderLayout.getVisibleHeight() >= mHeaderLayout.getRefreshHeight()) {
                    mRefreshing = true;
                    mHeaderLayout.setRefreshing();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    mHeaderLayout.setVisibleHeight(0);
                }
                break;
        }
        return true;
    }

    /**
     * List header showing the pull state and the last update label; its visible height grows
     * with the pull.
     */
    public static class LoadingLayout extends LinearLayout {
        private final TextView mLabel;
        private final TextView mLastUpdatedLabel;
        private final int mRefreshHeight;

        public LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // 60 dp; the refresh threshold and the height held while refreshing.
            mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
            mLabel = new TextView(context);
            mLabel.setText(R.string.ab_listview_pull_refresh);
            addView(mLabel);
            mLastUpdatedLabel = new TextView(context);
            mLastUpdatedLabel.setVisibility(View.GONE);
            addView(mLastUpdatedLabel);
            setPadding(0, 0, 0, mRefreshHeight / 4);
            // Height 0 hides it at first; AbsListView params suit it to being a list header, and
            // getVisibleHeight relies on them being set.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel.setText(label);
            mLastUpdatedLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }

        public int getRefreshHeight() {
            return mRefreshHeight;
        }

        public int getVisibleHeight() {
            return getLayoutParams().height;
        }

        public void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
            // Tells the user whether letting go now would refresh.
            mLabel.setText(height >= mRefreshHeight ? R.string.ab_listview_release_refresh
                    : R.string.ab_listview_pull_refresh);
        }

        public void setRefreshing() {
            setVisibleHeight(mRefreshHeight);
            // Set after setVisibleHeight, which would otherwise leave the release text in place of
            // this label.
            mLabel.setText(R.string.ab_listview_refreshing);
        }
    }
}
