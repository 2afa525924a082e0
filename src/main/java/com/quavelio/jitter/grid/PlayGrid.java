/*
 * Keeps one shared list of PlayContainView cells for a paged play grid, along with the cell size
 * and the split size (cells per side). getPlayViewInPage first looks for a cached view by view id.
 * If there is none, it builds a view sized to one cell, maps the page and slot to a global channel
 * index with computeIndex, starts playback, and appends the view to the list. The focus methods
 * walk that same list to restyle each cell's border and bottom bar. Every lookup, whether by
 * position, view id or stream handle, scans the list in insertion order.
 */
package com.quavelio.jitter.grid;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.utils.DensityUtil;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.quavelio.jitter.view.DragDropPageView;
import com.quavelio.jitter.view.ItemPage;
import com.quavelio.jitter.view.PlayContainView;
import com.quavelio.jitter.view.PlayContainView_;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class PlayGrid {
    /**
     * Cells per side, so one page holds its square: the default 2 gives 4 cells.
     */
    private int gridSize = 2; // 网格大小
    public int rowCount = 1; // 网格行数
    public int columnCount = 1; // 网格列数
    private int cellWidth, cellHeight; // 单个单元格宽高
    /**
     * Views from all pages, in the order they were added; getPlayViewAt positions follow this
     * order, not view ids.
     */
    private List<PlayContainView> playViews;

    private Context context;
    private DragDropPageView dragPageView;
    private Handler handler;
    List<ItemPage> dragPages;
    List<ChannelInfoBean> channelInfos;


    public PlayGrid(Context context, DragDropPageView dragPageView, List<ItemPage> dragPages, List<ChannelInfoBean> channelInfos, int cellWidth, int cellHeight, Handler handler){
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.context = context;
        this.dragPageView = dragPageView;
        this.dragPages = dragPages;
        this.handler = handler;
        this.channelInfos = channelInfos;
        // The field has no initializer, so it is always null here and each grid gets a new list.
        if(playViews == null){
            playViews = new ArrayList<>();
        }
    }

    public int getGridSize() { return gridSize; }

    // 获取单个单元格宽度
    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    // 获取单个单元格高度
    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    // 需要多少页面来展现这些实例
    public int getPageCount() {
        // One page per entry in dragPages; a null list counts as zero pages.
        return dragPages != null ? dragPages.size() : 0;
    }

    // 创建实例视图 并放到容器中 用于遍历展示
    public PlayContainView createPlayContainView(int pageIndex, int view_id){
        // Global channel index for this slot, e.g. gridSize 2, page 1, view 3 gives 2*2*1+3 = 7.
        int index = computeIndex(pageIndex,view_id);
        PlayContainView item = null;
        // Without a context nothing is built and null is returned.
        if(context == null){
            return null;
        } else {
            item = PlayContainView_.create(context);
            item.setTag("root" + view_id);
            // findPlayView and the focus methods match cells on this id.
            item.viewId = view_id;
            // Uses the current cell size; changing it later through the setters does not resize
            // views already built.
            ViewGroup.LayoutParams viewLp = new ViewGroup.LayoutParams(cellWidth, cellHeight);
            item.setLayoutParams(viewLp);
            item.applySplitLayout(gridSize);
            // With a null channel list no playback is started and the view keeps only its layout.
            if(channelInfos != null){
                ChannelInfoBean channelInfoBean = ChannelManager.getInstance().getChannelByGridId(channelInfos, index);
                KLog.i(true, KLog.wrapKeyValue("channelInfoBean", channelInfoBean));
                // The player gets the cell width minus 4, and the cell height minus
                // DensityUtil.dip2px of 20dp minus 4; if that call returns 40, a 400x300 cell
                // gives 396x256.
                int playView_width = getCellWidth()  - 4;
                int playView_height = getCellHeight() - DensityUtil.dip2px(context, 20.0F) - 4;
                KLog.i(true, "add new PlayView");
                // A channel found for this index is played; otherwise a bean flagged empty goes
                // through the same startPlay call, so the cell is still set up.
                if(channelInfoBean != null){
                    item.startPlay(playView_width,playView_height,handler,channelInfoBean, gridSize, dragPageView);
                } else {
                    ChannelInfoBean channelInfoBean1 = new ChannelInfoBean();
                    channelInfoBean1.setEmpty(true);
                    item.startPlay(playView_width,playView_height,handler,channelInfoBean1, gridSize, dragPageView);
                }
            }
        }
        return item;
    }


    public int getRowCount() { // 网格行数
        return rowCount;
    }


    public int getColumnCount() { // 网格列数
        return columnCount;
    }


    /**
     * e.g. gridSize 3 gives 9 cells per page.
     */
    public int getCapacity() { // 分割总数
        return gridSize * gridSize;
    }

    public int getInitialPage() { // 初始化页面
        return 1;
    }


    public boolean isDragEnabled(){ //是否可以拖动
        return true;
    }

    /**
     * Returns 0 for every screenId.
     */
    public int getSlotOffset(int screenId) {
        return 0;
    }


    public void setColumnCount(int column){ // 设置列数
        columnCount = column;
    }

    public void setRowCount(int row) { // 设置行数
        rowCount = row;
    }

    /**
     * Screen y coordinate of dragPageView's top edge, taken from the second element filled by
     * getLocationOnScreen; 0 when there is no page view.
     */
    public int getScreenTop(){
        int top = 0;
        if(dragPageView != null){
            int[] viewLocation = new int[2];
            dragPageView.getLocationOnScreen(viewLocation);
            top = viewLocation[1];
        }
        return top;
    }


    public int addPlayView(PlayContainView view) { // 添加实例视图到容器
        playViews.add(view);
        // The returned size is the new view's position plus one.
        return playViews.size();
    }

    public int getPlayViewCount() { // 获取播放实例的数量
        return playViews.size();
    }

    public PlayContainView getPlayViewAt(int index) { // 返回索引位置的实例,不存在返回:null
        // An index out of range gives null instead of an exception.
        return index >= 0 && index < playViews.size() ? playViews.get(index) : null;
    }

    public PlayContainView findPlayView(int view_id) { // 根据实例id查找

        // The scan stops at the first match, so when view ids repeat, the earliest added view
        // wins.
        for (int i = 0; i < playViews.size(); i++) {
            if(playViews.get(i).viewId == view_id){
                return playViews.get(i);
            }
        }
        return null;
    }

    public PlayContainView getPlayViewInPage(int pageIndex, int view_id) { // 取页面中的实例,不存在则创建
        // The lookup uses view_id alone, so pageIndex matters only when a new view has to be
        // created.
        PlayContainView view = findPlayView(view_id);
        if (view == null) {
            view = createPlayContainView(pageIndex, view_id);
            addPlayView(view);
        }
        return view;
    }

    public int computeIndex(int pageIndex, int view_id) { // 计算出播放的通道id
        // view_id is the slot within a page; each earlier page adds gridSize squared slots.
        return gridSize * gridSize * pageIndex + view_id;
    }

    public List<PlayContainView> getPlayViews(){
        return playViews;
    }


    /**
     * Applies the no-focus border selector and the no-live toolbar colour to the cell's border
     * frame and bottom bar.
     */
    public void applyUnfocusedStyle(View playView){ // 应用不被聚焦的样式
        ViewGroup itemViewBack = ((ViewGroup)playView.findViewById(R.id.playview_win_border_frame));
        itemViewBack.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);
        RelativeLayout relativeLayout = (RelativeLayout)playView.findViewById(R.id.widows_bottom);
        relativeLayout.setBackgroundColor(CustomApplication.getInstance().getResources().getColor(R.color.live_playview_toolbar_bg_nolive));
    }

    public void applyFocusedStyle(View playView){ // 应用被聚焦的样式
        ViewGroup itemViewBack = ((ViewGroup)playView.findViewById(R.id.playview_win_border_frame));
        RelativeLayout relativeLayout = (RelativeLayout)playView.findViewById(R.id.widows_bottom);
        relativeLayout.setBackgroundColor(CustomApplication.getInstance().getResources().getColor(R.color.title_backgroung_color));
        itemViewBack.setBackgroundResource(R.drawable.live_item_gridview_outline_focus_selector);
    }

    public void updateFocus(int view_id){ // 更新聚焦
        // Restyles every cached view on all pages; each view with a matching viewId is focused and
        // every other view is unfocused.
        for (int i = 0; i < getPlayViewCount(); i++) {
            PlayContainView playView = getPlayViewAt(i);
            if(playView.viewId != view_id){
                applyUnfocusedStyle(playView);
            } else {
                applyFocusedStyle(playView);
            }
        }
    }

    public void updateFocusPair(int view_id_1, int view_id_2){ // 更新聚焦方式2
        for (int i = 0; i < getPlayViewCount(); i++) {
            PlayContainView playView = getPlayViewAt(i);
            // A view stays focused if it matches either id, so two cells can be highlighted
            // together.
            if(playView.viewId != view_id_1 && playView.viewId != view_id_2){
                applyUnfocusedStyle(playView);
            } else {
                applyFocusedStyle(playView);
            }
        }
    }

    /**
     * Looks in the channel list, not the cached views; it is true when any channel's grid id
     * equals id, and false for a null list.
     */
    public boolean hasChannelInGrid(int id){
        if(channelInfos != null){
            for (int i = 0; i < channelInfos.size(); i++) {
                if(channelInfos.get(i).getIdInGrid() == id){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Swaps only the two list positions; each view keeps its viewId and playback, so getPlayViewAt
     * order changes but findPlayView results do not. List.get throws for an index out of range.
     */
    public void swapPlayViews(int index_1, int index_2){ // 交换播放视图实例
        PlayContainView view1 = playViews.get(index_1);
        PlayContainView view2 = playViews.get(index_2);

        playViews.set(index_1, view2);
        playViews.set(index_2, view1);

    }

    /**
     * Views with no player or no channel bean are skipped; the first stream handle equal to handle
     * wins, and null means no match.
     */
    public PlayView findPlayViewByHandle(int handle){ // 根据handle查找实例
        for (int i = 0; i < playViews.size(); i++) {
            PlayView playView = playViews.get(i).getPlayView();
            if(playView != null
                    && playView.getmChannelInfoBean() != null
                    && playView.getmChannelInfoBean().realPlayUlStreamHandle == handle){
                return  playView;
            }
        }
        return null;
    }

}
