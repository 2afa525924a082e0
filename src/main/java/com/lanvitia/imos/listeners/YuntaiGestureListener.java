/*
 * Turns touches on the video view into pan/tilt camera commands, and also sends zoom, scale and
 * preset commands. onDown uses getDirect to split the view into a 3x3 grid. A touch in one of the
 * eight outer cells stores that cell's command code in mStartCmd and sends it through
 * startCommandByDown, and the camera keeps moving until sendStopPtzCmdByDown sends the stop code
 * 2305. The other paths are a short step (start, 300 ms sleep, stop), the scale calls and presets.
 * Each one ends in handleYunTaiCmd or handleYunTaiYuZhiWeiCmd, which call the player wrapper and
 * report the result code to the optional state listener.
 */
package com.lanvitia.imos.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.pubconst.PublicConst;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

/**
 * 云台手势监听：按下画面边缘区域时按所在方向转动云台，并提供缩放、预置位等云台命令
 *
 */
public class YuntaiGestureListener extends DeFaultGestureListener implements PublicConst {
    // 调试开关
    private static final boolean debug = true;
    /**
     * mStartCmd 转动云台视频参数 PTZ_STEP_MOVE 最小滑动区域
     */
    private int mStartCmd = 0;
    /**
     * Has the same value as the literal 2305 that stopCommand sends.
     */
    private final int mStopCmd = 2305;
    /**
     * Drag threshold in pixels for getBaseCmd; a move counts only if it is strictly greater than
     * 100 along an axis.
     */
    private final int PTZ_STEP_MOVE = 100;
    // 云台控制间隔时间
    private float mDelay = 1000;
    /**
     * mBZoomOut takes the value of mAZoomOut each time a start command is sent, and reSetParmas
     * sets both to 2.
     */
    private long mDelayTime = 1000;
    private boolean isAutoStop = false;
    private int mBZoomOut;
    private int mAZoomOut;
    private OnPlayViewStateChangeListener mOnPlayViewStateChangeListener = null;
    private PlayView mPlayView = null;
    /**
     * True only between a down in an edge cell and the matching stop, so a tap in the center cell
     * never sends a stop.
     */
    private boolean mStart = false;
    /**
     * Last code sent through startCommand or startCommandByDown, including 2305 when stopScaleIn
     * or stopScaleOut sends it that way.
     */
    private int mCurrentCommand = 0x00;
    Context mContext;
    Runnable handleScrollRunnable = null;
    Handler mhandleScrollHandler = new Handler();

    /**
     * Needs a non-null playView, because the container view is read from it here and onDown uses
     * that inherited field.
     */
    public YuntaiGestureListener(Context context, PlayView playView) {
        super();
        mContext = context;
        context.getResources().getDisplayMetrics();
        mPlayView = playView;
        mPlayContainView = mPlayView.getmPlayContainView();

    }

    public void setOnPlayViewStateChangeListener(
            OnPlayViewStateChangeListener onPlayViewStateChangeListener) {
        this.mOnPlayViewStateChangeListener = onPlayViewStateChangeListener;
    }

    /**
     * Returns false and sends nothing while no direction has been chosen (mStartCmd <= 0).
     * Otherwise it sends the start code, then blocks the calling thread for 300 ms and sends the
     * stop, so each call moves the camera one short step.
     */
    @SuppressLint("HandlerLeak")
    public boolean sendStartPtzCmd(boolean isAutoStop) {
        boolean ret = false;
        if (0 >= mStartCmd) {
            return ret;
        }
        ret = true;
        mBZoomOut = mAZoomOut;
        this.isAutoStop = isAutoStop;
        startCommand(mStartCmd);
        sendStopPtzCmd();
        return ret;
    }

    /**
     * Sends only the start code, so the camera keeps moving until sendStopPtzCmdByDown is called.
     */
    @SuppressLint("HandlerLeak")
    public boolean sendStartPtzCmdByDown(boolean isAutoStop) {
        boolean ret = false;
        if (0 >= mStartCmd) {
            return ret;
        }
        ret = true;
        mBZoomOut = mAZoomOut;
        this.isAutoStop = isAutoStop;
        startCommandByDown(mStartCmd);
        return ret;
    }

    /**
     * Sends the stop code at most once per down-started move; repeated calls, or calls after a
     * center tap, send nothing.
     */
    public void sendStopPtzCmdByDown() {
        if (mStart) {
            mStart = false;
            stopCommand();
        }
    }

    /**
     * The 300 ms sleep runs on the caller's thread and sets how long a stepped move lasts before
     * the stop is sent.
     */
    public void sendStopPtzCmd() {
        SystemClock.sleep(300);
        stopCommand();
    }

