/*
 * Lets the user share a device in one of two ways: directly with a list of accounts, or through a
 * password-protected QR code. Two check boxes switch between the modes and keep iState_now in
 * step. main reads the device and account details from the launching Intent and fills the name,
 * permission and validity fields; the share button then calls sharedEquipment or createQRCode,
 * each of which sends a request through HttpDataModel behind a progress dialog. Replies arrive in
 * onEventMainThread, which reports share failures per user, or renders, saves and records a new QR
 * code. Views are bound by SharedDeviceAct_.onViewChanged before main runs.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.mvp.view.datetimepicker.DateTimePickDialogUtil;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.ShareToAdapter;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.bean.QRCodeBean;
import com.elladex.ezviewer.model.db.bean.ShareToBean;
import com.elladex.ezviewer.model.db.bean.SharedData;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.model.http.bean.CreateQRCodeBean;
import com.elladex.ezviewer.model.http.bean.SharedDevice;
import com.elladex.ezviewer.utils.BitmapUtil;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.google.zxing.WriterException;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharedDeviceAct extends FragActBase implements AppConster, ShareToAdapter.OnClickShareToListener {

	private static final boolean debug = true;
	TextView tvName;
	
	View mTextView1;
	View mRelative1;
	
	EditText qrCodePassWord;

	ListView mLvShareTo;

	View mAseBack;

	CheckBox checkbox_qr;

	TextView tvPermission;
	RelativeLayout relSelectPeriodOfValidity;
	TextView tvPeriodOfValidity;

	View mAswShared;

	ImageView ivButton;
	EditText etBeSharedUser;
	CheckBox checkbox_share;

	private String passMD5;
	private String username, eName, duName, uid,sn;
	private String eNameforTitle;


	void clicBack() {
		finish();
	}

	private ShareToAdapter mAdapterShareTo;
	private List<ShareToBean> mShareToBeans = new ArrayList<ShareToBean>();

	/**
	 * Blank or whitespace-only input is ignored. A new name goes in at index 0 so the newest entry
	 * is listed first. The field is then cleared, because sharedEquipment also reads the field and
	 * would otherwise send the same name twice.
	 */
	void addShareTo() {
		if (!etBeSharedUser.getText().toString().trim().equals("")) {
			mShareToBeans.add(0, new ShareToBean(etBeSharedUser.getText()
					.toString().trim()));
			etBeSharedUser.setText("");
			mAdapterShareTo.notifyDataSetChanged();
		}
	}

	/**
	 * iState_now is set by clickQR and clickShare. The false argument means the first QR request
	 * never asks the server to overwrite an existing code; only coverConfirm resends with true.
	 */
	void clickShared() {
		if (iState_now == STATE_QR) {
			createQRCode(false);
		} else {
			sharedEquipment();
		}
	}


	/**
	 * duName holds the semicolon-separated "equipmentSideUser" extra set in main, so "admin;guest"
	 * gives a two-item picker. The chosen item becomes the permission sent by both request paths.
	 */
	void clickPermission() {
		final String[] items = duName.split(";");
		new AlertDialog.Builder(mContext)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (items != null) {
							tvPermission.setText(items[which]);
						}
					}
				}).create().show();
	}

	/**
	 * Checking QR unchecks the share box and disables this box so it cannot be unchecked directly.
	 * The layout lines below run in both branches: when clickShare unchecks this box,
	 * clickQR(false) runs first and clickShare then overwrites the layout, so the box that was
	 * checked last wins.
	 */
	void clickQR(boolean ischeck) {
		if (ischeck) {
			checkbox_share.setChecked(false);
			checkbox_qr.setEnabled(false);
			iState_now = STATE_QR;
		} else {
			checkbox_qr.setEnabled(true);
		}

		mLvShareTo.setVisibility(View.GONE);
		findViewById(R.id.aseSelectUser).setVisibility(View.GONE);
		findViewById(R.id.rel_share_pass).setVisibility(View.VISIBLE);
		Button button = (Button) findViewById(R.id.aseShared);
		button.setText(getString(R.string.qrcode_create));
	}

	/**
	 * Mirror of clickQR. Checking this box fires clickQR(false) through the other box's listener,
	 * then shows the account list and input and hides the QR password row.
	 */
	void clickShare(boolean ischeck) {
		if (ischeck) {
			checkbox_qr.setChecked(false);
			checkbox_share.setEnabled(false);
			iState_now = STATE_SHARE;
		} else {
			checkbox_share.setEnabled(true);
		}

		mLvShareTo.setVisibility(View.VISIBLE);
		findViewById(R.id.aseSelectUser).setVisibility(View.VISIBLE);
		findViewById(R.id.rel_share_pass).setVisibility(View.GONE);
		Button button = (Button) findViewById(R.id.aseShared);
		button.setText(getString(R.string.shared_e_share));
	}

	private static final int STATE_SHARE = 0;
	private static final int STATE_QR = 1;
	/**
	 * Read only by clickShared; starts in share mode, matching the layout set up by initLv.
	 */
	private int iState_now = STATE_SHARE;//默认为分享

	/**
	 * The picker is seeded with defaultTime and writes the chosen value back into
	 * tvPeriodOfValidity, which sharedEquipment, createQRCode and saveToSQL all parse.
	 */
	void clickSelectPeriodOfValidity() {
		String str_time = AbDateUtil.getStringByFormat(defaultTime,
				"yyyy年MM月dd日 HH:mm");
		new DateTimePickDialogUtil(mContext, str_time)
				.dateTimePicKDialogForShare(tvPeriodOfValidity);
	}

	/**
	 * Thirty days in milliseconds: 30*24*60*60 = 2,592,000 fits in an int, and the final 1000L
	 * makes the product the long 2,592,000,000, which an int could not hold.
	 */
	long defaultTime = System.currentTimeMillis() + (30 * 24 * 60 * 60 * 1000L);

	/**
	 * Must run after the view fields are bound, since it writes to tvName, tvPermission and
	 * tvPeriodOfValidity. The permission starts as "admin" until clickPermission picks another
	 * entry.
	 */
	void main() {
		Intent intent = getIntent();
		eName = intent.getStringExtra("equipmentName");
		eNameforTitle = intent.getStringExtra("equipmentName2");
		passMD5 = intent.getStringExtra("passwordAfterMD5");
		username = intent.getStringExtra("name");
		duName = intent.getStringExtra("equipmentSideUser");
		sn = intent.getStringExtra("deviceSn");
		uid = intent.getStringExtra("uid");

		tvName.setText(eNameforTitle);
		tvPermission.setText("admin");
		initLv();

		// The default validity is now plus 30 days, written as text; both request paths later
		// parse this text back into milliseconds.
		final long time = System.currentTimeMillis() + 30 * 24 * 60 * 60
				* 1000L;
		String sdt = AbDateUtil.getStringByFormat(time, "yyyy-MM-dd HH:mm:ss");
		tvPeriodOfValidity.setText(sdt);
	}

	private void initLv() {
		// The adapter is given mShareToBeans itself. Edits to that list followed by
		// notifyDataSetChanged, as in addShareTo and onClickDelete, are what refresh the ListView.
		// The input hint depends on HttpUrl.VERSION_TYPE.
		mAdapterShareTo = new ShareToAdapter(mShareToBeans, mContext, mLvShareTo);
		mAdapterShareTo.setOnClickShareToListener(this);
		mLvShareTo.setVisibility(View.VISIBLE);
		mLvShareTo.setAdapter(mAdapterShareTo);

		if (HttpUrl.VERSION_TYPE == 0) {
			etBeSharedUser.setHint(R.string.input_account_ue);

		} else {
			etBeSharedUser.setHint(R.string.input_account_um);

		}
	}

	@Override
	public void onClickDelete(int position) {
		if (debug)
			KLog.i(true, position);
		mShareToBeans.remove(position);
		mAdapterShareTo.notifyDataSetChanged();
	}

	private String objectName;

	/**
	 * Joins non-empty names with ";" and adds no leading separator, keeping list order without
	 * sorting: names "a", "" and "b" give "a;b". An empty list gives "".
	 */
	private String sortUserNameFromList(List<ShareToBean> mShareToBeans) {

		String names = "";
		for (ShareToBean shareToBean : mShareToBeans) {
			if (!StringUtils.isEmpty(shareToBean.getName())) {
				if (StringUtils.isEmpty(names)) {
					names = names + shareToBean.getName();
				} else {
					names = names + ";" + shareToBean.getName();
				}
			}
		}

		return names;
	}

	/**
	 * Builds the recipient list with the text still in the input field first, then the listed
	 * names: field "c" plus list "a;b" gives "c;a;b". With neither, a toast is shown and no
	 * request is sent.
	 */
	private void sharedEquipment() {

		String sdt = tvPeriodOfValidity.getText().toString().trim();
		final long time = TimeFormatePresenter.getStrinTimeToLongTime(sdt);

		objectName = "";
		String editName = etBeSharedUser.getText().toString().trim();
		String list_users = sortUserNameFromList(mShareToBeans);
		if (!StringUtils.isEmpty(editName)) {
			objectName = objectName + editName;
			if (!StringUtils.isEmpty(list_users)) {
				objectName = objectName + ";" + list_users;
			}
		} else {
			if (!StringUtils.isEmpty(list_users)) {
				objectName = objectName + list_users;
			}
		}

		KLog.i(true, KLog.wrapKeyValue("objectName", objectName));

		if (StringUtils.isEmpty(objectName)) {
			ToastUtil.shortShow(mContext, R.string.shaer_name);
		} else if (StringUtils.isEmpty(time + "")) {
			ToastUtil.shortShow(mContext, R.string.shaer_time);
		} else {

			// The current user is sent as both U and Sd. The progress dialog shown here is
			// dismissed when APIEVENT_SHARE_EQUIPMENT arrives in onEventMainThread.
			SharedDevice entity = new SharedDevice();
			entity.setDu(tvPermission.getText().toString().trim());
			entity.setN(eName);
			entity.setP(passMD5);
			entity.setSdt(time + "");
			entity.setSt(objectName);
			entity.setT("ShareSet");

			entity.setU(username);
			entity.setSd(username);
			DialogUtil.showProgressDialog(mContext, null, getString(R.string.dialog_message_please_waiting));

			HttpDataModel.getInstance(mContext).sharedEquipment(entity);
		}
	}

	/**
	 * 创建二维码
	 */
	private void createQRCode(boolean isCover) {
		// The password must be non-empty and pass AbInputRules.isCorectPassWord before anything is
		// sent. Only its MD5 goes out as Cp. isCover is true only when coverConfirm resends after
		// the user confirms. The dialog shown below is dismissed on APIEVENT_CREATE_QRCODE.
		String code = qrCodePassWord.getText().toString();

		if (StringUtils.isEmpty(code)) {
			ToastUtil.shortShow(mContext, R.string.password_error);
			return;
		}
		if (!AbInputRules.isCorectPassWord(code)) {
			ToastUtil.shortShow(mContext, R.string.reg_error_count);
			return;
		}

		DialogUtil.showProgressDialog(mContext, null, getString(R.string.qrcode_creating));//二维码创建中
		String sdt = tvPeriodOfValidity.getText().toString().trim();
		final long time = TimeFormatePresenter.getStrinTimeToLongTime(sdt);
		CreateQRCodeBean msgobj = new CreateQRCodeBean();
		msgobj.setT("CreateQRCode");
		msgobj.setN(eName);
		msgobj.setDu(tvPermission.getText().toString().trim());
		msgobj.setSdt(time + "");
		msgobj.setSd("");
		msgobj.setCp(AbMd5.MD5(code));

		msgobj.setU(username);
		msgobj.setP(passMD5);
		msgobj.setCover(isCover);
		HttpDataModel htm = HttpDataModel.getInstance(mContext);
		if (htm != null) {
			htm.createQRCode(msgobj);
		}
	}

	// 保存二维码图片
	public void saveBitmap(Bitmap b, String qrid) {

		// The file is named after qrid. Any Throwable from opening the stream, compressing or the
		// database insert is printed and swallowed, so the success toast appears only when every
		// step returned normally.
		String savePath = StoragePaths.getMediaFilePath(qrid, ".jpg");
		File filePic = new File(savePath);
		try {
			FileOutputStream fos = new FileOutputStream(filePic);
			if (b.compress(Bitmap.CompressFormat.PNG, 70, fos)) {//将所获得的图片压缩一下 \u5b58\u50a8
				fos.flush();
				fos.close();
			}
			saveToSQL(savePath, qrid);
			ToastUtil.shortShow(mContext, getString(R.string.qrcode_create_success));//二维码创建成功

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存到数据库
	 *
	 * @param path
	 * @param qrid
	 */
	private void saveToSQL(String path, String qrid) {
		// Records the saved image in FileManagerDao with type 3. deleteQRCode queries that same
		// type, so the two must stay in step. The validity text is parsed with the
		// getStrinTimeToLongTimeM variant.
		KLog.d(debug);
		String str_time = tvPeriodOfValidity.getText().toString().trim();
		final long time = TimeFormatePresenter
				.getStrinTimeToLongTimeM(str_time);

		FileManagerDao dao = new FileManagerDao(this);
		FileManagerBean bean = new FileManagerBean(eNameforTitle, time, path,
				3, false, false);
		bean.setSn(sn);
		bean.setUid(uid);
		bean.setQrid(qrid);
		dao.imInsert(bean);
	}

	// 生成二维码
	private void createQRCode(String qrid) {

		// Renders a square image as wide as the screen in pixels. For qrid "abc" the payload is
		// {"type":"share","qrid":"abc"} followed by a newline. On WriterException the trace is
		// printed and nothing is saved.
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int bitmapSize = dm.widthPixels;

		// 生成二维码内容
		StringBuilder sb = new StringBuilder("{\"type\":\"share\",\"qrid\":\"");
		sb.append(qrid);
		sb.append("\"}\n");
		Bitmap qrImage;
		try {
			qrImage = BitmapUtil.createQRCode(sb.toString(), bitmapSize);

			if (null != qrImage) {
				saveBitmap(qrImage, qrid);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}



	/**
	 * 查看/不查看密码
	 *
	 * @param buttonView
	 * @param isChecked
	 */
	void checkedPass(CompoundButton buttonView, boolean isChecked) {
		// The cursor is moved to the end in both branches so that it stays after the text when the
		// transformation changes.
		if (isChecked) {
			// 不显示为普通文本
			qrCodePassWord.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			qrCodePassWord.setSelection(qrCodePassWord.getText().toString()
					.length());
		} else {
			// 显示为普通文本
			qrCodePassWord.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			qrCodePassWord.setSelection(qrCodePassWord.getText().toString()
					.length());
		}
	}

	/**
	 * 二维码覆盖确认框
	 *
	 * @param qrid
	 */
	private void coverConfirm(String qrid) {
		// Only index 1 acts: it first removes this device's local QR rows, then resends the
		// request with isCover true. Any other index leaves things unchanged.
		DialogUtil.showAskDialog(mContext, R.string.qrcode_cover,//是否覆盖
				R.string.qrcode_isCover, R.string.file_confirm,
				R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int index) {
						switch (index) {

							case 1:
								deleteQRCode();
								createQRCode(true);
								break;

							default:
								break;
						}

					}

				}, false);
	}

	/**
	 * 删除二维码
	 */
	private void deleteQRCode() {
		// Loads all type 3 rows for the current user id, newest first, and deletes those whose sn
		// matches this device; rows with a null sn are skipped.
		FileManagerDao dao = new FileManagerDao(mContext);

		List<FileManagerBean> listResult = dao.imQueryList(null, "type=? and uid=?",
				new String[]{"3", StringUtils.getUserId(mContext)}, null, null, "id desc", null);

		for (int i = 0; i < listResult.size(); i++) {

			FileManagerBean bean = listResult.get(i);
			if (bean.getSn() != null && bean.getSn().equals(sn)) {
				FileManagerDao fmDao = new FileManagerDao(mContext);
				fmDao.imDelete(bean.getId());
			}
		}
	}// end deleteQRCode

	@Override
	public void refreshUI() {

	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Both events dismiss the progress dialog first. For sharing, success with non-null data
		// means some recipients failed: each entry becomes one line built from the prefix, the
		// user, the failure word and the reason, and the lines are joined by newlines. Success
		// with null data means every recipient succeeded, so the screen closes.
		switch (apiMessage.event) {

			case APIEVENT_SHARE_EQUIPMENT:

				DialogUtil.dismissProgressDialog();
				if (apiMessage.success) {
					if (apiMessage.data != null) {
						@SuppressWarnings("unchecked")
						List<SharedData> sharedDatas = (List<SharedData>) apiMessage.data;
						if (debug)
							KLog.i(true, KLog.wrapKeyValue("sharedDatas", sharedDatas));
						int sharedSize = sharedDatas.size();
						StringBuffer stringBuffer = new StringBuffer();
						for (int i = 0; i < sharedSize; i++) {
							SharedData sharedData = sharedDatas.get(i);
							String prefix = getString(R.string.sharing_list_item_shared_username);
							String fail = getString(R.string.failure);
							String resaon = ErrorCodeUtils.matchingErrorCode(mContext, sharedData.getFr());
							stringBuffer.append(prefix + sharedData.getSu() + " " + fail + ":" + resaon);
							if (i < sharedSize - 1) stringBuffer.append("\n");
						}
						ToastUtil.longShow(mContext, stringBuffer.toString());
					} else {
                        ToastUtil.shortShow(mContext, getString(R.string.toast_shareddevice_shared_succeeded));//分享成功
						finish();
					}
				} else {
					ToastUtil.shortShow(mContext, apiMessage.description);// 分享失败
				}

				break;

			case APIEVENT_CREATE_QRCODE:

				DialogUtil.dismissProgressDialog();
				if (apiMessage.success) {
					if (apiMessage.data != null) {
						QRCodeBean qrBean = (QRCodeBean) apiMessage.data;

						boolean isExist = qrBean.isExist();
						String qrid = qrBean.getQrid();

						// A code that already exists goes through coverConfirm. Otherwise the old
						// local rows are deleted before the new image is saved, so the row just
						// inserted by saveToSQL is not removed. The management screen is opened
						// only after that.
						if (isExist) {//二维码已存在，需要覆盖吗？
							coverConfirm(qrid);
						} else {
							deleteQRCode();// 删除一个二维码
							createQRCode(qrid);
							openAct(QRCodeManagementAct.class, true);
							finish();
						}

					} else {
						ToastUtil.shortShow(mContext, apiMessage.description);
					}
				} else {
					ToastUtil.shortShow(mContext, apiMessage.description);// 创建失败
				}

				break;

		}
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void iniTheme() {
		// Applies named theme resources to four bound views, so it depends on onViewChanged having
		// run.
		ThemeUtil.loadResourceToView(this, "global_color", mRelative1, 0);
		ThemeUtil.loadResourceToView(this, "global_text_color", mTextView1, 0);
		ThemeUtil.loadResourceToView(this, "back", mAseBack, 0);
		ThemeUtil.loadResourceToView(this, "blue_btn_selector", mAswShared, 0);
	}

}
