/*
 * Backs a three-group expandable list for picking a stream's pixel setting, frame rate and bit
 * rate. Group positions 0, 1 and 2 map to the pixel, frame and bit-rate lists, and getChild
 * renders each entry of those lists as a child label. The group header and the child checkboxes
 * both read the current values from the shared CustomStreamBean. A child is ticked when its label
 * equals the bean's value for that group, so both views follow the bean whenever rows are rebuilt.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.BitRateBean;
import com.elladex.ezviewer.model.db.bean.CustomStreamBean;
import com.elladex.ezviewer.model.db.bean.PixelBean;
import com.psv.mobile.phone.R;

import java.util.List;

public class CustomStreamAdapter extends BaseExpandableListAdapter {
	public static final boolean debug = true;
	private List<String> mParentItem = null;
	private List<PixelBean> mPixelList = null;
	private List<Integer> mFrameList = null;
	private List<BitRateBean> mBitRateList = null;

	private Context mContext = null;

	private CustomStreamBean mCustomStreamBean = null;

	/**
	 * Starts at -1, which is not a valid group position; this class only stores and returns it and
	 * never reads it while drawing.
	 */
	private int expandGroup = -1;

	public int getExpandGroup() {
		return expandGroup;
	}

	public void setExpandGroup(int expandGroup) {
		this.expandGroup = expandGroup;
	}

	/**
	 * The lists and the bean are kept by reference. The bean and its pixel and bit-rate beans must
	 * be non-null before any group or child view is drawn, because both view methods dereference
	 * them.
	 */
	public CustomStreamAdapter(List<String> parentlist,
			List<PixelBean> pixellist, List<Integer> framelist,
			List<BitRateBean> bitratelist, Context context, CustomStreamBean root) {
		mParentItem = parentlist;
		mPixelList = pixellist;
		mFrameList = framelist;
		mBitRateList = bitratelist;
		mContext = context;
		mCustomStreamBean = root;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions within their level.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Any group position other than 0, 1 or 2 falls through the switch and yields this empty
		// string.
		String child = "";
		switch (groupPosition) {
		case 0:
			child = mPixelList.get(childPosition).getmPixel();
			break;

		case 1:
			// Appending to the empty string turns the Integer into text, so a frame rate of 25
			// becomes "25".
			child += mFrameList.get(childPosition);
			break;
		case 2:
			child = mBitRateList.get(childPosition).getmBitRateString();
			break;
		}
		return child;
	}

	public List<PixelBean> getmPixelList() {
		return mPixelList;
	}

	public List<Integer> getmFrameList() {
		return mFrameList;
	}

	public List<BitRateBean> getmBitRateList() {
		return mBitRateList;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Follows the same position-to-list mapping as getChild, so groups beyond position 2
		// report no children.
		int count = 0;
		switch (groupPosition) {
		case 0:
			KLog.iKV(debug, "mPixelList.size()", mPixelList.size());
			count = mPixelList.size();
			break;

		case 1:
			count = mFrameList.size();
			break;

		case 2:
			count = mBitRateList.size();
			break;
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParentItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from mParentItem, but titles, values and children exist only for
		// positions 0 to 2.
		return mParentItem.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Cached on the row with setTag, so recycled rows skip the findViewById lookups.
	 */
	private class GroupViewHolder {
		/** 标题 */
		private TextView titleText = null;
		/** 箭头 */
		private CheckBox arrowCheckBox = null;
		private TextView valueText;
	}

	private class ChildViewHolder {
		private TextView labelText = null;
		private CheckBox checkBox = null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String string = getChild(groupPosition, childPosition);
		ChildViewHolder holder = null;

		// A null convertView means a fresh row is needed; otherwise the holder stored in its tag
		// is reused.
		if (null == convertView) {
			convertView = View.inflate(mContext,
					R.layout.layout_custom_stream_children, null);
			holder = new ChildViewHolder();
			holder.labelText = (TextView) convertView
					.findViewById(R.id.second_textview);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbChild);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.labelText.setText(string);
		// The selected value is built the same way as the child label, for example "" + 25 gives
		// "25", so the string comparison below can match it.
		String selectValue = "";
		if (groupPosition == 0) {
			selectValue = mCustomStreamBean.getmPixelBean().getmPixel();
		} else if (groupPosition == 1) {
			selectValue = "" + mCustomStreamBean.getmFrameRate();
		} else if (groupPosition == 2) {
			selectValue = mCustomStreamBean.getmBitRateBean().getmBitRateString();
		}
		// This is exact string equality, so the same value formatted differently would leave the
		// box unticked.
		boolean isChecked = selectValue.equals(string);
		holder.checkBox.setChecked(isChecked);
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(mContext,
					R.layout.layout_custom_stream_parent, null);
			holder = new GroupViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.parent_textview);
			holder.arrowCheckBox = (CheckBox) convertView
					.findViewById(R.id.groupArrow);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.parent_value);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The arrow checkbox mirrors the group's expanded state on every bind, so recycled headers
		// do not keep a stale arrow.
		holder.arrowCheckBox.setChecked(isExpanded);
		if (groupPosition == 0) {
			// The title comes from a string resource chosen by position, not from mParentItem.
			holder.titleText.setText(mContext.getString(R.string.pixel));
			holder.valueText.setText(mCustomStreamBean.getmPixelBean().getmPixel());
		} else if (groupPosition == 1) {
			holder.titleText.setText(mContext.getString(R.string.frame_rate));
			holder.valueText.setText("" + mCustomStreamBean.getmFrameRate());
		} else if (groupPosition == 2) {
			holder.titleText.setText(mContext.getString(R.string.bit_rate));
			holder.valueText.setText(mCustomStreamBean.getmBitRateBean().getmBitRateString());
		}

		// This block only logs the mParentItem entry; nothing on screen depends on it.
		if (holder.valueText != null) {
			KLog.d(debug, "groupView not null and value = "
					+ mParentItem.get(groupPosition));
		}

		return convertView;
	}
}
