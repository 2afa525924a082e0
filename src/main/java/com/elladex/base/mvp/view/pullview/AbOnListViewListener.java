/*
 * Declares two callbacks with no arguments; the pull list decides when each fires.
 */
package com.elladex.base.mvp.view.pullview;

/**
 * Callbacks of a pull list: pulled down to refresh, or asked to load more at the bottom.
 */
public interface AbOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
