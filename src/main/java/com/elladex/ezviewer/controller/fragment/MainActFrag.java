/*
 * Runs the live-view screen. It shows a paged grid of video windows, 1, 4, 9 or 16 per page, bound
 * to the channel list that ChannelGridManager holds, along with the toolbar and the pan-tilt,
 * stream-quality and custom-stream menus. main() measures the screen and calls initPageView, which
 * logs devices in, builds the pages and a VideoCameraAdapter, then posts a short delayed start of
 * playback. Page swipes redraw the slots on the main thread and swap streams on a separate
 * ChangeChannel handler thread. Most user actions arrive as ViewMessage events in
 * onEventMainThread and share static focus state: mGridSize, mFocusIndex, mFocusIdInGrid and
 * mPreMode. The grid is saved to shared preferences on pause or clear and read back on app start
 * or undo under the lock monitor, and the custom-stream dialog limits frame rates by the encoding
 * capacity the device reports.
 */
package com.elladex.ezviewer.controller.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pinnedheaderexpandablelistviewlib.PinnedHeaderExpandableListView;
import com.elladex.base.mvp.view.viewpager.FlowIndicator;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.DP2PX;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.ScreenOrientationUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.CameraLiveListAct;
import com.elladex.ezviewer.controller.activity.CameraLiveOneListAct;
import com.elladex.ezviewer.controller.adapter.AlarmOutListAdapter;
import com.elladex.ezviewer.controller.adapter.CustomStreamAdapter;
import com.elladex.ezviewer.model.db.bean.BitRateBean;
import com.elladex.ezviewer.model.db.bean.CustomStreamBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.PixelBean;
import com.elladex.ezviewer.model.db.bean.VideoStreamBean;
import com.elladex.ezviewer.presenter.FavoritesPresenter;
import com.elladex.ezviewer.presenter.MemoryManager;
import com.elladex.ezviewer.presenter.UserInfoCollectionPresenter;
import com.elladex.ezviewer.utils.CheckBoxChangeUtil;
import com.elladex.ezviewer.utils.DensityUtil;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.utils.LightnessControl;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.utils.LoudspeakerUtil;
import com.elladex.ezviewer.utils.ScreenshotUtil;
import com.elladex.ezviewer.utils.SetAnimaionUtlis;
import com.elladex.ezviewer.view.Menu2MaLiuView;
import com.elladex.ezviewer.view.Menu2MaLiuView_;
import com.elladex.ezviewer.view.Menu2MainView;
import com.elladex.ezviewer.view.Menu2MainView_;
import com.elladex.ezviewer.view.Menu2YuntaiView_;
import com.elladex.ezviewer.view.MenuHorizontalScrollView;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.jitter.adapter.VideoCameraAdapter;
import com.quavelio.jitter.callback.PageDropListener;
import com.quavelio.jitter.view.DragDropPageView;
import com.quavelio.jitter.view.ItemPage;
import com.quavelio.jitter.view.ListItem;
import com.quavelio.jitter.view.PlayContainView;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment for live viewing. It implements APIEventConster so that the event constants switched on
 * in onEventMainThread can be used without qualification.
 */
public class MainActFrag extends FragBase implements APIEventConster {
    private static final int DEFALTE_GRID_NUMS = 1;
    /**
     * Landscape toolbar auto-hide delay used by showBottomTool: 3 × 1000 = 3000 ms after the last
     * call that showed it.
     */
    private static final int HIDE_TOOLBAR_TIME_DELAY = 3 * 1000;
    /**
     * Set to true while in portrait and to false on a switch to landscape. When true, the
     * landscape layout code keeps the main toolbar and the secondary menu visible instead of
     * hiding them.
     */
    private boolean isNeedToolBarWhenLandscanpe = false;
    private View mPTZView = null;
    /**
     * Width-to-height ratio used for the cell height in portrait, where height = cell width ÷
     * ratio. All four modes use 0.98, so portrait cells come out slightly taller than wide.
     */
    private static final float FOURGRID_RATE = 0.98f;
    private static final float NINEGRID_RATE = 0.98f;
    public static final float ONEGRID_RATE = 0.98f;
    private static final float SIXTEENGRID_RATE = 0.98f;
    /**
     * Pixel width of one 50 dp toolbar icon, recomputed by setMarginLeft and used to spread the
     * icons across the screen.
     */
    private static int benchmark = 0;
    private final static String LAGGY_TAG = "LAGGY_TAG ";
    private final static boolean LAGGY_DEBUG = false;
    /**
     * Delay in ms between rebuilding the grid in initPageView and running startPlay through
     * startRealPlay.
     */
    private static final int DELAY_TO_Play = 50;
    /**
     * Delay in ms before a grid-mode switch runs. A second press within this time replaces the
     * pending switch, because each switchTo… method removes its earlier runnable first.
     */
    private static final int DELAY_TO_PRESSTIME = 300;
    /**
     * Delay in ms between the shutter sound starting and the screenshot being taken.
     */
    private static final int DELAY_TO_CROPSCREENBTN = 100;
    /**
     * Fraction of the screen width that one cell takes. setItemNum sets it to 1, 0.5, 0.3333 or
     * 0.25 for 1, 4, 9 or 16 cells per page. It is static, so it keeps its value when the fragment
     * is recreated.
     */
    public static float VIDEO_WIDTH_RATE = 0.8f;
    /**
     * Side length of the grid, so 2 means 2×2. It is saved in onSaveInstanceState and onPause, and
     * read back in onCreate and recoverChannelsFromXml.
     */
    static int mGridSize = 2;
    /**
     * Number of consecutive laggy reports needed before the lag hint appears. The counter is also
     * clamped to this value.
     */
    private final static int LAGGY_TIME_COUNT = 20;
    /**
     * Visibility of the lag hint, captured in onPause and hideLaggyHint so that init can bring the
     * hint back after the view is rebuilt.
     */
    private static int isShowLaggyHint = View.INVISIBLE;
    /**
     * Running count of laggy reports. It is reset by any smooth report, by focus on an empty
     * window, and by hiding or deleting the hint.
     */
    private static int continueLaggyTimes = 0;
    /**
     * 清除画面 延时一段时间，刚清除还是会出现卡顿时间，所在当清除后加了一个延时 LAGGY_TIME_DELETE_DELAY 这段时间内，不会自动显示
     * LAGGY_HINT的框框 LAGGY_TIME_DELETE_DELAY 清除画面的卡顿显示延迟时间 以毫秒为单位 默认30分钟
     */
    private final static int LAGGY_TIME_DELETE_DELAY = 30 * 60 * 1000;
    /**
     * 卡顿窗口持续显示时间
     */
    private final static int LAGGY_HIDE_TIME_DELAY = 5 * 1000;
    /**
     * Time of the last manual dismissal of the hint. Laggy reports within LAGGY_TIME_DELETE_DELAY
     * of it reset the counter instead of raising it.
     */
    private static long deleteTime = 0;
    /**
     * Message code handled by mViewHandler to uncheck the record button.
     */
    private static final int MSG_STOP_RECORD = 0;
    /**
     * Slot of the focused window within the visible page, from 0 to cells-per-page minus 1, as
     * passed to mAdapter.getPlayViewAt. It is normally mFocusIdInGrid modulo the cells per page.
     */
    public static int mFocusIndex = 0;
    /**
     * 播放窗口id，用于记录当前停留在播放窗口位置
     */
    public static int mFocusIdInGrid = 0;
    /**
     * Grid side to return to when leaving the one-cell mode entered by a double tap or by pan-tilt
     * control.
     */
    static int mPreMode = 2;
    private static final boolean debug = true;

    /**
     * Toolbar icon ids in left-to-right order. setMarginLeft gives the first a half left margin,
     * gives every other icon a full left margin, and gives the last a half right margin.
     */
    private int[] image_array = new int[]{R.id.act_sreccsshots, R.id.al_Record,
            R.id.act_PlayAudio, R.id.act_yuntai,
            R.id.act_maliu, R.id.act_alarmout};

    /**
     * Proportion used for the cell height in portrait. Each grid switch sets it to the target
     * mode's rate just before rebuilding.
     */
    private float currentScreenProportion = ONEGRID_RATE;

    /**
     * 保存播放窗口id，用于模式切换是恢复
     */
    public static int mLastFocusIdInGrid = 0;
    /**
     * 记录最后一个聚焦view
     */
    PlayView mLastFocusView = null;
    /* layout */
    DragDropPageView mPageview;
    /**
     * 云台view
     */
    CheckBox _YunTaiCheckBox;
    /**
     * 码流view
     */
    CheckBox cbMaLiu;
    TextView videoLaggyHint;
    View videoLaggyHintRl;
    FlowIndicator mFlowIndicator;
    View mRelative1;
    View mBottom;
    View videoLaggyDelete;
    View mPageviewContanner;
    View mCoverView;
    View mMainMenu;
    View mMainCamera;
    View mCoverMenu2;
    TextView mMainTitle;
    View btSwitch;
    ViewGroup viewGroup;
    public ViewGroup HorizontalScrollView;
    public ViewGroup mViewGroup;
    private MenuHorizontalScrollView mMenuHorizontalScrollView;
    List<DeviceInfoBean> mDeviceInfo;
    /**
     * 记录播放窗口的哪一页显示
     */
    private String CURRENT_PAGE_KEY = "current_page_key";
    /**
     * Bundle key for mGridSize, written in onSaveInstanceState and read in onCreate.
     */
    private String GRIDSIZE = "gridsize";
    private VideoCameraAdapter mAdapter;
    /**
     * Cleared while a custom-stream capability query is pending and set back when the query ends.
     * It is volatile because a worker thread started for VIEW_UPDATE_MALIU_CUSTOM polls it.
     */
    private volatile boolean isCompleteQuery = true;
    // 计算相关的fields
    int mColumns = 2;
    /**
     * Rows and columns per page, set together by setItemNum. mItemNumInOnePager is their product.
     */
    int mRowNum = 2;
    /**
     * Pixel sizes computed in main(). dip2px170 is built from 60 + 40 + 40 + 36 = 176 dp.
     */
    public static int dip2px170 = 0;
    public static int dip2px50 = 0;
    public static int dip2px20 = 0;
    private static float marginleft = 0;
    private ArrayList<ListItem> items;
    /**
     * Cells per page, rows × columns. A grid id maps to page id ÷ this and to slot id mod this, so
     * id 6 with 4 cells is page 1, slot 2.
     */
    int mItemNumInOnePager = 4;
    boolean isLand = false;
    List<ItemPage> mPages;
    private int versionCode;
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    /**
     * 延时切换任务使用的Handler
     */
    private Handler _Handler;
    /**
     * 翻页时异步切换通道的Handler
     */
    private Handler changeChannelHandler;
    /**
     * Channel swap queued for the latest page drop. It is removed before a new one is posted, so
     * only the most recent page is loaded.
     */
    private Runnable mRunnableChangeChannel;
    private Runnable cropScreenRunnable;

    /**
     * 码流诊断回调，1秒1次
     */
    private Handler mHandlerDiag = new Handler();
    /**
     * Reposts itself every 1000 ms from onCreate until onDestroy removes it, so stream diagnostics
     * follow focus changes within about a second.
     */
    private Runnable mRunnableGetBitRate = new Runnable() {
        @Override
        public void run() {
            updateStreamDiagnosis();
            mHandlerDiag.postDelayed(mRunnableGetBitRate, 1000);
        }
    };

    CheckBox chk_Stream;
    CheckBox chk_PlayAudio;
    CheckBox chk_Record;
    /**
     * Favourites row id, returned by saveFavorites or read from ChannelGridManager. A value above
     * 0 is treated as a stored favourite that deleteFavor may remove from the database.
     */
    public static int mSaveResult;

    private View mViewAlarmOut = null;

    /**
     * Shutter-sound player. It is created on the first screenshot, reused after that, and released
     * in onDestroy.
     */
    private MediaPlayer mp = null;

    /**
     * Zero-length array used only as a monitor, so that clearing the grid, saving on kill and
     * restoring the channel list do not interleave.
     */
    byte[] lock = new byte[0];

    /**
     * 播放启动的runnable
     */
    private Runnable startPlayRunnable;
    /**
     * 播放界面切换的runnable
     */
    private Runnable switchToOneGridsRunnable;
    private Runnable switchToFourGridsRunnable;
    private Runnable switchToNineGridsRunnable;
    private Runnable switchToSixTeenGridsRunnable;

    /**
     * 判断是否免提的runnable
     */
    Runnable isLoudSpeakRunnable = null;

    /**
     * 判断底部菜单栏显示runnable
     */
    Runnable showBottomToolRunnable = null;

    Handler mHandler = new Handler();

