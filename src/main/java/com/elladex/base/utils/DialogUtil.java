/*
 * Builds and shows the app's Android dialogs: confirm and ask alerts, progress indicators,
 * custom-layout choice lists, bottom-anchored device menus, a date picker, a QR image dialog, a
 * one-time guide page and a notice dialog. Two static slots, _sProgressDialog and _sDialog, each
 * hold one shared progress indicator. Every show method for a slot dismisses the dialog already in
 * it before storing a new one, and dismissProgressDialog() closes both slots and clears them.
 * Separate slots hold the camera-list progress dialog and the network-change dialog. Button
 * presses come back through small listener interfaces that carry integer ids, and many methods
 * catch any Exception and only print its stack trace.
 */
package com.elladex.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.MainAct;
import com.elladex.ezviewer.model.http.bean.NoticeBean;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.view.NoticeAlertDialog;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the dialog slots below are shared by all callers in the process, and
 * dialogs and views must be used from the UI thread, as Android requires.
 */
public class DialogUtil {

	/**
	 * Passed as the flag argument of each KLog.i call in this class.
	 */
	private static final boolean debug = true;

	/**
	 * Slot shared by showDefineProgressDialog and showProgressDialog(Context), so showing one of
	 * them closes the other; it is cleared only by dismissProgressDialog().
	 */
	private static Dialog _sDialog;
	/**
	 * Slot shared by showProgressDialog(Context, String, String), showProgressDialogs and
	 * showProgressDialogAutoDismiss; a new call dismisses the showing dialog before replacing it,
	 * so at most one of them is on screen through this slot.
	 */
	private static ProgressDialog _sProgressDialog;
	/**
	 * This field holds the dialog of showNetChangeDialog only.
	 */
	static AlertDialog dialog = null;

