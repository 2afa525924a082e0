/*
 * Turns a flat data list into a tree list. TreeHelper sorts all items into nodes once, and the
 * rows shown are the subset whose ancestors are expanded, recomputed after every expand or
 * collapse. A row click maps the list position past any header views to a visible node, toggles
 * that node and then informs the click listener. A checkbox click lets TreeHelper set the check
 * state, rebuilds the checked list from all nodes, refreshes the rows, and reports both the
 * checked nodes and the number of checked channels. The static fromWhichActivity is shared by
 * every instance, so the most recently built adapter decides its value.
 */
package com.elladex.ezviewer.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the device trees: holds all nodes and the visible ones, expands or collapses a
 * node on click and keeps the list of checked nodes; subclasses draw the rows.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    /**
     * Screen that built the tree ("PLAYLIVE", "PLAYBACK", "FAVORITES"); TreeHelper filters channel
     * rights by it.
     */
    public static String fromWhichActivity;

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Every node in sorted order; built once in the constructor and never replaced afterwards.
     */
    protected List<Node> mAllNodes;
    /**
     * The visible subset of mAllNodes and the rows the adapter reports; every position indexes
     * this list.
     */
    protected List<Node> mNodes;
    private boolean isHideCheckBox;
    private List<Node> mCheckedNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private CheckedCountChangeListener mCheckedCountChangeListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        void onCheckChange(Node node, int position, List<Node> checkedNodes);
    }

    public interface CheckedCountChangeListener {
        void onCheckedCountChange(int count);
    }

    /**
     * @param listView ListView or PullToRefreshListView that shows the tree
     * @param purpose  stored in fromWhichActivity before the nodes are built
     */
    public TreeListViewAdapter(Object listView, Context context, List<T> datas, int defaultExpandLevel,
                               boolean isHideCheckBox, String purpose) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isHideCheckBox = isHideCheckBox;
        // Overwrites the value left by any earlier adapter, and because it is static, every other
        // instance sees the change too.
        fromWhichActivity = purpose;
        // A null data list is treated as empty, which gives a tree with no rows.
        mAllNodes = TreeHelper.getSortedNodes(datas == null ? new ArrayList<T>() : datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        // Uses the inner ListView of a pull-to-refresh list; any other object is cast to ListView,
        // so an object of another type throws ClassCastException.
        final ListView tree = listView instanceof PullToRefreshListView
                ? ((PullToRefreshListView) listView).getRefreshableView() : (ListView) listView;
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (the pull-to-refresh header) come before the nodes.
                int index = position - tree.getHeaderViewsCount();
                // Skips taps on header and footer rows; with one header, position 0 gives index -1
                // and is ignored.
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                // The node is read before expandOrCollapse replaces mNodes. The index stays valid
                // because a toggle only adds or removes rows below the tapped one.
                Node node = mNodes.get(index);
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void setCheckedCountChangeListener(CheckedCountChangeListener checkedCountChangeListener) {
        this.mCheckedCountChangeListener = checkedCountChangeListener;
    }

    /**
     * Opens a closed node or closes an open one; leaves do nothing.
     */
    public void expandOrCollapse(int position) {
        // position indexes the visible list, so it must be below getCount.
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // The visible list is recomputed from all nodes rather than edited in place, so any
            // descendants of a collapsed node drop out in one pass.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows appear or disappear.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = mNodes.get(position);
        // The subclass builds or reuses the row and must return a non-null view, because padding
        // is set on it next.
        convertView = getConvertView(node, position, convertView, parent);
        // Indent by level.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        // The row layout may lack cbGroup; in that case, or when check boxes are hidden, no click
        // handler is attached.
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbGroup);
        if (!isHideCheckBox && checkBox != null) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Propagating the check to other nodes is TreeHelper's job; this handler only
                    // reads the resulting flags.
                    TreeHelper.setNodeChecked(node, checkBox.isChecked());
                    // Counts only checked channel nodes, skipping orgs, devices and nodes without
                    // a ChannelInfoBean. A checked org, one device and two channels under it give
                    // 2.
                    int channelCount = 0;
                    // The same list object is handed out every time; callers keep and clear it.
                    mCheckedNodes.clear();
                    for (Node n : mAllNodes) {
                        if (n.isChecked()) {
                            mCheckedNodes.add(n);
                            // isOrg is tested first, so getDeviceBean is called only on non-org
                            // nodes, which must therefore carry a DeviceBean.
                            if (!n.isOrg() && !n.getDeviceBean().isDevice()
                                    && n.getDeviceBean().getChannelInfoBean() != null) {
                                channelCount++;
                            }
                        }
                    }
                    // The rows are refreshed before the callbacks run, so they already show the
                    // new check marks, including changes TreeHelper made to other nodes.
                    notifyDataSetChanged();
                    if (onTreeNodeClickListener != null) {
                        onTreeNodeClickListener.onCheckChange(node, position, mCheckedNodes);
                    }
                    if (mCheckedCountChangeListener != null) {
                        mCheckedCountChangeListener.onCheckedCountChange(channelCount);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The subclass row factory; a returned view containing a CheckBox with id cbGroup gets the
     * check handling above.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
