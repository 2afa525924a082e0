/*
 * Shows the recorded videos in a grid, with a no-file view when the list is empty. initData asks
 * FileManagementActFrag to rescan, keeps its video list in the static sFileBeen, and either
 * creates the adapter on first use or notifies it later. The grid and the no-file view are bound
 * before initData by FileManagerVideoView_. setVideoVisbility can also be called alone after the
 * list changes.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.elladex.base.utils.DialogUtil;
import com.elladex.ezviewer.controller.adapter.FileManagerVideoAdapter;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.utils.ListUtils;

import java.util.List;

/**
 * Video page of the file manager: a grid of the recorded videos, or a "no file" text when
 * there are none.
 */
public class FileManagerVideoView extends RelativeLayout {
    /**
     * The fragment's video list, shared with the adapter.
     */
    public static List<FileBean> sFileBeen;
    /**
     * Set from the layout by FileManagerVideoView_ before initData runs; null before that.
     */
    GridView mGridView;
    View mNoFileText;
    /**
     * Made on the first initData call; later calls only notify it.
     */
    private FileManagerVideoAdapter mVideoAdapter;

    public FileManagerVideoView(Context context) {
        super(context);
    }

    public FileManagerVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Rescans the record folder and shows the result; also closes the progress dialog the
     * fragment opened before building this page.
     */
    public void initData() {
        // The rescan comes first so that getmVideoBeans then returns the fresh list.
        FileManagementActFrag.initVideo();
        sFileBeen = FileManagementActFrag.getmVideoBeans();
        if (mVideoAdapter == null) {
            mVideoAdapter = new FileManagerVideoAdapter(getContext(), sFileBeen);
            mGridView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.notifyDataSetChanged();
        }
        setVideoVisbility();
        // Runs after every load, first or repeated.
        DialogUtil.dismissProgressDialog();
    }

    public FileManagerVideoAdapter getmVideoAdapter() {
        return mVideoAdapter;
    }

    public void setVideoVisbility() {
        // Only the no-file view is shown or hidden; the grid is left visible, with no cells when
        // the list is empty.
        mNoFileText.setVisibility(ListUtils.isListEmpty(sFileBeen) ? View.VISIBLE : View.GONE);
    }
}
