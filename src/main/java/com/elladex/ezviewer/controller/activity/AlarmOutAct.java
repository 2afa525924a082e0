/*
 * Lists a device's alarm outputs as groups in an expandable list. main reads a device id from the
 * "deviceIDS" extra, looks up the device, and setAdapter queries its outputs through the player
 * wrapper using the device's user id. Type-16 outputs are grouped under the device name, and
 * type-17 outputs are grouped under each channel whose index matches.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.ezviewer.controller.adapter.AlarmOutExpandableListAdapter;
import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.AlarmOutDeviceBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmOutAct extends FragActBase {
	ExpandableListView mListView;
	AlarmOutExpandableListAdapter mAlarmOutAdapter;
	private DeviceInfoBean infoBean;

	TextView textView_title;

	@Override
	public void setSubClassContext() {

	}

	void main() {
		AbScreenUtil.setPortrait(this);
		Intent intent = getIntent();
		String deviceID = intent.getStringExtra("deviceIDS");
		// An unknown id gives a null infoBean, and setAdapter then leaves the list without an
		// adapter.
		infoBean = DeviceManager.getInstance().findDeviceById(deviceID);
		setAdapter();
	}

	private ArrayList<AlarmOutBean> alarmOutBeans;
	private PlayerWrapper mPlayerWrapper = new PlayerWrapper();

	private void setAdapter() {
		if (infoBean != null) {
			textView_title.setText(infoBean.getN2());
			int handle = infoBean.getlUserID();
			alarmOutBeans = mPlayerWrapper.getAlarmOutTrigger(handle);
			ArrayList<AlarmOutDeviceBean> list = new ArrayList<AlarmOutDeviceBean>();

			// Placeholder channel that carries only the device name, so device-level outputs
			// appear as one group.
			ChannelInfoBean infos = new ChannelInfoBean();
			infos.getVideoChlDetailInfoBean().setSzChlName(infoBean.getN2());

			ArrayList<AlarmOutBean> list2 = new ArrayList<AlarmOutBean>();
			for (AlarmOutBean alarmOutBean : alarmOutBeans) {
				// Only type-16 entries belong to the device-level group. Type 17 is handled per
				// channel below.
				if (alarmOutBean.getDeviceType() == 16) {
					list2.add(alarmOutBean);
				}
			}
			AlarmOutDeviceBean alarmOutBean = new AlarmOutDeviceBean(infos, list2);
			// A group with no outputs is left out. For example, with outputs [type 16, type 17 at
			// index 0] and channels at indices 0 and 1, the list shows the device group and
			// channel 0 only.
			if (list2.size() > 0) {
				list.add(alarmOutBean);
			}

			// 报警输出报警
			List<ChannelInfoBean> result = ChannelManager.getInstance().getChannelsByDevice(infoBean.getDeviceId());
			for (int j = 0; j < result.size(); j++) {
				 ChannelInfoBean infos2 = result.get(j);
				 ArrayList<AlarmOutBean> list3 = new ArrayList<AlarmOutBean>();
				 for (AlarmOutBean alarmOutBean1 : alarmOutBeans) {
					 if (alarmOutBean1.getDeviceType() == 17) {
						 // A type-17 output whose index matches no channel appears in no group.
						 if (infos2.getVideoChlDetailInfoBean().getDwChlIndex() == alarmOutBean1.getChannelIndex()) {
							 list3.add(alarmOutBean1);
						 }
					 }
				 }
				 AlarmOutDeviceBean deviceBean = new AlarmOutDeviceBean(infos2, list3);
				 if (list3.size() > 0) {
					 list.add(deviceBean);
				 }
			 }
			mAlarmOutAdapter = new AlarmOutExpandableListAdapter(this, infoBean, list);
			mListView.setAdapter(mAlarmOutAdapter);
		}
	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void refreshUI() {

	}

	void clickBack() {
		finish();
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onEventMainThread(APIMessage message) {

	}
}
