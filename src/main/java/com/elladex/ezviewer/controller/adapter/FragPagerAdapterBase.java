/*
 * Abstract base over FragmentPagerAdapter that only forwards the fragment manager; subclasses
 * supply the pages.
 */
package com.elladex.ezviewer.controller.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class FragPagerAdapterBase extends FragmentPagerAdapter {

    public FragPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

}