	/**
	 * 1、设置标题
	 * @param context
	 */
	public static void showConfirmDialog(Context context, int title_id, int message_id,
										 int confirmButtonTextId, final OnClickDialogBtnListenner listener, boolean isCancelable) {
		// getString throws for an unknown resource id; the catch absorbs that, and in that case no
		// dialog appears.
		try {
			showConfirmDialog(context,
					context.getString(title_id),
					context.getString(message_id),
					context.getString(confirmButtonTextId),
					listener,isCancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1、设置标题
	 * @param context
	 * @param title
	 * @param buttonText
	 */
	public static void showConfirmDialog(Context context, String title, String message,
										 String buttonText, final OnClickDialogBtnListenner listener, boolean isCancelable) {
		try {
			KLog.i(debug);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			// isCancelable decides whether the back key can close the dialog; no cancel listener
			// is set, so a back-key close never reaches the listener.
			builder.setCancelable(isCancelable);
			// AlertDialog closes itself after a button press, so the listener is only told which
			// button was used and does not need to dismiss anything.
			builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With a null listener the button just closes the dialog.
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});

			AlertDialog dialog = builder.create();

			// Only when the context is not an activity is the window type set to a system alert,
			// so the dialog can still appear. On current Android this needs the overlay
			// permission, or show() throws and the catch below swallows it.
			if (!(context instanceof Activity)) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			dialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1、询问提示框
	 * @param activity
	 * @param listener
	 */
	public static void showAskDialogNotitle(Activity activity, int message_id,
											int confirmTextId, int cancelTextId,
											final OnClickDialogBtnListenner listener, boolean isCancelable) {
		// Unlike the int overloads of showConfirmDialog and showAskDialog, this one has no try, so
		// a bad resource id throws to the caller.
		showAskDialogNotitle(activity,
				activity.getString(message_id),
				activity.getString(confirmTextId),
				activity.getString(cancelTextId),
				listener, isCancelable);
	}


	/**
	 * 2、询问提示框
	 * @param activity
	 * @param message
	 * @param cancelButtonText
	 * @param confirmButtonText
	 * @param listener
	 */
	public static void showAskDialogNotitle(final Activity activity, String message,
											String confirmButtonText, String cancelButtonText,
											final OnClickDialogBtnListenner listener, final boolean isCancelable) {
		try {
			//获取自定义的布局view
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_no_title, (ViewGroup) activity.findViewById(R.id.ll_dialog_no_title));
			TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_no_title_message);

			// The layout has no title view; the message alone is placed in the custom content,
			// with the system buttons added below it.
			tv_message.setText(message);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			// A back-key close, when allowed, calls neither button handler, so the listener hears
			// nothing in that case.
			builder.setCancelable(isCancelable);
			builder.setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			// The negative button reports CANCEL_BUTTON_ID, which lets one listener tell the two
			// answers apart.
			builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showAskDialog(Context context, int titleId, int message_id,
									 int confirmTextId, int cancelTextId,
									 final OnClickDialogBtnListenner listener, boolean isCancelable) {
		try {
			// The string resources are resolved inside the try, so a missing id shows nothing
			// instead of throwing.
			showAskDialog(context,
					context.getString(titleId),
					context.getString(message_id),
					context.getString(confirmTextId), 
					context.getString(cancelTextId), 
					listener, isCancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 2、询问提示框
	 * @param context
	 * @param title
	 * @param message
	 * @param cancelButtonText
	 * @param confirmButtonText
	 * @param listener
	 */
	public static void showAskDialog(Context context, String title, String message,
			String confirmButtonText, String cancelButtonText,
			final OnClickDialogBtnListenner listener, boolean isCancelable) {
		try {
			KLog.i(debug);
			// Unlike showConfirmDialog, no window type is set here, so the context has to be one
			// that can host a window, such as an Activity; otherwise show() throws and the catch
			// below swallows it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(isCancelable);
			builder.setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			builder.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 3、显示进度框
	 * @param context
	 * @param message
	 */
	public static void showProgressDialog(Context context, String title, String message) {
		try {
			KLog.i(debug);
			// Dismissing first matters: once the slot is overwritten, the old dialog could no
			// longer be closed through this class.
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			_sProgressDialog = new ProgressDialog(context);
			// A null title leaves the dialog without a title bar text.
			if (title != null) {
				_sProgressDialog.setTitle(title);
			}
			_sProgressDialog.setMessage(message);
			// Not cancelable, so only dismissProgressDialog() or setCancelable(true) can close it.
			_sProgressDialog.setCancelable(false);
			_sProgressDialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3、显示进度框,根据延迟时间自动消失
	 * @param context
	 * @param message
	 */
	public static void showProgressDialogAutoDismiss(final Context context, String title, String message,
			final int messageId, final int delay, final Handler handler) {
		// messageId is resolved into the toast text shown on timeout, not into the dialog's own
		// message.
		showProgressDialogAutoDismiss(context, title, message, context.getString(messageId),
				delay, handler);
	}

	/**
	 * 3、显示进度框,根据延迟时间自动消失
	 * @param context
	 * @param message
	 */
	public static void showProgressDialogAutoDismiss(final Context context, String title, String message,
			final String messageText, final int delay, final Handler handler) {
		try {
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			_sProgressDialog = new ProgressDialog(context);
			if (title != null) {
				_sProgressDialog.setTitle(title);
			}
			_sProgressDialog.setMessage(message);
			_sProgressDialog.setCancelable(false);
			_sProgressDialog.show();
			// Captures this call's dialog, so the timeout acts on it alone. If a second call shows
			// a new dialog before the delay runs out, the old dialog has already been dismissed,
			// the check below fails, and the new dialog is left alone with no toast.
			final ProgressDialog dialog=_sProgressDialog;
			// postDelayed takes the delay in milliseconds and runs the check on the handler's
			// thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The toast only appears when nothing dismissed the dialog in time, so an
					// early dismissProgressDialog() suppresses it.
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
						ToastUtil.longShow(context, messageText);
					}
				}
			}, delay);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 3、显示进度框
	 * @param context
	 * @param message
	 */
	public static ProgressDialog getProgressDialog(Context context, String title, String message,
			boolean isCancelable) {
		// Built but not shown and not stored in a slot: the caller owns it and pairs it with
		// showProgressDialog(ProgressDialog) and dismissProgressDialog(ProgressDialog).
		ProgressDialog progressDialog = new ProgressDialog(context);
		if (title != null) {
			progressDialog.setTitle(title);
		}
		// A null message is skipped, leaving the dialog with no message text.
		if(message != null){
			progressDialog.setMessage(message);
		}
		progressDialog.setCancelable(isCancelable);
		return progressDialog;
	}
	
	/**
	 * 4、显示进度框
	 * @param progressDialog
	 */
	public static void showProgressDialog(ProgressDialog progressDialog) {
		// A null dialog or one already showing is ignored, so repeated calls do no harm.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	

	/**
	 * 4、取消进度框
	 * @param progressDialog
	 */
	public static void dismissProgressDialog(ProgressDialog progressDialog) {
		// A null dialog or one already hidden is ignored, so the call can be made without checking
		// state first.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	
	/**
	 * 4.2、取消对话框
	 * @param dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// Same guard as the ProgressDialog variant, for any Dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 4.2、显示对话框
	 * @param dialog
	 */
	public static void showDialog(Dialog dialog) {
		// Shows only a non-null dialog that is not yet showing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 5、dialog优化显示进度框,可取消的进度条
	 * @param message
	 */
	public static void showProgressDialogs(Context context,String title,String message) {
		// Same as showProgressDialog(Context, String, String) except that the back key may close
		// it; it shares the same slot.
		try {
			KLog.i(debug);
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			_sProgressDialog = new ProgressDialog(context);
			if (title != null) {
				_sProgressDialog.setTitle(title);
			}
			_sProgressDialog.setMessage(message);
			// A back-key close leaves the slot pointing at the dismissed dialog until the next
			// show or dismissProgressDialog().
			_sProgressDialog.setCancelable(true);
			_sProgressDialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 6、显示图片进度框
	 * @param context
	 */
	public static Dialog showDefineProgressDialog(Context context) {
		try {
			
			// Uses the _sDialog slot, so it replaces any dialog from showProgressDialog(Context).
			if (_sDialog != null && _sDialog.isShowing()) {
				_sDialog.dismiss();
			}
			
			_sDialog = new Dialog(context, R.style.CustomProgressDialog);
			// 加载dialog布局文件
			View view = LayoutInflater.from(context).inflate(R.layout.toast_a,
					null);
			_sDialog.setContentView(view);
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			// The image in toast_a must carry an AnimationDrawable. If this cast or a later step
			// throws, the method returns the new dialog already stored in the slot, but unshown.
			AnimationDrawable animationDrawable = (AnimationDrawable) iv
					.getDrawable();
			// An AnimationDrawable does not play until start() is called.
			animationDrawable.start();
			_sDialog.setCancelable(false);
			_sDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned so the caller can hold or dismiss it directly; the slot keeps the same
		// reference.
		return _sDialog;
	}
	
	/**
	 * 6.1显示进度框
	 * @param context
	 */
	public static Dialog showProgressDialog(Context context) {
		try {
			if (_sDialog != null && _sDialog.isShowing()) {
				_sDialog.dismiss();
			}
			_sDialog = new Dialog(context, R.style.CustomProgressDialog);
			View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_toast,
					null);
			_sDialog.setContentView(view);
			// Unlike showDefineProgressDialog, this one can be closed with the back key.
			_sDialog.setCancelable(true);
			_sDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _sDialog;
	}
	
	/**
	 * 7、取消进度框
	 */
	public static void dismissProgressDialog() {
		// Closes and clears both shared slots, so the next show call starts fresh; the camera-list
		// dialog, the network-change dialog and dialogs from getProgressDialog are not touched.
		try {
			if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
				_sProgressDialog.dismiss();
			}
			if (_sDialog != null && _sDialog.isShowing()) {
				_sDialog.dismiss();
			}
			// Clearing the slots drops this class's references to the dismissed dialogs and the
			// Context they were built with.
			_sDialog = null;
			_sProgressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 8、设置dialog 是否可撤销
	 * @param cancelable
	 */
	public static void setCancelable(boolean cancelable) {
		// Only dialogs showing now are changed; a later show call builds a new dialog with its own
		// fixed setting, so call this after the show.
		if (_sProgressDialog != null && _sProgressDialog.isShowing()) {
			_sProgressDialog.setCancelable(cancelable);
		}
		if (_sDialog != null && _sDialog.isShowing()) {
			_sDialog.setCancelable(cancelable);
		}
	}

	/**
	 * Button ids are 1 for confirm and 2 for cancel, the values passed to onClickDialogBtn by the
	 * dialogs in this class.
	 */
	public interface OnClickDialogBtnListenner {
		public static final int CONFIRM_BUTTON_ID = 1;
		public static final int CANCEL_BUTTON_ID = 2;

		public void onClickDialogBtn(int buttonId);
	}

	public static interface OnCheckBoxDialogListener {
		public void onCheckChange(boolean isChecked);

		public void onClickDialogBtn(int buttonId);
	}

	/**
	 * Kept apart from the shared slots, so dismissProgressDialog() never closes the camera-list
	 * dialog and this one never closes those.
	 */
	private static ProgressDialog postProgressDialog;

	
	/**
	 * 9、显示摄像头列表界面的进度框
	 * @param context
	 * @param message
	 */
	public static void showCameraListProgressDialog(Context context, String message) {
		try {
			KLog.i(debug);
			if (postProgressDialog != null && postProgressDialog.isShowing()) {
				postProgressDialog.dismiss();
			}
			// No title and not cancelable, so only dismissCameraListProgressDialog() closes it.
			postProgressDialog = new ProgressDialog(context);
			postProgressDialog.setMessage(message);
			postProgressDialog.setCancelable(false);
			postProgressDialog.show();
			KLog.i(debug, "end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 10、取消摄像头列表界面的进度框
	 */
	public static void dismissCameraListProgressDialog() {
		try {
			if (postProgressDialog != null && postProgressDialog.isShowing()) {
				postProgressDialog.dismiss();
			}
			postProgressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 11、显示网络状态改变自定义对话框,两个布局按钮的点击事件
	 * @param context
	 * @param listener
	 */
	public static void showNetChangeDialog(Context context,
										   final OnnetChangeDialogClickListener listener) {
		// The dialog is built with the current context whenever none is showing. A call while it
		// is showing reuses it.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(context).create();
			View view = View.inflate(context, R.layout.netchange, null);
			dialog.setView(view);
		}

		// show() runs before the content is replaced below, because AlertDialog installs its own
		// layout when first shown and would overwrite anything set earlier.
		if (!dialog.isShowing())
			dialog.show();

		// Both outside touches and the back key are disabled, so only the two buttons close the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Window window = dialog.getWindow();
		// Replaces the window content with netchange on every call, so a call that reuses a
		// showing dialog also rebinds its buttons to the newest listener.
		window.setContentView(R.layout.netchange);
		final Button sureButton = (Button) window.findViewById(R.id.sureButton);
		final Button cancelButton = (Button) window.findViewById(R.id.cancelButton);

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener is called with no null check, so callers must pass one; it runs
				// before the dialog closes.
				listener.onClick(R.id.sureButton);
				dialog.dismiss();
				// Clearing the field makes the next call build a new dialog with its own context.
				dialog = null;
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(R.id.cancelButton);
				dialog.dismiss();
				dialog = null;
			}
		});
	}

	public interface OnnetChangeDialogClickListener {
		public void onClick(int id);
	}

	/**
	 * 12、删除通道自定义对话框,两个布局按钮的点击事件
	 * @param context
	 * @param listener
	 */
	public static void deleteChannelDialog(Context context,
										   final OnDeleteChannelDialogClickListener listener) {
		// A new dialog on every call; nothing is stored, so only its own buttons or the back key
		// close it.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		View dv = new View(context);
		dv = View.inflate(context, R.layout.delete_channel, null);
		dialog.setView(dv);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		// Same after-show content replacement as the network-change dialog, for the same reason.
		window.setContentView(R.layout.delete_channel);
		final Button sureButton = (Button) window
				.findViewById(R.id.delete_sureButton);
		final Button cancelButton = (Button) window
				.findViewById(R.id.delete_cancelButton);

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Called with no null check, so a listener must be supplied; the dialog is
				// dismissed after the callback returns.
				listener.onClick(R.id.delete_sureButton);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(R.id.delete_cancelButton);
				dialog.dismiss();
			}
		});
	}

	public interface OnDeleteChannelDialogClickListener {
		public void onClick(int id);
	}

	/*
	 * 13、当前版本首次进入时显示引导页,点击后不再显示
	 */
	public static void guideDialog(final Context context, final int layoutId){
		// Does nothing for a null context or when the settings turn instruction pages off.
		if(context != null && CustomApplication.getInstance().mCurrentSetting.isNeedInstructionPages){

			// The key is built from the layout id and the app's version code, so a new version
			// code gives a new key and the guide shows once more.
			final String key = layoutId + AbSysUtil.getVersionCode(context);

			KLog.i(debug, KLog.wrapKeyValue("key", key));

			// A missing key reads as true, which is what makes the first visit show the guide.
			boolean isFrist = SharedXmlUtil.getInstance(context).read(key, true);
			KLog.i(debug, KLog.wrapKeyValue("isFrist", isFrist));
			if (isFrist) {
				// The guide dialog is kept in its own local, so a progress dialog held in _sDialog
				// stays reachable from dismissProgressDialog().
				final Dialog guide = new Dialog(context, R.style.FullScreenDialog);
				View view = LayoutInflater.from(context).inflate(layoutId,
						null);
				guide.setContentView(view);
				guide.show();
				// Not cancelable: only a tap on guideRelayout closes it and records the flag, so
				// if the guide is never tapped it shows again next time.
				guide.setCancelable(false);

				View RelayoutGuide = view.findViewById(R.id.guideRelayout);
				RelayoutGuide.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is written before dismissing, so the guide is not shown again
						// for this layout and version once tapped.
						SharedXmlUtil.getInstance(context).write(key, false);
						guide.dismiss();
					}
				});
			}
		}
	}


	/**
	 * 14、显示选择列表对话框,返回AlertDialog
	 * @param activity
     */
	public static AlertDialog showChoiceDialog(final Activity activity,
											   String[] strs, final OnItemClickBtnListner listener) {

		//获取自定义的布局view
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_center_vertical, (ViewGroup) activity.findViewById(R.id.ll_dialog_center_vertical));

		// The title is always the encryption-type string, whatever the items are.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ListView lv_choice = (ListView) view.findViewById(R.id.choice_lv);
		tv_title.setText(activity.getString(R.string.setting_wifi_encryptiontype_title));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Each item is wrapped in a map under the key ITEM, which the adapter binds to R.id.name
		// in each row; for strs of two strings, two rows appear in the same order.
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for (int i = 0; i < strs.length; i++) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("ITEM", strs[i]);
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(activity, list,
				R.layout.item_center_vertical_gravity,
				new String[] { "ITEM"},
				new int[] { R.id.name });
		lv_choice.setAdapter(adapter);
		// A row tap does not close the dialog; the caller closes it through the returned
		// AlertDialog.
		lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		builder.setView(view);

		// The result is returned so the caller can dismiss it.
		AlertDialog choiceDialog = builder.create();
		choiceDialog.show();
		return choiceDialog;
	}

	public interface OnItemClickBtnListner{
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id);
		
	}

	/**
	 * 15、创建自定义对话框
	 * @param context
	 * @param title
	 */
	public static AlertDialog getCustomAlertDialog(Context context, String title,
			String confirmButtonText,String cancelButtonText,View view,
			final OnClickDialogBtnListenner listener, boolean isCancelable) {

		// The caller's view may lack any of these ids; each missing one is simply skipped.
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(title);
			tv_title.setGravity(Gravity.START);
		}

		TextView btNegative = (TextView) view.findViewById(R.id.btNegative);
		TextView btPositive = (TextView) view.findViewById(R.id.btPositive);
		// These are plain views, not dialog buttons, so a tap does not close the dialog; the
		// listener has to dismiss the returned dialog itself.
		if(btNegative != null){
			btNegative.setText(cancelButtonText);
			btNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
		}
		if(btPositive != null){
			btPositive.setText(confirmButtonText);
			btPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setCancelable(isCancelable);

		// Returned unshown; the caller decides when to call show().
		return builder.create();
	}

	/**
	 * 16、显示系统报警外部输出
	 * @param activity
	 */
	public static void showAlarmOutListDialog(Activity activity,View contentView){
		try {
			Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
			final Dialog iconDialog = new Dialog(activity);
			// A window feature has to be requested before content is set, or Android throws.
			iconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			iconDialog.setContentView(contentView);
			iconDialog.setCancelable(true);
			iconDialog.show();

			// Window attributes are set after show(): the dialog sits at the bottom, full width,
			// with height fitted to its content.
			Window window = iconDialog.getWindow();
			window.setGravity(Gravity.BOTTOM); //dialog显示在底部
			window.setWindowAnimations(R.style.deviceListItemIcons); //添加动画
			// Removing the decor padding lets the content reach both screen edges.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.horizontalMargin = 0;
			lp.verticalMargin = 0;
			window.setAttributes(lp);

			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iconDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 17、显示设备列表图标
	 */
	public static void showDeviceListIcons(final Activity activity, DeviceInfoBean deviceInfoBean,
										   OnDeviceListIconsClickListener listener) {
		try {
			// The device is looked up again by id for its live state, while the title and login
			// type come from the bean passed in.
			DeviceInfoBean dib = DeviceManager.getInstance().findDeviceById(deviceInfoBean.getDeviceId());

			//获取自定义的布局view
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_devicelist_icons,
					(ViewGroup) activity.findViewById(R.id.device_list_icons));

			TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_title);
			// N2 is preferred for the title; N is used only when N2 is null.
			if(deviceInfoBean.getN2() != null) {
				titleText.setText(deviceInfoBean.getN2());
			} else {
				titleText.setText(deviceInfoBean.getN());
			}

			RelativeLayout btn_edit = (RelativeLayout) view.findViewById(R.id.ll_edit);
			RelativeLayout btn_delete = (RelativeLayout) view.findViewById(R.id.ll_delete);
			RelativeLayout btn_speed_test = (RelativeLayout) view.findViewById(R.id.ll_speed_test);
			RelativeLayout btn_upgrade = (RelativeLayout) view.findViewById(R.id.ll_upgrade);
			RelativeLayout btn_alarm_out = (RelativeLayout) view.findViewById(R.id.ll_alarm_out);
			RelativeLayout btn_share = (RelativeLayout) view.findViewById(R.id.ll_share);
			ImageView redDot = (ImageView) view.findViewById(R.id.imageView_redDot);
			// The red dot shows only when the device is found, its login status is 1, an update is
			// available and cloud updates are enabled; otherwise it stays invisible but keeps its
			// space.
			if (dib != null && dib.getmLoginStatus() == 1
					&& CloudUpgradeManager.getInstance().isNVRAndChannelsHasNewVersion(dib)
					&& CustomApplication.getInstance().mCurrentSetting.isNeedCloudUpdate) {
				redDot.setVisibility(View.VISIBLE);
			} else {
				redDot.setVisibility(View.INVISIBLE);
			}

			if(dib.isDemoDevice() || dib.getByDVRType() == 0 || dib.getByDVRType() == 2) { //演示设备或设备类型为0、2时不显示报警外部输出选项
				btn_alarm_out.setVisibility(View.GONE);
			}

			// Login type 0 hides speed test, share and upgrade. Otherwise sf equal to "true" hides
			// the same three; with any other sf, share shows, upgrade hides when cloud updates are
			// off, and device type 2 hides speed test and upgrade. For example, login type 1, sf
			// "false", cloud updates on and type 1 leave all six rows visible.
			if(deviceInfoBean.getLoginType() == 0){
				btn_speed_test.setVisibility(View.GONE); //测试速度
				btn_share.setVisibility(View.GONE); //分享设备
				btn_upgrade.setVisibility(View.GONE); //设备升级
			} else {

				btn_speed_test.setVisibility(View.VISIBLE);

				if(deviceInfoBean.sf.equals("true")){
					btn_speed_test.setVisibility(View.GONE); //测试速度
					btn_share.setVisibility(View.GONE); //分享设备
					btn_share.setClickable(false);
					btn_upgrade.setVisibility(View.GONE); //设备升级
				} else{
					//不需要云升级时,隐藏升级
					if(CustomApplication.getInstance().mCurrentSetting.isNeedCloudUpdate == false) {
						btn_upgrade.setVisibility(View.GONE);
					}
					if (dib.getByDVRType() == 2) { //设备类型为2时隐藏测试速度和升级按钮

						btn_speed_test.setVisibility(View.GONE); //测试速度
						btn_upgrade.setVisibility(View.GONE); //设备升级
					} else {
						btn_speed_test.setVisibility(View.VISIBLE); //测试速度
					}
					btn_share.setVisibility(View.VISIBLE); //分享设备
					btn_share.setClickable(true);
				}
			}

			//实现列表对话框
			final Dialog iconDialog = new Dialog(activity);
			iconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			iconDialog.setContentView(view);
			iconDialog.setCancelable(true);
			iconDialog.show();

			// With a null listener no row gets a handler, so only the back key closes the menu.
			if(listener != null) {
				btn_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener runs before the menu closes; each row does the same with
						// its own id, from 1 to 6.
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_EDIT_ID);
						iconDialog.dismiss();
					}
				});

				btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_DELETE_ID);
						iconDialog.dismiss();
					}
				});

				btn_speed_test.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_SPEED_TEST_ID);
						iconDialog.dismiss();
					}
				});

				btn_upgrade.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_UPGRADE_ID);
						iconDialog.dismiss();
					}
				});

				btn_alarm_out.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_ALARM_OUT_ID);
						iconDialog.dismiss();
					}
				});

				btn_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clickButton(OnDeviceListIconsClickListener.ITEM_SHARE_ID);
						iconDialog.dismiss();
					}
				});
			}

			// Same bottom, full-width layout as showAlarmOutListDialog, applied after show().
			Window window = iconDialog.getWindow();
			window.setGravity(Gravity.BOTTOM); //dialog显示在底部
			window.setWindowAnimations(R.style.deviceListItemIcons); //添加动画
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			KLog.i(debug,"end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnDeviceListIconsClickListener {
		public static final int ITEM_EDIT_ID = 1;
		public static final int ITEM_DELETE_ID = 2;
		public static final int ITEM_SPEED_TEST_ID = 3;
		public static final int ITEM_UPGRADE_ID = 4;
		public static final int ITEM_ALARM_OUT_ID = 5;
		public static final int ITEM_SHARE_ID = 6;

		public void clickButton(int id);
	}

	/** 
    * 18、询问提示框:带标题内Messages
    * @param activity
    * @param title 
    * @param message 
    * @param cancelButtonText 
    * @param confirmButtonText
    * @param listener 
    */
	public static void showAskDialogTitleMes(final Activity activity, String title,
			String message, CharSequence confirmButtonText,
			CharSequence cancelButtonText,
			final OnClickDialogBtnListenner listener,
			final boolean isCancelable) {
		try {
			//获取自定义的布局view
			View view = LayoutInflater.from(activity).inflate(
					R.layout.dialog_tip_mes,
					(ViewGroup) activity
					.findViewById(R.id.ll_dialog_tip_mes));
			TextView tv_message = (TextView) view
					.findViewById(R.id.tv_dialog_message1);
			TextView tv_title = (TextView) view
					.findViewById(R.id.tv_dialog_title1);

			tv_message.setText(message);
			tv_title.setText(title);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			builder.setCancelable(isCancelable);

			//设置对话框按钮文本颜色
			SpannableStringBuilder ssb = new SpannableStringBuilder(confirmButtonText); 
			ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.confirm_text_color));
			// The span covers the whole button text; the confirm and cancel buttons use different
			// colors.
			ssb.setSpan(fcs, 0, confirmButtonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder ssb2 = new SpannableStringBuilder(cancelButtonText); 
			ForegroundColorSpan fcs2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.cancel_text_color));
			ssb2.setSpan(fcs2, 0, cancelButtonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// These styled texts become the system button labels, and a tap on either closes the
			// dialog before reporting its id.
			builder.setPositiveButton(ssb, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			builder.setNegativeButton(ssb2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			KLog.i(debug,"end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 19、显示新样式的询问弹框
	 * @param activity
	 * @param title
	 * @param message
	 * @param confirmButtonText
	 * @param cancelButtonText
	 * @param listener
	 * @param isCancelable
     */
	public static void showAskDialogNew(final Activity activity, String title,
			  String message, CharSequence confirmButtonText,
			  CharSequence cancelButtonText,
			  final OnClickDialogBtnListenner listener,
			  final boolean isCancelable) {
		try {
			//获取自定义的布局view
			View view = LayoutInflater.from(activity).inflate(
					R.layout.dialog_with_checkbox,
					(ViewGroup) activity
					.findViewById(R.id.ll_dialog_with_checkbox));
			TextView tv_message = (TextView) view
					.findViewById(R.id.tv_dialog_message);
			TextView tv_title = (TextView) view
					.findViewById(R.id.tv_dialog_title);

			tv_message.setText(message);
			tv_title.setText(title);


			CheckBox cc_not_ask_again = (CheckBox) view
					.findViewById(R.id.checkbox_not_ask_again);
			TextView not_ask_again = (TextView) view
					.findViewById(R.id.textView_not_ask_again);

			// The checkbox row is hidden, so this layout acts as a plain two-button dialog with a
			// title.
			cc_not_ask_again.setVisibility(View.GONE);
			not_ask_again.setVisibility(View.GONE);
			

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			builder.setCancelable(isCancelable);

			//设置对话框按钮文本颜色
			SpannableStringBuilder ssb = new SpannableStringBuilder(confirmButtonText); 
			ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.confirm_text_color));
			ssb.setSpan(fcs, 0, confirmButtonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
			// The confirm text is colored and bold.
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, confirmButtonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗

			SpannableStringBuilder ssb2 = new SpannableStringBuilder(cancelButtonText); 
			// The cancel text uses the same confirm color but is not bold.
			ForegroundColorSpan fcs2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.confirm_text_color));
			ssb2.setSpan(fcs2, 0, cancelButtonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.setPositiveButton(ssb, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
					}
				}
			});
			builder.setNegativeButton(ssb2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			KLog.i(debug,"end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示二维码弹框
	 * @param context
     */
	public static void showQRImageDialog(Context context){
		try {
			//获取自定义的布局view
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_temp_password_qrcode, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view);
			builder.setCancelable(true);

			//设置对话框按钮文本颜色
			String str = context.getString(R.string.temporary_password_i_know);
			SpannableStringBuilder ssb = new SpannableStringBuilder(str); 
			ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.confirm_text_color));
			ssb.setSpan(fcs, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗
			
			// The empty handler is enough: AlertDialog closes itself after the button press.
			builder.setPositiveButton(ssb, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			KLog.i(debug,"end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示日期选择器
	 * @param context
	 * @param year
     * @param month
     * @param day
     * @param listener
     */
	public static void showDateDialog(Context context, final int year, final int month, final int day, final OnClickDateListener listener){
		try {
			//获取自定义的布局view
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_temp_password_date, null);
			
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker_date); 
			// DatePicker months are zero-based, so 0 means January; the listener gets months in
			// the same form.
			datePicker.updateDate(year, month, day);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view);
			// Not cancelable, so only the two buttons close the picker.
			builder.setCancelable(false);

			//设置对话框按钮文本颜色
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					context.getString(R.string.sure)); 
			ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources()
					.getColor(R.color.confirm_text_color));
			ssb.setSpan(fcs, 0, context.getString(R.string.sure).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 
					context.getString(R.string.sure).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗

			SpannableStringBuilder ssb2 = new SpannableStringBuilder(
					context.getString(R.string.cancel)); 
			ForegroundColorSpan fcs2 = new ForegroundColorSpan(context.getResources()
					.getColor(R.color.cancel_text_color));
			ssb2.setSpan(fcs2, 0, context.getString(R.string.cancel).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.setPositiveButton(ssb, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The values are read at confirm time, so the listener gets the user's choice
					// rather than the starting date.
					int year = datePicker.getYear();
					int month = datePicker.getMonth();
					int day = datePicker.getDayOfMonth();
					if (listener != null) {
						listener.onClickDate(year, month, day);
					}
				}
			});
			// Cancel only closes the picker; the listener is not called.
			builder.setNegativeButton(ssb2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			KLog.i(debug,"end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface OnClickDateListener{
		public void onClickDate(int year, int month, int day);
	}


	/**
	 * 展示公告对话框
	 * @param context 上下文
	 */
	public static void showNoticeDialog(Context context, NoticeBean mNoticeBean, String url) {
		// Returns without showing when MainAct.isNoticeDialogShow is true; that flag is kept by
		// MainAct, not by this method.
		boolean activityActive = !MainAct.isNoticeDialogShow;
		if (!activityActive) return;
			new NoticeAlertDialog(context,mNoticeBean,url).show();
	}

}
