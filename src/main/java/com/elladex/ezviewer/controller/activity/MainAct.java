/*
 * Runs the screen shown after login: one activity that swaps fragments inside a slide-out menu
 * drawer, logs local and cloud devices in, and reacts to event-bus messages. ViewMessage events
 * drive navigation, device edits and stream teardown, while APIMessage events carry server replies
 * such as cloud device lists, version checks, temporary passwords and notices. Device-list replies
 * are handled on a single-thread executor held in a static field. Live and playback streams are
 * stopped by static helpers one second after a destroy event, unless a matching create event
 * cancels the pending stop. The lifecycle methods register battery and shutdown receivers, track
 * foreground run time and save collected usage data at each exit path.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.AbHttpHandler;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.http.HttpUtil;
import com.elladex.base.log.ExceptionHandler;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.model.consts.AppConster;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.fragment.AlarmPushActFrag;
import com.elladex.ezviewer.controller.fragment.CloudAccountInfoActFrag;
import com.elladex.ezviewer.controller.fragment.DeviceListFrag;
import com.elladex.ezviewer.controller.fragment.EventListActFrag;
import com.elladex.ezviewer.controller.fragment.FavoritesActFrag;
import com.elladex.ezviewer.controller.fragment.FileManagementActFrag;
import com.elladex.ezviewer.controller.fragment.HelpFrag;
import com.elladex.ezviewer.controller.fragment.LocalConfigActFrag;
import com.elladex.ezviewer.controller.fragment.LoginActFrag;
import com.elladex.ezviewer.controller.fragment.MainActFrag;
import com.elladex.ezviewer.controller.fragment.PlayBackActFrag;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.model.http.bean.LoginBean;
import com.elladex.ezviewer.model.http.bean.NoticeBean;
import com.elladex.ezviewer.model.http.bean.TempPasswordResultBean;
import com.elladex.ezviewer.model.http.bean.UpdateBean;
import com.elladex.ezviewer.presenter.AlarmPushPresenter;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.presenter.DeviceDataManager;
import com.elladex.ezviewer.presenter.UserInfoCollectionPresenter;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.utils.TrafficStatisticsUtil;
import com.elladex.softupdate.utils.AbUpdateAppUtil;
import com.elladex.softupdate.utils.UpdateVersionAlertDialog;
import com.elladex.softupdate.utils.VersionInfo;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.app.state.PlayBackChannel;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * 登录后的主界面
 */
public class MainAct extends FragActBase implements APIEventConster, AppConster, PlayerWrapper.OnNotifyExceptionCallBackListener {
    /**
     * Gates every KLog call in this class; because it is a compile-time constant, the `if (debug)`
     * guards stay in the code but always pass.
     */
    private static final boolean debug = true;
    private static final int CLOUD_TYPE = 1;
    private static int loginCount = 1;
    private static final int ALRM_DELAY = 10 * 1000;
    /**
     * Single-worker executor for device-list replies. onCreate creates it and checkThreadPoolQueue
     * may replace it, so callers must read the field again after calling checkThreadPoolQueue
     * rather than keep an old reference.
     */
    public static ThreadPoolExecutor mDBThreadPoolExecutor;
    /**
     * Created in main() and used by the static stop helpers from background threads, so those
     * helpers assume main() has already run in this process.
     */
    public static PlayerWrapper mPlayerWrapper;
    /**
     * 用户是否从关于页面进入到当前页面来
     */
    public static boolean isInAboutAct = false;
    /**
     * 公告弹框
     */
    public static boolean isNoticeDialogShow = false;
    /**
     * 停止所有预览和回放
     */
    private static final long STOP_ALL_CHANNEL_TIME = 1 * 1000;
    /**
     * Message codes for mhandler; the destroy and create branches of onEventMainThread send and
     * remove them, so each code must stay distinct.
     */
    private static final int MSG_WHAT_REALPLAY_STOP_ALL_CHANNEL = 0;
    private static final int MSG_WHAT_PLAYBACK_STOP_ALL_CHANNEL = 1;
    private static Runnable mStopAllPlayChannelRunable;
    /**
     * Static handler made with the no-argument constructor, so it is bound to the looper of the
     * thread that first initialises this class. It runs the delayed stop-all messages and the
     * unread-dot runnable.
     */
    private static Handler mhandler = new Handler() {
        // Dispatches a delayed stop. It only runs if the matching create event did not remove the
        // message within STOP_ALL_CHANNEL_TIME.
        @Override
        public void handleMessage(Message msg) {
            KLog.i(debug, KLog.wrapKeyValue("msg.what", msg.what));
            switch (msg.what) {
                case MSG_WHAT_REALPLAY_STOP_ALL_CHANNEL:
                    stopRealPlayAllPlayChannel();
                    break;
                case MSG_WHAT_PLAYBACK_STOP_ALL_CHANNEL:
                    stopPlayBackAllPlayChannel();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * 切换到回放界面后，已经停止了所有的预览；当切换到预览时若没有收到APIEVENT_REALPLAY_DESTROY或APIEVENT_REALPLAY_CREATE，则不停止所有预览;
     * 如果切换界面时在没有停止所有预览前开始了回放，则取消当前延时1秒停止所有预览的动作
     */
    private static boolean isNeedStopRealPlayChannel = false;
    /**
     * 切换到预览界面后，已经停止了所有的回放；当切换到回放时若没有收到APIEVENT_PLAYBACK_DESTROY或APIEVENT_PLAYBACK_CREATE，则不停止所有回放;
     * 如果切换界面时在没有停止所有回放前开始了预览，则取消当前延时1秒停止所有回放的动作
     */
    private static boolean isNeedStopPlayBackChannel = false;
    /**
     * Static flags read by initFragment to pick the playback or live fragment when the activity
     * builds its first content.
     */
    public static boolean isInPlayBack = false;
    public static boolean isInPlaylive = false;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy; the two must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BatteryReceiver batteryReceiver;
    private ShutdownReceiver shutdownReceiver;
    /**
     * Starts true, goes false in onStop once the whole app leaves the foreground, and onResume
     * uses it to restart the foreground timer exactly once per return.
     */
    private boolean isForeground = true;
    /**
     * Makes the low-battery save happen at most once per activity instance, because nothing in
     * this class resets it.
     */
    private boolean mBatteryLowSaveData = false;
    /**
     * 多线程同步锁
     */
    byte[] lock = new byte[0];
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits the app.
     */
    private long mkeyTime = 0;
    /**
     * Created lazily on the first update that can be installed, then reused, so later checks show
     * the dialog built with the first VersionInfo.
     */
    private UpdateVersionAlertDialog mAlert;
    private MenuDrawer mDrawer;
    /**
     * Menu badges: evenimg marks unread events and heimg marks an available app update; both start
     * hidden in initSildingMenu.
     */
    private ImageView evenimg, heimg;
    /**
     * Kept so setUnReadDotState can remove a pending count before it posts a new one.
     */
    private Runnable mEvenlistIreadRunable;
    View mRelative1, mMain_title, mMainMenu;

    /**
     * Applies theme resources by name to the header, title and menu views.
     */
    @Override
    public void iniTheme() {
        //设置控件的背景颜色
        ThemeUtil.loadResourceToView(this, "shape_top_corner", mRelative1, 0);
        ThemeUtil.loadResourceToView(this, "global_text_color", mMain_title, 0);
        //设置控件的背景颜色
        ThemeUtil.loadResourceToView(this, "menu", mMainMenu, 0);
    }

    /**
     * Drawer size and touch bezel, read once after attaching the drawer and only logged here.
     */
    int menuSize;
    int touchSize;

    /**
     * Attaches an overlay drawer and moves the activity's current content view into it, so
     * setContentView must already have run. It also has to run before initFragment, onResume and
     * the menu events, which all call mDrawer.
     */
    void initSildingMenu() {
        getResources().getDisplayMetrics();
        final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        final View content = root.getChildAt(0);

        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
        mDrawer.setMenuView(R.layout.ui_menu_layout_left_control);
        mDrawer.setContentView(content);
        mDrawer.setDrawerIndicatorEnabled(true);
        // With touch mode none, the drawer cannot be swiped open; it opens only through toggleMenu
        // on APIEVENT_MENU_TOGGlE.
        mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        menuSize = mDrawer.getMenuSize();
        touchSize = mDrawer.getTouchBezelSize();
        KLog.i(debug, KLog.wrapKeyValue("menuSize", menuSize));
        KLog.i(debug, KLog.wrapKeyValue("touchSize", touchSize));
        evenimg = (ImageView) mDrawer.findViewById(R.id.evenIsread);
        heimg = (ImageView) mDrawer.findViewById(R.id.heIsread);
        final TextView accountView = (TextView) mDrawer.findViewById(R.id.textView2);
        evenimg.setVisibility(View.GONE);
        heimg.setVisibility(View.GONE);

        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerSlide(float percentOpen, int position) {
            }

            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                KLog.i(debug, KLog.wrapKeyValue("oldState", oldState) + KLog.wrapKeyValue("newState", newState));
                if (MenuDrawer.STATE_OPEN == newState) {
                    setUnReadDotState(evenimg);
                    if (CustomApplication.getInstance().mCurrentSetting.isNeedUpdate) {
                        checkUpdate();
                    }
                }
                if (oldState == MenuDrawer.STATE_CLOSED) {
                    initAccountDisplay(accountView);
                }
            }
        });
    }

