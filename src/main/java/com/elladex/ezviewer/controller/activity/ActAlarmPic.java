/*
 * Displays an alarm event's pictures in a swipeable pager. onCreate reads the start index from the
 * intent extras and the picture list from CustomApplication.sAlarmPictureWrapperBeen. main binds
 * that list to the pager through AlarmPicVPAdapter. picIndex follows the selected page, so export
 * and share act on the picture on screen. In landscape, tapping a photo toggles the title bar,
 * bottom bar and date label, with hasGone recording which state is showing. The two static helpers
 * build the request URL and the local cache path that ActAlarmPicList gives each picture.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.AlarmPicVPAdapter;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.utils.ShareUtil;
import com.elladex.ezviewer.view.PicViewPage;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActAlarmPic extends FragActBase {
	View include_title_bar;
	TextView tv_title;
	PicViewPage alarmPicVP;
	View llBottomBar;
	TextView apPictureDate;

	/**
	 * Index of the page on screen. It starts from the "picIndex" extra, which Bundle.getInt reads
	 * as 0 when absent, and is replaced on every page selection.
	 */
	private int picIndex;
	private List<AlarmPictureWrapperBean> mAlarmPictureWrapperBeanList;
	private EvenListBean mEvenListBean;
	private AlarmPicVPAdapter mAlarmPicVPAdapter;
	/**
	 * True while the bars are hidden. Each of hideTitleAndBar and showTitleAndBar acts only from
	 * its own starting state, so calling either twice in a row changes nothing the second time.
	 */
	private boolean hasGone = false;

	@Override
	public void setSubClassContext() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		picIndex = bundle.getInt("picIndex");
		// A missing shared list becomes an empty one, so the adapter receives a list rather than
		// null.
		mAlarmPictureWrapperBeanList = CustomApplication.sAlarmPictureWrapperBeen;
		if (mAlarmPictureWrapperBeanList == null) {
			mAlarmPictureWrapperBeanList = new ArrayList<>();
		}
		mEvenListBean = (EvenListBean) bundle.getSerializable("getEvenListBean");
	}

	void export() {
		exportDialog();
	}

	public void exportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.file_export);
		builder.setCancelable(false);
		builder.setMessage(R.string.file_export_confirm);
		builder.setPositiveButton(R.string.file_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogUtil.showDefineProgressDialog(ActAlarmPic.this);
				exportPicOnBackground();
			}

		});
		builder.setNegativeButton(R.string.file_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});

		builder.show();
	}

	/**
	 * Copies the current page's local file into the album, named after the current time. It then
	 * closes the progress dialog opened by the confirm button and shows a success toast.
	 */
	void exportPicOnBackground() {
		FileUtil.exportPicToAlbum(ActAlarmPic.this, mAlarmPictureWrapperBeanList.get(picIndex).getLocalPicPath(),
				AbDateUtil.getFormatDateString(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMSSSS));
		DialogUtil.dismissProgressDialog();
		toast(R.string.file_export_success);
	}

	void toast(int tips) {
		ToastUtil.shortShow(this, tips);
	}

	/**
	 * Shares only the local file of the page on screen.
	 */
	void share() {
		ShareUtil.shareSingle(ActAlarmPic.this, null, mAlarmPictureWrapperBeanList.get(picIndex).getLocalPicPath());
	}

	void back() {
		finish();
	}

	@Override
	public void onEventMainThread(APIMessage content) {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void refreshUI() {

	}

	/**
	 * Shows the event's alert time rather than a per-picture time, so the label stays the same
	 * while paging.
	 */
	private void updateDate() {
		String date = AbDateUtil.getFormatDateString(mEvenListBean.getAlertTime(),
				AbDateUtil.dateFormatYYYYNMMYDDHHMMSS);
		apPictureDate.setText(date);
	}

	private void hideTitleAndBar() {
		if (!hasGone) {
			// Black backdrop while the bars are hidden; showTitleAndBar restores white.
			alarmPicVP.setBackgroundColor(Color.BLACK);
			include_title_bar.setVisibility(View.INVISIBLE);
			llBottomBar.setVisibility(View.INVISIBLE);
			apPictureDate.setVisibility(View.INVISIBLE);
			hasGone = !hasGone;
		}

	}

	private void showTitleAndBar() {
		if (hasGone) {
			alarmPicVP.setBackgroundColor(Color.WHITE);
			include_title_bar.setVisibility(View.VISIBLE);
			llBottomBar.setVisibility(View.VISIBLE);
			apPictureDate.setVisibility(View.VISIBLE);
			hasGone = !hasGone;
		}
	}

	void main() {
		tv_title.setText(R.string.alarm_pic);
		mAlarmPicVPAdapter = new AlarmPicVPAdapter(mAlarmPictureWrapperBeanList);
		alarmPicVP.setAdapter(mAlarmPicVPAdapter);
		// The start page is set before the listener is attached, so picIndex already holds it, and
		// onPageSelected keeps it in sync from then on.
		alarmPicVP.setCurrentItem(picIndex);
		updateDate();

		alarmPicVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				picIndex = arg0;
			}

		});
		// Width greater than height counts as landscape. Only then does the activity go full
		// screen and install the tap listener, so in portrait tapping a photo never hides the
		// bars.
		if (AbScreenUtil.getScreenWidth(CustomApplication.getInstance()) > AbScreenUtil.getScreenHeight(CustomApplication.getInstance())) {
			KLog.i(true, "land");
			// 全屏
			AbScreenUtil.setFullScreen(this);
			// 隐藏title和statusBar
			mAlarmPicVPAdapter.setOnPhotoViewClickListener(new AlarmPicVPAdapter.onPhotoViewClickListener() {

				@Override
				public void click() {
					onPagerClick();
				}
			});
		} else {
			KLog.i(true, "port");
		}
	}

	private void onPagerClick() {
		KLog.i(true);
		if (hasGone) {
			showTitleAndBar();
		} else {
			hideTitleAndBar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "isportrait" preference defaults to true, so portrait is locked unless the
		// preference is false. In that case the default orientation lets the screen rotate.
		if (SharedXmlUtil.getInstance(mContext).read("isportrait", true)) {
			KLog.i(true, "setting : lock port");
			AbScreenUtil.setPortrait(this);// 设置竖屏显示
		} else {
			KLog.i(true, "setting : unlock land");
			AbScreenUtil.setDefaultScreen(this);
		}
	}

	/**
	 * Appends the ID as an "&ID=" parameter. For example, url "x?a=1" with ID "7" gives
	 * "x?a=1&ID=7".
	 */
	public static String getLocalPicURL(String url, String ID) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		String hexStr = ID;
		sb.append("&ID=");
		sb.append(hexStr);
		return sb.toString();
	}

	/**
	 * Builds <alarm picture dir>/<date>/<MD5 of url>.jpg. The same URL and date always map to the
	 * same file, and each date gets its own folder.
	 */
	public static String getLocalPicPath(String url, String date) {
		StringBuilder sb = new StringBuilder();
		sb.append(StoragePaths.getAlarmPicDir());
		sb.append(File.separator);
		sb.append(date);
		sb.append(File.separator);
		sb.append(AbMd5.MD5(url));
		sb.append(".jpg");
		String picPath = sb.toString();
		KLog.eKV(true, "picPath", picPath);
		return picPath;
	}
}
