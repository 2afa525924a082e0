/*
 * Shows one picture as a pager page and forwards taps to a listener. newInstance stores the file
 * path in the fragment arguments, onCreateView builds an ImageView in code and loads that path
 * through PicassoUtil, and a tap calls the listener set by setOnImageFragmentClick if one is
 * present.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elladex.base.utils.PicassoUtil;
import com.elladex.ezviewer.model.db.bean.FileBean;

/**
 * One page of PictureAct: a picture file shown whole; a tap is passed to the pager's listener.
 */
public class ImageFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the path and onCreateView reads it back.
     */
    private static final String KEY_PATH = "path";
    /**
     * Kept only in memory: a fragment recreated by the framework has its arguments restored but
     * not this listener, so taps are ignored until it is set again.
     */
    private OnImageFragmentClick mOnImageFragmentClick;

    /**
     * fileBean must not be null; only its path is kept, in the arguments, so the page can be
     * rebuilt without the bean.
     */
    public static ImageFragment newInstance(FileBean fileBean) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, fileBean.getPath());
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnImageFragmentClick(OnImageFragmentClick onImageFragmentClick) {
        mOnImageFragmentClick = onImageFragmentClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout resource: the page is a bare ImageView sized by the pager.
        ImageView imageView = new ImageView(getActivity());
        PicassoUtil.getInstance().showImageAuto(imageView, getArguments().getString(KEY_PATH));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked because the listener may never be set or may be lost after recreation.
                if (mOnImageFragmentClick != null) {
                    mOnImageFragmentClick.onImageFragmentClick();
                }
            }
        });
        return imageView;
    }

    public interface OnImageFragmentClick {
        void onImageFragmentClick();
    }
}