    /**
     * 当前账号显示
     */
    void initAccountDisplay(TextView account) {
        // Shows the stored account name only when the islogin flag is set and the name is
        // non-empty; otherwise it shows the generic cloud-account label, so a logged-out user with
        // a stale name still sees the label.
        String name = SharedXmlUtil.getInstance(mContext).read("name", null);
        String showName = "";
        if (SharedXmlUtil.getInstance(mContext).read("islogin", false) && !StringUtils.isEmpty(name)) {
            showName = name;
            account.setText(showName);
        } else {
            showName = mContext.getString(R.string.menu_cloud_accont);
            account.setText(showName);
        }

    }

    public void checkUpdate() {
        // Reads the flag that startGetUpdateVersion writes; a missing key defaults to the failure
        // value, which keeps the badge hidden.
        String checkVersion = SharedXmlUtil.getInstance(MainAct.this).read("checkingVersion", "checkVersionFail");
        if (checkVersion.equals("checkVersionSuccess")) {
            heimg.setVisibility(View.VISIBLE);
        } else {
            heimg.setVisibility(View.GONE);
        }
    }

    /**
     * 启动UniSDk登录
     */
    private void login() {
        // Cloud device loading starts first, and only when a cloud login was saved; local devices
        // are loaded every time.
        if (debug) KLog.i(debug);
        //如果之前已登录云账号则重新登录云设备
        if (SharedXmlUtil.getInstance(this).read("islogin", false)) {
            loginCloudDevice();
        }
        loginLocal();
        if (debug) KLog.i(debug, "end");
    }

    /***
     * 获取小红点状态
     * @param evenimg
     */
    public void setUnReadDotState(final ImageView evenimg) {
        // Removing the previous runnable first means repeated drawer openings queue at most one
        // pending count.
        mhandler.removeCallbacks(mEvenlistIreadRunable);
        mEvenlistIreadRunable = new Runnable() {
            @Override
            public void run() {
                // Reads the current user's event list from the local store on the handler's thread
                // and passes a starting count of zero.
                int count = 0;
                String userID = LocalDataModel.getInstance(getApplicationContext()).getUserId();
                List<EvenListBean> evenBeans = LocalDataModel.getInstance(getApplicationContext()).getEvenListBeanInfo(userID);
                countNums(evenimg, evenBeans, count);
            }
        };
        mhandler.post(mEvenlistIreadRunable);
    }

