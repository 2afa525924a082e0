/*
 * Adds digital pan and pinch zoom for a PlayView on top of the platform gesture detector. Each
 * touch first updates a small mode state, then goes to the base detector and its
 * ShuZiGestureListener. One finger pans the zoomed picture by sending a new center to the player's
 * ScaleEx. Two fingers step the zoom factor by 0.1 between 1 and 10. The event bus is told whether
 * outer scrolling should be disabled and whether the view is zoomed, and the factor persists until
 * resetScale.
 */
package com.lanvitia.imos.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.PlayView;

public class ShuZiGestureDetector extends GestureDetector {
    private static final boolean debug = true;

    private PlayView mPlayerView;
    // 触摸模式：0 无，1 单指拖动，2 双指缩放
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * 0 means no gesture. It is set back to 0 when a second finger lifts, so moves are ignored
     * until the next down.
     */
    private int mode = 0;

    private float mOriginalLength;
    private float mCurrentLength;
    private float[] fCenterPosition;
    private float mCurrentRate = 1.0f;//新的缩放倍率
    private float mOldRate = 1.0f;
    private float scaleEx = 1.0f;
    float xLastMove = 0;
    float yLastMove = 0;
    /**
     * Running horizontal pan as a fraction of view width. It is checked against maxMove and reset
     * to 0 on each zoom step.
     */
    float fTotal = 0;


    public ShuZiGestureDetector(Context context, PlayView playerView, ShuZiGestureListener shuZiGestureListener) {
        super(context, shuZiGestureListener);
        mPlayerView = playerView;

    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {

        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                xLastMove = rawEvent.getX();
                yLastMove = rawEvent.getY();
                mPlayerView.getId();
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.CLICK_SHUZI_DETECTOR_DOWN, null));

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;

/** 计算两个手指间的距离 */

                mOriginalLength = (float) Math.sqrt(Math.pow(rawEvent.getX(0) - rawEvent.getX(1), 2) + Math.pow(rawEvent.getY(0) - rawEvent.getY(1), 2));
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_DISABLE_SCROLL, false));

/** 计算两个手指中心点 */
                float x = 0.47f + (rawEvent.getX(0) + rawEvent.getX(1)) / 2 / mPlayerView.getWidth() * 0.06f;
                float y = 0.53f - ((rawEvent.getY(0) + rawEvent.getY(1)) / 2 / mPlayerView.getHeight()) * 0.06f;
                fCenterPosition = new float[2];
                fCenterPosition[0] = x;
                fCenterPosition[1] = y;


                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == MODE_DRAG) {

                    // At factor 1 maxMove is 0. At factor 3 it is 1.0, one full view width.
                    float maxMove = (float) (scaleEx * 0.5 - 0.5);
                    KLog.i(debug, "ACTION_MOVE OnePonint");

                    // The center comes from this move's step alone, not the total. A 100 px move
                    // right in a 1000 px view gives x = 0.5 - 0.1 = 0.4, while y follows the
                    // finger's direction.
                    float xDelta = 0.5f - (rawEvent.getX() - xLastMove) / mPlayerView.getWidth();
                    float yDelta = 0.5f + (rawEvent.getY() - yLastMove) / mPlayerView.getHeight();
                    // The step is added while the total is within maxMove, or when the step's sign
                    // opposes the total (product <= 0). Otherwise the total stays unchanged and
                    // VIEW_DISABLE_SCROLL is posted with true.
                    if (Math.abs(fTotal) <= maxMove || fTotal * (rawEvent.getX() - xLastMove) / mPlayerView.getWidth() <= 0) {
                        fTotal = fTotal + (rawEvent.getX() - xLastMove) / mPlayerView.getWidth();
                        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_DISABLE_SCROLL, false));
                    } else {

                        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_DISABLE_SCROLL, true));
                    }
                    float[] scale = new float[]{xDelta, yDelta};
                    doZoom(scaleEx, scale);
                    xLastMove = rawEvent.getX();
                    yLastMove = rawEvent.getY();

                } // 双指模式缩放图像
                else if (mode == MODE_ZOOM) {
                    mCurrentLength = (float) Math.sqrt(Math.pow(rawEvent.getX(0) - rawEvent.getX(1), 2) + Math.pow(rawEvent.getY(0) - rawEvent.getY(1), 2));
                    // 两指距离变化超过阈值才进行缩放
                    if (Math.abs(mCurrentLength - mOriginalLength) > 10) {

                        mCurrentRate = mOldRate * (mCurrentLength / mOriginalLength);
                        if (mCurrentLength > mOriginalLength) {
                            scaleEx = scaleEx + 0.1f;
                            // A step reaching 10.05 or more pins the factor to 10 and makes no
                            // ScaleEx call for that step.
                            if (scaleEx >= 10.05f) {
                                scaleEx = 10;
                            } else {
                                doZoom(scaleEx, fCenterPosition);
                            }
                        } else {
                            // Zooming out recenters on the middle of the picture, not on the
                            // fingers. Reaching 0.95 or below pins the factor to 1 without calling
                            // ScaleEx.
                            float[] scale = new float[]{0.5f, 0.5f};
                            scaleEx = scaleEx - 0.1f;
                            if (scaleEx <= 0.95f) {
                                scaleEx = 1;
                            } else {
                                doZoom(scaleEx, scale);
                            }

                        }

                        if (scaleEx != 1) {
                            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_POST_EVENT_ZOOM, true));
                        } else {
                            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_POST_EVENT_ZOOM, false));
                        }

                        mOriginalLength = mCurrentLength;
                        mOldRate = mCurrentRate;
                        fTotal = 0;

                    }


                }
                break;
        }
        return super.onTouchEvent(rawEvent);
    }


    private void doZoom(float scaleEx, float[] center) {

        // With no player nothing is sent, though the caller has already changed scaleEx.
        if (mPlayerView.mPlayer != null) {
            mPlayerView.mPlayer.ScaleEx(scaleEx, center[0], center[1]);
        }
    }

    /**
     * Leaves the pan total and the mode as they are.
     */
    public void resetScale() {
        scaleEx = 1;
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_POST_EVENT_ZOOM, false));
        doZoom(scaleEx, new float[]{0.5f, 0.5f});
    }

    public float getScaleEx() {
        return scaleEx;
    }


}
