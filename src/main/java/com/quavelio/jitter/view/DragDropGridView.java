/*
 * Hosts a grid of play windows (PlayContainView) supplied by a PlayGrid adapter, measures and lays
 * them out as centred rows, and lets the user long-press a window to drag it. While dragging, the
 * window follows the finger, the adapter highlights the slot under its centre, and a
 * DiscardIconView strip changes state when the window is over it. On release the window is closed
 * and its playback stopped if dropped on the strip; otherwise it swaps places and grid ids with
 * the window under its centre, or snaps back. Focus is shared through static fields on
 * MainActFrag, and other screens are told of changes by EventBusUtil messages.
 */
package com.quavelio.jitter.view;

import com.elladex.base.eventbus.conster.APIEventConster;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.controller.fragment.MainActFrag;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.quavelio.jitter.grid.PlayGrid;
import com.lanvitia.app.state.ChannelGridManager;

import java.util.List;

/**
 * Draggable grid container for play windows.
 *
 * 支持功能：
 * - 长按拖动本地调整播放窗口位置
 * - 拖到删除视图关闭播放
 */
public class DragDropGridView extends ViewGroup implements View.OnLongClickListener, View.OnTouchListener {

    /**
     * Pixel distance used by isNearLeftEdge and isNearRightEdge; with screenWidth 1080, x = 1060
     * counts as near the right edge because 1060 > 1045.
     */
    private static int edgeSlop = 35;
    private PlayGrid adapter;
    private View.OnClickListener clickListener = null;
    private DragDropContainer container;
    /**
     * Screen coordinates of the last ACTION_DOWN; findTouchedIndex hit-tests with them, and their
     * difference from dragStartX/Y is where inside the window the finger grabbed it.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Screen position of the dragged window's top-left corner when the drag began; a window that
     * snaps back or is swapped away is laid out here again.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * Set when a drag starts and cleared on release; handleTouchMove requires this and a
     * non-negative draggedIndex before moving anything.
     */
    private boolean dragging;
    /**
     * Holds raw screen coordinates after ACTION_DOWN but view-local coordinates after ACTION_MOVE;
     * handleDrop and layoutCell read whichever was written last.
     */
    private int touchX;
    private int touchY;
    private int cellHeight;
    private int cellWidth;
    private int childMaxHeight;
    private int childMaxWidth;
    private DiscardIconView deleteView;
    private int columns;
    private int rows;
    private PlayView playView;
    private SparseIntArray positionMap = new SparseIntArray();
    private int screenHeight;
    private int screenWidth = 0;
    /**
     * Adapter index of the dragged window, or -1 when no drag is active; isDragging and
     * hasDraggedView test only this.
     */
    private int draggedIndex = -1;
    /**
     * Adapter screen top captured at drag start; it is subtracted from screen y values to turn
     * them into this group's layout coordinates.
     */
    private int scrollOffset = 0;

    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlayback();
        }
    };

    public DragDropGridView(Context context) {
        super(context);
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * In the layout editor a placeholder adapter is built, because measuring and layout
     * dereference the adapter. The delete strip is added here, so it is a child before any play
     * window.
     */
    private void init() {
        if (isInEditMode() && adapter == null) {
            initDefaultAdapter();
        }
        setOnTouchListener(this);
        setOnLongClickListener(this);
        addDeleteView();
    }

    private void initDefaultAdapter() {
        adapter = new PlayGrid(null, null, null,
                null, 0, 0, null);
    }

    /**
     * 设置适配器并重新排列子视图。
     */
    public void setAdapter(PlayGrid adapter) {
        // reorderViews reads the new adapter and deleteView, which init has already created.
        this.adapter = adapter;
        reorderViews();
    }

    /**
     * 设置点击监听
     * @param listener 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept rather than passed to the superclass; handleTouchUp calls it with
        // the child under the finger when a gesture ends without a drag.
        clickListener = listener;
    }

    /**
     * 按当前页重新排列子视图
     */
    private void reorderViews() {
        // The shown page comes from the focused grid id and the page capacity. If the adapter no
        // longer holds that channel, focus resets to slot 0 on page 0, and each slot's view is
        // re-added in slot order with its computed index as tag.
        int currentPage = ItemPage.pageCount(MainActFrag.mFocusIdInGrid, adapter.getCapacity());
        if (!adapter.hasChannelInGrid(MainActFrag.mFocusIdInGrid)) {
            MainActFrag.mFocusIndex = 0;
            MainActFrag.mFocusIdInGrid = 0;
            currentPage = 0;
        }
        for (int i = 0; i < adapter.getCapacity(); i++) {
            PlayContainView v = adapter.getPlayViewInPage(currentPage, i);
            v.setTag(adapter.computeIndex(currentPage, i));
            // Removing first means a view already in this group is moved to the end rather than
            // added twice, which addView rejects.
            removeView(v);
            addView(v);
            adapter.applyUnfocusedStyle(v);
        }
        adapter.updateFocus(MainActFrag.mFocusIndex);
        // Re-adding the play views put them above the strip, so it is raised again to draw on top.
        deleteView.bringToFront();
    }

    private void clearAnimations() {
        for (int i = 0; i < adapter.getPlayViewCount() - 2; i++) {
            getChildAt(i).clearAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while a drag is active lets this group take the rest of the gesture away
        // from its children.
        return onTouch(null, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer-index bits, so the switch compares action types only.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleTouchUp(event);
                break;
            }
        }
        return isDragging();
    }

    private void handleTouchUp(MotionEvent event) {
        if (!isDragging()) {
            if (clickListener != null) {
                // A tap maps the point to a slot; scrollOffset is added to y to match how getRowAt
                // measures rows.
                int position = getPositionAt((int) event.getX(), (int) event.getY() + scrollOffset);
                View child = getChildAt(position);
                if (child != null) {
                    clickListener.onClick(child);
                }
            }
        } else {
            // The drop must be handled before draggedIndex is reset, because handleDrop and
            // getDraggedView look the window up by that index.
            clearAnimations();
            handleDrop();
            hideDeleteView();
            EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_ENABLE_TOOLBAR, true));

            dragging = false;
            draggedIndex = -1;
            container.onRefresh();
        }
    }

    /**
     * Uses the last touchX/touchY from ACTION_MOVE, which are view-local.
     */
    private void handleDrop() {
        if (isOverDeleteView(touchX, touchY)) {
            deleteDraggedView();
        } else {
            restoreOrSwap();
        }
    }

    /**
     * The slot is chosen by the window's current on-screen centre. For example, a window with a
     * left edge of 500 and a width of 400 gives targetX 700.
     */
    private void restoreOrSwap() {
        PlayContainView draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }

        int[] location = new int[2];
        draggedView.getLocationOnScreen(location);
        int targetX = location[0] + draggedView.getWidth() / 2;
        int targetY = location[1] + draggedView.getHeight() / 2;
        int targetIndex = getPositionAt(targetX, targetY);

        if (targetIndex == -1) {
            // 无效目标，恢复原位
            int draggedWidth = draggedView.getMeasuredWidth();
            int draggedHeight = draggedView.getMeasuredHeight();
            draggedView.getLayoutParams();
            // dragStartY is a screen y, so scrollOffset is subtracted to put the window back at
            // its original place in this group.
            draggedView.layout(dragStartX, dragStartY - scrollOffset, draggedWidth + dragStartX,
                    draggedHeight + (dragStartY - scrollOffset));
            adapter.updateFocus(draggedIndex);
        } else if (targetIndex == draggedIndex) {
            // 拖动到自身位置，恢复原位
            int draggedWidth = draggedView.getMeasuredWidth();
            int draggedHeight = draggedView.getMeasuredHeight();
            draggedView.getLayoutParams();
            draggedView.layout(dragStartX, dragStartY - scrollOffset, draggedWidth + dragStartX,
                    draggedHeight + (dragStartY - scrollOffset));
        } else {
            // 交换两个播放窗口
            PlayContainView targetView = adapter.findPlayView(targetIndex);
            if (targetView != null) {
                int[] targetLocation = new int[2];
                targetView.getLocationOnScreen(targetLocation);
                int targetLeft = targetLocation[0];
                int targetTop = targetLocation[1];

                int draggedWidth = draggedView.getMeasuredWidth();
                int draggedHeight = draggedView.getMeasuredHeight();
                int targetWidth = targetView.getMeasuredWidth();
                int targetHeight = targetView.getMeasuredHeight();

                PlayView targetPlayView = targetView.getPlayView();
                PlayView draggedPlayView = draggedView.getPlayView();

                // 交换 ID
                int draggedId = draggedView.viewId;
                int targetId = targetView.viewId;
                draggedView.viewId = targetId;
                targetView.viewId = draggedId;

                // 更新 ChannelInfoBean 中的 IdInGrid
                int draggedIdInGrid = adapter.getCapacity() * container.getItemCount() + draggedId;
                int targetIdInGrid = adapter.getCapacity() * container.getItemCount() + targetId;

                // A window whose PlayView is missing or marked deleted keeps its channel info;
                // only its container's viewId changes.
                if (draggedPlayView != null && !draggedPlayView.isDelete()) {
                    KLog.d(true, "draggedPlayView swap success");
                    draggedPlayView.getmChannelInfoBean().setIdInGrid(targetIdInGrid);
                    draggedPlayView.setId(targetId);
                } else {
                    KLog.d(true, "draggedPlayView is null or delete");
                }

                if (targetPlayView != null && !targetPlayView.isDelete()) {
                    KLog.d(true, "targetPlayView swap success");
                    targetPlayView.getmChannelInfoBean().setIdInGrid(draggedIdInGrid);
                    targetPlayView.setId(draggedId);
                } else {
                    KLog.d(true, "targetPlayView is null or delete");
                }

                // 更新 adapter 列表
                adapter.swapPlayViews(draggedId, targetId);

                // 更新布局位置
                draggedView.layout(targetLeft, targetTop - scrollOffset, targetWidth + targetLeft,
                        targetTop - scrollOffset + targetHeight);
                targetView.layout(dragStartX, dragStartY - scrollOffset, dragStartX + draggedWidth,
                        dragStartY - scrollOffset + draggedHeight);

                // 更新焦点样式
                adapter.applyUnfocusedStyle((View) targetView);
                // Focus follows the dragged window to its new slot.
                MainActFrag.mFocusIndex = targetIndex;
                MainActFrag.mFocusIdInGrid = targetIdInGrid;
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_FAVOURITES_STATUS, null));
            }
        }
    }

    /**
     * 删除拖动的播放窗口并停止播放
     */
    private void deleteDraggedView() {
        // With no entry stored for draggedIndex, get returns draggedIndex itself.
        int displayPosition = positionMap.get(draggedIndex, draggedIndex);
        PlayContainView draggedView = adapter.findPlayView(displayPosition);

        if (draggedView != null) {
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_WINDOW_DELETE, draggedView));
            PlayView playView = draggedView.getPlayView();
            if (playView != null) {
                playView.setDelete(true);
                draggedView.closePlay();
            }
            // Focus stays on the slot just emptied; its grid id uses the same capacity × itemCount
            // + position formula as the swap.
            adapter.updateFocus(displayPosition);
            MainActFrag.mFocusIndex = displayPosition;
            MainActFrag.mFocusIdInGrid = displayPosition + container.getItemCount()
                    * adapter.getCapacity();

            // A non-null but empty channel list after the delete triggers a covered-view message
            // with false.
            List<ChannelInfoBean> channelInfoBeans = ChannelGridManager.getInstance().getChannelList();
            if (channelInfoBeans != null && channelInfoBeans.size() == 0) {
                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_COVERED_VIEW_CHANGED, false));
            }
            // Stopping playback runs off the UI thread. It acts only on the playView field, which
            // onLongClick and startDragFromView assign.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stopPlayback();
                }
            }).start();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Stops recording, pauses real-time play and then stops the view, all on the PlayView kept
     * when the drag started.
     */
    private void stopPlayback() {
        if (playView != null) {
            playView.stopRecordVideo(true);
            playView.onRealPlayPauseView();
            playView.onStopView();
        }
    }

    /**
     * The down point must be stored before focusTouchedView, because findTouchedIndex hit-tests
     * with it.
     */
    private void handleTouchDown(MotionEvent event) {
        downRawX = (int) event.getRawX();
        downRawY = (int) event.getRawY();
        focusTouchedView();
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
    }

    /**
     * Focuses the touched window and updates the shared focus fields, keeping the previous grid id
     * as mLastFocusIdInGrid. A focus-change message is posted only when the window's viewId
     * differs from the previous focus id.
     */
    private void focusTouchedView() {
        int touchedIndex = findTouchedIndex();
        PlayContainView playContainView = adapter.getPlayViewAt(touchedIndex);

        if (playContainView != null) {
            playContainView.focusView.setFocusableInTouchMode(true);
            adapter.updateFocus(touchedIndex);

            int lastFocusId = MainActFrag.mFocusIdInGrid;
            MainActFrag.mLastFocusIdInGrid = MainActFrag.mFocusIdInGrid;
            MainActFrag.mFocusIndex = touchedIndex;
            MainActFrag.mFocusIdInGrid = touchedIndex + container.getItemCount()
                    * adapter.getCapacity();

            if (playContainView.viewId != lastFocusId) {
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_WINDOW_FOCUS_CHANGE, playContainView));
            }
        }
    }

    /**
     * The window is moved first, so that updateDropTarget and moveDraggedView read its new
     * on-screen position.
     */
    private void handleTouchMove(MotionEvent event) {
        if (dragging && isDragging()) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            invalidateView();
            moveDraggedTo(touchX, touchY);
            updateDropTarget();
            moveDraggedView(touchX, touchY);
        }
    }

    private void invalidateView() {
        invalidate();
    }

    /**
     * Builds a probe 1 px wide from the window's top edge plus a quarter of its height, extending
     * one window height down. If the probe meets the strip's hit rectangle, the strip shows its
     * open state. For example, grab offset 50, height 400 and y 300 give a probe from 350 to 750.
     */
    private void moveDraggedView(int x, int y) {
        Rect rect = new Rect();
        deleteView.getHitRect(rect);
        View draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }

        int draggedHeight = draggedView.getMeasuredHeight();
        int[] draggedLocation = new int[2];
        draggedView.getLocationOnScreen(draggedLocation);
        y -= (downRawY - dragStartY);
        y += draggedHeight / 4;

        if (rect.intersect(x, y, x + 1, y + draggedHeight)) {
            deleteView.setOpenState();
        } else {
            deleteView.setNormalState();
        }
    }

    /**
     * Applies the same probe as moveDraggedView at release, and puts the strip back to its normal
     * state when the window is over it.
     */
    private boolean isOverDeleteView(int x, int y) {
        boolean isOver = false;
        Rect rect = new Rect();
        deleteView.getHitRect(rect);
        View draggedView = getDraggedView();
        if (draggedView == null) {
            return false;
        }

        int draggedHeight = draggedView.getMeasuredHeight();
        int[] draggedLocation = new int[2];
        draggedView.getLocationOnScreen(draggedLocation);
        y -= (downRawY - dragStartY);
        y += draggedHeight / 4;

        if (rect.intersect(x, y, x + 1, y + draggedHeight)) {
            deleteView.setNormalState();
            isOver = true;
        }

        return isOver;
    }

    /**
     * Subtracting the grab offset keeps the finger at the same point inside the window. For
     * example, with downRawY 300 and dragStartY 250, y = 400 puts the top at 350.
     */
    private void moveDraggedTo(int x, int y) {
        View draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }

        int draggedWidth = draggedView.getMeasuredWidth();
        int draggedHeight = draggedView.getMeasuredHeight();
        x -= (downRawX - dragStartX);
        y -= (downRawY - dragStartY);

        draggedView.getLayoutParams();
        draggedView.layout(x, y, draggedWidth + x, draggedHeight + y);
    }

    /**
     * While the centre is over a slot, the dragged and target slots are highlighted as a pair;
     * otherwise only the dragged slot is highlighted.
     */
    private void updateDropTarget() {
        PlayContainView draggedView = getDraggedView();
        if (draggedView == null) {
            return;
        }

        int[] location = new int[2];
        draggedView.getLocationOnScreen(location);
        int targetX = location[0] + draggedView.getWidth() / 2;
        int targetY = location[1] + draggedView.getHeight() / 2;
        int targetIndex = getPositionAt(targetX, targetY);

        if (targetIndex == -1) {
            adapter.updateFocus(draggedIndex);
        } else {
            adapter.updateFocusPair(draggedIndex, targetIndex);
        }
    }

    // 只有一页，页偏移固定为 0
    private boolean isNearLeftEdge(int x) {
        // True for x in the range 1 to edgeSlop.
        return x > 0 && (x - screenWidth * 0) <= edgeSlop;
    }

    private boolean isNearRightEdge(int x) {
        // The second test repeats the first, so any x greater than screenWidth − edgeSlop counts,
        // including points past the right edge.
        int pageRightEdge = screenWidth * 0 + screenWidth;
        return x > pageRightEdge - edgeSlop && pageRightEdge - x < edgeSlop;
    }

    private int getPositionAt(int x, int y) {
        // Slots are numbered row-major; with 2 columns, column 1 and row 1 give slot 3. Values
        // outside the capacity become -1.
        return childIndexForPosition(getColumnAt(x) + getRowAt(y) * columns);
    }

    /**
     * Counts adapter cell-width boundaries at or left of x, up to columns. With cell width 540 and
     * 2 columns, x = 600 gives 1 and x = 1100 gives 2.
     */
    private int getColumnAt(int x) {
        int column = 0;
        for (int i = 1; i <= columns && x >= adapter.getCellWidth() * i; ++i) {
            ++column;
        }
        return column;
    }

    /**
     * Rows start below a top margin that centres the rows' total height, less 2 × dip2px50 when
     * cells are at least as tall as wide. With rows 2, cellHeight 500, adapter cell height 400 and
     * no reserve, the top is 100, so y = 550 gives row 1. A y at or above the top counts every
     * row, giving rows.
     */
    private int getRowAt(int y) {
        int row = 0;
        int offset = cellWidth <= cellHeight ? MainActFrag.dip2px50 * 2 : 0;
        int top = (cellHeight * rows - offset - adapter.getCellHeight() * rows) / 2;
        int adjustedY = scrollOffset + top;
        for (int i = 1; i <= rows
                && (y >= adapter.getCellHeight() * i + adjustedY || y <= adjustedY); ++i) {
            ++row;
        }
        return row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The order matters. Children are measured first so computeChildMaxSize can read their
        // sizes, grid counts may depend on those sizes, and cell sizes need the counts. The strip
        // is measured at full width and 40 dp tall.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        widthSize = measureWidth(widthMode, widthSize, display);
        heightSize = measureHeight(heightMode, heightSize, display);

        measureCells(widthSize, heightSize);
        computeChildMaxSize();
        computeGridDimensions(widthSize, heightSize);
        computeCellSize(widthSize, heightSize);
        measureChild(deleteView,
                MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) dipToPx(40), MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }

    private float dipToPx(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    private void computeCellSize(int widthSize, int heightSize) {
        // computeGridDimensions raises zero counts to 1, so neither divisor is zero here.
        cellWidth = widthSize / columns;
        cellHeight = heightSize / rows;
    }

    private void computeGridDimensions(int widthSize, int heightSize) {
        // A count of -1 from the adapter means unspecified; columns and rows are then derived from
        // the largest child. If no child has a size, the previous values are kept.
        if (adapter.getColumnCount() != -1 && adapter.getRowCount() != -1) {
            columns = adapter.getColumnCount();
            rows = adapter.getRowCount();
        } else {
            if (childMaxWidth > 0 && childMaxHeight > 0) {
                columns = widthSize / childMaxWidth;
                rows = heightSize / childMaxHeight;
            }
        }
        if (columns == 0) {
            columns = 1;
        }
        if (rows == 0) {
            rows = 1;
        }
    }

    private void computeChildMaxSize() {
        childMaxWidth = 0;
        childMaxHeight = 0;
        for (int i = 0; i < adapter.getPlayViewCount(); ++i) {
            View child = getChildAt(i);
            if (childMaxHeight < child.getMeasuredHeight()) {
                childMaxHeight = child.getMeasuredHeight();
            }
            if (childMaxWidth < child.getMeasuredWidth()) {
                childMaxWidth = child.getMeasuredWidth();
            }
        }
    }

    private void measureCells(int widthSize, int heightSize) {
        if (adapter.getColumnCount() != -1 && adapter.getRowCount() != -1) {
            int colSize = widthSize / adapter.getColumnCount();
            int rowSize = heightSize / adapter.getRowCount();
            // AT_MOST lets each child take up to one cell of the fixed grid.
            measureChildren(MeasureSpec.makeMeasureSpec(colSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(rowSize, MeasureSpec.AT_MOST));
        } else {
            // A spec of 0 is UNSPECIFIED with size 0, so children take their own preferred size.
            measureChildren(0, 0);
        }
    }

    private int measureHeight(int heightMode, int heightSize, Display display) {
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With no size constraint, the display height is used. screenHeight is kept for
            // placing the delete strip.
            heightSize = display.getHeight();
        }
        screenHeight = heightSize;
        return heightSize;
    }

    private int measureWidth(int widthMode, int widthSize, Display display) {
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = display.getWidth();
        }
        // A nonzero offset for slot 0 overrides the measured width, and the result becomes
        // screenWidth.
        if (adapter.getSlotOffset(0) != 0) {
            widthSize = adapter.getSlotOffset(0);
        }
        screenWidth = widthSize;
        return widthSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The loop lays out a single page, with page offset 0.
        if (adapter.getPageCount() == 0) {
            return;
        }
        int width = l + r;
        for (int i = 0; i < 1; ++i) {
            layoutRows(width, i);
        }
        // Layout can reorder drawing, so an active drag's window and the strip are raised again.
        if (hasDraggedView()) {
            bringDraggedToFront();
        }
    }

    private boolean hasDraggedView() {
        return draggedIndex != -1;
    }

    /**
     * Slot i goes to column i % columns and row i / columns; with 2 columns, slot 3 lands at
     * column 1, row 1.
     */
    private void layoutRows(int width, int offset) {
        int rowIndex = 0;
        int colIndex = 0;
        for (int i = 0; i < adapter.getCapacity(); ++i) {
            layoutCell(width, offset, colIndex, rowIndex, i);
            ++colIndex;
            if (colIndex == columns) {
                colIndex = 0;
                ++rowIndex;
            }
        }
    }

    /**
     * Each window is centred horizontally in its cell. Rows are stacked by measured height below
     * the same centring margin getRowAt uses; with cellHeight 500, rows 2 and height 400, row 1
     * starts at 500. A dragged window near an edge is instead centred on the touch point.
     */
    private void layoutCell(int width, int offset, int colIndex, int rowIndex, int i) {
        int childIndex = childIndexForPosition(i);
        View cell = adapter.findPlayView(childIndex);
        if (cell == null) {
            return;
        }
        int cellLeft;
        int cellTop;
        if (childIndex == draggedIndex && isTouchNearEdge()) {
            cellLeft = computeDragLeft(cell);
            cellTop = touchY - cell.getMeasuredHeight() / 2;
        } else {
            int gridLeft = offset * width + cellWidth * colIndex;
            cellLeft = gridLeft + (cellWidth - cell.getMeasuredWidth()) / 2;
            int offsetY = cellWidth <= cellHeight ? MainActFrag.dip2px50 * 2 : 0;
            cellTop = (cellHeight * rows - offsetY - cell.getMeasuredHeight() * rows) / 2
                    + cell.getMeasuredHeight() * rowIndex;
        }
        cell.layout(cellLeft, cellTop, cell.getMeasuredWidth() + cellLeft, cell.getMeasuredHeight()
                + cellTop);
    }

    /**
     * 当前触摸点在源布局区域的起始或所尾处
     * @return true 如果是
     */
    private boolean isTouchNearEdge() {
        return isNearRightEdge(touchX) || isNearLeftEdge(touchX);
    }

    /**
     * Near the right edge the window is moved one screen width left, near the left edge one screen
     * width right.
     */
    private int computeDragLeft(View cell) {
        int left = touchX - cell.getMeasuredWidth() / 2;
        if (isNearRightEdge(touchX)) {
            left -= screenWidth;
        } else {
            if (isNearLeftEdge(touchX)) {
                left += screenWidth;
            }
        }
        return left;
    }

    /**
     * Uses the down point of the current gesture. The start position, scrollOffset and PlayView
     * are captured for the later drop and stopPlayback. The strip is shown only for a live
     * PlayView, and the toolbar is disabled until release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (findTouchedIndex() == -1) {
            return false;
        }
        container.onRetry();
        dragging = true;
        draggedIndex = findTouchedIndex();
        PlayContainView playContainView = adapter.findPlayView(draggedIndex);
        if (playContainView == null) {
            return false;
        }
        int[] location = new int[2];
        playContainView.getLocationOnScreen(location);
        dragStartX = location[0];
        dragStartY = location[1];
        scrollOffset = adapter.getScreenTop();
        playView = playContainView.getPlayView();
        startDragAnimation();
        if (playView != null && !playView.isDelete()) {
            showDeleteView();
        }
        bringDraggedToFront();
        EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_ENABLE_TOOLBAR, false));
        return true;
    }

    /**
     * Starts the same drag state as onLongClick but takes the index from the view's viewId; the
     * view must be a PlayContainView or the casts throw ClassCastException.
     */
    public boolean startDragFromView(View view) {
        container.onRetry();
        dragging = true;
        draggedIndex = ((PlayContainView) view).viewId;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        dragStartX = location[0];
        dragStartY = location[1];
        scrollOffset = adapter.getScreenTop();
        playView = ((PlayContainView) view).getPlayView();

        startDragAnimation();
        if (playView != null && !playView.isDelete()) {
            showDeleteView();
        }
        bringDraggedToFront();
        EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_ENABLE_TOOLBAR, false));
        return true;
    }

    /**
     * 将拖动视图和删除视图置于最前
     */
    private void bringDraggedToFront() {
        View draggedView = getDraggedView();
        if (draggedView != null) {
            draggedView.bringToFront();
            deleteView.bringToFront();
        }
    }

    private PlayContainView getDraggedView() {
        return adapter.findPlayView(draggedIndex);
    }

    /**
     * All scale factors are 1, so the window keeps its size. Fill-after keeps the transform
     * applied until clearAnimations runs on release.
     */
    private void startDragAnimation() {
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 1, 1, 1, childMaxWidth / 2,
                childMaxHeight / 2);
        scaleAnim.setDuration(200);
        scaleAnim.setFillAfter(true);
        scaleAnim.setFillEnabled(true);
        if (isDragging()) {
            View draggedView = getDraggedView();
            if (draggedView != null) {
                draggedView.clearAnimation();
                draggedView.startAnimation(scaleAnim);
            }
        }
    }

    private boolean isDragging() {
        return hasDraggedView();
    }

    private void showDeleteView() {
        if (adapter.isDragEnabled()) {
            layoutDeleteView();
        }
    }

    /**
     * The strip spans the full measured screen width between the computed top and bottom.
     */
    private void layoutDeleteView() {
        deleteView.setVisibility(View.VISIBLE);
        int top = computeDeleteViewTop();
        int bottom = computeDeleteViewBottom();
        deleteView.layout(0, top, screenWidth + 0, bottom);
    }

    /**
     * With initial page 1 the strip sits at the top; otherwise it runs from screenHeight − h to 2
     * × screenHeight − h, for example 880 to 1880 with screenHeight 1000 and h 120.
     */
    private int computeDeleteViewBottom() {
        return adapter.getInitialPage() == 1 ? deleteView.getMeasuredHeight() : screenHeight
                - deleteView.getMeasuredHeight() + screenHeight;
    }

    private int computeDeleteViewTop() {
        return adapter.getInitialPage() == 1 ? 0 : screenHeight
                - deleteView.getMeasuredHeight();
    }

    private void addDeleteView() {
        deleteView = new DiscardIconView(getContext());
        this.addView(deleteView);
    }

    private void hideDeleteView() {
        deleteView.setVisibility(View.INVISIBLE);
    }

    /**
     * 触摸到那个控件，返回对应ChildIndex
     * @return 找到返回索引，否之-1
     */
    private int findTouchedIndex() {
        // Returns the adapter index of the first window whose on-screen bounds contain the down
        // point.
        for (int i = 0; i < adapter.getPlayViewCount(); ++i) {
            PlayContainView child = adapter.getPlayViewAt(i);
            if (isPointInView(downRawX, downRawY, child)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isPointInView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return isPointInRect(x, y, view, location[0], location[1]);
    }

    /**
     * The comparisons are strict, so a point exactly on a border is outside.
     */
    private boolean isPointInRect(float x, float y, View view, int screenLeft, int screenTop) {
        return x > screenLeft && x < view.getWidth() + screenLeft && y > screenTop
                && y < view.getHeight() + screenTop;
    }

    /**
     * Must be called before any touch or drag handling, since those paths call into container
     * without a null check.
     */
    public void setContainer(DragDropPageView container) {
        this.container = container;
    }

    /**
     * Maps positions 0 to capacity − 1 to themselves and anything else to -1; with capacity 4, 3
     * gives 3 and 5 gives -1.
     */
    private int childIndexForPosition(int position) {
        int childIndex = 0;
        int capacity = adapter.getCapacity();
        for (int i = 0; i < capacity; ++i) {
            if (position == i) {
                return childIndex;
            }
            ++childIndex;
        }
        return -1;
    }
}