    /**
     * 计算未读件数
     *
     * @param evenimg
     * @param evenBeans
     * @param count
     */
    void countNums(final ImageView evenimg, List<EvenListBean> evenBeans, int count) {
        // Counts beans that are neither read nor deleted. For example, with three beans where one
        // is unread and not deleted, count ends at 1 and the dot becomes visible. An empty or null
        // list sets the dot to INVISIBLE, which keeps its layout space, unlike the GONE set at
        // startup.
        if (debug) KLog.i(debug, KLog.wrapKeyValue("mEvenBeans.size()", evenBeans.size()));
        if (null != evenBeans && evenBeans.size() != 0) {
            for (int i = 0; i < evenBeans.size(); i++) {
                if (!evenBeans.get(i).isRead && !evenBeans.get(i).isDelete) {
                    count++;
                }
            }
            if (debug) KLog.i(debug, KLog.wrapKeyValue("count", count));
            if (count > 0) {
                //有未读报警
                evenimg.setVisibility(View.VISIBLE);
            } else {
                evenimg.setVisibility(View.INVISIBLE);
            }
        } else {
            evenimg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 接收到登录心跳信息
     *
     * @param intent
     */
    public void receivedLoginBeat(Intent intent) {
        /**
         * 判断当前是否有网络，没有网络则不再进行重连操作
         */
        TrafficStatisticsUtil.getInstance(this);
        // A relogin is only tried when an active network is available; the demo-device logout
        // below runs on every heartbeat, with or without a network.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            KLog.e(debug, KLog.wrapKeyValue("info", "Receive a minute re-login or dropped radio broadcast to sign equipment"));
            checkAndReloginEquipment();
        }
        /**
         * 当前为没有使用demo版本，退出demo版本登录的界面
         */
        checkLoginOutDemo();
    }

    /**
     * 网络状态改变
     *
     * @param intent
     */
    public void receivedConnectivity(Intent intent) {
        // The stored network type is compared with the current one to tell a network switch from a
        // reconnect on the same network.
        KLog.e(debug, "CloudUpgrade");
        if (debug) KLog.i(debug);
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        int lastNetWork = SharedXmlUtil.getInstance(mContext).read("networkType", 0);
        int nowNetWork = NetworkUtil.getActiveNetworkType(mContext);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String NetWorkName = null;
        if (info != null && info.isAvailable()) {
            NetWorkName = info.getTypeName();
            // Uploads saved error logs on a separate thread whenever a network is available, so
            // the main thread does not wait on it.
            new Thread() {
                public void run() {
                    super.run();
                    ExceptionHandler.getInstanceMyExceptionHandler(mContext).sendErrorLogFromSdcard();
                };
            }.start();
            // On a switch, for example stored type 0 (the default on first run) and a different
            // current type, every device is logged out and the play view is hidden before the
            // relogin below. A reconnect to the same type skips this and goes straight to the
            // relogin.
            if (lastNetWork != nowNetWork) {
                KLog.i(debug, "network changed");
                DeviceManager.getInstance().logoutAll();
                stopAllPlayingChannel();//切换网络时停止所有的预览和回放
                EventBusUtil.getInstance().post(new ViewMessage(VIEW_PLAYCONTAINVIEW_HIDE_PLAYVIEW, null));
            }
            checkAndReloginEquipment();
            EventBusUtil.getInstance().post(new ViewMessage(VIEW_PLAYCONTAINVIEW_SHOW_PLAYVIEW, null));
            KLog.i(debug, KLog.wrapKeyValue("NetWorkName", NetWorkName));
            // The type is written only in the connected branch, so a disconnect followed by a
            // reconnect on the same network does not count as a switch.
            SharedXmlUtil.getInstance(mContext).write("networkType", nowNetWork);
        } else {
            // With no network, streams are marked stopped, all devices logged out and the play
            // view hidden, but the stored type is left unchanged.
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            stopAllPlayingChannel();
            DeviceManager.getInstance().logoutAll();
            EventBusUtil.getInstance().post(new ViewMessage(VIEW_PLAYCONTAINVIEW_HIDE_PLAYVIEW, null));
            KLog.i(debug, "NO NETWORK");
        }
    }

    /**
     * Only resets each channel's live-stream handle to -1; it does not call into the player,
     * unlike the static stopAllChannel.
     */
    void stopAllPlayingChannel() {
        List<ChannelInfoBean> channelList = ChannelGridManager.getInstance().getChannelList();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelInfoBean channel = channelList.get(i);
            channel.setRealPlayUlStreamHandle(-1);
        }
    }

    /**
     * 当前为没有使用demo版本，退出demo版本登录的界面
     */
    void checkLoginOutDemo() {
        // Delegates the demo-device logout to DeviceManager on every login heartbeat.
        DeviceManager.getInstance().logoutDemoDevices();
    }

    /**
     * 登出所有设备
     */
    void loginOutAllEquipment() {
        // Logs out every device in DeviceManager's static list; used on the double-back exit.
        DeviceManager.getInstance().logoutDevices(DeviceManager.deviceList);
    }

    /**
     * sdk登录云设备
     *
     * @param cloudDevices
     */
    public void loginCloud(List<DeviceInfoBean> cloudDevices) {
        // Hands a fetched cloud device list to DeviceManager together with this activity as
        // context.
        DeviceManager.getInstance().saveCloudDevices(cloudDevices, MainAct.this);
    }


    /**
     * Startup sequence. The update check only runs while the process-wide first-update flag and
     * the update setting are both true, and the notice request only runs when isfirstNotice is
     * false. The player wrapper and drawer must exist before initFragment, because the fragment
     * switch closes the drawer.
     */
    void main() {
        login();
        if (CustomApplication.isfirstUpdate && CustomApplication.getInstance().mCurrentSetting.isNeedUpdate) {
            HttpDataModel.getInstance(mContext).checkUpdateVersion();
        }
        if (!CustomApplication.isfirstNotice) {
            if (SharedXmlUtil.getInstance(this).read("islogin", false)) {
                if (CustomApplication.getInstance().mCurrentSetting.isNeedNotice) {
                    HttpDataModel.getInstance(mContext).getEZCloudNotice();
                }
            }
        }
        mPlayerWrapper = new PlayerWrapper();
        mPlayerWrapper.setmOnNotifyExceptionCallBackListener(this);
        initSildingMenu();
        initFragment();
    }

    /**
     * setIntent makes later getIntent calls see the new intent; a push-opened intent goes straight
     * to the event list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (debug) KLog.i(debug);
        boolean booleanExtra = getIntent().getBooleanExtra("JPushInterface", false);
        if (debug)
            KLog.i(debug, KLog.wrapKeyValue("booleanExtra", booleanExtra));
        if (booleanExtra) {
            post(new ViewMessage(APIEVENT_MENU_EVENT_LIST, null));
        }
    }

    /**
     * Requests the cloud device list over HTTP; the result arrives later as an API event, not as a
     * return value.
     */
    void loginCloudDevice() {
        if (debug) KLog.i(debug);
        HttpDataModel.getInstance(this).getDeviceInfo();
        if (debug) KLog.i(debug, "end");
    }

    /**
     * 登录本地设备
     */
    public void loginLocal() {
        DeviceManager.getInstance().loadLocalDevices(MainAct.this);
    }

