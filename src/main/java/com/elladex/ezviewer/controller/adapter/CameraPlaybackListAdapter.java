/*
 * Backs an ExpandableListView in which each DeviceBean is a group, shown through its
 * DeviceInfoBean, and that bean's ChannelInfoBeans are the children. Group rows show the device
 * name, an online or offline recorder icon and a fold or unfold arrow. Child rows show the channel
 * name and an online or offline camera icon. Demo devices and demo channels show the online icon
 * whatever their reported status.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

public class CameraPlaybackListAdapter extends BaseExpandableListAdapter {

	Context mContext;
	/**
	 * The empty list is replaced by whatever the constructor receives; if that is null,
	 * getGroupCount returns 0.
	 */
	List<DeviceBean> mDeviceBeans = new ArrayList<DeviceBean>();

	public CameraPlaybackListAdapter(Context context,
			List<DeviceBean> devicebenas) {
		mContext = context;
		mDeviceBeans = devicebenas;
	}

	@Override
	public int getGroupCount() {
		return mDeviceBeans == null ? 0 : mDeviceBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A device whose channel list is null counts as having no children.
		return mDeviceBeans.get(groupPosition).getChannelInfoBeans() == null ? 0
				: mDeviceBeans.get(groupPosition).getChannelInfoBeans().size();
	}

	@Override
	public DeviceInfoBean getGroup(int groupPosition) {
		return mDeviceBeans.get(groupPosition).getDeviceInfoBean();
	}

	@Override
	public ChannelInfoBean getChild(int groupPosition, int childPosition) {
		return (ChannelInfoBean) mDeviceBeans.get(groupPosition)
				.getChannelInfoBeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0 and hasStableIds returns false, so the list view cannot
		// track rows by id across data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		// Only a fresh group row inflates and looks up its views; a recycled one reuses the holder
		// in its tag.
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_playback_camera_group, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.ipcgGroupName);
			viewHolder.arrowImage = (ImageView) convertView
					.findViewById(R.id.ipcgArrow);
			viewHolder.nvrArrowImage=(ImageView) convertView
					.findViewById(R.id.ivArrowNVR);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		DeviceInfoBean nameInfo = (DeviceInfoBean) getGroup(groupPosition);
		if (nameInfo != null) {
			// N2 is the preferred label, with N used only when N2 is null; an empty N2 is still
			// shown as is.
			if(nameInfo.getN2()!=null)
				viewHolder.nameView.setText(nameInfo.getN2());
			else
				viewHolder.nameView.setText(nameInfo.getN());
			if(nameInfo.isDemoDevice()){
				viewHolder.nvrArrowImage.setBackgroundResource(R.drawable.nvr_online);
			}else{
				// Outside demo mode, only a login status of 1 shows the online icon; every other
				// value shows offline.
				if (nameInfo.getmLoginStatus() == 1) {
					viewHolder.nvrArrowImage.setBackgroundResource(R.drawable.nvr_online);
				} else {
					viewHolder.nvrArrowImage.setBackgroundResource(R.drawable.nvr_offline);
				}
			}
			
			if (mDeviceBeans == null) {
				viewHolder.arrowImage
						.setBackgroundResource(R.drawable.ipc_online);
			} else {
				// The arrow follows the expansion state the list view passes in, so it flips on
				// each redraw after a group is opened or closed.
				if (isExpanded) {
					viewHolder.arrowImage
							.setBackgroundResource(R.drawable.ivarrow_unfold);
				} else {
					viewHolder.arrowImage
							.setBackgroundResource(R.drawable.ivarrow_fold);
				}
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		// Child rows use their own layout and holder type, separate from the group rows.
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_playback_camera_child, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.ipccChildName);
			viewHolder.arrowImage = (ImageView) convertView
					.findViewById(R.id.ipccArrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		ChannelInfoBean childNameInfo = (ChannelInfoBean) getChild(
				groupPosition, childPosition);

		// The channel name comes from the channel's VideoChlDetailInfoBean, which is also read for
		// the status below.
		viewHolder.nameView.setText(childNameInfo.getVideoChlDetailInfoBean()
				.getSzChlName());
		if(childNameInfo.isDemoDevice()){
			viewHolder.arrowImage.setBackgroundResource(R.drawable.ipc_online);
		}else{
			// An enStatus of 1 shows the online camera icon; any other value shows offline.
			if (childNameInfo.getVideoChlDetailInfoBean().getEnStatus() == 1) {
				viewHolder.arrowImage
						.setBackgroundResource(R.drawable.ipc_online);
			} else {
				viewHolder.arrowImage
						.setBackgroundResource(R.drawable.ipc_offline);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list view deliver click events for every child row.
		return true;
	}

	class GroupViewHolder {
		public TextView nameView;
		public ImageView arrowImage;
		public ImageView nvrArrowImage;
	}

	class ChildViewHolder {
		public TextView nameView;
		public ImageView arrowImage;
	}
}
