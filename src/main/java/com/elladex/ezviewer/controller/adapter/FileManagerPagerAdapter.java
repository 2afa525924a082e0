/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns that view as the page key, destroyItem removes it again, and
 * isViewFromObject matches a page to its key by identity.
 */
package com.elladex.ezviewer.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elladex.base.utils.KLog;

import java.util.ArrayList;

public class FileManagerPagerAdapter extends PagerAdapter {
    private static final boolean debug = true;
    private ArrayList<View> pageViews;

    public FileManagerPagerAdapter(ArrayList<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        KLog.i(debug);
        return arg0 == arg1;
    }

}
