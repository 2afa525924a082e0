/*
 * Runs the remote-playback screen. It searches a channel's recordings over a time window, plays
 * from a chosen second through the player wrapper, and keeps a time ruler moving with playback.
 * Static fields hold the playback channel, the current second mNowdate and the search window
 * mNowdate8L..mNowdate8R, which survive recreation; recordBeans holds the search results. Alarm
 * bundles, event-bus messages, ruler drags and the date dialog all lead to safeSearchFiles, whose
 * success calls playBackByTime and then playBack. onPause saves state to PlayBackChannel and
 * onResume replays from mNowdate.
 */
package com.elladex.ezviewer.controller.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.datetimepicker.DateTimePickDialogUtil;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.PCMUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.CameraLiveOneListAct;
import com.elladex.ezviewer.controller.activity.MainAct;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.bean.PlayBackBean;
import com.elladex.ezviewer.utils.DateTimeUtil;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.ScreenshotUtil;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.quavelio.jitter.view.PlayLoadingView;
import com.quavelio.jitter.view.PlayLoadingView_;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.app.state.PlayBackChannel;
import com.lanvitia.app.state.StoragePaths;
import com.lanvitia.airimos.bean.RecordBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.lanvitia.imos.widget.RulerView;
import org.androidannotations.api.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own listener for quick-action clicks, SDK decode and error callbacks, and
 * ruler drag callbacks, so those callbacks arrive through the methods below.
 */
public class PlayBackActFrag extends FragBase implements QuickAction.OnActionItemClickListener,           //快捷列表事件回调
		PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener, //SDK回调，解码成功
		PlayerWrapper.OnNotifyLastErrorListener, //SDK回调，错误信息
		RulerView.RulerViewListener //标尺回调事件