    /**
     * Main-thread handler. stopALLRecord sends MSG_STOP_RECORD here to uncheck the record button.
     */
    private Handler mViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_RECORD:
                    CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                            R.id.al_Record);
                    break;
                default:
                    break;
            }
        }
    };

    // custom stream fields start
    private PinnedHeaderExpandableListView mLVCustomStream = null;
    private CustomStreamAdapter mAdapterCustomStream;
    private AlertDialog mAlertDialogCustomStream;
    private View mCustomHeaderView;
    private Menu2MaLiuView mMenu2MaLiuView;
    private View mViewCustomStream = null;
    private List<String> mCustomParentItem = null;
    private CheckBox mCbCustomStreamType = null;
    private TextView mTvCustomStreamTypeHint = null;
    private TextView mTvCustomStreamType = null;
    /**
     * Selection edited in the custom-stream dialog, starting at CIF 352×288, 1 fps and 128K.
     * getStreamCfg replaces each part with the matching list entry taken from the device's third
     * stream.
     */
    private CustomStreamBean mThirdCustomStreamBean =
            new CustomStreamBean(new PixelBean("CIF(352*288)", 352, 288),
                    1, new BitRateBean("128K", 128));
    /**
     * The device's enabled aux and main streams from getStreamCfg. setEnableFrameRate charges
     * their pixel sizes and frame rates against mTotalAbility.
     */
    private CustomStreamBean mSecondCustomStreamBean = new CustomStreamBean();
    private CustomStreamBean mMainCustomStreamBean = new CustomStreamBean();
    /**
     * Wrapper used for the capability read, the config read and the config write of the
     * custom-stream feature.
     */
    private PlayerWrapper mCustomPlayerWrapper = new PlayerWrapper();
    private int mCustomlUserID;
    private int mCustomChnID;
    /**
     * Number of outstanding queries, capability and config. It is set to 2 before both run, and
     * each query decrements it once.
     */
    private int mCountForStreamCapAndInfo = 0;
    private ArrayList<CustomStreamBean> mCustomStreamBeanArrayList =
            new ArrayList<CustomStreamBean>();
    private VideoStreamBean mVideoStreamBean = new VideoStreamBean();
    /**
     * Out-parameter that getStreamCap fills with the device's total encoding capacity, which is
     * then copied to mTotalAbility.
     */
    private MutableInteger mTotalAbilityInteger = new MutableInteger(0);
    private int mTotalAbility;
    /**
     * Results of the last getStreamCfg: the return code, overall success, whether a required
     * stream was missing, and whether the missing one was the third stream.
     */
    private int mGetStreamCfgRet = 0;
    private boolean mGetStreamCfgSucceed = false;
    private boolean mGetStreamCfgMultipleFiled = false;
    private boolean mGetStreamCfgThirdFiled = false;
    private int mGetStreamCapRet = 0;
    /**
     * Choice lists for the custom stream, filled by initCustomStreamData. mEnableFrameRateList
     * holds the leading part of mTotalFrameList that fits the remaining capacity.
     */
    private List<PixelBean> mTotalPixelList = new ArrayList<PixelBean>();
    private List<Integer> mTotalFrameList = new ArrayList<Integer>();
    private List<BitRateBean> mTotalBitRateList =
            new ArrayList<BitRateBean>();
    private List<Integer> mEnableFrameRateList = new ArrayList<Integer>();
    private Handler mCheckQueryStateHandler = new Handler();
    private QueryCompleteWaiter mCheckQueryStateRunnable = new QueryCompleteWaiter();
    /**
     * True when the focused channel's DVR type is 2. Such channels skip the query, and
     * onCompleteQuery reports the feature as unsupported.
     */
    private boolean isChannelVMS = false;
    // custom stream fields end

    private void setMaliu(boolean selected) {
        // The default 4 means no stream button is checked. A playing channel, with a handle other
        // than -1, uses its current stream type instead, and the flag is stored on the channel so
        // the menu state follows it.
        int streamType = 4;
        KLog.i(true);
        PlayView focusView = getFocusView();
        if (focusView != null) {
            ChannelInfoBean channelInfoBean = focusView.getmChannelInfoBean();
            if (channelInfoBean != null) {
                if (channelInfoBean.getRealPlayUlStreamHandle() != -1) {
                    streamType = channelInfoBean.getRealPlayStream();
                }
                channelInfoBean.isMaliuOpen = selected;
            }
            initMaliuValue(streamType);
        }
    }

    /**
     * Records the page layout and sets VIDEO_WIDTH_RATE to one cell's share of the width, so 2×2
     * gives 4 cells and 0.50. Counts other than 1, 4, 9 and 16 leave the earlier rate in place.
     */
    public void setItemNum(int vRowNum, int vColumnNum) {
        mColumns = vColumnNum;
        mRowNum = vRowNum;
        mItemNumInOnePager = mColumns * mRowNum;
        if (mItemNumInOnePager == 1) {
            VIDEO_WIDTH_RATE = 1f;
        } else if (mItemNumInOnePager == 4) {
            VIDEO_WIDTH_RATE = 0.50f;
        } else if (mItemNumInOnePager == 9) {
            VIDEO_WIDTH_RATE = 0.3333f;
        } else if (mItemNumInOnePager == 16) {
            VIDEO_WIDTH_RATE = 0.25f;
        }
    }

    /**
     * Starts the ChangeChannel handler thread used for page swaps, restores channels after an app
     * restart, keeps the screen on and restores mGridSize. It then starts the once-a-second stream
     * diagnosis and, when opened with a playLive argument, places that event's channel into the
     * grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i(true, "Start");
        super.onCreate(savedInstanceState);
        HandlerThread mChangeChannelHandlerThread = new HandlerThread("ChangeChannel");
        mChangeChannelHandlerThread.start();
        // 异步切换通道线程
        changeChannelHandler = new Handler(
                mChangeChannelHandlerThread.getLooper());
        // The isAPPStart flag is set back to false right after the restore, so the saved channels
        // load only once until the flag is set again.
        boolean isAPPStart = SharedXmlUtil.getInstance(getActivity()).read(
                "isAPPStart", false);
        // 保存播放窗口id的变量
        mLastFocusIdInGrid = 0;
        if (isAPPStart) {
            recoverChannelsFromXml(true);
            SharedXmlUtil.getInstance(getActivity())
                    .write("isAPPStart", false);
        }
        AbScreenUtil.setScreenKeepOn(getActivity(), true);
        if (savedInstanceState != null) {
            mGridSize = savedInstanceState.getInt(GRIDSIZE);
            KLog.i(true,
                    KLog.wrapKeyValue("mGridSize", mGridSize));
        }
        mHandlerDiag.postDelayed(mRunnableGetBitRate, 1000);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only an EvenListBean argument is handled. Anything else ends onCreate here, before
            // the closing log line.
            Serializable playLive = bundle.getSerializable("playLive");
            if (!(playLive instanceof EvenListBean)) {
                return;
            }
            EvenListBean playLive1 = (EvenListBean) playLive;
            String deviceId = playLive1.getDeviceId();
            int dwChannel = playLive1.getDwChannel();
            ChannelInfoBean channelByDeviceAndIndex = DeviceManager.getInstance().findChannel(
                    deviceId, dwChannel);
            // An unknown device and channel pair shows a toast and returns without touching the
            // grid.
            if (channelByDeviceAndIndex == null) {
                ToastUtil.shortShow(getActivity(), R.string.play_back_not_found_device);
                return;
            }
            ChannelGridManager.getInstance().addChannelToGrid(channelByDeviceAndIndex,
                    mGridSize);
            // Clearing the arguments stops a recreated fragment from adding the same channel a
            // second time.
            bundle.clear();
        }
        KLog.i(true, "End");
    }

    /**
     * Rebuilds the grid for a vRowNum×vColumnNum layout. It sizes the page view, updates the mode
     * icons, logs devices in and gives channels grid ids, then builds the pages and the adapter.
     * With channels present and mobile data not yet approved, it first shows one empty page and
     * asks, and playback starts only on confirm.
     */
    private void initPageView(final int vRowNum, final int vColumnNum,
                              final boolean isComFromCloudControl) {
        setPageViewLayoutParms();
        initScreenMode(vRowNum);
        loginDevice();
        List<ChannelInfoBean> channels = ChannelGridManager.getInstance().getChannelList();
        // 取得当前grid中包含的所有的ChannelInfoBean
        List<ChannelInfoBean> channelsInGrid = ChannelGridManager.getInstance().assignGridIds(channels);
        int gridNum = ChannelGridManager.getInstance().getNextGridId(channelsInGrid);
        // The slot count is the larger of the channel count and the next free grid id, so gaps
        // left by removed channels still get pages. For example, 3 channels with a next grid id of
        // 7 need 7 slots.
        int numberAtLeast = channelsInGrid.size() <= gridNum ? gridNum
                : channelsInGrid.size();
        setItemNum(vRowNum, vColumnNum);
        if (numberAtLeast > 0) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            boolean connect = NetworkUtil.isConnect(activity);
            int networkType = NetworkUtil.getActiveNetworkType(activity);
            // Network type 1 is treated as Wi-Fi, as in onResume and the login-success event. Any
            // other connected type needs the one-time mobile-data consent held in
            // CustomApplication.isAskMobileTraffic.
            if (!CustomApplication.isAskMobileTraffic && connect
                    && networkType != 1) {
                final List<ChannelInfoBean> channels2 = channels;
                final int numberAtLeast2 = numberAtLeast;
                DialogUtil.showAskDialog(mActivity, R.string.net_state,
                        R.string.net_change, R.string.file_confirm,
                        R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
                            @Override
                            public void onClickDialogBtn(int which) {
                                switch (which) {
                                    // Confirm: remember the consent, rebuild the pages for all
                                    // channels and start playback.
                                    case 1:
                                        CustomApplication.isAskMobileTraffic = true;
                                        mPages = ItemPage.buildPages(numberAtLeast2,
                                                mItemNumInOnePager, false);
                                        setUpPlayViews(vRowNum, channels2);
                                        startRealPlay(vRowNum, isComFromCloudControl, channels2);
                                        break;
                                    // Cancel: drop every channel and cancel any start still
                                    // pending on _Handler.
                                    case 2:
                                        CustomApplication.isAskMobileTraffic = false;
                                        ChannelGridManager.getInstance().clearChannels();
                                        _Handler.removeCallbacks(startPlayRunnable);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, false);
                // Shown while the dialog is open: one empty page with no channels bound.
                mPages = ItemPage.buildPages(1,
                        mItemNumInOnePager, false);
                setUpPlayViews(vRowNum, null);
            } else {
                mPages = ItemPage.buildPages(numberAtLeast, mItemNumInOnePager,
                        false);
                setUpPlayViews(vRowNum, channels);
                startRealPlay(vRowNum, isComFromCloudControl, channels);
            }
        } else {
            // With no channels, one empty page is built and the alm_delete box is set through
            // CheckBoxChangeUtil.
            mPages = ItemPage.buildPages(1, mItemNumInOnePager, false);
            setUpPlayViews(vRowNum, null);
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, true, R.id.alm_delete);
        }
        KLog.i(true, "End");
    }

    /**
     * Schedules startPlay DELAY_TO_Play ms later on _Handler, dropping any start still pending
     * from an earlier rebuild so that only the newest channel list plays.
     */
    private void startRealPlay(final int vRowNum,
                               final boolean isComFromCloudControl, final List<ChannelInfoBean> channelsInGrid) {
        KLog.i(true, "Start");
        _Handler.removeCallbacks(startPlayRunnable);
        startPlayRunnable = new Runnable() {
            @Override
            public void run() {
                startPlay(channelsInGrid, isComFromCloudControl);
            }
        };
        _Handler.postDelayed(startPlayRunnable, DELAY_TO_Play);
        KLog.i(true, "End");
    }

    /**
     * Creates a fresh VideoCameraAdapter over mPages, with cells sized from the screen and
     * VIDEO_WIDTH_RATE. It also installs the page-drop listener that moves focus and swaps
     * streams. channelsInGrid may be null for an empty grid.
     */
    private void setUpPlayViews(final int vRowNum,
                                List<ChannelInfoBean> channelsInGrid) {
        KLog.i(true, "Start");
        int pageCnt = mPages.size();
        if (pageCnt > 1) {
            mFlowIndicator.setCount(pageCnt);
            mFlowIndicator.setVisibility(View.VISIBLE);
        } else {
            mFlowIndicator.setVisibility(View.INVISIBLE);
        }
        // In landscape, height is the same share of the screen height. In portrait, height comes
        // from the width and currentScreenProportion. For a 1080-pixel-wide portrait screen in
        // 2×2: width round(1080 × 0.5) = 540, height round(0.5 × 1080 ÷ 0.98) = 551.
        int cellWidth = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        int cellHeight = mScreenHeight < mScreenWidth ? (int) (mScreenHeight * VIDEO_WIDTH_RATE)
                : Math.round(VIDEO_WIDTH_RATE * mScreenWidth / currentScreenProportion);
        KLog.i(true, KLog.wrapKeyValue("screenProportion", currentScreenProportion));
        mAdapter = new VideoCameraAdapter(getActivity(), mPageview, mPages,
                channelsInGrid, cellWidth, cellHeight, _Handler);
        mAdapter.setGridSize(vRowNum);
        mAdapter.setColumnCount(mColumns);
        mAdapter.setRowCount(mRowNum);
        mPageview.clearPages();
        mPageview.setAdapter(mAdapter);
        mPageview.setBackgroundColor(Color.LTGRAY);
        /**
         * 当播放窗口翻页时候执行回调
         */
        mPageview.setOnPageChangedListener(new PageDropListener() {
            @Override
            public void onPageDropped(DragDropPageView view, final int page) {
                KLog.i(true, "PageChanged:" + page);
                mFlowIndicator.setFocus(page);
                // 恢复Check
                CheckBoxChangeUtil.setCheckBoxsBoolean(view, false);
                // 判断翻页前和翻页后是否在一页,如果在一页那么恢复之前保存的焦点view
                int pageForCurrentFocusId = mFocusIdInGrid / mItemNumInOnePager;
                if (pageForCurrentFocusId == page) {
                    mFocusIndex = mFocusIdInGrid % mItemNumInOnePager;
                    mAdapter.updateFocus(mFocusIndex);
                } else {
                    mFocusIndex = 0;
                    mFocusIdInGrid = page * mItemNumInOnePager;
                    mAdapter.updateFocus(mFocusIndex);
                }
                mLastFocusIdInGrid = 0;
                // The stream menu box is unchecked on every page change.
                chk_Stream.setChecked(false);
                // Titles and the empty or filled state are updated here on the main thread. The
                // slower stream swap follows on the ChangeChannel thread.
                changePlayViewsUI(page);
                // Only the newest page matters, so a swap still queued from a quicker earlier drop
                // is discarded before the new one is posted.
                if (null != mRunnableChangeChannel) {
                    changeChannelHandler.removeCallbacks(mRunnableChangeChannel);
                }
                mRunnableChangeChannel = new Runnable() {
                    @Override
                    public void run() {
                        changePlayViewsInPage(page);
                    }
                };
                changeChannelHandler.post(mRunnableChangeChannel);
                setToolByChannel(ChannelGridManager.getInstance()
                        .getChannelByGridId(mFocusIdInGrid));
            }
        });
        KLog.i(true, "End");
    }

    /**
     * 当播放窗口界面切换到另外一页或切换模式后焦点view仍聚焦
     */
    void indexPlayViewFocus(boolean isComFromCloudControl) {
        KLog.i(true, KLog.wrapKeyValue("isComFromCloudControl", isComFromCloudControl));
        // Shows the page that holds mFocusIdInGrid and focuses slot mFocusIndex. If
        // ItemPage.pageCount returns -1, the page falls back to 0.
        final int currentPage = ItemPage.pageCount(mFocusIdInGrid,
                mItemNumInOnePager);
        final int page = currentPage != -1 ? currentPage : 0;
        KLog.i(true, KLog.wrapKeyValue("currentPage", page));
        KLog.i(true, KLog.wrapKeyValue("mFocusIndex", mFocusIndex));
        mPageview.setCurrentPage(page);
        mFlowIndicator.setFocus(page);
        setPlayViewFocus(mFocusIndex);
        PlayView focusView = getFocusView();
        // After a switch started by pan-tilt control, PTZ is turned on for the focused window as
        // soon as it has focus.
        if (focusView != null && isComFromCloudControl) {
            focusView.setYunTaiEnable(true);
            setYunTaiFocus();
        }
    }

    /**
     * 播放图片
     */
    void startPlay(List<ChannelInfoBean> channelsInGrid,
                   boolean isComFromCloudControl) {
        // Focus and page are set before the views resume, so the toolbar reflects the focused
        // channel when playback starts.
        indexPlayViewFocus(isComFromCloudControl);
        startPlayViews();
    }

    /**
     * Builds the screen. It restores the lag hint, builds the custom-stream dialog, runs main(),
     * adds click guards to the audio and record buttons, and finally posts NODE_INFO_UPDATE.
     */
    void init() {
        KLog.i(true);
        // 卡顿提示界面的显示恢复
        if (View.VISIBLE == isShowLaggyHint) {
            videoLaggyHintRl.setVisibility(View.VISIBLE);
            // The counter starts at the threshold, so the next laggy report keeps the restored
            // hint up instead of counting from zero.
            continueLaggyTimes = LAGGY_TIME_COUNT;
        }
        initCustomStreamView();
        main();
        // 音频播放
        chk_PlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayView focusView = getFocusView();
                if (focusView == null || focusView.isDelete()) {
                    CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                            R.id.act_PlayAudio);
                    ToastUtil.longShow(getActivity(), R.string.no_channel);
                }
            }
        });
        // 录像
        chk_Record.setOnClickListener(new View.OnClickListener() {
            // Same guard for the record button.
            @Override
            public void onClick(View v) {
                PlayView focusView = getFocusView();
                if (focusView == null || focusView.isDelete()) {
                    CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                            R.id.al_Record);
                    ToastUtil.longShow(getActivity(), R.string.no_channel);
                }
            }
        });
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }


    /**
     * 初始化pageview界面内容
     */
    void main() {
        // Measures the screen, lays out the toolbar, computes dp sizes and a new _Handler, then
        // rebuilds the grid. A saved favourite grid size other than -1 takes priority over
        // mGridSize and lights the favourite button. Nothing happens once the fragment is
        // detached.
        KLog.i(true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            KLog.i(true, "Start");
            KLog.i(true, KLog.wrapKeyValue("mGridSize", mGridSize));
            setMarginLeft();
            dip2px50 = DensityUtil.dip2px(activity, 50);
            dip2px20 = DensityUtil.dip2px(activity, 20);
            dip2px170 = DensityUtil.dip2px(activity, 60 + 40 + 40 + 36);
            // A new handler is made on every call, so later posts and removals go through the
            // newest one.
            _Handler = new Handler();
            int saveResult = ChannelGridManager.getInstance().getGridSize(getActivity());
            if (saveResult != -1) {
                setFavoredBtn(true);
                // 获取favorites数据库ID
                mSaveResult = ChannelGridManager.getInstance().getFavoriteId();
                initPageView(saveResult, saveResult, false);
            } else {
                setFavoredBtn(false);
                initPageView(mGridSize, mGridSize, false);
            }
        }
    }

    /**
     * Reads the screen size, wires the scroll arrows and spreads the six toolbar icons. Example:
     * 1080 px wide with 50 dp = 150 px gives (1080 − 600) ÷ 5 = 96, so the first icon gets a 48 px
     * left margin, the rest get 96, and the last also gets 48 px on the right.
     */
    private void setMarginLeft() {
        mScreenWidth = AbScreenUtil.getScreenWidth(CustomApplication.getInstance());
        mScreenHeight = AbScreenUtil.getScreenHeight(CustomApplication.getInstance());
        if (HorizontalScrollView != null) {
            View view = HorizontalScrollView.getRootView();
            mMenuHorizontalScrollView = (MenuHorizontalScrollView) view
                    .findViewById(R.id.ScrollView);
            mMenuHorizontalScrollView.setImageView((ImageView) view
                    .findViewById(R.id.left), (ImageView) view
                    .findViewById(R.id.right));
        }
        if (mViewGroup != null) {
            View view = mViewGroup.getRootView();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            benchmark = DensityUtil.dip2px(activity, 50);
            // The division is done in integer arithmetic before the result is stored as a float,
            // so the gap is always whole pixels.
            marginleft = (mScreenWidth - benchmark * 4) / 5;
            {
                View viewFirst = view.findViewById(image_array[0]);
                LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) viewFirst
                        .getLayoutParams();
                firstParams.leftMargin = (int) marginleft / 2;
                viewFirst.setLayoutParams(firstParams);

                for (int i = 1; i < image_array.length - 1; i++) {
                    View temp_view = view.findViewById(image_array[i]);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) temp_view
                            .getLayoutParams();
                    params.leftMargin = (int) marginleft;
                    temp_view.setLayoutParams(params);
                }
                View viewLast = view.findViewById(image_array[image_array.length - 1]);
                LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) viewLast
                        .getLayoutParams();
                lastParams.rightMargin = (int) marginleft / 2;
                lastParams.leftMargin = (int) marginleft;
                viewLast.setLayoutParams(lastParams);
            }
        }
    }

    /**
     * Sizes the page view to the full screen. Landscape goes full screen and posts
     * VIEW_SET_PORTRAIT, bringing the main toolbar back if the user came from portrait. Portrait
     * clears full screen and marks the toolbar as wanted for a later landscape switch.
     */
    private void setPageViewLayoutParms() {
        ViewGroup.LayoutParams layoutParams = mPageview.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        if (mScreenWidth > mScreenHeight) {
            AbScreenUtil.setFullScreen(getActivity());
            post(new ViewMessage(VIEW_SET_PORTRAIT, null));
            if (null != viewGroup && isNeedToolBarWhenLandscanpe) {
                View mainToolBar = viewGroup.findViewById(R.id.menumain);
                if (null != mainToolBar) {
                    mainToolBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            isNeedToolBarWhenLandscanpe = true;
            AbScreenUtil.clearFullScreen(getActivity());
        }
        mPageview.setLayoutParams(layoutParams);
    }

    private void loginDevice() {
        KLog.i(true);
        // Logs in the devices that getOnlineDevices returns for the grid's channels, with the
        // second argument true.
        DeviceManager.getInstance().loginDevices(ChannelGridManager.getInstance().getOnlineDevices(), true);
    }

    /**
     * Posts APIEVENT_REALPLAY_CREATE, turns pan-tilt off and applies the saved orientation. When
     * online with channels in the grid, it logs devices in and resumes playback, but on mobile
     * data only after consent.
     */
    @Override
    public void onResume() {
        KLog.i(true, "Start");
        EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_REALPLAY_CREATE, null));
        super.onResume();
        if (_YunTaiCheckBox.isChecked()) {
            _YunTaiCheckBox.setChecked(false);
        }
        // The isportrait preference defaults to true. False calls AbScreenUtil.setDefaultScreen
        // instead of forcing portrait.
        if (SharedXmlUtil.getInstance(getActivity()).read("isportrait", true)) {
            AbScreenUtil.setPortrait(getActivity());
        } else {
            AbScreenUtil.setDefaultScreen(getActivity());
        }
        // 判断是否网络连接
        if (NetworkUtil.isConnect(getActivity())) {
            loginDevice();
            List<ChannelInfoBean> channels = ChannelGridManager.getInstance().getChannelList();
            int size = channels.size();
            KLog.i(true, KLog.wrapKeyValue("size", size));
            if (size > 0) {
                if (NetworkUtil.getActiveNetworkType(getActivity()) != 1) {
                    if (CustomApplication.isAskMobileTraffic) {
                        resumePlayViews();
                    }
                } else {
                    resumePlayViews();
                }
                KLog.i(true, "End");
            }
        }

    }

    /**
     * Stops every stream and saves the grid for a restart through pausePlayViews(-1). It keeps the
     * lag-hint visibility and the grid size for the next init, then posts
     * APIEVENT_REALPLAY_DESTROY.
     */
    @Override
    public void onPause() {
        KLog.i(true, "Start");
        super.onPause();
        this.pausePlayViews(-1);
        isShowLaggyHint = videoLaggyHintRl.getVisibility();
        KLog.iKV(true, "LAGGY_TAG isShowLaggyHint", isShowLaggyHint);
        if (null != mAdapter) {
            mGridSize = mAdapter.getGridSize();
            KLog.i(true, KLog.wrapKeyValue("mGridSize", mGridSize));
        }
        EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_REALPLAY_DESTROY, null));
        KLog.i(true, "END");
    }

    /**
     * 隐藏loading界面
     */
    void hideLoadingView(final PlayContainView playContainView) {
        playContainView.hideLoading();
    }

    /**
     * 显示loading界面
     */
    void showLoadingView(final PlayContainView playContainView) {
        playContainView.showLoading();
    }

    /**
     * 播放所有view
     */
    void startPlayViews() {
        // Shows loading and resumes real play for every view that holds a channel. Emptied views
        // are skipped.
        KLog.i(true, "Start");
        KLog.i(true, KLog.wrapKeyValue("mItemNumInOnePager", mItemNumInOnePager));
        List<PlayContainView> playViews = mAdapter.getPlayViews();
        for (int i = 0; i < playViews.size(); i++) {
            PlayContainView playContainView = playViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (null != playView && !playView.isDelete()) {
                showLoadingView(playContainView);
                playView.onRealPlayResumeView();
            }
        }
        KLog.i(true, "End");
    }

    /**
     * 开始播放所有view
     */
    void startPausePlayViewsExceptCurrentPage() {
        startPlayViews();
    }

    /**
     * 停止所有view播放
     */
    void stopPlayViews() {
        // PlayViews are looked up by ids 0 to pages × side² − 1, and each one found is stopped.
        // Example: 2 pages of 3×3 checks ids 0 to 17.
        KLog.i(true);
        int pageSize = mAdapter.getGridSize();
        int pageCnt = mAdapter.getPageCount();
        int sumPageSize = pageCnt * pageSize * pageSize;
        KLog.i(true, KLog.wrapKeyValue("sumPageSize", sumPageSize));
        for (int i = 0; i < sumPageSize; i++) {
            PlayView findViewById = (PlayView) mPageview.findViewById(i);
            if (null != findViewById) {
                findViewById.onStopView();
            }
        }
    }

    /**
     * 功能描述：直接调用播放库api停止
     */
    void stopPlayViewsEx(List<HashMap<Integer, Integer>> pHandles) {
        // Each map holds one entry, DVR type to stream handle, and each entry is passed to stopEx
        // on a single wrapper created for this call.
        PlayerWrapper playerEx = new PlayerWrapper();
        Iterator<HashMap<Integer, Integer>> iterator = pHandles.iterator();
        while (iterator.hasNext()) {
            for (Map.Entry<Integer, Integer> entry : iterator.next().entrySet()) {
                Integer key = entry.getKey();
                Integer value = entry.getValue();
                playerEx.stopEx(key, value);
            }
        }
    }

    /**
     * 暂停所有view播放
     */
    void pausePlayViews(final int mPlayingGrid) {
        // mPlayingGrid is either the cells per page of the layout being switched to, or -1 for
        // pause, destroy and exit. With -1, every playing stream is stopped and the grid is saved
        // for a restart. Otherwise only streams whose grid id lands on another page than the focus
        // are stopped: with 4 cells and focus id 5 (page 1), id 2 on page 0 stops and id 6 keeps
        // playing.
        final int currentPage = mFocusIdInGrid / mPlayingGrid;
        // Recording is stopped before any stream handle is released.
        stopALLRecord(false);
        if (-1 == mPlayingGrid) {
            // 保存到XML文件，以便再次进入恢复关闭页面的所有的播放窗口
            saveRealChannelsToXml(true);
        }
        List<ChannelInfoBean> realChannels = ChannelGridManager.getInstance().getChannelList();
        List<HashMap<Integer, Integer>> pHandles = new ArrayList<HashMap<Integer, Integer>>();
        for (int j = 0, cnt = realChannels.size(); j < cnt; j++) {
            ChannelInfoBean channelInfoBean = realChannels.get(j);
            if (channelInfoBean != null
                    && channelInfoBean.realPlayUlStreamHandle != -1) {
                final int page = channelInfoBean.idInGrid / mPlayingGrid;
                if (mPlayingGrid == -1) {// -1 用于APP切换后台或者直接杀死情形
                    // 记录播放句柄
                    HashMap<Integer, Integer> pHandle2 = new HashMap<Integer, Integer>();
                    pHandle2.put(channelInfoBean.getByDVRType(),
                            channelInfoBean.getRealPlayUlStreamHandle());
                    MemoryManager.getInstance().reduceMemory(channelInfoBean);
                    pHandles.add(pHandle2);
                    // -1 is the "not playing" handle value that this class tests throughout, for
                    // example in checkRecord and clickCropScreenBtn.
                    channelInfoBean.realPlayUlStreamHandle = -1;
                } else if (currentPage != page) {
                    HashMap<Integer, Integer> pHandle2 = new HashMap<Integer, Integer>();
                    pHandle2.put(channelInfoBean.getByDVRType(),
                            channelInfoBean.getRealPlayUlStreamHandle());
                    MemoryManager.getInstance().reduceMemory(channelInfoBean);
                    pHandles.add(pHandle2);
                    channelInfoBean.realPlayUlStreamHandle = -1;
                }
            }
        }
        // The collected handles are stopped in one pass after the whole list has been built.
        stopPlayViewsEx(pHandles);
    }

    @Override
    public void onDestroyView() {
        KLog.i(true, "Start");
        super.onDestroyView();
        // Does the same full stop and save as onPause.
        pausePlayViews(-1);
        KLog.i(true, "End");
    }

    void resumePlayViews() {
        startPlayViews();
    }

    /**
     * 功能描述：获得当前聚焦PlayView，并显示底部栏
     *
     * @return 当前PlayView，可能为空
     */
    PlayView getFocusView() {
        PlayView mPlayview = null;
        if (null != mAdapter) {
            PlayContainView playViewAt = mAdapter.getPlayViewAt(mFocusIndex);
            if (null != playViewAt) {
                mPlayview = playViewAt.getPlayView();
            }
        }
        // Every lookup through this method also re-shows the landscape toolbar and restarts its
        // hide timer. getFocusViewByStream is the variant without that side effect.
        showBottomTool();
        return mPlayview;
    }

    /**
     * <p>
     * 功能描述：获得当前聚焦窗口
     *
     * @return 当前PlayView
     */
    PlayView getFocusViewByStream() {
        PlayView mPlayview = null;
        if (null != mAdapter) {
            PlayContainView playViewAt = mAdapter.getPlayViewAt(mFocusIndex);
            if (null != playViewAt) {
                mPlayview = playViewAt.getPlayView();
            }
        }
        // Used where showing the toolbar would be unwanted, such as the once-a-second diagnosis
        // poll and laggy events.
        return mPlayview;
    }

    /**
     * 点击“我的收藏夹” 点击"码流切换" 点击"云台控制" 时切换二级菜单
     */
    private void initMenu2View(boolean mBooleanPark, View mView) {
        // True replaces the secondary menu with mView at title-bar height and adds the clickable
        // full-size cover after it. The tag favoredview marks the main menu. False only hides the
        // focused window's PTZ button.
        viewGroup.setVisibility(View.VISIBLE);
        if (mBooleanPark == true) {
            viewGroup.removeAllViews();
            int imageViewheight = getResources().getDimensionPixelOffset(
                    R.dimen.title_bar);
            mView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, imageViewheight));
            viewGroup.addView(mView);
            mCoverMenu2.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mCoverMenu2.setClickable(true);
            viewGroup.addView(mCoverMenu2);
            if (mView instanceof Menu2MainView) {
                mView.setTag("favoredview");
            }
        } else {
            hideCloudControlButton(getFocusView());
        }
    }

    /**
     * 展示云台焦点控制按钮
     */
    private void showCloudControlButton(PlayView playView) {
        // Brings the window's PTZ container forward, animates its focus layout in, labels the
        // button zoom in or zoom out from the zoomIn preference (default true), then shows it.
        ViewGroup findCloudControlContainer = PlayContainView
                .findCloudControlContainer(playView);
        findCloudControlContainer.bringToFront();
        mPTZView = findCloudControlContainer.getChildAt(0).findViewById(
                R.id.focusLayout);
        SetAnimaionUtlis.setAnimation(getActivity(), mPTZView);// 放大动画
        boolean isZoomEnable = SharedXmlUtil.getInstance(mActivity).read(
                "zoomIn", true);
        TextView mViewById = (TextView) findCloudControlContainer.getChildAt(0)
                .findViewById(R.id.text);
        // 设置缩放按钮文字
        if (isZoomEnable) {
            mViewById.setText(R.string.zoom_in);
        } else {
            mViewById.setText(R.string.zoom_out);
        }
        mPTZView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏云台焦点控制按钮
     */

    private void hideCloudControlButton(PlayView playView) {
        // Animates the PTZ focus layout out and hides it, leaving its container as it was.
        ViewGroup findCloudControlContainer = PlayContainView
                .findCloudControlContainer(playView);
        mPTZView = findCloudControlContainer.getChildAt(0).findViewById(
                R.id.focusLayout);
        SetAnimaionUtlis.setAnimationin(getActivity(), mPTZView);// 缩小动画
        mPTZView.setVisibility(View.GONE);
    }

    /**
     * 点击码流切换事件
     */
    void clickMaliuExchange(final boolean isChecked) {
        CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked,
                R.id.act_maliu, R.id.act_yuntai);
        // 如果数字放大打开了关闭一下
        CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked,
                R.id.act_maliu, R.id.act_Shuzi);
        KLog.i(true, KLog.wrapKeyValue("isChecked", isChecked));
        // Opening needs a live focused window. The device capability query starts at once, swiping
        // is disabled, and the stream menu replaces the main secondary menu with the demo
        // main-stream rule applied.
        if (isChecked) {
            PlayView focusView = getFocusView();
            if (null != focusView && !focusView.isDelete()) {
                getStreamCapAndInfo();
                mPageview.disableScroll();
                mMainTitle.setText(R.string.stream_quality);
                mMenu2MaLiuView = Menu2MaLiuView_.build(getActivity());
                disableDemoClear();
                initMenu2View(true, mMenu2MaLiuView);
                setMaliu(isChecked);
            } else {
                ToastUtil.longShow(getActivity(), R.string.no_channel);
                // 取消码流按钮的选中
                if (null != mViewGroup) {
                    CheckBox mCheckBoxView = (CheckBox) mViewGroup
                            .findViewById(R.id.act_maliu);
                    mCheckBoxView.setChecked(false);
                }
            }
        } else {
            mPageview.enableScroll();
            mMainTitle.setText(R.string.menu_live);
            // isChecked is false here, so the first argument is true and the main secondary menu
            // is put back.
            initMenu2View(isChecked ? false : true,
                    Menu2MainView_.build(getActivity()));
            // The favourite state comes back from the isFavored preference that setFavoredBtn
            // keeps in step.
            boolean favoradBtnCheckBoxStatus = SharedXmlUtil.getInstance(
                    mActivity).read("isFavored", false);
            setFavoredBtn(favoradBtnCheckBoxStatus);
            setChannelInfoBeanfavorStatus(favoradBtnCheckBoxStatus);
            if (mAdapter != null) {
                initScreenMode(mAdapter.getGridSize());
            }
            // In landscape, the secondary menu is hidden again once the stream menu closes.
            if (!isNeedToolBarWhenLandscanpe) {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    void clickAlarmOut() {
        // Opens the alarm-output list for the focused channel when online, not on a demo device,
        // and with a DVR type other than 0 or 2. Outputs are kept only if their device type is 17
        // and their channel index equals the channel's index.
        KLog.d(true);
        PlayView view = getFocusView();
        if (view != null && !view.isDelete()) {
            ChannelInfoBean channelInfoBean = view.getmChannelInfoBean();
            DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
            if (!NetUtil.isConnect(getActivity())) {
                ToastUtil.longShow(getActivity(), R.string.network_disconnect);
            } else if (deviceInfoBean.isDemoDevice()) {
                ToastUtil.longShow(getActivity(),
                        R.string.NETDEV_E_USER_NO_AUTH);
            } else {
                boolean isSupported = deviceInfoBean.getByDVRType() != 0
                        && deviceInfoBean.getByDVRType() != 2;
                if (isSupported) {
                    ArrayList<AlarmOutBean> dwAlarmOut = view.getAlarmStatus(deviceInfoBean
                            .getlUserID());
                    ArrayList<AlarmOutBean> dwAlarmOut2 = new ArrayList<AlarmOutBean>();
                    for (AlarmOutBean alarmOutBean : dwAlarmOut) {
                        if (alarmOutBean.getDeviceType() == 17
                                && channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex() == alarmOutBean
                                .getChannelIndex()) {
                            dwAlarmOut2.add(alarmOutBean);
                        }
                    }
                    initAlarmOutView(channelInfoBean, dwAlarmOut2);
                    DialogUtil.showAlarmOutListDialog(getActivity(),
                            mViewAlarmOut);
                } else {
                    ToastUtil.longShow(getActivity(), R.string.NETDEV_E_NOT_SUPPORT);
                }
            }
        } else {
            ToastUtil.longShow(getActivity(), R.string.no_channel);
        }
    }

    /**
     * <p>
     * 功能描述：初始化告警输出列表控件
     *
     * @param pAlarmOutBeans
     */
    private void initAlarmOutView(ChannelInfoBean pChannelInfoBean,
                                  ArrayList<AlarmOutBean> pAlarmOutBeans) {
        // Inflates the list layout into mViewAlarmOut, which clickAlarmOut then passes to the list
        // dialog.
        KLog.i(true);
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_alarmout, null);
        mViewAlarmOut = rootView;
        ListView deviceList = (ListView) rootView.findViewById(R.id.devicelist);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        titleView.setText(getString(R.string.alarm_out_title));
        deviceList.setAdapter(new AlarmOutListAdapter(getActivity(),
                pChannelInfoBean, pAlarmOutBeans));
    }

    /**
     * <p>
     * 功能描述：如果是演示设备，把主码流选项置灰
     * </p>
     */
    private void disableDemoClear() {
        // Only a playing channel, with a handle other than -1, whose device id equals
        // HttpUrl.DEMO_IP has its main-stream box greyed and disabled. Nothing is re-enabled here.
        PlayView view = getFocusView();
        if (view != null) {
            ChannelInfoBean channelInfoBean = view.getmChannelInfoBean();
            if (channelInfoBean != null) {
                if (channelInfoBean.getRealPlayUlStreamHandle() != -1) {
                    if (channelInfoBean.getDeviceId().equalsIgnoreCase(HttpUrl.DEMO_IP)) {
                        CheckBox maliulinearLayout = (CheckBox) viewGroup
                                .findViewById(R.id.maliu_zhu);
                        if (null != maliulinearLayout) {
                            maliulinearLayout.setTextColor(getResources()
                                    .getColor(R.color.title_divider));
                            maliulinearLayout.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击云台控制
     */
    void clickCloudControl(final boolean isChecked) {
        // Pan-tilt runs only in one-cell mode. From a larger grid, the current side is saved in
        // mPreMode and switchToOneGrids(false) is posted; that calls switchToGridsByMode(1, true),
        // so PTZ is enabled once the one-cell grid starts. Already in one cell, PTZ is enabled
        // immediately.
        PlayView focusView = getFocusView();
        if (null != focusView && !focusView.isDelete()) {
            CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked,
                    R.id.act_yuntai, R.id.act_Shuzi);
            CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked,
                    R.id.act_yuntai, R.id.act_maliu);
            if (isChecked) {
                KLog.i(true, KLog.wrapKeyValue("mPreMode", mPreMode));
                if (mAdapter.getGridSize() != 1) {
                    mPreMode = mAdapter.getGridSize();
                    // 云台控制只在一格模式进行
                    switchToOneGrids(false);
                } else {
                    KLog.i(true, "setYunTaiEnable(true)");
                    focusView.setYunTaiEnable(true);
                    setYunTaiFocus();
                }
                initMenu2View(isChecked, Menu2YuntaiView_.build(getActivity()));
                mMainTitle.setText(R.string.ptz_control_title);
                mPageview.disableScroll();
                // 还原reset到正常状态
                if (focusView.getScale() != 1.0F) {
                    focusView.resetScale();
                }
                mFlowIndicator.setVisibility(View.INVISIBLE);
            } else {
                // Closing restores the main menu and the mode icon from mPreMode, shows the page
                // dots, re-enables swiping, and hides the PTZ overlay and mode on the window. The
                // grid itself stays in one cell.
                mMainTitle.setText(R.string.menu_live);
                initMenu2View(isChecked ? false : true,
                        Menu2MainView_.build(getActivity()));
                initScreenMode(mPreMode);
                int state = ChannelGridManager.getInstance().getGridSize(getActivity());
                if (state != -1) {
                    setFavoredBtn(true);
                }
                if (!isNeedToolBarWhenLandscanpe) {
                    viewGroup.setVisibility(View.GONE);
                }
                mFlowIndicator.setVisibility(View.VISIBLE);
                mPageview.enableScroll();
                ViewGroup cloudControlContainer = PlayContainView
                        .findCloudControlContainer(focusView);
                mPTZView = cloudControlContainer.getChildAt(0).findViewById(
                        R.id.focusLayout);
                SetAnimaionUtlis.setAnimationin(getActivity(),
                        cloudControlContainer);// 缩小动画
                mPTZView.setVisibility(View.GONE);
                cloudControlContainer.setVisibility(View.GONE);
                focusView.setYunTaiEnable(false);
            }
        } else {
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.act_yuntai);
            ToastUtil.longShow(getActivity(), R.string.no_channel);
        }
    }

    /**
     * 从一格模式触发云台控制，需要把云台置于焦点
     */
    private void setYunTaiFocus() {
        // Shows the PTZ container over the focused window with its focus layout hidden, after
        // applying the zoom-in animation to that layout.
        ViewGroup cloudControlContainer = PlayContainView
                .findCloudControlContainer(getFocusView());
        cloudControlContainer.bringToFront();
        mPTZView = cloudControlContainer.getChildAt(0).findViewById(
                R.id.focusLayout);
        SetAnimaionUtlis.setAnimation(getActivity(), mPTZView);// 放大动画
        cloudControlContainer.setVisibility(View.VISIBLE);
        mPTZView.setVisibility(View.GONE);
    }


    /**
     * 点击录像
     */
    void checkRecord(boolean isRecord) {
        // Recording starts only if the channel is playing (handle other than -1) or the view has
        // no channel bean. If recordVideo leaves isRecoding false, the box is unchecked again.
        PlayView playView = getFocusView();
        KLog.i(true, KLog.wrapKeyValue("view", playView));
        if (null != playView && !playView.isDelete()) {
            ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
            if (null == channelInfoBean
                    || channelInfoBean.realPlayUlStreamHandle != -1) {
                KLog.i(true, KLog.wrapKeyValue("view", playView));
                if (isRecord) {
                    playView.recordVideo();
                    if (!playView.getmChannelInfoBean().isRecoding) {
                        CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.al_Record);
                    }
                } else {
                    playView.stopRecordVideo(true);
                }
            }
        } else {
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.al_Record);
        }
    }

    /**
     * 截屏
     */
    void clickCropScreenBtn() {
        // Needs a focused, playing and fully loaded window. It plays the shutter sound, shows a
        // progress dialog and takes the screenshot DELAY_TO_CROPSCREENBTN ms later, replacing any
        // screenshot still pending.
        PlayView playView = getFocusView();
        if (null == playView) {
            ToastUtil.longShow(getActivity(), R.string.no_channel);
        } else {
            final ChannelInfoBean channelInfoBean = playView
                    .getmChannelInfoBean();
            if (null != channelInfoBean
                    && channelInfoBean.realPlayUlStreamHandle == -1) {
                ToastUtil.longShow(getActivity(), R.string.no_play);
            } else {
                if (playView != null
                        && playView.getmPlayContainView() != null
                        && playView.getmPlayContainView().loadingView
                        .getVisibility() == View.VISIBLE) {
                    ToastUtil.longShow(getActivity(), R.string.no_play);
                    KLog.i(true, "loadingView is visible ");
                } else {
                    final PlayView finalPlayView = playView;

                    KLog.i(true, KLog.wrapKeyValue("mView", playView));
                    if (null != playView && null != playView.mPlayer) {
                        DialogUtil.showProgressDialog(getActivity());
                        // The player is prepared once from the raw shutter resource. An
                        // IOException is only printed, and start() is still called afterwards.
                        if (mp == null) {
                            mp = new MediaPlayer();
                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            AssetFileDescriptor file = getActivity()
                                    .getResources().openRawResourceFd(
                                            R.raw.shutter);
                            try {
                                mp.setDataSource(file.getFileDescriptor(),
                                        file.getStartOffset(), file.getLength());
                                file.close();
                                mp.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                KLog.i(true);
                            }
                        }
                        mp.start();
                        _Handler.removeCallbacks(cropScreenRunnable);
                        cropScreenRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The stream handle is read when the runnable runs, not when it
                                // was posted.
                                sreccsshots(finalPlayView, channelInfoBean.realPlayUlStreamHandle);
                            }
                        };
                        _Handler.postDelayed(cropScreenRunnable,
                                DELAY_TO_CROPSCREENBTN);
                    }

                }
            }
        }
    }

    /**
     * 功能描述：截图
     */
    public void sreccsshots(PlayView mView, int playHandle) {
        // The screenshot mode comes from the shots preference, default 1, and is passed straight
        // to ScreenshotUtil with the view.
        int sreccsshots = SharedXmlUtil.getInstance(getActivity()).read(
                "shots", 1);
        KLog.i(true, KLog.wrapKeyValue("shots", sreccsshots));
        ScreenshotUtil.screenShots(sreccsshots, mView);
    }

    void checkPlayAudioBtn(boolean isAudioPlay) {
        // A missing, emptied or channel-less window unchecks the audio box, and only the
        // channel-less case also shows a toast.
        final PlayView playView = getFocusView();
        KLog.i(true, KLog.wrapKeyValue("mView", playView));
        if (null == playView) {
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                    R.id.act_PlayAudio);
        } else if (playView.isDelete()) {
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                    R.id.act_PlayAudio);
        } else if (null == playView.getmChannelInfoBean()) {
            CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false,
                    R.id.act_PlayAudio);
            ToastUtil.longShow(getActivity(), R.string.no_channel);
        } else {
            if (isAudioPlay) {
                // 判断是否检测到耳麦，如果检测到耳麦则非免提，如果未检测到耳麦则免提
                isLoudSpeak();
                playView.playAudio();
            } else {
                playView.stopPlayAudio();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the diagnosis loop, releases the shutter player and lets the screen sleep again
        // before the base class tears down.
        KLog.i(true);
        if (mRunnableGetBitRate != null) {
            mHandlerDiag.removeCallbacks(mRunnableGetBitRate);
        }

        if (null != mp) {
            mp.release();
            mp = null;
        }
        AbScreenUtil.setScreenKeepOn(getActivity(), false);
        super.onDestroy();
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    /**
     * 处理界面事件
     */
    public void onEventMainThread(final ViewMessage viewMessage) {
        // Dispatches UI events by ViewMessage.event. viewMessage.data is cast per case to
        // DeviceInfoBean, Boolean, Integer, String, PlayView, PlayContainView or ChannelInfoBean.
        KLog.iKV(true, "viewMessage.event", viewMessage.event);
        switch (viewMessage.event) {
            case APIEVENT_DEVICE_LOGINSUCCESS: {
                KLog.i(true, "APIEVENT_DEVICE_LOGINSUCCESS");
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) viewMessage.data;
                if (null != deviceInfoBean) {
                    // Playback resumes only when the logged-in device owns a channel in the grid
                    // and the app is in the foreground.
                    boolean contains = ChannelGridManager.getInstance().containsDevice(deviceInfoBean.getDeviceId());
                    boolean runningForeground = AbSysUtil.isRunningForeground(CustomApplication.getInstance());
                    KLog.i(true, KLog.wrapKeyValue("runningForeground", runningForeground));
                    if (contains && runningForeground) {
                        KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
                        if (null != mPageview) {
                            int networkType = NetworkUtil.getActiveNetworkType(getActivity());
                            // 非wifi网络需要确认过流量提醒才播放
                            if (networkType != 1) {
                                if (CustomApplication.isAskMobileTraffic) {
                                    startPausePlayViewsExceptCurrentPage();
                                }
                            } else {// wifi 直接播放
                                startPausePlayViewsExceptCurrentPage();
                            }
                        }
                    }
                }
                break;
            }
            case APIEVENT_DEVICE_LOGINFAIL:
                loginFail(viewMessage);
                break;
            case APIEVENT_COVERED_VIEW_CHANGED: {
                Boolean showDel = (Boolean) viewMessage.data;
                KLog.i(true, KLog.wrapKeyValue("showEnnable", showDel));
                // showDel true unchecks alm_delete; false checks it.
                if (showDel) {
                    CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.alm_delete);
                } else {
                    CheckBoxChangeUtil.setCheckBoxs(mViewGroup, true, R.id.alm_delete);
                }
                break;
            }
            case APIEVENT_ENABLE_TOOLBAR:
                // False covers both toolbars and disables the menu, camera, switch and lag-delete
                // buttons. True uncovers them and re-enables the buttons.
                if ((Boolean) viewMessage.data) {
                    mCoverView.setVisibility(View.INVISIBLE);
                    mCoverMenu2.setVisibility(View.INVISIBLE);
                    mMainMenu.setEnabled(true);
                    mMainCamera.setEnabled(true);
                    btSwitch.setEnabled(true);
                    videoLaggyDelete.setEnabled(true);
                } else {
                    mCoverView.setVisibility(View.VISIBLE);
                    mCoverMenu2.setVisibility(View.VISIBLE);
                    mMainMenu.setEnabled(false);
                    mMainCamera.setEnabled(false);
                    btSwitch.setEnabled(false);
                    videoLaggyDelete.setEnabled(false);
                }
                break;
            case VIEW_UPDATE_MALIU_THIRD: {
                KLog.i(true, "VIEW_UPDATE_MALIU_THIRD");
                // The three fixed-stream cases share one pattern: sync the toolbar, then with
                // nothing focused show a toast and clear the stream buttons. A non-playing channel
                // also clears them, then the stream type is requested: 3 here, 2 for aux, 1 for
                // main.
                stopStreamChangedRecord();
                PlayView focusView3 = getFocusView();
                if (focusView3 == null) {
                    ToastUtil.longShow(getActivity(), R.string.no_channel);
                    initMaliuValue(4);
                    break;
                }
                ChannelInfoBean channelInfoBean3 = focusView3.getmChannelInfoBean();
                if (channelInfoBean3 != null
                        && channelInfoBean3.getRealPlayUlStreamHandle() == -1) {
                    initMaliuValue(4);
                }
                setRealPlayStream(focusView3, 3);
                break;
            }
            case VIEW_UPDATE_MALIU_AUX: {
                KLog.i(true, "VIEW_UPDATE_MALIU_AUX");
                stopStreamChangedRecord();
                PlayView focusView2 = getFocusView();
                if (focusView2 == null) {
                    ToastUtil.longShow(getActivity(), R.string.no_channel);
                    initMaliuValue(4);
                    break;
                }
                ChannelInfoBean channelInfoBean2 = focusView2.getmChannelInfoBean();
                if (channelInfoBean2 != null
                        && channelInfoBean2.getRealPlayUlStreamHandle() == -1) {
                    initMaliuValue(4);
                }
                setRealPlayStream(focusView2, 2);
                break;
            }
            case VIEW_UPDATE_MALIU_MAIN: {
                KLog.i(true, "VIEW_UPDATE_MALIU_MAIN");
                stopStreamChangedRecord();
                PlayView focusView = getFocusView();
                if (focusView == null) {
                    ToastUtil.longShow(getActivity(), R.string.no_channel);
                    initMaliuValue(4);
                    break;
                }
                ChannelInfoBean channelInfoBean = focusView.getmChannelInfoBean();
                if (channelInfoBean != null
                        && channelInfoBean.getRealPlayUlStreamHandle() == -1) {
                    initMaliuValue(4);
                }
                String deviceId = focusView.getmChannelInfoBean().getDeviceId();
                DeviceInfoBean findDeviceById = DeviceManager.getInstance().findDeviceById(deviceId);
                // Demo devices are switched to stream 2 instead of the main stream, and the
                // buttons are set to show 2 as selected.
                if (findDeviceById.getsDevIP().equalsIgnoreCase(HttpUrl.DEMO_IP)) {
                    initMaliuValue(2);
                    setRealPlayStream(focusView, 2);
                    KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", findDeviceById));
                } else {
                    setRealPlayStream(focusView, 1);
                }
                break;
            }
            case VIEW_UPDATE_MALIU_CUSTOM:
                DialogUtil.showProgressDialog(getActivity(), null,
                        getString(R.string.dialog_message_please_waiting));
                // A new query starts only if none is running. The worker thread below waits in 200
                // ms steps until the query finishes, then calls onCompleteQuery from that thread.
                if (isCompleteQuery) {
                    getStreamCapAndInfo();
                }
                // 等待码流查询完成
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (!isCompleteQuery) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        onCompleteQuery();
                    }
                }).start();
                break;
            case VIEW_UPDATE_SEEKBAR_BRIGHTNESS: {
                getFocusView();
                // The brightness value from the slider is passed straight to LightnessControl for
                // the activity.
                int i = (Integer) viewMessage.data;
                KLog.i(true, KLog.wrapKeyValue("i", i));
                LightnessControl.SetLightness(getActivity(), i);
                break;
            }
            case VIEW_MENUVIEW_FOURSCREEN:
                KLog.i(true, "VIEW_MENUVIEW_FOURSCREEN");
                switchToFourGrids();
                break;
            case VIEW_MENUVIEW_NINESCREEN:
                switchToNineGrids();
                break;
            case VIEW_MENUVIEW_SIXTEENSCREEN:
                switchToSixTeenGrids();
                break;
            case VIEW_MENUVIEW_DELETE: {
                boolean isdeleteChecked = (Boolean) viewMessage.data; // 选中则清除画面，否则恢复上次的画面
                KLog.i(true, KLog.wrapKeyValue("isdeleteChecked", isdeleteChecked));
                // Clearing first saves the channels under the opeanEventList keys, so unchecking
                // later reloads them through recoverChannelsFromXml(false) and rebuilds through
                // main().
                if (isdeleteChecked) {
                    deleteBackground();
                    mPageview.setCurrentPage(0);
                    mFlowIndicator.setFocus(0);
                } else {
                    recoverChannelsFromXml(false);
                    main();
                }
                hideLaggyHint();
                break;
            }
            case VIEW_MENUVIEW_COLLECT: {
                ImageView favoriteIV = (ImageView) viewGroup.findViewById(R.id.alm_collect);
                Object tag = null;
                if (null != favoriteIV) {
                    tag = favoriteIV.getTag();
                }
                // The icon's tag is favored after a save, so a second press offers deletion. An
                // empty or missing tag offers saving.
                if (tag != null) {
                    if ("favored".equalsIgnoreCase((String) tag)) {
                        deleteFavor();
                    } else {
                        clickFavorite();
                    }
                } else {
                    clickFavorite();
                }
                break;
            }
            case VIEW_MENUVIEW_YUNTAI_DIRECTION: {
                boolean show = (Boolean) viewMessage.data;
                PlayView focusView = getFocusView();
                if (show) {
                    // setSetFocusMode is set to false for direction and true for focus, and then
                    // the same overlay is shown.
                    focusView.setSetFocusMode(false);
                    showCloudControlButton(focusView);
                } else {
                    hideCloudControlButton(focusView);
                }
                break;
            }
            case VIEW_MENUVIEW_YUNTAI_FOCUS: {
                boolean show = (Boolean) viewMessage.data;
                PlayView focusView = getFocusView();
                if (show) {
                    focusView.setSetFocusMode(true);
                    showCloudControlButton(focusView);
                } else {
                    hideCloudControlButton(focusView);
                }
                break;
            }
            case VIEW_MENUVIEW_YUNTAI_PRESETTING:
                setNumberDialog();
                break;
            case VIEW_PLAYCONTAINVIEW_ADDVIEW:
                KLog.i(true);
                // data is the tapped container's tag, for example root3.
                clickAddOneLiveBtn((String) viewMessage.data);
                break;
            case VIEW_MESSAGE_LIVEONE_TIMES:
                KLog.i(true);
                // Returns to page 0 and rebuilds the grid from ChannelGridManager.
                mPageview.setCurrentPage(0);
                mFlowIndicator.setFocus(0);
                main();
                break;
            case VIEW_DOUBLE_CLICK_PLAYING:
                onDoubleTap();
                break;
            case VIEW_CLICK_PLAYING:
                KLog.i(true, "VIEW_VIDEO_HINT_LAGGY  TAP-CLICK VIEW_CLICK_PLAYING");
                setPlayViewFocus(mFocusIndex);
                chk_Stream.setChecked(false);
                KLog.i(true, KLog.wrapKeyValue("mFocusIndex", mFocusIndex));
                break;
            case VIEW_POST_EVENT_SPEAKER: {
                getFocusView();
                boolean isOpenAudio = (Boolean) viewMessage.data;
                CheckBox act_PlayAudio = (CheckBox) mViewGroup.findViewById(R.id.act_PlayAudio);
                act_PlayAudio.setChecked(isOpenAudio);
                break;
            }
            case VIEW_POST_EVENT_ZOOM: {
                KLog.i(true, "VIEW_POST_EVENT_ZOOM");
                boolean isZoom = (Boolean) viewMessage.data;
                PlayView view3 = getFocusView();
                if (view3 != null) {
                    PlayContainView viewParents = view3.getmPlayContainView();
                    viewParents.setShuZiView(isZoom);
                }
                break;
            }
            // 码流自动切换完毕
            case VIEW_POST_EVENT_MALIU_CHANGE_AUTO: {
                // Updates the stream buttons only when the changed channel matches the focused one
                // by device id (ignoring case) and by channel name. Demo devices get the
                // main-stream rule again, and a non-playing channel shows 4.
                KLog.i(true, "VIEW_POST_EVENT_MALIU_CHANGE_AUTO");
                stopStreamChangedRecord();
                PlayView focusViewByStream = getFocusViewByStream();
                if (viewMessage.data != null && focusViewByStream != null) {
                    ChannelInfoBean channelInfoBean2 = (ChannelInfoBean) viewMessage.data;
                    ChannelInfoBean channelInfoBean3 = focusViewByStream.getmChannelInfoBean();
                    if (channelInfoBean3 != null) {
                        String channelBeanName = channelInfoBean2.getVideoChlDetailInfoBean().getSzChlName();
                        String focusBeanName = channelInfoBean3.getVideoChlDetailInfoBean().getSzChlName();
                        if (channelInfoBean2.getDeviceId().equalsIgnoreCase(channelInfoBean3.getDeviceId())
                                && channelBeanName.equals(focusBeanName)) {
                            String deviceId2 = channelInfoBean3.getDeviceId();
                            if (deviceId2.equalsIgnoreCase(HttpUrl.DEMO_IP)) {
                                disableDemoClear();
                            }
                            int initStreamType = 4;
                            if (channelInfoBean2.getRealPlayUlStreamHandle() != -1) {
                                initStreamType = channelInfoBean2.getRealPlayStream();
                            }
                            initMaliuValue(initStreamType);
                        }
                    }
                }
                break;
            }
            case VIEW_SAVE_WHEN_APP_KILLED:
                saveRealWhenAppKilled();
                break;
            case VIEW_DISABLE_SCROLL:
                // True enables swiping; false disables it.
                if ((Boolean) viewMessage.data) {
                    mPageview.enableScroll();
                } else {
                    mPageview.disableScroll();
                }
                break;
            case VIEW_PLAYCONTAINVIEW_SHOW_PLAYVIEW:
                hideAllPlayViewWhenNoNetWork(false);
                break;
            case VIEW_PLAYCONTAINVIEW_HIDE_PLAYVIEW:
                hideAllPlayViewWhenNoNetWork(true);
                break;
            case VIEW_FAVOURITES_STATUS:
                setFavoredBtn(false);
                setChannelInfoBeanfavorStatus(false);
                ChannelGridManager.favoriteName = null;
                break;
            case VIEW_VIDEO_HINT_LAGGY: {
                boolean isLaggy = (Boolean) viewMessage.data;
                KLog.d(false, LAGGY_TAG, "isLaggy " + isLaggy);
                if (isLaggy) {
                    // A laggy report counts up only when the last manual dismissal is more than 30
                    // minutes old. Focus on an empty window cancels the count.
                    if (System.currentTimeMillis() - deleteTime > LAGGY_TIME_DELETE_DELAY) {
                        continueLaggyTimes++;
                        KLog.d(false, LAGGY_TAG + "continueLaggyTimes++");
                    } else {
                        continueLaggyTimes = 0;
                        KLog.d(false, LAGGY_TAG + "in delete delay time");
                    }
                    if (isFocusOnEmptyWindow()) {
                        KLog.d(false, LAGGY_TAG + "focus on empty windows");
                        continueLaggyTimes = 0;
                    }
                    KLog.dKV(false, LAGGY_TAG + "continueLaggyTimes", continueLaggyTimes);
                    // At 20 consecutive reports, the hint shows a suggestion for the current
                    // stream. Stream 1 gets the balanced text and is placed for landscape; stream
                    // 2 gets the smooth text. Other stream types leave the hint as it is.
                    if (continueLaggyTimes >= LAGGY_TIME_COUNT) {
                        continueLaggyTimes = LAGGY_TIME_COUNT;
                        KLog.dKV(false, LAGGY_TAG + "laggy continueLaggyTimes", continueLaggyTimes);
                        if (getFocusViewByStream() != null
                                && getFocusViewByStream().getmChannelInfoBean().getRealPlayStream() == 1) {
                            videoLaggyHint.setText(R.string.video_laggy_hint_balanced);
                            videoLaggyHintRl.setVisibility(View.VISIBLE);
                            layoutHintWhileLand();
                            KLog.d(false, LAGGY_TAG + "laggy Main");
                        } else if (getFocusViewByStream() != null
                                && getFocusViewByStream().getmChannelInfoBean().getRealPlayStream() == 2) {
                            videoLaggyHint.setText(R.string.video_laggy_hint_smooth);
                            videoLaggyHintRl.setVisibility(View.VISIBLE);
                            KLog.d(false, LAGGY_TAG + "laggy Aux");
                        }
                    } else {
                        videoLaggyHintRl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A smooth report resets the count and hides the hint LAGGY_HIDE_TIME_DELAY
                    // later, so a shown hint stays for about 5 seconds.
                    KLog.d(false, LAGGY_TAG + "laggy resume");
                    continueLaggyTimes = 0;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KLog.d(false, LAGGY_TAG + "delay delete");
                            videoLaggyHintRl.setVisibility(View.INVISIBLE);
                        }
                    }, LAGGY_HIDE_TIME_DELAY);
                }
                // After a stream switch flagged with hasChangeStream, the hint is hidden once and
                // the flag is cleared.
                if (getFocusViewByStream() != null
                        && getFocusViewByStream().getmChannelInfoBean().getRealPlayStream()
                        != getFocusViewByStream().getmChannelInfoBean().getLastRealPlayStream()
                        && getFocusViewByStream().getmChannelInfoBean().isHasChangeStream()) {
                    hideLaggyHint();
                    getFocusViewByStream().getmChannelInfoBean().setHasChangeStream(false);
                    KLog.d(false, LAGGY_TAG + "switch stream");
                }
                break;
            }
            case VIEW_WINDOW_FOCUS_CHANGE: {
                KLog.d(true, LAGGY_TAG + "VIEW_WINDOW_FOCUS_CHANGE");
                PlayContainView playContainView = (PlayContainView) viewMessage.data;
                // Focus moving to an empty window closes the stream menu and resets the toolbar.
                // The hint is hidden in either case.
                if (playContainView != null && playContainView.getPlayView() != null
                        && !playContainView.getPlayView().isDelete()) {
                    KLog.d(true, LAGGY_TAG + "focus change to another view");
                } else {
                    chk_Stream.setChecked(false);
                    setToolByChannel(null);
                    KLog.d(true, LAGGY_TAG + "focus change to empty view");
                }
                hideLaggyHint();
                break;
            }
            case VIEW_WINDOW_DELETE:
                KLog.d(true, LAGGY_TAG + "delete");
                hideLaggyHint();
                break;
            case DEFAULT_GESTURE_LONG_CLICK:
                if (viewMessage.data != null) {
                    PlayContainView playContainView = (PlayContainView) viewMessage.data;
                    if (null != playContainView) {
                        mPageview.refreshView(playContainView);
                    }
                }
                break;
            case SWITCH_STREAM:
                // A stream switch on the focused window stops its recording and unchecks the
                // record button. Other windows are left alone.
                if (viewMessage.data instanceof PlayView) {
                    PlayView view = (PlayView) viewMessage.data;
                    if (getFocusView() == view) {
                        view.stopRecordVideo(false);
                        CheckBox al_Record = (CheckBox) mViewGroup.findViewById(R.id.al_Record);
                        al_Record.setChecked(false);
                    }
                }
                break;
            case STOP_RECORD_BEFORE_EXIT:
                pausePlayViews(-1);
                break;
            case EVENT_NVR_RTSP_EXCEPTION_CALL_BACK:
                if (viewMessage.data != null && mAdapter != null) {
                    int sessionId = (Integer) viewMessage.data;
                    // The RTSP session id is mapped back to a play handle. If it is found, the
                    // matching window restarts its stream on a new thread, off the main thread.
                    int handle = new PlayerWrapper().GetHandleWithSessionEx(sessionId);
                    KLog.e(true, "abc handler:" + handle);
                    if (handle != -1) {
                        final PlayView playView = mAdapter.findPlayViewByHandle(handle);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (playView != null && playView.getmChannelInfoBean() != null) {
                                    playView.stopOldAndStartNewStream(playView.getmChannelInfoBean());
                                }
                            }
                        }).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void setRealPlayStream(PlayView focusView, int streamType) {
        // Only a real change shows loading and hides the picture. The request is passed to the
        // view in every case.
        if (streamType != focusView.getmChannelInfoBean().getRealPlayStream()) {
            PlayContainView playContainView = focusView.getmPlayContainView();
            if (null != playContainView) {
                playContainView.showLoading();
                playContainView.setPlayViewVisibility(View.GONE);
            }
        }
        focusView.setRealPlayStream(streamType);
    }

    /**
     * <p>
     * 功能描述：判断当前焦点是否在空窗口上
     */
    private boolean isFocusOnEmptyWindow() {
        PlayView view = getFocusView();
        // Starts as true, so a missing focused view or a missing container both count as an empty
        // window.
        boolean isOnEmptyView = true;
        if (view != null) {

            PlayContainView playContainView = view.getmPlayContainView();
            if (null != playContainView) {
                if (playContainView.getPlayView() != null
                        && !playContainView.getPlayView().isDelete()) {
                    isOnEmptyView = false;
                } else {
                    isOnEmptyView = true;
                }
            }
        }
        return isOnEmptyView;
    }

    /**
     * 点击码流切换
     */
    void clickSwitch() {
        // Dismisses the hint without starting the 30-minute suppression that deleteLaggyHint
        // starts, then checks the stream-menu box.
        hideLaggyHint();
        showBottomTool();
        cbMaLiu.setChecked(true);
    }

    /**
     * <p>
     * 功能描述：横屏状态更新提示界面的位置
     */
    private void layoutHintWhileLand() {
        // Portrait leaves the hint layout alone. addRule with 0 removes a rule, so the hint sits
        // either above LinearLayout1 or at the parent bottom, never both.
        if (mScreenHeight < mScreenWidth) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLaggyHintRl
                    .getLayoutParams();
            // 底部的菜单显示时，调整提示框的位置
            if (mBottom.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ABOVE,
                        R.id.LinearLayout1);
            } else {
                layoutParams.addRule(RelativeLayout.ABOVE,
                        0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.TRUE);
            }
            videoLaggyHintRl.setLayoutParams(layoutParams);
        }
    }

    /**
     * <p>
     * 功能描述：隐藏提示框，并重置相关属性
     */
    private void hideLaggyHint() {
        KLog.i(true, LAGGY_TAG);
        continueLaggyTimes = 0;
        videoLaggyHintRl.setVisibility(View.INVISIBLE);
        // Saving INVISIBLE here stops init from bringing the hint back later.
        isShowLaggyHint = videoLaggyHintRl.getVisibility();
    }

    private void showLaggyHint() {
        KLog.i(true);
        continueLaggyTimes = 0;
        videoLaggyHintRl.setVisibility(View.INVISIBLE);
    }

    /**
     * <p>
     * 功能描述: 清除按钮，清除卡顿框
     * </p>
     */
    void deleteLaggyHint() {
        KLog.i(true, LAGGY_TAG + "laggy delete");
        continueLaggyTimes = 0;
        // Starts the LAGGY_TIME_DELETE_DELAY window during which laggy reports reset the counter
        // instead of raising it.
        deleteTime = System.currentTimeMillis();
        videoLaggyHintRl.setVisibility(View.INVISIBLE);
    }

    /**
     * 清除画面
     */
    void deleteBackground() {
        // Empties the grid: stops recordings, clears favourite state, stops every stream, saves
        // the list for undo, clears ChannelGridManager and rebuilds an empty grid with focus back
        // at 0.
        synchronized (lock) {
            KLog.i(true);
            // 清除状态
            stopALLRecord(false);
            setFavoredBtn(false);
            setChannelInfoBeanfavorStatus(false);
            ChannelGridManager.favoriteName = null;
            List<ChannelInfoBean> realChannels = ChannelGridManager.getInstance().getChannelList();
            List<HashMap<Integer, Integer>> pHandles = new ArrayList<HashMap<Integer, Integer>>();
            if (realChannels != null && realChannels.size() > 0) {
                for (int i = 0; i < realChannels.size(); i++) {
                    ChannelInfoBean channelInfoBean = realChannels.get(i);
                    if (channelInfoBean.getRealPlayUlStreamHandle() != -1) {
                        MemoryManager.getInstance().reduceMemory(channelInfoBean);
                    }
                    // 记录播放句柄
                    HashMap<Integer, Integer> pHandle2 = new HashMap<Integer, Integer>();
                    // Every channel goes into the list, including ones whose handle is already -1.
                    pHandle2.put(channelInfoBean.getByDVRType(), channelInfoBean.getRealPlayUlStreamHandle());
                    pHandles.add(pHandle2);
                    // 初始化为初值
                    channelInfoBean.realPlayUlStreamHandle = -1;
                    DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                    if (deviceInfoBean != null) {
                        // The stream choice goes back to the device's default stream.
                        channelInfoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                    }
                }
                stopPlayViewsEx(pHandles);
            }
            // Written after the handles are set to -1, so the restored copy starts in the stopped
            // state.
            saveRealChannelsToXml(false);
            ChannelGridManager.getInstance().clearChannels();
            refresh();
            mFocusIndex = 0;
            mFocusIdInGrid = 0;
        }
    }

    void saveRealWhenAppKilled() {
        // Saves under the kill keys while holding the same lock as clearing and restoring.
        synchronized (lock) {
            saveRealChannelsToXml(true);
        }
    }

    /**
     * 刷新界面
     */
    void refresh() {
        // Rebuilds through main() and then closes any progress dialog.
        main();
        DialogUtil.dismissProgressDialog();
    }

    /**
     * <p>
     * 功能描述：增加一路播放
     *
     * @param tag 点击的播放窗口的tag，形如 root0
     */
    private void clickAddOneLiveBtn(String tag) {
        KLog.i(true, KLog.wrapKeyValue("viewTag", tag));
        stopALLRecord(false);
        // Tag root3 gives grid index 3. A tag that is not root followed by digits makes parseInt
        // throw NumberFormatException.
        int mIndex = Integer.parseInt(tag.replace("root", ""));
        Intent mIntent = new Intent();
        mIntent.putExtra("gridIndex", mIndex);
        mIntent.putExtra("isInLive", true);
        mIntent.putExtra("fromWhichActivity", "PLAYLIVE");
        openAct(mIntent, CameraLiveOneListAct.class, true);
    }

    /**
     * 从收藏夹删除
     */
    private void deleteFavor() {
        List<ChannelInfoBean> channels = ChannelGridManager.getInstance().getChannelList();
        ImageView favoriteIV = (ImageView) viewGroup.findViewById(R.id.alm_collect);
        // Asks first. On confirm (which 1), the button and the channels lose favourite state and,
        // if mSaveResult is above 0, that favourites row is deleted.
        DialogUtil.showAskDialog(mActivity, R.string.favorites_delete,
                R.string.confirm_delete, R.string.sure,
                R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int which) {
                        switch (which) {
                            case 1:
                                setFavoredBtn(false);
                                setChannelInfoBeanfavorStatus(false);
                                ChannelGridManager.favoriteName = null;
                                if (mSaveResult > 0) {
                                    long deleteFavorites = LocalDataModel
                                            .getInstance(getActivity()).deleteFavorites(
                                                    mSaveResult);
                                    KLog.i(true, KLog.wrapKeyValue("deleteFavorites",
                                            deleteFavorites));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, true);
    }

    /**
     * 从保存的文件中恢复保存的设备
     */
    private void recoverChannelsFromXml(boolean isServerKilled) {
        // isServerKilled picks the key set. The kill keys written by saveRealChannelsToXml(true)
        // restore the list, grid size, focus, favourite flag and name; the opeanEventList keys
        // restore the list and size, with focus at 0. Malformed JSON is caught before
        // clearChannels, which leaves the grid untouched.
        synchronized (lock) {
            try {
                String read = null;
                boolean isFavored = false;
                String realPlayFavorName = null;
                if (isServerKilled) {
                    // 取得保存的所有的channels
                    read = SharedXmlUtil.getInstance(getActivity()).read("saveGridsWhenAppKilled", null);
                    mGridSize = SharedXmlUtil.getInstance(getActivity()).read("saveGridSizeWhenAppKilled", 2);
                    mFocusIdInGrid = SharedXmlUtil.getInstance(getActivity()).read("mFocusIndex", 0);
                    isFavored = SharedXmlUtil.getInstance(getActivity()).read("isFavored", false);
                    realPlayFavorName = SharedXmlUtil.getInstance(getActivity()).read("realPlayFavorName", null);
                    // Slot on the page: id 6 in a 2×2 grid gives 6 mod 4 = 2.
                    mFocusIndex = mFocusIdInGrid % (mGridSize * mGridSize);
                } else {
                    read = SharedXmlUtil.getInstance(getActivity()).read("opeanEventList", null);
                    mGridSize = SharedXmlUtil.getInstance(getActivity()).read("gridsize", 2);
                    mFocusIndex = 0;
                    mFocusIdInGrid = 0;
                }
                KLog.i(true, KLog.wrapKeyValue("read", read));
                if (null != read) {
                    List<ChannelInfoBean> channels = new Gson().fromJson(read,
                            new TypeToken<List<ChannelInfoBean>>() {
                            }.getType());
                    // 判断是否存在非演示设备
                    if (ChannelManager.getInstance().containsNonDemoDevice(channels)) {
                        KLog.i(true);
                        DeviceManager.getInstance().loginLastDevice();
                    }
                    ChannelGridManager.getInstance().clearChannels();
                    ChannelGridManager.favoriteName = realPlayFavorName;
                    int processorCount = channels.size();
                    // Raises the static deviceInfoPn to at least the restored channel count.
                    if (UserInfoCollectionPresenter.deviceInfoPn < processorCount) {
                        UserInfoCollectionPresenter.deviceInfoPn = processorCount;
                    }
                    for (int i = 0; i < processorCount; i++) {
                        ChannelInfoBean remoteChannelInfoBean = channels.get(i);
                        remoteChannelInfoBean
                                .setRealPlayUlStreamHandle(-1);
                        remoteChannelInfoBean.setGridsize(mGridSize);
                        String deviceId = remoteChannelInfoBean.deviceId;
                        int channelIndex = remoteChannelInfoBean.getChannel();
                        KLog.i(true, KLog.wrapKeyValue("deviceId", deviceId));
                        KLog.i(true, KLog.wrapKeyValue("channel", channelIndex));
                        // A channel already known to ChannelManager is reused with the saved grid
                        // id, so the grid holds that instance; otherwise the parsed copy is added.
                        // Both start with handle -1.
                        ChannelInfoBean existChannel = ChannelManager.getInstance().getChannelByDeviceAndIndex(
                                deviceId, channelIndex);
                        if (existChannel != null) {
                            existChannel.idInGrid = remoteChannelInfoBean.idInGrid;
                            existChannel.setRealPlayUlStreamHandle(-1);
                            existChannel.setFavorate(isFavored);
                            existChannel.setGridsize(mGridSize);
                            ChannelGridManager.getInstance().addChannel(existChannel);
                        } else {
                            ChannelGridManager.getInstance().addChannel(remoteChannelInfoBean);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * 功能描述: 将当前正在播放的视频通道保存下来, 当前的模式
     * </p>
     */
    private void saveRealChannelsToXml(boolean isServerKill) {
        // Serialises the grid channels with Gson (null for an empty list) together with the
        // adapter's grid size. They go under the kill keys with focus and favourite data, or under
        // opeanEventList and gridsize. Any exception is printed and ends the save.
        try {
            List<ChannelInfoBean> channels = ChannelGridManager.getInstance().getChannelList();
            String mListAsString = null;
            if (channels != null && channels.size() > 0) {
                mListAsString = new Gson().toJson(channels);
            }
            // 保存当前的模式
            mGridSize = mAdapter.getGridSize();
            // A saved favourite grid size other than -1 means the current grid is a favourite.
            int savedFavored = ChannelGridManager.getInstance().getGridSize(getActivity());
            boolean isFavored = false;
            if (savedFavored != -1) {
                isFavored = true;
            }
            // 保存切入后台的时候选中的播放窗口
            if (isServerKill) {
                SharedXmlUtil.getInstance(getActivity()).write("saveGridsWhenAppKilled", mListAsString);
                SharedXmlUtil.getInstance(getActivity()).write("saveGridSizeWhenAppKilled", mGridSize);
                SharedXmlUtil.getInstance(getActivity()).write("mFocusIndex", mFocusIndex);
                SharedXmlUtil.getInstance(getActivity()).write("isFavored", isFavored);
                SharedXmlUtil.getInstance(getActivity()).write("realPlayFavorName", ChannelGridManager.favoriteName);
            } else {
                SharedXmlUtil.getInstance(getActivity()).write("opeanEventList", mListAsString);
                SharedXmlUtil.getInstance(getActivity()).write("gridsize", mGridSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置云台预置位的Dialog
     */
    public void setNumberDialog() {
        // Three 0–9 pickers form a three-digit preset number, read as decimal, so 0, 4, 2 gives
        // 42. Values above 255 become 255, so 3, 0, 0 also sends 255. Taps outside the dialog are
        // ignored.
        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
        RelativeLayout actNumberPickesView = (RelativeLayout) mLayoutInflater
                .inflate(R.layout.act_numberpickes, null);
        final NumberPicker mPicker1 = (NumberPicker) actNumberPickesView
                .findViewById(R.id.numberPicker1);
        final NumberPicker mPicker2 = (NumberPicker) actNumberPickesView
                .findViewById(R.id.numberPicker2);
        final NumberPicker mPicker3 = (NumberPicker) actNumberPickesView
                .findViewById(R.id.numberPicker3);
        mPicker1.setMaxValue(9);
        mPicker1.setMinValue(0);
        mPicker2.setMaxValue(9);
        mPicker2.setMinValue(0);
        mPicker3.setMaxValue(9);
        mPicker3.setMinValue(0);
        AlertDialog accountSettingDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_preset_title).setView(actNumberPickesView)
                .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int dwPresetIndex = 255;
                        int temDwPresetIndex = Integer.parseInt("" + mPicker1.getValue()
                                + mPicker2.getValue() + mPicker3.getValue());
                        if (temDwPresetIndex <= 255) {
                            dwPresetIndex = temDwPresetIndex;
                        }
                        KLog.i(true, KLog.wrapKeyValue("dwPresetIndex", dwPresetIndex));
                        PlayView focusView = getFocusView();
                        if (null == focusView) {
                            ToastUtil.longShow(getActivity(), R.string.no_channel);
                        } else {
                            focusView.setYuzhiWei(dwPresetIndex);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
        accountSettingDialog.show();
        // 设置对话框点击外部不消失
        accountSettingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * "我的收藏"
     */
    private void clickFavorite() {
        // With channels in the grid, asks for a name. A name this user has already saved is
        // rejected (returns false). Otherwise the channels are stored with the grid size, and a
        // positive row id updates the button, channel flags, favoriteName and saved grid size.
        final List<ChannelInfoBean> channels = ChannelGridManager.getInstance().getChannelList();
        if (channels.size() == 0) {
            ToastUtil.shortShow(getActivity(), R.string.no_channel_favorites_save_failed);
        } else {
            FavoritesPresenter.OnClickAddDialogListener listener = new FavoritesPresenter.OnClickAddDialogListener() {
                @Override
                public boolean onClick(int which, String name) {
                    switch (which) {
                        case R.id.modifyDetermine:
                            String userId = LocalDataModel.getInstance(getActivity()).getUserId();
                            boolean isFavoriteExist = FavoritesPresenter.isFavoriteExist(
                                    LocalDataModel.getInstance(getActivity()).mFavoritesChannelDao
                                            .imQueryList("uid=?", new String[]{userId}), name);
                            if (isFavoriteExist) {
                                ToastUtil.longShow(getActivity(), R.string.favorite_exist);
                                return false;
                            }
                            int gridSize = mAdapter.getGridSize();
                            int size = channels.size();
                            KLog.i(true, KLog.wrapKeyValue("size", size));
                            if (size == 0) {
                                ToastUtil.shortShow(getActivity(),
                                        R.string.no_channel_favorites_save_failed);
                                return true;
                            }
                            mSaveResult = FavoritesPresenter.saveFavorites(getActivity(),
                                    channels, name, gridSize);
                            KLog.i(true, KLog.wrapKeyValue("mSaveResult", mSaveResult));
                            if (mSaveResult > 0) {
                                ToastUtil.shortShow(getActivity(), R.string.favorites_save_success);
                                setFavoredBtn(true);
                                setChannelInfoBeanfavorStatus(true);
                                ChannelGridManager.favoriteName = name;
                                ChannelGridManager.getInstance().setGridSize(gridSize);
                            } else {
                                ToastUtil.shortShow(getActivity(), R.string.favorites_save_failed);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            };
            FavoritesPresenter.showAddDialog(mActivity, listener);
        }
    }

    /**
     * 设置收藏夹按钮状态
     */
    private void setFavoredBtn(boolean isFavored) {
        KLog.d(true);
        // Keeps three things in step: the icon, the isFavored preference, and the tag (favored or
        // empty) that VIEW_MENUVIEW_COLLECT checks. With no icon in viewGroup nothing changes,
        // including the preference.
        ImageView favoriteIV = (ImageView) viewGroup.findViewById(R.id.alm_collect);
        if (favoriteIV != null) {
            if (isFavored) {
                favoriteIV.setImageResource(R.drawable.favorites_one_2);
                SharedXmlUtil.getInstance(mActivity).write(
                        "isFavored", true);
                favoriteIV.setTag("favored");
            } else {
                favoriteIV.setImageResource(R.drawable.favorites_one_1);
                SharedXmlUtil.getInstance(mActivity).write(
                        "isFavored", false);
                favoriteIV.setTag("");
            }
        }
    }

    /**
     * <p>
     * Function: 设置聚焦PlayView
     */
    private void setPlayViewFocus(int mFocusIndex) {
        KLog.i(true, "Start");
        // The parameter hides the field of the same name. Focuses the view in that slot and syncs
        // the toolbar; an empty or deleted slot also unchecks the stream menu.
        if (null != mAdapter) {
            PlayContainView playViewAt = mAdapter.getPlayViewAt(mFocusIndex);
            if (null != playViewAt) {
                PlayView playView = playViewAt.getPlayView();
                if (null != playView) {
                    playView.requestFocus();
                    setToolByChannel(playView.getmChannelInfoBean());
                    if (playView.isDelete()) {
                        chk_Stream.setChecked(false);
                    }
                } else {
                    chk_Stream.setChecked(false);
                }
                KLog.i(true, "End");
            }
        }

    }

    /**
     * 点击16宫格
     */
    private void switchToSixTeenGrids() {
        KLog.i(true, "Start");
        // Side 4 means 16 cells. The focus slot is computed now as id mod 16, so id 21 gives 5,
        // and the switch runs DELAY_TO_PRESSTIME later, replacing a pending one. This mode also
        // stops recordings before waiting.
        if (mAdapter.getGridSize() != 4) {
            mFocusIndex = mFocusIdInGrid % 16;
            stopALLRecord(false);
            if (null != switchToSixTeenGridsRunnable) {
                _Handler.removeCallbacks(switchToSixTeenGridsRunnable);
            }
            switchToSixTeenGridsRunnable = new Runnable() {
                @Override
                public void run() {
                    currentScreenProportion = SIXTEENGRID_RATE;
                    switchToGridsByMode(4, false);
                }
            };
            _Handler.postDelayed(switchToSixTeenGridsRunnable, DELAY_TO_PRESSTIME);
        }
    }

    /**
     * 点击九宫格
     */
    private void switchToNineGrids() {
        KLog.i(true, "End");
        // Side 3: slot = id mod 9, so id 10 gives slot 1. The switch is delayed and replaceable
        // like the other modes.
        if (mAdapter.getGridSize() != 3) {
            mFocusIndex = mFocusIdInGrid % 9;
            if (null != switchToNineGridsRunnable) {
                _Handler.removeCallbacks(switchToNineGridsRunnable);
            }
            switchToNineGridsRunnable = new Runnable() {
                @Override
                public void run() {
                    currentScreenProportion = NINEGRID_RATE;
                    switchToGridsByMode(3, false);
                }
            };
            _Handler.postDelayed(switchToNineGridsRunnable, DELAY_TO_PRESSTIME);
        }
    }

    /**
     * 点击四宫格
     */
    private void switchToFourGrids() {
        KLog.i(true, "Start");
        // Side 2: slot = id mod 4, so id 6 gives slot 2.
        if (mAdapter.getGridSize() != 2) {
            mFocusIndex = mFocusIdInGrid % 4;
            if (null != switchToFourGridsRunnable) {
                _Handler.removeCallbacks(switchToFourGridsRunnable);
            }
            switchToFourGridsRunnable = new Runnable() {
                @Override
                public void run() {
                    currentScreenProportion = FOURGRID_RATE;
                    switchToGridsByMode(2, false);
                }
            };
            _Handler.postDelayed(switchToFourGridsRunnable, DELAY_TO_PRESSTIME);
        }
    }

    /**
     * 点击单格模式
     */
    private void switchToOneGrids(final boolean isComFromCloudControl) {
        KLog.i(true, "Start");
        // Guarded by mPreMode rather than the current grid size, and both callers set mPreMode
        // first. The posted switch receives the negated flag: true from a double tap becomes
        // false, and false from pan-tilt becomes true, which enables PTZ after the switch.
        if (mPreMode != 1) {
            mFocusIndex = 0;
            if (null != switchToOneGridsRunnable) {
                _Handler.removeCallbacks(switchToOneGridsRunnable);
            }
            switchToOneGridsRunnable = new Runnable() {
                @Override
                public void run() {
                    currentScreenProportion = ONEGRID_RATE;
                    switchToGridsByMode(1, !isComFromCloudControl);
                }
            };
            _Handler.postDelayed(switchToOneGridsRunnable, DELAY_TO_PRESSTIME);
        }
    }

    /**
     * 切换窗格
     *
     * @param isComFromCloudControl 是否来自云台控制切换模式
     */
    private void switchToGridsByMode(int mode, boolean isComFromCloudControl) {
        KLog.i(true, KLog.wrapKeyValue("isComFromCloudControl", isComFromCloudControl));
        // The same mode does nothing. Otherwise it jumps to the page that will hold the focus,
        // drops favourite state, records the new size on each channel, stops streams that land on
        // other pages, and rebuilds.
        int screenMode = mAdapter.getGridSize();
        if (screenMode == mode) {
            KLog.i(true, KLog.wrapKeyValue("screenMode", screenMode));
        } else {
            int newPage = ItemPage.pageCount(mFocusIdInGrid, mode * mode);
            if (newPage != -1) {
                mPageview.setCurrentPage(newPage);
            }
            setFavoredBtn(false);
            setChannelInfoBeanfavorStatusAndMode(false, mode);
            ChannelGridManager.favoriteName = null;
            // 关闭播放
            pausePlayViews(mode * mode);
            initPageView(mode, mode, isComFromCloudControl);
        }
    }

    /**
     * 设置当前通道的收藏状态
     *
     * @param isSave
     */
    private void setChannelInfoBeanfavorStatus(Boolean isSave) {
        // Applies the flag to every channel currently in the grid; a null list is skipped.
        List<ChannelInfoBean> list = ChannelGridManager.getInstance().getChannelList();
        if (list != null) {
            for (ChannelInfoBean channelInfoBean : list) {
                channelInfoBean.setFavorate(isSave);
            }
        }
    }

    private void setChannelInfoBeanfavorStatusAndMode(Boolean isSave, int gridMode) {
        // Like setChannelInfoBeanfavorStatus, but also stores the new grid side on each channel.
        List<ChannelInfoBean> list = ChannelGridManager.getInstance().getChannelList();
        if (list != null) {
            for (ChannelInfoBean channelInfoBean : list) {
                channelInfoBean.setFavorate(isSave);
                channelInfoBean.setGridsize(gridMode);
            }
        }
    }

    @Override
    public void onEventMainThread(APIMessage pEvent) {
    }

    /**
     * 主菜单点击事件
     */
    void ClickMainMenu() {
        // Toggles the side menu and requests portrait when not already in portrait.
        post(new ViewMessage(APIEVENT_MENU_TOGGlE, null));
        Configuration config = getActivity().getResources().getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            ScreenOrientationUtil.getInstance(getActivity()).setRequestedVertical();
        }
    }

    /**
     * 点击设备
     */
    void clickDevices() {
        // Recording stops before leaving for the device list.
        stopALLRecord(false);
        Intent mIntent = new Intent();
        mIntent.putExtra("fromWhichActivity", "PLAYLIVE");
        openAct(mIntent, CameraLiveListAct.class, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            KLog.i(true, KLog.wrapKeyValue("mGridSize", mGridSize));
            // Takes the live grid size from the adapter, so the value reflects the last switch.
            mGridSize = mAdapter.getGridSize();
            outState.putInt(GRIDSIZE, mGridSize);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is judged by comparing screenWidthDp with screenHeightDp. Landscape hides
        // the header and, unless the stream or pan-tilt menu is open, the secondary menu; it goes
        // full screen and makes the scroll menu 80% opaque. Portrait shows everything again.
        if (newConfig.screenWidthDp > newConfig.screenHeightDp) {
            isNeedToolBarWhenLandscanpe = false;
            mRelative1.setVisibility(View.GONE);
            // 横屏时，码流切换或云台模式下保留布局的显示
            if (!cbMaLiu.isChecked() && !_YunTaiCheckBox.isChecked()) {
                viewGroup.setVisibility(View.GONE);
            }
            AbScreenUtil.setFullScreen(getActivity());
            post(new ViewMessage(VIEW_SET_PORTRAIT, null));
            post(new ViewMessage(CLOSE_MENU_WHEN_LAND, null));
            HorizontalScrollView.setAlpha(0.8F);
        } else {
            isNeedToolBarWhenLandscanpe = true;
            mRelative1.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.VISIBLE);
            AbScreenUtil.clearFullScreen(getActivity());
            HorizontalScrollView.setAlpha(1);
        }
        setMarginLeft();
        showBottomTool();
        // Recomputed after setMarginLeft has refreshed the screen size. Landscape height is the
        // same share of the height, and portrait cells are square. Example: 2400×1080 in landscape
        // at 2×2 gives 1200×540 cells.
        int cellWidth = Math.round(mScreenWidth * VIDEO_WIDTH_RATE);
        int cellHeight = newConfig.screenWidthDp > newConfig.screenHeightDp ? Math
                .round(mScreenHeight * VIDEO_WIDTH_RATE) : cellWidth;
        mAdapter.setCellWidth(cellWidth);
        mAdapter.setCellHeight(cellHeight);
        // Views are paused while they are resized and then resumed by replayViews.
        changeViews(cellWidth);
        replayViews();
    }

    /**
     * changeView
     *
     * @param width 播放窗口的宽度
     */
    void changeViews(int width) {
        // Only widths change here. The page view follows the screen width and fills the height,
        // and each container and PlayView gets the new cell width.
        ViewGroup.LayoutParams layoutParams = mPageview.getLayoutParams();
        // 以屏幕的宽度为依据
        layoutParams.width = mScreenWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mPageview.setLayoutParams(layoutParams);
        List<PlayContainView> playViews = mAdapter.getPlayViews();
        for (int i = 0; i < playViews.size(); i++) {
            PlayContainView playContainView = playViews.get(i);
            ViewGroup.LayoutParams viewPlayContainerLps = playContainView.getLayoutParams();
            viewPlayContainerLps.width = width;
            playContainView.setLayoutParams(viewPlayContainerLps);
            PlayView playView = playContainView.getPlayView();
            if (null != playView) {
                playView.onPause();
                ViewGroup.LayoutParams viewPlayLps = playView.getLayoutParams();
                viewPlayLps.width = width;
                playView.setLayoutParams(viewPlayLps);
            }
        }
    }

    /**
     * 重启播放
     */
    void replayViews() {
        List<PlayContainView> playViews = mAdapter.getPlayViews();
        for (int i = 0; i < playViews.size(); i++) {
            final PlayContainView playContainView = playViews.get(i);
            PlayView playView = playContainView.getPlayView();
            if (null != playView) {
                playView.onResume();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // A saved non-zero page is shown again if the page view exists. Page 0 is the
                // default and needs no call.
                int page = savedInstanceState.getInt(CURRENT_PAGE_KEY);
                if (page != 0 && mPageview != null) {
                    mPageview.setCurrentPage(page);
                }
            }
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void iniTheme() {
    }

    /**
     * 双击全屏
     */
    private void onDoubleTap() {
        KLog.i(true, "Start");
        // With PTZ on, a double tap only turns it off. A zoomed window has its zoom reset.
        // Otherwise it toggles between one cell and the previous grid: in one cell with a
        // different mPreMode it switches back, and in a grid it saves the side and enlarges the
        // tapped window.
        if (null != mAdapter && null != mPageview) {
            PlayView focusView = getFocusView();
            if (_YunTaiCheckBox.isChecked()) {
                _YunTaiCheckBox.setChecked(false);
            } else {
                KLog.i(true, KLog.wrapKeyValue("focusView", focusView));
                if (null != focusView) {
                    // 恢复为1倍数
                    if (focusView.getScale() != 1.0F) {
                        focusView.resetScale();
                    } else {
                        // 当前聚焦窗口
                        mFocusIndex = focusView.getId();
                        mFocusIdInGrid = focusView.getmChannelInfoBean().idInGrid;
                        KLog.i(true, KLog.wrapKeyValue("mFocusIndex", mFocusIndex));
                        if (mAdapter.getGridSize() == 1) {
                            if (mPreMode != 1) {
                                selectmode(mPreMode);
                                initScreenMode(mPreMode);
                            }
                        } else {
                            // 记录之前的模式
                            mPreMode = mAdapter.getGridSize();
                            initScreenGridToNone();
                            // 切换到一格模式
                            switchToOneGrids(true);
                        }
                    }
                } else {
                    KLog.i(true, KLog.wrapKeyValue("mFocusIndex", mFocusIndex));
                    if (mAdapter.getGridSize() == 1) {
                        if (mPreMode != 1) {
                            // With no focused view, one-cell mode stops all views before switching
                            // back.
                            stopPlayViews();
                            selectmode(mPreMode);
                        }
                    } else {
                        // 记录之前的模式
                        mPreMode = mAdapter.getGridSize();
                        initScreenGridToNone();
                        // 切换到一格模式
                        switchToOneGrids(true);
                    }

                }
            }
        }
    }

    public boolean isConfigChanged() {
        // Returns true only when the current configuration is landscape.
        boolean isLand = false;
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            KLog.i(true, KLog.wrapKeyValue("configuration", configuration));
            isLand = true;
        }
        return isLand;
    }

    /**
     * <p>
     * 功能描述：切换到指定格栅
     *
     * @param mode 当前模式
     */
    private void selectmode(int mode) {
        // Sides 2, 3 and 4 map to the four, nine and sixteen switches. Any other value does
        // nothing.
        switch (mode) {
            case 2:
                switchToFourGrids();
                break;
            case 3:
                switchToNineGrids();
                break;
            case 4:
                switchToSixTeenGrids();
                break;
            default:
                break;
        }
    }

    /**
     * 设置loading view 错误状态
     */
    void setLoadingText(View view, String errorString) {
        // Play view id N maps to the container tagged rootN, which is found from the root view.
        int playId = view.getId();
        KLog.i(true, KLog.wrapKeyValue("playId", playId));
        KLog.i(true, KLog.wrapKeyValue("error", errorString));
        PlayContainView findViewWithTag = (PlayContainView) view.getRootView()
                .findViewWithTag("root" + playId);
        if (findViewWithTag != null) {
            findViewWithTag.showError(errorString);
        }
    }

    private void loginFail(ViewMessage viewMessage) {
        if (null != viewMessage.data) {
            DeviceInfoBean deviceInfoBean = (DeviceInfoBean) viewMessage.data;
            if (null != deviceInfoBean) {
                KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
                int lastError = deviceInfoBean.getLastError();
                // Error 0 is ignored. Windows are looked up by ids 0 to pages × side² − 1, and
                // each one on the failed device shows the error text mapped from the code.
                if (null != mPageview && lastError != 0) {
                    int pageSize = mAdapter.getGridSize();
                    int pageCnt = mAdapter.getPageCount();
                    int sumPageSize = pageCnt * pageSize * pageSize;
                    KLog.i(true, KLog.wrapKeyValue("sumPageSize", sumPageSize));
                    for (int i = 0; i < sumPageSize; i++) {
                        PlayView findViewById = (PlayView) mPageview.findViewById(i);
                        if (null != findViewById
                                && findViewById.getmChannelInfoBean().getDeviceInfoBean() != null) {
                            String deviceId1 = findViewById.getmChannelInfoBean().getDeviceInfoBean().getDeviceId();
                            String deviceId2 = deviceInfoBean.getDeviceId();
                            KLog.i(true, KLog.wrapKeyValue("loginFailDeviceId", deviceId2));
                            KLog.i(true, KLog.wrapKeyValue("viewDeviceId", deviceId1));
                            if (deviceId1.equalsIgnoreCase(deviceId2)) {
                                KLog.i(true);
                                String stringByErrorCode = ErrorCodeUtils.getStringByErrorCode(getActivity(), lastError, true);
                                setLoadingText(findViewById, stringByErrorCode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>
     * 功能描述： 使得窗格图标可见
     */
    void initScreenMode(int mode) {
        KLog.i(true, KLog.wrapKeyValue("mode", mode));
        // Checks the icon for side 2, 3 or 4. Side 1 clears all three icons.
        switch (mode) {
            case 1:
                initScreenGridToNone();
                break;
            case 2:
                CheckBoxChangeUtil.setCheckBoxs(mViewGroup, true, R.id.alm_fourscreen);
                break;
            case 3:
                CheckBoxChangeUtil.setCheckBoxs(mViewGroup, true, R.id.alm_ninescreen);
                break;
            case 4:
                CheckBoxChangeUtil.setCheckBoxs(mViewGroup, true, R.id.alm_sixteenscreen);
                break;
            default:
                break;
        }
    }

    /**
     * 初始码流切换的enable状态
     */
    void initMaliuValue(int streamType) {
        KLog.iKV(true, "value", streamType);
        //获得主码流的button的选择框
        CheckBox maliubutton1 = CheckBoxChangeUtil.findCheckBox(viewGroup, R.id.maliu_zhu);
        //获得辅码流的button的选择框
        CheckBox maliubutton2 = CheckBoxChangeUtil.findCheckBox(viewGroup, R.id.maliu_pu);
        //获得第三码流的button的选择框
        CheckBox maliubutton3 = CheckBoxChangeUtil.findCheckBox(viewGroup, R.id.maliu_three);
        // 1 is main, 2 smooth, 3 custom and 4 none. Boxes are set with their listeners disabled,
        // so no stream switch fires, and then the demo rule greys main again.
        switch (streamType) {
            case 1://主码流
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton1, true);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton2, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton3, false);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton2);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton3);
                break;
            case 2://流畅模式
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton1, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton2, true);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton3, false);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton1);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton3);
                break;
            case 3://自定义码流
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton1, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton2, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton3, true);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton1);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton2);
                break;
            case 4://全部不选中
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton1, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton2, false);
                CheckBoxChangeUtil.setCheckBoxStateWhileDisableLisener(maliubutton3, false);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton1);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton2);
                CheckBoxChangeUtil.setCheckBoxEnable(maliubutton3);
                break;
            default:
                break;
        }
        disableDemoClear();
    }

    /**
     * 没有窗格模式下可调用
     */
    void initScreenGridToNone() {
        CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.alm_sixteenscreen);
        CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.alm_fourscreen);
        CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.alm_ninescreen);
    }

    private void setToolByChannel(ChannelInfoBean channel) {
        KLog.i(true, KLog.wrapKeyValue("channelInfoBean", channel));
        if (null != mViewGroup) {
            if (null != channel) {
                int idInGrid = channel.getIdInGrid();
                KLog.i(true, KLog.wrapKeyValue("mFocusIdInGrid", mFocusIdInGrid));
                // Audio, record and zoom boxes follow the channel only when it holds the focused
                // grid id. Any other channel changes nothing.
                if (mFocusIdInGrid == idInGrid) {
                    // 播放语音
                    CheckBox mPlayAudioView = (CheckBox) mViewGroup.findViewById(R.id.act_PlayAudio);
                    mPlayAudioView.setChecked(channel.isSpeaking);
                    // 录像状态
                    CheckBox mRecoud = (CheckBox) mViewGroup.findViewById(R.id.al_Record);
                    mRecoud.setChecked(channel.isRecoding);
                    // 是否放大
                    CheckBox mZoom = (CheckBox) mViewGroup.findViewById(R.id.act_Shuzi);
                    mZoom.setChecked(channel.isUseZoom);
                    boolean isMaliuOpen = channel.isMaliuOpen;
                }
            } else {
                // 都置灰
                CheckBoxChangeUtil.setCheckBoxsStatus(mViewGroup, true,
                        R.id.al_Record, R.id.act_yuntai,
                        R.id.act_Shuzi, R.id.act_maliu,
                        R.id.act_PlayAudio);
            }
        }
        showBottomTool();
    }

    void isLoudSpeak() {
        isLoudSpeakRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    AudioManager audioManager = (AudioManager) getActivity()
                            .getSystemService(Context.AUDIO_SERVICE);

                    boolean mIsHeadSetState = false;
                    if (audioManager.isWiredHeadsetOn()
                            || audioManager.isBluetoothA2dpOn()) {
                        mIsHeadSetState = true;
                    } else {
                        mIsHeadSetState = false;
                    }

                    boolean mHandleFreeState = audioManager.isSpeakerphoneOn();

                    // voiceState is 1 (speaker closed) only when a wired or Bluetooth A2DP headset
                    // is on and the speakerphone is off. Speakerphone on forces 0, which opens the
                    // speaker.
                    int voiceState = mIsHeadSetState ? 1 : 0;
                    if (mHandleFreeState) {
                        voiceState = 0;
                    }

                    switch (voiceState) {
                        case 0:// 非无线和有线耳机模式
                            LoudspeakerUtil.getInstance(getActivity()).OpenSpeaker();
                            break;
                        case 1:// 有无线和有线耳机模式，关闭话筒模式
                            LoudspeakerUtil.getInstance(getActivity()).CloseSpeaker();
                            break;
                        default:// 默认关闭话筒模式
                            LoudspeakerUtil.getInstance(getActivity()).CloseSpeaker();
                            break;
                    }
                }
            }
        };

    }

    /**
     * 底部栏显示
     */
    void showBottomTool() {
        // Landscape only. Shows the bottom bar, re-anchors the lag hint, and schedules a hide
        // HIDE_TOOLBAR_TIME_DELAY later; each call replaces the previous timer, so the 3 s
        // countdown restarts.
        if (mScreenWidth > mScreenHeight && mBottom != null) {
            if (mBottom.getVisibility() != View.VISIBLE) {
                mBottom.setVisibility(View.VISIBLE);
                layoutHintWhileLand();
            }
            if (showBottomToolRunnable != null) {
                mHandler.removeCallbacks(showBottomToolRunnable);
            }
            showBottomToolRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mScreenWidth > mScreenHeight && mBottom != null) {
                        mBottom.setVisibility(View.GONE);
                        layoutHintWhileLand();
                    }
                }
            };
            mHandler.postDelayed(showBottomToolRunnable, HIDE_TOOLBAR_TIME_DELAY);
        }
    }

	/* 码流诊断 */

    /**
     * 检查码流信息
     */
    void updateStreamDiagnosis() {
        // 找到focusPlayView
        PlayView focusViewByStream = getFocusViewByStream();
        // Called every second. Turns diagnosis off on the previous focus when focus moves, and on
        // for the current focus. It uses getFocusViewByStream so the poll does not re-show the
        // landscape toolbar.
        if (null == mLastFocusView) {
            mLastFocusView = focusViewByStream;
        }
        // 判断这个焦点view是否更新
        if (mLastFocusView != focusViewByStream) {
            mLastFocusView.updateStreamDiag(false);
            mLastFocusView = focusViewByStream;
        }
        if (focusViewByStream != null) {
            focusViewByStream.updateStreamDiag(true);
        }
    }

    /**
     * <p>
     * 功能描述：断网和连网操作方法
     *
     * @param isHide
     */
    private void hideAllPlayViewWhenNoNetWork(boolean isHide) {
        KLog.i(true, KLog.wrapKeyValue("bHide", isHide));
        // Only windows with a channel and a device are touched. Hiding swaps the picture for a
        // network-disconnected error under the channel name; showing only makes the picture
        // visible again.
        List<PlayContainView> playViews = mAdapter.getPlayViews();
        for (int i = 0; i < playViews.size(); i++) {
            PlayContainView playViewContainer = playViews.get(i);
            PlayView playView = playViewContainer.getPlayView();
            if (playView != null && !playView.isDelete()) {
                if (playView.getmChannelInfoBean() != null
                        && playView.getmChannelInfoBean().getDeviceInfoBean() != null) {
                    if (isHide) {
                        playViewContainer.setPlayViewVisibility(View.GONE);
                        playViewContainer.showLoading();
                        playViewContainer.showError(getActivity().getResources().getString(R.string.network_disconnect));
                        playViewContainer.setChannelCameraName(playView
                                .getmChannelInfoBean().getVideoChlDetailInfoBean().szChlName);
                    } else {
                        playViewContainer.setPlayViewVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * <p>
     * 功能描述：根据聚焦通道刷新工具栏状态
     */
    private void stopStreamChangedRecord() {
        KLog.i(true);
        // The toolbar is refreshed from the focused channel only when both the focused view and
        // its channel exist.
        List<PlayContainView> playViews = mAdapter.getPlayViews();
        for (int i = 0; i < playViews.size(); i++) {
            if (getFocusView() != null && getFocusView().getmChannelInfoBean() != null) {
                setToolByChannel(getFocusView().getmChannelInfoBean());
            }
        }
    }

    /**
     * <p>
     * 功能描述：停止所有的视频录像
     */
    private void stopALLRecord(final boolean isExit) {
        if (null != mPageview) {
            // The record box is unchecked through mViewHandler, then each view's recording is
            // stopped. isExit is passed through unchanged.
            Message msg = new Message();
            msg.what = MSG_STOP_RECORD;
            mViewHandler.sendMessage(msg);
            List<PlayContainView> playViews = mAdapter.getPlayViews();
            for (int i = 0; i < playViews.size(); i++) {
                PlayContainView playContainView = playViews.get(i);
                PlayView playView = playContainView.getPlayView();
                if (null != playView) {
                    playView.stopRecordVideo(isExit);
                }
            }
        }
    }


    /**
     * <p>
     * 功能描述：刷新指定页的播放窗口界面
     *
     * @param currentPage
     */
    private void changePlayViewsUI(int currentPage) {
        // The grid id for slot j on a page is j + page × cells, so page 2 of a 2×2 grid covers ids
        // 8 to 11. Filled slots get loading and a title; empty slots are marked deleted, hidden
        // and reset.
        for (int j = 0, cnt = mItemNumInOnePager; j < cnt; j++) {
            final int channelIndex = j + currentPage
                    * mItemNumInOnePager;
            // 获取指定界面位置上的窗口
            PlayContainView playContainView = mAdapter.findPlayView(j);
            if (null == playContainView) {
                KLog.e(true, "playContainView is null");
                continue;
            }
            PlayView playView = playContainView.getPlayView();
            // 获取该位置上的完整的ChannelInfoBean,该bean包含界面的所有数据
            ChannelInfoBean channelInfoBean = ChannelGridManager.getInstance()
                    .getChannelByGridId(channelIndex);
            // 开始播放界面刷新。
            if (null != channelInfoBean) {
                playView.setDelete(false);
                showLoadingView(playContainView);
                setVisibility(playView, View.VISIBLE);
                // 标题
                playContainView.setChannelCameraName(channelInfoBean
                        .getVideoChlDetailInfoBean().szChlName);
            } else {
                playView.setDelete(true);
                setVisibility(playView, View.GONE);
                playContainView.resetView();
            }
        }
    }

    /**
     * 翻页时候用到方法
     *
     * @param currentPage 当前页面
     */
    void changePlayViewsInPage(int currentPage) {
        for (int j = 0, cnt = mItemNumInOnePager; j < cnt; j++) {
            // Runs on the ChangeChannel thread. It stops early if the user has already swiped to
            // another page, so a stale page does not restart streams.
            if (currentPage != mPageview.getCurrentPage()) {
                break;
            }
            final int channelIndex = j + currentPage
                    * mItemNumInOnePager;
            PlayContainView playContainView = mAdapter.findPlayView(j);
            if (null == playContainView) {
                KLog.e(true, "playContainView is null");
                continue;
            }
            PlayView playView = playContainView.getPlayView();
            if (null == playView) {
                KLog.e(true, "PlayView is null");
                continue;
            }
            if (null != playView.getmChannelInfoBean()) {
                // 集中处理关闭之前的播放状态
                if (playView.getmChannelInfoBean().isRecoding) {
                    playView.stopRecordVideo(true);
                }
            }
            // 获取该位置上的完整的ChannelInfoBean,该bean包含界面的所有数据
            ChannelInfoBean infoBean = ChannelGridManager.getInstance()
                    .getChannelByGridId(channelIndex);

            // 开始播放界面刷新。
            if (null != infoBean) {
                // Filled slots swap to the new channel and drop any digital zoom.
                stopOldAndStartNewStream(playView, infoBean);
                //如果开启了数字缩放那么复原
                if (playView.getScale() != 1) {
                    playView.resetScale();
                    playContainView.setShuZiView(false);
                }
            } else {
                playView.setDelete(true);
                // Empty slot: a blank bean keeps the old handle and DVR type, and then onStopView
                // is called on the view.
                ChannelInfoBean emptyChannelInfoBean = new ChannelInfoBean();
                emptyChannelInfoBean.setRealPlayUlStreamHandle(playView
                        .getmChannelInfoBean().getRealPlayUlStreamHandle());
                emptyChannelInfoBean.setByDVRType(playView.getmChannelInfoBean()
                        .getByDVRType());
                playView.setChannelInfoBean(emptyChannelInfoBean);
                playView.onStopView();
            }
        }
    }

    /**
     * 判断当前channelinfoBean是否存在于列表中
     *
     * @param index       判断的
     * @param channelList channelList id信息
     * @return
     */
    private ChannelInfoBean isInInfoBeanList(int index,
                                             List<ChannelInfoBean> channelList) {
        // Returns the channel whose idInGrid equals index, or null if there is none.
        for (int i = 0; i < channelList.size(); i++) {
            ChannelInfoBean infoBean = channelList.get(i);
            if (infoBean.idInGrid == -1) {
                channelList = ChannelGridManager.getInstance().assignGridIds(channelList);
            }
            if (infoBean.idInGrid == index) {
                return infoBean;
            }
        }
        return null;
    }

    /**
     * <p>
     * 功能描述：停止旧码流并开启新码流
     *
     * @param playView
     * @param channelInfoBean
     */
    void stopOldAndStartNewStream(PlayView playView, ChannelInfoBean channelInfoBean) {
        KLog.i(true, "stopOldAndStartNewStream");
        if (null != playView) {
            playView.stopOldAndStartNewStream(channelInfoBean);
        }
    }

    /**
     * <p>
     * 功能描述：通道切换中开启码流
     *
     * @param playView
     */
    void realPlayStart(PlayView playView) {
        KLog.i(true, "realPlayStart");
        if (null != playView) {
            playView.onRealPlayResumeView();
        }
    }

    /**
     * <p>
     * 功能描述：通道切换停止码流
     *
     * @param playView
     */
    void realPlayStop(PlayView playView) {
        KLog.i(true, "realPlayStop");
        if (null != playView) {
            playView.onStopView();
        }
    }

    void setVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    /**
     * <p>
     * 功能描述：修改 header 信息
     *
     * @param firstHint   提示文字
     * @param secondHint  值
     * @param showCheck   isShow
     * @param isCheckBool isCheck
     */
    private void setHearder(String firstHint, String secondHint, boolean showCheck, boolean isCheckBool) {
        // Looks up the header views on each call. When showCheck is false, the arrow box is hidden
        // but keeps its space.
        mCbCustomStreamType = (CheckBox) mCustomHeaderView.findViewById(R.id.groupArrow);
        mTvCustomStreamTypeHint = (TextView) mCustomHeaderView.findViewById(R.id.parent_textview);
        mTvCustomStreamType = (TextView) mCustomHeaderView.findViewById(R.id.parent_value);
        mTvCustomStreamTypeHint.setText(firstHint);
        mTvCustomStreamType.setText(secondHint);
        mCbCustomStreamType.setChecked(isCheckBool);
        if (showCheck) {
            mCbCustomStreamType.setVisibility(View.VISIBLE);
        } else {
            mCbCustomStreamType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * <p>
     * 功能描述： 初始化自定义码流切换界面展示控件
     */
    private void initCustomStreamView() {
        KLog.i(true);
        // Fills the choice lists, inflates the list with a pinned header and three groups, and
        // builds the dialog once. onCompleteQuery shows it later.
        initCustomStreamData();
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_custom_stream, null);
        mViewCustomStream = rootView;
        mLVCustomStream = (PinnedHeaderExpandableListView) rootView
                .findViewById(R.id.main_expandablelistview);
        mCustomHeaderView = View.inflate(getActivity(), R.layout.layout_custom_stream_parent, null);
        setHearder(getString(R.string.stream_type), getString(R.string.stream_lc), false, false);
        mLVCustomStream.addHeaderView(mCustomHeaderView);
        mAdapterCustomStream = new CustomStreamAdapter(mCustomParentItem, mTotalPixelList, mEnableFrameRateList, mTotalBitRateList, getActivity(), mThirdCustomStreamBean);
        mLVCustomStream.setAdapter(mAdapterCustomStream);

        // 设置setOnHeaderUpdateListener使其处于一种随时更新的状态
        mLVCustomStream.setOnHeaderUpdateListener(new PinnedHeaderUpdater());

        mLVCustomStream.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding one group collapses all the others.
                for (int i = 0; i < mAdapterCustomStream.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mLVCustomStream.collapseGroup(i);
                    }
                }
            }
        });

        mLVCustomStream.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                mAdapterCustomStream.setExpandGroup(groupPosition);
                return false;
            }
        });

        mLVCustomStream.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                mAdapterCustomStream.getChild(groupPosition, childPosition);
                // Group 0 is pixel size, 1 frame rate and 2 bit rate. A new pixel size recomputes
                // the allowed frame rates and lowers the chosen rate to the highest one allowed,
                // or to 1 if none fits.
                if (groupPosition == 0) {
                    mThirdCustomStreamBean.setmPixelBean((PixelBean) mAdapterCustomStream.getmPixelList().get(childPosition));
                    setEnableFrameRate();
                    if (mEnableFrameRateList.size() > 0) {
                        if (mThirdCustomStreamBean.getmFrameRate() > mEnableFrameRateList.get(mEnableFrameRateList.size() - 1)) {
                            mThirdCustomStreamBean.setmFrameRate(mEnableFrameRateList.get(mEnableFrameRateList.size() - 1));
                        }
                    } else {
                        mThirdCustomStreamBean.setmFrameRate(1);
                    }
                } else if (groupPosition == 1) {
                    mThirdCustomStreamBean.setmFrameRate((Integer) mAdapterCustomStream.getmFrameList().get(childPosition));
                } else if (groupPosition == 2) {
                    mThirdCustomStreamBean.setmBitRateBean((BitRateBean) mAdapterCustomStream.getmBitRateList().get(childPosition));
                }
                mAdapterCustomStream.notifyDataSetChanged();
                mLVCustomStream.collapseGroup(groupPosition);
                return true;
            }
        });
        mAlertDialogCustomStream = DialogUtil.getCustomAlertDialog(getActivity(),
                getString(R.string.custom_title), getString(R.string.file_confirm),
                getString(R.string.cancel),
                mViewCustomStream, new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int which) {
                        switch (which) {
                            case 1:
                                // Confirm (1) dismisses the dialog and then writes the config.
                                // Cancel (2) only dismisses.
                                DialogUtil.dismissDialog(mAlertDialogCustomStream);
                                onClickStreamOK();
                                break;
                            case 2:
                                DialogUtil.dismissDialog(mAlertDialogCustomStream);
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
        // Any dismissal unchecks the custom-stream box.
        mAlertDialogCustomStream.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 自定义码流dialog消失
                CheckBoxChangeUtil.setCheckBoxs(viewGroup, false, R.id.maliu_custom);
            }
        });
    }

    private void onClickStreamOK() {
        DialogUtil.showProgressDialog(getActivity(), null,
                getString(R.string.dialog_message_please_waiting));
        setStreamCfgOnBack();
    }

    public void setStreamCfgOnBack() {
        // Copies the dialog's choices into the first type-3 entry of the list read by
        // getStreamCfg, then writes the whole list back. The call runs synchronously and its
        // return code goes to onSetStreamCfgFinish.
        for (CustomStreamBean customStreamBean : mCustomStreamBeanArrayList) {
            if (customStreamBean.getStreamType() == 3) {
                customStreamBean.setmFrameRate(mThirdCustomStreamBean.getmFrameRate());
                customStreamBean.setmPixelBean(mThirdCustomStreamBean.getmPixelBean());
                customStreamBean.setmBitRateBean(mThirdCustomStreamBean.getmBitRateBean());
                break;
            }
        }
        int error = mCustomPlayerWrapper.setStreamCfg(mCustomlUserID, mCustomChnID, mCustomStreamBeanArrayList);
        onSetStreamCfgFinish(error);
    }

    /**
     * <p>
     * 功能描述：设置码流结束后回调
     *
     * @param error
     */
    public void onSetStreamCfgFinish(int error) {
        KLog.iKV(true, "ret", error);
        // Code 0 shows the success text, clears the record box and restarts the focused stream.
        // Any other code shows the error text. The progress dialog closes in every case.
        switch (error) {
            case 0:
                CheckBoxChangeUtil.setCheckBoxs(mViewGroup, false, R.id.al_Record);
                String stringByErrorCode = ErrorCodeUtils.getStringByErrorCode(getActivity(), error, false);
                ToastUtil.longShow(getActivity(), stringByErrorCode);
                PlayView focusView = getFocusView();
                if (null != focusView) {
                    ChannelInfoBean channelInfoBean = focusView
                            .getmChannelInfoBean();
                    if (null != channelInfoBean) {
                        stopOldAndStartNewStream(focusView, channelInfoBean);
                    }
                }
                break;

            default:
                String stringByErrorCode2 = ErrorCodeUtils.getStringByErrorCode(getActivity(), error, true);
                ToastUtil.longShow(getActivity(), stringByErrorCode2);
                break;
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * <p>
     * 功能描述：获取自定义码流数据
     */
    private void getStreamCapAndInfo() {
        KLog.i(true);
        // Marks a query as running and sets it back to done on every early exit. DVR type 2 is
        // flagged as VMS and skipped. Otherwise the waiter is posted with a count of 2, then the
        // capability and config are read in this call, and each read decrements the count.
        PlayView focusView = getFocusView();
        mCheckQueryStateHandler.removeCallbacks(mCheckQueryStateRunnable);
        isCompleteQuery = false;
        if (focusView != null) {
            ChannelInfoBean channelInfoBean = focusView.getmChannelInfoBean();
            if (channelInfoBean != null) {
                if (channelInfoBean.getByDVRType() == 2) {
                    isChannelVMS = true;
                } else {
                    isChannelVMS = false;
                }
                if (!isChannelVMS) {
                    DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
                    mCustomChnID = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();
                    if (deviceInfoBean != null) {
                        mCustomlUserID = deviceInfoBean.getlUserID();
                        KLog.iKV2(true, "mCustomlUserID", mCustomlUserID, "mCustomChnID", mCustomChnID);
                        mTotalAbility = 0;
                        mCountForStreamCapAndInfo = 2;
                        mCheckQueryStateHandler.post(mCheckQueryStateRunnable);
                        getStreamCap(mCustomlUserID, mCustomChnID);
                        // The list is cleared before getStreamCfg fills it, so entries from an
                        // earlier channel do not remain.
                        mCustomStreamBeanArrayList.clear();
                        getStreamCfg(mCustomlUserID, mCustomChnID, mCustomStreamBeanArrayList, mVideoStreamBean);
                    } else {
                        isCompleteQuery = true;
                        KLog.e(true, "getDeviceInfoBean null");
                    }
                } else {
                    isCompleteQuery = true;
                    KLog.e(true, "channelInfoBean isVMS");
                }
            } else {
                isCompleteQuery = true;
                KLog.e(true, "get mChannelInfoBean null");
            }
        } else {
            isCompleteQuery = true;
            KLog.e(true, "get focusView null");
        }
    }

    /**
     * <p>
     * 功能描述：查询码流结束后回调
     */
    public void onCompleteQuery() {
        // Errors are checked in order: VMS unsupported; the config code (102 has its own message);
        // the capability code; a missing main, aux or third stream; then zero capacity or a
        // generic error. On success, groups are collapsed, frame rates recomputed and the dialog
        // shown.
        DialogUtil.dismissProgressDialog();
        String stringByErrorCode = null;
        if (isChannelVMS) {
            CheckBoxChangeUtil.setCheckBoxs(viewGroup, false, R.id.maliu_custom);
            ToastUtil.longShow(getActivity(), R.string.NETDEV_E_NOT_SUPPORT);
        } else if (!mGetStreamCfgSucceed || mGetStreamCapRet != 0 || mTotalAbility <= 0) {
            CheckBoxChangeUtil.setCheckBoxs(viewGroup, false, R.id.maliu_custom);
            KLog.iKV2(true, "mGetStreamCapRet", mGetStreamCapRet, "mGetStreamCfgRet", mGetStreamCfgRet);
            KLog.i(true, "mTotalAbility", mTotalAbility);
            if (mGetStreamCfgRet != 0) {
                if (mGetStreamCfgRet == 102) {
                    ToastUtil.longShow(getActivity(), R.string.err_code_false);
                } else {
                    stringByErrorCode = ErrorCodeUtils.getStringByErrorCode(getActivity(), mGetStreamCfgRet, true);
                    ToastUtil.longShow(getActivity(), stringByErrorCode);
                }
            } else if (mGetStreamCapRet != 0) {
                stringByErrorCode = ErrorCodeUtils.getStringByErrorCode(getActivity(), mGetStreamCapRet, true);
                ToastUtil.longShow(getActivity(), stringByErrorCode);
            } else if (mGetStreamCfgMultipleFiled) {
                ToastUtil.longShow(getActivity(), R.string.confirm_multiple_stream);
            } else {
                if (0 == mTotalAbility) {
                    ToastUtil.longShow(getActivity(), R.string.total_ability_zero);
                } else {
                    ToastUtil.longShow(getActivity(), R.string.err_code_false);
                }
            }
        } else {
            // 收缩所有组
            for (int i = 0; i < mAdapterCustomStream.getGroupCount(); i++) {
                if (mLVCustomStream.isGroupExpanded(i)) {
                    mLVCustomStream.collapseGroup(i);
                }
            }
            setEnableFrameRate();
            mAdapterCustomStream.notifyDataSetChanged();
            DialogUtil.showDialog(mAlertDialogCustomStream);
        }
    }

    public void getStreamCap(int userID, int chnID) {
        // Reads the total encoding capacity into mTotalAbility and counts one query as done,
        // whatever the result.
        mGetStreamCapRet = mCustomPlayerWrapper
                .getStreamCap(userID, chnID, mTotalAbilityInteger);
        mTotalAbility = mTotalAbilityInteger.getValue();
        KLog.iKV(true, "mTotalAbility", mTotalAbility);
        mCountForStreamCapAndInfo--;
    }

    public void getStreamCfg(int userID, int chnID,
                             ArrayList<CustomStreamBean> customStreamBeanArrayList,
                             VideoStreamBean videoStreamBean) {
        // Success needs enabled main (type 0), aux (1) and third (3) streams, and the third
        // stream's bit rate, pixel width and frame rate must each match a list entry. The matches
        // are copied into mThirdCustomStreamBean. A missing stream sets the multiple-failed flag,
        // plus the third-failed flag when the third stream is absent.
        CustomStreamBean thirdCustomStreamBean = null;
        mGetStreamCfgSucceed = false;
        mGetStreamCfgMultipleFiled = false;
        mGetStreamCfgThirdFiled = false;
        mGetStreamCfgRet = mCustomPlayerWrapper.getStreamCfg(userID, chnID,
                customStreamBeanArrayList, videoStreamBean);
        KLog.iKV(true, "mGetStreamCfgRet", mGetStreamCfgRet);
        if (mGetStreamCfgRet == 0) {
            mGetStreamCfgSucceed = true;
            if (!ListUtils.isListEmpty(mCustomStreamBeanArrayList)) {
                // Both are set to null before the scan, so a main or aux stream that is missing or
                // disabled stays null.
                mSecondCustomStreamBean = null;
                mMainCustomStreamBean = null;
                for (CustomStreamBean customStreamBean : mCustomStreamBeanArrayList) {
                    KLog.iKV(true, "customStreamBean.toString()", customStreamBean.toString());
                    if (customStreamBean.getStreamType() == 3
                            && customStreamBean.isStreamEnable()) {
                        KLog.i(true, "find third streamBean");
                        thirdCustomStreamBean = customStreamBean;
                    } else if (customStreamBean.getStreamType() == 1
                            && customStreamBean.isStreamEnable()) {
                        KLog.i(true, "find aux streamBean");
                        mSecondCustomStreamBean = customStreamBean;
                    } else if (customStreamBean.getStreamType() == 0
                            && customStreamBean.isStreamEnable()) {
                        KLog.i(true, "find main streamBean");
                        mMainCustomStreamBean = customStreamBean;
                    }
                }
                if (thirdCustomStreamBean != null && mMainCustomStreamBean != null
                        && mSecondCustomStreamBean != null) {
                    BitRateBean originBitRate = thirdCustomStreamBean.getmBitRateBean();
                    boolean isFindBitRate = false;
                    for (BitRateBean bitRateBean : mTotalBitRateList) {
                        if (bitRateBean.getmBitRate() == originBitRate.getmBitRate()) {
                            mThirdCustomStreamBean.setmBitRateBean(bitRateBean);
                            isFindBitRate = true;
                        }
                    }
                    PixelBean originPixel = thirdCustomStreamBean.getmPixelBean();
                    boolean isFindPixel = false;
                    for (PixelBean pixelBean : mTotalPixelList) {
                        // Pixel sizes match on width only, so a width of 704 selects 2CIF whatever
                        // the height.
                        if (pixelBean.getmWidth() == originPixel.getmWidth()) {
                            mThirdCustomStreamBean.setmPixelBean(pixelBean);
                            isFindPixel = true;
                        }
                    }
                    boolean isFindFrameRate = false;
                    for (Integer frameRate : mTotalFrameList) {
                        if (frameRate == thirdCustomStreamBean.getmFrameRate()) {
                            mThirdCustomStreamBean.setmFrameRate(frameRate);
                            isFindFrameRate = true;
                        }
                    }
                    if (!isFindBitRate || !isFindPixel || !isFindFrameRate) {
                        mGetStreamCfgSucceed = false;
                        KLog.e(true, "getStreamCfg mismatch data");
                    }
                } else {
                    KLog.e(true, "stream get null");
                    mGetStreamCfgSucceed = false;
                    mGetStreamCfgMultipleFiled = true;
                    if (null == thirdCustomStreamBean) {
                        mGetStreamCfgThirdFiled = true;
                    }
                }
            } else {
                mGetStreamCfgSucceed = false;
                KLog.e(true, "getStreamCfg empty");
            }
        } else {
            mGetStreamCfgSucceed = false;
            KLog.e(true, "getStreamCfg error , ret = " + mGetStreamCfgRet);
        }
        // Counted as done on every path, success or failure.
        mCountForStreamCapAndInfo--;
    }

    /**
     * <p>
     * 功能描述：修改自定义码流弹框显示信息
     */
    public void refreshCustomlv() {
        mAdapterCustomStream.notifyDataSetChanged();
    }

    private synchronized void setEnableFrameRate() {
        // Remaining capacity = total − main cost − aux cost. Example: total 60000, main D1 at 25
        // fps costs 40500 and aux CIF at 25 fps costs 9900, leaving 9600. A CIF third stream at 25
        // fps needs 9900, so rates up to 20 fps (7920) are allowed.
        mEnableFrameRateList.clear();

        int mainConusme = calculatorEncodeAbility(mMainCustomStreamBean.getmPixelBean().getmWidth(),
                mMainCustomStreamBean.getmPixelBean().getmHeight(), mMainCustomStreamBean.getmFrameRate());
        int secondConsume = calculatorEncodeAbility(mSecondCustomStreamBean.getmPixelBean().getmWidth(),
                mSecondCustomStreamBean.getmPixelBean().getmHeight(), mSecondCustomStreamBean.getmFrameRate());
        int remainAbility = mTotalAbility - mainConusme - secondConsume;
        KLog.iKV(true, "mainConsumeAbility", mainConusme);
        KLog.iKV(true, "secondConsumeAbility", secondConsume);
        KLog.iKV(true, "remainAbility", remainAbility);
        KLog.iKV2(true, "width", mThirdCustomStreamBean.getmPixelBean().getmWidth(),
                "height", mThirdCustomStreamBean.getmPixelBean().getmHeight());

        // The allowed rates are always a leading part of mTotalFrameList, from index 0 to
        // maxIndex. A result of -1 leaves the list empty.
        int maxIndex = findMaxFrameRateIndex(remainAbility);
        KLog.iKV(true, "maxIndex", maxIndex);
        if (maxIndex >= 0) {
            for (int i = 0; i <= maxIndex; i++) {
                mEnableFrameRateList.add(mTotalFrameList.get(i));
            }
        }
    }

    private int findMaxFrameRateIndex(int remainAbility) {
        // Scans from the highest rate down and returns the first index that is not above the
        // device's frame-rate limit in mVideoStreamBean and that fits the remaining capacity.
        // Returns -1 if none does.
        for (int i = mTotalFrameList.size() - 1; i >= 0; i--) {
            if ((mTotalFrameList.get(i) <= mVideoStreamBean.getmFrameRate())
                    && isFrameRateEnable(remainAbility,
                    mThirdCustomStreamBean.getmPixelBean().getmWidth(),
                    mThirdCustomStreamBean.getmPixelBean().getmHeight(),
                    mTotalFrameList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 等待码流能力和配置查询结束
     */
    private class QueryCompleteWaiter implements Runnable {
        @Override
        public void run() {
            // Sleeps in 200 ms steps until both queries have counted down, then marks the query
            // done. If the third stream was missing, it hides the RlSmooth option in the stream
            // menu and sets the layout's weight sum to 20.
            while (mCountForStreamCapAndInfo > 0) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isCompleteQuery = true;

            if (mGetStreamCfgThirdFiled) {
                KLog.e(true);
                View rlLinearLayout = mMenu2MaLiuView.findViewById(R.id.RlSmooth);
                LinearLayout almLinearlayout = (LinearLayout) mMenu2MaLiuView
                        .findViewById(R.id.almLinearLayout);
                if (rlLinearLayout != null) {
                    rlLinearLayout.setVisibility(View.GONE);
                    if (almLinearlayout != null) {
                        almLinearlayout.setWeightSum(20);
                    }
                } else {
                    KLog.e(true);
                }
            }
        }
    }

    public void initCustomStreamData() {
        // Group keys for the dialog. Their order matches the group positions 0, 1 and 2 used by
        // the click handler and the header code.
        mCustomParentItem = new ArrayList<String>();
        mCustomParentItem.add("PIXEL");
        mCustomParentItem.add("FRAME_RATE");
        mCustomParentItem.add("BIT_RATE");

        mTotalPixelList.add(new PixelBean("CIF(352*288)", 352, 288));
        mTotalPixelList.add(new PixelBean("2CIF(704*288)", 704, 288));
        mTotalPixelList.add(new PixelBean("D1(720*576)", 720, 576));

        // Ascending order matters, because setEnableFrameRate enables a leading run of this list.
        mTotalFrameList.add(1);
        mTotalFrameList.add(3);
        mTotalFrameList.add(5);
        mTotalFrameList.add(6);
        mTotalFrameList.add(8);
        mTotalFrameList.add(10);
        mTotalFrameList.add(12);
        mTotalFrameList.add(15);
        mTotalFrameList.add(20);
        mTotalFrameList.add(25);
        mTotalFrameList.add(30);
        mTotalFrameList.add(50);
        mTotalFrameList.add(60);

        // Bit-rate choices in kbit/s; getStreamCfg matches the device's value against these
        // numbers exactly.
        mTotalBitRateList.add(new BitRateBean("128K", 128));
        mTotalBitRateList.add(new BitRateBean("160K", 160));
        mTotalBitRateList.add(new BitRateBean("192K", 192));
        mTotalBitRateList.add(new BitRateBean("224K", 224));
        mTotalBitRateList.add(new BitRateBean("256K", 256));
        mTotalBitRateList.add(new BitRateBean("320K", 320));
        mTotalBitRateList.add(new BitRateBean("384K", 384));
        mTotalBitRateList.add(new BitRateBean("448K", 448));
        mTotalBitRateList.add(new BitRateBean("512K", 512));
        mTotalBitRateList.add(new BitRateBean("640K", 640));
        mTotalBitRateList.add(new BitRateBean("768K", 768));
        mTotalBitRateList.add(new BitRateBean("896K", 896));
        mTotalBitRateList.add(new BitRateBean("1024K", 1024));
        mTotalBitRateList.add(new BitRateBean("1280K", 1280));
        mTotalBitRateList.add(new BitRateBean("1536K", 1536));
        mTotalBitRateList.add(new BitRateBean("1792K", 1792));
        mTotalBitRateList.add(new BitRateBean("2048K", 2048));
    }

    private class PinnedHeaderUpdater implements
            PinnedHeaderExpandableListView.OnHeaderUpdateListener {

        @Override
        public View getPinnedHeader() {
            KLog.i(true, "getPinnedHeader");
            // The pinned header is full width and 50 dp high.
            mCustomHeaderView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DP2PX.dp2px(getActivity(), 50)));
            return mCustomHeaderView;
        }

        @Override
        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
            String firstString = "";
            String secondString = "";
            boolean isShowCheckBox = true;
            // -1, with the list header in view, shows the stream type without an arrow. Groups 0
            // to 2 show their current choice, and the arrow is checked when that group is the
            // expanded one.
            switch (firstVisibleGroupPos) {
                case -1:
                    firstString = getString(R.string.stream_type);
                    secondString = getString(R.string.stream_lc);
                    isShowCheckBox = false;
                    break;
                case 0:
                    firstString = getString(R.string.pixel);
                    secondString = mThirdCustomStreamBean.getmPixelBean().getmPixel();
                    break;
                case 1:
                    firstString = getString(R.string.frame_rate);
                    secondString = "" + mThirdCustomStreamBean.getmFrameRate();
                    break;
                case 2:
                    firstString = getString(R.string.bit_rate);
                    secondString = mThirdCustomStreamBean.getmBitRateBean().getmBitRateString();
                    break;
                default:
                    break;
            }
            boolean isCheck = mAdapterCustomStream.getExpandGroup() == firstVisibleGroupPos;
            setHearder(firstString, secondString, isShowCheckBox, isCheck);
        }

    }

    private boolean isFrameRateEnable(int ability, int pixelWidth,
                                      int pixelHeight, int frameRate) {
        // True when the cost of that size and rate fits in ability. For example, CIF at 25 fps
        // costs 9900, which fits 9900 exactly.
        return calculatorEncodeAbility(pixelWidth, pixelHeight, frameRate) <= ability;
    }

    /**
     * 计算指定分辨率和帧率占用的编码能力
     *
     * @param mPixelWidth
     * @param mPixelHeight
     * @param mFrameRate
     * @return 占用的编码能力
     */
    private int calculatorEncodeAbility(int mPixelWidth, int mPixelHeight,
                                        int mFrameRate) {
        // Rounds each side up to a multiple of 16 by adding 15 and clearing the low four bits,
        // multiplies the sides, multiplies by the frame rate, then divides by 256, giving 16×16
        // blocks per second. Example: 352×288 at 25 fps = 101376 × 25 ÷ 256 = 9900, and a width of
        // 350 rounds up to 352.
        return (((mPixelWidth + 15) & ~15) * ((mPixelHeight + 15) & ~15)
                * mFrameRate / 16 / 16);
    }

}
