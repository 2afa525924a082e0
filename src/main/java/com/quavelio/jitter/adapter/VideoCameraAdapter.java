/*
 * Passes every argument straight to PlayGrid and adds nothing else, so it behaves as a PlayGrid
 * built with the same pages, channels, cell size and handler.
 */
package com.quavelio.jitter.adapter;

import android.content.Context;
import android.os.Handler;

import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.quavelio.jitter.grid.PlayGrid;
import com.quavelio.jitter.view.DragDropPageView;
import com.quavelio.jitter.view.ItemPage;

import java.util.List;

/**
 * Play grid of the live screen: the pages, channels and cell size it shows in the page view.
 */
public class VideoCameraAdapter extends PlayGrid {

    public VideoCameraAdapter(Context context, DragDropPageView dragPageView, List<ItemPage> dragPages,
                              List<ChannelInfoBean> channelInfos, int cellWidth, int cellHeight, Handler handler) {
        super(context, dragPageView, dragPages, channelInfos, cellWidth, cellHeight, handler);
    }
}
