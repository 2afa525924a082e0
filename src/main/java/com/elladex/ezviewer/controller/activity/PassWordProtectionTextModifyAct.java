/*
 * Changes the stored text password. The saved hash is read when the views are set up; on confirm
 * the trimmed old entry is hashed and compared with it. A wrong old password shows
 * password_not_correct, and a right one with matching new and confirmation entries overwrites the
 * hash and closes the screen.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

public class PassWordProtectionTextModifyAct extends FragActBase {

	View mApptBack;
	View mAcalDetermine;
	/**
	 * Saved hash, loaded in initViews.
	 */
	private String pass;
	
	void clickBack(){
		finish();
	}
	
	void clickDetermine(){
		String oldPass=etOldPass.getText().toString().trim();
		String newPass=etNewPass.getText().toString().trim();
		String confPass=etConfirmPass.getText().toString().trim();
		// Hashes are compared, not text: with MD5("1234") saved, an old entry of " 1234 " matches
		// after trimming.
		if (pass.equals(AbMd5.MD5(oldPass))) {
			// When the new and confirmation entries differ, the screen stays open and nothing is
			// written.
			if (confPass.equals(newPass)) {
				SharedXmlUtil.getInstance(mContext).write("saveTextPass",AbMd5.MD5(newPass));
				finish();
			}
		}else{
			ToastUtil.shortShow(mContext,R.string.password_not_correct);
		}
	}

	EditText etOldPass;
	EditText etNewPass;
	EditText etConfirmPass;
	@Override
	public void setSubClassContext() {
	}

	void main() {
		initViews();
	}

	public void initViews(){
		// Plain numeric input, without the password masking used on the set-password screen.
		etOldPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		etNewPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		etConfirmPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Read once here, so a hash written elsewhere while this screen is open is not seen.
		pass=SharedXmlUtil.getInstance(mContext).read("saveTextPass", null);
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
