/*
 * Shows the temporary password passed in the "tempPasswordResultBean" string extra, with a back
 * button that closes the screen.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;

/**
 * 临时密码
 */
public class TempPasswordAct extends FragActBase {
	TextView textView_tempPassword;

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

	void main(){
		// Runs after the text view is bound. A missing or empty extra leaves the view's text
		// unchanged.
		String temp_password = getIntent().getStringExtra("tempPasswordResultBean");
		if(temp_password!=null&&!temp_password.isEmpty())
			textView_tempPassword.setText(temp_password);
	}
	
	void ahBack() {
		finish();
	}
	
	@Override
	public void onEventMainThread(APIMessage message) {}
	
	@Override
	public void iniTheme() {
		
	}

}
