/*
 * Shows a list of devices with an alarm push switch for each and keeps each switch in step with
 * shared preferences. main forces portrait and calls setAdapter. setAdapter reads the stored
 * checked state for cloud devices (only when logged in) and for local devices, merges them, drops
 * demo devices and those whose sf value is "true", and hands the list to AlarmPushAdapter. The
 * result of a toggle request comes back as APIEVENT_DEVICE_ALARM_PUSH: on success the adapter's
 * current device state is saved, and on failure its switch is flipped back.
 */
package com.elladex.ezviewer.controller.fragment;

import android.view.View;
import android.widget.ListView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.AlarmPushAdapter;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.fenrora.airplayer.bean.DeviceInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmPushActFrag extends FragBase{
	/**
	 * Merged list shown by the adapter, rebuilt from scratch on each setAdapter call.
	 */
	private List<DeviceInfoBean> mDevices;
	/**
	 * Assigned only when the islogin flag is true; otherwise it keeps its earlier value.
	 */
	private List<DeviceInfoBean> cloudDevices;
	private List<DeviceInfoBean> mLocalDevices;
	AlarmPushAdapter mAlarmPushAdapter;

	private String name;
	private String pass;
	private final static boolean  debug=true; 

	View mAapMenu;
	ListView mListView;
	
	View emptyAlarmBackground;
	View mTextView1;
	View mRelative1;
	
	/**
	 * Bound to the aapMenu view by the generated subclass; asks the host to open or close the side
	 * menu.
	 */
	void clickMenu(){
		post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
	}

	/**
	 * Called by the generated subclass after the view fields are looked up, so mListView and
	 * emptyAlarmBackground are set by then.
	 */
	void main() {
		//强制横竖屏
		AbScreenUtil.setPortrait(getActivity());	
		setAdapter();
	}
	
	@Override
	public void onResume() {
		//强制横竖屏
		super.onResume();
		AbScreenUtil.setPortrait(getActivity());
	}
	
	/**
	 * 根据当前用户登录、注销状态加载对应设置信息
	 */
	private void setAdapter() {
		// A missing islogin key counts as logged out, so only local devices are listed.
		boolean isLog=SharedXmlUtil.getInstance(getActivity()).read("islogin", false);
		String uid=StringUtils.getUserId(getActivity());
		if(isLog){
			cloudDevices=LocalDataModel.getInstance(getActivity()).getCloudDevices(1, uid);
			KLog.iKV(debug, "uid", uid);
			int size = cloudDevices.size();
			for (int i = 0; i < size; i++) {
				DeviceInfoBean deviceInfoBean = cloudDevices.get(i);
				String sn = deviceInfoBean.getSn();
				// Key is "alarmpush" plus the serial, e.g. sn ABC gives "alarmpushABC", the same
				// key the success branch of onEventMainThread writes.
				boolean read = SharedXmlUtil.getInstance(CustomApplication.getInstance())
						.read("alarmpush"+sn, false);
				deviceInfoBean.setChecked(read);
			}
		}
		mLocalDevices=LocalDataModel.getInstance(getActivity()).getLocalDeviceList();
		for (int i = 0; i < mLocalDevices.size(); i++) {
			DeviceInfoBean deviceInfoBean = mLocalDevices.get(i);
			boolean read = SharedXmlUtil.getInstance(CustomApplication.getInstance())
					.read("localDevicesEvent" + deviceInfoBean.getsDevIP()+File.separator+deviceInfoBean.getwDevPort(), 
							false);
			deviceInfoBean.setChecked(read);
		}
		
		mDevices=new ArrayList<DeviceInfoBean>();
		// Local devices go in first, so they are listed above cloud devices.
		if (!ListUtils.isListEmpty(mLocalDevices)) {
			mDevices.addAll(mLocalDevices);
		}
		if (!ListUtils.isListEmpty(cloudDevices)) {
			mDevices.addAll(cloudDevices);
		}
		
		//去除Demo设备
		for(Iterator<DeviceInfoBean> it = mDevices.iterator();  it.hasNext();){
			DeviceInfoBean deviceInfoBean = it.next();
            if (deviceInfoBean.isDemoDevice()|| deviceInfoBean.getSf().equals("true") ) {
				it.remove();
			}
		}
		mAlarmPushAdapter=new AlarmPushAdapter(mDevices,getActivity());
		mListView.setAdapter(mAlarmPushAdapter);
		
		// An empty result swaps the list for the empty-state background.
		if (mAlarmPushAdapter == null || mAlarmPushAdapter.getCount() < 1) {
			mListView.setVisibility(View.GONE);
			emptyAlarmBackground.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void setSubClassContext() {
		mContext = this;
	}
	

	public void onEventMainThread(ViewMessage viewEvent) {
		
	}

	/**
	 * Only the alarm push result is handled; other API events are ignored.
	 */
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		KLog.i(debug, KLog.wrapKeyValue("apiMessage", apiMessage));
		switch (apiMessage.event) {
		case APIEVENT_DEVICE_ALARM_PUSH:
			if(apiMessage.success){
				// The adapter's current device is the one whose switch was last toggled; its
				// checked flag is saved under the key setAdapter reads, so the choice survives a
				// reload.
				DeviceInfoBean mCurrentEquipment = mAlarmPushAdapter.mCurrentEquipment;
				if (mCurrentEquipment!=null) {
					boolean isChecked = mCurrentEquipment.isChecked();
					String sn = mCurrentEquipment.getSn();
					SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("alarmpush"+sn, isChecked);
					// Read back only for the debug log.
					boolean read = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("alarmpush"+sn, false);
					
					KLog.i(debug, KLog.wrapKeyValue("sn", sn));
					KLog.i(debug, KLog.wrapKeyValue("read", read));
				}
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}else {
				// Inverts the flag and redraws, so the switch shows the state from before the
				// failed request again.
				mAlarmPushAdapter.mCurrentEquipment.setChecked(!mAlarmPushAdapter.mCurrentEquipment.isChecked);
				mAlarmPushAdapter.notifyDataSetChanged();
				ToastUtil.longShow(getActivity(), apiMessage.description);
			}
			// Runs after both outcomes, so the progress dialog never stays open after a reply.
			DialogUtil.dismissProgressDialog();
			break; 
		default:
			break;
		}
	}


	@Override
	public void iniTheme() {
		ThemeUtil.loadResourceToView(getActivity(), "shape_top_corner", mRelative1, 0);
		ThemeUtil.loadResourceToView(getActivity(), "white", mTextView1, 0);
		ThemeUtil.loadResourceToView(getActivity(), "menu", mAapMenu, 0);	
	}
}