{
	private static final boolean debug = true;//Test sign

	/**
	 * playBack reads this flag when no recording exists at all: the first such call stays silent
	 * and clears the flag, and later calls report failure. main sets it back to true whenever it
	 * starts from an alarm bundle.
	 */
	public static boolean isFirst = true;

	public static ChannelInfoBean getmPlaybackchannel() {
		return mPlaybackchannel;
	}

	public static void setmPlaybackchannel(ChannelInfoBean playbackchannel) {
		mPlaybackchannel = playbackchannel;
	}

	/**
	 * Static, so every instance and any later recreation of the fragment share the same channel.
	 * getUlStreamHandle reads this channel's playback stream handle, and -1 there means no stream
	 * is open.
	 */
	private static ChannelInfoBean mPlaybackchannel = null;

	/**
	 * Set when the user declines mobile data on the alarm path. Once it is true, main skips the
	 * bundle and restores saved state instead.
	 */
	public static boolean isClickCancel = false;
	/**
	 * Delay in milliseconds before the landscape bottom toolbar hides. Each call to showBottomTool
	 * restarts this countdown.
	 */
	private static final int HIDE_TOOLBAR_TIME_DELAY = 3000;
	/**
	 * Message codes handled by PlaybackHandler. updateRulerViewUI and playBack send PAUSE_PLAY
	 * when the ruler time lies past the last recording.
	 */
	private static final int PAUSE_PLAY = 6;
	private static final int SHOW_PAUSE_TOAST = 7;
	/**
	 * 单击延时时间
	 */
	private static final int DELAY_TO_PRESSTIME = 500;
	/**
	 * Ids for the three ruler-scale quick-action items. onItemClick maps them to 5, 30 and 60
	 * seconds between ruler marks.
	 */
	private static final int ID_SELECT_TIME_FIVE = 0;
	private static final int ID_SELECT_TIME_THIRTY = 1;
	private static final int ID_SELECT_TIME_SIXTY = 2;
	private static final int PLAYBACK_CURRENT_TIME_IN_RECORD = 2;
	/**
	 * 7200 seconds is the chunk size used by searchFilesEveryTwoHours. dragToPlayback also adds or
	 * subtracts it when it widens a search window.
	 */
	private static final int TWO_HOUESE_SECEND = 7200;
	private static final int DELAY_TO_UPDATE_TIME = 10000;

	/**
	 * main creates this handler. safeSearchFiles and the screenshot action post to it, so neither
	 * can run before main.
	 */
	private Handler _Handler;
	/**
	 * 快捷方法
	 */
	private QuickAction quickAction;
	/**
	 * Overlay added over the PlayView. It shows loading and error text, and clickApbScreenShots
	 * refuses to capture while it is visible.
	 */
	private PlayLoadingView loadingView;
	ViewGroup viewGroup;
	ViewGroup menu_bottom;

	/**
	 * True while the user drags the ruler. It stops SDK polling and UI ticks, and it stops
	 * updateRuleView from overwriting mNowdate.
	 */
	boolean isRuleViewDraging = false;

	private static final String formatstr = "yyyy-MM-dd HH:mm:ss";
	/**
	 * All three hold Unix seconds; they are multiplied by 1000 wherever they are formatted.
	 * mNowdate is the playback position, and 8L/8R bound the search window. getPlayBackBean sets
	 * all three to -1 when nothing was saved, and onResumeToPlay then does nothing.
	 */
	private static long mNowdate = 0;
	private static long mNowdate8L = 0;
	private static long mNowdate8R = 0;

	/**
	 * updateRulerViewUI and playBack send PAUSE_PLAY here, so the toast and the pause-box change
	 * run from this handler's message queue.
	 */
	private PlaybackHandler mPlayBackHandler = new PlaybackHandler();

	private PlayerWrapper playerWrapper;
	/**
	 * Static like the channel. A new PlayView replaces it each time init runs, both from main's
	 * dialog path and from onResumeToPlay.
	 */
	private static PlayView mPlayView;
	ImageView mSlow;
	ImageView mSlow2;
	ImageView mFast;
	ImageView mFast2;
	CheckBox mPause;
	CheckBox mPause2;
	ImageView mShuZi;
	TextView mWindowsText;
	TextView mspeed;
	ImageView ivTime;
	ImageView ivTime2;
	ImageView ivSearrch;
	/**
	 * 自定义的倍数播放速度
	 * 播放速度倍数
	 */
	private int mPlayBackSpeed = 9;
	/**
	 * Shared monitor for player commands, searches, audio switching and playback start. Holding it
	 * keeps a search, a stop and a start from interleaving.
	 */
	private final byte[] lock = new byte[0];

	CheckBox cbVolume;
	RelativeLayout playBackContainView;
	LinearLayout bottom_menu_left;
	RelativeLayout menu_title;

	LinearLayout linearLayout_menu2;
	RulerView mRulerView;
	View mCoverView;
	View mBottom;
	View searchBtn;
	CheckBox apbVideoCheckBox;
	ImageView mSwitchBtn;

	private DateTimePickDialogUtil dateTimePicKDialog;

	private int mPlayBackFindFileEx;

	/**
	 * Scheduling state for the ruler ticker. mNextUpdateTime is the wall-clock target for the next
	 * tick, mUpdateUICnt counts ticks, and mUpdateFreqMills is the tick interval chosen in
	 * setPlaySpeedWithTimer.
	 */
	private long mNextUpdateTime = 0;
	private long mUpdateUICnt = 0;
	private long mUpdateFreqMills = 1000;
	private Handler mHandlerRuler = new Handler();

	protected final int play_back_time_five = 0;
	protected final int play_back_time_thirty = 1;
	protected final int play_back_time_sixty = 2;

	/**
	 * Ruler ticker. Each run moves the ruler forward one second and, on every tenth tick starting
	 * with tick 0, reads the real position from the SDK. It then schedules itself against an
	 * absolute target time so late runs do not build up drift.
	 */
	private Runnable mRunnableUpdateRuler = new Runnable() {
		@Override
		public void run() {
			// Removes any pending copy first so that only one chain of ticks is ever queued.
			mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
			//刷新UI
			updateRulerViewUI();

			//SDK去刷数据
			if (0 == mUpdateUICnt % 10) {
				//每刷新10次UI，去SDK刷一次数据
				updateRulerViewBySDK();
			}

			//统计刷新UI次数
			mUpdateUICnt++;

			// Schedules against the target time, not "now + interval". Example: with an interval
			// of 1000 and a target of 11000, a run at 11300 moves the target to 12000 and waits
			// 700 ms. A run that is more than one interval late waits 0 ms and catches up.
			long curent = System.currentTimeMillis();
			mNextUpdateTime = mNextUpdateTime + mUpdateFreqMills;
			long delay = 0;
			if (mNextUpdateTime > curent) {
				delay = mNextUpdateTime - curent;
			}else {
				delay = 0;
			}
			mHandlerRuler.postDelayed(mRunnableUpdateRuler, delay);
		}
	};
	/**音频*/
	private MediaPlayer mp = null;
	//录屏初始化
	String recordPath = "";
	/**
	 * -1 means no local recording is in progress. stopRecord adds a file-manager entry only when
	 * this holds a start time.
	 */
	long recordTime = -1;

	/**
	 * Cached display size. Width greater than height is treated as landscape by main,
	 * showBottomTool and the layout code.
	 */
	int mScreenWidth = 0;
	int mScreenHeight = 0;
	/**
	 * Error timeout. hideLoadingViewTimeout arms it for 30 s, playBack posts it at once when the
	 * SDK refuses to start, and both queryFailed and a successful start remove it.
	 */
	Handler mErrorHander = new Handler();
	/**
	 * When it fires, showError(false) shows the text for the SDK error code instead of the loading
	 * animation.
	 */
	Runnable mErrorHanderRunnable = new Runnable() {
		@Override
		public void run() {
			KLog.i(debug, "NETDEV_E_FAILED");
			showError(false);
		}
	};

	/**
	 * Recordings found by searches. Each search appends to this list; channelChanged and the date
	 * dialog's OK button clear it, and getPlayBackBean may replace it with a restored list.
	 * getPlayBackTime reads it, and the ruler draws it through getVideoInfoList.
	 */
	ArrayList<RecordBean> recordBeans = new ArrayList<>();
	/**
	 * Set by queryFailed and cleared by querySucceed. While it is true, onPause neither pauses nor
	 * saves, onResume does not replay, and VIEW_POST_PLAYBACK_AGAIN re-posts the stored search
	 * message.
	 */
	boolean mQueryFailed = false;
	/**
	 * Written as a side effect of hasNoPlaybackRight(long[]); it is logged in updateRulerViewUI.
	 */
	boolean hasNoPlaybackRight = false;

	private String[] lastSearchRecordInfo = null;

	/**
	 * The pending auto-hide task for the landscape toolbar. It is kept so showBottomTool can
	 * cancel it before scheduling a new one.
	 */
	Runnable showBottomToolRunnable = null;

	Handler mhander = new Handler();

	/**
	 * Asks the host, through the event bus, to open or close the side menu.
	 */
	void clickMenu() {
		post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
	}
	/**
	 * The extra tells the camera list that it was opened from playback.
	 */
	void clickCameraList() {
		Intent intent = new Intent();
		intent.putExtra("fromWhichActivity", "PLAYBACK");
		openAct(intent, CameraLiveOneListAct.class, true);
	}


	/**
	 * Shows the ruler-scale popup anchored to the tapped view and restarts the toolbar hide timer.
	 */
	void clickTime(View v) {
		quickAction.show(v);
		showBottomTool();
	}

	/**
	 * 慢放
	 */
	void clickApbSlow() {
		// Unchecks the volume and pause boxes so they match playback that continues at the new
		// speed.
		cbVolume.setChecked(false);
		setPauseChecked(false);
		KLog.i(debug, "mPause.setChecked(false)");
		playControlSlow();
		showBottomTool();
	}
	/**
	 * Steps the speed code down by one, with 7 as the lowest. On DVR type 2 the code 15 drops
	 * straight to 10. Examples: 9 becomes 8, 7 stays 7, and 15 on type 2 becomes 10. Nothing
	 * happens without an open stream.
	 */
	void  playControlSlow(){
		if (mPlayView == null || playerWrapper == null
				|| getUlStreamHandle() == -1) {
			return;
		}

		if (mPlaybackchannel.getByDVRType() == 2
				&& mPlayBackSpeed == 15) {
			mPlayBackSpeed = 10;
		} else if (mPlayBackSpeed > 7) {
			mPlayBackSpeed -= 1;
		}

		setPlaySpeedWithTimer(mPlayBackSpeed);
		speedtext();
	}

	/**
	 * Same order as the slow button: clear the volume and pause boxes, send the new speed, then
	 * restart the toolbar hide timer.
	 */
	void clickApbFast() {
		cbVolume.setChecked(false);
		setPauseChecked(false);
		KLog.i(debug, "mPause.setChecked(false)");
		playControlFast();
		showBottomTool();
	}

	/**
	 * Steps the speed code up by one, with 11 as the highest. On DVR type 2, reaching 11 jumps to
	 * 15, and 15 then stays (15 < 11 is false). Example: on type 2, 10 becomes 11 and then 15; on
	 * other types, 10 becomes 11 and stays there.
	 */
	void playControlFast(){
		if (mPlayView == null || playerWrapper == null
				|| getUlStreamHandle() == -1) {
			return;
		}
		if (mPlayBackSpeed < 11) {
			mPlayBackSpeed += 1;
		}

		if (mPlaybackchannel.getByDVRType() == 2
				&& mPlayBackSpeed == 11) {
			mPlayBackSpeed = 15;
		}

		setPlaySpeedWithTimer(mPlayBackSpeed);
		speedtext();
	}

	void clickApbPlay() {
		playControlPlay();
	}

	/**
	 * Control command 0 to the player for the current channel. It is sent only while a stream
	 * handle is open.
	 */
	void playControlPlay(){
		KLog.i(debug, "Start");
		if (mPlayView != null && playerWrapper != null
				&& getUlStreamHandle() != -1) {
			//请求播放
			playerWrapper.PlayBackControlEx(mPlaybackchannel, 0, 0);
		}
		KLog.i(debug, "End");
	}

	/**
	 * 暂停播放和恢复播放
	 * @param isPause
	 */
	void clickApbpPause(boolean isPause) {
		// Speed returns to the default code 9 on both pause and resume, so resumed playback never
		// keeps a fast or slow rate.
		mPlayBackSpeed = 9;
		if (isPause) {
			//暂停
			playControlPause();
		} else {
			//恢复
			setPlaySpeedWithTimer(mPlayBackSpeed);
			speedtext();
			playControlResume();
		}
	}

	/**
	 * Sends control command 1, then stops the ticker so the ruler stops moving while the video is
	 * paused.
	 */
	void playControlPause(){
		synchronized(lock){
			if (mPlayView != null && playerWrapper != null
					&& getUlStreamHandle() != -1) {
				//请求暂停
				playerWrapper.PlayBackControlEx(mPlaybackchannel, 1, 0);
			}
			cancelUpdateRulerView();
			KLog.i(debug, "call cancelUpdateRulerView");
		}
	}

	/**
	 * Sends control command 2, then restarts the ticker at the current speed. Without an open
	 * stream, neither happens.
	 */
	void playControlResume(){
		synchronized(lock){
			if (mPlayView != null && playerWrapper != null
					&& getUlStreamHandle() != -1) {
				playerWrapper.PlayBackControlEx(mPlaybackchannel, 2, 0);
				setPlaySpeedWithTimer(mPlayBackSpeed);
			}
		}
	}

	/**
	 * 截屏
	 */
	void clickApbScreenShots() {
		// Requires an open stream and refuses while the loading overlay is visible. The shutter
		// sound plays at once, and the capture follows after 500 ms.
		if (getUlStreamHandle() != -1 && mPlayView != null  && playerWrapper != null) {
			if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
				ToastUtil.longShow(getActivity(),R.string.no_play);
				KLog.i(debug, "loadingView is visible ");
				return;
			}
			DialogUtil.showProgressDialog(getActivity());
			// The shutter player is created on first use and reused afterwards; onDestroy releases
			// it. A failure to load the sound is only logged.
			if (mp == null) {
				mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd = getActivity().getResources().openRawResourceFd(R.raw.shutter);
				try {
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
					KLog.i(debug);
				}
			}
			mp.start();

			// Replacing the pending capture means a burst of taps within 500 ms produces a single
			// screenshot.
			_Handler.removeCallbacks(cropScreenRunnable);
			cropScreenRunnable = new Runnable() {
				@Override
				public void run() {
					// "shots" is a counter read from preferences, with 1 as the default, and it is
					// handed to the screenshot helper.
					int shotNowCount = SharedXmlUtil.getInstance(getActivity()).read("shots", 1);
					ScreenshotUtil.screenShots(shotNowCount, mPlayView);
				}
			};
			_Handler.postDelayed(cropScreenRunnable, DELAY_TO_PRESSTIME);
		}
		showBottomTool();
	}

	private Runnable cropScreenRunnable;

	/**
	 * Disables the search button and pauses playback while the date dialog is open. OK jumps to
	 * the picked time; Cancel resumes.
	 */
	void clickApbSearch() {
		searchBtn.setEnabled(false);
		clickApbpPause(true);
		KLog.i(debug, "Start");
		TextView date = new TextView(getActivity());
		// The dialog starts at the current playback second, converted to milliseconds for
		// formatting.
		String text = AbDateUtil.getStringByFormat(mNowdate * 1000, "yyyy年MM月dd日 HH:mm");
		dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), text);
		final AlertDialog dialog = dateTimePicKDialog.dateTimePicKDialog(date);
		dialog.setCancelable(false);
		dialog.setButton(getActivity().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				KLog.i(debug);
				// Clearing the results makes isNeedFindFile return true later, so the chosen time
				// always triggers a fresh search.
				recordBeans.clear();
				String dialogTime = dateTimePicKDialog.getDialogTime();
				KLog.i(debug, KLog.wrapKeyValue("dialogTime", dialogTime));
				searchBtn.setEnabled(true);
				apbVideoCheckBox.setChecked(false);
				// Goes through the same begin-drag and end-drag steps as a ruler drag, so
				// dragToPlayback decides how to search and play.
				onRulerIsDragIng();
				// str2ts gives milliseconds, and the rest of the class works in seconds.
				mNowdate = DateTimeUtil.str2ts(dialogTime) / 1000;
				KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
				onRulerDragComplete(mNowdate);
				speedtext();
			}
		});
		// Cancel calls clickApbpPause(false), which resets the speed to the default and resumes.
		dialog.setButton2(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				searchBtn.setEnabled(true);
				clickApbpPause(false);
				dialog.dismiss();
			}
		});
		showBottomTool();
	}

	/**
	 * Updates the record icon first. Recording starts only with an open stream; the output path
	 * and start time are also stored on the channel for the player.
	 */
	void clickApbVideo(boolean isVideo) {
		setVideoView(isVideo);
		if (isVideo) {
			if (getUlStreamHandle() != -1 && mPlayView != null && playerWrapper != null) {
				// The target is a new .mp4 path in the media directory from StoragePaths.
				recordPath = StoragePaths.getMediaDirByType(true)+".mp4";
				recordTime = StoragePaths.currentTimeMillis();
				mPlaybackchannel.mRecordPath = recordPath;
				mPlaybackchannel.mRecordTime = recordTime;
				int ret = playerWrapper.startRecordEx(1, mPlaybackchannel);
				KLog.i(debug,KLog.wrapKeyValue("startRecordEx",ret));
				// A zero result from startRecordEx means recording started. Any other result
				// resets recordTime and the icon, so stopRecord will not list a file.
				if (ret == 0) {
					ToastUtil.show(getActivity(),R.string.al_Record_start,DELAY_TO_PRESSTIME);
				} else {
					// Nothing is recorded, so no file is listed when the recording stops.
					recordTime = -1;
					setVideoView(false);
					ToastUtil.show(getActivity(),R.string.al_Record_fail,DELAY_TO_PRESSTIME);
				}
			}
		}else {
			stopRecord();
		}
	}

	/**
	 * Stops recording whenever the view and player exist. A file-manager row of type 2 is written
	 * only when recordTime shows a recording was started, and both fields are then reset.
	 */
	public void stopRecord()
	{
		if (mPlayView != null && playerWrapper != null) {
			KLog.i(debug);
			playerWrapper.stopRecordEx();
			ToastUtil.show(getActivity(),R.string.al_Record_end,DELAY_TO_PRESSTIME);
			//录像保存
			if (recordTime != -1) {
				// The row is keyed by today's date, formatted as yyyy/MM/dd and parsed back to a
				// long, so files group by day.
				long dayTime = TimeFormatePresenter.getStrinTimeToLongTimeDay(AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy/MM/dd"));
				long timeMillis = System.currentTimeMillis();
				KLog.i(debug, KLog.wrapKeyValue("timeMillis",timeMillis));
				FileManagerBean fileBean = new FileManagerBean(dayTime+"",timeMillis,recordPath,2,false
						, false);
				LocalDataModel.getInstance(getActivity()).mFmdao.imInsert(fileBean);
				recordPath = "";
				recordTime = -1;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Cancels background tasks tagged "playBack_task" and stops the view first. It then
		// releases keep-screen-on, audio, the ticker, the shutter player and the ruler, and
		// unregisters from the event bus before the base class tears down.
		BackgroundExecutor.cancelAll("playBack_task",true);
		if (mPlayView != null) {
			mPlayView.onPlayBackStopView();
		}
		KLog.i(debug);
		AbScreenUtil.setScreenKeepOn(getActivity(), false);
		//清理资源
		clearUp();
		mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
		if (mp != null) {
			mp.release();
			mp = null;
		}
		mRulerView.destroy();
		super.unRegister();
		super.onDestroy();
	}

	/**
	 * 清理资源
	 */
	void clearUp()
	{
		// Switches audio off as part of teardown.
		clickApbVolume(false);
	}

	/**
	 * 停止刷新时间轴
	 */
	private void cancelUpdateRulerView() {
		// Only removes the pending ticker run. The tick counter and target time are reset by
		// whoever restarts it.
		KLog.i(debug);
		mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
	}

	//远程回放 开启、关闭声音
	void clickApbVolume(boolean isAudio) {
		// Audio on or off for remote playback; both cases go through checkAudioBackgroud.
		KLog.i(debug);
		checkAudioBackgroud(isAudio);
	}

	
	/**
	 * Acts only with an open stream, and runs under the shared lock. Off stops the SDK audio
	 * stream and the PCM output. On installs a listener and then starts the SDK audio stream.
	 */
	void checkAudioBackgroud(boolean isAudio)
	{
		if (playerWrapper != null) {
			synchronized(lock){
				if (getUlStreamHandle() != -1) {
					if (!isAudio) {
						playerWrapper.stopPlayAudioEx(getUlStreamHandle());
						PCMUtil.getInstance().stopPlayAudio();
					}else {
						if (getUlStreamHandle() != -1) {
							// The listener is set before startPlayAudioEx so that it is in place
							// when decoded audio starts arriving. Only the audio callback does any
							// work.
							playerWrapper.setNotifyListener(new PlayerWrapper.OnNotifyListener() {
								@Override
								public void onNotify(DeviceInfoBean deviceInfoBean) {
								}
								
								@Override
								public void nativeNotifyVideoChlDetailInfo(String ip, int port,
										int channel, VideoChlDetailInfoBean videoChlDetailInfoBean) {
								}
								
								@Override
								public void nativeNotifyExceptionCallBack(int errorCode, int ulUserId,
										int ulStreamHandle) {
								}
								
								@Override
								public void nativeNotifyDecodeAudioData(byte[] data, int ulStreamHandle,
										int size, int channel) {
									// Each decoded buffer is handed to PCMUtil with the buffer
									// size and the arguments 8000 and 2.
									PCMUtil.getInstance().playAudio(data, size, 8000, 2, null);
								}
							});
							playerWrapper.startPlayAudioEx(getUlStreamHandle());
							KLog.i(debug, "End");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets up the screen. The screen size is read first because the landscape or portrait layout
	 * depends on it, and _Handler is created before any path that calls safeSearchFiles. The ruler
	 * starts at 30 s between marks.
	 */
	void main() {
		mCoverView.setVisibility(View.VISIBLE);
		AbScreenUtil.setDefaultScreen(getActivity());
		mScreenWidth = AbScreenUtil.getScreenWidth(getActivity());
		mScreenHeight = AbScreenUtil.getScreenHeight(getActivity());
		// Any touch on the ruler restarts the landscape toolbar hide timer.
		mRulerView.setmRulerViewListener(new RulerView.onTouchRulerListener() {
			@Override
			public void onTouch() {
				KLog.i(debug);
				showBottomTool();
			}
		});
		mRulerView.setSpaceDistanceSeconds(30);
		ivTime.setBackgroundResource(R.drawable.time_scale_30_1);
		ivTime2.setBackgroundResource(R.drawable.time_scale_30_3);
		if (mScreenWidth > mScreenHeight) {
			initLand();
		} else {
			initPort();
		}
		KLog.i(debug);
		// A static flag on MainAct marks that playback is showing.
		MainAct.isInPlayBack = true;
		AbScreenUtil.setScreenKeepOn(getActivity(), true);
		_Handler = new Handler();
		initQuickAction();

		//录像界面事件监听
		mRulerView.setRulerViewListener(this);
		Bundle bunlde = getArguments();
		// The alarm bundle is used only while the user has not declined mobile data. Otherwise
		// saved state is restored.
		if (bunlde != null && !isClickCancel) {
			isFirst = true;
			EvenListBean evenListBean = (EvenListBean) bunlde.getSerializable("playLive");
			KLog.i(debug, KLog.wrapKeyValue("evenListBean", evenListBean));
			// With no network, the screen stays empty and the speed label and button listeners
			// below are never set up.
			if (!NetworkUtil.isConnect(getActivity())) {
				ToastUtil.shortShow(getActivity(), R.string.net_none);
				return;
			}
			int network = NetworkUtil.getActiveNetworkType(getActivity());

			// Off Wi-Fi, consent is asked once per app session and kept in
			// CustomApplication.isAskMobileTraffic. Button type 1 accepts, builds the player and
			// plays the alarm; type 2 clears saved playback state and sets isClickCancel.
			if (!CustomApplication.isAskMobileTraffic && network != ConnectivityManager.TYPE_WIFI) {
				isShowMobileDialog = true;
				DialogUtil.showAskDialog(getActivity(), R.string.net_state, R.string.net_change, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnType) {
						switch (btnType) {
						case 2:
							PlayBackChannel.getInstance().clearInstance();
							isShowMobileDialog = false;
							isClickCancel = true;
							break;
						case 1:
							CustomApplication.isAskMobileTraffic = true;
							init();
							eventListPlayBack(evenListBean);
							isShowMobileDialog = false;
							break;
						default:
							break;
						}
					}
				}, false);

			}else {
				eventListPlayBack(evenListBean);
			}
		} else {
			// Restore path: reload the saved window and channel. If a mobile-data dialog was
			// showing before recreation and a request is stored, the dialog is shown again.
			getPlayBackBean();
			if (mViewMessage != null) {
				if (isShowMobileDialog) {
					showAskMobileDialog();
				}
			}
		}

		speedtext();
		// These listeners only restart the toolbar hide timer when the volume, record or pause
		// controls are tapped.
		cbVolume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.i(debug);
				showBottomTool();
			}
		});
		getActivity().findViewById(R.id.apbVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.i(debug);
				showBottomTool();
			}
		});
		getActivity().findViewById(R.id.apbpPause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.i(debug);
				showBottomTool();
			}
		});
	}

	/**
	 * Static, so main knows after recreation that the dialog was on screen.
	 */
	private static boolean isShowMobileDialog = false;
	/**
	 * The last VIEW_MESSAGE_PALYBACK_TIMES request. showAskMobileDialog consumes it, and a retry
	 * after a failed query posts it again.
	 */
	static ViewMessage mViewMessage = null;

	/**
	 * Plays back around an alarm. It finds the alarm's channel by device id and channel number and
	 * shows that channel's name.
	 */
	void eventListPlayBack(EvenListBean mEvenListBean3) {
		mPlaybackchannel = DeviceManager.getInstance().findChannel(mEvenListBean3.getDeviceId(), mEvenListBean3.getDwChannel());  //这条告警推送的通道

		if (mPlaybackchannel == null) {
			ToastUtil.shortShow(getActivity(), R.string.play_back_not_found_device);
		} else {
			mWindowsText.setText(mPlaybackchannel.getVideoChlDetailInfoBean().getSzChlName());
			KLog.i(debug, KLog.wrapKeyValue("mPlaybackchannel", mPlaybackchannel));

			// The alarm time is in milliseconds and becomes seconds here.
			long startAlertTime = Long.parseLong(mEvenListBean3.getAlertTime()) / 1000;
			// The result is used as [window start, window end, current second]. The whole window
			// is then searched.
			long[] theNowDate3 = TimeFormatePresenter.changeTimeToStartAndEndTime(startAlertTime);
			mNowdate8L = theNowDate3[0];
			mNowdate8R = theNowDate3[1];
			mNowdate = theNowDate3[2];

			KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));

			// search files
			safeSearchFiles(theNowDate3[0], theNowDate3[1]);
		}
	}

	/**
	 * Needs mPlayView, so init calls addPlaybackViewToContent first. The fragment receives the
	 * player's error and decode callbacks.
	 */
	private void intListeners()
	{
		playerWrapper = mPlayView.mPlayer;
		KLog.i(debug, KLog.wrapKeyValue("playerWrapper", playerWrapper));

		playerWrapper.setmOnNotifyLastErrorListener(this);
		playerWrapper.setmOnNotifyDecodeVideoDataSuccessListener(this);
	}

	/**
	 * Replaces the container's content with a new PlayView and a loading overlay on top of it,
	 * both as wide as the screen. Landscape also goes full screen. It ends by arming the 30 s
	 * error timeout. If the fragment is detached, it returns and changes nothing.
	 */
	private void addPlaybackViewToContent()
	{
		KLog.i(debug);
		FragmentActivity parentAct = getActivity();
		if (parentAct == null) {
			return;
		}

		mPlayView = new PlayView(parentAct, 0, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		if (mScreenWidth > mScreenHeight) {
			AbScreenUtil.setFullScreen(parentAct);
			post(new ViewMessage(VIEW_SET_PORTRAIT, null));
			KLog.i(debug, KLog.wrapKeyValue("params.height", layoutParams.height));
		}else {
			AbScreenUtil.clearFullScreen(parentAct);
		}

		mPlayView.setLayoutParams(layoutParams);
		viewGroup.removeAllViews();
		viewGroup.addView(mPlayView);

		loadingView = PlayLoadingView_.create(parentAct);
		loadingView.setFlag(1);
		loadingView.set_PlayView(mPlayView);
		loadingView.setLayoutParams(layoutParams);

		viewGroup.addView(loadingView);
		// The overlay shows loading until playback starts, the timeout shows an error, or a query
		// fails.
		hideLoadingViewTimeout();
	}

	/**
	 * 显示loading，超时后显示错误
	 */
	void hideLoadingViewTimeout() {
		// Shows loading and re-arms the 30 s error timeout. Removing the old task first keeps only
		// one timeout pending.
		KLog.i(debug);
		showLoadingView();
		mErrorHander.removeCallbacks(mErrorHanderRunnable);
		mErrorHander.postDelayed(mErrorHanderRunnable, 30000);
	}

	/**
	 * Puts error text in the overlay. With isNoVideo true it uses a fixed "no video" string, and
	 * only when the fragment is attached. Otherwise it uses the text for an error code.
	 */
	private void showError(boolean isNoVideo)
	{
		if (loadingView == null || mPlayView == null) {
			return;
		}
		PlayerWrapper player = mPlayView.mPlayer;
		if (player == null) {
			return;
		}
		String error = null;
		if (!isNoVideo) {

			int mLastError;
			// Prefers the code playBack stored on the channel from PlayBackByTimeEx, and also
			// disables the playback buttons. It falls back to the player's own last error when
			// there is no channel.
			if (mPlaybackchannel != null) {
				KLog.i(debug);
				mLastError = mPlaybackchannel.getLastError();
				setQueryFailedButonState();
			} else {
				KLog.i(debug);
				mLastError = player.GetLastErrorEx();
			}

			KLog.iKV(debug, "getLastErrorEx", mLastError);
			error = ErrorCodeUtils.getStringByErrorCode(CustomApplication.getInstance(), mLastError, true);
		} else {
			if (isAdded()) {
				error = getString(R.string.play_back_no_video);
			}
		}

		KLog.i(debug, KLog.wrapKeyValue("error", error));
		loadingView.setErrorString(error);
	}

	/**
	 * 隐藏loading
	 */
	void hideLoadingView(boolean isPauseChecked) {
		// With isPauseChecked true, both pause boxes are also cleared. playBack passes true after
		// a successful start and false on the past-the-end pause.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			if (isPauseChecked) {
				//重置暂停按钮
				setPauseChecked(false);
				KLog.i(debug, "mPause.setChecked(false)");
			}
		}
	}

	/**
	 * 显示loading
	 */
	void showLoadingView() {
		// Does nothing before addPlaybackViewToContent has created the overlay.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoading();
		}
	}

	/**
	 * Shows the text for a given SDK error code, with the same lookup as showError.
	 */
	void showErrorTextView(int errorCode) {
		if (loadingView != null) {
			String error = ErrorCodeUtils.getStringByErrorCode(CustomApplication.getInstance(), errorCode, true);
			KLog.i(debug, KLog.wrapKeyValue("errCode", errorCode));

			KLog.i(debug, KLog.wrapKeyValue("error", error));
			loadingView.setErrorString(error);
		}
	}

	/**
	 * Starts the ticker with a 10 s first delay and a 1 s interval afterwards. The counter resets
	 * to 0, so the first tick also polls the SDK.
	 */
	void startTimer() {
		mUpdateFreqMills = 1000;
		mNextUpdateTime = System.currentTimeMillis() + 10*1000;
		mUpdateUICnt = 0;
		mHandlerRuler.postDelayed(mRunnableUpdateRuler, 10*1000);
	}

	/**
	 * Reads the real playback second from the player with control command 3 and moves the ruler
	 * there. It is skipped during a drag or without an open stream.
	 */
	void updateRulerViewBySDK()
	{
		synchronized(lock){
			int editStreamHandle = getUlStreamHandle();

			KLog.i(debug, KLog.wrapKeyValue("ulStreamHandle", editStreamHandle));
			if (mPlayView == null || playerWrapper == null
					|| editStreamHandle == -1
					|| isRuleViewDraging
					) {
				return;
			}

			KLog.i(debug, "Start");
			long dateTimeBean = playerWrapper.PlayBackControlEx(mPlaybackchannel, 3, 0);
			KLog.iKV(debug, "dateTimeBean", dateTimeBean);

			// Only a positive time is applied, so a zero or negative reply leaves the ruler
			// unchanged.
			if (dateTimeBean > 0) {
				updateRuleView(dateTimeBean);
				KLog.i(debug, "call updateRuleView");
			}
			KLog.i(debug, "End");
		}
	}

	/**
	 * Advances the ruler by one second from its own displayed time, not from the SDK. It then
	 * compares the new second and the second before it with the recordings to find the end of a
	 * recording.
	 */
	void updateRulerViewUI()
	{
		if (isRuleViewDraging) {
			return;
		}

		if (mPlayView == null || playerWrapper == null || mRulerView == null
				|| getUlStreamHandle() == -1) {
			return;
		}

		// The ruler holds its time as a yyyy-MM-dd HH:mm:ss string. It is parsed to milliseconds,
		// moved 1000 ms forward, and used in seconds.
		String currentDateTime = mRulerView.getCurrentDateTime();
		long timeMillis = TimeFormatePresenter.getStrinTimeToLongTimeDay(currentDateTime, formatstr);
		timeMillis += 1000;
		String newTimeString = TimeFormatePresenter
				.formateTimeDayToString(timeMillis, "yyyy-MM-dd HH:mm:ss");

		KLog.i(debug, "call updateRuleView");
		KLog.i(debug, KLog.wrapKeyValue("hasNoPlaybackRight", hasNoPlaybackRight));
		updateRuleView(timeMillis / 1000);
		KLog.i(debug, "newTimeString", newTimeString);
		long[] timeArray = getPlayBackTime(timeMillis / 1000);
		long[] lastTimeArray = getPlayBackTime(timeMillis / 1000 - 1);

		// Past the last recording (all -1) while the previous second was inside one means playback
		// has just run off the end. The user is told, and the pause boxes are checked.
		if (timeArray == null || hasNoPlaybackRight(timeArray)) {
			//没有视频继续暂停
			if (hasPlaybackRight(lastTimeArray)) {
				KLog.i(debug, "should stop play");
				mPlayBackHandler.sendEmptyMessage(PAUSE_PLAY);
			}

		} else {
			// A negative third value means the new second is in a gap. If the previous second was
			// inside a recording, playback jumps to the next recording's start. Example:
			// recordings [1000,1100) and [1200,1300); at 1100 the result is {1200,1300,-1} and the
			// one for 1099 is {1000,1100,1099}, so playback restarts at 1200.
			if (timeArray[2] < 0) {
				if (hasPlaybackRight(lastTimeArray)) {
					//说明播放完成了一个片段的时间 刷新
					KLog.i(debug, "call cancelUpdateRulerView");
					cancelUpdateRulerView();
					mNowdate = timeArray[0];
					KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
					updateRuleView(timeArray[0]);
					KLog.i(debug, "call updateRuleView");
					KLog.i(debug, "updateRulerViewUI call post");
					playBackByTime(mNowdate);
				}
			} else {
				//正常的话，不做事情
			}
		}


	}

	/**
	 * Builds the three sticky ruler-scale items. Their ids are the cases in onItemClick.
	 */
	private void initQuickAction() {

		ActionItem mAiqi = new ActionItem(ID_SELECT_TIME_FIVE, getString(R.string.play_back_time_five), null);
		ActionItem mAiti = new ActionItem(ID_SELECT_TIME_THIRTY, getString(R.string.play_back_time_thirty), null);
		ActionItem mAisz = new ActionItem(ID_SELECT_TIME_SIXTY, getString(R.string.play_back_time_sixty), null);

		mAiqi.setSticky(true);
		mAiti.setSticky(true);
		mAisz.setSticky(true);

		quickAction = new QuickAction(getActivity(), 1);
		quickAction.addActionItem(mAiqi);
		quickAction.addActionItem(mAiti);
		quickAction.addActionItem(mAisz);
		quickAction.setOnActionItemClickListener(this);

	}

	//----------------------Event--------------------------
	@Override
	public void onEventMainThread(APIMessage event) {
		//不刷新界面
	}

	/**
	 * Main-thread handler for view events from the event bus. It covers device login, new playback
	 * requests, retries, recording stop, zoom and stream exceptions.
	 */
	public void onEventMainThread(ViewMessage msg) {
		KLog.i(debug, KLog.wrapKeyValue("viewMessage", msg));
		KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
		switch(msg.event){
		case APIEVENT_DEVICE_LOGINSUCCESS: {
			KLog.i(debug, "APIEVENT_DEVICE_LOGINSUCCESS");
			KLog.i(debug, "APIEVENT_DEVICE_LOGINSUCCESS");
			DeviceInfoBean deviceInfoBean = (DeviceInfoBean) msg.data;
			if (deviceInfoBean != null) {
				// Acts only when the device that logged in is the one being played back and the
				// app is in the foreground. It then stops the stream and searches the saved window
				// again, and a successful search starts playback.
				boolean isPlayBackDevice = PlayBackChannel.getInstance().isPlayingDevice(deviceInfoBean.getDeviceId());
				boolean runningForeground = AbSysUtil.isRunningForeground(getActivity());
				KLog.i(debug, KLog.wrapKeyValue("runningForeground", runningForeground));
				if (isPlayBackDevice && runningForeground) {
					//回放设备登录成功后重新查找录像
					safeStopPlayBack();
					safeSearchFiles(mNowdate8L, mNowdate8R);
				}
			}
			break;
		}
		case APIEVENT_DEVICE_LOGINFAIL:
			KLog.i(debug, "APIEVENT_DEVICE_LOGINFAIL");
			loginFail(msg);
			break;
		// With no network the request is dropped. Otherwise it is stored and goes through the
		// mobile-data check.
		case VIEW_MESSAGE_PALYBACK_TIMES:
			KLog.i(debug, "VIEW_MESSAGE_PALYBACK_TIMES");
			if (!NetworkUtil.isConnect(getActivity())) {
				ToastUtil.shortShow(getActivity(), R.string.net_none);
				return;
			}
			mViewMessage = msg;
			showAskMobileDialog();
			break;
		case CLICK_SHUZI_DETECTOR_DOWN:
			showBottomTool();
			break;
		case STOP_RECORD_BEFORE_EXIT:
			
			stopRecord();
			break;
		case VIEW_POST_EVENT_ZOOM:
			setShuZiView((boolean)msg.data);
			break;
		// After a failed search, re-posting the stored request runs the whole search again.
		// Otherwise it logs in and replays at the current second.
		case VIEW_POST_PLAYBACK_AGAIN:
			KLog.i(debug, "VIEW_POST_PLAYBACK_AGAIN");
			if (mQueryFailed) {
				EventBusUtil.getInstance().post(mViewMessage);
			} else {
				safePlayBack(mNowdate);
			}
			break;
		// A double tap on a zoomed video returns it to scale 1.
		case VIEW_DOUBLE_CLICK_PLAYING:
			if (mPlayView != null) {
				if (mPlayView.getScale() != 1.0f) {
					mPlayView.resetScale();
				}
			}
			break;
		// stopPlayBack sets the handle back to -1, so playBack opens a new stream at the same
		// second.
		case EVENT_NVR_RTSP_EXCEPTION_CALL_BACK:
			//更新视频的startHandle
			safeStopPlayBack();
			playBack(mNowdate);
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the record button icon between its two states.
	 */
	@SuppressLint("NewApi")
	public void setVideoView(boolean mirrorswitch){
		if (mirrorswitch) {
			mSwitchBtn.setImageResource(R.drawable.record_state_2);
		} else {
			mSwitchBtn.setImageResource(R.drawable.record_state_1);
		}
		KLog.i(debug, "End");
	}

	/**
	 * Swaps the zoom icon to match the state carried by the zoom event.
	 */
	public void setShuZiView(boolean mPlaybackSign) {
		if (mPlaybackSign) {
			mShuZi.setImageResource(R.drawable.shuzi_state_2);
		} else {
			mShuZi.setImageResource(R.drawable.shuzi_state_1);
		}
		KLog.i(debug, "End");
	}

	/**
	 * Handles a new time request. msg.data is a list whose item 0 is a long[] {window start,
	 * window end, current second} and whose item 1 is the channel.
	 */
	private void prepareToplaybackBytime(ViewMessage msg) {
		setPauseChecked(false);
		KLog.i(debug, "mPause.setChecked(false)");
		KLog.i(debug, "Start");

		List datas = (List) msg.data;
		long[] timeDatas = (long[]) ((List) msg.data).get(0);

		ChannelInfoBean channelInfoBean = (ChannelInfoBean) ((List) msg.data)
				.get(1);//更新查找录像的channel
		if (channelInfoBean != null) {

			// The channel takes its device's playback stream setting before it is searched.
			DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
			if (deviceInfoBean != null) {
				channelInfoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
				mWindowsText.setText(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
			}
		}

		mNowdate8L = timeDatas[0];
		mNowdate = timeDatas[2];

		KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
		mNowdate8R = timeDatas[1];
		updateRuleView(mNowdate);
		KLog.i(debug, "call updateRuleView");
		KLog.i(debug, KLog.wrapKeyValue("mNowdate8L", mNowdate8L));
		KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
		KLog.i(debug, KLog.wrapKeyValue("mNowdate8R", mNowdate8R));
		KLog.i(debug, KLog.wrapKeyValue("channelInfoBean", channelInfoBean));
		// A different channel number or device id means the old stream must be closed and its
		// recordings dropped before the new channel is adopted.
		if (mPlaybackchannel != null && channelInfoBean != null) {
			if (mPlaybackchannel.getChannel() != channelInfoBean.getChannel()
					|| !mPlaybackchannel.getDeviceId().equals(channelInfoBean.getDeviceId())) {
				channelChanged();
			}
		}

		//更新channel回来，需要先停止掉定时器，重新添加
		cancelUpdateRulerView();
		KLog.i(debug, "call cancelUpdateRulerView");
		KLog.e(debug, "prepareToplaybackBytime is :"+channelInfoBean);
		// The new channel replaces the old one only after channelChanged has cleaned up the old
		// one. The state is then saved and the speed reset to the default.
		mPlaybackchannel = channelInfoBean;
		setPlayBackBean();//存储进缓存
		mPlayBackSpeed = 9;
		if (datas != null) {
			if (!NetworkUtil.isConnect(getActivity())) {
				ToastUtil.shortShow(getActivity(), R.string.net_none);
				return;
			}
				mPlaybackchannelIsLogin();
		}
		KLog.i(debug, "End");
	}

	/**
	 * Searches at once if the channel is logged in. Otherwise it logs its device in, and the
	 * login-success event later starts the search. Without device info, nothing happens.
	 */
	public void mPlaybackchannelIsLogin() {
		if (mPlaybackchannel.isLogin())
		{
			safeSearchFiles(mNowdate8L, mNowdate8R);
		}else if (mPlaybackchannel.getDeviceInfoBean() != null) {
			List<DeviceInfoBean> list = new ArrayList<>();
			list.add(mPlaybackchannel.getDeviceInfoBean());
			DeviceManager.getInstance().loginDevices(list,true);
		}
	}

	/**
	 * Runs under the shared lock and shows loading first. Success means the list grew during this
	 * search; a failure with playback stream 3 is retried with stream 2, and the channel keeps
	 * stream 2 afterwards.
	 */
	protected void searchFiles(long startTime, long endTime) {
		synchronized(lock){
			KLog.iKV2(debug, "beginTime", startTime, "endTime", endTime);
			showLoadingView();
			if (mPlayView == null || playerWrapper == null
					|| mPlaybackchannel == null) {
				return;
			}

			ChannelInfoBean tmpChannelinfo = mPlaybackchannel;

			String deviceId = tmpChannelinfo.deviceId;
			DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceId);

			if (deviceInfoBean != null) {
				// Results are appended to recordBeans, which is what getPlayBackTime and the ruler
				// read.
				boolean isFindRecordTime = searchFilesEveryTwoHours(deviceInfoBean, tmpChannelinfo, startTime, endTime, recordBeans);
				if (isFindRecordTime) {
					querySucceed();
				} else {
					if (mPlaybackchannel.getPlayBackStream() == 3) {
						//换用回放流2重新查找
						mPlaybackchannel.setPlayBackStream(2);
						isFindRecordTime = searchFilesEveryTwoHours(deviceInfoBean, tmpChannelinfo, startTime, endTime, recordBeans);
						if (isFindRecordTime) {
							querySucceed();
						} else {
							queryFailed();

							KLog.e(debug, "newRecordBeans is null or empty");
						}

					} else {
						queryFailed();
						KLog.e(debug, "newRecordBeans is null or empty");
					}
				}

			} else {
				KLog.e(debug, "deviceInfoBean == null");
			}
			KLog.i(debug, "End");
		}
	}





	/**
	 * Closes the file-search handle and the stream, drops the recordings, and marks the outgoing
	 * channel as having no stream. The caller assigns the new channel afterwards.
	 */
	void channelChanged() {
		if (mPlayView != null) {
			mPlayView.mPlayer.PlayBackFindCloseEx(mPlayBackFindFileEx);
		}
		stopPlayBack();
		recordBeans.clear();
		mPlaybackchannel.setPlayBackUlStreamHandle(-1);
	}

	/**
	 * Checks whether a time lies strictly inside a known recording. The end points count as
	 * outside, unlike getPlayBackTime, which includes a recording's begin time. Example: with
	 * recording [1000,1100), 1000 returns true here.
	 */
	boolean isNeedFindFile(long time) {
		boolean isNeedToFind = true;
		KLog.i(debug, KLog.wrapKeyValue("time", time));
		Iterator<RecordBean> iterator = recordBeans.iterator();
		while (iterator.hasNext()) {
			RecordBean recordBean = iterator.next();

			if (time > recordBean.getlBeginTime() && time < recordBean.getlEndTime()) {
				isNeedToFind = false;
				break;
			}
		}

		KLog.i(debug, KLog.wrapKeyValue("isNeedToFind", isNeedToFind));
		return isNeedToFind;
	}

	@Override
	public void setSubClassContext() {
		this.mContext = this;
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void nativeNotifyLastError(int errorCode) {

	}

	/**
	 * Marks the search as failed and removes the error timeout, since the outcome is already
	 * known. It disables the playback buttons, shows a toast when attached, and writes the "no
	 * video" text into the overlay.
	 */
	void queryFailed() {
		mQueryFailed = true;

		if(loadingView!=null){
			loadingView.setmIsPlaybackQueryFailed(true);
		}

		mErrorHander.removeCallbacks(mErrorHanderRunnable);
		setQueryFailedButonState();
		if (isAdded()) {
			ToastUtil.longShow(getActivity(), mErrorHander, R.string.play_back_no_video_at_that_time);
		}
		showError(true);

	}

	/**
	 * Redraws the ruler's recording segments, ends any drag state and starts playback at mNowdate.
	 * The buttons are re-enabled and the failure flags cleared.
	 */
	void querySucceed() {
		KLog.i(debug);
		mRulerView.drawDateVieTimeQuantum();
		mRulerView.invalidate();
		isRuleViewDraging = false;
		playBackByTime(mNowdate);
		setQuerySucceedButtonState();
		mQueryFailed = false;
		if(loadingView!=null){
			loadingView.setmIsPlaybackQueryFailed(false);
		}
	}
	/**
	 * Enabled state for both the portrait and landscape button rows.
	 */
	void setQuerySucceedButtonState() {
		mPause.setBackgroundResource(R.drawable.playback_pause_select_selector);
		mPause.setClickable(true);
		mSlow.setImageResource(R.drawable.playback_slow_forward_select_selector);
		mSlow.setClickable(true);
		mFast.setImageResource(R.drawable.playback_fast_forward_selecter);
		mFast.setClickable(true);
		mPause2.setBackgroundResource(R.drawable.playback_pause_select_selector);
		mPause2.setClickable(true);
		mSlow2.setImageResource(R.drawable.playback_slow_forward_select_land_selector);
		mSlow2.setClickable(true);
		mFast2.setImageResource(R.drawable.playback_fast_forward_land_selector);
		mFast2.setClickable(true);
	}

	/**
	 * Disabled state for both rows. The pause and speed buttons are set not clickable as well as
	 * changing their icons.
	 */
	void setQueryFailedButonState() {
		mPause.setBackgroundResource(R.drawable.play_cross);
		mPause.setClickable(false);
		mSlow.setImageResource(R.drawable.slow_forward_disable);
		mSlow.setClickable(false);
		mFast.setImageResource(R.drawable.fast_forward_3);
		mFast.setClickable(false);

		//底部 次操作栏
		mPause2.setBackgroundResource(R.drawable.play_cross);
		mPause2.setClickable(false);
		mSlow2.setImageResource(R.drawable.slow_forward_disable);
		mSlow2.setClickable(false);
		mFast2.setImageResource(R.drawable.fast_forward_3);
		mFast2.setClickable(false);
	}

	/**
	 * The order matters: the view must exist before intListeners reads its player, and the ticker
	 * starts last. Each call builds a new PlayView.
	 */
	private void init() {
		addPlaybackViewToContent();
		intListeners();
		startTimer();//定时刷新时间
	}

	private Runnable searchRunnable;
	
	/**
	 * Debounces searches by 500 ms. A new call inside that time replaces the pending one, so only
	 * the last window is searched. The pause boxes are cleared at once.
	 */
	void safeSearchFiles(final long startTime, final long endTime)
	{
		_Handler.removeCallbacks(searchRunnable);
		searchRunnable = new Runnable() {
			@Override
			public void run() {
				KLog.i(debug);
				searchFiles(startTime, endTime);
			}
		};
		_Handler.postDelayed(searchRunnable, 500L);

		setPauseChecked(false);
		KLog.i(debug, "mPause.setChecked(false)");
	}

	/**
	 * Asks all online devices to log in before playing.
	 */
	void safePlayBack(long nowdate)
	{
		KLog.i(debug, KLog.wrapKeyValue("nowdate", nowdate));
		loginDevice();
		playBack(nowdate);
	}
	
	/**
	 * Under the shared lock it shows loading and stops any current stream. A negative time means
	 * there is nothing to play. It then picks the start second from the recordings and either
	 * opens a new stream or resumes the existing one.
	 */
	void playBack(long nowdate)
	{
		synchronized(lock){
			showLoadingView();
			stopPlayBack();
			KLog.i(debug, KLog.wrapKeyValue("nowdate", nowdate));
			if (nowdate < 0) {
				return;
			}

			if (mPlaybackchannel != null && mPlayView != null
					&& playerWrapper != null) {
					synchronized(mPlaybackchannel.getLock())
					{
						mPlayView.setmChannelInfoBean(mPlaybackchannel);

						//获取登录userId
						int ulNetUserId = ChannelManager.getInstance().getUserId(mPlaybackchannel);
						// A user id of -1 means no login for this channel, and the method falls
						// through with loading still shown.
						int streamType = mPlaybackchannel.getPlayBackStream();
						if (ulNetUserId != -1) {
							int dwChannel = mPlaybackchannel.getChannel();
							KLog.i(debug, "getPlayBackTime()");
							long[] timeArray = getPlayBackTime(nowdate);

							if (timeArray != null) {
								// All -1 means the time is after the last recording, so loading
								// hides and the pause message is sent.
								if (hasNoPlaybackRight(timeArray)) {
									//隐藏loading
									hideLoadingView(false);
									mPlayBackHandler.sendEmptyMessage(PAUSE_PLAY);
									KLog.i(debug, "pause play");
									return;
								}

								// The time falls in a gap before a recording, so playback starts
								// at that recording's begin time.
								if (timeArray[2] < 0) {
									//预置为当前录像时间
									nowdate = timeArray[0];
									mNowdate = nowdate;
								}

								if (getUlStreamHandle() == -1) {
									//直接当前时间播放
									//未播放  新建立连接
									MutableInteger playBackStreamHandle = new MutableInteger(-1);

									// Plays from the chosen second to the end of that recording.
									// updateRulerViewUI handles moving on to the next recording.
									int ret = playerWrapper.PlayBackByTimeEx(ulNetUserId, dwChannel, streamType, nowdate,
											timeArray[1], playBackStreamHandle);
									//这个设置 很重要，否者后面的逻辑无效
									mPlaybackchannel.setLastError(ret);

									KLog.iKV(debug, "ret", ret);

									int playBackUlStreamHandle = playBackStreamHandle.getValue();
									KLog.iKV(debug, "playBackUlStreamHandle", playBackUlStreamHandle);
									mPlaybackchannel.setPlayBackUlStreamHandle(playBackUlStreamHandle);
									// On failure the stored error code is shown at once through
									// the error runnable instead of waiting for the timeout.
									if (ret != 0) {
										KLog.e(debug, "playback failed");
										mErrorHander.removeCallbacks(mErrorHanderRunnable);
										mErrorHander.post(mErrorHanderRunnable);
										return;
									}
								} else {
									//已经播放过
									mPlayView.onPlaybackResumeView();
									setPlaySpeed(mPlayBackSpeed);
									KLog.i(debug, "call updateRuleView");
								}

								// This cancels the 30 s timeout once playback has started. A
								// nonzero ret has already returned above with the error posted.
								mErrorHander.removeCallbacks(mErrorHanderRunnable);
								hideLoadingView(true);
							} else {
								// A null result means there are no recordings at all.
								if (isFirst) {
									isFirst = false;
								} else {
									queryFailed();
								}
							}

					}
				}
				KLog.i(debug, "End");
			}
		}
	}

	/**
	 * All three -1 is getPlayBackTime's marker for "after every recording". The result is also
	 * stored in the field.
	 */
	private boolean hasNoPlaybackRight(long[] timeArray) {
		KLog.i(debug);
		hasNoPlaybackRight = timeArray[0] < 0 && timeArray[1] < 0 && timeArray[2] < 0;

		return hasNoPlaybackRight;
	}

	/**
	 * True only when the time is inside a recording. A gap result has -1 as its third value and
	 * returns false.
	 */
	private boolean hasPlaybackRight(long[] timeArray) {
		KLog.i(debug);
		boolean hasPlaybackRight = timeArray[0] > 0 && timeArray[1] > 0 && timeArray[2] > 0;

		return hasPlaybackRight;
	}

	/**
	 * Moves the ruler to nowdate (seconds). mNowdate follows it except during a drag, and the
	 * black cover hides once a stream handle exists.
	 */
	void updateRuleView(long nowdate)
	{
		if (mRulerView != null) {
			String newTimeString = AbDateUtil.getStringByFormat(nowdate * 1000, AbDateUtil.dateFormatYMDHMS);

			mRulerView.setCurrentTime(newTimeString, true);
		}

		if (!isRuleViewDraging) {
			mNowdate = nowdate;
		}

		if (getUlStreamHandle() != -1) {
			//播放后 才能去掉黑块
			mCoverView.setVisibility(View.GONE);
		}
	}

	public void safeStopPlayBack()
	{
		stopPlayBack();
	}

	/**
	 * The ticker always stops, even with nothing playing. The stream is closed through the channel
	 * attached to the PlayView, whose handle is then set to -1.
	 */
	public void stopPlayBack()
	{
		cancelUpdateRulerView();
		KLog.i(debug, "call cancelUpdateRulerView");

		if (mPlayView == null || playerWrapper == null) {
			return;
		}

		ChannelInfoBean channelInfoBean = mPlayView.getmChannelInfoBean();
		if (channelInfoBean == null) {
			return;
		}

		int editStreamHandle = getUlStreamHandle();
		if (editStreamHandle != -1) {
			KLog.i(debug, "Start");

			playerWrapper.stopPlayBackEx(editStreamHandle, channelInfoBean);
			channelInfoBean.setPlayBackUlStreamHandle(-1);
			KLog.i(debug, "End");
		}
	}

	/**
	 * Sets the ruler spacing to 5, 30 or 60 s with matching icons, and closes the popup.
	 */
	@Override
	public void onItemClick(QuickAction source, int pos, int type) {
		switch (type) {
		case ID_SELECT_TIME_FIVE: {
			mRulerView.setSpaceDistanceSeconds(5);
			source.dismiss();
			ivTime.setBackgroundResource(R.drawable.time_scale_5_2);
			ivTime2.setBackgroundResource(R.drawable.time_scale_5_2);
		}
		break;
		case ID_SELECT_TIME_THIRTY: {
			mRulerView.setSpaceDistanceSeconds(30);
			source.dismiss();
			ivTime.setBackgroundResource(R.drawable.time_scale_30_1);
			ivTime2.setBackgroundResource(R.drawable.time_scale_30_3);
		}
		break;
		case ID_SELECT_TIME_SIXTY: {
			mRulerView.setSpaceDistanceSeconds(60);
			ivTime.setBackgroundResource(R.drawable.time_scale_60_2);
			ivTime2.setBackgroundResource(R.drawable.time_scale_60_2);
			source.dismiss();
		}
		break;
	}
}

	/**
	 * Opens the same camera list as clickCameraList, with the same playback tag.
	 */
	void clickAddVideo() {
		Intent intent = new Intent();
		intent.putExtra("fromWhichActivity", "PLAYBACK");
		openAct(intent, CameraLiveOneListAct.class, true);
	}

	/**
	 * Finds where a second falls among the recordings. Examples with [1000,1100) and [1200,1300):
	 * 1050 gives {1000,1100,1050}; 1150 or 900 gives the next recording with -1; 1400 gives
	 * {-1,-1,-1}. It returns null only when the list is empty.
	 */
	long[] getPlayBackTime(long time) {
		KLog.i(debug);
		long[] result = new long[3];
		int len = recordBeans.size();
		long begin = 0;
		long end = 0;

		KLog.iKV(debug, "recordBeans.size()", recordBeans.size());
		for (int i = 0; i < len; i++) {
			RecordBean recordBean = recordBeans.get(i);
			// A recording covers its begin time but not its end time.
			if (time < recordBean.getlEndTime() && time >= recordBean.getlBeginTime()) {
				begin = recordBean.getlBeginTime();
				end = recordBean.getlEndTime();

				result[0] = begin;
				result[1] = end;
				result[2] = time;

				return result;
			}
		}

		begin = Long.MAX_VALUE;
		RecordBean nearestRecord = null;
		long lastEndTime = 0;

		RecordBean lastRecord = null;
		for (RecordBean recordBean : recordBeans) {
			// Looks for the earliest recording that begins at or after the time, which is where a
			// gap or an early time resumes.
			if (time <= recordBean.getlBeginTime() && begin > recordBean.getlBeginTime() ) {
				begin = recordBean.getlBeginTime();
				nearestRecord = recordBean;
			}

			// Tracks the latest recording ending at or before the time. It matters only when
			// nothing starts after the time.
			if (time >= recordBean.getlEndTime() && lastEndTime < recordBean.getlEndTime()) {
				lastEndTime = recordBean.getlEndTime();
				lastRecord = recordBean;
			}
		}

		//不在前面，往后播
		if (nearestRecord != null) {
			result[0] = nearestRecord.getlBeginTime();
			result[1] = nearestRecord.getlEndTime();
			result[2] = -1;
			KLog.i(debug, KLog.wrapKeyValue("playBackTime", result[0]));
		} else {
			if (lastRecord != null) {
				//在前面不播放
				KLog.i(debug, "no reccord in the right");
				result[0] = -1;
				result[1] = -1;
				result[2] = -1;
			}
			else {
				KLog.i(debug, "return null");
				result = null;
			}
		}
		return result;
	}

	/**
	 * Sends the speed code with control command 6. Nothing is sent without an open stream.
	 */
	void setPlaySpeed(int speed)
	{
		if (getUlStreamHandle() != -1 && playerWrapper != null) {
			playerWrapper.PlayBackControlEx(mPlaybackchannel,
					6,
					speed);
		}
	}

	/**
	 * Sets the speed, then restarts the ticker. Its interval matches the speed so that one-second
	 * ruler steps keep pace with the video: code 7 gives 4000 ms, 8 gives 2000, 9 gives 1000, 10
	 * gives 500, and 11 or 15 give 250. Example: code 10 moves the ruler 2 s per real second.
	 */
	void setPlaySpeedWithTimer(int speed) {
		setPlaySpeed(speed);

		cancelUpdateRulerView();
		KLog.i(debug, "call cancelUpdateRulerView");

		long delaySeconds = 1000;
		//15x为1/4 11x为1/4
		switch (speed) {
		//慢放
		case 7:
			delaySeconds = 4 * 1000;
			break;
		case 8:
			delaySeconds = 2 * 1000;
			break;
		case 9:
			delaySeconds = 1000;
			break;
		case 10:
			delaySeconds = 1000 / 2;
			break;
		case 11:
			delaySeconds = 1000 / 4;
			break;

		case 15:
			delaySeconds = 1000 / 4;
			break;

		case 12:
		case 13:
		case 14:
		default:
			break;
		}

		cancelUpdateRulerView();
		KLog.i(debug, "call cancelUpdateRulerView");


		// The counter restarts at 0, so the first tick after one interval also polls the SDK.
		mUpdateFreqMills = delaySeconds;
		mNextUpdateTime = System.currentTimeMillis() + mUpdateFreqMills;
		mUpdateUICnt = 0;
		mHandlerRuler.postDelayed(mRunnableUpdateRuler, mUpdateFreqMills);
	}

	/**
	 * To store the last save data before pause.
	 */
	private void setPlayBackBean() {
		// Saves the recordings, window, current second and channel in the PlayBackChannel
		// singleton, where getPlayBackBean reads them back.
		PlayBackChannel.getInstance().setPlayBackBean(new PlayBackBean(recordBeans, mNowdate8L, mNowdate, mNowdate8R, mPlaybackchannel));
	}

	/**
	 * To get the data saved before pause.
	 */
	private void getPlayBackBean() {
		// Reloads the saved snapshot and shows the restored channel's name.
		PlayBackBean mPlayBackBean = PlayBackChannel.getInstance().getPlayBackBean();
		//Load data
		if (mPlayBackBean != null) {
			recordBeans = mPlayBackBean.getmRecordBeans();
			mNowdate8L = mPlayBackBean.getmNowdate8L();
			mNowdate = mPlayBackBean.getmNowdate();
			mNowdate8R = mPlayBackBean.getmNowdate8R();
			mPlaybackchannel = mPlayBackBean.getmPlaybackchannel();
		} else {
			// With nothing saved, -1 times and no channel make onResumeToPlay do nothing.
			recordBeans = new ArrayList<>();
			mNowdate8L = -1; //Be set -1, can be not search file;
			mNowdate = -1;
			mNowdate8R = -1;
			mPlaybackchannel = null;
		}

		if (mPlaybackchannel != null) {
			mWindowsText.setText(mPlaybackchannel.getVideoChlDetailInfoBean().getSzChlName());
		}
	}

	/**
	 * When the SDK reports decoded video, the ticker restarts at the current speed, realigning the
	 * ruler with frames actually shown.
	 */
	@Override
	public void nativeNotifyDecodeVideoDataSuccess() {
		KLog.i(debug);
		setPlaySpeedWithTimer(mPlayBackSpeed);
	}

	@Override
	public void onPause() {
		KLog.i(debug);
		// Unless the last search failed, it pauses, shows loading, unchecks the record box, pauses
		// the view and saves the snapshot. The destroy event is posted in every case.
		if (!mQueryFailed) {

			showLoadingView();
			clickApbpPause(true);
			apbVideoCheckBox.setChecked(false);
			pauseViewBackgroud();
			setPlayBackBean();
			KLog.i(debug, KLog.wrapKeyValue("getUlStreamHandle()", getUlStreamHandle()));

			logPlayBackChannel();
		}

		EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_PLAYBACK_DESTROY, null));
		super.onPause();
	}

	void pauseViewBackgroud(){
		if (mPlayView != null) {
			mPlayView.onPlaybackPauseView();
		}
	}
	/**
	 * A positive mNowdate means a time was saved, so a new player is built and playback restarts
	 * at that time.
	 */
	private void onResumeToPlay() {
		//mNowdate >0 表现 onPause() 出现具体录像的时间
		if (mNowdate > 0) {

			init();
			resumeView();
			updateRuleView(mNowdate);
			KLog.i(debug, "call updateRuleView");

			playBack(mNowdate);
		}
	}

	/**
	 * Reactivates the PlayView and re-enables the playback buttons.
	 */
	void resumeView(){
		if (mPlayView != null) {
			mPlayView.onPlaybackResumeView();
			setQuerySucceedButtonState();
		}
	}

	/**
	 * Posts the create event, then sets orientation from the "isportrait" preference (true by
	 * default). It replays unless the last search failed and, in landscape, shows the toolbar.
	 */
	@Override
	public void onResume()
	{
		KLog.i(debug);
		EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_PLAYBACK_CREATE, null));
		super.onResume();

		if (SharedXmlUtil.getInstance(getActivity()).read("isportrait", true)) {
			AbScreenUtil.setPortrait(getActivity());
		}else {
			AbScreenUtil.setDefaultScreen(getActivity());
		}
		if (!mQueryFailed) {
			onResumeToPlay();
		}

		speedtext();

		if (mScreenWidth > mScreenHeight) {
			showBottomTool();
		}
	}

	/**
	 * The label text comes from the speed code through ErrorCodeUtils.
	 */
	public void speedtext() {
		String str2 = ErrorCodeUtils.setspeedcode(getActivity(), mPlayBackSpeed);
		mspeed.setText(str2);
	}

	/**
	 * -1 when there is no channel, which every stream check treats as "not playing".
	 */
	private int getUlStreamHandle() {
		return mPlaybackchannel != null ? mPlaybackchannel.getPlayBackUlStreamHandle() : -1;
	}

	private void logPlayBackChannel() {
		if (PlayBackChannel.getInstance().getPlayBackBean().getmPlaybackchannel() != null) {
			KLog.i(debug);
		}
	}

	/**
	 * 登陆失败操作
	 */
	private void loginFail(ViewMessage msg) {
	}

	/**
	 * Requests login for every online device from ChannelGridManager.
	 */
	void loginDevice() {
		KLog.i(debug);
		DeviceManager.getInstance().loginDevices(ChannelGridManager.getInstance().getOnlineDevices(), true);
	}

	/**
	 * Ends the drag state first so later ruler updates can set mNowdate again.
	 */
	@Override
	public void onRulerDragComplete(long which) {
		KLog.i(debug, KLog.wrapKeyValue("time", which));
		isRuleViewDraging = false;
		dragToPlayback(which);
	}

	/**
	 * Ignores both arguments and returns the live list that searches fill.
	 */
	@Override
	public List<RecordBean> getVideoInfoList(String dateTime, boolean isAlarm) {
		return recordBeans;
	}

	/**
	 * Stops the ticker and marks the drag so ruler updates cannot overwrite the user's position.
	 */
	@Override
	public void onRulerIsDragIng() {
		KLog.i(debug);
		isRuleViewDraging = true;
		mHandlerRuler.removeCallbacks(mRunnableUpdateRuler);
	}

	/**
	 * With a channel set, either searches a new window around an uncovered time or seeks within
	 * the known recordings, then moves the ruler to mNowdate.
	 */
	private void dragToPlayback(long time)
	{
		if (mPlaybackchannel != null) {
			showLoadingView();
			if (isNeedFindFile(time)) {
				//需要重新查找
				mNowdate = time;

				// The default window comes from changeTimeToStartAndEndTime and is adjusted below
				// when recordings already exist.
				long[] times = TimeFormatePresenter.changeTimeToStartAndEndTime(time);
				mNowdate8L = times[0];
				mNowdate8R = times[1];
				//离当前录像时间过远
				if (recordBeans.size() > 0) {
					// After sorting, the window runs from the list's last end time to mNowdate +
					// 7200 when mNowdate is after it, or from mNowdate - 7200 to the first begin
					// time when mNowdate is before it. Example: last end 15000 and mNowdate 20000
					// give [15000, 27200].
					Collections.sort(recordBeans);
					long minTime = recordBeans.get(recordBeans.size() - 1).getlEndTime();
					long maxTime = recordBeans.get(0).getlBeginTime();
					if (mNowdate > minTime) {
						mNowdate8L = minTime;
						mNowdate8R = mNowdate + TWO_HOUESE_SECEND;
					} else if (mNowdate < maxTime) {
						mNowdate8R = maxTime;
						mNowdate8L = mNowdate - TWO_HOUESE_SECEND;
					}
				}
				safeSearchFiles(mNowdate8L, mNowdate8R);
			} else {

				// The time is inside a known recording, so playback restarts there without a
				// search, provided the snapped second is inside a recording.
				if (recordBeans.size() > 0) {
					long[] times = TimeFormatePresenter.changeTimeToStartAndEndTime(time);
					mNowdate = times[2];
					KLog.i(debug, "getPlayBackTime()");
					long[] timeArray = getPlayBackTime(mNowdate);

					if (timeArray != null && !hasNoPlaybackRight(timeArray)) {
						if (timeArray[2] > 0) {
							KLog.i(debug, "dragToPlayback call post");
							playBackByTime(mNowdate);
						}
					}else {
						KLog.i(debug, "should stop play");
					}
				} else {
					KLog.i(debug, "recordBeans.size() < 0");
				}
			}

			// The ruler is set to mNowdate in every case, with false as the second argument.
			String newTimeString = AbDateUtil.getStringByFormat(mNowdate * 1000, AbDateUtil.dateFormatYMDHMS);
			mRulerView.setCurrentTime(newTimeString, false);
		}
	}

	/**
	 * Checks for mobile data before acting on a stored request. The request is copied to a local
	 * so the dialog acts on the message that existed when it opened.
	 */
	private void showAskMobileDialog() {
		final ViewMessage pendingMessage = mViewMessage;
		int network = NetworkUtil.getActiveNetworkType(getActivity());
		KLog.i(debug, KLog.wrapKeyValue("network", network));
		// Button type 2 leaves the pause boxes checked. Type 1 records consent, builds the player
		// and runs the request.
		if (!CustomApplication.isAskMobileTraffic && network != ConnectivityManager.TYPE_WIFI) {
			isShowMobileDialog = true;
			DialogUtil.showAskDialog(getActivity(), R.string.net_state, R.string.net_change,
					R.string.file_confirm, R.string.file_cancel,
					new DialogUtil.OnClickDialogBtnListenner() {
				@Override
				public void onClickDialogBtn(int btnType) {
					switch (btnType) {
					case 2:
						setPauseChecked(true);
						isShowMobileDialog = false;
						KLog.i(debug, "mPause.setChecked(true)");
						break;
					case 1:
						CustomApplication.isAskMobileTraffic = true;
						init();
						prepareToplaybackBytime(pendingMessage);
						isShowMobileDialog = false;
						break;
					default:
						break;
					}
				}
			}, false);

		}else {
			prepareToplaybackBytime(pendingMessage);

		}
	}

	void hideBottomTool() {
		showBottomTool();
		KLog.i(debug);
	}

	void hideBottomToolBar() {
		KLog.i(debug);
		showBottomTool();
	}

	/**
	 * In landscape only, shows the bottom bar and reschedules its hiding for 3 s later, so each
	 * call pushes the hide back. In portrait it does nothing.
	 */
	void showBottomTool() {

		if (mScreenWidth > mScreenHeight) {
			KLog.i(debug);
			if (mBottom != null) {

				if (mBottom.getVisibility() != View.VISIBLE) {
					mBottom.setVisibility(View.VISIBLE);
				}

				if(showBottomToolRunnable!=null){
					mhander.removeCallbacks(showBottomToolRunnable);
				}
				showBottomToolRunnable = new Runnable() {
					@Override
					public void run() {
						if (mScreenWidth > mScreenHeight) {
							if (mBottom != null) {
								mBottom.setVisibility(View.GONE);
								quickAction.dismiss();
							}
						}
					}
				};
				mhander.postDelayed(showBottomToolRunnable, HIDE_TOOLBAR_TIME_DELAY);
			}
		}
	}

	/**
	 * Reads the new screen size and redraws the ruler at mNowdate. The layout follows the new
	 * width and height in dp, and both the video and the overlay are resized to the new width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		mScreenWidth = AbScreenUtil.getScreenWidth(getActivity());
		mScreenHeight = AbScreenUtil.getScreenHeight(getActivity());

		String dateTime = AbDateUtil.getStringByFormat(mNowdate * 1000, AbDateUtil.dateFormatYMDHMS);
		mRulerView.reLoadRulerView(dateTime);
		if (newConfig.screenWidthDp > newConfig.screenHeightDp) {
			initLand();
		} else {
			initPort();
		}

		if (mPlayView != null) {
			ViewGroup.LayoutParams layoutParams = mPlayView.getLayoutParams();
			layoutParams.width = mScreenWidth;
			mPlayView.setLayoutParams(layoutParams);
		}

		if (loadingView != null) {
			ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
			layoutParams.width = mScreenWidth;
			loadingView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Leaves full screen and shows the portrait menus. The portrait pause box copies the landscape
	 * one, and the video container is placed above the bottom tool area.
	 */
	private void initPort() {
		AbScreenUtil.clearFullScreen(getActivity());
		linearLayout_menu2.setVisibility(View.VISIBLE);
		menu_title.setVisibility(View.VISIBLE);
		mBottom.setVisibility(View.VISIBLE);
		bottom_menu_left.setVisibility(View.GONE);
		//同步暂停状态-->回溯
		mPause.setChecked(mPause2.isChecked());

		menu_bottom.setAlpha(1.0F);

		RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) playBackContainView.getLayoutParams();
		sLayoutParams.addRule(RelativeLayout.ABOVE, R.id.showbottomtool);
		playBackContainView.setLayoutParams(sLayoutParams);
	}

	/**
	 * Goes full screen and asks the host to close its menu. The landscape pause box copies the
	 * portrait one.
	 */
	private void initLand() {
		AbScreenUtil.setFullScreen(getActivity());
		post(new ViewMessage(VIEW_SET_PORTRAIT, null));
		post(new ViewMessage(CLOSE_MENU_WHEN_LAND, null));
		linearLayout_menu2.setVisibility(View.GONE);//添加消失
		menu_title.setVisibility(View.GONE);
		bottom_menu_left.setVisibility(View.VISIBLE);

		mPause2.setChecked(mPause.isChecked());
		menu_bottom.setAlpha(0.8F);

		// The video area is the screen height minus MainActFrag.dip2px20.
		int mScreenHeight2 = mScreenHeight - MainActFrag.dip2px20;
		ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
		params.height = mScreenHeight2;
		viewGroup.setLayoutParams(params);

		RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) playBackContainView.getLayoutParams();
		// Anchor 0 removes the ABOVE rule, so the container is no longer placed above the bottom
		// tool area.
		sLayoutParams.addRule(RelativeLayout.ABOVE, 0);
		playBackContainView.setLayoutParams(sLayoutParams);

		showBottomTool();
	}

	/**
	 * Keeps the portrait and landscape pause boxes in step.
	 */
	void setPauseChecked(boolean checked) {
		mPause.setChecked(checked);
		mPause2.setChecked(checked);
	}

	/**
	 * Clears both pause boxes, sets the position, and then logs in and plays.
	 */
	private void playBackByTime(long nowdate) {
		setPauseChecked(false);
		KLog.i(debug, "mPause.setChecked(false)");
		mNowdate = nowdate;
		KLog.i(debug, KLog.wrapKeyValue("mNowdate", mNowdate));
		safePlayBack(mNowdate);
	}

	/**
	 * 按两小时分段查询录像，结果追加到 recordBeans
	 * @return 是否查到新的录像
	 */
	private boolean searchFilesEveryTwoHours(DeviceInfoBean deviceInfo, ChannelInfoBean tmpChannelinfo, long startTime, long endTime, ArrayList<RecordBean> recordBeans){
		// Searches [startTime, endTime] in chunks of 7200 s. Example: 0 to 18000 queries [0,7200],
		// [7200,14400] and [14400,18000]. It returns true only if the list grew, and an empty or
		// reversed range queries nothing.
		int len = recordBeans.size();

		while (endTime > startTime) {
			ArrayList<RecordBean> recordBeans1 = new ArrayList<>();
			if ((endTime - startTime) >= TWO_HOUESE_SECEND) {
				playerWrapper.getRecordList(deviceInfo, tmpChannelinfo, startTime, startTime + TWO_HOUESE_SECEND,  recordBeans1);
				recordBeans.addAll(recordBeans1);
					startTime += TWO_HOUESE_SECEND;
				} else {
				playerWrapper.getRecordList(deviceInfo, tmpChannelinfo, startTime, endTime,  recordBeans1);
					recordBeans.addAll(recordBeans1);
					break;
				}
			}

		return len != recordBeans.size();
	}

	/**
	 * PAUSE_PLAY shows the "no video at that time" toast when attached and checks both pause
	 * boxes. SHOW_PAUSE_TOAST shows only the toast.
	 */
	private class PlaybackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg==null){
				return;
			}
			switch (msg.what) {
			case PAUSE_PLAY:
				if (isAdded()) {
					ToastUtil.longShow(getActivity(), getString(R.string.play_back_no_video_at_that_time));
				}
				//显示无可播时间视频
				//暂停
				setPauseChecked(true);
				KLog.i(debug, "setChecked(true)");
				break;
			case SHOW_PAUSE_TOAST:
				ToastUtil.longShow(getActivity(), getString(R.string.play_back_no_video_at_that_time));
				break;
			}
		}
	}
}
