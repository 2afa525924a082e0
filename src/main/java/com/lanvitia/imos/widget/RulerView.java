/*
 * Draws a draggable horizontal time ruler for video playback. The current time sits at the centre,
 * with ticks and hour labels across the width, bars for recorded spans, and a shaded bar for a
 * download range anchored at an earlier centre time. setCurrentTime is the hub: it turns a
 * "yyyy-MM-dd HH:mm:ss" string into millisecond times for the left and right edges, asks the
 * RulerViewListener for each visible day's records, finds where the first tick falls, and
 * invalidates so onDraw paints from those fields. Touch drags and playback updates both feed back
 * into setCurrentTime; playback updates go through a Handler and are held off while a drag is in
 * progress. The edges and record bars only mean something once onSizeChanged has supplied a width
 * and a RulerViewListener is set.
 */
package com.lanvitia.imos.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.utils.DateTimeUtil;
import com.psv.mobile.phone.R;
import com.lanvitia.airimos.bean.RecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 计时器控件
 *
 */
public class RulerView extends View {

	/**
	 * Turns on KLog tracing in setCurrentTime and drawDateVieTimeQuantum.
	 */
	private static final boolean debug = true;

	/* 尺子 */
	private int mRulerWidth;
	private int mRulerHeight;
	private int mRulerBgColor;
	private int mRulerBorderColor;

	private Paint mBgPaint; // 背景画笔
	private Paint mBorderPaint; // 边线画笔
	private Paint mRulerPaint; // 尺子画笔（刻度线）
	private Paint mRulerValuePaint; // 刻度文字画笔
	private float mRulerStep; // 每个像素代表的秒数
	private int mRulerLimbColor;
	private int mRulerValueSize;
	private int mValuesColor;
	private int mBottomHeight; // 计时器下方高度
	private int mTopHeight; // 计时器上方高度
	private int mTopTimeWidth; // 计时器中间矩形的宽度
	private int mRulerRight; // 计时器的最后一根刻度线距最左边的像素点
	private int mRulerLeft; // 计时器刻度线开始点距父容器左边的像素点
	/**
	 * Static, so it outlives each instance: destroy stores the shown time here, and iniView of any
	 * later RulerView starts from it instead of the device clock while it is non-empty.
	 */
	private static String  mStrLastTime = new String();//用来记录最后一次播放时间
	/**
	 * 计时器刻度之间的间隔,单位是分钟
	 */
	private int mSpaceDistanceSeconds = 60;

	/**
	 * Only 5, 30 and 60 match a case in setCurrentTime and drawRuler; any other spacing leaves the
	 * first-tick fields unchanged and draws only the baseline.
	 */
	private final int mFiveMinute = 5;
	private final int mThirtyMinute = 30;
	private final int mOneHour = 60;

	/**
	 * Pixels between adjacent ticks; iniView replaces this default with one eighth of the screen
	 * width, so a ruler as wide as the screen shows eight intervals.
	 */
	private int mRulerSpace = 100;

	/* 刻度线与边界线 */
	private int mRulerMaxLen = 5; /* 刻度线最长 */
	private int mRulerMinLen = 3; /* 刻度线最短 */
	private int mRulerSize = 2; /* 刻度线大小 */

	/* 时间动态表示 */
	private int mDateMarginBottom; /* Date字体到矩形的底部距离 */
	private int mDateMarginLeft = 120; /* date距离矩形左边框的距离，dp */

	private Float mDateSizeHeight;
	private Float mTimeSizeBottom;
	private int mDY; // 字体向下平移距离
	private Float mValueSizeHeight;
	private int mTimeColor; //时间的颜色
	private int mDateColor; //日期的颜色
	private int mTimeSize; //时间的字大小
	private int mDateSize; //日期的字大小
	private int mTopTimeBgColor; //计时器上方背景颜色
	private Paint mTimePaint;
	private Paint mDatePaint;
	private Paint mMidTopPaint; // 上方时间背景画笔
	private RectF mTopTimeRectF; // 屏幕上方背景
	private int mRulerTextTop; //刻度文字Y轴的高度
	private int mVideoRecordTop; // 有录像
	private int mVideoRecordBottom; // 有录像
	private RectF mDownLoadRectF; // 已下载
	private Paint mVideoPaint; /* 有录像 */
	private Paint mDownLoadPaint; /* 已下载 */

	/**
	 * Set by iniView and cleared on the first size change that sets the width; onSizeChanged uses
	 * it to decide whether to post an update.
	 */
	private boolean isFirst;
	/*
	 * 当前这个view 要显示的时间
	 */
	private String mStrNow;
	private String mStrTime;
	private String mStrDate;
	private float mStartLocatX; // 定位初始刻度的位置
	private int mStartHour; // 从哪一个小时开始绘制刻度
	private int mStartMinute;
	private int mCurrentHour;
	private int mCurrentMinute;
	private int mCurrentSecond;
	private int mLeftMinute;
	private int mLefeHour;
	private int mRightHour;
	private int mRightMinute;

	/**
	 * Times at the left edge, right edge and centre, recomputed together by setCurrentTime;
	 * getPxLocationByMSeconds measures pixel offsets from mLeftMiSeconds.
	 */
	private long mLeftMiSeconds;
	private long mRightMiSeconds;
	private long mCurrentMiSeconds;
	private SimpleDateFormat mVideoDateFormat;

	private String mLeftDate;
	private String mRightDate;
	private String mCurrentVDate;
	private String mLeftVDate;
	private String mRightVDate;

