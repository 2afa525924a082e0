/*
 * Adds or edits a camera device, either as a cloud-account device bound by registration code or as
 * a local device reached by IP/domain and port, or by a DDNS name plus a server address. main
 * reads the login state and builds the choice lists; when a DeviceInfoBean arrives in the intent,
 * it switches to edit mode and fills the form from it. The save and start-live buttons read the
 * form through getInputInfo, then either send a bind request over HTTP for a cloud device or build
 * a local DeviceInfoBean and post a login request. Results return as event-bus messages handled by
 * the two onEventMainThread overloads, where the isSaving and isClick flags set by the pressed
 * button decide whether the device is only stored or is also queued for live view. In edit mode, a
 * save that triggered a fresh login also deletes the old record with its favorite channels and
 * events when the login result arrives.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.clientcustomization.ClientManagerUtils;
import com.elladex.base.clientcustomization.Clientsetting;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.AbStrUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.BindEquipmentBean;
import com.elladex.ezviewer.model.http.bean.ModifyDeviceName;
import com.elladex.ezviewer.presenter.DeviceInfoPresenter;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.view.EditTextWithDelete;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller; it also implements the two constant interfaces so the event codes and app
 * constants can be used unqualified in the switch statements.
 */
public class AddDeviceAct extends FragActBase implements APIEventConster,
		AppConster {
	private static final boolean debug = true;
	// 注册窗口
	public static AddDeviceAct mAddDeviceAct;
	/**
	 * 添加类型 0:P2P, 1:IP/Domain, 2 : EZ_DDNS
	 */
	private int addType = 0;
	/**
	 * Indexes into addDeviceType_nameByEn (0 P2P, 1 IP/Domain, 2 DDNS name), not values of
	 * addType, which instead holds CLOND_DEVICE or LOCAL_DEVICE.
	 */
	private static final int ADD_TYPE_P2P = 0;

	private static final int ADD_TYPE_IP = 1;

	private static final int ADD_TYPE_DDNS = 2;
	/**
	 * Set in initData when an existing device arrives in the intent; it selects the saveEdit*
	 * paths and the delete-old-record steps in the event handlers.
	 */
	private boolean isEditMode = false;// default add mode

	/**
	 * True only while editing a local device whose address or port changed; addLocalInfo then
	 * issues a new timestamp id and runs the duplicate check and login as for a new device.
	 */
	private boolean isEditSave = false;

	/**
	 * Server addresses offered for DDNS: index 0 domestic and 1 overseas when the client needs
	 * service areas, otherwise a single default entry at index 0.
	 */
	private List<String> serverType;

	/**
	 * Chosen in clickLiveViewProtocol or restored from the live device in initData, then copied
	 * into the saved bean or shared preferences.
	 */
	private int mediaProtocol = 0;// 0:Default 1:RTSP

	/**
	 * Together with isClick this records which button started the pending request: true means
	 * save, false means start live; event handlers read both and clear isClick so later events of
	 * that kind skip the branch.
	 */
	private boolean isSaving = true;

	/**
	 * Set by either button and cleared by the first matching login or channel event, so only one
	 * result is acted on per press.
	 */
	private boolean isClick = false;

	TextView tv_version;

	RelativeLayout relSelectAddWay;

	RelativeLayout relVersion;

	ImageView imageView_versionTypeArrow;

	ImageView imageView_redDot;

	RelativeLayout relativeLayout_channels_version_info;
	// 云账号
	RelativeLayout relScanning;

	// IP
	RelativeLayout relIpAddress;

	RelativeLayout relPort;

	RelativeLayout relUseraName;

	RelativeLayout relPassWord;

	EditText etIpAddress;

	EditText etPort;

	EditText etUserName;

	EditTextWithDelete etPassWord;

	// 直播回放
	TextView tvRealLiveType;

	TextView tvPlayBackType;

	// 添加方式
	RelativeLayout relRegistrationCode;

	EditText etRegistrationCode;

	// P2P,IP，DDNS
	TextView tvaddWay;

	TextView tvTitle;

	EditText etName;
	// ez address

	RelativeLayout relAddress;

	EditText etEZAddress;

	TextView mAddaddress;

	View mAaeBack;
	View mAaeSave;
	View mAaeStartLive;
	View mRelative1;

	RelativeLayout relLive;

	RelativeLayout relPalyBack;

	ImageView rightarrow;

	ImageView addTypeArrow;

	RelativeLayout serverAddress;

	Button mStartLive;

	CheckBox cbPwSwitch;

	LinearLayout relSave;

	RelativeLayout relativeLayout_liveViewProtocol;

	TextView textView_liveViewProtocol;

	/**
	 * Id of the device this screen is adding: a timestamp or the kept id for local devices, the
	 * registration code for cloud ones; login-failure events are matched against it and it is
	 * cleared after a failure.
	 */
	private String deviceId;

	private Clientsetting mCurrentSetting;

	/**
	 * Two entries, or three when the client setting has a non-empty ezddns_name; selectAddType can
	 * therefore only offer the DDNS choice in the three-entry case.
	 */
	private String[] addDeviceType_nameByEn;

	/**
	 * Stream names from resources, indexed by the STREAM_INDEX_* values 1 to 3, so the array needs
	 * at least four entries; index 0 is never offered in the picker.
	 */
	private String[] streamType;

	/**
	 * The device being edited, read from the intent extra; null in add mode, which is why
	 * showLoclDevice guards against it.
	 */
	private DeviceInfoBean infoBean;

	/**
	 * Values held in addType; the DDNS choice in selectAddType is also stored as LOCAL_DEVICE.
	 */
	private static final int LOCAL_DEVICE = 1;
	private static final int CLOND_DEVICE = 0;
	private static final int DDNS_DEVICE = 2;
	/**
	 * Latest local device built by addLocalInfo; later stored by the edit and NVR handlers.
	 */
	private DeviceInfoBean bean;
	/**
	 * Port kept as text until saveLocalDevice parses it; it is "0" for DDNS entries.
	 */
	private String wDevPort;

	/**
	 * Either a plain IP/domain or "name/server" for DDNS, e.g. "abc" and "srv" give "abc/srv".
	 */
	private String sDevIP;// IP or domain

	private String sPassword;

	private String sUserName;

	// Set by user
	private String sDeviceName;

	private String realPlay;

	private String playBack;

	/**
	 * Stream choices stored on devices and channels are these array indices, not positions in the
	 * picker dialog.
	 */
	private static final int STREAM_INDEX_MAIN = 0x1;// 主码流

	private static final int STREAM_INDEX_AUX = 0x2;// 辅码流

	private static final int STREAM_INDEX_THIRD = 0x3;// 第三码流

	private static final int Server_cn = 0;

	private static final int Server_en = 1;

	private static final int TYPE_REALPLAY_STREAM = 1;

	private static final int TYPE_PLAYBACK_STREAM = 2;

	private boolean isLogin;

	/**
	 * Chosen stream indices; defaulted to STREAM_INDEX_THIRD (3) in add mode and by initViews,
	 * loaded from the device in edit mode.
	 */
	private int realPlayStream;

	private int playBackStream;

	private List<DeviceInfoBean> infoBeanList;

	private String mDomainName;

	private String mDomainServer;

	/**
	 * New name entered for a cloud device; read again by the shared-device rename handler to
	 * update infoBean.
	 */
	private String equipmentName;// 修改设备名称

	void clickBack() {
		finish();
	}

	// 云账号选择添加方式
	void clickAddWay() {
		selectAddType();
	}

	// 选择服务器地址
	void clickServerAddress() {
		selectServerType();
	}

	void clickScanning() {
		Intent intent = new Intent();
		intent.putExtra("come_from",QRCodeScanAct.COME_FROM_ADDDEVICE);
		openAct(intent, QRCodeScanAct.class,true);
	}

	/**
	 * Passing true masks the password; false shows it as plain text.
	 */
	void changeVisible(Boolean visual) {
		if (visual) {
			etPassWord.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			etPassWord
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}

	}

	// 取流协议
	void clickLiveViewProtocol() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.select_protocol);
		CharSequence[] items = { getString(R.string.common_default), "RTSP" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picker position 0 maps to protocol 0 (default) and position 1 to protocol 1
				// (RTSP).
				switch (which) {
				case 0:
					textView_liveViewProtocol
							.setText(getString(R.string.common_default));
					mediaProtocol = 0;
					break;
				case 1:
					textView_liveViewProtocol.setText("RTSP");
					mediaProtocol = 1;
					break;
				}

			}
		});
		builder.create();
		builder.show();
	}

	// 实时预览码流
	void clickLiveType() {
		selectStreamType(tvRealLiveType, TYPE_REALPLAY_STREAM);
	}

	// 回放码流
	void clickPlayBackType() {
		selectStreamType(tvPlayBackType, TYPE_PLAYBACK_STREAM);
	}

	// 点击直播
	void clickStartLive() {
		// Start-live path: the network and form checks must pass before the flags are set, so a
		// rejected press leaves the pending state unchanged.
		if (!NetworkUtil.isConnect(mContext)) {
			ToastUtil.shortShow(mContext, R.string.net_none);
			return;
		}
		if (!getInputInfo())
			return;
		isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		// isSaving false marks this as start-live, so the login handlers will also push the
		// channels to live view and post the play events.
		isSaving = false;
		isClick = true;
		// A cloud device needs a signed-in account; without it the user is asked to sign in
		// instead.
		if (addType == CLOND_DEVICE) {// 云设备
			if (!isLogin) {
				showAskDialog();
			} else {
				saveCloudDevice();
			}
		} else if (addType == LOCAL_DEVICE) {
			saveLocalDevice();
		}
	}

	// 点击保存
	void clickSave() {
		// Save path: no network or a failed form check returns before any flag changes.
		if (!NetworkUtil.isConnect(mContext)) {
			ToastUtil.shortShow(mContext, R.string.net_none);
			return;
		}
		isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		if (!getInputInfo())
			return;

		isSaving = true;
		isClick = true;
		// Cloud saves need an account login, and local saves do not; edit mode routes to the
		// saveEdit* variants.
		if (addType == CLOND_DEVICE) {
			if (isLogin) {
				if (isEditMode) {
					saveEditCloudDevice();// 编辑模式
				} else {
					saveCloudDevice();// 添加模式
				}
			} else { // no login
				showAskDialog();
			}

		} else if (addType == LOCAL_DEVICE) {// 本地设备

			if (isEditMode) {
				saveEditLocalDevice();
			} else {
				saveLocalDevice();
			}

		}

	}

	/**
	 * Confirmation dialog offering sign-in; it blocks the cloud add until an account is logged in.
	 */
	private void showAskDialog() {
		DialogUtil.showAskDialog(mContext,
				R.string.dialog_title_notify,
				R.string.dialog_add_device_no_login,
				R.string.determine,
				R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int id) {
						switch (id) {
							// Button id 1 opens the account screen with loginClose "true"; any
							// other id only closes the dialog.
							case 1 : {
								Intent intent = new Intent();
								intent.putExtra("loginClose", "true");
								openAct(intent,CloudAccountAct.class,true);
							}
							break;
							default : {}
						}
					}
				}, true);
	}

	void main() {
		// Publishes this instance through the static field for code outside this class.
		mAddDeviceAct = this;
		isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
		initData();
		initEditTextDel();
		Intent intent = getIntent();
		if (intent != null) {
			String qrcodeInfo = intent.getStringExtra("qrcodeInfo");
			// A QR scan that launched this screen leaves its text in qrcodeInfo; getEquipmentId
			// keeps only what follows the first "?", e.g. "x?ABC" gives "ABC".
			if (!StringUtils.isEmpty(qrcodeInfo)) {
				String equipmentId = getEquipmentId(qrcodeInfo);
				etRegistrationCode.setText(equipmentId);
			}
		}

	}

	private void initEditTextDel() {
		// The password field is a custom view, so hint, length (32 characters), single line, size,
		// gravity, masking and colour are set here in code.
		etPassWord.setHint(R.string.cai_pass_word);
		etPassWord.setMaxLength(32);
		etPassWord.setSingleLine(true);
		etPassWord.setTextSize(15);
		etPassWord.setGravity(Gravity.RIGHT);
		etPassWord.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		etPassWord.setTextColor(getResources().getColor(R.color.black));
	}

	/*
	 * 云账号设备修改
	 */
	private void saveEditCloudDevice() {
		// Edits a cloud device: stream and protocol settings are stored locally first, and the
		// name is only sent to the server when it changed.
		equipmentName = etName.getText().toString().trim();
		if (equipmentName.isEmpty()) {
			ToastUtil.shortShow(mContext, R.string.new_devicename_not_match);// 请输入正确的设备名称
			return;
		}
		String pw = StringUtils.getPassWordAfterMD5(mContext);
		String userName = SharedXmlUtil.getInstance(mContext).read("name", null);
		// Without a stored account name and password, nothing is saved and no message is shown.
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pw)) {
			return;
		}

		// Stream choices are kept in shared preferences under the serial plus a fixed suffix, and
		// also pushed into the local device row.
		SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
		sharedXmlUtil.write(infoBean.getSn() + "tvRealLiveType",
				realPlayStream);
		sharedXmlUtil.write(infoBean.getSn() + "tvPlayBackType",
				playBackStream);
		infoBean.setRealPlayStream(realPlayStream);
		infoBean.setPlayBackStream(playBackStream);
		LocalDataModel.getInstance(mContext).modifyCloudDeviceStream(infoBean);

		// The protocol key exists only for RTSP; choosing default deletes it, so a missing key
		// means protocol 0.
		if (mediaProtocol == 1) {
			sharedXmlUtil.write(
					"mediaProtocol" + infoBean.getSn(), 1);
		} else {
			sharedXmlUtil.delete("mediaProtocol"
					+ infoBean.getSn());
		}
		infoBean.mediaProtocol = mediaProtocol;

		post(new ViewMessage(VIEW_POST_DEVICE_EDIT, infoBean));
		// Unchanged name: the current name is broadcast so titles refresh, then the page closes
		// without a server call.
		if (equipmentName.equals(infoBean.getN2())) {
			String[] deviceInfo = { infoBean.getSn(), infoBean.getN2() };
			// 更新TITLE
			EventBusUtil.getInstance().post(
					new ViewMessage(VIEW_MESSAGE_MODIFTY_EQUIPMENT_NAME, deviceInfo));

			post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
			finish();
		} else {
			// The stored account name read from "name" goes into the sessionID parameter of
			// deviceOperation.
			deviceOperation(infoBean, equipmentName, userName, pw);
		}

	}

	/*
	 * 本地添加设备修改 基于每个参数修改
	 */
	private void saveEditLocalDevice() {
		// Edits a local device; it repeats the field checks because wDevPort and sDevIP may be
		// empty after getInputInfo takes the IP branch.
		if (StringUtils.isEmpty(sDevIP) || AbStrUtil.isEmpty(wDevPort)
				|| StringUtils.isEmpty(sDeviceName)
				|| StringUtils.isEmpty(sUserName)) {
			ToastUtil.shortShow(mContext, R.string.reg_error);// 请确保所有项目正确填写后点击添加按钮，然后重试
			return;
		}

		if (StringUtils.isEmpty(realPlay) || StringUtils.isEmpty(playBack)) {
			ToastUtil.shortShow(mContext, R.string.add_e_stream);// 请选择编码流
			return;
		}

		// Same address and port keep the device id and skip login; the rebuilt bean simply
		// replaces the stored row.
		if (sDevIP.equals(infoBean.getsDevIP())
				&& Integer.parseInt(wDevPort) == infoBean.getwDevPort()) {
			// With isEditSave false, addLocalInfo reuses infoBean's id and skips the duplicate
			// check and login request.
			isEditSave = false;
			boolean isSuccess = saveLocalDevice();
			if (true == isSuccess) {
				post(new ViewMessage(VIEW_POST_DEVICE_EDIT, bean));
				LocalDataModel.getInstance(mContext).modifyLocalDevice(bean);

				post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
				finish();// 成功后关闭页面
			}
		} else {
			// 地址或端口变化时按新设备重新添加
			isEditSave = true;
			saveLocalDevice();
		}
	}

	/*
	 * 修改云设备名称
	 */
	public void deviceOperation(DeviceInfoBean deviceInfo, String name,
			String sessionID, String pw) {

		// Renames a cloud device on the server; devices whose sf is "true" (shared) use the
		// shared-device request, others the plain modify request.
		ModifyDeviceName modifyDeviceName = DeviceInfoPresenter.getInstance(
				mContext).modifyDeviceName(deviceInfo, name, pw, sessionID);
		if (deviceInfo.getSf().equals("true")) {

			DeviceInfoPresenter.getInstance(mContext)
					.modifySharedEquiomentName(deviceInfo, name, pw, sessionID);

		} else {
			HttpDataModel.getInstance(mContext).modifyDeviceName(
					modifyDeviceName);
		}
		// The progress dialog stays up until a result handler dismisses it.
		DialogUtil.showProgressDialog(mContext, null,
				getString(R.string.dialog_message_please_waiting));
	}

	/**
	 * 登出单个设备
	 * 
	 * @param infoBean
	 */
	public void logoutSingleDevice(DeviceInfoBean infoBean) {
		// Logs the given device out through DeviceManager; used before its stored data is deleted.
		DeviceManager.getInstance().logoutDevice(infoBean);
	}

	/**
	 * 编辑模式下隐藏添加方式的下拉箭头
	 */
	private void hideAddTypeArrow() {
		// The arrow is made invisible rather than gone, and the label is aligned to the arrow's
		// right edge so its position does not shift.
		addTypeArrow.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvaddWay
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.addTypeArrow);
		tvaddWay.setLayoutParams(layoutParams);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// P2P,IP
		mCurrentSetting = ClientManagerUtils.getInstance(mContext)
				.getCurrentSettingByClientName();
		// A configured DDNS name adds the third add-type choice; its text is shown as the choice
		// label.
		String ezddns_name = CustomApplication.getInstance().mCurrentSetting.ezddns_name;
		if (ezddns_name != null && ezddns_name.length() > 0) {
			addDeviceType_nameByEn = new String[] { "P2P", "IP/Domain",
					ezddns_name };
		} else {
			addDeviceType_nameByEn = new String[] { "P2P", "IP/Domain" };
		}
		streamType = getResources().getStringArray(R.array.stream_type);
		// Created only when absent; the entries below are inserted at fixed positions 0 and 1 that
		// selectServerType reads back.
		if (serverType == null) {
			serverType = new ArrayList<String>();
		}

		// 如果需要区分服务区域，分别加入国内和海外地址
		if (mCurrentSetting.isNeedServiceArea) {
			// Domestic at Server_cn (0) and overseas at Server_en (1).
			serverType.add(Server_cn, mCurrentSetting.domestic_base_url);
			serverType.add(Server_en, mCurrentSetting.overseas_base_url);
		} else {
			serverType.add(0, mCurrentSetting.defalut_base_url);
		}

		KLog.i(debug, KLog.wrapKeyValue("streamType", streamType));
		// 获取传来的设备数据源
		infoBean = (DeviceInfoBean) getIntent().getSerializableExtra(
				"DeviceInfoBean");
		// The label starts on P2P; edit mode overwrites it in showLoclDevice or showCloudDevice.
		tvaddWay.setText(addDeviceType_nameByEn[ADD_TYPE_P2P]);

		if (infoBean != null) { // 编辑模式
			// d is the live device record from DeviceManager, used for DVR type, demo flag,
			// protocol and upgrade data; it may be null.
			DeviceInfoBean d = DeviceManager.getInstance().findDeviceById(
					infoBean.getDeviceId());
			hideAddTypeArrow();
			// Start-live is only offered when adding.
			mAaeStartLive.setVisibility(View.GONE);
			// 如果DVR不支持回看，则编辑模式隐藏回看按钮。
			if (infoBean.getByDVRType() == 2 || infoBean != null
					&& infoBean.getT() != null
					&& infoBean.getT().indexOf("VMS") != -1) {
				// Playback stream selection is hidden for DVR type 2 or when the type string
				// contains "VMS".
				relPalyBack.setVisibility(View.INVISIBLE);
			}

			// The protocol row appears only for a live device of DVR type 1 that is not a demo
			// device, and its current protocol is copied into mediaProtocol.
			if (d != null && d.getByDVRType() == 1 && !d.isDemoDevice()) {
				relativeLayout_liveViewProtocol.setVisibility(View.VISIBLE);
				switch (d.mediaProtocol) {
				case 0:
					textView_liveViewProtocol
							.setText(getString(R.string.common_default));
					mediaProtocol = 0;
					break;
				case 1:
					textView_liveViewProtocol.setText("RTSP");
					mediaProtocol = 1;
					break;
				}
			} else {
				relativeLayout_liveViewProtocol.setVisibility(View.GONE);
			}

			isEditMode = true;
			// A "/" after the first character marks a DDNS entry in "name/server" form.
			int index = infoBean.getsDevIP().indexOf("/");

			// Login type 0 is a local device; its version row is hidden and not clickable.
			if (infoBean.getLoginType() == 0) {// 本地设备
				relVersion.setVisibility(View.GONE);
				imageView_versionTypeArrow.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_version
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
						R.id.imageView_versionTypeArrow);
				tv_version.setLayoutParams(layoutParams);
				imageView_redDot.setVisibility(View.GONE);
				relVersion.setClickable(false);
				if (index > 0) {// DDNS
					initSetforDDns();
				} else {
					// IP/Domain
					initSet();
				}
				addType = LOCAL_DEVICE;
				showLoclDevice();
			} else {
				// 云设备
				if (d != null
						&& d.getByDVRType() == 1
						&& CustomApplication.getInstance().mCurrentSetting.isNeedCloudUpdate
						&& !"true".equalsIgnoreCase(d.sf)) {
					// Upgrade info is shown only for DVR type 1, when the client enables cloud
					// update and the device is not shared.
					relativeLayout_channels_version_info
							.setVisibility(View.VISIBLE);
					relVersion.setVisibility(View.VISIBLE);
					// With a new version the red dot and arrow stay and the row remains clickable;
					// otherwise the arrow is hidden and the row is disabled.
					if (infoBean.cloudUpgradeInfoBean.isHasNewVersion()) {
						imageView_redDot.setVisibility(View.VISIBLE);
					} else {
						imageView_redDot.setVisibility(View.INVISIBLE);
						relVersion.setClickable(false);
						imageView_versionTypeArrow
								.setVisibility(View.INVISIBLE);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_version
								.getLayoutParams();
						layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
								R.id.imageView_versionTypeArrow);
						tv_version.setLayoutParams(layoutParams);
					}
					// The version text comes from the DeviceManager record rather than infoBean,
					// so it reflects the live device.
					tv_version
							.setText(DeviceManager
									.getInstance()
									.findDeviceById(infoBean.getDeviceId()).cloudUpgradeInfoBean
									.getCurrentVersion());
				} else {
					relativeLayout_channels_version_info
							.setVisibility(View.GONE);
					relVersion.setVisibility(View.GONE);
					imageView_redDot.setVisibility(View.INVISIBLE);
				}
				addType = CLOND_DEVICE;
				showCloudDevice();
			}

		} else { // 添加模式
			// Add mode defaults both streams to the third stream (index 3).
			tvRealLiveType.setText(streamType[STREAM_INDEX_THIRD]);
			tvPlayBackType.setText(streamType[STREAM_INDEX_THIRD]);
			playBackStream = STREAM_INDEX_THIRD;
			realPlayStream = STREAM_INDEX_THIRD;
			relVersion.setVisibility(View.GONE);
		}
	}

	/**
	 * The IP row and the DDNS address row are mutually exclusive.
	 */
	private void showLocalIsIp(boolean isIP) {
		if (!isIP) {
			relIpAddress.setVisibility(View.GONE);
			relAddress.setVisibility(View.VISIBLE);
		} else {
			relIpAddress.setVisibility(View.VISIBLE);
			relAddress.setVisibility(View.GONE);
		}
	}

	public void showLoclDevice() {

		// Only valid in edit mode; without a device it logs and returns.
		if (infoBean == null) {
			KLog.e(debug, "infobean is null");
			return;
		}
		int index = infoBean.getsDevIP().indexOf("/");
		// The address is split at the first "/", e.g. "abc/srv" puts "abc" in the name field and
		// "srv" in the server field.
		if (index > 0) {// 显示域名组合
			showLocalIsIp(false);
			tvaddWay.setText(addDeviceType_nameByEn[ADD_TYPE_DDNS]);
			etEZAddress.setText(infoBean.getsDevIP().substring(0, index));
			mAddaddress.setText(infoBean.getsDevIP().substring(index + 1));
		} else {
			// 显示IP
			showLocalIsIp(true);
			tvaddWay.setText(addDeviceType_nameByEn[ADD_TYPE_IP]);
			etIpAddress.setText(infoBean.getsDevIP());
		}

		// A device on the demo port is locked: fixed port text, every input disabled and the save
		// bar hidden.
		if (infoBean.getwDevPort() == HttpUrl.DEMO_REAL_PORT) {
			etPort.setText("6060");
			etPort.setEnabled(false);
			cbPwSwitch.setEnabled(false);
			relSave.setVisibility(View.GONE);// 体验设备将保存按钮隐藏。
			etUserName.setEnabled(false);
			etPassWord.setEnabled(false);
			etEZAddress.setEnabled(false);
			etIpAddress.setEnabled(false);
			etName.setEnabled(false);// 设备名称不可更改
			relLive.setClickable(false);
			relPalyBack.setClickable(false);
			relSelectAddWay.setEnabled(false);
		} else {
			etPort.setText(infoBean.getwDevPort() + "");
		}
		etUserName.setText(infoBean.getsUserName());
		etPassWord.setText(infoBean.getsPassword());

		etName.setText(infoBean.getN2());
		tvTitle.setText(infoBean.getN2());

		// Stream indices from the device select the matching name in streamType.
		tvPlayBackType.setText(streamType[infoBean.getPlayBackStream()]);
		tvRealLiveType.setText(streamType[infoBean.getRealPlayStream()]);

		realPlayStream = infoBean.getRealPlayStream();
		playBackStream = infoBean.getPlayBackStream();
		// The add type cannot be changed while editing.
		relSelectAddWay.setClickable(false);
	}

	/**
	 * 显示云设备信息
	 */
	public void showCloudDevice() {

		// 设置默认的
		tvaddWay.setText(addDeviceType_nameByEn[ADD_TYPE_P2P]);
		tvTitle.setText(infoBean.getN2());
		etName.setText(infoBean.getN2());
		etRegistrationCode.setText(infoBean.getSn());

		tvRealLiveType.setText(streamType[infoBean.getRealPlayStream()]);
		tvPlayBackType.setText(streamType[infoBean.getPlayBackStream()]);
		relScanning.setClickable(false);
		relSelectAddWay.setClickable(false);
		etRegistrationCode.setEnabled(false);
		playBackStream = infoBean.getPlayBackStream();
		realPlayStream = infoBean.getRealPlayStream();
	}

	/**
	 * 读取输入：IP或者域名 sDevIP，端口wDevPort，密码sPassword, 用户名 sUserName,
	 * 设备名称 sDeviceName, 码流 realPlay，playBack
	 */
	private boolean getInputInfo() {

		// Fills the s* fields and the stream texts; it returns true only when a device name and
		// both stream texts are present.
		boolean inputCheck = false;
		mDomainServer = mAddaddress.getText().toString().trim();
		mDomainName = etEZAddress.getText().toString().trim();

		// Both DDNS fields filled selects DDNS login; the name must pass AbStrUtil.isEzddnsName,
		// and the port is fixed at "0".
		if (!mDomainServer.isEmpty() && !mDomainName.isEmpty()) { // 域名登录
			if (!AbStrUtil.isEzddnsName(mDomainName)) {
				ToastUtil.shortShow(mContext,
						R.string.NETDEV_E_CLOUD_DOMAIN_UNKNOWN);// 域名不正确
				return inputCheck;
			}
			sDevIP = mDomainName + "/" + mDomainServer;
			wDevPort = "0";
		} else { // IP登录
			// Otherwise the IP and port fields are read, and either may be empty; saveLocalDevice
			// checks them.
			sDevIP = etIpAddress.getText().toString().trim(); // IP或域名
			wDevPort = etPort.getText().toString().trim(); // 端口
		}
		sPassword = etPassWord.getText().toString().trim(); // 密码
		sUserName = etUserName.getText().toString().trim();
		sDeviceName = etName.getText().toString().trim(); // 监控名称
		realPlay = tvRealLiveType.getText().toString().trim(); // 直播码流
		playBack = tvPlayBackType.getText().toString().trim(); // 回放码流

		// The checks run in order: name first, then both stream texts.
		if (StringUtils.isEmpty(sDeviceName)) {// 监控名称为空
			ToastUtil.shortShow(mContext, R.string.reg_error);
		} else if (!StringUtils.isEmpty(realPlay)
				&& !StringUtils.isEmpty(playBack)) {
			inputCheck = true;

		} else {
			ToastUtil.shortShow(mContext, R.string.add_e_stream);
		}

		return inputCheck;

	}

	/*
	 * 添加本地设备信息
	 */
	private boolean saveLocalDevice() {

		// It returns true once the fields pass and addLocalInfo is called; the port and duplicate
		// checks inside addLocalInfo do not change this result.
		boolean isSuccess = false;
		if (StringUtils.isEmpty(sDevIP) || AbStrUtil.isEmpty(wDevPort)
				|| StringUtils.isEmpty(sDeviceName)
				|| StringUtils.isEmpty(sUserName)) {
			ToastUtil.shortShow(mContext, R.string.reg_error);// 请确保所有项目正确填写后点击添加按钮，然后重试
		} else if (StringUtils.isEmpty(realPlay)
				|| StringUtils.isEmpty(playBack)) {
			ToastUtil.shortShow(mContext, R.string.add_e_stream);
		} else {
			// wDevPort must parse as an int here; DDNS entries carry "0".
			int port = Integer.parseInt(wDevPort);
			addLocalInfo(sDevIP, port, sPassword, sUserName, sDeviceName);
			isSuccess = true;
		}
		return isSuccess;
	}

	/*
	 * 添加本地设备
	 */
	public void addLocalInfo(String devIp, int port, String password,
			String userName, String ezviewName) {
		
		// When AbInputRules.isMatchhportSize reports true for the port, only a toast is shown and
		// no bean is built.
		if (AbInputRules.isMatchhportSize(port)) {
			ToastUtil.shortShow(mContext, R.string.add_e_error_port);
		} else {
			bean = new DeviceInfoBean();
			bean.setsDevIP(devIp);
			bean.setwDevPort(port);
			bean.setsPassword(password);
			bean.setsUserName(userName);
			bean.setN2(ezviewName);
			bean.setUid("0");
			bean.setLoginType(0); // 0 本地设备，1 云设备

			// Editing without an address change keeps the device id; every other case uses the
			// current time in milliseconds as a new id.
			if (isEditMode && !isEditSave) {
				deviceId = infoBean.getDeviceId(); 
			} else {
				deviceId = "" + System.currentTimeMillis();
			}

			bean.setDeviceId(deviceId);
			bean.setRealPlayStream(realPlayStream); // 获取选择的码流
			bean.setPlayBackStream(playBackStream);
			bean.mediaProtocol = mediaProtocol;

			// 检测是否存在相同数据
			if (!isEditMode || isEditSave) {
				// The login request takes a list, so the single bean is wrapped.
				infoBeanList = new ArrayList<DeviceInfoBean>();
				infoBeanList.add(bean);
				isExist(infoBeanList);
			}
		}
	}

	/**
	 * 提交请求
	 * 
	 * @param infoBeans
	 */
	public void isExist(List<DeviceInfoBean> infoBeans) {
		// A device with the same IP and port already stored blocks the login; otherwise the list
		// is posted for VIEW_MESSAGE_LOGING_SINGLE_DEVICE.
		if (isLocalDeviceExist(infoBeans.get(0))) {
			ToastUtil.shortShow(mContext, R.string.add_e_existing); // 设备已存在
			return;
		}

		post(new ViewMessage(VIEW_MESSAGE_LOGING_SINGLE_DEVICE, infoBeans));
	}

	/**
	 * 本地设备已经存在
	 * 
	 * @return
	 */
	boolean isLocalDeviceExist(DeviceInfoBean extraInfo) {

		// Linear scan over stored local devices comparing only IP (case-insensitive) and port; a
		// null argument or an empty list gives false.
		boolean isDeviceThere = false;

		List<DeviceInfoBean> localDevices = LocalDataModel
				.getInstance(mContext).getLocalDeviceList();
		if (extraInfo != null && localDevices != null
				&& localDevices.size() > 0) {
			for (int i = 0; i < localDevices.size(); i++) {
				DeviceInfoBean existDevice = localDevices.get(i);
				// 只比较IP和端口
				if (existDevice.getsDevIP().equalsIgnoreCase(extraInfo.getsDevIP())
						 && existDevice.getwDevPort() == extraInfo.getwDevPort()) {
					
					// The first match ends the scan.
					isDeviceThere = true;
					break;
				}
			}
		}
		return isDeviceThere;
	}

	/*
	 * 添加云设备
	 */
	private void saveCloudDevice() {

		// Adds a cloud device: name, registration code and the account's stored credentials go
		// into a bind request.
		String equipmentName = etName.getText().toString().trim();
		String equipmentCode = etRegistrationCode.getText().toString().trim();
		String securityCode = StringUtils.getPassWordAfterMD5(mContext);
		String userName = StringUtils.getUserName(mContext);

		if (StringUtils.isEmpty(equipmentName)) {
			ToastUtil.shortShow(mContext, R.string.reg_error);// 请确保所有项目正确填写后点击添加按钮，然后重试
		} else if (AbInputRules.isRegistratioCode(equipmentCode)) {
			// The registration code must satisfy AbInputRules.isRegistratioCode before a request
			// is built.
			BindEquipmentBean bindEquipmentBean = new BindEquipmentBean();
			bindEquipmentBean.setCf("false");
			bindEquipmentBean.setN2(equipmentName);
			bindEquipmentBean.setP(securityCode);
			bindEquipmentBean.setSn(equipmentCode);
			// The code becomes deviceId so a later login failure can be matched to this add.
			deviceId = equipmentCode;
			bindEquipmentBean.setT("Register");
			bindEquipmentBean.setU(userName);
			// Checked after the bean is built but before anything is stored or sent; an empty
			// password aborts with a toast.
			if (StringUtils.isEmpty(securityCode)) {
				ToastUtil.shortShow(mContext, R.string.add_cloud_error);
				return;
			}

			// Stream preferences are written only when an existing device is being edited.
			if (infoBean != null) {
				SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(this);
				sharedXmlUtil.write(infoBean.getSn() + "tvRealLiveType",
						realPlayStream);
				sharedXmlUtil.write(infoBean.getSn() + "tvPlayBackType",
						playBackStream);
			}

			// The dialog stays until the bind or device-info result is handled.
			DialogUtil.showProgressDialog(mContext, null,
					getString(R.string.dialog_message_please_waiting));
			// 发起添加云设备请求
			HttpDataModel.getInstance(mContext).bindEquipment(bindEquipmentBean);
		} else {
			ToastUtil.shortShow(mContext, R.string.add_code_error);// 注册码错误
		}

	}

	// 选择码流
	public void selectStreamType(final TextView tv, final int streamKind) {
		// Shared picker for live and playback streams; streamKind chooses which field receives the
		// pick.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.alert_stream_title);
		// The picker shows streamType entries 1 to 3, so which 0, 1 and 2 map to indices 1, 2 and
		// 3, e.g. which 1 stores STREAM_INDEX_AUX (2).
		CharSequence[] items = { streamType[STREAM_INDEX_MAIN],
				streamType[STREAM_INDEX_AUX], streamType[STREAM_INDEX_THIRD] };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					tv.setText(streamType[STREAM_INDEX_MAIN]);
					if (streamKind == TYPE_REALPLAY_STREAM) {
						realPlayStream = STREAM_INDEX_MAIN;
					} else {
						playBackStream = STREAM_INDEX_MAIN;
					}
					break;
				case 1:
					tv.setText(streamType[STREAM_INDEX_AUX]);
					if (streamKind == TYPE_REALPLAY_STREAM) {
						realPlayStream = STREAM_INDEX_AUX;
					} else {
						playBackStream = STREAM_INDEX_AUX;
					}
					break;
				case 2:
					tv.setText(streamType[STREAM_INDEX_THIRD]);
					if (streamKind == TYPE_REALPLAY_STREAM) {
						realPlayStream = STREAM_INDEX_THIRD;
					} else {
						playBackStream = STREAM_INDEX_THIRD;
					}
					break;
				}

				// Sets the same text as the first switch for each position.
				switch (which) {
				case 0:
					tv.setText(streamType[STREAM_INDEX_MAIN]);
					break;
				case 1:
					tv.setText(streamType[STREAM_INDEX_AUX]);
					break;
				case 2:
					tv.setText(streamType[STREAM_INDEX_THIRD]);
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}

	// 添加方式
	public void selectAddType() {
		// Switches the form between P2P, IP/Domain and DDNS; the position matches
		// addDeviceType_nameByEn.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.alert_addType_title);
		builder.setItems(addDeviceType_nameByEn,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Each branch clears the address fields so values from another mode are
						// not carried into getInputInfo.
						switch (which) {
						case 0: // P2P
							addType = CLOND_DEVICE;
							etEZAddress.setText(""); // P2P方式初始化数据置空
							etIpAddress.setText("");
							mAddaddress.setText("");
							tvaddWay.setText(addDeviceType_nameByEn[0]);
							serverAddress.setVisibility(View.GONE);
							relAddress.setVisibility(View.GONE);
							relIpAddress.setVisibility(View.GONE);
							relPassWord.setVisibility(View.GONE);
							relUseraName.setVisibility(View.GONE);
							relPort.setVisibility(View.GONE);
							relRegistrationCode.setVisibility(View.VISIBLE);
							relScanning.setVisibility(View.VISIBLE);
							break;

						case 1: //  ip登录
							addType = LOCAL_DEVICE;
							etEZAddress.setText(""); // IP登录初始化数
							etIpAddress.setText("");
							mAddaddress.setText("");
							localModel();
							break;
						case 2: // DDNS
							addType = LOCAL_DEVICE;
							etEZAddress.setText("");
							etIpAddress.setText("");
							// The DDNS server defaults to the domestic address only with service
							// areas enabled and HttpUrl.VERSION_TYPE equal to 1; otherwise the
							// default address is used.
							if (mCurrentSetting.isNeedServiceArea) { // 如果需要区分服务器区域
								if (1 == HttpUrl.VERSION_TYPE) {
									mAddaddress
											.setText(mCurrentSetting.domestic_base_url);
								} else {
									mAddaddress
											.setText(mCurrentSetting.defalut_base_url);
								}
							} else {
								mAddaddress
										.setText(mCurrentSetting.defalut_base_url);
							}
							localModelByDDns();
							break;
						}

					}

				});
		builder.create();
		builder.show();

	}

	/**
	 * 禁用选择服务器
	 */
	private void disableDDNSSelect() {
		// Used when there is a single server; the row can no longer open the picker, and the
		// address is re-aligned to the arrow's right edge.
		rightarrow.setVisibility(View.INVISIBLE);
		serverAddress.setClickable(false);

		// 隐藏箭头后重新约束DDNS地址的位置，使其保持原位
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAddaddress
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rightArrow);
		mAddaddress.setLayoutParams(layoutParams);

	}

	// 服务器地址
	public void selectServerType() {
		// Copies the list into the array the dialog needs; only positions 0 and 1 are handled on
		// click.
		int len = serverType.size();
		CharSequence[] items = new CharSequence[len];
		for (int i = 0; i < len; i++) {
			items[i] = serverType.get(i);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.alert_addServer_title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					mAddaddress.setText(serverType.get(0));
					break;
				case 1:
					mAddaddress.setText(serverType.get(1));
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}

	/*
	 * IP/Domain
	 */
	private void localModel() {

		// The IP/Domain layout first, then the default credentials and streams.
		initSet();
		initViews();
	}

	/*
	 * DDNS init control
	 */
	private void localModelByDDns() {

		// The DDNS layout first, then the default credentials and streams.
		initSetforDDns();
		initViews();
	}

	private void initSetforDDns() {
		tvaddWay.setText(addDeviceType_nameByEn[ADD_TYPE_DDNS]);
		serverAddress.setVisibility(View.VISIBLE);
		relAddress.setVisibility(View.VISIBLE); // host name
		relIpAddress.setVisibility(View.GONE);
		relPort.setVisibility(View.GONE);
		relUseraName.setVisibility(View.VISIBLE);
		relPassWord.setVisibility(View.VISIBLE);
		relRegistrationCode.setVisibility(View.GONE);
		relScanning.setVisibility(View.GONE);
		// Without service areas there is one server, so its picker is turned off.
		if(!mCurrentSetting.isNeedServiceArea) {
			disableDDNSSelect();
		}
	}

	private void initSet() {

		// Index 1 is the IP/Domain label.
		tvaddWay.setText(addDeviceType_nameByEn[1]);
		serverAddress.setVisibility(View.GONE);
		relAddress.setVisibility(View.GONE);
		relIpAddress.setVisibility(View.VISIBLE);
		relPort.setVisibility(View.VISIBLE);
		relUseraName.setVisibility(View.VISIBLE);
		relPassWord.setVisibility(View.VISIBLE);
		relRegistrationCode.setVisibility(View.GONE);
		relScanning.setVisibility(View.GONE);
	}

	private void initViews() {

		// Prefills the client's default user name and password.
		etUserName.setText(mCurrentSetting.defalut_userName);
		etPassWord.setText(mCurrentSetting.defalut_passWord);
		// Resets both stream indices to 3; the stream labels are not changed here.
		realPlayStream = STREAM_INDEX_THIRD;
		playBackStream = STREAM_INDEX_THIRD;

	}

	/**
	 * 获取设备ID
	 * 
	 * @param Uri
	 * @return
	 */
	private String getEquipmentId(String Uri) {
		// Text after the first "?"; with no "?", indexOf gives -1, so the whole string is
		// returned.
		return Uri.substring(Uri.indexOf("?") + 1, Uri.length());
	}

	/**
	 * 存储设备信息
	 * 
	 * @param
	 */
	public void saveDeviceToDB(DeviceInfoBean d) {
		// Serializes stores made through this activity.
		synchronized (this) {
			LocalDataModel.getInstance(mContext).saveDeviceToDB(d);
		}

	}

	/**
	 * 删除设备视频源
	 * 
	 * @param deviceId
	 */
	public void deleteFavoriteChannelEvents(final String deviceId) {
		// 登出设备
		logoutSingleDevice(infoBean);
		// The database deletions run off the UI thread, locked on mContext so they do not
		// interleave with others using the same lock; the logout above happens first on the
		// caller's thread.
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (mContext) {
					KLog.i(debug, KLog.wrapKeyValue("deviceId", deviceId));
					LocalDataModel.getInstance(mContext).deleteFavoritesChannel(
							deviceId);
					LocalDataModel.getInstance(mContext).deleteEvents(deviceId);
					// The row removed is infoBean's, whatever deviceId was passed.
					LocalDataModel.getInstance(mContext).deleteLocalDeviceById(
							infoBean.getId());
					KLog.i(debug, "end");
				}
			}
		}.start();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventMainThread(ViewMessage viewMessage) {

		KLog.i(debug, KLog.wrapKeyValue("viewMessage", viewMessage));
		// Each branch acts only for the pending button press recorded in isSaving/isClick; the
		// trailing steps in the first three cases run for every matching event.
		switch (viewMessage.event) {
		case APIEVENT_CHANNEL_IPC: {// 登录完成

			// Single-camera login result; null data means the login produced no channel.
			ChannelInfoBean channelInfoBean = (ChannelInfoBean) viewMessage.data;
			DeviceInfoBean d = null;
			if (channelInfoBean != null) {
				d = DeviceManager.getInstance().findDeviceById(
						channelInfoBean.getDeviceId());
			}

			// Start-live: the device is stored and its channel goes to the live grid, then the
			// play events are posted and the page closes.
			if (!isSaving && isClick) {
				isClick = false;
				isSaving = true;

				if (channelInfoBean == null) {
					ToastUtil.shortShow(mContext, R.string.connection_fails);
				} else {
					saveDeviceToDB(d);
					List<ChannelInfoBean> channels = new ArrayList<ChannelInfoBean>();
					channels.add(channelInfoBean);
					// Only channels with encode status 1 are added, see
					// addChannelToRealPlayChannel.
					addChannelToRealPlayChannel(channels);

					post(new ViewMessage(APIEVENT_PLAY_LIVE, null));
					post(new ViewMessage(VIEW_MESSAGE_LIVEONE_TIMES, null));
					post(new ViewMessage(APIEVENT_CLOSE_CAMERA, null));

					finish();// 成功后关闭页面

				}

			} else if (isSaving && isClick) {
				// Save path: the new local device is stored before the old one is removed.
				isClick = false;
				if (channelInfoBean != null && addType == LOCAL_DEVICE) {
					// Stored before the old row goes and before the list reads.
					LocalDataModel.getInstance(mContext).saveDeviceToDB(d);
				}
				// In edit mode the old record, its favorites and events go whether or not this
				// login succeeded.
				if (isEditMode) { // 编辑模式就删除
					post(new ViewMessage(VIEW_POST_DEVICE_DELETE, infoBean));
					LocalDataModel.getInstance(mContext).deleteLocalDeviceById(
							infoBean.getId());
					deleteFavoriteChannelEvents(infoBean.getDeviceId());
					KLog.i(debug, KLog.wrapKeyValue("ipc-infoBean", infoBean));
				}

				// Success closes the page only for local devices; cloud devices stay open here.
				if (channelInfoBean != null) {// 登录成功
					if (addType == LOCAL_DEVICE) {
						DialogUtil.dismissProgressDialog();// 隐藏对话框
						post(new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));
						finish();// 成功后关闭页面
					}

					post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
					post(new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
					post(new ViewMessage(APIEVENT_DEVICE_LOGINSUCCESS, null));
					
				} else {
					ToastUtil.shortShow(mContext, R.string.login_false);
					DialogUtil.dismissProgressDialog();// 隐藏对话框
				}
			}
			// Posted for every channel-login event, including ones outside a pending press.
			post(new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));

			DialogUtil.dismissProgressDialog();// 隐藏对话框
		}
			break;

		case APIEVENT_CHANNELINFO_COMPLETE: { // NVR登录完成

			// NVR login result carrying the device id.
			String nvrId = (String) viewMessage.data;
			// deviceId is null after a login failure, so a late completion for that attempt is
			// ignored.
			if (deviceId != null) {
				if (!isSaving && isClick) { // 保存

					isSaving = true;
					isClick = false;

					List<ChannelInfoBean> c = new ArrayList<ChannelInfoBean>();
					// Channels come from ChannelManager for both device kinds.
					if (addType == LOCAL_DEVICE || addType == CLOND_DEVICE) {
						c = ChannelManager.getInstance().getChannelsByDevice(
								nvrId);
					}

					// No channels counts as a connection failure.
					if (c == null || c.size() < 1) {
						ToastUtil.shortShow(mContext, R.string.connection_fails);
						DialogUtil.dismissProgressDialog();// 隐藏对话框
					} else {
						// Local devices store the bean built here; cloud devices store the
						// DeviceManager record.
						saveDeviceToDB(addType == LOCAL_DEVICE ? bean
								: DeviceManager.getInstance().findDeviceById(nvrId));

						// Every channel gets the chosen stream indices before it joins the live
						// grid.
						for (int i = 0; i < c.size(); i++) {
							ChannelInfoBean channel = c.get(i);
							channel.setPlayBackStream(playBackStream);
							channel.setRealPlayStream(realPlayStream);
						}
						addChannelToRealPlayChannel(c);

						post(new ViewMessage(APIEVENT_PLAY_LIVE, null));
						post(new ViewMessage(VIEW_MESSAGE_LIVEONE_TIMES, null));
						post(new ViewMessage(APIEVENT_CLOSE_CAMERA, null));
						finish();
					}
				} else if (isClick && isSaving) { // 编辑
					// Save path for an NVR; only local devices are stored and refreshed here, and
					// cloud devices just close.
					isClick = false;
					if (addType == LOCAL_DEVICE) { // 本地设备
						// Old favorites and events are cleared before the new row is saved.
						if (isEditMode) { // 编辑模式就删除
							post(new ViewMessage(VIEW_POST_DEVICE_DELETE, infoBean));
							KLog.i(debug,
									KLog.wrapKeyValue("nvr-infoBean", infoBean));
							deleteFavoriteChannelEvents(infoBean.getDeviceId());
						}
						LocalDataModel.getInstance(mContext).saveDeviceToDB(bean);
						if (isEditMode) {
							// Saved first (the edit gave a new address, so the rows don't clash), so a
							// list read meanwhile always holds the NVR; gone before the list is back.
							LocalDataModel.getInstance(mContext).deleteLocalDeviceById(
									infoBean.getId());
						}

						post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
						post(new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
						DialogUtil.dismissProgressDialog();// 隐藏对话框
						finish();
					} else { // 云设备直接关闭页面
						finish();
					}
					// Posted again after either branch so the device list and camera views
					// refresh.
					post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
					post(new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
				}
				// Runs whenever deviceId is set, even without a pending press.
				DialogUtil.dismissProgressDialog();// 隐藏对话框
				post(new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));
			}
		}
			break;

		case LOGIN_VMS_SUCCEED: {

			if (debug)
				KLog.i(debug, "LOGIN_VMS_SUCCEED");
			// VMS login result carrying the updated device.
			DeviceInfoBean updateDevice = (DeviceInfoBean) viewMessage.data;
			if (updateDevice != null) {
				// Start-live: store and open the VMS live menu for this device.
				if (!isSaving && isClick) { // 保存
					isClick = false;
					isSaving = true;
					saveDeviceToDB(updateDevice);

					EventBusUtil.getInstance().post(
							new ViewMessage(APIEVENT_MENU_LIVE, APIEVENT_MENU_LIVE_VMS, updateDevice));
					finish();// 成功后关闭页面
				} else if (isSaving && isClick) { // 编辑
					isClick = false;
					// Save path: in edit mode the old record goes first, then a local device is
					// stored.
					if (isEditMode) { // 编辑模式就删除
						post(new ViewMessage(VIEW_POST_DEVICE_DELETE, infoBean));
						LocalDataModel.getInstance(mContext).deleteLocalDeviceById(
								infoBean.getId());

						deleteFavoriteChannelEvents(infoBean.getDeviceId());
					}

					if (addType == LOCAL_DEVICE) { // 本地设备
						saveDeviceToDB(updateDevice);

						DialogUtil.dismissProgressDialog();// 隐藏对话框
						post(new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));
						finish();
					}

					post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
					post(new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
					post(new ViewMessage(APIEVENT_DEVICE_LOGINSUCCESS, null));
				}

				post(new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));

				DialogUtil.dismissProgressDialog();// 隐藏对话框
			}

		}
			break;

		case APIEVENT_DEVICE_LOGINFAIL: {
			// Only failures for the device this screen started are handled; others just refresh
			// the list.
			if (viewMessage.data != null) {
				DeviceInfoBean updateDevice = (DeviceInfoBean) viewMessage.data;
				if (updateDevice.getDeviceId().equals(deviceId)) {
					int errorCode = updateDevice.getLastError();
					KLog.i(debug, KLog.wrapKeyValue("deviceInfoBean",
							updateDevice));

					post(new ViewMessage(VIEW_POST_DEVICE_DELETE, updateDevice));
					if (deviceId != null) {
						// Error code 0 refreshes the list and closes the page.
						if (errorCode == 0) {

							post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));

							finish();
						}

						// Cleared so later results for this attempt are ignored.
						deviceId = null;

                        // The message comes from ErrorCodeUtils; if it is empty a generic failure
                        // toast is shown, and code 17 gets its own text with the code appended.
                        String errorMessage = ErrorCodeUtils.getStringByErrorCode(mContext, errorCode, true);
                        post(new ViewMessage(VIEW_LOGIN_CLOUD_DEVICE, updateDevice));

                        if (StringUtils.isEmpty(errorMessage)) {
                            ToastUtil.shortShow(mContext, R.string.err_code_false);// 连接失败
                        } else if (errorCode == 17) {
                            ToastUtil.shortShow(mContext, getString(R.string.NETDEV_E_IP_DOMAIN_CONNECT_FAILED) + "(" + errorCode + ")");
                        } else {
                            ToastUtil.shortShow(mContext, errorMessage);
                        }
                    }
				}
				DialogUtil.dismissProgressDialog();// 隐藏对话框

				post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));

			}

		}
			break;

		case VIEW_MESSAGE_QR_TEXT: {
			Intent intent = new Intent();
			String uri = (String) viewMessage.data;
			// Share QR text begins with the 22-character prefix checked below; shorter text is
			// always treated as a registration code.
			if (uri.length() > 22) {
				String substring = uri.substring(0, 22);
				if (substring.equalsIgnoreCase("{\"type\":\"share\",\"qrid\"")) {
					boolean isLogin = SharedXmlUtil.getInstance(mContext).read(
							"islogin", false);
					// Share codes need a signed-in account; otherwise the sign-in screen opens
					// instead.
					if (!isLogin) {
						intent.putExtra("loginClose", "true");
						openAct(intent, CloudAccountAct.class, true);
						return;
					}
					intent.putExtra("qrcodeInfo", uri);
					openAct(intent, QRCodePassWordAct.class,true);
				} else {
					// Any other text becomes the registration code after its first "?".
					String equipmentId = getEquipmentId(uri);
					etRegistrationCode.setText(equipmentId);
				}
			} else {
				String equipmentId = getEquipmentId(uri);
				etRegistrationCode.setText(equipmentId);
			}
		}
			break;
		case VIEW_MESSAGE_LOGING_SINGLE_DEVICE: {

			// Posted by isExist with the one bean to log in.
			List<DeviceInfoBean> infoBeans = (List<DeviceInfoBean>) viewMessage.data;

			if (infoBeans != null && infoBeans.size() >= 1) {

				DialogUtil.showProgressDialog(mContext, null,
						getString(R.string.dialog_message_please_waiting));

				// Start-live presses also get a connecting toast.
				if (!isSaving && isClick) {
					ToastUtil.shortShow(mContext, R.string.connectioning_device);
				}

				// 登录设备
				loginDevice(infoBeans);
			}

		}
			break;
		}
	}

	/**
	 * 登录设备
	 * 
	 * @param devices
	 */
	public void loginDevice(List<DeviceInfoBean> devices) {
		DeviceManager.getInstance().loginDevices(devices, false,
				true, false);
	}

	/**
	 * 预览中添加通道
	 * 
	 * @param channels
	 */
	public void addChannelToRealPlayChannel(List<ChannelInfoBean> channels) {
		// Only channels whose detail reports encode status 1 are passed to the live grid; an empty
		// list is passed through as is.
		List<ChannelInfoBean> channelInfoFromEncodeStatus = new ArrayList<ChannelInfoBean>();
		for (int i = 0; i < channels.size(); i++) {
			ChannelInfoBean channel = channels.get(i);
			if (channel.getVideoChlDetailInfoBean().getEnStatus() == 1) { // 如果通道在线
				channelInfoFromEncodeStatus.add(channel);
			}
		}
		ChannelGridManager.getInstance().addChannels(
				channelInfoFromEncodeStatus);
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		// A successful bind is followed by a request for the full device record by its n field,
		// which returns as APIEVENT_GET_SINGLE_DEVICE.
		case APIEVENT_BIND_EQUIPMENT:

			if (apiMessage.success) {
				// Success with no data leaves the progress dialog showing.
				if (apiMessage.data != null) {
					DeviceInfoBean deviceInfoBean = (DeviceInfoBean) apiMessage.data;
					HttpDataModel.getInstance(mContext).getSingleDeviceInfo(
							deviceInfoBean.getN());
				}

			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
				DialogUtil.dismissProgressDialog();// 隐藏对话框
			}

			break;
		// The device info reply goes on to duplicate check, storage and login.
		case APIEVENT_GET_SINGLE_DEVICE: {
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					saveAndLoginCloudDevice(apiMessage);
				}
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
		}
			break;

		case APIEVENT_MODIFTY_EQUIPMENT_NAME: {
			if (apiMessage.success) {
				DeviceInfoBean deviceInfoBean = (DeviceInfoBean) apiMessage.data;
				// Cloud devices use their serial as device id, matching saveAndLoginCloudDevice.
				deviceInfoBean.setDeviceId(deviceInfoBean.getSn());
				LocalDataModel.getInstance(mContext).upDateDeviceName(deviceInfoBean);
				String[] deviceInfo = { deviceInfoBean.getSn(),
						deviceInfoBean.getN2() };
				EventBusUtil.getInstance().post(
						new ViewMessage(VIEW_MESSAGE_MODIFTY_EQUIPMENT_NAME, deviceInfo));
				ToastUtil.shortShow(mContext, apiMessage.description);
				finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();// 隐藏对话框
		}
			break;

		case APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME: {
			KLog.i(debug, KLog.wrapKeyValue("apiMessage", apiMessage));
			if (apiMessage.success) {

				if (infoBean != null) {
					// The name typed in saveEditCloudDevice becomes infoBean's name before it is
					// stored.
					infoBean.setN2(equipmentName);
				}
				LocalDataModel.getInstance(mContext).upDateDeviceName(infoBean);
				KLog.i(debug, KLog.wrapKeyValue("infoBean", infoBean));
				EventBusUtil.getInstance().post(
						new ViewMessage(VIEW_MESSAGE_MODIFTY_EQUIPMENT_NAME, null));
				ToastUtil.shortShow(mContext, apiMessage.description);
				finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();// 隐藏对话框
		}
			break;

		}

	}

	/**
	 * 云账号设备登录设备
	 * 
	 * @param apiMessage
	 */

	@SuppressWarnings("unchecked")
	public void saveAndLoginCloudDevice(APIMessage apiMessage) {

		KLog.i(debug);
		// Only the first device in the reply is used; the list must not be empty.
		List<DeviceInfoBean> infoBeans = (List<DeviceInfoBean>) apiMessage.data;
		DeviceInfoBean infoBean = infoBeans.get(0);
		// A cloud device already stored for the account stops the add.
		boolean isCloudDeviceThere = LocalDataModel.getInstance(mContext)
				.isCloudDeviceThere(infoBean);

		if (isCloudDeviceThere) {
			ToastUtil.shortShow(mContext, R.string.err_code_equipment_registered);
			DialogUtil.dismissProgressDialog();// 隐藏对话框
		} else {
			ToastUtil.shortShow(mContext, R.string.add_e_successful);
			// Fills the account, stream and login-type fields the login and storage steps need.
			infoBean.setDeviceId(infoBean.getSn());
			infoBean.setCloudUserName(StringUtils.getUserName(mContext));
			infoBean.setCloudPassWord(StringUtils.getPassWordAfterMD5(mContext));
			infoBean.setLoginType(1); // 1 云设备
			infoBean.setRealPlayStream(realPlayStream);
			infoBean.setPlayBackStream(playBackStream);
			infoBean.setUid(StringUtils.getUserId(mContext));
			// Save closes the page at once; start-live stays open so the login events can start
			// playback.
			if (isSaving) { // 保存
				finish();
			}
			// Login runs after finish too, so the device is still logged in and stored.
			DialogUtil.showProgressDialog(mContext, null,
					getString(R.string.dialog_message_please_waiting));
			// 登录设备
			loginCloud(infoBean);
		}
	}

	/*
	 * 云账号登录
	 */
	public void loginCloud(DeviceInfoBean deviceInfoBean) {

		// The login return value is only logged.
		long loginCloudEx = DeviceManager.getInstance().loginDevice(
				deviceInfoBean, false, true, false);
		KLog.i(debug, KLog.wrapKeyValue("loginCloudEx", loginCloudEx));
		// saveDevices takes the account's whole cloud list, so the stored devices go with the new one.
		LocalDataModel model = LocalDataModel.getInstance(mContext);
		List<DeviceInfoBean> list = model.getCloudDevices(1, model.getUserId());
		list.add(deviceInfoBean);
		model.saveDevices(list, 1);
		EventBusUtil.getInstance().post(
				new ViewMessage(VIEW_MESSAGE_ADD_LOCAL_DEVICE, null));
		EventBusUtil.getInstance().post(
				new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
		EventBusUtil.getInstance().post(
				new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));

	}

	/**
	 * Opens the upgrade detail for this device with isNeedNVR true.
	 */
	void clickRelVersion() {
		// 有新版本
		Intent intent = new Intent();
		intent.putExtra("isNeedNVR", true);
		intent.putExtra("CloudUpgradeInfoBean", infoBean);
		openAct(intent,CloudUpgradeDetailAct.class,true);
	}

	/**
	 * Opens the per-channel upgrade list for this device with isNeedNVR false.
	 */
	void clickRelativeLayout_channels_version_info() {
		Intent intent = new Intent();
		intent.putExtra("isNeedNVR", false);
		intent.putExtra("DeviceInfoBean", infoBean);
		openAct(intent,CloudUpgradeListAct.class,true);
	}

	@Override
	public void setSubClassContext() {
		// Every use of mContext in this class reads the value set here.
		this.mContext = this;
	}

	@Override
	public void refreshUI() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void iniTheme() {
		// Loads the named theme drawables onto the header, back, save and start-live views.
		ThemeUtil.loadResourceToView(this, "shape_top_corner", mRelative1, 0);
		ThemeUtil.loadResourceToView(this, "back", mAaeBack, 0);
		ThemeUtil.loadResourceToView(this, "save", mAaeSave, 0);
		ThemeUtil.loadResourceToView(this, "gray_btn_selector", mAaeStartLive, 0);
	}
}
