/*
 * Wraps the platform gesture detector. Each touch whose action is ACTION_DOWN is first announced
 * on the event bus as a default-gesture down message. The touch is then passed unchanged to the
 * base detector, which drives the DeFaultGestureListener.
 */
package com.lanvitia.imos.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;

public class DeFaultGestureDetector extends GestureDetector implements ViewEventConster {
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                EventBusUtil.getInstance().post(new ViewMessage(DEFAULT_GESTURE_ACTION_DOWN, null));
                break;
        }
        return super.onTouchEvent(event);
    }


    public DeFaultGestureDetector(Context context, DeFaultGestureListener listener) {
        super(context, listener);
    }



}
