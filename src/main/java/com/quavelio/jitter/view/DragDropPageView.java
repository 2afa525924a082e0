/*
 * Hosts one DragDropGridView and turns horizontal swipes into page numbers. onInterceptTouchEvent
 * takes a gesture from the grid once it moves mostly sideways past the touch slop. onTouchEvent
 * then decides on release whether the move is long enough to change currentPage. The grid calls
 * back through DragDropContainer, reading the page and switching scrollEnabled off and on around a
 * drag. setAdapter must come first: both touch handlers do nothing while adapter is null.
 */
package com.quavelio.jitter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elladex.ezviewer.controller.fragment.MainActFrag;
import com.quavelio.jitter.callback.PageDropListener;
import com.quavelio.jitter.grid.PlayGrid;

/**
 * Paged holder of the play grid. One DragDropGridView holds the cells of a page; a horizontal
 * swipe moves to the next or previous page and reports it to the PageDropListener, which then
 * puts that page's channels into the same cells.
 */
public class DragDropPageView extends FrameLayout implements DragDropContainer {
    private PlayGrid adapter;
    private DragDropGridView grid;
    private PageDropListener pageChangedListener;
    /**
     * Zero-based. The swipe handler keeps it between 0 and adapter.getPageCount() - 1, but
     * setCurrentPage stores any value given.
     */
    private int currentPage = 0;
    /**
     * Turned off while a cell is dragged, so the drag's moves are not taken as a page swipe.
     */
    private boolean scrollEnabled = true;
    /**
     * The down position, stored by the intercept pass and read again when the finger lifts.
     */
    private float downX;
    private float downY;
    /**
     * Movement in pixels a finger must exceed before a move counts as a swipe.
     */
    private final int touchSlop;

    public DragDropPageView(Context context) {
        this(context, null);
    }

    public DragDropPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Builds the grid for the adapter's cells, on the page of the focused channel.
     */
    public void setAdapter(PlayGrid adapter) {
        this.adapter = adapter;
        // Each call makes and adds a new grid without removing earlier children; clearPages is
        // what removes them.
        grid = new DragDropGridView(getContext());
        grid.setContainer(this);
        // The grid fills itself with the cells of the focused channel's page (and may reset the
        // focus to 0), so the page is read after it.
        grid.setAdapter(adapter);
        currentPage = ItemPage.pageCount(MainActFrag.mFocusIdInGrid, adapter.getCapacity());
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void clearPages() {
        removeAllViews();
        // Once cleared, refreshView does nothing until setAdapter builds a new grid.
        grid = null;
        currentPage = 0;
    }

    public void setOnPageChangedListener(PageDropListener listener) {
        pageChangedListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void enableScroll() {
        scrollEnabled = true;
    }

    public void disableScroll() {
        scrollEnabled = false;
    }

    /**
     * Starts dragging the given cell (after a long press on it).
     */
    public void refreshView(PlayContainView view) {
        if (grid != null) {
            grid.startDragFromView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the current page, not a count of items; this is how the grid learns which page
        // it shows.
        return currentPage;
    }

    @Override
    public void onRefresh() {
        enableScroll();
    }

    @Override
    public void onRetry() {
        disableScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off or no adapter, every touch goes straight to the grid.
        if (!scrollEnabled || adapter == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The down is only recorded, never intercepted, so taps and long presses still
                // reach the cells.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Only a mostly horizontal move past the slop is taken. With slop 8, a move of dx
                // 20, dy 5 steals the gesture, while dx 20, dy 30 leaves it to the grid.
                return dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && scrollEnabled
                && adapter != null) {
            float dx = event.getX() - downX;
            // A swipe of at least a fifth of the width turns the page: left for next, right for back.
            if (Math.abs(dx) > getWidth() / 5) {
                // For example, with width 1000 and the finger moving from 800 to 500, dx is -300,
                // which is past 1000 / 5 = 200, so this goes to the next page.
                int page = dx < 0 ? currentPage + 1 : currentPage - 1;
                // Swipes before the first page or past the last are ignored and leave currentPage
                // as it was.
                if (page >= 0 && page < adapter.getPageCount()) {
                    currentPage = page;
                    if (pageChangedListener != null) {
                        // The listener is told the new page after currentPage has already been
                        // updated.
                        pageChangedListener.onPageDropped(this, page);
                    }
                }
            }
        }
        // Always consumes the event, so a gesture handled here stays here until it ends.
        return true;
    }
}
