/*
 * Collects a gesture pattern in two rounds through the LockPatternView listener. The first drawing
 * of four or more cells is kept as a string in mFirstPattern. A second drawing that matches it
 * goes to savePattern, which stores the pattern, switches the password settings to the gesture
 * type, posts two success events and closes the screen. Short or mismatched drawings are shown in
 * Wrong mode and cleared two seconds later by mClearPatternRunnable. A new touch or clear cancels
 * that pending run.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.view.gesturespassword.LockPatternUtils;
import com.elladex.base.mvp.view.gesturespassword.LockPatternView;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Sets the gesture lock: the pattern (at least four cells) is drawn twice and saved only when both
 * drawings match; then the gesture lock becomes the app's password type.
 */
public class PassWordProtectionGesturesAct extends Activity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /** First drawing, kept until the second one is compared with it. */
    private String mFirstPattern;

    /**
     * Posted on the view with a delay. It is removed on pattern start and on clear, so an old
     * timer cannot wipe a pattern the user is drawing right now.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_gesturepassword_create);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(mPatternListener);
        findViewById(R.id.gesturepwd_create_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored and leaves all state untouched.
            if (pattern == null) {
                return;
            }
            // A drawing of three cells or fewer shows the error but leaves mFirstPattern as it
            // was. A short second attempt therefore does not discard a valid first one.
            if (pattern.size() < 4) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                ToastUtil.shortShow(PassWordProtectionGesturesAct.this, R.string.password_lenght_erroe);
            } else if (mFirstPattern == null) {
                // Patterns are compared as the strings from patternToString, not as lists of
                // cells.
                mFirstPattern = LockPatternUtils.patternToString(pattern);
                mHeadTextView.setText(R.string.gesture_password_draw_again);
                // Cleared at once, and the method returns before the delayed clear is posted.
                mLockPatternView.clearPattern();
                return;
            } else if (mFirstPattern.equals(LockPatternUtils.patternToString(pattern))) {
                savePattern(pattern);
                return;
            } else {
                // The two drawings differ: start again from the first one.
                mFirstPattern = null;
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                mHeadTextView.setText(R.string.gesture_password_differ);
            }
            // Reached only from the too-short and mismatch branches, and keeps the Wrong display
            // up for 2000 ms before clearing.
            mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
        }
    };

    private void savePattern(List<LockPatternView.Cell> pattern) {
        // Uses the application context, so the saver does not hold on to this activity, which
        // finishes below.
        new LockPatternUtils(getApplicationContext()).saveLockPattern(pattern);
        // Three settings change along with the stored pattern: encryption turns on, the password
        // type becomes gesture, and the static isGuestPass flag shared with
        // PassWordProtectionSelectAct is set.
        SharedXmlUtil.getInstance(this).write("isEncryption", true);
        SharedXmlUtil.getInstance(this).write("passType", PassWordProtectionSelectAct.GESTURES_PASS_TYPE);
        PassWordProtectionSelectAct.isGuestPass = true;
        // Two events are posted, guest-password success and general password success, so
        // subscribers to either one are notified.
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MESSAGE_SET_GUEST_PASSWORD_SUCCESS, null));
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MESSAGE_SET_PASSWORD_SUCCESS, null));
        ToastUtil.shortShow(this, R.string.password_success);
        finish();
    }
}
