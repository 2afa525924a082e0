/*
 * Backs the user-experience settings screen, which handles three things: crash reporting through
 * Bugly's CrashReport, stored under the "userExp" preference; local logcat capture, stored under
 * "LocalLogMode"; and mailing recent log files. The view fields are filled in by the subclass's
 * onViewChanged, which then calls main(), so initViews always sees bound views. sendLog gathers up
 * to five log paths on the UI thread, then zips and mails them on a worker thread. SendLogListener
 * reports the result back on the UI thread. On failure or timeout it falls back to the system mail
 * app with the same zip.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.log.SendEmailUtil;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LogcatHelper;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.ZipUtils;
import com.elladex.ezviewer.model.db.bean.LogFileBean;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.utils.ShareUtil;
import com.psv.mobile.phone.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.util.List;

import javax.mail.MessagingException;

public class UserExperienceAct extends FragActBase {
	/**
	 * Passed to the KLog.i calls on the log-sending path; the Bugly toggles log with false
	 * instead.
	 */
	private static final boolean debug = true;
	
	/**
	 * Null until the subclass's onViewChanged binds them from the layout.
	 */
	TextView tvLogSend;
	CheckBox cbLogMode;
	CheckBox ueCheckBox;
	
	@Override
	public void iniTheme() {

	}

    @Override
	public void refreshUI() {

	}

    @Override
	public void onEventMainThread(APIMessage msgPack) {

	}

    @Override
	public void setSubClassContext() {

	}
    
	void clickBack() {
		finish();
	}
	
	/**
	 * The checkbox has already toggled when the click arrives, so isChecked() is the user's new
	 * choice.
	 */
	void clickUserExp(){
		if(ueCheckBox.isChecked()){
			 SharedXmlUtil.getInstance(WelcomeAct.getContext()).write("userExp", true);
			 ueCheckBox.setChecked(true);
			 KLog.i(false, "Bugly: enable Bugly");
			 CrashReport.enableBugly(true);
			 // 当前用户是否开启用户体验改进活动
			 String userName = StringUtils.getUserName(this);
		        // setUserId is skipped when no user name is available.
		        if(null != userName){
		            CrashReport.setUserId(userName);
		        }
		}else{
			 SharedXmlUtil.getInstance(WelcomeAct.getContext()).write("userExp", false);
			 ueCheckBox.setChecked(false);
			 KLog.i(false, "Bugly: disable Bugly");
			 CrashReport.enableBugly(false);
		}
	}
	
	void main() {
		initViews();
	}

    private void initViews() {
    	// Defaulting to true means crash reporting stays on until the user unticks it.
    	boolean userExp = SharedXmlUtil.getInstance(WelcomeAct.getContext()).read(
				"userExp", true);
    	if(userExp)
    		ueCheckBox.setChecked(true);
    	else
    		ueCheckBox.setChecked(false);
    	
		// Defaults to false, so the send button stays hidden until capture has been switched on.
		boolean localLogMode = SharedXmlUtil.getInstance(this).read("LocalLogMode", false);
		cbLogMode.setChecked(localLogMode);
		if (localLogMode) {
			tvLogSend.setVisibility(View.VISIBLE);
		} else {
			tvLogSend.setVisibility(View.GONE);
		}
	}

    @Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
	}
    
    
	/**
	 * Writes the new state, then reads it back, so the checkbox, the send button and the
	 * LogcatHelper state all follow the stored value.
	 */
	void switchLogMode(CompoundButton buttonView, boolean isChecked) {
		SharedXmlUtil.getInstance(this).write("LocalLogMode", isChecked);
		boolean localLogMode = SharedXmlUtil.getInstance(this).read("LocalLogMode", false);
		// Setting the same checked state again does not re-fire this listener, because
		// CompoundButton only notifies when the state changes.
		buttonView.setChecked(localLogMode);
		if (!localLogMode) {
			tvLogSend.setVisibility(View.GONE);
			LogcatHelper.getInstance().stop();
		} else {
			LogcatHelper.getInstance().start();
			tvLogSend.setVisibility(View.VISIBLE);
		}
	}
    
	void sendLog() {
		KLog.i(debug);
		ToastUtil.longShow(UserExperienceAct.this, getString(R.string.log_sending));
		// Caps the attachment at the five most recent log files.
		List<LogFileBean> list = LogcatHelper.getInstance().getRecentLog(5);
		final String[] files;
		if(ListUtils.isListEmpty(list)){
			// A null array tells the worker thread there is nothing to send, and it shows the
			// no-file toast.
			files = null;
		}else{
			files = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				files[i] = list.get(i).getFilePath();
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				KLog.i(debug);
				String dir = null;
				// The zip directory is only looked up when external storage is mounted. A null
				// directory from StoragePaths ends the send with a toast.
				if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
					dir = StoragePaths.getLogZipDir();
					if(dir == null){
						KLog.i(debug);
						// run() executes on the worker thread, so the toast is posted through a
						// view to run on the main thread.
						tvLogSend.post(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.longShow(mContext, getString(R.string.log_send_no_file));
							}
						});
						return;
					}
				}
				// For example, a directory "/sdcard/logs" and a file name "log_a" give
				// "/sdcard/logs/log_a.zip".
				final String zipPath = dir + File.separator + LogcatHelper.getFileName() + ".zip";
				// The listener keeps the zip path so that a failure or timeout can retry through
				// the system mail app.
				SendLogListener listener = new SendLogListener(zipPath);
				if(files != null){
					ZipUtils zipUtil = new ZipUtils(files, zipPath);
					zipUtil.zip();
					try {
						new SendEmailUtil().sendClientLog(UserExperienceAct.this, zipPath, listener);
					} catch (MessagingException e) {
						// A synchronous MessagingException takes the same path as a reported
						// failure: toast, then mail-app fallback.
						listener.failSend();
						e.printStackTrace();
					}
				}else{
					KLog.i(debug);
					tvLogSend.post(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.longShow(mContext, getString(R.string.log_send_no_file));
						}
					});
					return;
				}
			}
		}).start();
	}

	// Fallback: hands the zipped log to the system mail app.
	private void sendLogZipUseSystemMail(String zipPath) {
		if(zipPath == null){
			ToastUtil.longShow(mContext, getString(R.string.log_send_no_file));
		}else{
			File file = new File(zipPath);
			// Only an existing regular file is attached; anything else shows the no-file toast.
			if(file.exists() && file.isFile()){
				 String[] attachments = new String[] {zipPath};
				 // The title and body come from SendEmailUtil, so the fallback mail matches the
				 // direct send.
				 ShareUtil.getInstance(UserExperienceAct.this).snedLogByEmail(
						 SendEmailUtil.buildTitle(mContext),						 
						 SendEmailUtil.buildContent(mContext),
						 new String[]{"logs@mail.example"},  				
						 attachments, 
						 getString(R.string.log_send));				
			}else{
				ToastUtil.longShow(mContext, getString(R.string.log_send_no_file));
			}
		} 
	}
	
	/**
	 * failSend is also called from the worker thread's catch block, so each callback posts its UI
	 * work through tvLogSend.
	 */
	private class SendLogListener implements SendEmailUtil.MailListener{

		/**
		 * The zip path handed to sendLogZipUseSystemMail when sending fails or times out.
		 */
		String filePath = null;
		
		SendLogListener(String path){
			filePath = path;
		}
		@Override
		public void startSend() {
			KLog.i(debug);
		}

		@Override
		public void succeedSend() {
			KLog.i(debug);
			tvLogSend.post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.longShow(mContext, getString(R.string.log_send_succeed));
				}
			});
		}

		@Override
		public void failSend() {
			KLog.i(debug);
			tvLogSend.post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.longShow(mContext, getString(R.string.log_send_failed));
					sendLogZipUseSystemMail(filePath);
				}
			});
		}

		@Override
		public void timeOut() {
			KLog.i(debug);
			tvLogSend.post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.longShow(mContext, getString(R.string.log_send_time_out));
					
					// A timeout uses the same mail-app fallback as a failure.
					sendLogZipUseSystemMail(filePath);
				}
			});
		}
		
	}
}
