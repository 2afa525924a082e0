/*
 * Feeds a ListView with one row per device, each showing its name, an icon chosen by login type
 * and a checkbox that switches alarm push for that device. When login type is 0, a toggle is
 * written through SharedXmlUtil under a key built from the device's IP and port, and
 * mCurrentEquipment is cleared. Any other login type hands the change to the AlarmPushPresenter
 * singleton and records the bean in mCurrentEquipment. Each bean's isChecked flag is what a row
 * shows when it is redrawn, so toggles survive view recycling.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.io.File;
import java.util.List;

public class AlarmPushAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then returns 0, so the list asks for no rows.
	 */
	List<DeviceInfoBean> lEquipments;
	Context mContext;
	private static final boolean debug = true;
	private String pwMD5;
	private String mUserName;
	private String registrationId;
	/**
	 * Set by the checkbox listeners in getView: the bean last toggled through the presenter, or
	 * null after a toggle of a login-type-0 device.
	 */
	public DeviceInfoBean mCurrentEquipment;
	
	public  AlarmPushAdapter(List<DeviceInfoBean> lEquipments,
			Context mContext ) {
		this.lEquipments = lEquipments;
		this.mContext = mContext;
		// The stored values are read once here, so later changes to them are not seen by this
		// adapter.
		this.pwMD5=StringUtils.getPassWordAfterMD5(mContext);
		mUserName=SharedXmlUtil.getInstance(mContext).read("name",null);
		registrationId=SharedXmlUtil.getInstance(mContext).read("registrationId",null);
	}
	
	/**
	 * Stores the given list reference as is and asks attached views to redraw, so later edits to
	 * that list appear on the next redraw.
	 */
	public void notifyDataChanged(List<DeviceInfoBean> lEquipments,Context mContext){
		this.lEquipments = lEquipments;
		this.mContext = mContext;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lEquipments == null ? 0 : lEquipments.size();
	}

	@Override
	public Object getItem(int position) {
		return lEquipments.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Only a fresh row inflates and looks up its child views; a recycled row reuses the holder
		// kept in its tag.
		if (arg1 == null) {
			viewHolder = new ViewHolder();
			arg1 = View.inflate(mContext, R.layout.item_alarm_push_list, null);
			viewHolder.nameView = (TextView) arg1.findViewById(R.id.iap_name);
			viewHolder.checkBox=(CheckBox)arg1.findViewById(R.id.iap_checkbox);
			viewHolder.typeImage=(ImageView)arg1.findViewById(R.id.iap_image_type);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) arg1.getTag();
		}
		final DeviceInfoBean bean = lEquipments.get(arg0);
		viewHolder.nameView.setText(bean.getN2());
		if (bean.getLoginType() == 0) {
			viewHolder.typeImage.setBackgroundResource(R.drawable.local_nvr_online);
		} else {
			viewHolder.typeImage.setBackgroundResource(R.drawable.cloud_nvr_online);
		}
		
		// The old listener is removed before setChecked, so restoring a recycled row's state does
		// not fire the previous row's listener and overwrite another bean or stored flag.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		if(bean.getLoginType()== 0){
			viewHolder.checkBox.setChecked(bean.isChecked);
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					KLog.i((debug),KLog.wrapKeyValue("isChecked",isChecked));
					bean.isChecked = isChecked;
					mCurrentEquipment = null;
					SharedXmlUtil.getInstance(mContext).write("localDevicesEvent"+bean.getsDevIP()+ File.separator+bean.getwDevPort(), isChecked);
				}
				
			});
		}else{
			viewHolder.checkBox.setChecked(bean.isChecked);
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					KLog.i((debug),KLog.wrapKeyValue("isChecked",isChecked));
					bean.isChecked = isChecked;
					mCurrentEquipment = bean;
					// The presenter receives the bean, the new state and the context, and handles
					// the alarm setting change.
					AlarmPushPresenter.getInstance(mContext)
					.receiveDeviceAlarmSet(bean, isChecked,mContext);
				}
			});
		}
		return arg1;
	}

	class ViewHolder {
		TextView nameView;
		CheckBox checkBox;
		ImageView typeImage;
	}
	
}