    /**
     * Only the first-login branch falls through to the final write of isfirstlogin=false, because
     * every other path returns earlier. Until the login fragment path has run, each call therefore
     * shows the login fragment again.
     */
    private void initFragment() {
        /**
         * 判断main中获取的isFirstLogin值 , 获取成功后将这个值再次改为false
         */
        boolean isFirstLogin = SharedXmlUtil.getInstance(this).read("isfirstlogin", true);
        // Written true on every call, whichever fragment is then chosen.
        SharedXmlUtil.getInstance(this).write("isFirstCloudLogin", true);
        if (isFirstLogin) {
            try {
                switchContent((LoginActFrag) AbInnerUtil.parse(LoginActFrag.class).newInstance());
                mDrawer.closeMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            /**
             * 判断是不是通过点击推送过来的消息打开
             */
            Intent intent = getIntent();
            boolean booleanExtra = intent.getBooleanExtra("JPushInterface", false);
            if (debug)
                KLog.i(debug, KLog.wrapKeyValue("booleanExtra", booleanExtra));
            // The extra is cleared on the held intent so later reads of getIntent see false, and a
            // preference flag records that the event list was opened from a push.
            if (booleanExtra) {
                intent.putExtra("JPushInterface", false);
                SharedXmlUtil.getInstance(this).write("isJPush", true);
                post(new ViewMessage(APIEVENT_MENU_EVENT_LIST, null));
                return;
            }
            // Live view clears full screen, while the playback branch below sets full screen, so
            // the window mode follows the fragment chosen.
            if (!isInPlayBack) {
                AbScreenUtil.clearFullScreen(this);
                try {
                    switchContent((MainActFrag) AbInnerUtil.parse(MainActFrag.class).newInstance());

                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else {
                if (isInPlayBack) {
                    AbScreenUtil.setFullScreen(this);
                    try {
                        switchContent((PlayBackActFrag) AbInnerUtil.parse(PlayBackActFrag.class).newInstance());
                        mDrawer.closeMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        SharedXmlUtil.getInstance(this).write("isfirstlogin", false);
    }

    /**
     * 检查并重新给设备进行登录
     */
    void checkAndReloginEquipment() {
        // Takes the zero-length lock, then the activity monitor inside syCheckAndReloginEquipment.
        // Keep this order if other code locks both, to avoid deadlock between the heartbeat and
        // connectivity paths.
        synchronized (lock) {
            KLog.i(debug);
            DeviceManager.getInstance().loginLastDevice();
            syCheckAndReloginEquipment(mContext);
        }
    }

    synchronized void syCheckAndReloginEquipment(Context context) {
        // When DeviceManager reports that a relogin is needed, the cloud device list is fetched
        // again, and its reply goes through the APIMessage handler.
        boolean iNeedLogin = DeviceManager.getInstance().reloginDevices(context);
        if (iNeedLogin) {
            KLog.i(debug);
            loginCloudDevice();
            if (debug) KLog.i(debug, "end");
        }
    }

    /**
     * Calls DialogUtil.showDefineProgressDialog with this activity.
     */
    void dismissDefineProgressDialog() {
        DialogUtil.showDefineProgressDialog(this);
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void setSubClassContext() {
        // Sets the base-class context that the other methods here use for preferences, toasts and
        // HTTP calls.
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent data) {
    }

    /**
     * Runs on the main thread for each ViewMessage and switches on its event code. Most menu
     * events build a fragment by reflection through AbInnerUtil.parse(...).newInstance(), swap it
     * in and close the drawer; a failed instantiation is only printed and leaves the current
     * content in place.
     */
    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event) {
            case APIEVENT_MENU_LIVE:
                //实时界面的访问和退出
                Object object = viewMessage.data;
                try {
                    switchContent((MainActFrag) AbInnerUtil.parse(MainActFrag.class).newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDrawer.closeMenu();
                // Only the VMS sub-event with a DeviceInfoBean payload opens the live-list
                // activity. Any open list activities are finished first so only one instance holds
                // the device id.
                if (viewMessage.subEvent == APIEVENT_MENU_LIVE_VMS && null != object && object instanceof DeviceInfoBean) {
                    DeviceInfoBean deviceInfoBean = (DeviceInfoBean) object;
                    Intent intent = new Intent();
                    intent.putExtra("deviceIDS", deviceInfoBean.getDeviceId());
                    intent.putExtra("fromWhichActivity", "PLAYLIVE");
                    KLog.d(debug, "APIEVENT_MENU_LIVE_VMS");
                    //退出原实例Activity
                    if (null != CameraLiveListAct.mCameraLiveListAct) {
                        CameraLiveListAct.mCameraLiveListAct.finish();
                    }
                    if (null != CameraLiveOneListAct.mCameraLiveOneListAct) {
                        CameraLiveOneListAct.mCameraLiveOneListAct.finish();
                    }

                    openAct(intent, CameraLiveListAct.class, true);
                }
                break;
            case APIEVENT_MENU_PLAY_BACK:
                try {
                    switchContent((PlayBackActFrag) AbInnerUtil.parse(PlayBackActFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_DEVIDE_MANAGEMENT:
                try {
                    switchContent((DeviceListFrag) AbInnerUtil.parse(DeviceListFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_FILE_MANAGEMENT:
                try {
                    switchContent((FileManagementActFrag) AbInnerUtil.parse(FileManagementActFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_FAVORITES:
                try {
                    switchContent((FavoritesActFrag) AbInnerUtil.parse(FavoritesActFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_ALARM:
                try {
                    switchContent((AlarmPushActFrag) AbInnerUtil.parse(AlarmPushActFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_EVENT_LIST:
                try {
                    switchContent((EventListActFrag) AbInnerUtil.parse(EventListActFrag.class).newInstance());
                    // The drawer is closed only when the message has no payload; the push paths in
                    // initFragment and onNewIntent post null, so they close it.
                    if (viewMessage.data == null) {
                        mDrawer.closeMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_LOCAL_CONFIG:
                //本地配置
                try {
                    switchContent((LocalConfigActFrag) AbInnerUtil.parse(LocalConfigActFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_MENU_CLOUD_ACCOUNT:
                // A saved login shows the account-info fragment in place; otherwise the separate
                // cloud-account activity is opened.
                if (SharedXmlUtil.getInstance(mContext).read("islogin", false)) {
                    enterUserInfo();
                } else {
                    enterUserLogin();
                }
                break;
            case APIEVENT_MENU_HELP:
                try {
                    switchContent((HelpFrag) AbInnerUtil.parse(HelpFrag.class).newInstance());
                    mDrawer.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_POST_DEVICE_DELETE:
                KLog.i(debug);
                deleteDevice(viewMessage);
                break;
            case VIEW_POST_DEVICE_EDIT:
                //修改设备
                editDevice(viewMessage);
                break;
            case FILEMANAGER_ADAPTER_LIVEVIEW:
                // The payload must be an EvenListBean; it is passed to the live fragment under the
                // key "playLive".
                EvenListBean ebean = (EvenListBean) viewMessage.data;
                if (debug) KLog.i(debug, KLog.wrapKeyValue("ebean", ebean));
                try {
                    MainActFrag mainActFrag = (MainActFrag) AbInnerUtil.parse(MainActFrag.class).newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playLive", ebean);
                    mainActFrag.setArguments(bundle);

                    switchContent(mainActFrag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FILEMANAGER_ADAPTER_VIDEOVIEW:
                EvenListBean ebean1 = (EvenListBean) viewMessage.data;
                if (debug) KLog.i(debug, KLog.wrapKeyValue("ebean1", ebean1));
                try {
                    // The static cancel flag is reset before the playback fragment is built, so
                    // the new fragment does not start with an earlier cancel.
                    PlayBackActFrag.isClickCancel = false;
                    PlayBackActFrag playBackActFrag = (PlayBackActFrag) AbInnerUtil.parse(PlayBackActFrag.class).newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playLive", ebean1);
                    playBackActFrag.setArguments(bundle);

                    switchContent(playBackActFrag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case APIEVENT_DEVICE_LOGINSUCCESS:
                KLog.d(debug, "CloudUpgrade login success!");
                break;
            case APIEVENT_DEVICE_LOGINFAIL:
                // A failed login removes the device by id through offlineDevice; a message without
                // payload is ignored.
                if (viewMessage.data != null) {
                    String deviceId = ((DeviceInfoBean) viewMessage.data).getDeviceId();
                    KLog.i(debug, KLog.wrapKeyValue("deviceId", deviceId));
                    offlineDevice(deviceId);
                }
                break;
            case APIEVENT_CHANNELINFO_COMPLETE:
                if (viewMessage.data != null) {
                    // The payload is a device id string used to look up the device before the
                    // channel version query.
                    queryChannelVersion((String) viewMessage.data);
                }
                break;
            case APIEVENT_MENU_TOGGlE:
                mDrawer.toggleMenu();
                break;
            case APIEVENT_REALPLAY_DESTROY:
                // Schedules a stop of all live channels after STOP_ALL_CHANNEL_TIME. For example,
                // a destroy at t=0 followed by a create at t=400 ms removes the message and
                // nothing is stopped; with no create before t=1000 ms the handler stops every live
                // channel.
                isNeedStopRealPlayChannel = true;
                mhandler.sendEmptyMessageDelayed(MSG_WHAT_REALPLAY_STOP_ALL_CHANNEL, STOP_ALL_CHANNEL_TIME);
                KLog.i(debug, KLog.wrapKeyValue("info", "APIEVENT_REALPLAY_DESTROY"));
                break;
            case APIEVENT_REALPLAY_CREATE:
                // Cancels any pending live stop so a view recreated within the delay keeps its
                // streams.
                isNeedStopRealPlayChannel = false;
                mhandler.removeMessages(MSG_WHAT_REALPLAY_STOP_ALL_CHANNEL);
                break;
            case APIEVENT_PLAYBACK_CREATE:
                // Same cancel-on-create rule as the live case, applied to the single playback
                // channel.
                isNeedStopPlayBackChannel = false;
                mhandler.removeMessages(MSG_WHAT_PLAYBACK_STOP_ALL_CHANNEL);
                KLog.i(debug, KLog.wrapKeyValue("info", "APIEVENT_PLAYBACK_CREATE"));
                break;
            case APIEVENT_PLAYBACK_DESTROY:
                // Schedules the playback stop with the same one-second delay as the live destroy
                // branch.
                isNeedStopPlayBackChannel = true;
                mhandler.sendEmptyMessageDelayed(MSG_WHAT_PLAYBACK_STOP_ALL_CHANNEL, STOP_ALL_CHANNEL_TIME);
                KLog.i(debug, KLog.wrapKeyValue("info", "APIEVENT_PLAYBACK_DESTROY"));
                break;
            case VIEW_REFRESH_ALARMPUSH_LIST:
                KLog.e(debug, KLog.wrapKeyValue("info", "get alarm push"));
                break;
            case VIEW_SET_PORTRAIT:
                //禁用模式
                KLog.i(debug, "disable slidemenu post? ");
                // Keeps the drawer closed to swipes again; only the toggle event opens it.
                mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
                break;
            case VIEW_MESSAGE_QRCODE_TEXT:
                String qrcodeInfo = (String) viewMessage.data;
                Intent intent = new Intent();
                // A share code must be longer than 22 characters and start, ignoring case, with
                // the 22-character share prefix. For example, a string of exactly 22 characters
                // equal to that prefix fails the length test and goes to AddDeviceAct like any
                // other code.
                if (qrcodeInfo.length() > 22) {
                    if (qrcodeInfo.substring(0, 22).equalsIgnoreCase("{\"type\":\"share\",\"qrid\"")) {
                        // Share codes need a cloud login; without one the cloud-account activity
                        // is opened with loginClose="true" instead of the password screen.
                        if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("islogin", false)) {
                            intent.putExtra("qrcodeInfo", qrcodeInfo);
                            openAct(intent, QRCodePassWordAct.class, true);
                        } else {
                            intent.putExtra("loginClose", "true");
                            openAct(intent, CloudAccountAct.class, true);
                        }
                    } else {
                        intent.putExtra("qrcodeInfo", qrcodeInfo);
                        openAct(intent, AddDeviceAct.class, true);
                    }
                } else {
                    intent.putExtra("qrcodeInfo", qrcodeInfo);
                    openAct(intent, AddDeviceAct.class, true);
                }
                break;
            case NODE_INFO_UPDATE:
                KLog.i(debug);
                // Asks DeviceDataManager to rebuild its device node data; onCreate posts this
                // event once at startup.
                DeviceDataManager.getInstance().refreshDeviceNodes();
                break;
            case APIEVENT_PLAY_LIVE:
                try {
                    switchContent((MainActFrag) AbInnerUtil.parse(MainActFrag.class).newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDrawer.closeMenu();
                break;
            case CLOSE_MENU_WHEN_LAND:
                mDrawer.closeMenu();
                break;
        }
    }

    /**
     * Removes the device from DeviceManager by id; used both for login failures and for native
     * exception callbacks.
     */
    public void offlineDevice(String deviceId) {
        DeviceManager.getInstance().deleteDevice(deviceId);
    }

    private void enterUserInfo() {
        try {
            switchContent((CloudAccountInfoActFrag) AbInnerUtil.parse(CloudAccountInfoActFrag.class).newInstance());
            mDrawer.closeMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cloud-account activity and closes the drawer behind it.
     */
    private void enterUserLogin() {
        openAct(CloudAccountAct.class, true);
        mDrawer.closeMenu();
    }

    /**
     * Back key handling: within 2000 ms of the last toast press the app saves usage data, logs out
     * all devices, asks recordings to stop and kills its own process; later presses close an open
     * or opening drawer or show the exit toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                == KeyEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // For example, a first press at t=10000 ms with the drawer closed stores 10000, and a
            // second press at t=11500 ms is 1500 ms later, which is within the window and exits. A
            // press that only closes the drawer does not update mkeyTime.
            if (time - mkeyTime > 2000) {
                /** 如果此时菜单开启，那么按第一次back时关闭菜单*/
                if ((mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) || (mDrawer.getDrawerState() == MenuDrawer.STATE_OPENING)) {
                    mDrawer.closeMenu();
                } else {
                    mkeyTime = time;
                /** 如果此时菜单关闭，那么提示再按一次退出*/
                    Toast.makeText(mContext, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                    // Each first press also broadcasts the save-when-killed message, with false as
                    // its payload.
                    EventBusUtil.getInstance().post(new ViewMessage(VIEW_SAVE_WHEN_APP_KILLED, false));
                }
            } else {
                // The saves and the logout run before killProcess, because nothing after the kill
                // is reached.
                UserInfoCollectionPresenter.saveUserMessage(mContext);
                loginOutAllEquipment();
                EventBusUtil.getInstance().post(new ViewMessage(STOP_RECORD_BEFORE_EXIT, null));
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                System.gc();
                finish();
            }
        } else {
            // Keys other than a back key-down go to the base class, and its result is returned.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is always closed on resume, so returning from another activity shows the
        // content.
        mDrawer.closeMenu();
        if (!isForeground) {
            isForeground = true;
            // Marks the start of a new foreground period; onStop adds the elapsed foreground time
            // when the whole app goes to the background.
            UserInfoCollectionPresenter.startRunTimeFromBackToFore = System.currentTimeMillis();
        }
        if (debug) KLog.i(debug);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping this activity only counts as leaving the foreground when no activity of the app
        // is in front, so moving to another screen of the app does not add run time.
        if (!UserInfoCollectionPresenter.isAppOnForeground(mContext)) {
            isForeground = false;
            UserInfoCollectionPresenter.addForeRunTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usage data is saved and both receivers registered in onCreate are released here.
        DialogUtil.dismissProgressDialog();
        UserInfoCollectionPresenter.saveUserMessage(mContext);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(shutdownReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // One worker thread and a bounded queue of 15. With both sizes at 1 a sixteenth waiting
        // task would be rejected, which is why checkThreadPoolQueue is called before each execute.
        mDBThreadPoolExecutor = new ThreadPoolExecutor(
                1, // initial pool size
                1, // max pool size
		        /*KEEP_ALIVE_TIME*/ 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(
                15));//worker thread queue should not be too long.

		// Posted before the instance-state branch, so the node refresh request goes out on every
		// creation, including recreation.
		EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));

        // A null state means a fresh start rather than a recreation; only then are the pending
        // usage data sent and the saved cloud account logged in again.
        if (savedInstanceState == null) {
            SharedXmlUtil.getInstance(mContext).write("isAPPStart", true);
            sendUserMessage();
            cloudAccountReLogin();
        } else {
            SharedXmlUtil.getInstance(mContext).write("isAPPStart", false);
        }

        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryfilter);

        shutdownReceiver = new ShutdownReceiver();
        IntentFilter shutdownfilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        registerReceiver(shutdownReceiver, shutdownfilter);
        // Resets the static notice flag on each creation, since a static field outlives a
        // recreated activity.
        isNoticeDialogShow = false;
    }


    /**
     * When the queue has reached 15 entries, shutdownNow drops every queued task and interrupts
     * the running one, and a fresh executor of the same shape replaces it. Queued device-list
     * replies are then lost rather than rejected with an exception.
     */
    public static void checkThreadPoolQueue() {
        if (mDBThreadPoolExecutor.getQueue().size() >= 15) {//caution, array size can't modify
            mDBThreadPoolExecutor.shutdownNow();
            mDBThreadPoolExecutor = new ThreadPoolExecutor(
                    1, // initial pool size
                    1, // max pool size
		             /*KEEP_ALIVE_TIME*/ 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(
                    15));//worker thread queue should not be too long.

        }
    }

    /**
     * Sends usage data only when the isSendUserInfo flag is set. The whole preference file is
     * cleared and committed right after the request is queued, without waiting for
     * APIEVENT_USER_INFORMATION_SEND_RESULT, so the data is cleared even if the post fails.
     */
    void sendUserMessage() {
        SharedPreferences prefs = getSharedPreferences("usermessages", mContext.MODE_PRIVATE);
        String userMessage = prefs.getString("usermessage", "");
        boolean isSendUserInfo = prefs.getBoolean("isSendUserInfo", false);
        if (isSendUserInfo) {
            AbRequestParams params = new AbRequestParams();
            params.put("userMessageColection", userMessage);
            HttpUtil.post(mContext, HttpUrl.baseUrl, params, new AbHttpHandler(APIEVENT_USER_INFORMATION_SEND_RESULT, String.class));
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            if (debug) KLog.i(debug, "usermessage：clear() ");
            editor.commit();
        }

    }

    /**
     * Native callback, likely on a player thread: the SDK user id is mapped back to a device,
     * which is then removed; an unknown id is ignored and the other two arguments are not used.
     */
    @Override
    public void nativeNotifyExceptionCallBack(int ot, int userId, int channel) {
        KLog.e(debug, KLog.wrapKeyValue("info", "receive sdk callback for device"));
        DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceByUserId(userId);
        if (deviceInfoBean != null) {
            offlineDevice(deviceInfoBean.getDeviceId());
        }
    }

    /**
     * @param channelList 所有要停止的通道
     * @param type        0:预览 1：回放
     */
    private static void stopAllChannel(final List<ChannelInfoBean> channelList, final int type) {
        // Each call starts its own thread so the caller does not block on player calls. Each
        // non-null channel is locked before its handles are read, and only channels whose device
        // login status is 1 are touched. A handle of -1 marks no open stream, and it is written
        // back after each stop.
        new Thread() {
            @Override
            public void run() {
                super.run();
                KLog.i(debug, KLog.wrapKeyValue("channelList", channelList));
                if (null != channelList) {
                    for (int i = 0; i < channelList.size(); i++) {
                        ChannelInfoBean channel = channelList.get(i);
                        if (null != channel) {
                            synchronized (channel.getLock()) {
                                if (null != channel.getDeviceInfoBean() && channel.getDeviceInfoBean().getmLoginStatus() == 1) {
                                    //停止实时预览
                                    if (type == 0) {
                                        // Live streams are stopped without a handle check, then
                                        // the handle is reset.
                                        mPlayerWrapper.stopEx(channel);
                                        channel.setRealPlayUlStreamHandle(-1);
                                        //停止回放
                                    } else if (type == 1) {
                                        int playBackUlStreamHandle = channel.getPlayBackUlStreamHandle();
                                        if (playBackUlStreamHandle != -1) {
                                            mPlayerWrapper.stopPlayBackEx(playBackUlStreamHandle, channel);
                                            channel.setPlayBackUlStreamHandle(-1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 停止所有预览频道
     */
    public static void stopRealPlayAllPlayChannel() {
        // Logs the pending-stop flag and stops every channel in the grid manager's list on a
        // background thread.
        KLog.i(debug, KLog.wrapKeyValue("info", isNeedStopRealPlayChannel));
        List<ChannelInfoBean> mChannelInfoList = ChannelGridManager.getInstance().getChannelList();
        stopAllChannel(mChannelInfoList, 0);
    }

    /**
     * 停止所有回放频道
     */
    public static void stopPlayBackAllPlayChannel() {
        // Playback has at most one channel. It is captured into the list before clear2 runs, so
        // the background thread still holds the channel even though clear2 runs at once on the
        // calling thread.
        if (null != PlayBackChannel.getInstance().getPlayBackBean()) {
            List<ChannelInfoBean> mChannelInfoList = new ArrayList<ChannelInfoBean>();
            mChannelInfoList.add(PlayBackChannel.getInstance().getPlayBackBean().getmPlaybackchannel());
            stopAllChannel(mChannelInfoList, 1);
        }
        PlayBackChannel.getInstance().clear2();
    }

    /**
     * The payload must be a DeviceInfoBean. It is removed from the device list, the channel grid
     * and the playback state, in that order, so no view keeps its channels.
     */
    void deleteDevice(ViewMessage viewMessage) {
        if (debug) KLog.i(debug);
        DeviceInfoBean mDeleteCamera = (DeviceInfoBean) viewMessage.data;
        DeviceManager.getInstance().removeDevice(mDeleteCamera);
        ChannelGridManager.getInstance().removeDeviceChannels(mDeleteCamera);
        PlayBackChannel.getInstance().clearOnDeviceLogout(mDeleteCamera);
    }

    /**
     * Handles HTTP results posted as APIMessage on the main thread; the two device-list cases move
     * their work onto the single DB thread because they touch the database and files.
     */
    @Override
    public void onEventMainThread(final APIMessage apiMessage) {
        if (debug) KLog.i(debug, KLog.wrapKeyValue("apiMessage", apiMessage));
        switch (apiMessage.event) {
            case APIEVENT_GET_EQUIPMENT_INFO:
                // Must run before execute so that a full queue is cleared instead of causing a
                // rejection.
                checkThreadPoolQueue();
                mDBThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (apiMessage.success) {
                            // A successful reply with no data means the account has no cloud
                            // devices: local cloud entries are deleted and the list is told to
                            // refresh with the string "null".
                            if (apiMessage.data == null) {
                                LocalDataModel.getInstance(mContext)
                                        .deleteAllCloudDevice();
                                EventBusUtil.getInstance().post(
                                        new ViewMessage(
                                                VIEW_REFRESH_DEVICE_LIST, "null"));
                            } else {
                                KLog.e(debug,"deviceInfo_add APIEVENT_GET_EQUIPMENT_INFO:40988");
                                @SuppressWarnings("unchecked")
                                List<DeviceInfoBean> infos = (List<DeviceInfoBean>) apiMessage.data;
                                // Only the first device with a non-null serial is sent to the
                                // upgrade-server lookup; the break stops the loop after it.
                                if (infos != null && infos.size() > 0) {
                                    for (int i = 0; i < infos.size(); i++) {
                                        if (infos.get(i).getSn() != null) {
                                            queryUpdateServerURL(infos.get(i).getSn());
                                            break;
                                        }
                                    }

                                }
                                // QR sync runs before the devices are handed to DeviceManager, and
                                // it uses the same list.
                                syncQRCode(infos);
                                loginCloud(infos);
                            }
                        }
                        else {
                            toastShow(apiMessage.description);
                        }
                    }
                });
                break;
            case APIEVENT_CHECK_VERSION:
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        startGetUpdateVersion((UpdateBean) apiMessage.data);
                    }
                }
                // The notice request follows the version check whether or not the check succeeded,
                // unless the user came from the about screen, is logged out or has notices turned
                // off.
                boolean islogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
                if (!isInAboutAct && islogin && CustomApplication.getInstance().mCurrentSetting.isNeedNotice) {
                    CustomApplication.isfirstNotice = false;
                    HttpDataModel.getInstance(mContext).getEZCloudNotice();
                }
                break;
            case APIEVENT_FIND_DEVICE_TEMP_PASSWORD:
                // The progress dialog is closed on both outcomes; on success the password string
                // from the bean is passed to TempPasswordAct.
                DialogUtil.dismissProgressDialog();
                if (apiMessage.success) {
                    if (null != apiMessage.data) {
                        String rrpwd = ((TempPasswordResultBean) apiMessage.data).getDevpwd();
                        Intent intent = new Intent();
                        intent.putExtra("tempPasswordResultBean", rrpwd);
                        openAct(intent, TempPasswordAct.class, true);
                    }
                } else {
                    ToastUtil.shortShow(mContext, apiMessage.description);
                }
                break;
            case APIEVENT_GET_EQUIPMENT_INFO_BY_LOGIN:
                checkThreadPoolQueue();
                mDBThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (apiMessage.success) {
                            // Unlike the plain device-info case, every local cloud device is
                            // deleted before the data is examined, so a login reply always
                            // rebuilds the cloud list.
                            LocalDataModel.getInstance(mContext)
                                    .deleteAllCloudDevice();
                            if (apiMessage.data == null) {
                                EventBusUtil.getInstance().post(
                                        new ViewMessage(
                                                VIEW_REFRESH_DEVICE_LIST,
                                                "null"));
                            } else {
                                KLog.e(debug,"deviceInfo_add APIEVENT_GET_EQUIPMENT_INFO:40988");
                                @SuppressWarnings("unchecked")
                                List<DeviceInfoBean> infos = (List<DeviceInfoBean>) apiMessage.data;
                                if (infos != null && infos.size() > 0) {
                                    for (int i = 0; i < infos.size(); i++) {
                                        if (infos.get(i).getSn() != null) {
                                            queryUpdateServerURL(infos.get(i).getSn());
                                            break;
                                        }
                                    }
                                }
                                // The login variant also passes the stored uid and the device list
                                // to the alarm-push presenter before the QR sync and device login.
                                AlarmPushPresenter.getInstance(mContext).receiveDeviceAlarmSet(SharedXmlUtil.getInstance(mContext).read("uid", null), infos);
                                syncQRCode(infos);
                                loginCloud(infos);
                            }
                        } else {
                            toastShow(apiMessage.description);
                        }
                    }
                });
                break;
            case APIEVENT_EZCLOUD_NOTICE:
                if (apiMessage.success) {
                    if (null != apiMessage.data) {
                        //当过期或还没有生效时不显示
                        SharedXmlUtil msgSharedXmlUtil = SharedXmlUtil.getInstance(mContext);
                        // The last-shown content is stored per user under uid +
                        // "lastNoticeContent"; with no uid, Java string concatenation makes the
                        // key "nulllastNoticeContent".
                        String uid = msgSharedXmlUtil.read("uid", null);
                        //判断上次内容是否一样，若一样就不显示
                        String lastNoticeContent = msgSharedXmlUtil.read(uid + "lastNoticeContent", "");
                        NoticeBean noticeBean = (NoticeBean) apiMessage.data;
                        boolean noticeflag = noticeBean.isNoticeflag();
                        long start_time = noticeBean.getValidTimeBegin();
                        long end_time = noticeBean.getValidTimeEnd();
                        String currentNoticeContent = noticeBean.getContent_default();
                        // Notice times are compared in seconds. For example, with begin 100, end
                        // 200 and now 150, the notice shows if the flag is set and the content
                        // differs from the last stored one; now 201 or now 99 hides it.
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (noticeflag && !(start_time > currentTime) && !(end_time < currentTime) && !lastNoticeContent.equals(currentNoticeContent)) {
                            DialogUtil.showNoticeDialog(mContext, noticeBean, uid);
                        }
                    }
                } else {
                    ToastUtil.shortShow(mContext, apiMessage.description);
                }
                break;
        }
    }

    /**
     * Shows a short toast with the given text on mContext; the device-list tasks call it with the
     * server's failure description.
     */
    void toastShow(String tip) {
        ToastUtil.shortShow(mContext, tip);
    }

    /**
     * Builds a VersionInfo from the version code, the download base joined directly with the APK
     * name, and the Chinese or English notes depending on the device language. Because no
     * separator is added, the base must end with one.
     */
    void startGetUpdateVersion(UpdateBean bean) {
		String Url = HttpUrl.download_Url;
		String fileUrl;
		String explain;
		String version = String.valueOf(bean.getVerCode());
		String appName = bean.getApkName();
		if (LanguageEnvUtils.getLanguage(this).equals("zh")) {
			explain = bean.getContentZh();
		} else {
			explain = bean.getContentEn();
		}
		fileUrl = Url + appName;
		VersionInfo versionInfo = new VersionInfo(version, fileUrl, explain);
		if (versionInfo.canUpdate(this)) {
			// The success flag is what checkUpdate later reads to show the menu update badge, even
			// when the dialog itself is not shown.
			SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionSuccess");
			if (mAlert == null) {
				mAlert = new UpdateVersionAlertDialog(MainAct.this,
						new UpdateVersionAlertDialog.OnUpdateVersionAlertListenner() {
							@Override
							public void onUpdateVersionClickButton(
									VersionInfo info, int which) {
								// A result of 1 starts the download, with a Handler bound to the
								// thread that handles the click.
								if (which == 1 && info != null) {
									Handler handler = new Handler();
									AbUpdateAppUtil.updateApp(MainAct.this,
											handler, info.getFileUrl());
								}
							}
						}, versionInfo);
			}
			// The dialog is shown at most once per process: the flag is cleared after the first
			// show, and later checks only update the badge flag.
			if (CustomApplication.isfirstUpdate) {
				if (!mAlert.isShowing()) {
					mAlert.show();
				}
				CustomApplication.isfirstUpdate = false;
			}
		} else {
			// A version that cannot be installed writes the failure value, which hides the badge
			// on the next drawer open.
			SharedXmlUtil.getInstance(this).write("checkingVersion", "checkVersionFail");
		}
    }

    private void editDevice(ViewMessage viewMessage) {
        DeviceInfoBean deviceInfoBean = null;
        // A missing payload leaves deviceInfoBean null, and that null is still passed to all three
        // update calls.
        if (null != viewMessage.data) {
            deviceInfoBean = (DeviceInfoBean) viewMessage.data;
        }
        DeviceManager.getInstance().updateDevice(deviceInfoBean);
        ChannelGridManager.getInstance().updateDeviceChannels(deviceInfoBean);
        PlayBackChannel.getInstance().onDeviceUpdate(deviceInfoBean);
    }

    /**
     * 同步二维码，如果数据库里面二维码对应的设备已经被删除，那么二维码也相应删除
     *
     * @param infos
     */
    public void syncQRCode(List<DeviceInfoBean> infos) {
        // Loads this user's file-manager rows of type "3", newest id first, then deletes each row
        // whose serial matches no device in the list, ignoring case. An empty list therefore
        // removes every such row. Each file on disk is deleted before its row.
        List<FileManagerBean> fileBeanList = new FileManagerDao(this).imQueryList(
                null, "type=?  and uid=?", new String[]{"3",
                        StringUtils.getUserId(this)}, null, null,
                "id desc", null);
        FileManagerDao fileManagerDao = new FileManagerDao(this);
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileManagerBean bean = fileBeanList.get(i);
            String QRSerial = bean.getSn();
            boolean justFind = false;
            for (int infoIndex = 0; infoIndex < infos.size(); infoIndex++) {
                String TrueSerial = infos.get(infoIndex).getSn();
                if (QRSerial.equalsIgnoreCase(TrueSerial)) {
                    justFind = true;
                    break;
                }
            }
            if (!justFind) {
                int rid = bean.getId();
                String path = bean.getPath();
                File file = new File(path);
                file.delete();
                fileManagerDao.imDelete(rid);
                // Only changes the in-memory bean, which is dropped when the loop ends.
                bean.setShow(false);
            }
        }
    }

    /**
     * 查询升级服务器地址
     *
     * @param serial
     */
    public void queryUpdateServerURL(String serial) {
        // Passes the serial to CloudUpgradeManager; the device-list handlers call it once per
        // reply, with the first device that has a serial.
        CloudUpgradeManager.getInstance().queryUpdateServerURL(serial);
    }

    /**
     * 查询设备通道版本
     *
     * @param serial
     */
    void queryChannelVersion(String serial) {
        // The looked-up device may be null when the id is unknown; it is passed on as is.
        DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(serial);
        CloudUpgradeManager.getInstance().queryChannelVersion(deviceInfoBean);
    }

    /**
     * app 启动时重新登录
     */
    void cloudAccountReLogin() {
        // Relogin runs only when both the stored name and the stored hashed password are
        // non-empty; on a fresh install nothing is sent.
        String name = SharedXmlUtil.getInstance(mContext).read("name", null);
        String passwordAfterMD5 = SharedXmlUtil.getInstance(mContext).read("passwordAfterMD5", null);
        KLog.e(debug, name + "mtt+");
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(passwordAfterMD5)) {
            loginUserInfo(name, passwordAfterMD5);
        }
    }

    /**
     * Fills a LoginBean from the arguments, fixed strings and a network description formed as
     * network type + ";" + provider, then sends it through HttpDataModel.
     */
    void loginUserInfo(String name, String password) {
        LoginBean bean = new LoginBean();
        bean.setCf("false");
        bean.setP(password);
        bean.setT("Register");
        bean.setU(name);
        bean.setNi(NetworkUtil.getActiveNetworkTypeInfo(this) + ";" + NetworkUtil.getProviderMessage(this));
        HttpDataModel.getInstance(mContext)
                .userLogin(bean);
    }


    /**
     * 电池电量改变监听
     *
     */
    public class BatteryReceiver extends BroadcastReceiver {
        /**
         * The "level" extra defaults to 0, so a broadcast without it also counts as low. Levels 0
         * and 1 trigger a single save of usage data.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);// 电池电量0-100
            if (level < 2 && !mBatteryLowSaveData) {
                mBatteryLowSaveData = true;
                UserInfoCollectionPresenter.saveUserMessage(mContext);
            }
        }
    }

    /**
     * 关机监听
     *
     */
    public class ShutdownReceiver extends BroadcastReceiver {
        /**
         * Saves usage data when the system broadcasts a shutdown, because onDestroy may not run
         * before power-off.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            UserInfoCollectionPresenter.saveUserMessage(mContext);
        }
    }

};
