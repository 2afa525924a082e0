/*
 * Wraps a ListView so the pull-to-refresh base class can drive it. The inner list is created with
 * the same attributes as the wrapper and gets the base's loading header as its first row. The base
 * asks isReadyForPullStart before each pull to decide whether a downward drag should start a
 * refresh or scroll the list.
 */
package com.elladex.base.mvp.view.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The loading header is the list's first (header) row, so
 * item positions in list callbacks are one higher than adapter positions.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The inner list must not share the id the layout gave this wrapper.
        listView.setId(android.R.id.list);
        // The header is added with no data and is not selectable, so taps on the loading row give
        // no item click.
        listView.addHeaderView(mHeaderLayout, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // When the list has no children the first-child test passes, so an empty list is always
        // ready to pull.
        View first = mRefreshableView.getChildAt(0);
        // Ready only when adapter row 0 is the first visible row and its top has not scrolled
        // above the top padding. A top of -3 with padding 0 means the list can still scroll up, so
        // the drag must scroll instead.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
    }

    /**
     * Goes to the inner list, which keeps the header row in front of the adapter's items.
     */
    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }
}
