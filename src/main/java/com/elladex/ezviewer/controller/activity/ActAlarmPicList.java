/*
 * Shows an alarm event's pictures in a grid, with an edit mode for sharing or exporting several at
 * once. onCreate reads the login info, device bean and event bean from the intent, and the raw
 * picture list from CustomApplication.sAlarmPictureBeen. main shows a progress dialog, then
 * initData wraps each picture with an unchecked flag and a local cache path before setAdapter
 * binds the grid. The checked flags on the wrapper beans are the selection state that share,
 * export, select-all and edit mode all read and write. The edit checkbox shows or hides the bottom
 * bar holding those actions.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.AlarmPicAdapter;
import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.utils.ShareUtil;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ActAlarmPicList extends FragActBase {
	/**
	 * Created by setAdapter. Every handler that changes checked flags calls notifyDataSetChanged
	 * on it afterwards.
	 */
	AlarmPicAdapter alarmPicAdapter;

	GridView gvAlarmPic;
	ImageButton ibExport;
	ImageButton ibAllSelect;

	CheckBox cbEdit;
	LinearLayout llPicsBottomBar;
	ImageButton ibShare;
	View apPictureBack;

	/**
	 * Collects the checked pictures' paths in list order into one array for a single multi-file
	 * share. With nothing checked, only a toast appears.
	 */
	void sharePic() {
		if (isPicChecked()) {
			List<String> pathList = new ArrayList<String>();
			for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
				if (alarmPictureWrapperBean.isChecked()) {
					pathList.add(alarmPictureWrapperBean.getLocalPicPath());
				}
			}
			String[] filePathArray = new String[pathList.size()];
			filePathArray = pathList.toArray(filePathArray);
			ShareUtil.shareMutiple(mContext, null, filePathArray);
		} else {
			ToastUtil.longShow(ActAlarmPicList.this, R.string.event_list_check);
		}
	}

	/**
	 * The confirmation dialog opens only when at least one picture is checked.
	 */
	void exportPic() {
		if (isPicChecked()) {
			exportDialog();
		} else {
			ToastUtil.longShow(ActAlarmPicList.this, R.string.event_list_check);
		}
	}

	void back() {
		finish();
	}

	/**
	 * Toggles between all checked and none checked. An empty list counts as all checked, so the
	 * clearing branch runs and changes nothing.
	 */
	void switchSelect() {
		if (isAllPicChecked()) {
			for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
				alarmPictureWrapperBean.setChecked(false);
			}
		} else {
			for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
				alarmPictureWrapperBean.setChecked(true);
			}
		}
		alarmPicAdapter.notifyDataSetChanged();
	}

	/**
	 * Entering edit mode clears earlier selections so each session starts with nothing checked.
	 * Leaving edit mode only hides the bar and keeps the flags.
	 */
	void switchEditMode(CompoundButton compoundButton, boolean ischecked) {
		if (ischecked) {
			cancelAllSelected();
			setEditMode();
			alarmPicAdapter.notifyDataSetChanged();
		} else {
			setReadMode();
			alarmPicAdapter.notifyDataSetChanged();
		}
	}

	private void setEditMode() {
		llPicsBottomBar.setVisibility(View.VISIBLE);
	}

	private void setReadMode() {
		llPicsBottomBar.setVisibility(View.GONE);
	}

	/**
	 * Starts true and ANDs in each flag, so a single unchecked picture makes the result false.
	 */
	private boolean isAllPicChecked() {
		boolean isAllPicChecked = true;
		for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
			isAllPicChecked = isAllPicChecked && alarmPictureWrapperBean.isChecked();
		}
		return isAllPicChecked;
	}

	/**
	 * Returns on the first checked picture, and false for an empty list.
	 */
	public boolean isPicChecked() {
		for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
			if (alarmPictureWrapperBean.isChecked()) {
				return true;
			}
		}
		return false;
	}

	public void cancelAllSelected() {
		for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
			if (alarmPictureWrapperBean.isChecked()) {
				alarmPictureWrapperBean.setChecked(false);
			}
		}
	}

	/**
	 * Read from the "loginInfo" extra and passed unchanged to AlarmPicAdapter.
	 */
	public int loginInfo;
	DeviceInfoBean mDeviceInfoBean;
	EvenListBean mEvenListBean;

	List<AlarmPictureBean> alarmPictureBeans;
	/**
	 * Built by initData. The selection, share and export methods all iterate over it.
	 */
	List<AlarmPictureWrapperBean> alarmPictureWrapperBeanList;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		loginInfo = bundle.getInt("loginInfo");
		// A missing shared list becomes empty, so initData then builds an empty grid.
		alarmPictureBeans = CustomApplication.sAlarmPictureBeen;
		if (alarmPictureBeans == null) {
			alarmPictureBeans = new ArrayList<>();
		}
		mDeviceInfoBean = (DeviceInfoBean) bundle.getSerializable("getDeviceInfoBean");
		mEvenListBean = (EvenListBean) bundle.getSerializable("getEvenListBean");

	}

	@Override
	public void onEventMainThread(APIMessage content) {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void refreshUI() {

	}

	/**
	 * Exports every checked picture in list order, each named with a timestamp taken at its own
	 * export call. The progress dialog is closed once and the success toast is shown once, after
	 * the loop.
	 */
	void exportPicOnBackground() {
		for (AlarmPictureWrapperBean alarmPictureWrapperBean : alarmPictureWrapperBeanList) {
			if (alarmPictureWrapperBean.isChecked()) {
				FileUtil.exportPicToAlbum(ActAlarmPicList.this, alarmPictureWrapperBean.getLocalPicPath(),
						AbDateUtil.getFormatDateString(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMSSSS));
			}
		}
		DialogUtil.dismissProgressDialog();
		toast(R.string.file_export_success);
	}

	void toast(int tips) {
		ToastUtil.shortShow(this, tips);
	}

	public void exportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.file_export);
		builder.setCancelable(false);
		builder.setMessage(R.string.file_export_confirm);
		builder.setPositiveButton(R.string.file_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This progress dialog stays up until exportPicOnBackground finishes and dismisses
				// it.
				DialogUtil.showDefineProgressDialog(ActAlarmPicList.this);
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
	 * Each picture's URL gets its ID appended. Its cache folder is the event's alert date in
	 * dateFormatYMD, so all pictures of one event share a folder. Every wrapper starts unchecked.
	 */
	void initData() {
		alarmPictureWrapperBeanList = new ArrayList<>();
		for (AlarmPictureBean alarmPictureBean : alarmPictureBeans) {
			String url = ActAlarmPic.getLocalPicURL(alarmPictureBean.getURL(), alarmPictureBean.getID());
			AlarmPictureWrapperBean alarmPictureWrapperBean = new AlarmPictureWrapperBean(alarmPictureBean, false,
					ActAlarmPic.getLocalPicPath(url,AbDateUtil.getFormatDateString(mEvenListBean.getAlertTime(),AbDateUtil.dateFormatYMD) ));
			alarmPictureWrapperBeanList.add(alarmPictureWrapperBean);
		}
		setAdapter();
	}

	/**
	 * The adapter also receives the cbEdit checkbox along with the data. Dismissing here closes
	 * the dialog opened in main.
	 */
	void setAdapter() {
		alarmPicAdapter = new AlarmPicAdapter(ActAlarmPicList.this, alarmPictureWrapperBeanList, loginInfo,
				mEvenListBean, mDeviceInfoBean, cbEdit);
		gvAlarmPic.setAdapter(alarmPicAdapter);
		dismissProgressDialog();
	}

	@Override
	public void setSubClassContext() {

	}

	/**
	 * Starts in read mode with the bottom bar gone. The progress dialog is shown before loading
	 * and stays up until setAdapter dismisses it.
	 */
	void main() {
		KLog.i(true);
		setReadMode();
		showProgressDialog();
		initData();
	}

	@Override
	public void iniTheme() {

	}
}
