/*
 * Takes a new numeric text password twice and, when both entries are non-empty and equal, stores
 * its MD5 hash in shared preferences, marks protection on with pass type 1, posts success
 * messages, sets the selection screen's static flag and closes. A subclass binds the views before
 * main runs.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

public class PassWordProtectionTextAct extends FragActBase {
	
	View mApptBack;
	View mAcalDetermine;
	
	void clickBack(){
		finish();
	}
	
	/**
	 * Both entries are trimmed first, so "1234 " and "1234" count as equal; an empty entry shows
	 * reg_error, a mismatch shows reg_error_twice, and neither case writes anything.
	 */
	void clickDetermine(){
		String pass=etPass.getText().toString().trim();
		String confirmPass=etConfirmPass.getText().toString().trim();
		if (StringUtils.isEmpty(pass)||StringUtils.isEmpty(confirmPass)) {
			ToastUtil.shortShow(mContext,R.string.reg_error);
		}else if(!pass.equals(confirmPass)){
			ToastUtil.shortShow(mContext, R.string.reg_error_twice);
		}else{
			// Only the hash goes to storage, never the entered text.
			String password=AbMd5.MD5(confirmPass);
			SharedXmlUtil.getInstance(mContext).write("saveTextPass",password);
			SharedXmlUtil.getInstance(mContext).write("isEncryption",true);
			SharedXmlUtil.getInstance(mContext).write("passType",1);// 文字密码
			// The text-specific message goes out first, then the general one.
			post(new ViewMessage(VIEW_MESSAGE_SET_TEXT_PASSWORD_SUCCESS, null));
			post(new ViewMessage(VIEW_MESSAGE_SET_PASSWORD_SUCCESS, null));
			PassWordProtectionSelectAct.isTextPass=true;
			ToastUtil.shortShow(this, R.string.password_success);
			finish();
		}
	}
	
	/**
	 * Bound by the subclass in onViewChanged; null until the layout is set.
	 */
	EditText etPass;
	EditText etConfirmPass;
	@Override
	public void setSubClassContext() {
	}

	void main() {
		initViews();
	}

	public void initViews(){
		// Numeric keyboard with masked characters for both entries.
		etPass.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		etConfirmPass.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}
	@Override
	public void refreshUI() {
	}

	@Override
	public void iniTheme() {
		ThemeUtil.loadResourceToView(this, "global_color", mRelative1, 0);
		ThemeUtil.loadResourceToView(this, "global_text_color", mTextView1, 0);
		ThemeUtil.loadResourceToView(this, "back", mApptBack, 0);
		ThemeUtil.loadResourceToView(this, "gray_btn_selector", mAcalDetermine, 0);
	}
	
	View mRelative1;
	View mTextView1;

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}
	@Override
	public void onEventMainThread(APIMessage msg) {
		
	}
}
