/*
 * Sends a Wi-Fi network name and password to a device as a byte packet through WiFiSender, with
 * start and stop controlled by one button. The button's label is the running state: the start
 * label means stopped, the stop label means sending. initViews fills in the current SSID and
 * restores a saved password for that SSID. Each successful start stores the name, password type
 * and password as a JSON list in shared preferences, keyed by name. Leaving the screen with back
 * asks for confirmation while sending, and onDestroy always stops the sender.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.db.bean.WiFiSettingWiFiInfo;
import com.elladex.ezviewer.utils.SharePreferencesUtils;
import com.elladex.ezviewer.utils.WiFiSender;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.psv.mobile.phone.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WiFiSettingAct extends Activity {

	/**
	 * 发送配置信息广播
	 */
	private WiFiSender mWiFiSender;
	private Handler mhandler;
	private List<WiFiSettingWiFiInfo> mWiFiSettingWiFiInfos;
	/**
	 * Loaded from R.array.wifiPWType. Indexes PW_TYPE_WPA and PW_TYPE_NONE select entries, and the
	 * displayed type text is compared to these entries to tell which type is chosen.
	 */
	private String[] mPWTyptStrings;
	/**
	 * Password and name saved when switching to no password, so switching back to WPA can restore
	 * the password while the name is unchanged.
	 */
	private String mTempPW , mTempName;
	private static final int PW_TYPE_WPA = 0;
	private static final int PW_TYPE_NONE = 1;
	private AlertDialog dialog;
	
	
	TextView  wfs_tv_wifi_pw;
	View wfs_ll_guide_stopped;
	View wfs_ll_guide_started;
	EditText wfs_et_wifi_name;
	Button wfs_bt_wifi_setting_start;
	View wfs_ll_pw;
	View wfs_ll_pw_type;
	TextView wfs_tv_wifi_chioce_pw_type;
	EditText wfs_et_wifi_pw;
	ImageView wfs_iv_wifi_name_delete;
	ImageView wfs_iv_wifi_pw_delete;
	ImageView wfs_tv_wifi_pw_visibiity;
	
	View ll_title_back;
	
	/**
	 * wifi 密码是否可见
	 */
	
	private boolean mIsPWVisible = false ;
	
	void backToForward() {
		if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.setting_wifi_stop))) {
			// 正在发送配置广播
			DialogUtil.showAskDialogNotitle(this, R.string.setting_wifi_stopWiFi_title, R.string.sure, R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {
				@Override
				public void onClickDialogBtn(int which) {
					// Only which == 1 (the confirm button) stops sending and closes the screen;
					// any other value leaves the dialog's effect at nothing.
					switch (which) {
					case 1:
						// 退出WiFi设置，停止发送配置广播
						setStoppedState();
						finish();
						break;
					}
				}
			}, false);
		} else {
			finish();
		}
	}
	
	void startWiFiSetting() {
		if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.setting_wifi_start))) {
			if (StringUtils.containUnASCII(wfs_et_wifi_name.getText().toString())) {
				ToastUtil.longShow(this, getString(R.string.wifi_setting_failed_for_name_CN));
			} else {
				setStartedState();
			}
		} else if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.setting_wifi_stop))) {
			setStoppedState();
		}
	}
	
	void choicePWType() {
		dialog = DialogUtil.showChoiceDialog(this, mPWTyptStrings, new DialogUtil.OnItemClickBtnListner() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case PW_TYPE_WPA:
					if(dialog !=null)dialog.dismiss();
					// Picking the type already shown does nothing, so the saved temporary name and
					// password are not overwritten.
					if(!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[PW_TYPE_WPA])){
						choiceWAPPW();
					}
					break;
				case PW_TYPE_NONE:
					if(dialog !=null)dialog.dismiss();
					if(!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[PW_TYPE_NONE])){
						choiceNonePW();
					}
					break;
				}
			}
		});
	}
	
	private void choiceWAPPW(){
		// The old password is restored only if the name matches the one saved by choiceNonePW. For
		// example, edit the name after choosing no password, and the field stays empty.
		if(wfs_et_wifi_name.getText().toString().equals(mTempName)){
			wfs_et_wifi_pw.setText(mTempPW);
		}
		wfs_tv_wifi_chioce_pw_type.setText(mPWTyptStrings[PW_TYPE_WPA]);
		wfs_ll_pw.setVisibility(View.VISIBLE);
		wfs_et_wifi_pw.setVisibility(View.VISIBLE);
		wfs_tv_wifi_pw_visibiity.setVisibility(View.VISIBLE);
		wfs_tv_wifi_pw.setEnabled(true);
		changeStartButtonEnable();
	}
	
	private void choiceNonePW(){
		mTempPW = wfs_et_wifi_pw.getText().toString();
		mTempName = wfs_et_wifi_name.getText().toString();
		wfs_tv_wifi_chioce_pw_type.setText(mPWTyptStrings[PW_TYPE_NONE]);
		wfs_tv_wifi_chioce_pw_type.setGravity(Gravity.RIGHT);
		wfs_et_wifi_pw.setText("");
		wfs_et_wifi_pw.setVisibility(View.INVISIBLE);
		wfs_tv_wifi_pw_visibiity.setVisibility(View.INVISIBLE);
		wfs_tv_wifi_pw.setEnabled(false);
	}
	
	void resetWiFiName(){
		wfs_et_wifi_name.setText("");
	}
	
	void changePWVisibiity(){
		if(mIsPWVisible){
			mIsPWVisible = false;
			wfs_tv_wifi_pw_visibiity.setImageResource(R.drawable.text_hide);
			wfs_et_wifi_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			mIsPWVisible = true;
			wfs_tv_wifi_pw_visibiity.setImageResource(R.drawable.text_show);
			wfs_et_wifi_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}
	
	void resetWiFiPW(){
		wfs_et_wifi_pw.setText("");
	}
	
	void pwGetFocus(){
		setPWDeleteIconVisibility();
	}
	
	void ssidGetFocus(){
		setNameDeleteIconVisibility();
	}
	
	void onPWChanged(){
		changeStartButtonEnable();
		setPWDeleteIconVisibility();
	}
	
	void onNameChanged(){
		changeStartButtonEnable();
		setNameDeleteIconVisibility();
	}
	
	/**
	 * 改变开始设置按钮可用性
	 */
	private void changeStartButtonEnable(){
		// An empty name always disables the button. For WPA the password needs at least 8
		// characters, so "1234567" disables and "12345678" enables. If the type text matches
		// neither entry, the button is left as it was.
		if(StringUtils.isEmpty(wfs_et_wifi_name.getText().toString())){
			wfs_bt_wifi_setting_start.setEnabled(false);
		}else{
			if(wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[PW_TYPE_WPA])){
				if(wfs_et_wifi_pw.getText().toString().length()<8){
					wfs_bt_wifi_setting_start.setEnabled(false);
				}else{
					wfs_bt_wifi_setting_start.setEnabled(true);
				}
			}else if(wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[PW_TYPE_NONE])){
				wfs_bt_wifi_setting_start.setEnabled(true);
			}
		}
	}

	void initViews(){
		mTempName = "";
		mTempPW = "";
		mPWTyptStrings = getResources().getStringArray(R.array.wifiPWType);
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		// A link speed of zero or less is taken as not connected, leaving the name empty.
		if(mWifiInfo.getLinkSpeed()<=0){
			wfs_et_wifi_name.setText("");
		}else{
			// Drops the first and last characters of the SSID. For example, "\"Home\"" becomes
			// "Home".
			wfs_et_wifi_name.setText(mWifiInfo.getSSID().substring(1,mWifiInfo.getSSID().length()-1));//纠正wifi名称前后的引号
		}
		mWiFiSender = new WiFiSender();
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		mWiFiSender.setHandler(mhandler);
		// Sets up the stopped UI and calls stop on the new sender, so the screen starts in the
		// stopped state.
		setStoppedState();
		mWiFiSettingWiFiInfos = loadWIFiInfo();
		int matchPosition = matchWiFiInfoinList(mWiFiSettingWiFiInfos,wfs_et_wifi_name.getText().toString());
		if(matchPosition!=-1){//列表中有相同名称的wifi
			// Only a saved WPA entry fills the password; a saved no-password entry leaves the
			// field as it is.
			if(mWiFiSettingWiFiInfos.get(matchPosition).getPassWordType() == PW_TYPE_WPA){
				wfs_et_wifi_pw.setText(mWiFiSettingWiFiInfos.get(matchPosition).getPassWord());
			}else if(mWiFiSettingWiFiInfos.get(matchPosition).getPassWordType() == PW_TYPE_NONE){
			}
		}
		changeStartButtonEnable();
		wfs_et_wifi_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private byte[] getConfigBytes(String SSID, String psd) {
		int len;
		byte[] ssid_bytes = SSID.getBytes();
		byte[] pwd_bytes = psd.getBytes();
		// Layout: byte 1, byte 3, SSID length, SSID bytes, password length, password bytes,
		// trailing 0. For example, SSID "ab" with password "12345678" gives 5+2+8 = 15 bytes:
		// length 2 at index 2, SSID at 3–4, length 8 at 5, password at 6–13, and 0 at 14. Text
		// uses the platform default charset, and each length cast to byte keeps only its low 8
		// bits.
		len = 5 + ssid_bytes.length + pwd_bytes.length;
		byte[] config = new byte[len];
		config[0] = (byte) 1;
		config[1] = (byte) 3;
		config[2] = (byte) ssid_bytes.length;
		System.arraycopy(ssid_bytes, 0, config, 3, ssid_bytes.length);
		config[3 + ssid_bytes.length] = (byte) pwd_bytes.length;
		System.arraycopy(pwd_bytes, 0, config, 4 + ssid_bytes.length, pwd_bytes.length);
		config[config.length - 1] = (byte) 0;
		return config;
	}

	private void setStoppedState() {
		setInputEnable(true); 
		wfs_ll_guide_started.setVisibility(View.INVISIBLE);
		wfs_ll_guide_stopped.setVisibility(View.VISIBLE);
		wfs_bt_wifi_setting_start.setText(getString(R.string.setting_wifi_start));
		// Stop is called even when nothing is being sent, as during initViews and onDestroy.
		mWiFiSender.stop();
	}
	
	private void setInputEnable(boolean isEnable){
		wfs_et_wifi_name.setEnabled(isEnable);
		wfs_et_wifi_pw.setEnabled(isEnable);
		wfs_iv_wifi_pw_delete.setEnabled(isEnable);
		wfs_iv_wifi_name_delete.setEnabled(isEnable);
		wfs_ll_pw_type.setEnabled(isEnable);
		wfs_tv_wifi_chioce_pw_type.setEnabled(isEnable);
		// Refreshes the delete icons afterwards, because their visibility depends on the fields
		// being enabled.
		setNameDeleteIconVisibility();
		setPWDeleteIconVisibility();
	}

	private void setStartedState() {
		try {
			// Sending comes first inside the try, so if building or sending throws, the UI stays
			// stopped and nothing is saved.
			mWiFiSender.send(getConfigBytes(wfs_et_wifi_name.getText().toString(), wfs_et_wifi_pw.getText().toString()));
			setInputEnable(false);
			wfs_ll_guide_started.setVisibility(View.VISIBLE);
			wfs_ll_guide_stopped.setVisibility(View.INVISIBLE);
			wfs_bt_wifi_setting_start.setText(getString(R.string.setting_wifi_stop));
			WiFiSettingWiFiInfo settingWiFiInfo = new WiFiSettingWiFiInfo();
			settingWiFiInfo.setName(wfs_et_wifi_name.getText().toString());
			if(wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[PW_TYPE_WPA])){
				settingWiFiInfo.setPassWordType(PW_TYPE_WPA);
				settingWiFiInfo.setPassWord(wfs_et_wifi_pw.getText().toString());
			}else if(wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[PW_TYPE_NONE])){
				settingWiFiInfo.setPassWordType(PW_TYPE_NONE);
				// In the no-password case the field was cleared by choiceNonePW, so the saved
				// password is normally empty.
				settingWiFiInfo.setPassWord(wfs_et_wifi_pw.getText().toString());
			}
			int matchPosition = matchWiFiInfoinList(mWiFiSettingWiFiInfos, settingWiFiInfo.getName());
			// Replacing an entry that has the same name keeps at most one stored entry per name.
			if(matchPosition!=-1){
				mWiFiSettingWiFiInfos.set(matchPosition, settingWiFiInfo);
			}else{
				mWiFiSettingWiFiInfos.add(settingWiFiInfo);
			}
			saveWIFiInfo(mWiFiSettingWiFiInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置姓名删除按钮的可见性
	 */
	private void setNameDeleteIconVisibility(){
		// The delete icon shows only for a non-empty, focused, enabled field. Focusing the name
		// also hides the password's icon, so at most one delete icon is visible.
		if((!wfs_et_wifi_name.getText().toString().equals("")) && wfs_et_wifi_name.isFocused() && wfs_et_wifi_name.isEnabled()){
			wfs_iv_wifi_name_delete.setVisibility(View.VISIBLE);
		} else {
			wfs_iv_wifi_name_delete.setVisibility(View.GONE);
		}
		if(wfs_et_wifi_name.isFocused()){
			wfs_iv_wifi_pw_delete.setVisibility(View.GONE);
		}
	}
	
	private void setPWDeleteIconVisibility(){
		if((!wfs_et_wifi_pw.getText().toString().equals("")) && wfs_et_wifi_pw.isFocused() && wfs_et_wifi_pw.isEnabled()){
			wfs_iv_wifi_pw_delete.setVisibility(View.VISIBLE);
		} else {
			wfs_iv_wifi_pw_delete.setVisibility(View.GONE);
		}
		if(wfs_et_wifi_pw.isFocused()){
			wfs_iv_wifi_name_delete.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 匹配当前wifi名称在列表中是否存在
	 * @return 匹配项的位置，不存在时为-1
	 */
	private int matchWiFiInfoinList(List<WiFiSettingWiFiInfo> WiFiSettingWiFiInfos , String name){
		// Returns the first entry whose name equals the given name, compared exactly and
		// case-sensitively.
		for(int i=0;i<WiFiSettingWiFiInfos.size();i++){
			if(WiFiSettingWiFiInfos.get(i).getName().equals(name)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 加载WiFi信息，存在SharePreferences中
	 * @return
	 * 
	 */
	private List<WiFiSettingWiFiInfo> loadWIFiInfo(){
		Gson gson = new Gson();
		String str = new SharePreferencesUtils(this).getSettingsFromSp("WiFiSettingInfo");
		List<WiFiSettingWiFiInfo> list = new ArrayList<WiFiSettingWiFiInfo>();
		// An empty stored string means nothing was saved yet and gives an empty mutable list.
		// Otherwise Gson rebuilds the list using a TypeToken, so the element type is kept.
		if(str.equals("")){
			return new ArrayList<WiFiSettingWiFiInfo>();
		}else{
			Type type = new TypeToken<List<WiFiSettingWiFiInfo>>(){}.getType();
			list = gson.fromJson(str, type);
		}
		return list;
	}
	
	/**
	 * 保存wifi信息，不重复
	 * @param list
	 */
	private void saveWIFiInfo(List<WiFiSettingWiFiInfo> list){
		Gson gson = new Gson();
		String str = gson.toJson(list);
		// The whole list is written again as one JSON string under the same key as loadWIFiInfo
		// uses.
		new SharePreferencesUtils(this).setSettingsToSP("WiFiSettingInfo", str);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		setStoppedState();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and sent to backToForward, so while sending the screen
		// closes only after confirmation. Repeated key events fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			backToForward();
			return true ;
		}
		return super.onKeyDown(keyCode, event);
	}

}
