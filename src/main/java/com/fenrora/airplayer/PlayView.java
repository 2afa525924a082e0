/*
 * Hosts live and playback video for one channel on an OpenGL surface and drives a PlayerWrapper
 * through that channel's stream. init() builds a GL ES 2.0 context, a config chooser, the player
 * and the renderer, and the renderer draws only while isCanDrawFrame and isRenderInited are both
 * true. Resume, pause, stop and stream-switch methods lock the shared ChannelInfoBean and use its
 * realPlayUlStreamHandle, where -1 means no open stream, to decide whether to open, reuse or stop
 * a stream. Touch events go to the pan-tilt or the digital-zoom detector. Detaching from the
 * window stops the stream on a background thread and then destroys the player on the handler
 * thread.
 */
package com.fenrora.airplayer;

import com.elladex.base.eventbus.conster.APIEventConster;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.PCMUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.presenter.MemoryManager;
import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.quavelio.jitter.view.PlayContainView;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.StoragePaths;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.lanvitia.imos.listeners.DeFaultGestureDetector;
import com.lanvitia.imos.listeners.DeFaultGestureListener;
import com.lanvitia.imos.listeners.OnPlayViewStateChangeListener;
import com.lanvitia.imos.listeners.ShuZiGestureDetector;
import com.lanvitia.imos.listeners.ShuZiGestureListener;
import com.lanvitia.imos.listeners.YuntaiGestureDetector;
import com.lanvitia.imos.listeners.YuntaiGestureListener;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * 播放最核心的类
 *
 */
@SuppressLint("NewApi")
public class PlayView extends GLSurfaceView implements PlayerWrapper.OnNotifyDecodeVideoDataSuccessListener {

	/**
	 * Not read by any code in this class; logging uses the debug field instead.
	 */
	private static final boolean DEBUG = false;

	/**
	 * 播放器的解码库
	 */
	public PlayerWrapper mPlayer;
	/**
	 * Channel being shown; its lock guards stream handle, stream type and error updates, and null
	 * means no channel.
	 */
	private ChannelInfoBean mChannelInfoBean;

	private Context mContext;

	/**
	 * 云台手势
	 */
	private YuntaiGestureDetector mYunTaiDetector;

	/**
	 * 电子放大缩小等手势
	 */
	private ShuZiGestureDetector mShuZiDetector;


	/**
	 * 默认手势
	 */
	private DeFaultGestureDetector mDeFaultGestureDetector;

	/**
	 * 电子缩放的默认手势
	 */
	private GestureDetector mPlayDetector;

	private final boolean debug = true;

	/**
	 * Gets play success and failure codes; several paths only act on a play result when this is
	 * set.
	 */
	private OnPlayViewStateChangeListener mOnPlayViewStateChangeListener;

	public PlayContainView mPlayContainView;

	/**
	 * 是否可以刷新画面
	 */
	private boolean isCanDrawFrame = true;

	/**
	 * OPenGL渲染器是否初始化完成
	 */
	private boolean isRenderInited = false;

	/**
	 * Does not call init(), so mPlayer, the renderer and the gesture detectors stay null and every
	 * method guarded by mPlayer != null does nothing.
	 */
	public PlayView(Context context) {
		super(context);
	}

	/**
	 * The int argument is not stored; mPlayContainView stays null, so the default gesture detector
	 * built in init() gets a null container.
	 */
	public PlayView(Context context, int realPlayOrPlaybackType, ChannelInfoBean mChannelInfoBean) {
		super(context);
		this.mContext = context;
		this.mChannelInfoBean = mChannelInfoBean;
		init(false, 0, 0);
	}

	/**
	 * mPlayContainView不能为NULL，因为该控件可以应用于提早的一些判断等
	 * @param context
	 * @param mChannelInfoBean
	 *            如果为NULL的话，实际上就是表示没有播放通道
	 * @param mPlayContainView
	 */
	public PlayView(Context context, ChannelInfoBean mChannelInfoBean, PlayContainView
			mPlayContainView) {
		// The fields are assigned before init() because setGestureListenner() reads
		// mPlayContainView while it builds the detectors.
		super(context);
		this.mContext = context;
		this.mChannelInfoBean = mChannelInfoBean;
		this.mPlayContainView = mPlayContainView;
		init(false, 0, 0);
	}

