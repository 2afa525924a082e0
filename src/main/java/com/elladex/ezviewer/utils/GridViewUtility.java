/*
 * Sets a ListView's or GridView's layout height to fit all of its items, so the view shows every
 * row at once instead of scrolling on its own. The list version measures each item and adds them
 * up. The grid version reads the column count and spacing by reflection, then multiplies the first
 * item's height by the number of rows.
 */
package com.elladex.ezviewer.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

public class GridViewUtility {
    public static void setListViewHeightBasedOnChildren(ListView plistView) {
        ListAdapter listAdapter = plistView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a new view for each
            // position.
            View listItem = listAdapter.getView(i, null, plistView);
            // Zero is an UNSPECIFIED measure spec in both directions, so the item reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = plistView.getLayoutParams();
        // With an empty adapter no dividers are counted, so the height becomes zero.
        params.height = totalHeight
                + (plistView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        plistView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnChildren(GridView plistView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = plistView.getAdapter();
        int rows;
        int columns = 0;
        int horizontalItemSpacing = 0;
        if (listAdapter == null) {
            return;
        }
        // 通过反射读取列数和水平间距
        Class cls = plistView.getClass();
        Field field;
        try {
            // getDeclaredField sees only fields declared by the runtime class itself; if a lookup
            // throws, the caught exception leaves columns and spacing at their zero defaults.
            field = cls.getDeclaredField("mRequestedNumColumns");
            field.setAccessible(true);
            columns = (Integer) field.get(plistView);
            field = cls.getDeclaredField("mRequestedHorizontalSpacing");
            field.setAccessible(true);
            horizontalItemSpacing = (Integer) field.get(plistView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ceiling division: 7 items in 3 columns give 3 rows, while 6 items give 2.
        if (listAdapter.getCount() % columns > 0) {
            rows = listAdapter.getCount() / columns + 1;
        } else {
            rows = listAdapter.getCount() / columns;
        }
        int totalHeight = 0;
        // Only the first item is measured, so all rows are assumed to be that tall. An empty
        // adapter measures nothing.
        if (listAdapter.getCount() > 0) {
            View listItem = listAdapter.getView(0, null, plistView);
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight() * rows;
        }

        ViewGroup.LayoutParams params = plistView.getLayoutParams();
        // With 100 px items, 3 rows and a spacing of 10, the height is 300 + 20 = 320.
        params.height = totalHeight + horizontalItemSpacing * Math.max(0, rows - 1);

        plistView.setLayoutParams(params);

    }

}
