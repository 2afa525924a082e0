/*
 * Shows the logged-in account's stored name and phone number and opens the screens for editing
 * them, changing the password, shared records, QR codes and device management. clickSwitch clears
 * push settings, the device cache and the saved layout, starts a background thread that posts a
 * delete message for each cloud device, then a live play event, and logs out, and opens
 * CloudAccountAct without waiting for that thread. Name and phone are read again on every resume,
 * so edits made in child screens show on return.
 */
package com.elladex.ezviewer.controller.fragment;

import android.view.View;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.controller.activity.CloudAccountAct;
import com.elladex.ezviewer.controller.activity.ConfirmOldPhone;
import com.elladex.ezviewer.controller.activity.ModifyPassWordAct;
import com.elladex.ezviewer.controller.activity.ModifyUserNameAct;
import com.elladex.ezviewer.controller.activity.QRCodeManagementAct;
import com.elladex.ezviewer.controller.activity.SharedRecordAct;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.LogoutHelper;

import java.util.List;

public class CloudAccountInfoActFrag extends FragBase {

	private final static boolean debug = true;
	/**
	 * Request code 10 for the user name edit screen.
	 */
	private final static int REQUEST_CODE_NEW_USER_NAME = 0x0a;
	/**
	 * Request code for the password change screen.
	 */
	private int REQUEST_CODE = 1;

	TextView tvPhoneNumber;

	View mRelativeLayout1;

	TextView tvName;

	View mAcaMenu;

	TextView tvTextView;

	View mTextView1;
	
	View mAcaiSwitchAccount;

	void acaiModifyPassWord() { // 修改密码
		openActForResult(ModifyPassWordAct.class, REQUEST_CODE, true);

	}

	/**
	 * Asks the host to switch to device management instead of opening a new screen.
	 */
	void clickAcaiMyEquipment() {
		KLog.i(debug, "Start");
		post(new ViewMessage(APIEVENT_MENU_DEVIDE_MANAGEMENT, null));
	}

	void acaiRecord() { // 共享记录
		openAct(SharedRecordAct.class, true);
	}
	
	void openMyQRRecord(){
		openAct(QRCodeManagementAct.class,true);
	}

	void clickMenu() {
		post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
	}

	// 切换账号 注销后重新登录
	void clickSwitch() {
		KLog.i(true);
		// Push settings, device cache and stored keys are cleared at once on the UI thread, before
		// the device list is read.
		final LogoutHelper logoutHelper=new LogoutHelper();
		logoutHelper.resetPushSettings(getActivity());
		logoutHelper.clearDeviceCache();
		SharedXmlUtil.getInstance(getActivity()).delete("opeanEventList");
		// 清空用户默认布局
		SharedXmlUtil.getInstance(getActivity()).delete("gridsize");
		// This thread runs alongside the openAct call below; nothing waits for it.
		new Thread(){
			@Override
			public void run() {
				super.run();
				KLog.i(true);
				String uid=StringUtils.getUserId(getActivity());
				// Reads the same cloud device list that the alarm push screen shows, for the
				// current user id.
				List<DeviceInfoBean> cloudDevices=LocalDataModel.getInstance(getActivity()).getCloudDevices(1, uid);
				int size = cloudDevices.size();
				for (int i = 0; i < size; i++) {
					DeviceInfoBean deviceInfoBean= cloudDevices.get(i);
					// One delete message per cloud device, all posted before the live play event
					// and the logout.
					post(new ViewMessage(VIEW_POST_DEVICE_DELETE, deviceInfoBean));
				}
				post(new ViewMessage(APIEVENT_PLAY_LIVE, null));
				// Logout runs last, after every delete message has been posted.
				logoutHelper.logout(getActivity());
			}
		}.start();
		
		// Opened right away, possibly before the thread above has finished.
		openAct(CloudAccountAct.class, true);
	}

	void clickRlChangePhoneNumber() {
		openAct(ConfirmOldPhone.class, true);
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	void clickUserName() {
		openActForResult(ModifyUserNameAct.class,
				REQUEST_CODE_NEW_USER_NAME, true);
	}

	public void onEventMainThread(ViewMessage viewEvent) {
		// A successful modification sends the user back to CloudAccountAct.
		switch (viewEvent.event) {
		case VIEW_MESSAGE_MODIFY_SUCCESS:
			openAct(CloudAccountAct.class, true);
			break;
		default:
			break;
		}
	}

	private void setNameAndPhone(){
		// Missing keys give empty strings, so the fields show blank rather than failing.
		String name = SharedXmlUtil.getInstance(getActivity())
				.read("name", "");
		String mobilephon = SharedXmlUtil.getInstance(getActivity()).read(
				"mobilephone", "");
		tvName.setText(name);
		tvPhoneNumber.setText(mobilephon);
	}

	void main() {
		// VERSION_TYPE 为 0 时用户名标签改为邮箱
		if (HttpUrl.VERSION_TYPE == 0) {
			tvTextView.setText(R.string.reg_email);
		}
		// Filled here and again in onResume.
		setNameAndPhone();
	}

	@Override
	public void iniTheme() {
		ThemeUtil.loadResourceToView(getActivity(), "shape_top_corner",
				mRelativeLayout1, 0);
		ThemeUtil.loadResourceToView(getActivity(), "global_text_color",
				mTextView1, 0);
		ThemeUtil.loadResourceToView(getActivity(), "menu", mAcaMenu,
				0);
		ThemeUtil.loadResourceToView(getActivity(), "gray_btn_selector", mAcaiSwitchAccount ,
				0);
	}

	/**
	 * API events are ignored by this screen.
	 */
	@Override
	public void onEventMainThread(APIMessage apiMessage) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a name changed in ModifyUserNameAct shows without
		// a restart.
		setNameAndPhone();
		// 强制横竖屏
		AbScreenUtil.setPortrait(getActivity());
	}
}
