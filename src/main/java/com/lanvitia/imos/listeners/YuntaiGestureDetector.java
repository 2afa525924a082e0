/*
 * Feeds touches to the platform detector and the YuntaiGestureListener, and tells the listener to
 * stop the current command when the last finger lifts. doZoom turns a scale ratio into a zoom
 * command pair, a speed and an action code. It hands these to the listener and starts the command
 * with auto-stop.
 */
package com.lanvitia.imos.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenrora.airplayer.PlayView;

/**
 * 功能：云台手势操作检测器
 */

public class YuntaiGestureDetector extends GestureDetector {
    public YuntaiGestureListener
            mYuntaiGestureListener = null;
    private double mStartLen;
    private double mEndLen;
    private PlayView mPlayView;

    public YuntaiGestureDetector(Context context, PlayView playView,
                                 YuntaiGestureListener ptzGestureListener) {
        super(context, ptzGestureListener);
        mYuntaiGestureListener = ptzGestureListener;
        mPlayView = playView;
    }

    private double getWidth(MotionEvent event) {
        // 两个触点在x、y方向上的差值
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // 使用勾股定理返回两点之间的距离
        return Math.sqrt(x * x + y * y);

    }

    private int mLongCount;
    private float mDownX;
    private float mDownY;
    private float mDownTempX;
    private float mDownTempY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                mYuntaiGestureListener.sendStopPtzCmdByDown();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * @param fScalePercentage 缩放比例，小于 1 缩小，大于 1 放大
     * @return 是否发送了缩放命令
     */
    public Boolean doZoom(double fScalePercentage) {
        float speed = 0.0f;
        int zoom = 0;
        int zoomStop = 0;
        int action = 2;
        // Below 1, the code picks one pair with action 0 and speed 300 divided by the ratio. Above
        // 1, it picks the other pair with action 1 and speed 300 times the ratio, so 0.5 and 2
        // both give 600. Exactly 1 leaves zoom at 0, sends nothing and returns false.
        if (fScalePercentage < 1.0) {
            zoom = 772;
            zoomStop = 771;
            action = 0;
            speed = (float) (300.0 / fScalePercentage);
        } else if (fScalePercentage > 1.0) {
            zoom = 770;
            zoomStop = 769;
            action = 1;
            speed = (float) (300.0 * fScalePercentage);
        }

        if (zoom != 0) {
            mYuntaiGestureListener.setScaleCmdParams(zoom, zoomStop, speed, 3, 3, action);
            mYuntaiGestureListener.sendStartPtzCmd(true);//停止按延时发送
            return true;
        } else {

            return false;
        }
    }
}
