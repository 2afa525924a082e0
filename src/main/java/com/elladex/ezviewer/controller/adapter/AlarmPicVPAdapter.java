/*
 * Pages through one alarm event's pictures in a ViewPager, loading each page's image from its
 * local path through PicassoUtil. instantiateItem builds a fresh ImageView per page, adds it to
 * the container and returns that view itself as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes the same view. A tap on any page goes to the one
 * optional listener, read on each click, so it may be set or changed at any time.
 */
package com.elladex.ezviewer.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elladex.base.utils.PicassoUtil;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;

import java.util.List;

/**
 * Pages of one alarm event's downloaded pictures, one full-size picture per page.
 */
public class AlarmPicVPAdapter extends PagerAdapter {

    private List<AlarmPictureWrapperBean> mAlarmPictureWrapperBeans;
    /**
     * Null until set; taps are then ignored.
     */
    private onPhotoViewClickListener mOnPhotoViewClickListener;

    public AlarmPicVPAdapter(List<AlarmPictureWrapperBean> alarmPictureWrapperBeans) {
        this.mAlarmPictureWrapperBeans = alarmPictureWrapperBeans;
    }

    public void setOnPhotoViewClickListener(onPhotoViewClickListener listener) {
        this.mOnPhotoViewClickListener = listener;
    }

    @Override
    public int getCount() {
        return mAlarmPictureWrapperBeans == null ? 0 : mAlarmPictureWrapperBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        // Shows the picture from its local path only; no download is started here.
        PicassoUtil.getInstance().showImageAuto(imageView, mAlarmPictureWrapperBeans.get(position).getLocalPicPath());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoViewClickListener != null) {
                    mOnPhotoViewClickListener.click();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface onPhotoViewClickListener {
        void click();
    }
}
