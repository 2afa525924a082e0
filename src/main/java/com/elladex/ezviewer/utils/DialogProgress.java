/*
 * Wraps a ProgressDialog that shows a loading message; show builds a new dialog on each call and
 * close dismisses the latest one, so show must be called first.
 */
package com.elladex.ezviewer.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示 进度dialog
 */
public class DialogProgress {

	Context context;
	
	ProgressDialog mdialog;
	
	public DialogProgress(){
		
	}
	
	public DialogProgress(Context context){
		this.context=context;
	}
	
	public void show(){
		mdialog = new ProgressDialog(context);
		mdialog.setTitle(null);
		mdialog.setMessage("正在加载....");
		mdialog.show();
	}
	
	public void close(){
		mdialog.dismiss();
	}
}
