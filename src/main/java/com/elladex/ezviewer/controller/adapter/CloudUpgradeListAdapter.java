/*
 * Drives a list of cloud upgrade rows for one device and its channels, in one of two modes chosen
 * at construction. In device-upgrade mode, row 0 is the device, whose upgrade info is looked up in
 * DeviceManager by device id, and row n is channel n-1. Each of those rows maps its upgrade status
 * to a progress bar, a red dot and a checkbox. Toggling a checkbox recounts the checked flags of
 * the device and of all channels, then reports the total to the registered
 * CheckedCountChangeListener. In channel-info mode, rows map one-to-one to channels and show each
 * channel's current version.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elladex.ezviewer.model.db.bean.CloudUpgradeInfoBean;
import com.elladex.ezviewer.view.MyProgress;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class CloudUpgradeListAdapter extends BaseAdapter {

	//所有通道的升级信息
	private List<ChannelInfoBean> channelInfoBeanList = new ArrayList<ChannelInfoBean>();
	//设备信息
	private DeviceInfoBean deviceInfobean;

	/**
	 * Values for itemType: 0 adds a leading device row before the channels, and 1 lists the
	 * channels only.
	 */
	public static int ITEM_TYPE_DEVICE_UPGRADE = 0;
	public static int ITEM_TYPE_UPGRADE_CHANNEL_INFO = 1;
	private int itemType = ITEM_TYPE_DEVICE_UPGRADE;

	private Context mContext;
	/**
	 * May stay null; the checkbox listener checks for null before reporting.
	 */
	protected CheckedCountChangeListener mCheckedCountChangeListener;

	public CloudUpgradeListAdapter(Context context,
			DeviceInfoBean deviceInfobean,
			List<ChannelInfoBean> channelInfoBeanList, int itemType) {
		super();
		this.mContext = context;
		this.deviceInfobean = deviceInfobean;
		this.channelInfoBeanList = channelInfoBeanList;
		this.itemType = itemType;
	}

	public void setCheckedCountChangeListener(
			CheckedCountChangeListener mCheckedCountChangeListener) {
		this.mCheckedCountChangeListener = mCheckedCountChangeListener;
	}

	@Override
	public int getCount() {
		// Example: 4 channels give 5 rows in device-upgrade mode (the device plus 4 channels) and
		// 4 rows in channel-info mode.
		int size = channelInfoBeanList.size();
		return itemType == ITEM_TYPE_DEVICE_UPGRADE ? (size + 1) : size;
	}

	@Override
	public CloudUpgradeInfoBean getItem(int position) {
		CloudUpgradeInfoBean cloudUpgradeInfoBean = null;
		if (itemType == ITEM_TYPE_DEVICE_UPGRADE) {
			// Row 0 reads upgrade info from the record DeviceManager finds by device id, not from
			// the deviceInfobean passed in; every later row subtracts 1 to index the channel list.
			cloudUpgradeInfoBean = (position == 0) ? DeviceManager
					.getInstance()
					.findDeviceById(deviceInfobean.getDeviceId()).cloudUpgradeInfoBean
					: channelInfoBeanList.get(position - 1).cloudUpgradeInfoBean;
		} else if (itemType == ITEM_TYPE_UPGRADE_CHANNEL_INFO) {
			cloudUpgradeInfoBean = channelInfoBeanList.get(position).cloudUpgradeInfoBean;
		}
		// Stays null for an itemType that matches neither mode.
		return cloudUpgradeInfoBean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// For an itemType that matches neither constant, the view passed in is returned untouched.
		if (itemType == ITEM_TYPE_DEVICE_UPGRADE) {
			convertView = getUpgradeListItemView(position, convertView, arg2);
		} else if (itemType == ITEM_TYPE_UPGRADE_CHANNEL_INFO) {
			convertView = getUpgradeChannelInfoView(position, convertView, arg2);
		}
		return convertView;
	}

	public View getUpgradeListItemView(final int position, View convertView,
			ViewGroup arg2) {
		UpgradeListViewHolder upgradeListViewHolder;
		if (convertView == null) {
			upgradeListViewHolder = new UpgradeListViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_cloud_upgrade_list, null);
			upgradeListViewHolder.layoutInfo = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_info);
			upgradeListViewHolder.redDotImage = (ImageView) convertView
					.findViewById(R.id.imageView_redDot);
			upgradeListViewHolder.deviceTypeImage = (ImageView) convertView
					.findViewById(R.id.imageView_deviceType);
			upgradeListViewHolder.deviceNameView = (TextView) convertView
					.findViewById(R.id.textView_deviceName);
			upgradeListViewHolder.alreadyLastVersionView = (TextView) convertView
					.findViewById(R.id.textView_alreadyLastVersion);
			upgradeListViewHolder.progress = (MyProgress) convertView
					.findViewById(R.id.progressBar_process);
			upgradeListViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox_check);
			convertView.setTag(upgradeListViewHolder);
		} else {
			upgradeListViewHolder = (UpgradeListViewHolder) convertView.getTag();
		}
		final CloudUpgradeInfoBean cloudUpgradeInfoBean = getItem(position);
		// When an item has no upgrade info, nothing below runs: a recycled row keeps what it
		// showed before and a fresh row keeps its inflated defaults.
		if (null != cloudUpgradeInfoBean) {
			// The bar is hidden first and shown again only by the busy statuses, so a recycled row
			// does not keep a stale bar.
			upgradeListViewHolder.progress.setVisibility(View.GONE);
			if(position == 0){
				upgradeListViewHolder.deviceTypeImage.setBackgroundResource(R.drawable.cloud_nvr_online);
			}else{
				upgradeListViewHolder.deviceTypeImage.setBackgroundResource(R.drawable.ipc_online);
			}
			// Status 0 and unknown codes use the idle layout; codes 1 to 3 show a percentage with
			// a phase label; codes 4 to 11 show a full bar with a fixed message; every code other
			// than the idle ones hides the red dot and the checkbox.
			switch (cloudUpgradeInfoBean.getUpdateStatus()) {
			case 0:
				// The idle layout gives the info column weight 3, while the busy cases set weight
				// 2 when the progress bar is visible.
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
				// Only an item with a newer version gets the red dot and the checkbox; otherwise
				// the already-latest text is shown instead.
				if (cloudUpgradeInfoBean.isHasNewVersion()) {
					upgradeListViewHolder.redDotImage.setVisibility(View.VISIBLE);
					upgradeListViewHolder.checkBox.setVisibility(View.VISIBLE);
					upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				} else {
					upgradeListViewHolder.alreadyLastVersionView
							.setVisibility(View.VISIBLE);
					upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
					upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				}
				break;
			case 1:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				// Searching, downloading and transporting pass the item's own percent to
				// MyProgress along with the phase label.
				updateProgressText(upgradeListViewHolder.progress,
						cloudUpgradeInfoBean.getProgress(),
						mContext.getString(R.string.UPDATE_STATUS_SEARCHING));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 2:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateProgressText(upgradeListViewHolder.progress,
						cloudUpgradeInfoBean.getProgress(),
						mContext.getString(R.string.UPDATE_STATUS_DOWNLOADING));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 3:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateProgressText(upgradeListViewHolder.progress,
						cloudUpgradeInfoBean.getProgress(),
						mContext.getString(R.string.UPDATE_STATUS_TRANSPORTING));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 4:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				// From status 4 on, updateText fills the bar to 100 and shows only a label, with
				// no percentage.
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_UPDATING));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 5:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_UPDATE_ERROR));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 6:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_ALREADY_LAST_VERSION));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 7:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_HAVE_NEW_VERSION));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 8:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_UPDATE_COMPLETE));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 9:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				// Status 9 shows the same updating label as status 4.
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_UPDATING));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 10:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_VERSION_NOT_MATCH));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			case 11:
				upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
				upgradeListViewHolder.progress.setVisibility(View.VISIBLE);
				updateText(upgradeListViewHolder.progress,
						mContext.getString(R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR));
				upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				break;
			default:
				upgradeListViewHolder.layoutInfo
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
				// Unknown codes repeat the status 0 layout and rules.
				if (cloudUpgradeInfoBean.isHasNewVersion()) {
					upgradeListViewHolder.redDotImage.setVisibility(View.VISIBLE);
					upgradeListViewHolder.checkBox.setVisibility(View.VISIBLE);
					upgradeListViewHolder.alreadyLastVersionView.setVisibility(View.GONE);
				} else {
					upgradeListViewHolder.alreadyLastVersionView
							.setVisibility(View.VISIBLE);
					upgradeListViewHolder.redDotImage.setVisibility(View.INVISIBLE);
					upgradeListViewHolder.checkBox.setVisibility(View.GONE);
				}
				break;
			}
			// The device row uses the device's N2, and other rows use their channel name, found by
			// shifting the position back by one.
			String deviceNameString = (position == 0) ? deviceInfobean
					.getN2() : (channelInfoBeanList.get(position - 1)
					.getVideoChlDetailInfoBean().getSzChlName());
			// The device row never shows a checkbox, whatever the status branch above set.
			if (position == 0) {
				upgradeListViewHolder.checkBox.setVisibility(View.GONE);
			}
			// A 15-character name becomes its first 12 characters plus "...", still 15 characters
			// on screen; names of 12 or fewer characters are left as they are.
			if (deviceNameString.length() > 12) {
				deviceNameString = deviceNameString.substring(0, 12) + "...";
			}
			upgradeListViewHolder.deviceNameView.setText(deviceNameString);
			
			// The old listener is removed before setChecked, so restoring a recycled row's flag
			// does not fire another row's listener and change its bean.
			upgradeListViewHolder.checkBox.setOnCheckedChangeListener(null);
			upgradeListViewHolder.checkBox.setChecked(cloudUpgradeInfoBean.isChecked());
			upgradeListViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					cloudUpgradeInfoBean.setChecked(isChecked);
					// The total is rebuilt on every toggle from deviceInfobean's own upgrade bean
					// plus each channel's; for example, device unchecked and 2 of 3 channels
					// checked reports 2.
					int checkedCount = 0;
					if (deviceInfobean.cloudUpgradeInfoBean.isChecked()) {
						checkedCount = checkedCount + 1;
					}
					for (ChannelInfoBean channelInfoBean : channelInfoBeanList) {
						if (channelInfoBean.cloudUpgradeInfoBean.isChecked()) {
							checkedCount = checkedCount + 1;
						}
					}
					// Without a registered listener, a toggle only updates the bean's flag.
					if(mCheckedCountChangeListener != null){
						mCheckedCountChangeListener.onCheckedCountChange(checkedCount);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * In channel-info mode the position indexes the channel list directly, with no device row
	 * before it.
	 */
	public View getUpgradeChannelInfoView(final int position, View convertView,
			ViewGroup arg2) {
		ChannelInfoViewHolder channelInfoViewHolder;
		if (convertView == null) {
			channelInfoViewHolder = new ChannelInfoViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_cloud_upgrade_channel_info_list, null);
			channelInfoViewHolder.redDotImage = (ImageView) convertView
					.findViewById(R.id.imageView_redDot);
			channelInfoViewHolder.deviceNameView = (TextView) convertView
					.findViewById(R.id.textView_deviceName);
			channelInfoViewHolder.channelVersionView = (TextView) convertView
					.findViewById(R.id.textView_channel_version);
			channelInfoViewHolder.arrowImage = (ImageView) convertView
					.findViewById(R.id.imageView_channels_version_info_arrow);
			convertView.setTag(channelInfoViewHolder);
		} else {
			channelInfoViewHolder = (ChannelInfoViewHolder) convertView
					.getTag();
		}
		final CloudUpgradeInfoBean cloudUpgradeInfoBean = getItem(position);
		if (null != cloudUpgradeInfoBean) {
			channelInfoViewHolder.deviceNameView.setText(channelInfoBeanList.get(position).getVideoChlDetailInfoBean().getSzChlName());
			// A null or empty current version is shown as the already-latest text.
			if (cloudUpgradeInfoBean.getCurrentVersion() == null || cloudUpgradeInfoBean.getCurrentVersion()
					.equalsIgnoreCase("")) {
				channelInfoViewHolder.channelVersionView.setText(mContext.getString(R.string.cloud_upgrade_already_last_version));
			} else {
				channelInfoViewHolder.channelVersionView.setText(cloudUpgradeInfoBean.getCurrentVersion());
			}
			if (cloudUpgradeInfoBean.isHasNewVersion()) {
				channelInfoViewHolder.redDotImage.setVisibility(View.VISIBLE);
				channelInfoViewHolder.arrowImage.setVisibility(View.VISIBLE);
				// A clickable row view consumes its own taps, so only rows with a new version,
				// which are left non-clickable, reach the list's item-click handling.
				convertView.setClickable(false);
			} else {
				channelInfoViewHolder.redDotImage.setVisibility(View.INVISIBLE);
				channelInfoViewHolder.arrowImage.setVisibility(View.INVISIBLE);
				convertView.setClickable(true);
			}
		}
		return convertView;
	}

	void updateProgressText(final MyProgress progress, int percent, String text) {
		// Shows the percent and the label together through MyProgress.
		progress.setProgress(percent, text);
	}

	void updateText(final MyProgress progress, String text) {
		// The bar is filled to 100 before the label is set, for statuses that carry no percentage.
		progress.setProgress(100);
		progress.setText(text);
	}

	class UpgradeListViewHolder {
		LinearLayout layoutInfo;
		ImageView redDotImage;
		ImageView deviceTypeImage;
		TextView deviceNameView;
		TextView alreadyLastVersionView;
		MyProgress progress;
		CheckBox checkBox;
	}

	class ChannelInfoViewHolder {
		ImageView redDotImage;
		TextView deviceNameView;
		TextView channelVersionView;
		ImageView arrowImage;
	}
	
	/**
	 * Receives the number of checked items after each checkbox toggle in device-upgrade mode.
	 */
	public interface CheckedCountChangeListener{
		void onCheckedCountChange(int checkedCount);
	}
}
