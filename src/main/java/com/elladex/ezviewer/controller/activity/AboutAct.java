package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.UpdateBean;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.softupdate.utils.AbUpdateAppUtil;
import com.elladex.softupdate.utils.UpdateVersionAlertDialog;
import com.elladex.softupdate.utils.VersionInfo;
import com.psv.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AboutAct extends FragActBase {
    private static final boolean debug = true;

   
	/**
	 * View fields are filled from the layout when the views are bound, which happens before main()
	 * runs; until then they are null.
	 */
	ImageView ivIcon;

	View mRelative1;
	
	TextView tvCopyright;

	TextView tvCheckingResult;
	
   	View mAhBack;

	TextView tvCode;

	RelativeLayout layoutCheckVersion;
	
	View mTextView1;

	/**
	 * Counts taps on the icon and goes back to zero on the fifth tap.
	 */
	private int clickCount = 0;

	@Override
	public void setSubClassContext() {
		// mContext is used below for the HTTP model, shared preferences and toasts, so it must
		// point at this activity.
		mContext = this;
	}

    void clickUserExp() {
        openAct(UserExperienceAct.class,true);
    }
	void clickBack() {
		// Clearing the flag here undoes main(), which sets it to true on entry.
		MainAct.isInAboutAct = false;
		this.finish();
	}

	void clickIcon() {
		clickCount++;
		// Example: taps one to four only count, tap five resets the count to 0 and shows the
		// toast, and tap ten shows it again.
		if (clickCount == 5) {
			clickCount = 0;
			String osversion = "";
           try {
				// The build time is the modification time stored on the classes.dex entry inside
				// the installed APK at sourceDir; on any exception osversion stays empty and the
				// toast still shows.
				ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
				ZipFile zf = new ZipFile(ai.sourceDir);
				ZipEntry ze = zf.getEntry("classes.dex");
				long time = ze.getTime();
				osversion = SimpleDateFormat.getInstance().format(new Date(time));
				zf.close();
			}catch (Exception e){
				e.printStackTrace();
		   }
			boolean LocalLogMode=SharedXmlUtil.getInstance(this).read("LocalLogMode",false);
			 String JPushRegistrationID= JPushInterface.getRegistrationID(CustomApplication.getInstance());
			 // A stored "registrationId" preference, when present, replaces the ID that JPush
			 // reports.
			 JPushRegistrationID= SharedXmlUtil.getInstance(mContext).read("registrationId",JPushRegistrationID);
			boolean JPushConnectionState=JPushInterface.getConnectionState(CustomApplication.getInstance());
			ToastUtil.longShow(mContext, "Build Time: " + osversion + "\r\n" + CustomApplication.getInstance().mCurrentSetting.toString() + "\r\n" + "LocalLogMode:" + LocalLogMode + "\r\nJPushRegistrationID:" + JPushRegistrationID + "\r\n" + "JPushConnectionState:" + JPushConnectionState);
		}
		return;
	}

	// 检测新版本
	void clickCheck() {
		// The connection check only decides whether a request is sent; the result comes back later
		// in onEventMainThread.
		boolean has_net = NetUtil.isConnect(this);

		if (debug)
			KLog.i(debug, KLog.wrapKeyValue("net", has_net));
		if (!has_net) {
			ToastUtil.longShow(this, R.string.net_none);
		} else {
			HttpDataModel.getInstance(mContext).checkUpdateVersion();
		}
	}

	void main() {
		MainAct.isInAboutAct = true;
		initViews();
           // With updates enabled, the check starts on entry, so the dialog can appear without a
           // tap; otherwise the check row is hidden.
           if (CustomApplication.getInstance().mCurrentSetting.isNeedUpdate) {
				HttpDataModel.getInstance(mContext).checkUpdateVersion();
			} else {
				layoutCheckVersion.setVisibility(View.GONE);
			}
          
	}

	private void initViews() {
		try {
			String versionName = getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
			// When isNeedBuildTime is set, the next line replaces this text with the version name
			// plus setBuildTime from the current setting.
			tvCode.setText(versionName + "(Build20170726)");
			if (CustomApplication.getInstance().mCurrentSetting.isNeedBuildTime)
			tvCode.setText(versionName+"(Build"+CustomApplication.getInstance().mCurrentSetting.setBuildTime+")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			Drawable myIcon = getPackageManager().getApplicationIcon(
					mContext.getPackageName());
			ivIcon.setBackgroundDrawable(myIcon);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		String tCopyright= CustomApplication.getInstance().mCurrentSetting.copyrightText;
		if (!tCopyright.isEmpty())
		tvCopyright.setText(tCopyright.replace("|", "\n"));

		// This runs after the click listeners are attached, so setClickable(false) here stays in
		// effect. Only "checkVersionSuccess" or an unrecognised value leaves the row clickable;
		// null, meaning no stored result, and "checkVersionFail" disable it.
		String isCheckingVersion = SharedXmlUtil.getInstance(
				mContext).read("checkingVersion", null);

		if (isCheckingVersion == null) {

			layoutCheckVersion.setClickable(false);
		} else if (isCheckingVersion.equalsIgnoreCase("checkVersionSuccess")) {
			/**
			 * 检查版本成功
			 * */
			tvCheckingResult.setText(R.string.find_new_version);

		} else if (isCheckingVersion.equalsIgnoreCase("checkVersionFail")) {
			/**
			 * 检查版本失败，没有版本需要升级
			 */
			tvCheckingResult.setText(R.string.no_new_version);
			layoutCheckVersion.setClickable(false);
		}
	}

	@Override
	public void refreshUI() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * 接口调用结果
	 */
	private String content;
	private String apkName;
	
	/**
	 * 网络数据返回
	 */
	@Override
	public void onEventMainThread(APIMessage msg) {
		// Only APIEVENT_CHECK_VERSION is handled; a failed reply or null data shows nothing.
		switch (msg.event) {
		case APIEVENT_CHECK_VERSION:

			if (msg.success) {
				if (null != msg.data) {
					UpdateBean update = (UpdateBean) msg.data;
					
					String language;
					language = LanguageEnvUtils.getLanguage(this);
					// Only "zh" gets the Chinese notes; any other language, such as "fr", gets the
					// English ones.
					if (language.equals("zh")) {
						content = update.getContentZh();
					} else {
						content = update.getContentEn();
					}

					apkName = update.getApkName();
					startGetUpdateVersion(update);
				}
			}
			break;
        }
	}
	/**
	 * 是否升级
	 */
	private UpdateVersionAlertDialog mAlert;

	void startGetUpdateVersion(UpdateBean updateBean) {
		// The download URL is HttpUrl.download_Url followed directly by the APK name.
		VersionInfo vi = new VersionInfo(updateBean.getVerCode(),
				HttpUrl.download_Url + updateBean.getApkName(), content);
		// 判断是否需要更新
		if (vi.canUpdate(this)) {
			// When canUpdate returns false for this installed app, no dialog is created or shown.
			if (mAlert == null) {
				mAlert = new UpdateVersionAlertDialog(this,
						new UpdateVersionAlertDialog.OnUpdateVersionAlertListenner() {
							@Override
							public void onUpdateVersionClickButton(
									VersionInfo versionInfo, int which) {
								// Only which == 1 starts the download; any other button value does
								// nothing.
								if (which == 1) {
									if (versionInfo != null) {
										Handler handler = new Handler();
										AbUpdateAppUtil.updateApp(AboutAct.this,
												handler, versionInfo.getFileUrl());
									}
								}
							}
						}, vi);
			}
			// This guard keeps a second check result from calling show() on a dialog that is
			// already visible.
			if (!mAlert.isShowing()) {
				mAlert.show();
			}
		}
	}

	@Override
	public void iniTheme() {
		// Theme resources are applied by name to the title bar, the title text and the back
		// button.
		ThemeUtil.loadResourceToView(this, "title_backgroung_color", mRelative1, 0);
		ThemeUtil.loadResourceToView(this, "white", mTextView1, 0);
		ThemeUtil.loadResourceToView(this, "back", mAhBack, 0);
	}
}
