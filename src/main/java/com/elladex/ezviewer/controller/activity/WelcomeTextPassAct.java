/*
 * Text password screen opened for result. The typed text is MD5-hashed and compared with the
 * stored hash under saveTextPass; a match replies "pass", and backing out replies "finish". Failed
 * attempts are counted in a static field, and the fifth failure stores its time and locks the
 * confirm button for a countdown. The countdown pairs a Timer that ticks every second on a
 * background thread with a main-thread Handler that redraws the button. All of this is kept in
 * static fields, so main can resume a lock when the screen is reopened.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbMd5;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.psv.mobile.phone.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeTextPassAct extends FragActBase {

    private static final boolean debug = true;

    EditText etPass;
    Button btnDetermine;
    private String textPass;

    /**
     * Static, so the failure count and the lock state outlive a single instance within the same
     * process.
     */
    private static long errorlongTimes;
    private static int errorTimes;

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    void clickBack() {
        failFinish();
    }

    /**
     * 返回失败结果并关闭页面
     *
     */
    public void failFinish() {
        // Always replies RESULT_OK; the caller tells success from failure by the "result" extra,
        // not by the result code.
        Intent intent = new Intent();
        intent.putExtra("result", "finish");
        setResult(Activity.RESULT_OK, intent);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Nulling both lets a reopened screen create a fresh timer and handler; a tick that is
        // still running sees a null handler and cancels itself.
        mTimer = null;
        mHandler = null;
        WelcomeTextPassAct.this.finish();
    }




    /**
     * 确定
     */

    void clickDetermine() {
        // Hashes the trimmed input. If no password was stored, textPass is null and nothing
        // matches.
        String editpass = AbMd5.MD5(etPass.getText().toString().trim());

        if(editpass.equals(textPass)){
            Intent intent = new Intent();
            intent.putExtra("result", "pass");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            //与设置密码不一致
            errorTimes++;
            // The lock starts on exactly the fifth miss, and then the count restarts at 0. The
            // time is saved so a relaunch can resume the lock.
            if(errorTimes==5){
                errorlongTimes = System.currentTimeMillis();
                SharedXmlUtil.getInstance(mContext).write("errorlongTimes",errorlongTimes);
                btnDetermine.setClickable(false);
                errorTimes = 0;
                // The countdown starts at 31 because the first tick fires immediately.
                daoJiShi = 31;
                initHandler();
                initTimmer();
            }

            ToastUtil.shortShow(mContext, R.string.text_password_error);

        }
    }

    // 计时间隔为1秒
    private int mDuration = 1000;

    void main() {
        //app启动，错误多次计时
        long errorlongTimes = SharedXmlUtil.getInstance(mContext).read("errorlongTimes", -1L);
        long currentTimeMillis = (System.currentTimeMillis()-errorlongTimes)/1000;
        KLog.i(debug,KLog.wrapKeyValue("errorlong",errorlongTimes) + KLog.wrapKeyValue("currentTimeMillis",currentTimeMillis));
        if(errorlongTimes>0&&currentTimeMillis<31){
            //30s内重试多次
            daoJiShi = 31-(int)currentTimeMillis;
            KLog.i(debug,KLog.wrapKeyValue("daoJiShi", daoJiShi));
            initHandler();
            initTimmer();
        }

        //弹出键盘样式
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etPass, InputMethodManager.SHOW_FORCED);

        // clickDetermine needs this stored hash before it can compare any input.
        textPass = SharedXmlUtil.getInstance(mContext).read("saveTextPass",null);
    }

    /**
     *
     * 功能：处理后台返回的结果
     * 参数： APIMessage
     *
     */
    public void onEventMainThread(APIMessage apiMessage) {

    }

    private static final int ACTION_PLAY = 0xa;
    private static int daoJiShi ;
    private static Timer mTimer;
    private static Handler mHandler;// 主要来控制时间的更新

    private void initTimmer() {
        // Only one timer exists at a time; a second call while it runs does nothing.
        if (mTimer == null) {
            mTimer = new Timer();
            // 立即执行，之后每隔mDuration毫秒执行一次
            mTimer.schedule(new TimerTask() {
                public void run() {
                    // Copied to a local so the null check and the send use the same reference,
                    // while the UI thread may null the field.
                    Handler handler = mHandler;
                    if (handler == null) {
                        cancel();
                        return;
                    }
                    handler.sendEmptyMessage(ACTION_PLAY);
                    // The counter is decremented after the message is posted, so the handler may
                    // read the value before or after this step.
                    daoJiShi--;
                }
            }, 0, mDuration);
        }
    }



    private void initHandler() {
        if (mHandler == null) {

            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ACTION_PLAY:
                            // Values of 0 and up show the remaining seconds on the disabled
                            // button. Once the value drops below zero, the button is restored and
                            // the timer, handler and counter reset, so a later lock starts fresh.
                            if (daoJiShi >= 0) {
                                btnDetermine.setClickable(false);
                                String errorFiveTimes = getString(R.string.errorFiveTimes);
                                btnDetermine.setText(errorFiveTimes+"("+daoJiShi+")");
                            } else {
                                btnDetermine.setClickable(true);
                                btnDetermine.setText(R.string.determine);
                                daoJiShi = 31;
                                mTimer.cancel();
                                mTimer = null;
                                mHandler = null;
                            }
                            break;
                        default:
                            break;

                    }
                }
            };

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Posts a give-up event before replying "finish", and returns true to consume the key
            // so the default back handling does not also run.
            post(new ViewMessage(VIEW_MESSAGE_GIVEUP_PASS, null));
            failFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
