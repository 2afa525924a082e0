/*
 * Overlay laid over a play window that forwards input to a PlayView. setGestureListenner stores
 * that PlayView and routes every touch on the overlay to it, and the plus and minus handlers use
 * the same stored view. initViews hides every mark and the button group. Until setGestureListenner
 * is called, the button handlers do nothing.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenrora.airplayer.PlayView;

/**
 * PTZ overlay of a play window: eight direction marks flashed by the cell, and the focus/zoom
 * plus and minus buttons in focusLayout, which act on the PlayView set by setGestureListenner.
 */
public class FocusYunTai extends RelativeLayout {
    public View left;
    public View right;
    public View up;
    public View down;
    public View leftup;
    public View leftdown;
    public View rightup;
    public View rightdown;
    /**
     * Group holding the plus and minus buttons; initViews hides it together with the marks.
     */
    ViewGroup focusLayout;
    /**
     * Null until setGestureListenner is called; both button handlers check for it.
     */
    private PlayView mPlayView;

    public FocusYunTai(Context context) {
        super(context);
    }

    public FocusYunTai(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FocusYunTai(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Marks start hidden and are only flashed on a gesture; the buttons are shown by the live
     * screen when PTZ control is on.
     */
    void initViews() {
        View[] marks = {left, right, up, down, leftup, leftdown, rightup, rightdown, focusLayout};
        for (View mark : marks) {
            // Null entries are skipped, so a view missing from the layout does not stop the rest
            // from being hidden.
            if (mark != null) {
                mark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The overlay covers the play view while PTZ control is on, so its touches also go to the play
     * view's gesture detectors; the overlay's own click still runs.
     */
    public void setGestureListenner(PlayView playView) {
        mPlayView = playView;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The play view gets the same event object the overlay received.
                mPlayView.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the overlay's own onTouchEvent
                // still handles it.
                return false;
            }
        });
    }

    void clickAddBtn() {
        if (mPlayView != null) {
            // A press before setGestureListenner is ignored rather than failing.
            mPlayView.setFocusPlus();
        }
    }

    void clickMinusBtn() {
        if (mPlayView != null) {
            // Same null guard as the plus button.
            mPlayView.setFocusMinus();
        }
    }
}
