/*
 * Extends the default tap handling with double-tap messages and keeps bookkeeping for direction
 * commands. getDirect splits the view into a 3×3 grid and picks a start and stop command pair for
 * the touched outer cell. sendStartPtzCmd and sendStopPtzCmd track whether a command is in flight.
 * A repeated start re-arms a timer that calls the stop method. Flings are reported as not
 * consumed.
 */
package com.lanvitia.imos.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.PlayView;

import java.util.Timer;
import java.util.TimerTask;

public class ShuZiGestureListener extends DeFaultGestureListener {
    private static final boolean debug = true;

    private int mAZoomOut;//调整次缩放率
    private int mBZoomOut;//调整次缩放率

    private final int PTZ_STEP_MOVE = 100;

    private int mStartCmd = 0;
    private int mStopCmd = 0;
    private boolean mIsCmdSending = false;
    /**
     * Auto-stop delay in ms: 100 * 10 = 1000.
     */
    private float mDelay = PTZ_STEP_MOVE * 10;
    private boolean isAutoStop = false;

    private PlayCallback mPlayCallback = null;

    private PlayView mPlayView = null;

    private int mSpeedX = 5;
    private int mSpeedY = 5;

    private boolean mIsTurned = false;
    private boolean mIsScale = false;

    private Timer mAutoStopTimer = null;
    private TimerTask mAutoStopTimerTask = null;

    /**
     * Captured from the PlayView in the constructor, when it is still 0 if the view has not been
     * laid out. setSize replaces it.
     */
    private int mWidth, mHeight;


    public ShuZiGestureListener(Context context, PlayView playView) {

        this.mPlayView = playView;
        mWidth = playView.getWidth();
        mHeight = playView.getHeight();
        mPlayContainView = mPlayView.getmPlayContainView();
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        mPlayCallback = playCallback;
    }

    /**
     * The pending stop is cancelled first so only one timer remains. The stop runs on the Timer's
     * background thread after ms milliseconds.
     */
    private void autoStopDelayed(long ms) {
        clearTimeTask();
        mAutoStopTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendStopPtzCmd();
            }
        };
        mAutoStopTimer = new Timer();
        mAutoStopTimer.schedule(mAutoStopTimerTask, ms);
    }

    private void clearTimeTask() {
        if (mAutoStopTimerTask != null) {
            mAutoStopTimerTask.cancel();
            mAutoStopTimerTask = null;
        }
        if (mAutoStopTimer != null) {
            mAutoStopTimer.cancel();
            mAutoStopTimer.purge();
            mAutoStopTimer = null;
        }
    }

    @SuppressLint("HandlerLeak")
    public boolean sendStartPtzCmd(boolean stop) {

        // Nothing starts until getDirect has set a pair. A center touch leaves the previous pair
        // in place.
        if (mStartCmd <= 0) {
            return false;
        }

        // A repeat while in flight with equal zoom counters only pushes the auto-stop back by
        // mDelay. If the counters differ, the pending stop is cancelled and the start state is
        // taken over anew.
        if (mIsCmdSending) {
            if (mBZoomOut == mAZoomOut) {
                autoStopDelayed((int) mDelay);
                return true;
            } else {
                clearTimeTask();
            }
        }
        isAutoStop = stop;
        mIsCmdSending = true;

        mBZoomOut = mAZoomOut;
        return true;
    }

    @SuppressLint("HandlerLeak")
    public void sendStopPtzCmd() {
        if (mStopCmd <= 0) {
            mIsCmdSending = false;
            return;
        }
        mIsCmdSending = false;
    }

    /**
     * Divides the size into thirds on each axis. A touch in an outer cell sets both speeds to 6
     * and a command pair, then returns true. In a 300×300 view, (50, 100) fails curY < 100 and
     * lands left-middle, while (150, 150) matches no branch and returns false.
     */
    private boolean getDirect(MotionEvent e) {
        final float movieX = e.getX(), movieY = e.getY();

        final float curX = movieX, curY = movieY;
        final float width = 0 + mWidth, height = 0 + mHeight;
        final float areaWidth = width / 3, areaHeight = height / 3;

        mIsTurned = true;
        mSpeedX = 6;
        mSpeedY = 6;
        //左上角
        if (curX < width / 3 && curY < height / 3) {
            mStartCmd = 1794;
            mStopCmd = 1793;
        } else if (curX < areaWidth && curY > areaHeight * 2) {
            mStartCmd = 1796;
            mStopCmd = 1795;
        } else if (curX < areaWidth && curY >= areaHeight && curY <= areaHeight * 2) {
            mStartCmd = 1284;
            mStopCmd = 1283;
        } else if (curX > areaWidth * 2 && curY < areaHeight) {
            mStartCmd = 2050;
            mStopCmd = 2049;
        } else if (curX > areaWidth * 2 && curY > areaHeight * 2) {
            mStartCmd = 2052;
            mStopCmd = 2051;
        } else if (curX > areaWidth * 2 && curY >= areaHeight && curY <= areaHeight * 2) {
            mStartCmd = 1282;
            mStopCmd = 1281;
        } else if (curX >= areaWidth && curX <= areaWidth * 2 && curY <= areaHeight) {
            mStartCmd = 1026;
            mStopCmd = 1025;
        } else if (curX >= areaWidth && curX <= areaWidth * 2 && curY >= areaHeight * 2) {
            mStartCmd = 1028;
            mStopCmd = 1027;
        } else {
            mIsTurned = false;
        }
        return mIsTurned;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        KLog.i(debug, "onFling()");

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (mPlayContainView != null) {
            int id = mPlayContainView.getPlayView().getId();
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_CLICK_PLAYING, id));
        }
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_DOUBLE_CLICK_PLAYING, null));
        return true;
    }


}
