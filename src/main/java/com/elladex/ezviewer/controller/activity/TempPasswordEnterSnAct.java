/*
 * Screen where the user enters a device serial number and picks a date to ask for a temporary
 * device password. The date shows as yyyy-MM-dd, starts at today, and can be changed through a
 * date dialog. btnCommit checks the serial, builds a TempPasswordRequestBean from stored login
 * data, the date and the serial, and sends it through HttpDataModel under a progress dialog that
 * closes by itself. API replies are ignored here.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.TempPasswordRequestBean;
import com.psv.mobile.phone.R;

import java.util.Calendar;

/**
 * 输入序列号，返回临时密码
 *
 */
public class TempPasswordEnterSnAct extends FragActBase implements AppConster {
	TextView textView_date;
	EditText editText_SN;
	
	void initViews(){
		// Calendar.MONTH is zero-based, which setTextView_date allows for by adding 1.
		Calendar mycal = Calendar.getInstance();
		setTextView_date(mycal.get(Calendar.YEAR), mycal.get(Calendar.MONTH), mycal.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}

	@Override
	public void refreshUI() {
		
	}

	@Override
	public void setSubClassContext() {

	}

	void aseBack() {
		finish();
	}
	
	void btnCommit() {
		try {
			String sn = editText_SN.getText().toString();
			// An empty entry shows reg_error. A non-empty entry that fails AbInputRules.isSN shows
			// the format message instead.
			if(sn.isEmpty()){
				ToastUtil.shortShow(mContext, R.string.reg_error);
				return ;
			}
			if(AbInputRules.isSN(sn)){
				String password = StringUtils.getPassWordAfterMD5(getApplicationContext());
				// User name stored under "name", or null if it was never stored.
				String userName = SharedXmlUtil.getInstance(getApplicationContext()).read("name", null);
				TempPasswordRequestBean request = new TempPasswordRequestBean();
				request.setT("Getdevpwd");
				request.setP(password);
				request.setU(userName);
				// Dashes are removed from the shown date, so yyyy-MM-dd is sent as yyyyMMdd.
				request.setDate(textView_date.getText().toString().replace("-", ""));
				request.setPc(sn);
				// The dialog is tied to the application context and closes by itself after 5000 ms
				// with a timeout message, since this screen handles no reply.
				DialogUtil.showProgressDialogAutoDismiss(CustomApplication.getInstance(), null, getString(R.string.dialog_message_please_waiting), R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT, 5000, new Handler());
				HttpDataModel model = HttpDataModel.getInstance(getApplicationContext());
				// If no model is returned, nothing is sent and only the auto-closing dialog is
				// seen.
				if(model!=null)
					model.findDeviceTempPassword(request);
			}else{
				ToastUtil.shortShow(mContext, R.string.temporary_password_enter_sn_format);
			}
		} catch (Exception e) {
			// Any exception is only printed, with no message to the user.
			e.printStackTrace();
		}
	}
	
	void relativeLayout_temp_password_date(){
		try {
			String[] temp_days = textView_date.getText().toString().split("-");
			// Reads the shown date back as numbers and lowers the month by 1 for the zero-based
			// dialog. A bad date string throws, which is caught below.
			DialogUtil.showDateDialog(this, Integer.valueOf(temp_days[0]),Integer.valueOf(temp_days[1])-1, Integer.valueOf(temp_days[2]), new DialogUtil.OnClickDateListener() {
				public void onClickDate(int year, int month, int day) {
					setTextView_date(year, month, day);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a zero-based month and a 1-based day. For example, month 2 and day 7 give "-03" and
	 * "-07", so the text becomes the year followed by "-03-07".
	 */
	private void setTextView_date(int year,int month,int day){
		String monthString;
		// Only months 0 to 8 need a leading zero after the +1, since month 9 becomes "10".
		if(month<9)
			monthString = "-0" + (month+1);
		else
			monthString = "-" + (month+1);
		String dayString;
		if(day<10)
			dayString = "-0" + day ;
		else
			dayString = "-" + day;
		textView_date.setText(year +monthString + dayString);
	}

	@Override
	public void onEventMainThread(APIMessage message) {}

	@Override
	public void iniTheme() {
		
	}

}
