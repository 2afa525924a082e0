/*
 * Asks the user to draw the saved gesture pattern and acts on the outcome. A correct pattern
 * either opens PassWordProtectionSelectAct or returns result "pass" to the caller, and the
 * activity finishes in both cases. Wrong patterns of four or more cells count toward a limit of
 * five, and the header shows the tries left. After the fifth failure a 30-second lockout disables
 * the pattern view, counts down in the header, and then resets the counter. Shorter patterns only
 * show a length warning. The back key returns result "finish".
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.mvp.view.gesturespassword.LockPatternUtils;
import com.elladex.base.mvp.view.gesturespassword.LockPatternView;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.psv.mobile.phone.R;

import java.util.List;

public class UnlockGesturePasswordAct extends Activity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private Animation mShakeAnim;
    private LinearLayout mlayout;
    /**
     * Counts wrong patterns of at least four cells; it is reset to 0 only when the lockout
     * countdown finishes.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private CountDownTimer mCountdownTimer = null;
    private Context mContext;
    private String stringExtra;

    private Handler mHandler = new Handler();

    /**
     * Posted 2000 ms after a wrong pattern and cancelled when a new pattern starts or is cleared,
     * so a pending clear cannot wipe a fresh drawing.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private Toast mToast;

    /**
     * Reuses one Toast so that a new message replaces the visible text instead of queueing another
     * toast.
     */
    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_gesturepassword_unlock);

        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mlayout=(LinearLayout) findViewById(R.id.agBack);
        setOnClick();
        // A missing extra becomes "validationGuest", so the default path opens the selection
        // screen on success. When the extra is present, whatever its value, the back area is
        // hidden.
        stringExtra = getIntent().getStringExtra("validationGuest");
        if (stringExtra==null){
            stringExtra="validationGuest";
        }else{
            mlayout.setVisibility(View.GONE);
        }

    }

    private void setOnClick(){
        mlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            resetOnPatternStart();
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
            SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(mContext);
            sharedXmlUtil.read("opeanGuest", false);
            if (pattern != null) {
                LockPatternUtils mLockPatternUtils = new LockPatternUtils(getApplicationContext());
                // Checked with a fresh LockPatternUtils on each detection against the application
                // context.
                if (mLockPatternUtils.checkPattern(pattern)) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                    // Matches both a missing extra and one passed as "validationGuest". Any other
                    // value instead returns RESULT_OK (-1) with "result" set to "pass" and shows
                    // the lock_miss toast.
                    if ("validationGuest".equals(stringExtra)) {
                        openAct(PassWordProtectionSelectAct.class, true);
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("result", "pass");
                        setResult(-1, intent);
                        String msData = getString(R.string.lock_miss);
                        showToast(msData);

                    }
                    UnlockGesturePasswordAct.this.finish();
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns under four cells show a length error and are not counted as failed
                    // attempts.
                    if (pattern.size() >= 4) {
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // Tries left: 5 minus the failures so far. After the first counted failure
                        // this is 4, and after the fifth it is 0, which also shows the waiting
                        // toast.
                        int retry = 5
                                - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            if (retry == 0) {
                                String msData = getString(R.string.lock_wating);
                                showToast(msData);
                            }
                            String passwordError = getString(R.string.password_error_text);
                            String passwordCi = getString(R.string.password_ci);
                            mHeadTextView.setText(passwordError + retry + passwordCi);
                            mHeadTextView.setTextColor(Color.RED);
                            mHeadTextView.startAnimation(mShakeAnim);
                        }
                    } else {
                        String passwordLenthErr = getString(R.string.password_lenght_erroe);
                        showToast("" + passwordLenthErr);

                    }

                    // At five failures the lockout starts after 2000 ms; otherwise only the drawn
                    // pattern is cleared after the same delay.
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                        mHandler.postDelayed(attemptLockout, 2000);
                    } else {
                        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                    }
                }
            }
        }

        private void resetOnPatternStart() {

        }

    };

    /**
     * Clears and disables the pattern view, then counts down about 30 seconds, updating the header
     * once per second.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            // 30001 ms with a 1000 ms interval; the extra millisecond keeps the first tick's
            // whole-second value at 30.
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Subtracts one so that a first tick at about 30000 ms shows 29. Once fewer
                    // than 2000 ms remain the value is 0 or less, and the header switches to the
                    // draw-again prompt in white.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        String passwodAngin = getString(R.string.passwod_angin);
                        String replace = "";
                        // Inserts the seconds where the string has a "%"; if there is none, the
                        // number is put before the text.
                        if (passwodAngin.contains("%")){
                            replace = passwodAngin.replace("%","" +secondsRemaining);
                        }else{
                            replace = secondsRemaining + passwodAngin;
                        }
                        mHeadTextView.setText(replace);
                    } else {
                        String passwodShoushi = getString(R.string.passwod_shoushi);
                        mHeadTextView.setText("" + passwodShoushi);
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    // The view becomes usable again and the counter restarts, so the next wrong
                    // pattern shows 4 tries left.
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }

            }.start();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press returns RESULT_OK with "result" set to "finish" and closes the
        // screen. Every key returns false, including back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent();
            intent.putExtra("result", "finish");
            setResult(-1, intent);
            finish();
        }
        return false;
    }

    /**
     * 打开指定Activity
     *
     * @param isReflect 是否是反射
     */
    protected void openAct(Class<?> openCls, boolean isReflect) {
        Intent mIntent = null;
        // When isReflect is true, the class is passed through AbInnerUtil.parse before building
        // the Intent; otherwise the class is used directly.
        if (isReflect) {
            mIntent = new Intent(this, AbInnerUtil.parse(openCls));
        } else {
            mIntent = new Intent(this, openCls);
        }
        openAct(mIntent);
    }

    /**
     * 打开指定Activity
     */
    protected void openAct(Intent mIntent) {
        startActivity(mIntent);
    }
}