	public PlayView(Context context, int realPlayOrPlaybackType, ChannelInfoBean mChannelInfoBean,
			OnPlayViewStateChangeListener listener, PlayContainView mPlayContainView) {
		super(context);
		this.mContext = context;
		this.mChannelInfoBean = mChannelInfoBean;
		// Must be set before init(): the pan-tilt gesture listener receives the listener once, at
		// construction.
		this.mOnPlayViewStateChangeListener = listener;
		this.mPlayContainView = mPlayContainView;
		init(false, 0, 0);
	}

	public void setmChannelInfoBean(ChannelInfoBean mChannelInfoBean) {
		this.mChannelInfoBean = mChannelInfoBean;
	}

	public ChannelInfoBean getmChannelInfoBean() {
		return mChannelInfoBean;
	}

	public PlayContainView getmPlayContainView() {
		return mPlayContainView;
	}

	public void setmPlayContainView(PlayContainView mPlayContainView) {
		this.mPlayContainView = mPlayContainView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setChannelInfoBean(ChannelInfoBean info) {
		mChannelInfoBean = info;
	}

	/**
	 * This is called in the constructor to initialize all defaults and set up
	 * the class. You should not override this method in derived classes.
	 */

	private void init(boolean translucent, int depth, int stencil) {

		/*
		 * By default, GLSurfaceView() creates a RGB_565 opaque surface. If we
		 * want a translucent one, we should change the surface's format here,
		 * using PixelFormat.TRANSLUCENT for GL Surfaces is interpreted as any
		 * 32-bit surface with alpha by SurfaceFlinger.
		 */
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		// debug is a constant true, so this log line always runs.
		if (debug)
			KLog.i(debug, KLog.wrapKeyValue("translucent", translucent));

		// Setup the context factory for 2.0
		setEGLContextFactory(new EglContextFactory());

		// We need to choose an EGLConfig that matches the format of
		// our surface exactly. This is going to be done in our
		// custom config chooser.
		EGLConfigChooser chooser = null;
		if (translucent) {
			chooser = new EglConfigChooser(8, 8, 8, 8, depth, stencil);
		} else {
			// Every constructor passes translucent false with zero depth and stencil, so this
			// branch runs and requests an exact 5-6-5 colour config with no alpha.
			chooser = new EglConfigChooser(5, 6, 5, 0, depth, stencil);
		}
		setEGLConfigChooser(chooser);

		// The player must exist before new PlayRenderer() below, whose constructor calls
		// initializeEx() on it.
		mPlayer = new PlayerWrapper();
		// Lets the native layer report the first decoded video frame through
		// nativeNotifyDecodeVideoDataSuccess().
		mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(this);
		// Set the renderer
		setRenderer(new PlayRenderer());
		// Builds the detectors last, after the player and renderer exist.
		setGestureListenner();

	}

	/**
	 * 设置手势监听事件
	 */
	private void setGestureListenner() {
		KLog.i(debug, "setGestureListenner Start");
		// 云台手势监听事件
		YuntaiGestureListener yuntaiGestureListener = new YuntaiGestureListener(getContext(), this);
		// Hands over whatever listener is set now; a null listener stays null inside the pan-tilt
		// listener.
		yuntaiGestureListener.setOnPlayViewStateChangeListener(mOnPlayViewStateChangeListener);
		// 电子手势监听事件
		ShuZiGestureListener shuziGestureListener = new ShuZiGestureListener(getContext(), this);
		// 云台手势检测器
		mYunTaiDetector = new YuntaiGestureDetector(getContext(), this, yuntaiGestureListener);
		// 电子手势检测器
		mShuZiDetector = new ShuZiGestureDetector(getContext(), this, shuziGestureListener);
		// 默认手势监听事件
		DeFaultGestureListener defaultGestureListener = new DeFaultGestureListener();
		// 默认手势检测器
		mDeFaultGestureDetector = new DeFaultGestureDetector(getContext(), defaultGestureListener);
		// Wraps the container view as captured at this moment.
		mPlayDetector = new GestureDetector(getContext(), new DeFaultGestureListener(mPlayContainView));
		if (debug)
			KLog.i(debug, KLog.wrapKeyValue("shuziGestureListener", shuziGestureListener));
	}

	// ----------------------------------------------------------------------
	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// Reads error codes until eglGetError() returns EGL_SUCCESS and logs each one in hex,
		// which empties the pending error state around context creation.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			KLog.e(true, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	// ----------------------------------------------------------------------

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return true:存在 false:不存在
	 */
	public static boolean isSdCardExist() {
		// True only when the external storage state equals MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD路径
	 */
	public static String getSdCardPath() {
		// This placeholder text is returned unchanged when no mounted storage is found, so callers
		// get a string and never null.
		String sdpath = "不适用";
		boolean exist = isSdCardExist();
		if (exist) {
			sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdpath;
	}

	/**
	 * Creates and destroys the GL context that GLSurfaceView uses for this view.
	 */
	private static class EglContextFactory implements GLSurfaceView.EGLContextFactory {
		private static int contextClientVersionAttr = 0x3098;

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			KLog.w(true, "creating OpenGL ES 2.0 context");
			checkEglError("Before eglCreateContext", egl);
			// Pairs the key in contextClientVersionAttr with value 2 and closes the list with
			// EGL_NONE, as the context log line describes.
			int[] attrib_list = { contextClientVersionAttr, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Bridges GLSurfaceView's render-thread callbacks to the player's renderer calls.
	 */
	private class PlayRenderer implements GLSurfaceView.Renderer {

		/**
		 * Runs while init() is still executing, on the constructing thread; isRenderInited becomes
		 * true only when initializeEx() returns 1, and it gates both drawing and
		 * setAirPlayerStatusEx().
		 */
		public PlayRenderer() {
			if (mPlayer != null) {
				if (mPlayer.initializeEx() == 1) {
					isRenderInited = true;
				}
			}
		}

		public void onDrawFrame(GL10 gl) {
			// Frames are skipped while drawing is switched off by pause or stop, or when renderer
			// initialisation failed.
			if (mPlayer != null && isCanDrawFrame && isRenderInited) {
				mPlayer.rendererRenderEx();
			}
		}

		/**
		 * Passes each new surface size on so the player's viewport follows the view.
		 */
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			if (mPlayer != null)
				mPlayer.setRendererViewportEx(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Called on the GL thread whenever a new surface and context appear, so renderer state
			// is rebuilt after the context changes.
			if (mPlayer != null)
				mPlayer.initializeRendererEx();
		}

	}

	/**
	 * Picks an EGL config whose colour sizes match exactly and whose depth and stencil are at
	 * least the requested sizes.
	 */
	private static class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
		protected int redSize;
		protected int greenSize;
		protected int blueSize;
		protected int alphaSize;
		protected int depthSize;
		protected int stencilSize;

		public EglConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
			redSize = r;
			greenSize = g;
			blueSize = b;
			alphaSize = a;
			depthSize = depth;
			stencilSize = stencil;
		}

		private static int glesVersionBit = 0x4;

		/**
		 * EGL treats these colour sizes as minimums, so this spec only narrows candidates to at
		 * least 4 bits per channel with the renderable type in glesVersionBit; the exact match
		 * happens in selectBestConfig().
		 */
		private static int[] configSpec = { EGL10.EGL_RED_SIZE, 0x4, EGL10.EGL_GREEN_SIZE, 0x4, EGL10.EGL_BLUE_SIZE,
				0x4, EGL10.EGL_RENDERABLE_TYPE, glesVersionBit, EGL10.EGL_NONE  };

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			// 获取满足属性集的配置的数目
			int[] num_config = new int[1];
			// First pass with a null array only counts matching configs.
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);

			int numConfigs = num_config[0];

			if (numConfigs <= 0) {
				// Fails the surface setup when the device offers no config at all for the spec.
				throw new IllegalArgumentException("No configs match configSpec");
			}

			// 根据配置数目，获取相应数目的
			EGLConfig[] configs = new EGLConfig[numConfigs];
			// Second pass fills an array sized to the count from the first pass.
			egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);

			return selectBestConfig(egl, display, configs);
		}

		/**
		 * Returns the first config in EGL's order that passes both checks, or null when none does.
		 * With the 5,6,5,0 request and depth 0, a config with depth 16 and RGBA 5/6/5/0 passes,
		 * while an 8/8/8/8 config is rejected.
		 */
		public EGLConfig selectBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			// examine each config one by one
			// return null on failure to choose
			EGLConfig result = null;
			for (EGLConfig config : configs) {
				// An attribute that cannot be read counts as 0, which passes only when 0 was
				// requested.
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				if ((d >= depthSize) && (s >= stencilSize)) {
					int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
						return config;
					}

				}
			}
			return result;
		}

		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
			// Reuses the one-element mValue buffer for every query.
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		private int[] mValue = new int[1];

	}

	/**
	 * Passes type 1 with speed 0; resume paths here pass 0 as the second argument and stop or
	 * pause paths pass 1.
	 */
	public void onPlaybackResumeView() {
		setAirPlayerStatusEx(1, 0);
	}

	public void onPlaybackPauseView() {
		// Cleared so the view no longer counts as playing until the next decoded frame sets it
		// again.
		isSetToPlay = false;
		setAirPlayerStatusEx(1, 1);
	}

	/**
	 * Opens a live stream when the channel's handle is -1, or re-shows an already open one.
	 * Nothing happens without a channel, and a device whose login status is not 1 reports failure
	 * code 153.
	 */
	public void onRealPlayResumeView() {
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (channelInfoBean != null) {
			synchronized (channelInfoBean.getLock()) {// 为了防止android从多线程操作同一个channelInfoBean结构体
				DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
				if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 1) {
					KLog.i(debug, KLog.wrapKeyValue("channelInfoBean", channelInfoBean));
					// A handle other than -1 means a stream is already open, so the else branch
					// only re-enables drawing instead of opening a second stream.
					if (mPlayer != null && channelInfoBean.realPlayUlStreamHandle == -1) {
						// The memory check runs before playEx; when it fails, error 7 is stored on
						// the channel and reported, and no stream is opened.
						boolean isMemoryenough = MemoryManager.getInstance().calculateMemory(channelInfoBean);
						if (!isMemoryenough) {
							channelInfoBean.setLastError(7);
							if (mOnPlayViewStateChangeListener != null) {
								mOnPlayViewStateChangeListener.onPlayFail(7);
							}
							return;
						}
						// playEx writes the new stream handle into this holder; it starts at -1 so
						// nothing changes if no value is written.
						MutableInteger ulStream = new MutableInteger(-1);
						int result = mPlayer.playEx(channelInfoBean, ulStream);
						KLog.iKV(debug, "ulStream", ulStream.getValue());
						// The handle is stored before the result is checked, so a failed open may
						// still leave a non -1 value.
						channelInfoBean.setRealPlayUlStreamHandle(ulStream.getValue());
						// Audio is restarted on the new handle when the channel was already
						// speaking.
						if (channelInfoBean.isSpeaking) {
							playAudio();
						}
						// Without a listener the result is only logged; drawing and the auto
						// stream event are not touched.
						if (mOnPlayViewStateChangeListener != null) {
							if (result == 0) {
								// 开启预览成功
								isCanDrawFrame = true; // 表示可以刷新
								setAirPlayerStatusEx(0, 0); // 需要配置
								KLog.i(debug, "Play  success, start scraper");
								EventBusUtil.getInstance().post(new ViewMessage(
												ViewEventConster.VIEW_POST_EVENT_MALIU_CHANGE_AUTO,
												channelInfoBean));
							} else {
								// 三码流失败，开启二码流
								if (channelInfoBean.getRealPlayStream() == 3) {
									KLog.i(debug,
											"The three stream fails, the second stream is enabled");
									// Falls back from stream 3 to stream 2 and runs this method
									// again. Java monitors are reentrant, so the nested call can
									// take the same lock. The retry goes through playEx again only
									// if the stored handle is still -1; if stream 2 also fails,
									// the channel's last error is reported.
									channelInfoBean.setRealPlayStream(2);
									onRealPlayResumeView();
								} else {
									// getErrror() reads the channel's last error, or -1 when there
									// is no channel.
									int errorCode = getErrror();
									KLog.i(debug,"Player failed:channelInfoBean = " + channelInfoBean + "errorCode = " + errorCode);
									mOnPlayViewStateChangeListener.onPlayFail(errorCode);
									isCanDrawFrame = false;
									EventBusUtil.getInstance().post(new ViewMessage(
											ViewEventConster.VIEW_POST_EVENT_MALIU_CHANGE_AUTO,
											channelInfoBean));
								}
							}
						} else {
							KLog.e(debug, "mOnPlayViewStateChangeListener is null");
						}
					} else {
						// Reached when the stream is already open, or when mPlayer is null with a
						// -1 handle; in the second case nothing happens.
						if (channelInfoBean.realPlayUlStreamHandle != -1) {
							if (channelInfoBean.isSpeaking) {
								playAudio();
							}
							isCanDrawFrame = true; // 表示可以刷新
							// Type 0 with speed 0 resumes rendering of the existing live stream.
							setAirPlayerStatusEx(0, 0); // 需要配置
							KLog.i(debug, "getId(): " + getId() + " channelInfoBean: " + channelInfoBean);
							// 播放成功后，刷新详情内容
							EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_COVERED_VIEW_CHANGED, true));
						}
					}
				} else {
					KLog.e(debug, "device not login");
					if (mOnPlayViewStateChangeListener != null) {
						mOnPlayViewStateChangeListener.onPlayFail(153);
					}
				}
			}
		}
	}

	/**
	 * 获取播放错误码
	 * 
	 * @return
	 */
	public int getErrror() {
		// -1 is returned when no channel is set.
		int ret = -1;
		if (mChannelInfoBean != null) {
			ret = mChannelInfoBean.getLastError();
		}
		return ret;
	}

	/**
	 * 速度，配置为0
	 */
	public void setAirPlayerStatusEx(int type, int speed) {
		// The player call is skipped when the channel has no device info or the renderer never
		// initialised.
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (mPlayer != null && null != channelInfoBean && null != channelInfoBean.getDeviceInfoBean()) {
			if (isRenderInited) {
				mPlayer.setAirPlayerToplayEx(channelInfoBean, type, speed);
			}
		}
	}

	/**
	 * 暂停流的播放
	 */
	public void setAirPlayerToStopEx(int type) {
		// Unlike setAirPlayerStatusEx(), this does not require device info or an initialised
		// renderer.
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (mPlayer != null && null != channelInfoBean) {
			mPlayer.setAirPlayerToplayEx(channelInfoBean, type, 1);
		}
	}

	
	/**
	 * 释放surfaceview 的锁。注意，当设置为1，就会停止播放渲染视频了，所有在播放的时候要假设为0
	 */
	public void onRealPlayPauseView() {
		// The handle is left open here, so a later onRealPlayResumeView() takes its reuse branch
		// instead of opening a new stream.
		isSetToPlay = false;
		isCanDrawFrame = false; // 停止播放
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (channelInfoBean != null) { // 存在通道则释放播放器资源
			synchronized (channelInfoBean.getLock()) {// 为了防止android从多线程操作同一个channelInfoBean结构体
				int ulStreamHandle = channelInfoBean.realPlayUlStreamHandle;
				KLog.iKV(debug, "ulStreamHandle", ulStreamHandle);
				// Only a channel with an open stream is told to pause, using type 0 and speed 1.
				if (mPlayer != null && ulStreamHandle != -1) {
					mPlayer.setAirPlayerToplayEx(channelInfoBean, 0, 1);
				}
			}
		}
	}

	public void onPlayBackStopView() {
	}

	/**
	 * Set only by the decode-success callback and cleared by every pause and stop path.
	 */
	boolean isSetToPlay = false;

	/**
	 * 
	 * 释放控件的所有资源,包括实时监控、电视墙、录像回放 主要释放surfaceview 的锁
	 */
	public void onStopView() {
		isSetToPlay = false;
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (channelInfoBean != null) { // 存在通道则释放播放器资源
			synchronized (channelInfoBean.getLock()) {// 为了防止android从多线程操作同一个channelInfoBean结构体
				if (mPlayer != null) {
					// 如何使用这个stop函数，是需要注意的
					int result = mPlayer.stopEx(channelInfoBean);
					channelInfoBean.realPlayUlStreamHandle = -1;
					if (mOnPlayViewStateChangeListener != null) {
						// A result of -1 reports the channel's last error; any other result turns
						// drawing off, and only when a listener is set.
						if (result == -1) {
							int errorCode = getErrror();
							KLog.iKV(debug, "errorCode", errorCode);
							mOnPlayViewStateChangeListener.onPlayFail(errorCode);
						} else {
							isCanDrawFrame = false;
						}
					}
					KLog.iKV(debug, "onStopView id", getId());
				}
			}
		}
	}

	/**
	 * 设置码流
	 * 
	 * @param stream
	 */
	public void setRealPlayStream(int stream) {
		if (null != mChannelInfoBean) {
			KLog.i(debug,
					"setRealPlayStream stream = " + stream + " mChannelInfoBean.getRealPlayStream() "
							+ mChannelInfoBean.getRealPlayStream());
			synchronized (mChannelInfoBean.getLock()) {// 为了防止android从多线程操作同一个channelInfoBean结构体
				// Restarts only when the stream type actually changes. For example, with stream 2
				// and a request for 3, the stream is stopped, set to 3, announced and reopened; a
				// request for 2 only posts the auto stream event.
				if (stream != mChannelInfoBean.getRealPlayStream()) {
					onStopView();
					mChannelInfoBean.setRealPlayStream(stream);
					EventBusUtil.getInstance().post(
							new ViewMessage(ViewEventConster.SWITCH_STREAM, PlayView.this));
					onRealPlayResumeView();
				} else {
					EventBusUtil.getInstance().post(
							new ViewMessage(ViewEventConster.VIEW_POST_EVENT_MALIU_CHANGE_AUTO, mChannelInfoBean));
				}
			}
		}
	}

	private boolean isYunTaiEnable = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch input goes to exactly one detector, chosen by the pan-tilt flag at the moment of
		// the event.
		KLog.i(debug, KLog.wrapKeyValue("isYunTaiEnable", isYunTaiEnable));
		if (isYunTaiEnable) {
			return mYunTaiDetector.onTouchEvent(event);
		} else {
			return mShuZiDetector.onTouchEvent(event);
		}
	}

	public boolean isYunTaiEnable() {
		return isYunTaiEnable;
	}

	public void setYunTaiEnable(boolean isYunTaiEnable) {
		this.isYunTaiEnable = isYunTaiEnable;
	}

	// -----------------------------------
	// 变焦远
	// -----------------------------------
	boolean isSetFocusMode = false;

	public boolean isSetFocusMode() {
		return isSetFocusMode;
	}

	public void setSetFocusMode(boolean isSetFocusMode) {
		this.isSetFocusMode = isSetFocusMode;
	}

	Handler controllHandler = null;
	/**
	 * Created on the thread that builds the view, so posts to it run on that thread's Looper.
	 */
	Handler mHandler = new Handler();
	/**
	 * Time between starting a focus or zoom move and sending its stop.
	 */
	private long delayMillis = 200;
	Runnable setFocusPlusRunnable;
	Runnable setFocusMinusRunnable;
	Runnable setFocusInRunnable;
	Runnable setFocusOutRunnable;
	/**
	 * The focus mode is captured once so the start and the delayed stop use the same value even if
	 * it changes in between. The start runs on a new thread, and the stop is posted 200 ms later
	 * on a new Handler bound to the calling thread, which therefore needs a Looper.
	 */
	synchronized public void setFocusPlus() {
		KLog.i(debug, "setFocusPlus Start");
		synchronized (this) {
			final boolean focusMode = isSetFocusMode();
			new Thread() {
				public void run() {
					// 需要先设置模式,变焦的时候不进行模糊变换
					super.run();
					mYunTaiDetector.mYuntaiGestureListener.setScaleOut(focusMode);
				};
			}.start();
			controllHandler = new Handler();
			setFocusPlusRunnable = new Runnable() {
				public void run() {
					new Thread() {
						public void run() {
							super.run();
							mYunTaiDetector.mYuntaiGestureListener.stopScaleOut(focusMode);
						};
					}.start();
					;
				}

			};
			controllHandler.postDelayed(setFocusPlusRunnable, delayMillis);
		}
	}

	// 设置聚焦-
	synchronized public void setFocusMinus() {
		KLog.i(debug, "setFocusMinus Start");
		synchronized (this) {
			final boolean focusMode = isSetFocusMode();
			new Thread() {
				public void run() {
					// 需要先设置模式,变焦的时候不进行模糊变换
					super.run();
					mYunTaiDetector.mYuntaiGestureListener.setScaleIn(focusMode);
				};
			}.start();
			controllHandler = new Handler();
			setFocusPlusRunnable = new Runnable() {
				public void run() {
					new Thread() {
						public void run() {
							super.run();
							mYunTaiDetector.mYuntaiGestureListener.stopScaleIn(focusMode);
						};
					}.start();
				}

			};
			controllHandler.postDelayed(setFocusPlusRunnable, delayMillis);
		}
	}

	// 设置镜头到预制位
	synchronized public void setYuzhiWei(final int position) {
		KLog.i(debug, "Start");
		synchronized (this) {
			new Thread() {
				public void run() {
					super.run();
					mYunTaiDetector.mYuntaiGestureListener.startYuZhiWei(position);
				}
			}.start();
			;
		}
	}

	/**
	 * 执行notify操作时，通过监听到的方式表示开始
	 */
	@Override
	public void nativeNotifyDecodeVideoDataSuccess() {
		KLog.i(debug, "To receive video data, start scraper");
		if (null != mOnPlayViewStateChangeListener) {
			isCanDrawFrame = true;
			isSetToPlay = true;
			mOnPlayViewStateChangeListener.onPlayOk();
		}
	}

	public void resetScale() {
		if (null != mShuZiDetector) {
			mShuZiDetector.resetScale();
		}
	}

	public float getScale() {
		// Returns 1.0 when no zoom detector exists, as with the one-argument and attribute-set
		// constructors.
		return null != mShuZiDetector ? mShuZiDetector.getScaleEx() : 1.0f;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The player is released before the base class finishes detaching.
		clearView();
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishTemporaryDetach() {
		KLog.e(debug, "Start");
		super.onFinishTemporaryDetach();
	}


	/**
	 * Nothing in this class assigns this, so clearView() always stops with type 0.
	 */
	private int realPlayOrPlaybackType = 0;

	/**
	 * 更新码流框数值
	 * 
	 * @param isShowDiag
	 */
	public void updateStreamDiag(boolean isShowDiag) {
		// Requires a container view; the two-argument-type constructor leaves it null.
		mPlayContainView.refreshStreamInfo(isShowDiag);
	}

	boolean isDelete = false;

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * 删除控件释放内存资源.注意：在不登录情况下的删除也多行
	 */
	private void clearView() {
		KLog.i(debug, KLog.wrapKeyValue("getId()", getId()));
		if (mPlayer != null) {
			mPlayer.setNotifyListener(null);
			mPlayer.setmOnNotifyDecodeVideoDataSuccessListener(null);
			setAirPlayerToStopExBg(realPlayOrPlaybackType, new StopCallback() {
				
				@Override
				public void onStopFinished() {
					if (mHandler != null) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								KLog.i(debug, KLog.wrapKeyValue("destroyEx", mPlayer.destroyEx()));
								mPlayer = null;
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 在线程后台暂停
	 * 
	 * @param type
	 */
	public void setAirPlayerToStopExBg(final int type, final StopCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				ChannelInfoBean channelInfoBean = PlayView.this.getmChannelInfoBean();
				// When there is no channel, no stop is sent, but the callback still runs so
				// clearView can destroy the player.
				if (mPlayer != null) {
					if (null != channelInfoBean) {
						mPlayer.setAirPlayerToplayEx(channelInfoBean, type, 1);
					}
					callback.onStopFinished();
				}
			}
		}.start();
	}

	/**
	 * 回调方法，在异步线程中执行
	 *
	 */
	interface StopCallback {
		void onStopFinished();
	}

	/**
	 * Stops and resets the old channel under its own lock, then resets the new channel's handle to
	 * -1 so the resume call opens a fresh stream instead of reusing one.
	 */
	public void stopOldAndStartNewStream(final ChannelInfoBean newChannelInfoBean){
		ChannelInfoBean channelInfoBean = this.getmChannelInfoBean();
		if (channelInfoBean != null) { // 存在通道则释放播放器资源
			synchronized (channelInfoBean.getLock()) {// 为了防止android从多线程操作同一个channelInfoBean结构体
				if (mPlayer != null) {
					KLog.i(debug,"stop old stream result:"+mPlayer.stopEx(channelInfoBean));
					channelInfoBean.setRealPlayUlStreamHandle(-1);
				}

			}
		}
		newChannelInfoBean.setRealPlayUlStreamHandle(-1);
		setChannelInfoBean(newChannelInfoBean);
		onRealPlayResumeView();
	}

	/**
	 * 播放音频
	 */
	public void playAudio() {
		KLog.i(debug, "playAudio Start");
		// Audio needs an open stream; with a -1 handle nothing changes, isSpeaking included.
		int ulStreamHandle = mChannelInfoBean.getRealPlayUlStreamHandle();
		if (ulStreamHandle != -1) {
			KLog.i(debug, "isSpeaking is true, Start");
			mChannelInfoBean.isSpeaking = true;
			if (mPlayer == null) {
				KLog.e(debug, "player is null");
				return;
			}
			// Replaces any notify listener; only the audio callback does work, and the other
			// callbacks are left empty.
			mPlayer.setNotifyListener(new PlayerWrapper.OnNotifyListener() {

				@Override
				public void onNotify(DeviceInfoBean deviceInfo) {

				}

				@Override
				public void nativeNotifyVideoChlDetailInfo(String deviceId, int devicePort, int chlIndex,
						VideoChlDetailInfoBean videoDetailInfo) {

				}

				@Override
				public void nativeNotifyExceptionCallBack(int userId, int type, int chlIndex) {
				}

				@Override
				public void nativeNotifyDecodeAudioData(byte[] audioData, int pts, int length, int index) {
					// Each decoded block is played as 8000 Hz 16-bit PCM, using the length the
					// callback reports.
					PCMUtil.getInstance().playAudio(audioData, length, 8000, AudioFormat.ENCODING_PCM_16BIT, null);
				}
			});
			// The listener is registered before audio starts so the first decoded block is not
			// missed.
			mPlayer.startPlayAudioEx(ulStreamHandle);
			KLog.i(debug, "clickPlayAudioBtn, End");
		}
	}

	/**
	 * 开始录像
	 */
	public void recordVideo() {
		// A call while already recording only refreshes the container's recording state.
		if (!mChannelInfoBean.isRecoding) {
			mChannelInfoBean.isRecoding = true;
			// The file name is the media directory path returned for true, followed by ".mp4".
			mChannelInfoBean.mRecordPath = StoragePaths.getMediaDirByType(true) + ".mp4";
			mChannelInfoBean.mRecordTime = StoragePaths.currentTimeMillis();
			// The player is asked to record with index 0, and a result of 0 means recording
			// started.
			int result = mPlayer.startRecordEx(0, mChannelInfoBean);// 录像存在0
			KLog.i(debug, "startRecordEx = " + result + "playContainView = " + mPlayContainView);
			// A recording the player could not start is not shown as one.
			mChannelInfoBean.isRecoding = result == 0;
			if (!mChannelInfoBean.isRecoding) {
				ToastUtil.longShow(mContext, R.string.al_Record_fail);
			}
			mPlayContainView.setVideoView(mChannelInfoBean.isRecoding);
		} else {
			mPlayContainView.setVideoView(true);
		}
		KLog.i(debug, KLog.wrapKeyValue("mChannelInfoBean", mChannelInfoBean));
	}

	/**
	 * 停止录像
	 * 
	 * @param isPickVideo 是否是点击录像按钮引起的停止
	 */
	public void stopRecordVideo(boolean isPickVideo) {
		KLog.i(debug, KLog.wrapKeyValue("mChannelInfoBean", mChannelInfoBean));
		// When not recording, only the recording view is reset.
		if (mChannelInfoBean.isRecoding) {
			mChannelInfoBean.isRecoding = false;
			mPlayer.stopRecordEx();
			// With mRecordTime at -1, only the player is stopped and the flag cleared; the view
			// and path are left as they are.
			if (mChannelInfoBean.mRecordTime != -1) {
				TimeFormatePresenter.getStrinTimeToLongTimeDay(AbDateUtil.getStringByFormat(
						System.currentTimeMillis(), "yyyy/MM/dd"));
	
				long timeMillis = System.currentTimeMillis();
				KLog.i(debug, KLog.wrapKeyValue("timeMillis", timeMillis));
				// Recordings shorter than 2 seconds take this branch. For example, stopping 1500
				// ms after start shows the failure toast when the user pressed the button, sets
				// mRecordTime to 0 and keeps mRecordPath.
				if( timeMillis - mChannelInfoBean.mRecordTime < 2000L){
					if(isPickVideo){
						ToastUtil.longShow(mContext, R.string.al_Record_fail);
					}
					mChannelInfoBean.mRecordTime = 0;
					mPlayContainView.setVideoView(false); // 暂停
					return;
				}
				mPlayContainView.setVideoView(false);
				// A normal stop clears the path and marks the time as -1.
				mChannelInfoBean.mRecordPath = "";
				mChannelInfoBean.mRecordTime = -1;
				if(isPickVideo){
					ToastUtil.longShow(mContext, R.string.al_Record_end);
				}
				
			}
	
		} else {
			mPlayContainView.setVideoView(false);
		}
	}	

	/**
	 * 停止播放音频
	 */
	public void stopPlayAudio() {
		KLog.i(debug, "stopPlayAudio Start");
		// Stops only when a stream is open and audio was started, so repeated calls do nothing
		// after the first.
		if (mChannelInfoBean.getRealPlayUlStreamHandle() != -1 && mChannelInfoBean.isSpeaking) {
			mChannelInfoBean.isSpeaking = false;
			mPlayer.stopPlayAudioEx(mChannelInfoBean.getRealPlayUlStreamHandle());
			PCMUtil.getInstance().stopPlayAudio();
		}
		KLog.i(debug, KLog.wrapKeyValue("mChannelInfoBean", mChannelInfoBean));
	}

	public ArrayList<AlarmOutBean> getAlarmStatus(int chlIndex) {
		// Forwards the channel index to the player and returns its list unchanged.
		return mPlayer.getAlarmOutTrigger(chlIndex);
	}
}
