/*
 * Shows the file manager's pictures in a grid, with a no-file view when the list is empty.
 * initData has FileManagementActFrag rescan, then stores its picture list in the static sFileBeen.
 * On first use it creates the adapter; after that it only notifies the adapter. mGridView and
 * mNoFileText must be bound before initData runs. setPicVisibility can be called again on its own
 * after the list changes.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.elladex.base.utils.DialogUtil;
import com.elladex.ezviewer.controller.adapter.FileManagerPicAdapter;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.utils.ListUtils;

import java.util.List;

/**
 * Picture page of the file manager: a grid of the captured pictures, or a "no file" text when
 * there are none.
 */
public class FileManagerPicView extends RelativeLayout {
    /**
     * The fragment's picture list, shared with the adapter.
     */
    public static List<FileBean> sFileBeen;
    /**
     * Bound from the layout by FileManagerPicView_ before initData; null until then.
     */
    GridView mGridView;
    View mNoFileText;
    /**
     * Created by the first initData and reused by every later call.
     */
    private FileManagerPicAdapter mPicAdapter;

    public FileManagerPicView(Context context) {
        super(context);
    }

    public FileManagerPicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Rescans the capture folder and shows the result; also closes the progress dialog the
     * fragment opened before building this page.
     */
    public void initData() {
        // The rescan runs first so that getmPicBeans returns the refreshed list.
        FileManagementActFrag.initPic();
        sFileBeen = FileManagementActFrag.getmPicBeans();
        if (mPicAdapter == null) {
            mPicAdapter = new FileManagerPicAdapter(getContext(), sFileBeen);
            mGridView.setAdapter(mPicAdapter);
        } else {
            mPicAdapter.notifyDataSetChanged();
        }
        setPicVisibility();
        // Runs on every initData, refreshes included, not only the first load.
        DialogUtil.dismissProgressDialog();
    }

    public FileManagerPicAdapter getmPicAdapter() {
        return mPicAdapter;
    }

    public void setPicVisibility() {
        // Only the no-file view toggles; the grid stays as it is and simply has no cells to show.
        mNoFileText.setVisibility(ListUtils.isListEmpty(sFileBeen) ? View.VISIBLE : View.GONE);
    }
}
