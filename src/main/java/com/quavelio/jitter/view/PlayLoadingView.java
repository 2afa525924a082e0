/*
 * Overlay for a PlayView that shows a loading spinner, or an error text with a reload control, and
 * restarts the stream on retry. The view fields are bound by the PlayLoadingView_ subclass, and
 * playView is set through set_PlayView. On retry, playWithNetworkCheck may ask before using mobile
 * data and then calls restartPlayback. restartPlayback swaps the reload control for the spinner
 * and, on a new thread, either resumes live video or stops playback and posts a message to replay
 * it. Long-presses post the play container as a long-click gesture event. flag picks the live or
 * playback path.
 */
package com.quavelio.jitter.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.psv.mobile.phone.R;

public class PlayLoadingView extends RelativeLayout {

	/*
	 * flag标记是实时视频还是回放视频，flag = 0为实时视频，flag=1为回放视频
	 */
	private int flag = 0;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	TextView loadText;

	ProgressBar loadProgress;

	View reloadView;

	ImageView refreshButton;

	PlayView playView;
	private Context context;

	public PlayLoadingView(Context context) {
		super(context);
		this.context = context;
	}

	public PlayLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PlayLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Null until set_PlayView is called; the restart and long-press paths then do nothing.
	 */
	public PlayView get_PlayView() {
		return playView;
	}

	public void set_PlayView(PlayView playView) {
		this.playView = playView;
	}

	void playWithNetworkCheck() {
		
		boolean isNetConnect = NetworkUtil.isConnect(context);    									//是否连接到网络；
		int iNetWorkState = NetworkUtil.getActiveNetworkType(context);    							//网络类型；

		// The flag is static on the application, so once the user confirms, later retries anywhere
		// skip the dialog until it is cleared.
		if (!CustomApplication.isAskMobileTraffic) { 												//是否提示使用移动流量.

			// The dialog appears only when connected on a non-Wi-Fi network; a Wi-Fi connection,
			// or no connection, restarts at once.
			if (isNetConnect && iNetWorkState != ConnectivityManager.TYPE_WIFI) {
				DialogUtil.showAskDialog(context, R.string.net_state, R.string.net_change, R.string.file_confirm,
						R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
							@Override
							public void onClickDialogBtn(int iDialogBtnID) {
								switch (iDialogBtnID) {
								// Button 1 confirms, records consent and restarts. Button 2
								// cancels, keeps the flag false so the next retry asks again, and
								// does not restart.
								case 1:
									CustomApplication.isAskMobileTraffic = true;
									restartPlayback();
									break;
								case 2:
										CustomApplication.isAskMobileTraffic = false;
									break;
								default:
									break;
								}
							}
						}, false);
			} else {
				restartPlayback();
			}
		} else {
			restartPlayback();
		}
	

	}

	/**
	 * Triggered by long-pressing the refresh button; nothing is posted if playView or its
	 * container is null.
	 */
	void postPlayContainViewFromRefresh() {
		if (null != playView) {
			PlayContainView playContainView = playView.getmPlayContainView();
			if (null != playContainView) {
				EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.DEFAULT_GESTURE_LONG_CLICK, playContainView));
			}
		}
	}

	/**
	 * Same message as the refresh-button variant, triggered by long-pressing the loading text.
	 */
	void postPlayContainViewFromText() {
		if (null != playView) {
			PlayContainView playContainView = playView.getmPlayContainView();
			if (null != playContainView) {
				EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.DEFAULT_GESTURE_LONG_CLICK, playContainView));
			}
		}
	}

	void prepare(Context context) {
	}

	/**
	 * Visibility changes happen on the calling thread before the thread starts, so the spinner
	 * shows at once. The stop and resume calls then run off the calling thread.
	 */
	private void restartPlayback() {
		hideReloadView();
		showLoading();

		new Thread() {
			@Override
			public void run() {
				super.run();
				if (playView != null) {
					if (PlayLoadingView.this.flag == 0) {

						// Live path: stop first, then resume real-time play.
						playView.onStopView();
						playView.onRealPlayResumeView();

					} else {

						// Without channel info nothing is restarted, and the spinner shown above
						// stays visible.
						ChannelInfoBean bean = playView.getmChannelInfoBean();
						if (bean != null) {
							// Stops using the channel's stream handle, then posts
							// VIEW_POST_PLAYBACK_AGAIN so a subscriber starts playback again.
							playView.mPlayer.stopPlayBackEx(bean.getPlayBackUlStreamHandle(), bean);
							EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_POST_PLAYBACK_AGAIN, null));
						}

					}
				}
			}
		}.start();

	}

	public TextView getmLoadText() {
		return loadText;
	}

	public void setmLoadText(TextView mLoadText) {
		this.loadText = mLoadText;
	}

	public ProgressBar getmLoadImg() {
		return loadProgress;
	}

	public void setmLoadImg(ProgressBar mLoadImg) {
		this.loadProgress = mLoadImg;
	}

	/**
	 * Any exception, such as loadText not yet being bound, is caught and printed instead of
	 * propagating.
	 */
	void resetLoadingState() {
		try {
			loadText.setVisibility(View.GONE);
			prepare(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean playbackQueryFailed = false;

	public void setmIsPlaybackQueryFailed(boolean isPlaybackQueryFailed) {
		this.playbackQueryFailed = isPlaybackQueryFailed;
	}

	/**
	 * Needs reloadView, loadText and loadProgress bound; it shows the error with the reload
	 * control and hides the spinner.
	 */
	public void setErrorString(String error) {

		showReloadView();                // 在playView界面上显示重试按钮
		loadText.setVisibility(View.VISIBLE);      // 显示加载文字提示
		loadText.setText(error);
		hideProgress();
	}

	public void hideReloadView() {
		reloadView.setVisibility(View.GONE);

	}

	public void showReloadView() {
		reloadView.setVisibility(View.VISIBLE);

	}

	public void hideProgress() {
		loadProgress.setVisibility(View.GONE);
	}

	/**
	 * Leaves loadText's visibility unchanged.
	 */
	public void showLoading() {
		reloadView.setVisibility(View.GONE);
		loadProgress.setVisibility(View.VISIBLE);
	}
}
