/*
 * Plays a local video whose path comes from the launching intent's data, through the PlayerWrapper
 * owned by a PlayView placed in relSurfaceView. The views must be bound before main() runs; main()
 * opens the file, reads its length and leaves it paused. From then on, the curerntState field
 * decides what happens on play/pause taps, seek-bar drags and control hiding. PlaybackHandler
 * polls the play time every 300 ms while playing, and hides the controls after a 5 s timer that
 * notifyHideControllers restarts. onResume takes a wake lock and disables the keyguard, onPause
 * pauses and releases them, onDestroy closes the file, and delete, export and share act on the
 * FileBean read in setVideoTime.
 */
package com.elladex.ezviewer.controller.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.presenter.FileManagementPresenter;
import com.elladex.ezviewer.utils.ShareUtil;
import com.fenrora.airplayer.PlayView;
import com.psv.mobile.phone.R;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.File;

/**
 * 功能：本地视频播放
 */
@SuppressLint("NewApi")
public class VideoNativePlayerAct extends FragActBase
		implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Passed as the enable flag to every KLog call in this class.
	 */
	private static final boolean debug = true;
	private AlertDialog alertDialog;

	/** 播放控制变量 */
	/** 初始状态 */
	private static final int STATE_INIT = 0x00;

	/** 播放状态 */
	private static final int STATE_PLAYING = 0x02;

	/** 暂停状态 */
	private static final int STATE_PAUSE = 0x03;

	/** 停止状态 */
	private static final int STATE_STOP = 0x04;

	/** 当前的播放状态 */
	private int curerntState = STATE_INIT;

	/** 拖动播放进度条标志 */
	private boolean isUserSeekingBar = false;

	/**
	 * 播放器播放Handler， ACTION:更新时间进度 ACTION:隐藏播放器控件
	 */
	private PlaybackHandler mVideoHandler = new PlaybackHandler();

	/** 本地视频路径 */
	private String videoPath;
	/** 是否打开文件成功 */
	private boolean fileOpenSucceed = false;
	/**
	 * Message codes for PlaybackHandler; the seek bar polling interval is in milliseconds.
	 */
	private static final int ACTION_UPDATE_PASS_TIME = 0x01;
	private static final int ACTION_HIDE_CONTROLLER = 0x02;
	private static final int UPDATE_SEEKBAR_DELAY = 300;
	// 一定时间后隐藏播放器控件
	private static final int CONTROLLERS_HIDE_DURATION = 5000;
	private AlphaAnimation fadeOutAnim;
	private AlphaAnimation fadeInAnim;
	LinearLayout mRlTopLayer;
	RelativeLayout mRlbottomLayer;
	RelativeLayout relSurfaceView;
	ImageView mBigPlay;
	SeekBar mPlaySeekBar;
	LinearLayout m_playBack;
	/**
	 * Current play position in seconds, as returned by the player and scaled by 1000 before
	 * formatTime.
	 */
	int nowTime = 0;
	/**
	 * Position picked by dragging, in milliseconds; onStopTrackingTouch divides it by 1000 before
	 * seeking.
	 */
	int userChoseTime = 0;
	private PowerManager.WakeLock mWakeLock;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private int screenWidth;
	private int screenHeight;
	private static final int MODE_WIDTH_FIT = 1;
	private static final int MODE_HEIGHT_FIT = 2;

	/**
	 * Read from the "FileManagerBean" intent extra in setVideoTime; delete, export and share all
	 * dereference it.
	 */
	private FileBean managerBean;
	private int totalTime;
	private PlayerWrapper playerWrapper;
	private PlayView playView;
	TextView mTvStartTime;
	TextView mTvEndTime;
	ImageView mIvPlayPause;
	ImageView mIvPlayQuick;
	ImageView mIvPreSlow;
	TextView tvTime;

	@Override
	public void setSubClassContext() {
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void refreshUI() {
	}

	/**
	 * 播放器的Handler对象 发送发送ACTION时信息， 进行一些页面元素的隐藏。
	 */
	private class PlaybackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/* 更新时间进度 */
			case ACTION_UPDATE_PASS_TIME:
				// While the user drags, polling neither moves the bar nor rewrites the time label,
				// so the drag preview in onProgressChanged stays visible.
				if (!isUserSeekingBar) {
					if (curerntState == STATE_PLAYING) {
						// Only the playing state reschedules itself, so polling stops once the
						// state leaves STATE_PLAYING. When paused, queued polls are dropped, but
						// this one still updates the bar once, as after a seek.
						mVideoHandler.sendEmptyMessageDelayed(
								ACTION_UPDATE_PASS_TIME, UPDATE_SEEKBAR_DELAY);
					}
					if (curerntState == STATE_PAUSE) {
						mVideoHandler.removeMessages(ACTION_UPDATE_PASS_TIME);
					}
					fileGetTime();
					if (totalTime > 0 && nowTime >= 0) {
						// Integer percentage of the 0..100 bar, e.g. nowTime 50 s of totalTime 200
						// s gives 25; the totalTime > 0 check prevents division by zero.
						int progress = nowTime * 100 / totalTime;
						mPlaySeekBar.setProgress(progress);
						notifyPlayedTime(nowTime);
						KLog.dKV2(debug, "progressprogress", progress, "nowTime",
								nowTime);
					}
				}
				KLog.dKV2(debug, "nowTime", nowTime, "totalTime", totalTime);
				// Reaching or passing the total length rewinds to the start in the paused state.
				if (nowTime >= totalTime)
					filePlayComplete();
				break;
			// 隐藏播放器控件
			case ACTION_HIDE_CONTROLLER:
				// Visibility changes first, then the fade-out plays on the already hidden layers.
				mRlTopLayer.setVisibility(View.GONE);
				mRlbottomLayer.setVisibility(View.GONE);
				mRlTopLayer.startAnimation(fadeOutAnim);
				mRlbottomLayer.setAnimation(fadeOutAnim);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 播放结束时回调
	 */
	public void filePlayComplete() {
		KLog.d(debug);
		// Pauses, seeks to 0 (which queues one progress refresh after 500 ms), clears the bar and
		// re-enters the paused state through showThumb.
		filePause();
		filePlayToProgress(0);
		mPlaySeekBar.setProgress(0);
		showThumb();
	}

	private boolean fileOpen(String openFileName) {
		// On failure the user sees an error toast, but the caller continues with the remaining
		// setup.
		fileOpenSucceed = playerWrapper.fileOpen(openFileName);

		KLog.dKV(debug, "fileOpenSucceed", fileOpenSucceed);
		if (!fileOpenSucceed) {
			ToastUtil.longShow(mContext, getString(R.string.unknown_error));
		}

		return fileOpenSucceed;
	}

	private void fileClose() {
		playerWrapper.fileClose();
	}

	private void filePlay() {
		filePlay(true);
	}

	private void filePlay(boolean playOrPause) {
		// With playOrPause false, only curerntState becomes STATE_PAUSE: no polling, icon or
		// big-play change happens here. Any failure sets STATE_STOP, which switchPlayOrPause,
		// seeking and control hiding all ignore.
		boolean fileOperateSucceed = playerWrapper.filePlay(true);
		if (fileOperateSucceed) {
			KLog.d(debug, "succeed");
			if (playOrPause)
			{
				//设置播放状态
				curerntState = STATE_PLAYING;
				mVideoHandler.sendEmptyMessage(ACTION_UPDATE_PASS_TIME);
				mIvPlayPause.setBackgroundResource(R.drawable.pause);
				mBigPlay.setVisibility(View.INVISIBLE);
			}
			else
				//设置暂停状态
				curerntState = STATE_PAUSE;
		} else {
			KLog.d(debug, "failed");
			curerntState = STATE_STOP;
		}
	}

	private void filePause() {
		// The state becomes STATE_PAUSE before the player call, so it stays paused even when the
		// call fails.
		curerntState = STATE_PAUSE;
		boolean fileOperateSucceed = playerWrapper.filePlay(false);
		if (fileOperateSucceed) {
			KLog.d(debug, "succeed");
			mVideoHandler.removeMessages(ACTION_UPDATE_PASS_TIME);
			mIvPlayPause.setBackgroundResource(R.drawable.play);
			mBigPlay.setVisibility(View.VISIBLE);
		} else {
			KLog.d(debug, "failed");
		}
	}

	private boolean fileGetTotalTime() {
		totalTime = playerWrapper.fileGetTotalTime();
		KLog.dKV(debug, "totalTime", totalTime);

		// A negative length counts as failure; seeking functions check this before using
		// totalTime.
		return totalTime > -1;
	}

	private boolean fileGetTime() {
		nowTime = playerWrapper.fileGetPlayTime();

		KLog.dKV(debug, "nowTime", nowTime);
		return nowTime > -1;
	}

	private void filePlayToProgress(int progress) {
		KLog.dKV(debug, "progress", progress);
		if (fileGetTotalTime()) {
			// Converts a 0..100 percentage to seconds, e.g. 25% of 200 s gives 50 s.
			nowTime = totalTime * progress / 100;
			KLog.dKV(debug, "nowTime", nowTime);
			filePlayToTime(nowTime);
		}
	}

	private void filePlayToTime(int time) {
		KLog.d(debug, "time", time);

		if (fileGetTotalTime()) {
			// Targets past the file length are logged and ignored.
			if (time <= totalTime) {
				if (playerWrapper.fileSetPlayTime(time)) {
					KLog.d(debug, "fileSetPlayTime succeed");

					// A single refresh 500 ms after the seek updates the bar and label to the new
					// position even when paused.
					mVideoHandler.sendEmptyMessageDelayed(
							ACTION_UPDATE_PASS_TIME, 500);

				} else {
					KLog.d(debug, "fileSetPlayTime failed");
				}
			} else {
				KLog.d(debug, "wrong time");
			}
		} else {
			KLog.d(debug, "fileGetTotalTime failed");
		}
	}

	void main() {

		// The player instance belongs to the PlayView, so it is usable only after this line.
		playView = new PlayView(this, 0, null);
		playerWrapper = playView.mPlayer;
		// mBigPlay is added after the surface so it draws on top of the video.
		relSurfaceView.removeAllViews();
		relSurfaceView.addView(playView);
		relSurfaceView.addView(mBigPlay);
		mIvPlayPause.setBackgroundResource(R.drawable.play);
		getWindow().getDecorView().setBackgroundDrawable(null);
		// 设置窗口常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			// 本地视频路径
			File file = new File(intent.getData().toString());
			// A missing file shows a dialog that finishes the activity, and the rest of the setup
			// is skipped.
			if (!file.exists()) {
				alertMessage(getString(R.string.not_way), true);
				return;
			}
			videoPath = intent.getData().toString();
			screenWidth = AbScreenUtil.getScreenWidth(this);
			screenHeight = AbScreenUtil.getScreenHeight(this);
			// Landscape screens (height below width) switch to full screen; control auto-hide in
			// notifyHideControllers also applies only then.
			if (screenHeight < screenWidth)
				AbScreenUtil.setFullScreen(this);
			// Must come before notifyHideControllers, because that method only schedules hiding
			// once showThumb has set STATE_PAUSE.
			initNativeplayer(videoPath);
			notifyHideControllers();
			mPlaySeekBar.setOnSeekBarChangeListener(this);
			KLog.dKV(debug, "fileOpenSucceed", fileOpenSucceed);
			AbScreenUtil.setScreenKeepOn(mContext, true);
			KLog.d(debug, KLog.wrapKeyValue("intent", intent));
			initAnimation();

			AbScreenUtil.setScreenKeepOn(this, true);
		} else {
			alertMessage(getString(R.string.not_way), true);
		}
	}

	private void initNativeplayer(String path) {
		fileOpen(path);
		fileGetTotalTime();
		// totalTime is in seconds, so it is scaled to milliseconds for formatTime; a failed length
		// of -1 becomes -1000 and shows an empty end label.
		setVideoTime();
		showThumb();
	}

	private void showThumb() {
		// Starts playback and pauses right away, leaving STATE_PAUSE with the play icon and big
		// play button shown.
		filePlay(false);
		pauseForThumb();
	}

	void pauseForThumb() {
		filePause();
	}

	/**
	 * 设置播放时间
	 */
	public void setVideoTime() {
		managerBean = (FileBean) getIntent().getSerializableExtra(
				"FileManagerBean");
		int totalTime1 = totalTime * 1000;
		String totalTimeFormatStr = formatTime(totalTime1);
		KLog.dKV(debug, "totalTimeFormatStr", totalTimeFormatStr);
		mTvStartTime.setText("00:00");
		mTvEndTime.setText(totalTimeFormatStr);
	}

	void play() {
		filePlay();
	}

	/**
	 * 删除单个视频
	 */
	void apVideoDelete() {
		deleteFile();
	}

	/**
	 * 导出
	 */
	void apVideoOut() {
		showOutPutDialog();
	}

	void apVideoShare() {
		// Shares the path from managerBean, so it needs the "FileManagerBean" extra to have been
		// present.
		ShareUtil.shareSingle(mContext, "", managerBean.getPath());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "isportrait" preference defaults to true, forcing portrait unless it was stored as
		// false.
		boolean isPortrait = SharedXmlUtil.getInstance(mContext).read(
				"isportrait", true);
		if (isPortrait) {
			AbScreenUtil.setPortrait(mContext);
		} else {
			AbScreenUtil.setDefaultScreen(mContext);
		}
		// 通过WakeLock使屏幕一直亮着
		lightScreen();
		// A video paused by onPause is brought back to the paused state through showThumb rather
		// than resumed.
		if (curerntState == STATE_PAUSE)
			showThumb();
	}

	@Override
	protected void onPause() {
		filePause();
		// Releases the wake lock and re-enables the keyguard taken in onResume; each onResume
		// creates new locks, so this pairing keeps only one held at a time.
		reSumelockScreen(mWakeLock, mKeyguardLock);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		/** 隐藏对话框 */
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		AbScreenUtil.setScreenKeepOn(this, false);
		filePause();
		fileClose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void onEventMainThread(APIMessage response) {
	}

	@Override
	public void onEventMainThread(ViewMessage msg) {
		switch (msg.event) {

		// Both gestures toggle the controls and restart the auto-hide timer.
		case DEFAULT_GESTURE_ACTION_DOWN:
			switchControllersVisiblity();
			notifyHideControllers();
			break;
		case CLICK_SHUZI_DETECTOR_DOWN:
			switchControllersVisiblity();
			notifyHideControllers();
			break;
		default:
			break;
		}
	}

	void back() {
		this.finish();
	}

	/**
	 * 点击播放视频
	 */
	void switchPlayOrPause() {
		// Only the playing and paused states toggle; STATE_INIT and STATE_STOP ignore the tap.
		switch (curerntState) {
		case STATE_PLAYING:
			filePause();
			break;
		case STATE_PAUSE:
			filePlay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Cancels any pending auto-hide so the controls stay visible while dragging.
		isUserSeekingBar = true;
		mVideoHandler.removeMessages(ACTION_HIDE_CONTROLLER);
	}

	private void notifyPlayedTime(int time) {
		String timeFormatStr = formatTime(time * 1000);
		KLog.dKV(debug, "time", timeFormatStr);
		mTvStartTime.setText(timeFormatStr);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the setProgress call is guarded by the state check; the time label below updates on
		// any user drag.
		if (fromUser && (curerntState == STATE_PLAYING || curerntState == STATE_PAUSE))
			seekBar.setProgress(progress);
			if (fromUser) {
				// Maps the bar percentage to milliseconds, e.g. totalTime 200 s at 25% gives
				// 200*25*1000/100 = 50000 ms, shown as "00:50".
				userChoseTime = totalTime * progress * 1000 / 100;
				String timeFormatStr = formatTime(userChoseTime);
				KLog.dKV2(debug, "from user progress", progress, "time",
						timeFormatStr);
				mTvStartTime.setText(timeFormatStr);
			}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Pause, seek, then play, so releasing the bar always resumes playback, even if the video
		// was paused before the drag.
		if (curerntState == STATE_PLAYING || curerntState == STATE_PAUSE) {
			KLog.dKV(debug, "userChoseTime/1000", userChoseTime / 1000);
			filePause();
			filePlayToTime(userChoseTime / 1000);
			filePlay();
		}
		notifyHideControllers();
		// Cleared last so polling queued by the seek resumes updating the bar.
		isUserSeekingBar = false;
	}



	/**
	 * 显示消息提示框.
	 * 
	 * @param isClose
	 *            是否点击后关闭Activity
	 */
	private void alertMessage(String msg, boolean isClose) {
		String warnMsgString = getString(R.string.reminder);
		final boolean finishActivity = isClose;
		// Not cancelable, so the button is the only way to dismiss it; the activity finishes only
		// when isClose was true.
		alertDialog = new AlertDialog.Builder(this)
				.setTitle(warnMsgString)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.file_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								{
									if (finishActivity) {
										dialog.dismiss();
										VideoNativePlayerAct.this.finish();
									}
								}
							}
						}).create();
		alertDialog.show();
	}

	/**
	 * 格式化时间
	 */
	private String formatTime(int time) {
		// Takes milliseconds; negative input yields an empty string.
		if (time < 0) {
			return "";
		}
		// E.g. 3725000 ms gives sec 3725, h 1, m 2, s 5 and formats as "01:02:05"; the hour field
		// is left out below one hour, e.g. "02:05".
		int sec = time / 1000;
		int h = sec / 3600;
		int m = sec % 3600 / 60;
		int s = sec % 3600 % 60;
		StringBuffer sb = new StringBuffer();
		if (h > 0) {
			if (h < 10) {
				sb.append("0");
			}
			sb.append(h).append(":");
		}
		if (m < 10) {
			sb.append("0");
		}
		sb.append(m).append(":");
		if (s < 10) {
			sb.append("0");
		}
		sb.append(s);
		return sb.toString();
	}

	/**
	 * 切换控制器的显示
	 */
	private void switchControllersVisiblity() {
		// Each layer toggles on its own current visibility, so two layers that differ would swap
		// states rather than align.
		if (mRlTopLayer.getVisibility() == View.GONE) {
			mRlTopLayer.setVisibility(View.VISIBLE);
			mRlTopLayer.startAnimation(fadeInAnim);
		} else {
			mRlTopLayer.setVisibility(View.GONE);
			mRlTopLayer.startAnimation(fadeOutAnim);
		}

		if (mRlbottomLayer.getVisibility() == View.GONE) {
			mRlbottomLayer.setVisibility(View.VISIBLE);
			mRlbottomLayer.startAnimation(fadeInAnim);
		} else {
			mRlbottomLayer.setVisibility(View.GONE);
			mRlbottomLayer.startAnimation(fadeOutAnim);
		}
	}

	/**
	 * 一段时间后，隐藏播放器的控制器
	 */
	private void notifyHideControllers() {
		// Auto-hide applies only when the screen is at least as wide as it is tall. Removing the
		// pending message first restarts the 5 s countdown on every call.
		if (screenWidth >= screenHeight) {
			mVideoHandler.removeMessages(ACTION_HIDE_CONTROLLER);
			KLog.dKV(debug, "curerntState", curerntState);
			if (curerntState == STATE_PLAYING || curerntState == STATE_PAUSE) {
				KLog.d(debug, "sendEmptyMessageDelayed ACTION_HIDE_CONTROLLER");
				mVideoHandler.sendEmptyMessageDelayed(ACTION_HIDE_CONTROLLER,
						CONTROLLERS_HIDE_DURATION);
			}
		}
	}

	private void initAnimation() {
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Linear 300 ms alpha fades shared by both control layers.
		fadeInAnim = new AlphaAnimation(0, 1);
		fadeInAnim.setDuration(300);
		fadeInAnim.setInterpolator(linearInterpolator);

		fadeOutAnim = new AlphaAnimation(1, 0);
		fadeOutAnim.setDuration(300);
		fadeOutAnim.setInterpolator(linearInterpolator);
	}

	private void lightScreen() {
		KLog.d(debug);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 屏幕唤醒并且常亮
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bright");
		mWakeLock.acquire();
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// 初始化键盘锁，可以锁定或解开键盘锁
		mKeyguardLock = mKeyguardManager.newKeyguardLock("unLock");
		// 禁用显示键盘锁定
		mKeyguardLock.disableKeyguard();
		KLog.d(debug, "End");
	}

	private void reSumelockScreen(PowerManager.WakeLock wakeLock,
			KeyguardManager.KeyguardLock keyguardLock) {
		// Either lock missing means nothing was taken, so neither is released.
		if (null == keyguardLock || null == wakeLock)
			return;
		if (null != wakeLock) {
			// Released only while held, since releasing an unheld wake lock throws.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		keyguardLock.reenableKeyguard();
	}

	/**
	 * 删除文件
	 */
	private void deleteFile() {
		DialogUtil.showAskDialog(mContext, R.string.file_delete, R.string.file_delete_sure, R.string.file_confirm,
				R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int which) {
						switch (which) {
						// The file and its thumbnail are deleted, a refresh message is posted for
						// the file list, and the player closes; any other button value does
						// nothing.
						case 1:
							// 删除缩略图
							FileUtil.deleteFile(managerBean.getThumbPath());
							// 删除文件
							FileUtil.deleteFile(managerBean.getPath());
							post(new ViewMessage(VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT, null));
							finish();
							break;
						default:

							break;
						}
					}

				}, true);
	}

	/**
	 * 导出
	 */
	private void showOutPutDialog() {
		DialogUtil
				.showAskDialog(mContext, R.string.file_export, R.string.file_export_confirm, R.string.file_confirm,
						R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {

							@Override
							public void onClickDialogBtn(int which) {
								switch (which) {
								// Hands managerBean to the presenter's exportFile on the same
								// button value that deletion uses.
								case 1:
									FileManagementPresenter.getInstance(mContext).exportFile(managerBean);
									break;
								default:
									break;
								}
							}

						}, true);
	}
}
