/*
 * Turns a grouped StickyGridHeadersSimpleAdapter into a flat grid of cells by wrapping it in a
 * private adapter. That adapter keeps a table of kind and delegate position for every cell. The
 * table is rebuilt when the delegate's data changes and when measuring finds a new column count.
 * Headers sit in full-width HeaderRow views, and FillerView cells complete unfinished rows at the
 * height of the row's first cell. Other adapters pass through without wrapping.
 */
package com.elladex.base.mvp.view.stickygridheaderslib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows the items of a StickyGridHeadersSimpleAdapter under their headers. Each
 * header takes a whole row; the last row of a group is filled up with empty cells.
 */
public class StickyGridHeadersGridView extends GridView {
    private HeadersAdapter mHeadersAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only grouped adapters are wrapped; for any other adapter the previous wrapper is dropped
        // so onMeasure stops rebuilding.
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mHeadersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter);
            adapter = mHeadersAdapter;
        } else {
            mHeadersAdapter = null;
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured; the rows are rebuilt when it changes.
        if (mHeadersAdapter != null && getNumColumns() > 0 && mHeadersAdapter.mNumColumns != getNumColumns()) {
            mHeadersAdapter.mNumColumns = getNumColumns();
            mHeadersAdapter.rebuild();
            // Measured again because the number of rows changed with the rebuilt table.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Cell kinds kept in slot 0 of each table entry; the arithmetic in getItemViewType relies on
     * HEADER being 1 and FILLER 2.
     */
    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int FILLER = 2;

    /**
     * Puts a header row before each group and filler cells after headers and at group ends.
     */
    private class HeadersAdapter extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter mDelegate;
        /**
         * Starts at 1 so the first table, built before any measure, is valid with one cell per
         * row.
         */
        private int mNumColumns = 1;
        /** Per grid position: {kind, delegate position}. */
        private List<int[]> mEntries = new ArrayList<int[]>();
        /** The view of the first cell of the row being built; fillers take its height. */
        private View mRowStartView;

        HeadersAdapter(StickyGridHeadersSimpleAdapter delegate) {
            mDelegate = delegate;
            // A data change rebuilds the table and tells the grid; an invalidation is passed on
            // without rebuilding.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            buildEntries();
        }

        void rebuild() {
            buildEntries();
            notifyDataSetChanged();
        }

        /**
         * With 3 columns and header ids A,A,B,B,B the table is: header A, 2 fillers, items 0,1, 1
         * filler, header B, 2 fillers, items 2,3,4, 12 cells. A header always begins a row and has
         * that row to itself.
         */
        private void buildEntries() {
            List<int[]> entries = new ArrayList<int[]>();
            for (int i = 0; i < mDelegate.getCount(); i++) {
                // Header ids are compared only with the previous item. A group split by another id
                // gets a second header.
                if (i == 0 || mDelegate.getHeaderId(i) != mDelegate.getHeaderId(i - 1)) {
                    // At i = 0 the table is empty, so the -1 passed here never becomes an entry.
                    fillRow(entries, i - 1);
                    entries.add(new int[]{HEADER, i});
                    fillRow(entries, i);
                }
                entries.add(new int[]{ITEM, i});
            }
            // Pads the last group's row. With an empty delegate the table is empty and nothing is
            // added.
            fillRow(entries, mDelegate.getCount() - 1);
            mEntries = entries;
        }

        private void fillRow(List<int[]> entries, int position) {
            // Adds cells until the table size is a multiple of the column count. With 1 column it
            // never adds any.
            while (entries.size() % mNumColumns != 0) {
                entries.add(new int[]{FILLER, position});
            }
        }

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public Object getItem(int position) {
            int[] entry = mEntries.get(position);
            return entry[0] == ITEM ? mDelegate.getItem(entry[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] entry = mEntries.get(position);
            // Headers and fillers have no id of their own and report -1.
            return entry[0] == ITEM ? mDelegate.getItemId(entry[1]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled for each cell, so headers and fillers
            // cannot be clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] entry = mEntries.get(position);
            return entry[0] == ITEM && mDelegate.isEnabled(entry[1]);
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types for headers and fillers follow the delegate's own types.
            return mDelegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] entry = mEntries.get(position);
            if (entry[0] == ITEM) {
                return mDelegate.getItemViewType(entry[1]);
            }
            // With 3 delegate types, a header maps to type 3 and a filler to 4, so they never
            // share recycled views with items.
            return mDelegate.getViewTypeCount() + entry[0] - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] entry = mEntries.get(position);
            View view;
            if (entry[0] == HEADER) {
                HeaderRow row = convertView instanceof HeaderRow ? (HeaderRow) convertView : new HeaderRow(getContext());
                View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
                // The previous header view is handed back to the delegate as its convertView.
                View header = mDelegate.getHeaderView(entry[1], old, row);
                // The child is replaced only when the delegate returned a different view.
                if (header != old) {
                    row.removeAllViews();
                    row.addView(header);
                }
                view = row;
            } else if (entry[0] == FILLER) {
                FillerView filler = convertView instanceof FillerView ? (FillerView) convertView : new FillerView(getContext());
                // Fillers take the height of the first cell of their row; since a row is never
                // started by a filler, that cell is a header or an item.
                filler.mReference = mRowStartView;
                view = filler;
            } else {
                view = mDelegate.getView(entry[1], convertView, parent);
            }
            // Cells of a row are requested from left to right, so this is set before its fillers.
            if (position % mNumColumns == 0) {
                mRowStartView = view;
            }
            return view;
        }
    }

    /**
     * Holds a header; measures to the full grid width so it spans its row.
     */
    private class HeaderRow extends FrameLayout {
        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width, so the header covers all columns, not one.
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            // Before the grid has a width, the spec from the grid is used.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell as tall as the first cell of its row, since the grid places the next row below
     * the last cell of a row.
     */
    private static class FillerView extends View {
        View mReference;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With no reference, or when the reference is this filler, the height is 0.
            int height = mReference != null && mReference != this ? mReference.getMeasuredHeight() : 0;
            // The width comes from the column spec the grid gives.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
