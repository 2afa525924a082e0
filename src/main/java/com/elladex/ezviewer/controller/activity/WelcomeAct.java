/*
 * Launch screen that decides where the app goes first. onCreate closes at once unless this
 * activity is the task root; otherwise it goes full-screen, sizes the splash image and registers
 * with the event bus. main reads a first-run flag that is kept per version code. First runs go
 * either to GuideActivity or straight to initApp, while later runs may first require a text or
 * gesture password through an activity opened for result. Once past these checks, initApp waits
 * three seconds and gotoMain opens MainAct and closes this screen; the native player error
 * callbacks also jump straight to gotoMain.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.SysInfoUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.UpdateBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.util.List;

public class WelcomeAct extends cn.jpush.android.api.InstrumentedActivity implements APIEventConster, ViewEventConster,PlayerWrapper.OnNotifyExceptionCallBackListener,PlayerWrapper.OnNotifyLastErrorListener{

    private static final boolean debug = true;
    private EventBusUtil mEventBus;
    private ImageView view;
    /**
     * Static so getContext can hand it out; it holds the most recently created instance and is
     * null before the first onCreate.
     */
    private static Context mContext;
    /**
     * Shared by both password screens so onActivityResult can recognise their replies.
     */
    private int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // When this instance is not the task root it closes without setting content or registering
        // with the bus. mEventBus then stays null, which onDestroy checks.
        if (!isTaskRoot()) {
            finish();

        } else {
            AbScreenUtil.setFullScreen(this);
            AbScreenUtil.setFeatureNoTitle(this);
            setContentView(R.layout.act_welcome);
            mEventBus = EventBusUtil.getInstance();
            mEventBus.register(mContext);

            initViews();
            main();
        }
    }

    private void initViews() {

        float width = AbScreenUtil.getScreenWidth(this);
        float height = AbScreenUtil.getScreenHeight(this);

            /* 图片宽度设为屏幕宽度，高度按比例缩放且不小于屏幕高度 */
        view = (ImageView) findViewById(R.id.awWelcome);
        Drawable drawable = view.getDrawable();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // The drawable's minimum size is the basis for the aspect ratio computed below.
        float bw = drawable.getMinimumWidth();
        float bh = drawable.getMinimumHeight();

        // The height the image would have at full screen width: for example, a 1080x1920 screen
        // and a 540x800 image give 800*(1080/540)=1600.
        float bm = bh * (width / bw);

        // Taking the larger value keeps the screen height covered: in the example 1600 < 1920, so
        // the view height becomes 1920.
        float cheight = (height > bm) ? height : bm;
        params.width = (int) width;
        params.height = (int) cheight;

        view.setLayoutParams(params);
    }


    void main() {

        // The key includes the version code, so each new version counts as a first run again.
        String key = "Welcome" + AbSysUtil.getVersionCode(mContext);
        KLog.i(debug, KLog.wrapKeyValue("key", key));
        // Defaults to true, so a missing key also counts as a first run.
        boolean first = SharedXmlUtil.getInstance(mContext).read(key, true);
        KLog.i(debug, KLog.wrapKeyValue("first", first));

        if (first) {
            // 第一次
                boolean isNeedWelcomePages = CustomApplication.getInstance().mCurrentSetting.isNeedWelcomePages;
                if (isNeedWelcomePages) {
                    // This path does not write the first-run flag here; only the branch below
                    // marks it false.
                    openAct(GuideActivity.class,false);
                    finish();
                } else {
                    SharedXmlUtil.getInstance(WelcomeAct.this).write(key, false);
                    initApp();
                }

        }else{
            // The password lock applies only on later runs, and the stored passType picks which
            // screen to open.
            boolean isEncryption = SharedXmlUtil.getInstance(mContext).read("isEncryption", false);
            if(isEncryption) {
                int passType = SharedXmlUtil.getInstance(mContext).read("passType", 0);
                Intent intent = null;
                // Type 1 opens the text password screen and type 2 opens the gesture screen with a
                // marker extra. Any other value starts nothing, so this screen stays open and does
                // not move on.
                switch (passType) {
                    case 1:
                        openActForResult(WelcomeTextPassAct.class, REQUEST_CODE, true);
                        break;
                    case 2:
                        intent = new Intent(mContext, UnlockGesturePasswordAct.class);
                        intent.putExtra("validationGuest", "isEncryption");
                        startActivityForResult(
                                intent,
                                REQUEST_CODE);
                        break;
                }
            }else{
                initApp();
            }
        }

    }

    /**
     * initApp creates it on the thread that calls initApp, which is the UI thread on every shown
     * path, so the delayed gotoMain runs there too.
     */
    Handler _Handler = null;

    void initApp() {

        _Handler = new Handler();
        // The worker thread only schedules the delayed call; the three-second wait itself happens
        // on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KLog.i(debug);
                _Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoMain();
                    }
                }, 3000);

            }
        }).start();

    }

    public void gotoMain() {
        KLog.i(debug);
        // MainAct goes through the parse lookup, unlike GuideActivity in main.
        openAct(MainAct.class, true);
        WelcomeAct.this.finish();
        KLog.i(debug, "end");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mEventBus != null) {
            mEventBus.unregister(mContext);
        }
        // The image cache is cleared even when this instance closed early in onCreate.
        ImageloadUtil.clearAllImageCache();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies to REQUEST_CODE are acted on. "finish" closes this screen, "pass"
        // resumes the normal start, and any other result leaves the screen as it is.
        if(requestCode==REQUEST_CODE&&resultCode== Activity.RESULT_OK){
            String result = data.getStringExtra("result");
            if ("finish".equals(result)) {
                finish();
            } else if ("pass".equals(result)) {
                initApp();
            }
        }
    }

    protected void openAct(final Class<?> cls,final boolean parse) {

        // parse chooses between the given class and the class AbInnerUtil.parse returns for it.
        Intent i = !parse?new Intent(this, cls):new Intent(this, AbInnerUtil.parse(cls));
        openAct(i);
    }

    protected void openAct(Intent intent) {
        startActivity(intent);
    }

    protected void openActForResult(final Class<?> cls,final int REQUEST_CODE,final boolean parse) {

        Intent i = !parse?new Intent(this, cls):new Intent(this, AbInnerUtil.parse(cls));
        openActForResult(i,REQUEST_CODE);
    }

    protected void openActForResult(Intent i,int REQUEST_CODE) {

        startActivityForResult(i, REQUEST_CODE);

    }

    /**
     *
     * 功能：处理后台返回的结果
     * 参数： APIMessage
     *
     */
    public void onEventMainThread(APIMessage apiMessage) {
        KLog.i(debug,KLog.wrapKeyValue("apiMessage",apiMessage));
        switch (apiMessage.event) {
            case APIEVENT_CHECK_VERSION:
                if (apiMessage.success) {
                    UpdateBean updateBean = (UpdateBean) apiMessage.data;
                    // Compares version codes as integers. A local 12 against a remote 13 records
                    // checkVersionSuccess, meaning an update exists; an equal or higher local code
                    // records checkVersionFail. Failed requests write nothing.
                    int localCode = Integer.parseInt(SysInfoUtil.getVersionCode(this));
                    int remoteCode = updateBean.getVerCode();
                    if(localCode<remoteCode){
                        //升级
                        SharedXmlUtil.getInstance(this).write("checkingVersion","checkVersionSuccess");

                    }else{
                        SharedXmlUtil.getInstance(this).write("checkingVersion","checkVersionFail");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void nativeNotifyLastError(int error) {
        KLog.e(debug,KLog.wrapKeyValue("LastError",error));
        // The extended error code is read only for logging; any native error sends the user on to
        // MainAct.
        int errorEx = new PlayerWrapper().GetLastErrorEx();
        KLog.e(debug,KLog.wrapKeyValue("getLastErrorEx",errorEx));
        gotoMain();

    }

    @Override
    public void nativeNotifyExceptionCallBack(int dwType, int lUserID, int lHandle) {

        KLog.i(debug,KLog.wrapKeyValue("dwType",dwType)+KLog.wrapKeyValue("lUserID",lUserID)+KLog.wrapKeyValue("lHandle",lHandle));

        int errorEx = new PlayerWrapper().GetLastErrorEx();
        KLog.i(debug,KLog.wrapKeyValue("getLastErrorEx",errorEx));

        gotoMain();
    }

    /***
     *
     * 功能：登录云账号
     * 参数：List<DeviceInfoBean>
     */
    public void loginCloud(List<DeviceInfoBean> listDevice){
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Hands the device list to DeviceManager, with this activity as the context.
        deviceManager.saveCloudDevices(listDevice, this);
    }

    /**
     * Returns the last WelcomeAct instance stored in onCreate, or null if none has been created
     * yet.
     */
    public static Context getContext(){
        return mContext;
    }

}
