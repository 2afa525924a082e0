/*
 * Turns taps and long presses on a playback container into event-bus messages. A confirmed single
 * tap or a double tap marks the container's play view as focused by posting its view id. A double
 * tap also posts a separate double-click message, and without a container only that message is
 * sent. A long press posts the focus message and a long-click message carrying the container,
 * unless the play view reports YunTai enabled.
 */
package com.lanvitia.imos.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.PlayView;
import com.quavelio.jitter.view.PlayContainView;

public class DeFaultGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final boolean debug = true;


    protected PlayContainView mPlayContainView;

    public DeFaultGestureListener() {
    }

    public DeFaultGestureListener(PlayContainView mPlayContainView) {
        this.mPlayContainView = mPlayContainView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mPlayContainView != null) {
            int id = mPlayContainView.getPlayView().getId();
            KLog.i(debug, KLog.wrapKeyValue("id", id));
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_CLICK_PLAYING, id));
        }
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_DOUBLE_CLICK_PLAYING, null));
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        sendFousMsg();
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Used by the single-tap path and callable directly. It posts nothing when either the
     * container or its play view is absent.
     */
    public void sendFousMsg(){
        if (mPlayContainView != null) {
            PlayView playView =  mPlayContainView.getPlayView();
            if (playView != null){
                int id = playView.getId();
                KLog.i(debug, KLog.wrapKeyValue("playView", playView));
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_CLICK_PLAYING, id));
            }

        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        KLog.i(debug, KLog.wrapKeyValue("e", e));
        super.onLongPress(e);

        if (mPlayContainView != null) {
            PlayView playView =  mPlayContainView.getPlayView();
            //云台操作优先
            if (!playView.isYunTaiEnable()){
                //send foucs msg
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_CLICK_PLAYING, playView.getId()));
                //show viewmodle
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.DEFAULT_GESTURE_LONG_CLICK, mPlayContainView));
            }

        }
    }

}
