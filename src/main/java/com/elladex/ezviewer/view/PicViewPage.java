/*
 * ViewPager whose touch interception catches IllegalArgumentException from the base class. It
 * prints the stack trace and reports no interception instead of crashing.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PicViewPage extends ViewPager {

    public PicViewPage(Context context) {
        super(context);
    }

    public PicViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } 
        return result;
    }
}