	public Bitmap mLeftPointer;
	public Bitmap mRightPointer;
	public Bitmap mMidPointer;

	static final int MSG_UPDATE = 1;
	static final int MSG_DRAG_COMPLETE = 2;
	private RulerViewListener mRulerViewListener;
	private int mLeftWidth;
	private int mLeftHeight;
	private int mRightWidth;
	private int mRightHeight;
	private int mMidWidth;
	private int mMidHeight;
	private float mDown_X;
	/**
	 * True from ACTION_DOWN until the delayed drag-complete message runs, so updatePlayingTime
	 * also ignores playback times for 500 ms after release.
	 */
	private boolean isDraging = false;
	/**
	 * Record bars in pixel coordinates, rebuilt by drawDateVieTimeQuantum on each setCurrentTime
	 * and only painted by onDraw.
	 */
	private List<RectF> mVideoRectFList;
	private boolean isCanCallBack;
	/**
	 * Centre time captured when download mode is switched on; the download range runs from it to
	 * the current centre time.
	 */
	private long mStartTimeMs;
	private long mEndTimeMs;
	private boolean mDownLoadFlag;

	/**
	 * Where a record span lies relative to the visible window, as returned by
	 * drawVideoRecordByDate: LEFT means at or before the left edge, RIGHT at or after the right
	 * edge, and MID strictly inside. The scan loops use these values to stop early.
	 */
	private static final int START_LEFT_END_LEFT = 0;
	private static final int START_LEFT_END_MID = 1;
	private static final int START_LEFT_END_RIGHT = 2;
	private static final int START_MID_END_MID = 3;
	private static final int START_MID_END_RIGHT = 4;
	private static final int START_RIGHT_END_RIGHT = 5;
	/**
	 * Notified at the start of every touch event, before the event itself is handled.
	 */
	private onTouchRulerListener onTouchRulerListener;


	public RulerView(Context context) {
		super(context);
		iniView();
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	/**
	 * Changes only the scale: mRulerStep becomes the spacing in minutes, converted to seconds,
	 * over mRulerSpace pixels. With mRulerSpace 100, a spacing of 5 gives 3 s/px and 60 gives 36
	 * s/px. Edges and the first tick are not recomputed here, so a setCurrentTime call must follow
	 * before the new ticks line up.
	 */
	public void setSpaceDistanceSeconds(int mSpaceDistanceSeconds) {
		this.mSpaceDistanceSeconds = mSpaceDistanceSeconds;
		if (mSpaceDistanceSeconds == 60) {
			mRulerStep = 3600.0f / mRulerSpace;
		} else {
			mRulerStep = mSpaceDistanceSeconds * 60.0F / mRulerSpace;
		}
		this.postInvalidate();
	}

	/**
	 * Rebuilds paints, bitmaps, metrics and the record list, then recentres on nowDate with
	 * listener callbacks turned off.
	 */
	public void reLoadRulerView(String nowDate) {
		iniView();
		setCurrentTime(nowDate, false);
	}

	private void iniView() {

		Resources resources = getResources();
		// Spacing follows the screen width, not the view width. A 1080 px screen gives 135 px per
		// tick, so the hour scale is 3600 / 135 ≈ 26.7 s/px.
		mRulerSpace = AbScreenUtil.getScreenWidth(CustomApplication.getInstance()) / 8;
		mRulerMaxLen = resources.getDimensionPixelOffset(R.dimen.ruler_max_len);
		mRulerMinLen = resources.getDimensionPixelOffset(R.dimen.ruler_min_len);
		mRulerSize = resources.getDimensionPixelOffset(R.dimen.ruler_size);
		mTopHeight = resources.getDimensionPixelOffset(R.dimen.ruler_top_height);
		mTopTimeWidth = resources.getDimensionPixelOffset(R.dimen.ruler_top_time_width);
		mDateMarginBottom = resources.getDimensionPixelOffset(R.dimen.ruler_date_bottom_margin);
		mDY = resources.getDimensionPixelOffset(R.dimen.ruler_values_text_size_dx);
		mDateSize = resources.getDimensionPixelOffset(R.dimen.ruler_date_text_size);
		mTimeSize = resources.getDimensionPixelOffset(R.dimen.ruler_time_text_size);
		mRulerValueSize = resources.getDimensionPixelOffset(R.dimen.ruler_values_text_size);
		mRulerLimbColor = resources.getColor(R.color.ruler_limb_color);
		mDateColor = resources.getColor(R.color.ruler_limb_color);
		mTimeColor = resources.getColor(R.color.ruler_limb_color);
		mValuesColor = resources.getColor(R.color.ruler_values_text_color);
		mTopTimeBgColor = resources.getColor(R.color.ruler_top_time_bg_color);
		mRulerBgColor = resources.getColor(R.color.ruler_bg_color);
		mRulerBorderColor = resources.getColor(R.color.ruler_border_color);

		mBgPaint = new Paint();
		mBgPaint.setAntiAlias(true);
		mBgPaint.setColor(mRulerBgColor);

		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mRulerBorderColor);

		mRulerPaint = new Paint();
		mRulerPaint.setAntiAlias(true);
		mRulerPaint.setColor(mRulerLimbColor);
		mRulerPaint.setTextSize(mRulerSize);

		mRulerValuePaint = new Paint();
		mRulerValuePaint.setAntiAlias(true);
		mRulerValuePaint.setColor(mTimeColor);
		mRulerValuePaint.setTextSize(mRulerValueSize);

		mDatePaint = new Paint();
		mDatePaint.setAntiAlias(true);
		mDatePaint.setColor(mTimeColor);
		mDatePaint.setTextSize(mTimeSize);
		mDatePaint.setTextAlign(Paint.Align.CENTER);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(mTimeColor);
		mTimePaint.setTextSize(mTimeSize);
		mTimePaint.setTextAlign(Paint.Align.CENTER);

		mMidTopPaint = new Paint();
		mMidTopPaint.setAntiAlias(true);
		mMidTopPaint.setColor(mTopTimeBgColor);

		mVideoPaint = new Paint();
		mVideoPaint.setAntiAlias(true);
		mVideoPaint.setColor(resources.getColor(R.color.ruler_video_record_color));

		mDownLoadPaint = new Paint();
		mDownLoadPaint.setAntiAlias(true);
		mDownLoadPaint.setColor(resources.getColor(R.color.ruler_down_load_color));
		// Same seconds-per-pixel rule as setSpaceDistanceSeconds, using the spacing just computed.
		if (mSpaceDistanceSeconds == 60) {
			mRulerStep = 3600.0f / mRulerSpace;
		} else {
			mRulerStep = mSpaceDistanceSeconds * 60.0F / mRulerSpace;
		}
		// 获取矩形的高度
		Paint.FontMetrics fontMetrics = mDatePaint.getFontMetrics();
		mDateSizeHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		Paint.FontMetrics fontMetricsTime = mTimePaint.getFontMetrics();
		// Baseline that centres the time text vertically in the top band. A 60 px band, a 30 px
		// text box and a bottom of 6 px give 60 - (60 - 30) / 2 - 6 = 39.
		mTimeSizeBottom = fontMetricsTime.bottom - fontMetricsTime.top;
		mTimeSizeBottom = mTopHeight - (mTimeSizeBottom == null ? 0 : (mTopHeight - mTimeSizeBottom) / 2) - fontMetricsTime.bottom;
		// 数字高度
		fontMetrics = mRulerValuePaint.getFontMetrics();
		mValueSizeHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) - mDY + 2;
		fontMetrics = mRulerPaint.getFontMetrics();
		// Tick label baseline: the bottom of a long tick, moved up by mRulerPaint's text height
		// minus mDY plus 2 px.
		mRulerTextTop = (int) (mTopHeight + mRulerMaxLen - ((float) Math.ceil
			(fontMetrics.descent - fontMetrics.ascent) - mDY + 2));