    /**
     * Works out each third of the measured view size and picks a code by zone. For example, with
     * 900x600 the thirds are 300 and 200, and a touch at (100, 500) has x < 300 and y > 400, so
     * the zone is LEFTDOWN and the code is 1796. A center touch returns false and leaves mStartCmd
     * as it was.
     */
    private boolean getDirect(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        final int width = mPlayView.getMeasuredWidth();
        final int height = mPlayView.getMeasuredHeight();
        KLog.i(debug, "width = " + width + ", height = " + height);
        float AverageW = (float) width / 3;
        float AverageH = (float) height / 3;

        KLog.i(debug, "x = " + x + ", y = " + y);
        KLog.i(debug, "blankW = " + AverageW + ", blankH = " + AverageH);

        // This branch uses <= while some later ones use <. Points exactly on a one-third line go
        // to whichever branch is tested first.
        if ((x <= AverageW) && (y <= AverageH)) {
            KLog.i(debug, "LEFTUP");
            mStartCmd = 1794;
        } else if ((x < AverageW) && (y > 2 * AverageH)) {
            KLog.i(debug, "LEFTDOWN");
            mStartCmd = 1796;
        } else if ((x < AverageW) && ((y >= AverageH) && (y <= 2 * AverageH))) {
            KLog.i(debug, "PANLEFT");
            mStartCmd = 1284;
        } else if ((x > 2 * AverageW) && (y < AverageH)) {
            KLog.i(debug, "RIGHTUP");
            mStartCmd = 2050;
        } else if ((x > 2 * AverageW) && (y > 2 * AverageH)) {
            KLog.i(debug, "RIGHTDOWN");
            mStartCmd = 2052;
        } else if ((x > 2 * AverageW) && ((y >= AverageH) && (y <= 2 * AverageH))) {
            KLog.i(debug, "PANRIGHT");
            mStartCmd = 1282;
        } else if ((x >= AverageW) && (x <= 2 * AverageW) && (y <= AverageH)) {
            KLog.i(debug, "TILTUP");
            mStartCmd = 1026;
        } else if ((x >= AverageW) && (x <= AverageW * 2) && (y >= 2 * AverageH)) {
            KLog.i(debug, "TILTDOWN");
            mStartCmd = 1028;
        } else {
            KLog.i(debug, "center");
            return false;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only moves the camera when the container exists and its play view reports that pan/tilt
        // is enabled; a center touch leaves mStart false.
        if (null != mPlayContainView && mPlayContainView.getPlayView().isYunTaiEnable()) {
            if (getDirect(e)) {
                mStart = true;
                sendStartPtzCmdByDown(true);
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.lanvitia.imos.listeners.DeFaultGestureListener#onSingleTapUp(android
     * .view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        sendFousMsg();
        return super.onSingleTapUp(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.lanvitia.imos.listeners.DeFaultGestureListener#onScroll(android.
     * view .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling does not move the camera here; only onDown and the explicit command methods
        // send commands.
        return false;
    }

    /**
     * Chooses a zone from the current point of a scroll and sends a stepped move (start, 300 ms,
     * stop).
     */
    private void handleScroll(MotionEvent e2) {
        if (getDirect(e2)) {
            sendStartPtzCmd(true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.lanvitia.imos.listeners.DeFaultGestureListener#onDoubleTap(android
     * .view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.lanvitia.imos.listeners.DeFaultGestureListener#onFling(android.view
     * .MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * deltaX and deltaY are first minus last, so they are positive when the finger moved left or
     * up; the Win values are the opposite. Branches are tested in order and the first match wins.
     * For example, a drag from (500,500) to (300,450) gives deltaX=200, deltaY=50, deltaWinY=-50.
     * The first two branches fail, and the third sets 1284 with mDelay=200. When no branch
     * matches, mStartCmd is left unchanged and false is returned.
     */
    public boolean getBaseCmd(float deltaX, float deltaY, float deltaWinX, float deltaWinY,
                              float distanceX, float distanceY) {
        boolean ret = true;
        if ((deltaX > PTZ_STEP_MOVE) && (deltaY > PTZ_STEP_MOVE)) {
            mStartCmd = 1794;
            // This is the only branch that doubles the larger delta.
            mDelay = 2 * (deltaX > deltaY ? deltaX : deltaY);
        } else if ((deltaX > PTZ_STEP_MOVE) && (deltaWinY > PTZ_STEP_MOVE)) {
            mStartCmd = 1796;
            mDelay = deltaX > deltaWinY ? deltaX : deltaWinY;
        } else if ((deltaX > PTZ_STEP_MOVE)
                && ((deltaY < PTZ_STEP_MOVE) || (deltaWinY < PTZ_STEP_MOVE))) {
            mStartCmd = 1284;
            mDelay = deltaX;
        } else if ((deltaWinX > PTZ_STEP_MOVE) && (deltaY > PTZ_STEP_MOVE)) {
            mStartCmd = 2050;
            mDelay = deltaWinX > deltaY ? deltaWinX : deltaY;
        } else if ((deltaWinX > PTZ_STEP_MOVE) && (deltaWinY > PTZ_STEP_MOVE)) {
            mStartCmd = 2052;
            mDelay = deltaWinX > deltaWinY ? deltaWinX : deltaWinY;
        } else if ((deltaWinX > PTZ_STEP_MOVE)
                && ((deltaY < PTZ_STEP_MOVE) || (deltaWinY < PTZ_STEP_MOVE))) {
            mStartCmd = 1282;
            mDelay = deltaWinX;
        } else if ((deltaY > PTZ_STEP_MOVE)
                && ((deltaX < PTZ_STEP_MOVE) || (deltaWinX < PTZ_STEP_MOVE))) {
            mStartCmd = 1026;
            mDelay = deltaY;
        } else if ((deltaWinY > PTZ_STEP_MOVE)
                && ((deltaX < PTZ_STEP_MOVE) || (deltaWinX < PTZ_STEP_MOVE))) {
            mStartCmd = 1028;
            mDelay = deltaWinY;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Builds the four signed deltas from the gesture's first point and its current point, then
     * hands them to getBaseCmd.
     */
    private boolean getCmd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float deltaX = 0;
        float deltaY = 0;
        float deltaWinX = 0;
        float deltaWinY = 0;
        // start point
        float First_x = e1.getX();
        float Last_x = e2.getX();
        float First_y = e1.getY();
        float Last_y = e2.getY();

        deltaX = First_x - Last_x;
        deltaY = First_y - Last_y;
        deltaWinX = Last_x - First_x;
        deltaWinY = Last_y - First_y;
        return getBaseCmd(deltaX, deltaY, deltaWinX, deltaWinY, distanceX, distanceY);
    }

    /**
     * Val is only logged. The command is sent at once as a stepped start and stop, so this call
     * blocks for 300 ms.
     */
    public void setScaleCmdParams(int Tp, int Val, float delay, int bTimes, int bMax, int AZoomOut) {
        KLog.i(debug, "cmd = " + Tp + ", stopcmd = " + Val);
        // Tp is the command sent; bTimes and bMax are not used.
        mStartCmd = Tp;
        mDelay = delay;
        mAZoomOut = AZoomOut;
        KLog.i(debug, "Zoom");
        startCommand(mStartCmd);
        sendStopPtzCmd();
    }

    public boolean isAutoStop() {
        return isAutoStop;
    }

    /**
     * Sends a stop first, which blocks for 300 ms, then clears mStartCmd so the sendStart methods
     * return false until a new direction is chosen.
     */
    public void reSetParmas() {
        sendStopPtzCmd();
        mStartCmd = 0;
        mDelay = 1000;
        isAutoStop = false;
        this.mBZoomOut = 2;
        this.mAZoomOut = 2;
    }

    /**
     * Reads the speed from the shared setting "revolution", or 4 if it is absent, on every call,
     * so a changed setting applies to the next command.
     */
    void startCommand(int dwPTZCommand) {
        KLog.i(debug, "Start");
        KLog.i(debug, KLog.wrapKeyValue("dwPTZCommand", dwPTZCommand));
        int revolution = SharedXmlUtil.getInstance(mContext).read("revolution", 4);
        KLog.i(debug, KLog.wrapKeyValue("speed", revolution));
        handleYunTaiCmd(dwPTZCommand, revolution);
        mCurrentCommand = dwPTZCommand;
        KLog.i(debug, KLog.wrapKeyValue("mStopCmd", 2305));
    }

    /**
     * Has the same body as startCommand; it is the entry point for moves started by onDown.
     */
    void startCommandByDown(int dwPTZCommand) {
        KLog.i(debug, "Start");
        KLog.i(debug, KLog.wrapKeyValue("dwPTZCommand", dwPTZCommand));
        int revolution = SharedXmlUtil.getInstance(mContext).read("revolution", 4);
        KLog.i(debug, KLog.wrapKeyValue("speed", revolution));
        handleYunTaiCmd(dwPTZCommand, revolution);
        mCurrentCommand = dwPTZCommand;
        KLog.i(debug, KLog.wrapKeyValue("mStopCmd", 2305));
    }

    /**
     * Sends 2305 at the stored speed; it does not change mStart or mCurrentCommand.
     */
    void stopCommand() {
        KLog.i(debug, "Start");
        KLog.i(debug, KLog.wrapKeyValue("mStopCmd", 2305));
        int revolution = SharedXmlUtil.getInstance(mContext).read("revolution", 4);
        handleYunTaiCmd(2305, revolution);
        KLog.i(debug, KLog.wrapKeyValue("mStopCmd", 2305));
    }

    /**
     * Picks one of two codes by the flag and sends no stop; stopScaleOut sends 2305 afterwards
     * through startCommand.
     */
    public void setScaleOut(boolean needChangeStream) {
        if (needChangeStream) {
            startCommand(516);
        } else {
            startCommand(770);
        }
    }

    /**
     * Both branches send 2305.
     */
    public void stopScaleOut(boolean destroy) {
        if (destroy) {
            startCommand(2305);
        } else {
            startCommand(2305);
        }
    }

    /**
     * Mirrors setScaleOut with its own pair of codes; stopScaleIn sends 2305 to end it.
     */
    public void setScaleIn(boolean needChangeStream) {
        if (needChangeStream) {
            startCommand(514);
        } else {
            startCommand(772);
        }
    }

    public void stopScaleIn(boolean destroy) {
        if (destroy) {
            startCommand(2305);
        } else {
            startCommand(2305);
        }
    }

    /**
     * Sends preset command 2, with passNum in the speed argument of the preset call.
     */
    public void startYuZhiWei(int passNum) {
        handleYunTaiYuZhiWeiCmd(2, passNum);
    }

    /**
     * Returns silently when the view has no channel or no player. A result of 0 calls
     * onYunTaiOperateOk and any other code calls onYunTaiOperateFail with that code. userID and
     * dwChlIndex are only logged here, because the wrapper receives the channel bean itself.
     */
    void handleYunTaiCmd(int dwPTZCommand, int speed) {
        ChannelInfoBean channelInfoBean = mPlayView.getmChannelInfoBean();
        if (null == channelInfoBean) {
            return;
        }
        ChannelManager channelManager = ChannelManager.getInstance();
        int userID = channelManager.getUserId(channelInfoBean);
        int dwChlIndex = channelInfoBean.getVideoChlDetailInfoBean().dwChlIndex;
        int ret;
        KLog.i(debug, "userID = " + userID + ", dwChlIndex = " + dwChlIndex + ", dwPTZCommand = "
                + dwPTZCommand);
        if (null == mPlayView) {
            return;
        }
        PlayerWrapper player = mPlayView.mPlayer;
        if (null == player) {
            return;
        }
        try {
            ret = player.PTZControl_OtherEx(dwPTZCommand, speed, channelInfoBean);
            if (null != mOnPlayViewStateChangeListener) {
                if (0 == ret) {
                    mOnPlayViewStateChangeListener.onYunTaiOperateOk();
                } else {
                    mOnPlayViewStateChangeListener.onYunTaiOperateFail(ret);
                }
            }

        } catch (Exception e) {
            // Exceptions from the player are printed and swallowed, so the listener gets no
            // callback in that case.
            e.printStackTrace();
        }
    }

    /**
     * Unlike handleYunTaiCmd, the preset call takes the user id and channel index directly rather
     * than the channel bean.
     */
    void handleYunTaiYuZhiWeiCmd(int dwPTZCommand, int speed) {
        ChannelInfoBean channelInfoBean = mPlayView.getmChannelInfoBean();
        if (null == channelInfoBean) {
            return;
        }
        ChannelManager channelManager = ChannelManager.getInstance();
        int userID = channelManager.getUserId(channelInfoBean);
        int dwChlIndex = channelInfoBean.getVideoChlDetailInfoBean().dwChlIndex;
        int ret;
        KLog.i(debug, "userID = " + userID + ", dwChlIndex = " + dwChlIndex + ", dwPTZCommand = "
                + dwPTZCommand);
        if (null == mPlayView) {
            return;
        }
        PlayerWrapper player = mPlayView.mPlayer;
        if (null == player) {
            return;
        }
        try {
            int nDVRType = channelInfoBean.getByDVRType();
            // Any DVR type other than 2 is treated as 0, so the last argument of the preset call
            // is true only for type 2.
            if (2 != nDVRType) {
                nDVRType = 0;
            }
            ret = player.PTZPreset_OtherEx(userID, dwChlIndex, dwPTZCommand, speed, nDVRType == 2);
            if (null != mOnPlayViewStateChangeListener) {
                if (0 == ret) {
                    mOnPlayViewStateChangeListener.onYunTaiOperateOk();
                } else {
                    mOnPlayViewStateChangeListener.onYunTaiOperateFail(ret);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
