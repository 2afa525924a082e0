/*
 * A ListAdapter extended with grouping. StickyGridHeadersGridView calls getHeaderId to find where
 * groups start and getHeaderView to draw each header.
 */
package com.elladex.base.mvp.view.stickygridheaderslib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose items are grouped: consecutive items with the same header id share one header.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