		// 游标
		mRightPointer =  BitmapFactory.decodeResource(getResources(), R.drawable.page04_28);
		mLeftPointer = BitmapFactory.decodeResource(getResources(), R.drawable.page04_25);
		mLeftWidth = mLeftPointer.getWidth();
		mLeftHeight = mLeftPointer.getHeight();
		mRightWidth = mRightPointer.getWidth();
		mRightHeight = mRightPointer.getHeight();
		mMidPointer = BitmapFactory.decodeResource(getResources(), R.drawable.page04_60);
		mMidWidth = mMidPointer.getWidth();
		mMidHeight = mMidPointer.getHeight();
		// 日期格式化
		mVideoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date mStartDate = new Date();
		// Starts from the time saved by destroy when there is one, otherwise from the device
		// clock. This only sets mStrNow; nothing is drawn until setCurrentTime parses a time.
		if(mStrLastTime.isEmpty()){
			mStrNow = mVideoDateFormat.format(mStartDate);
		}else{
			mStrNow = mStrLastTime;
		}

		// Record and download bars share this vertical band below the ticks.
		mVideoRecordTop = mTopHeight + mRulerMaxLen + mDY * 2;
		mVideoRecordBottom = mVideoRecordTop + resources.getDimensionPixelOffset(R.dimen.ruler_video_record_height) - mDY;
		mVideoRectFList = new ArrayList<>();
		mRulerLeft = 0;
		int dateWidth = (int) (mDatePaint.measureText("yyyy-MM-dd") + 10);
		isFirst=true;

	}

	/**
	 * Stores the flag and recomputes with a zero drag, so each visible day's records are requested
	 * again under the new flag. Turning callbacks off also ends download mode.
	 */
	public void setCanCallBack(boolean canCallBack) {
		isCanCallBack = canCallBack;
		updateRulerView(0);
		if(!canCallBack){
			mDownLoadFlag = false;
		}
	}

	/**
	 * Switching on anchors the download range at the current centre time; drawDownLoad and
	 * getDownLoadDateTime read the anchor only while the flag is true.
	 */
	public void setDownLoadFlag(boolean flag) {
		mDownLoadFlag = flag;
		if (mDownLoadFlag) {
			mStartTimeMs = mCurrentMiSeconds;
		}
	}
	public boolean getDownLoadFlag(){
		return mDownLoadFlag;
	}
	public String getCurrentDateTime(){
		return mStrNow;
	}

	/**
	 * 在播放的时候更新时间，拖动中不更新
	 * @param time 当前播放时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public void updatePlayingTime(String time) {
		// Playback times are dropped during a drag and for 500 ms after it. The recompute is
		// posted to the handler, so setCurrentTime and invalidate run on the handler's thread
		// whatever thread calls this.
		if(!isDraging){
			//获得传递的时间
			mStrNow = time;
			mDispatchHandler.obtainMessage(MSG_UPDATE).sendToTarget();
		}
	}

	/**
	 * Stores the callback flag, then returns early if the input has no space. A time part with
	 * fewer than three colon fields, or with non-digits, throws. Each edge lies half the view
	 * width in seconds from the centre: width 800 at 36 s/px gives 14400 s, so centre 12:00:00
	 * yields edges 08:00:00 and 16:00:00. With width 0, before layout, both edges equal the
	 * centre.
	 */
	public void setCurrentTime(String nowDate,boolean isCanCallBack) {
		if(debug) KLog.i(true);
		this.isCanCallBack = isCanCallBack;
		String[] split = nowDate.split(" ");
		if (split.length < 2) {
			return;
		}
		mStrDate = split[0];
		mStrTime = split[1];
		mStrNow = nowDate;
		String[] strings = mStrTime.split(":");
		mCurrentHour = Integer.parseInt(strings[0]);
		mCurrentMinute = Integer.parseInt(strings[1]);
		mCurrentSecond = Integer.parseInt(strings[2]);
		if(debug) KLog.iKV(true,"nowdate",nowDate);
		mCurrentMiSeconds = DateTimeUtil.getMSecondsByDate(nowDate, mVideoDateFormat);
		float timeQuantumWidth =  ((mRulerWidth * mRulerStep / 2));
		mLeftMiSeconds = (long) (mCurrentMiSeconds - timeQuantumWidth *1000);
		mLefeHour = DateTimeUtil.getHourByMSeconds(mLeftMiSeconds);
		mLeftMinute = DateTimeUtil.getMinuteByMSeconds(mLeftMiSeconds);
		mLeftDate = DateTimeUtil.getStrDateAndTimeByMSeconds(mLeftMiSeconds, mVideoDateFormat);

		mRightMiSeconds = (long)(timeQuantumWidth * 1000 + mCurrentMiSeconds);
		mRightHour = DateTimeUtil.getHourByMSeconds(mRightMiSeconds);
		mRightMinute = DateTimeUtil.getMinuteByMSeconds(mRightMiSeconds);
		mRightDate = DateTimeUtil.getStrDateAndTimeByMSeconds(mRightMiSeconds, mVideoDateFormat);
		// Record bars are rebuilt before the first tick is chosen; both read the edge fields just
		// set.
		drawDateVieTimeQuantum();
		// Each case sets mStartHour, mStartMinute and mStartLocatX for the first tick at or right
		// of the left edge; the matching draw method steps from there across the width.
		switch (mSpaceDistanceSeconds) {
		case mFiveMinute:
			fiveMinute();
			break;
		case mThirtyMinute:
			thirtyMinute();
			break;
		case mOneHour:
			oneHour();
			break;
		default:
			break;
		}
		invalidate();
	}

	/**
	 * Off the hour, the first tick is the next hour, offset by the seconds left until it: left
	 * edge 09:40:30 at 36 s/px gives (20 * 60 - 30) / 36 = 32.5 px. mStartHour is kept one below
	 * the labelled hour because drawOneHour passes it through judgeTime, so 9 is drawn as 10. On
	 * an exact hour the offset is 0 and the hour is lowered by one for the same reason.
	 */
	private void oneHour() {

		int minute = mLeftMinute % 60;
		if (minute != 0 || DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds) != 0) {
			mStartHour = mLefeHour;
			mStartMinute = mLeftMinute - minute + 60;
			if (mStartMinute == 60) {
				mStartMinute = 0;
			}
			mStartLocatX = (((mOneHour - minute) * 60) - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		} else {
			mStartHour = mLefeHour - 1;
			mStartMinute = mLeftMinute;
			if (mLeftMinute == 0 && mStartHour >= 24) {
				mStartHour = 0;
			}
			mStartLocatX = ((minute * 60) + DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		}
	}

	/**
	 * From minute 30 on, the first tick is the next full hour, wrapping 24 to 0; before that, it
	 * is the half hour of the same hour. Left edge 09:40:30 at 18 s/px gives (60 - 40) * 60 - 30 =
	 * 1170 s, so the 10:00 tick lands at 65 px.
	 */
	private void thirtyMinute() {
		if (mLeftMinute >= 30) {
			mStartHour = mLefeHour + 1;
			mStartMinute = 0;
			if (mStartHour >= 24) {
				mStartHour = 0;
			}
			mStartLocatX = (((mOneHour - mLeftMinute) * 60) - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		} else {
			mStartHour = mLefeHour;
			mStartMinute = 30;
			mStartLocatX = (((mThirtyMinute - mLeftMinute) * 60) - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		}
	}

	/**
	 * Rounds the left edge up to the next multiple of five minutes: left edge 09:42:10 at 3 s/px
	 * starts at 09:45, (3 * 60 - 10) / 3 ≈ 56.7 px in. A start of 60 is reset to 0 without raising
	 * the hour, because drawFiveMinute raises the hour whenever it reaches minute 0.
	 */
	private void fiveMinute() {

		int minute = mLeftMinute % 5;
		if (minute != 0) {
			mStartHour = mLefeHour;
			mStartMinute = mLeftMinute - minute + 5;
			if (mStartMinute == 60) {
				mStartMinute = 0;
			}
			mStartLocatX = (((mFiveMinute - minute) * 60) - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		} else {
			// The left minute is already a multiple of five. With leftover seconds the first tick
			// is five minutes on, and a resulting 60 is folded back to 0 by drawFiveMinute. On an
			// exact :00 the hour is lowered so drawFiveMinute's increment labels it correctly, and
			// the offset is 0.
			mStartHour = mLefeHour;
			mStartMinute = mLeftMinute;
			if (DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds) != 0) {
				mStartMinute = mLeftMinute + mFiveMinute;
			} else if (mLeftMinute == 0) {
				mStartHour = mLefeHour - 1;
			}
			if (mLeftMinute == 0 && mStartHour >= 24) {
				mStartHour = 0;
			}
			mStartLocatX = (((mStartMinute - mLeftMinute) * 60) - DateTimeUtil.getSecondByMSeconds(mLeftMiSeconds)) / mRulerStep;
		}
	}


	/**
	 * Milliseconds since mLeftMiSeconds divided by milliseconds per pixel. At 36 s/px, a time 90
	 * minutes after the left edge is 5,400,000 / 36,000 = 150 px. Earlier times give negative
	 * offsets, and the cast truncates toward zero.
	 */
	public int getPxLocationByMSeconds(long mSeconds) {
		return (int) ((mSeconds - mLeftMiSeconds) / (mRulerStep * 1000));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Acts only when the width really changes. Before a width is known, setCurrentTime
		// collapses both edges onto the centre, so MSG_UPDATE is posted to recompute with the new
		// width. The post is skipped only on the first layout with callbacks enabled.
		if (w > 0 && mRulerWidth != w) {
			mRulerWidth = w;
			mRulerHeight = h;
			mBottomHeight = mRulerHeight - mTopHeight;
			mRulerRight = mRulerWidth;
			// The time box is centred horizontally and fills the top band.
			mTopTimeRectF = new RectF((mRulerWidth - mTopTimeWidth) / 2, 0, (mRulerWidth + mTopTimeWidth) / 2, mTopHeight);
			if (isFirst&& isCanCallBack) {
				isFirst = false;
			} else {
				isFirst = false;
				if (mDispatchHandler != null) {
					mDispatchHandler.obtainMessage(MSG_UPDATE).sendToTarget();
				}
			}

		}

	}

	private void drawRuler(Canvas canvas) {
		// Baseline along the bottom of the top band; ticks hang down from it.
		canvas.drawLine(0, mTopHeight, mRulerWidth, mTopHeight, mRulerPaint);
		switch (mSpaceDistanceSeconds) {
		case mFiveMinute:
			drawFiveMinute(canvas);
			break;
		case mThirtyMinute:
			drawThirtyMinute(canvas);
			break;
		case mOneHour:
			drawOneHour(canvas);
			break;
		default:
			break;
		}
	}

	private void drawOneHour(Canvas canvas) {
		// Number of ticks from the first tick to the right edge, plus one. Width 800, first tick
		// at 32.5 px and spacing 100 give 7 + 1 = 8 ticks, at 32.5 px through 732.5 px.
		int mCanDraw = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;
		// Raises the hour by one to undo the one-below convention that oneHour sets up.
		int startHour = judgeTime(mStartHour);
		int startMinute = mStartMinute;
		float locatX = mStartLocatX;
		float valueLocat = locatX;
		int hour;
		String mStrHour = "";
		for (int i = 0; i < mCanDraw; i++) {
			if (startHour < 10) {
				mStrHour = "0" + startHour;
			} else {
				mStrHour = startHour + "";
			}

			// locatX：刻度的X轴位置
			if (startHour % 2 == 0) {
				canvas.drawLine(locatX, mTopHeight, locatX, mTopHeight + mRulerMaxLen, mRulerPaint); // 偶数小时画长刻度
				// Only even hours get a label. startMinute stays fixed through the loop, so with
				// one-hour spacing labels fall on every second tick.
				if (startMinute == 0) {
					canvas.drawText(mStrHour + ":00", valueLocat + 3, mRulerTextTop, mRulerValuePaint);
				}
			} else {
				canvas.drawLine(locatX, mTopHeight, locatX, mTopHeight + mRulerMinLen, mRulerPaint);
			}
			// judgeTime steps to the next hour and wraps 23 to 0.
			hour = judgeTime(startHour);
			startHour = hour;
			locatX = locatX + mRulerSpace;
			valueLocat = locatX;
		}
	}

	private void drawThirtyMinute(Canvas canvas) {
		int mCanDraw = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;// 可以绘制几个个刻度
		int startHour = mStartHour; // 开始的小时
		int startMinute = mStartMinute; // 开始的分钟
		float mStartX = mStartLocatX; // 开始刻度的位置
		float startX = mStartX;
		String mStrHour = "";
		for (int i = 0; i < mCanDraw; i++) {
			if (startHour < 10) {
				mStrHour = "0" + startHour;
			} else {
				mStrHour = startHour + "";
			}

			// startX：刻度的X轴位置
			if (startMinute == 0) {
				canvas.drawText(mStrHour + ":00", startX + 3, mRulerTextTop, mRulerValuePaint); // 整点绘制小时文字
			}
			// Ticks alternate: a :00 tick is long and labelled, and a :30 tick is short and moves
			// the hour on, wrapping at 24.
			if (startMinute == 30) {
				canvas.drawLine(startX, mTopHeight, startX, mTopHeight + mRulerMinLen, mRulerPaint);
				startHour++;
				if (startHour >= 24) {
					startHour = 0;
				}
				startMinute = 0;
			} else {
				canvas.drawLine(startX, mTopHeight, startX, mTopHeight + mRulerMaxLen, mRulerPaint);
				startMinute = 30;
			}
			startX = startX + mRulerSpace;
		}
	}

	private void drawFiveMinute(Canvas canvas) {
		int mCanDraw = (int) ((mRulerWidth - mStartLocatX) / mRulerSpace) + 1;// 可以绘制几个个刻度
		int startHour = mStartHour;
		int startMinute = mStartMinute;
		float mStartX = mStartLocatX;
		float startX = mStartX;
		String mStrHour = "";
		for (int i = 0; i < mCanDraw; i++) {
			String time = "";
			// Minutes that are multiples of ten get a label and a long tick, and others a short
			// tick. A value of 60 left by the previous step is folded to 0 first.
			if (startMinute % 10 == 0) {
				if (startMinute == 60) {
					startMinute = 0;
				}
				// Reaching minute 0 raises the hour before formatting, which is why fiveMinute
				// passes the previous hour in those cases. "HH:0" plus 0 reads "HH:00".
				if (startMinute == 0) {
					startHour++;
					if (startHour >= 24) {
						startHour = 0;
					}
					if (startHour < 10) {
						mStrHour = "0" + startHour;
					} else {
						mStrHour = startHour + "";
					}
					time = mStrHour + ":0" + startMinute;
				} else {
					if (startHour < 10) {
						mStrHour = "0" + startHour;
					} else {
						mStrHour = startHour + "";
					}
					// Minutes 10 to 50 already have two digits.
					time = mStrHour + ":" + startMinute;
				}
				canvas.drawText(time, startX + 3, mRulerTextTop, mRulerValuePaint);
			}

			if (startMinute % 10 == 0) {
				if (startMinute == 60) {
					startMinute = 0;
				}
				startMinute = startMinute + 5;
				canvas.drawLine(startX, mTopHeight, startX, mTopHeight + mRulerMaxLen, mRulerPaint);
			} else {
				canvas.drawLine(startX, mTopHeight, startX, mTopHeight + mRulerMinLen, mRulerPaint);
				startMinute = startMinute + 5;
			}
			startX = startX + mRulerSpace;

		}
	}

	/**
	 * Next hour on a 24-hour clock: 9 becomes 10, 23 becomes 0, and -1 from oneHour becomes 0.
	 */
	private int judgeTime(int hour) {
		int result = 0;
		hour++;
		if (hour >= 24) {
			result = 0;
		} else {
			result = hour;
		}
		return result;
	}

	// 绘制上方的日期和时间
	private void drawDateAndTime(Canvas canvas) {
		canvas.drawRect(mTopTimeRectF, mMidTopPaint); // 计时器上的矩形框
		// The time text is centre-aligned on the middle of the view.
		canvas.drawText(mStrTime, mRulerWidth / 2, mTimeSizeBottom, mTimePaint); // 时间
		int dateWidth = (int) (mDatePaint.measureText("yyyy-MM-dd") + 10);
		// The date paint is centre-aligned too, so the date's centre sits one sample-date width
		// plus 10 px left of the time's centre.
		canvas.drawText(mStrDate, mRulerWidth / 2 - dateWidth, mTimeSizeBottom, mDatePaint); // 日期
	}

	private void drawPointer(Canvas canvas) {
		// The left and right pointers are vertically centred in the top band at the two edges; the
		// middle pointer hangs below the band at the centre, where the current time sits.
		canvas.drawBitmap(mLeftPointer, 0, (mTopHeight - mLeftHeight) / 2, mRulerPaint);
		canvas.drawBitmap(mRightPointer, mRulerWidth - mRightWidth, (mTopHeight - mRightHeight) / 2, mRulerPaint);
		canvas.drawBitmap(mMidPointer, (mRulerWidth - mMidWidth) / 2, mTopHeight, mRulerPaint);
	}

	/**
	 * The centre always shows mCurrentMiSeconds, so one end of the bar is the middle of the view
	 * and the other is the anchor's pixel, clamped to the ruler edge when the anchor is outside
	 * the window. At 36 s/px and width 800, an anchor 30 minutes ahead of the centre ends the bar
	 * at 400 + 50 = 450 px.
	 */
	public void drawDownLoad(Canvas canvas) {
		if (mDownLoadFlag) {
			if (mStartTimeMs >= mCurrentMiSeconds) {
				long right = mStartTimeMs >= mRightMiSeconds ? mRulerRight : mRulerLeft + getPxLocationByMSeconds(mStartTimeMs);
				mDownLoadRectF = new RectF(mRulerLeft + mRulerWidth / 2, mVideoRecordTop, right, mVideoRecordBottom);
			} else {
				long left = mStartTimeMs <= mLeftMiSeconds ? mRulerLeft : mRulerLeft + getPxLocationByMSeconds(mStartTimeMs);
				mDownLoadRectF = new RectF(left, mVideoRecordTop, mRulerLeft + mRulerWidth / 2, mVideoRecordBottom);
			}
			canvas.drawRect(mDownLoadRectF, mDownLoadPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// mStrDate is set only after setCurrentTime has parsed a time, so nothing is drawn before
		// that. Later calls paint over earlier ones: ruler, record bars, download bar, time box,
		// then pointers on top.
		if(mStrDate != null) {
			// 先画尺子
			drawRuler(canvas);
			// 有录像(随时间而变动)
			drawVideoRecordByRectF(canvas);
			// 已下载
			drawDownLoad(canvas);
			// 矩形框（包括日期跟时间）
			drawDateAndTime(canvas);
			drawPointer(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchRulerListener != null) {
			onTouchRulerListener.onTouch();
		}
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press cancels any pending drag-complete report, so quick repeated drags
				// produce one report, 500 ms after the last release.
				isDraging = true;
				mDispatchHandler.removeMessages(MSG_DRAG_COMPLETE);
				mDown_X = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// dx is the previous x minus the new x, so dragging left moves the time forward.
				// Resetting mDown_X after each move makes each step apply only the new movement.
				// This step calls the RulerViewListener, so one must be set.
				float dx = mDown_X - x;
				mRulerViewListener.onRulerIsDragIng();
				KLog.i(true, KLog.wrapKeyValue("dx", dx));
				updateRulerView(dx);
				mDown_X = x;
				break;
			case MotionEvent.ACTION_UP:
				// Applies any movement left since the last move event.
				updateRulerView(mDown_X - x);
				Message msg = mDispatchHandler.obtainMessage(MSG_DRAG_COMPLETE);
				mDispatchHandler.sendMessageDelayed(msg,500); // 延迟500ms通知拖动完成
				break;
		}
		// Returning true claims the gesture, so move and up events keep arriving.
		return true;
	}
	/**
	 * Stores the touch listener, not the RulerViewListener.
	 */
	public void setmRulerViewListener(onTouchRulerListener listener){
		this.onTouchRulerListener = listener;
	}
	/**
	 * Converts a pixel drag to milliseconds and recentres: 10 px at 36 s/px is 10 * 36 * 1000 =
	 * 360,000 ms, six minutes. The product is truncated to int before it is added, and a dx of 0
	 * simply recomputes everything for the current time.
	 */
	private void updateRulerView(float dx) {
		mCurrentMiSeconds += (int) (dx * mRulerStep * 1000);
		mStrNow = DateTimeUtil.getStrDateAndTimeByMSeconds(mCurrentMiSeconds, mVideoDateFormat);
		setCurrentTime(mStrNow, isCanCallBack);
	}

	/**
	 * Rebuilds the record bars for up to three days, each fetched through the RulerViewListener:
	 * the left edge's day, the centre's day and the right edge's day. mLeftDate and mRightDate are
	 * full date-time strings, so a side is skipped only when that edge equals the centre time, as
	 * when the width is still 0. The left day's list is scanned from its end and the others from
	 * the start.
	 */
	public void drawDateVieTimeQuantum() {
		if (debug) KLog.i(true);
		mVideoRectFList.clear();
		if (!mLeftDate.equals(mStrNow)) {
			// 绘制左侧日期的
			String[] leftStrings = DateTimeUtil.getStrDateAndTimeByMSeconds(mLeftMiSeconds, mVideoDateFormat).split(" ");
			mLeftVDate = leftStrings[0];
			List<RecordBean> videoInfoList = mRulerViewListener.getVideoInfoList(mLeftVDate, isCanCallBack);
			if (videoInfoList != null && !videoInfoList.isEmpty()) {
				drawVideoRecordByDown(videoInfoList);
			}
		}
		String[] currentStrings = DateTimeUtil.getStrDateAndTimeByMSeconds(mCurrentMiSeconds, mVideoDateFormat).split(" ");
		// 当天应该一直都会定义
		mCurrentVDate = currentStrings[0];
		List<RecordBean> videoInfoList = mRulerViewListener.getVideoInfoList(mCurrentVDate, isCanCallBack);
		if (videoInfoList != null && !videoInfoList.isEmpty()) {
			drawVideoRecordByUp(videoInfoList);
		}
		if (!mRightDate.equals(mStrNow)) {
			// 绘制右侧日期的
			String[] rightStrings = DateTimeUtil.getStrDateAndTimeByMSeconds(mRightMiSeconds, mVideoDateFormat).split(" ");
			mRightVDate = rightStrings[0];
			List<RecordBean> rightVideoInfoList = mRulerViewListener.getVideoInfoList(mRightVDate, isCanCallBack);
			if (rightVideoInfoList != null && !rightVideoInfoList.isEmpty()) {
				drawVideoRecordByUp(rightVideoInfoList);
			}
		}
	}


	/**
	 * Walks a day's records from first to last and stops at the first one that reaches or lies
	 * beyond the right edge.
	 */
	private void drawVideoRecordByUp(List<RecordBean> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RecordBean endExtreme = list.get(i);
			// Record times are scaled by 1000L to the view's millisecond times, in long
			// arithmetic.
			int state = drawVideoRecordByDate(endExtreme.getlBeginTime() * 1000L, endExtreme.getlEndTime() * 1000L);
			if (state == START_LEFT_END_RIGHT || state == START_MID_END_RIGHT || state == START_RIGHT_END_RIGHT) {
				break;
			}
		}
	}

	/**
	 * Walks from the last record back and stops at one that ends at or before the left edge, or
	 * one that spans the whole view.
	 */
	private void drawVideoRecordByDown(List<RecordBean> list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			RecordBean beginExtreme = list.get(i);
			int state = drawVideoRecordByDate(beginExtreme.getlBeginTime() * 1000L, beginExtreme.getlEndTime() * 1000L);
			if (state == START_LEFT_END_LEFT || state == START_LEFT_END_RIGHT) {
				break;
			}
		}
	}

	/**
	 * Classifies a span against the window and, when any part is visible, adds a bar clipped to
	 * the edges. At 36 s/px, a span from 30 minutes before the left edge to 90 minutes after it
	 * gives a bar from mRulerLeft to 150 px and returns START_LEFT_END_MID.
	 */
	private int drawVideoRecordByDate(long beginTime, long endTime) {
		int resultState;
		if (beginTime <= mLeftMiSeconds) {
			// 1.左侧开始
			if (endTime >= mRightMiSeconds) {
				// 1.1 面积为全屏的宽度
				RectF rectF = new RectF(mRulerLeft, mVideoRecordTop, mRulerRight, mVideoRecordBottom);
				mVideoRectFList.add(rectF);
				resultState = START_LEFT_END_RIGHT;
			} else if (endTime > mLeftMiSeconds) {
				// 1.2 从左侧到结束时间的宽度
				RectF rectF = new RectF(mRulerLeft, mVideoRecordTop, getPxLocationByMSeconds(endTime) + mRulerLeft, mVideoRecordBottom);
				mVideoRectFList.add(rectF);
				resultState = START_LEFT_END_MID;
			} else {
				// 1.3 整段都在左侧之外
				resultState = START_LEFT_END_LEFT;
			}
		} else if (beginTime < mRightMiSeconds) {
			//2.中间开始
			if (endTime >= mRightMiSeconds) {
				RectF rectF = new RectF(getPxLocationByMSeconds(beginTime) + mRulerLeft, mVideoRecordTop, mRulerRight, mVideoRecordBottom);
				mVideoRectFList.add(rectF);
				resultState = START_MID_END_RIGHT;
			} else {
				RectF rectF = new RectF(getPxLocationByMSeconds(beginTime) + mRulerLeft, mVideoRecordTop, getPxLocationByMSeconds(endTime) + mRulerLeft, mVideoRecordBottom);
				mVideoRectFList.add(rectF);
				resultState = START_MID_END_MID;
			}
		} else {
			// The span starts at or after the right edge, so nothing is visible and no bar is
			// added.
			resultState = START_RIGHT_END_RIGHT;
		}
		return resultState;
	}

	private void drawVideoRecordByRectF(Canvas canvas) {
		if (mVideoRectFList != null && !mVideoRectFList.isEmpty()) {
			int size = mVideoRectFList.size();
			for (int i = 0; i < size; i++) {
				canvas.drawRect(mVideoRectFList.get(i), mVideoPaint);

			}
		}
	}
	/**
	 * Plain holder pairing a day string, its full date-time string and a long time value.
	 */
	public static class RulerDate {
		public String strDate;//yyyy-MM-dd
		public String strDateTime;//yyyy-MM-dd HH:mm:ss
		public long lDateTime;

		public RulerDate(String strDate, String strDateTime, long lDateTime) {
			this.strDate = strDate;
			this.strDateTime = strDateTime;
			this.lDateTime = lDateTime;
		}
	}

	public interface onTouchRulerListener {
		void onTouch();
	}
	/**
	 * Supplies record lists per day and receives drag notifications. It is called during every
	 * setCurrentTime and on each drag move, so it must be set before either happens.
	 */
	public interface RulerViewListener {
		/**
		 * 时间变动的接口
		 * @param date 时间如2016-12-01
		 * @param isCanCallBack 是否可以回调
		 */
		List<RecordBean> getVideoInfoList(String date, boolean isCanCallBack);

		/**
		 * 时间刻度条拖动使用
		 */
		void onRulerDragComplete(long time);
		void onRulerIsDragIng();

	}

	/**
	 * Receives a download range as two date-time strings, earlier first.
	 */
	public interface RulerViewDownLoadListener {
		void onDownLoadListener(String startTime ,String endTime);
	}

	/**
	 * Saves the shown time in the static mStrLastTime for the next iniView, drops pending updates
	 * and drag-complete reports, and nulls the handler; onSizeChanged checks for that null and
	 * posts nothing afterwards.
	 */
	public void destroy() {
		mStrLastTime = mStrNow;
		mDispatchHandler.removeCallbacksAndMessages(null);
		mDispatchHandler = null;
	}
	public void setRulerViewListener(RulerViewListener rulerViewListener) {
		mRulerViewListener = rulerViewListener;
	}

	/**
	 * Reports the download range with the earlier time first, whichever side of the anchor the
	 * ruler was dragged to. Download mode ends and the view redraws even when no callback was
	 * made.
	 */
	public void getDownLoadDateTime(RulerViewDownLoadListener rulerViewDownLoadListener) {
		if (mDownLoadFlag && rulerViewDownLoadListener != null) {
			long startTimeMs = mStartTimeMs;
			long endTimeMs = mCurrentMiSeconds;
			String strDateAndTimeByMSeconds = DateTimeUtil.getStrDateAndTimeByMSeconds(startTimeMs, mVideoDateFormat);
			String strDateAndTime = DateTimeUtil.getStrDateAndTimeByMSeconds(endTimeMs, mVideoDateFormat);
			if (startTimeMs > endTimeMs) {
				rulerViewDownLoadListener.onDownLoadListener(strDateAndTime,strDateAndTimeByMSeconds);
			} else {
				rulerViewDownLoadListener.onDownLoadListener(strDateAndTimeByMSeconds,strDateAndTime);
			}
		}
		mDownLoadFlag = false;
		invalidate();
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the view. MSG_UPDATE recentres on mStrNow; MSG_DRAG_COMPLETE is the delayed end
	 * of a drag.
	 */
	private Handler mDispatchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE:
				setCurrentTime(mStrNow, isCanCallBack);
				break;
			case MSG_DRAG_COMPLETE:
				String curDate = mStrNow;
				long second = DateTimeUtil.str2ts(mStrNow, "yyyy-MM-dd HH:mm:ss");
				// Reports the centre time, parsed with the same pattern and divided by 1000, and
				// only then lets playback updates through again.
				mRulerViewListener.onRulerDragComplete(second / 1000);
				isDraging = false;
				break;
			}
		}
	};
}
