/*
 * Draws one row per DeviceInfoBean, with an icon, a name and type colour, a type label and a name.
 * Each item's device id is looked up in DeviceManager's singleton. When that lookup finds a
 * device, it decides online status, the type label and the upgrade red dot. A device counts as
 * online when its login status is 1 or it is a demo device. setlEquipments only swaps the backing
 * list, so the caller must still call notifyDataSetChanged for the list to redraw.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter{
	private static final boolean debug = true;

	Context mContext;
	/**
	 * May be null; getCount then reports no rows.
	 */
	List<DeviceInfoBean> lEquipments;
	
	public DeviceListAdapter(List<DeviceInfoBean> equipmentList, Context context) {
		this.lEquipments = equipmentList;
		this.mContext = context;
	}

	public void setlEquipments(List<DeviceInfoBean> equipmentList) {
		this.lEquipments = equipmentList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return lEquipments == null ? 0 : lEquipments.size();
	}

	@Override
	public DeviceInfoBean getItem(int position) {
		return lEquipments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 优化listView
		DeviceListItemHolder mHolder = null;
		// The first use inflates the row and caches its views in the holder; later binds reuse
		// them through the tag.
		if (convertView == null) {
			mHolder = new DeviceListItemHolder();
			convertView = View.inflate(mContext, R.layout.item_device_list, null);
			mHolder.nameText = (TextView) convertView.findViewById(R.id.ielName);
			mHolder.iconImage = (ImageView) convertView.findViewById(R.id.equipmentType);
			mHolder.typeText = (TextView) convertView.findViewById(R.id.tvDeviceType);
			mHolder.redDotImage = (ImageView)convertView.findViewById(R.id.imageView_redDot);
			convertView.setTag(mHolder);
		} else {
			mHolder = (DeviceListItemHolder) convertView.getTag();
		}
		// 复用的convertView需先隐藏红点
		mHolder.redDotImage.setVisibility(View.INVISIBLE);
		// The list item supplies the login type, the flags and the names, while live state comes
		// from the lookup below.
		DeviceInfoBean mEbitItem = lEquipments.get(position);

		// A null result is treated throughout as offline with an unknown type.
		DeviceInfoBean infoBean = DeviceManager.getInstance().findDeviceById(mEbitItem.getDeviceId());

		// Login type 0 selects the local icons. Otherwise, an sf value equal to "true" selects the
		// shared icons, and anything else selects the cloud icons.
		if (mEbitItem.getLoginType() == 0) {
			if (infoBean != null && (infoBean.getmLoginStatus() == 1 ||infoBean.isDemoDevice())) {
				mHolder.iconImage.setBackgroundResource(R.drawable.local_nvr_online);
			} else {
				mHolder.iconImage.setBackgroundResource(R.drawable.local_nvr_offline);
			}
		 }else if (mEbitItem.sf.equals("true")) {
			if (infoBean != null && (infoBean.getmLoginStatus() == 1 ||infoBean.isDemoDevice())) {
				mHolder.iconImage.setBackgroundResource(R.drawable.share_nvr_online);
			} else {
				mHolder.iconImage.setBackgroundResource(R.drawable.share_nvr_offline);
			}
		} else {
			if (infoBean != null && (infoBean.getmLoginStatus() == 1 ||infoBean.isDemoDevice())) {
                mHolder.iconImage.setBackgroundResource(R.drawable.cloud_nvr_online);
				//查看该设备是否可升级
				if(CloudUpgradeManager.getInstance().isNVRAndChannelsHasNewVersion(infoBean) && CustomApplication.getInstance().mCurrentSetting.isNeedCloudUpdate){
					mHolder.redDotImage.setVisibility(View.VISIBLE);
				}else{
					mHolder.redDotImage.setVisibility(View.INVISIBLE);
				}
			} else {
				mHolder.iconImage.setBackgroundResource(R.drawable.cloud_nvr_offline);
			}
		}
         
		// 设备离线部分
		if (mEbitItem.isDemoDevice() || (infoBean != null && infoBean.getmLoginStatus() == 1)) {
			mHolder.nameText.setTextColor(mContext
					.getResources().getColor(R.color.black));
			mHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.deviceTypeOfflineGray));
		} else {
			mHolder.nameText.setTextColor(mContext
					.getResources().getColor(R.color.deviceOfflineGray));
			mHolder.typeText.setTextColor(mContext
					.getResources().getColor(R.color.deviceOfflineGray));
		}

		//设备类型显示
		if (infoBean != null) {
			// Maps 2 to VMS, 1 to NVR and 0 to IPC, and shows unknown for anything else. For
			// example, type 1 shows the type label followed by ":NVR".
			int nvrType = infoBean.getByDVRType();
			if (nvrType == 2) {
				mHolder.typeText.setText(mContext.getText(R.string.type) + ":VMS");
			} else if (nvrType == 1) {
				mHolder.typeText.setText(mContext.getText(R.string.type) + ":NVR");
			} else if (nvrType == 0) {
				mHolder.typeText.setText(mContext.getText(R.string.type) + ":IPC");
			} else {
				mHolder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getText(R.string.unknown));
			}
		} else {
			mHolder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getText(R.string.unknown));
		}

		//显示设备名称
		if (mEbitItem.getN2() != null) {
			mHolder.nameText.setText(mEbitItem.getN2());
		} else {
			mHolder.nameText.setText(mEbitItem.getN());
		}
		return convertView;
	}

	/**
	 * Stored as the row's tag so that getView can rebind a recycled row without looking up its
	 * views again.
	 */
	class DeviceListItemHolder {
		ImageView iconImage;
		TextView nameText;
		TextView typeText;
		ImageView redDotImage;
	}
}
