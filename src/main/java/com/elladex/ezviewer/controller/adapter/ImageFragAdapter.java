/*
 * Pages through image files, one ImageFragment per FileBean, passes taps on a page to the hosting
 * screen and lets it delete the current image. A null list becomes an empty one, so the count is
 * never taken from null. deleteItem removes the file from disk and from the list, then
 * getItemPosition makes the pager rebuild its pages.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elladex.base.utils.FileUtil;
import com.elladex.ezviewer.controller.fragment.ImageFragment;
import com.elladex.ezviewer.model.db.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class ImageFragAdapter extends FragmentStatePagerAdapter {

    private OnPagerClickListner mOnPagerClickListner;
    /**
     * Public and held by reference; changes made from outside reach the pager only after
     * notifyDataSetChanged.
     */
    public List<FileBean> mPhotoBeanList;

    private Context mContext;

    public ImageFragAdapter(Context context, FragmentManager fm, List<FileBean> photos) {
        super(fm);
        if (photos != null) {
            mPhotoBeanList = photos;
        } else {
            mPhotoBeanList = new ArrayList<FileBean>();
        }
        mContext = context;
    }

    public void setOnPagerClickListner(OnPagerClickListner onPagerClickListner) {
        mOnPagerClickListner = onPagerClickListner;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // super returns either a restored fragment or a new one from getItem, so the click
        // callback is attached again each time and reports this position.
        ImageFragment item = (ImageFragment) super.instantiateItem(container, position);
        item.setOnImageFragmentClick(new ImageFragment.OnImageFragmentClick() {
            @Override
            public void onImageFragmentClick() {
                if (mOnPagerClickListner != null) {
                    mOnPagerClickListner.onPagerClick(container, position);
                }
            }
        });
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE has every page recreated on notifyDataSetChanged, so after a deletion no
        // page keeps showing the removed image.
        return POSITION_NONE;
    }

    public void deleteItem(int position) {
        FileUtil.deleteFile(mPhotoBeanList.get(position).getPath());
        mPhotoBeanList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(mPhotoBeanList.get(position));
    }

    @Override
    public int getCount() {
        return mPhotoBeanList == null ? 0 : mPhotoBeanList.size();
    }


    public interface OnPagerClickListner {
        public void onPagerClick(ViewGroup container, int position);
    }

}
