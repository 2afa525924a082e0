/*
 * Runs one grid cell that holds a PlayView together with a name bar, a loading overlay, an add
 * icon, a border and a direction overlay. startPlay builds the PlayView for a channel, connects it
 * to the direction overlay and the loading view, and adds it into containerRoot, so the overlay
 * fields must already be bound before it is called. The cell is the PlayView's state listener: it
 * turns play success, play failure and direction-operation callbacks into overlay updates, mostly
 * posted on the Handler given to startPlay. Taps and focus changes leave the cell as ViewMessage
 * events on EventBusUtil, and refreshStreamInfo writes bitrate and loss text into the name bar.
 */
package com.quavelio.jitter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.fragment.MainActFrag;
import com.elladex.ezviewer.utils.CheckBoxChangeUtil;
import com.elladex.ezviewer.utils.DensityUtil;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.view.FocusYunTai_;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.imos.listeners.OnDoubleClickListenner;
import com.lanvitia.imos.listeners.OnPlayViewStateChangeListener;

/**
 * Grid cell hosting one PlayView with its overlays.
 */
public class PlayContainView extends RelativeLayout implements OnPlayViewStateChangeListener {
    /**
     * PlayContainView_.onViewChanged binds these fields from the layout, except yunTaiView, which
     * startPlay looks up itself; until binding they are null.
     */
    TextView nameText;
    View textBlankLeft;
    View textBlankRight;
    ImageView intercomIcon;
    public ViewGroup cloudControlContainer;
    public PlayLoadingView_ loadingView;
    RelativeLayout bottomLayout;
    ImageView addVideoIcon;
    ImageView switchButton;
    public ViewGroup containerRoot;
    View textBlank;
    ImageView shuziIcon;
    public ViewGroup borderFrame;
    public FocusYunTai_ yunTaiView;
    /** The cell's focus overlay, there from the layout whether or not the cell plays. */
    public View focusView;

    /**
     * -1 means not yet computed; applySplitLayout computes it once and keeps it for later calls.
     */
    int iconSize = -1;
    private Context context;
    /**
     * Comes from startPlay; onPlayOk, onPlayFail, onYunTaiOperateFail and flashView post on it, so
     * they rely on startPlay having run first.
     */
    private Handler handler;
    private PlayView playView;
    /**
     * Only onPlayOk sets this, and only for a cell on the focused page; nothing in this class sets
     * it back to false. Once it is true, refreshStreamInfo adds the stream label.
     */
    private boolean playOk = false;
    /**
     * Becomes the PlayView's id in startPlay, so a cell whose viewId was never set gives its
     * PlayView the id -1.
     */
    public int viewId = -1;
    private DragDropPageView dragDropPage;
    /**
     * Side length of the grid: pageSize * pageSize cells make one page, as onPlayOk uses it.
     */
    private int pageSize = 2;

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the view. The what
     * codes 0 and 1 set the shuziIcon image, and 2 and 3 set the switchButton image; setShuZiView
     * and setVideoView send them.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
            {
                shuziIcon.setImageResource(R.drawable.shuzi_state_1);

            } else if (msg.what == 1)
            {
                shuziIcon.setImageResource(R.drawable.shuzi_state_2);
            }
            else if(msg.what == 2){
                switchButton.setImageResource(R.drawable.record_state_1);
            }else if (msg.what == 3){
                switchButton.setImageResource(R.drawable.record_state_2);
            }
        }
    };

    /**
     * Each constructor keeps the context for the dp conversions, resource lookups and toasts
     * below.
     */
    public PlayContainView(Context context) {
        super(context);
        this.context = context;
    }

    public PlayContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayContainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Empty hook that initView calls before it sets the border padding.
     */
    void onInitContext(Context context) {
    }

    /**
     * Open Channel
     */
    public PlayView startPlay(int width, int height, Handler handler,
                              ChannelInfoBean channelInfoBean, int pageSize,
                              DragDropPageView dragDropPageView) {
        // Replaces playView with a new one for this channel. The cell is passed twice to the
        // PlayView constructor, and the class implements OnPlayViewStateChangeListener, whose
        // callbacks below update the overlays.
        KLog.i(true, KLog.wrapKeyValue("width", width) + KLog.wrapKeyValue("height", height) + KLog.wrapKeyValue("channelInfoBean", channelInfoBean));
        dragDropPage = dragDropPageView;
        this.pageSize = pageSize;
        playView = new PlayView(context, pageSize, channelInfoBean, this, this);
        // Later callbacks post their UI work on this handler.
        this.handler = handler;
        playView.setLayoutParams(new LayoutParams(width, height));

        playView.setId(viewId);
        playView.setFocusable(true);
        playView.setFocusableInTouchMode(true);

        // Falls back to a lookup when binding has not filled the field.
        if (yunTaiView == null) {
            yunTaiView = (FocusYunTai_) this
                    .findViewById(R.id.focusYunTai);
        }
        // Gestures on the direction overlay go to the new PlayView.
        yunTaiView.setGestureListenner(playView);

        if (loadingView == null) {
            loadingView = (PlayLoadingView_) this
                    .findViewById(R.id.loaddingview);
        }
        loadingView.set_PlayView(playView);
        // containerRoot must be non-null here; binding or initClickListeners sets it.
        containerRoot.addView(playView);

        // A non-empty channel shows its name, and shows the loading overlay while
        // realPlayUlStreamHandle is still -1. An empty channel marks the PlayView deleted and
        // hides it, and after that showLoading and showError return early for this cell.
        if (!channelInfoBean.isEmpty()) {
            String channelName = channelInfoBean.getVideoChlDetailInfoBean().szChlName;
            if (channelName != null) {
                setChannelCameraName(channelName);
            }
            if (channelInfoBean.realPlayUlStreamHandle == -1) {
                showLoading();
            }
        } else {
            playView.setDelete(true);
            playView.setVisibility(View.GONE);
        }
        // disable click event by add a top layout
        cloudControlContainer.setFocusable(true);
        cloudControlContainer.setFocusableInTouchMode(true);
        cloudControlContainer.setClickable(true);
        // The record icon follows the channel's isRecoding flag. It is set through messageHandler,
        // so the image changes on a later loop pass, not at once.
        setVideoView(channelInfoBean.isRecoding);
        return playView;
    }

    void postRootFocusMessage() {
        // The tag is "root" followed by the focused grid index; for example, index 3 gives
        // "root3".
        String tag2 = "root" + MainActFrag.mFocusIdInGrid;
        KLog.i(true, KLog.wrapKeyValue("tag2", (Object) tag2));
        EventBusUtil.getInstance()
                .post(new ViewMessage(ViewEventConster.VIEW_PLAYCONTAINVIEW_ADDVIEW, tag2));
    }

    void postDragMessage() {
        // Posts the long-click event with this cell as its data; postSelectMessage posts the same
        // message.
        EventBusUtil.getInstance().post(
                new ViewMessage(ViewEventConster.DEFAULT_GESTURE_LONG_CLICK, this));
    }

    void showFocusBorder() {
        KLog.i(true);
        // Sets the focus outline drawable; resetView puts back the no-focus one.
        borderFrame
                .setBackgroundResource(R.drawable.live_item_gridview_outline_focus_selector);
    }

    void postSelectMessage() {
        EventBusUtil.getInstance().post(
                new ViewMessage(ViewEventConster.DEFAULT_GESTURE_LONG_CLICK, this));
    }

    /**
     * Show Error Msg
     *
     * @param error
     */
    public void showError(String error) {
        // Skips cells with no PlayView or a deleted one, so an empty cell never shows an error
        // string.
        if (playView == null || playView.isDelete()) {
            return;
        }
        KLog.iKV(true, "error", error);
        loadingView.setErrorString(error);
    }

    /**
     * Close Loading
     */
    public void hideLoading() {
        // Hiding the loading overlay brings back the add icon, so the two take turns.
        showAddIcon();
        loadingView.setVisibility(View.GONE);
    }

    public void hideAddIcon() {
        addVideoIcon.setVisibility(View.GONE);
    }

    public void showAddIcon() {
        addVideoIcon.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        if (playView == null || playView.isDelete()) {
            return;
        }
        // Hides the add icon and lifts the overlay above the PlayView before it is shown.
        hideAddIcon();
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    /**
     * Makes the cell focusable and sets the tap handlers. bottomLayout must already be bound,
     * because unlike containerRoot it has no lookup fallback.
     */
    void initClickListeners() {
        KLog.i(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (containerRoot == null) {
            containerRoot = (ViewGroup) PlayContainView.this
                    .findViewById(R.id.playview_container_root);
        }
        // Enable double-click or Single Click Call Back
        containerRoot.setOnClickListener(new OnDoubleClickListenner() {
            @Override
            public void OnDoubleClickCallback() {
                EventBusUtil.getInstance().post(
                        new ViewMessage(ViewEventConster.VIEW_DOUBLE_CLICK_PLAYING, null));
            }

            @Override
            public void OnSingleClickCallback() {
                EventBusUtil.getInstance().post(
                        new ViewMessage(ViewEventConster.VIEW_DISABLE_SCROLL, true));
            }
        });
        // This handler only logs. Because a view with a click listener is clickable, taps on the
        // bottom bar stop there and do not reach the views below it.
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i(true, "click layoutBottom");
            }
        });
        KLog.i(true, "End");
    }

    /**
     * Switch window screen mode
     * @param type
     */
    public void applySplitLayout(int type) {
        // Here the fallback lookup searches borderFrame, not the whole cell.
        if (loadingView == null) {
            loadingView = (PlayLoadingView_) borderFrame
                    .findViewById(R.id.loaddingview);
        }
        TextView textView = loadingView.getmLoadText();
        if (iconSize == -1) {
            // Computed as 15% of half the screen's short side; for example, a short side of 1080
            // px gives (int)(540 * 0.15) = 81 px.
            iconSize = (int) ((CustomApplication.SCREEN_SHORT_LENGTH / 2) * 0.15f);
        }
        KLog.d(true,
                KLog.wrapKeyValue("totalWidth", CustomApplication.SCREEN_SHORT_LENGTH)
                        + KLog.wrapKeyValue("addIconWidth", iconSize));
        // The add icon gets this pixel size for every type, including ones the switch ignores.
        setViewSizePx(addVideoIcon, iconSize, iconSize);
        // Types 1 to 4 make the overlays smaller step by step; for example, the progress and
        // refresh views go 60, 48, 40 and 32 dp. Any other type leaves them as they were.
        switch (type) {
            case 1:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                setViewSizeDp(intercomIcon, 20, 20);
                setViewSizeDp(switchButton, 15, 15);
                setViewSizeDp(textBlankRight, 8, 8);
                setViewSizeDp(textBlankLeft, 8, 8);
                setViewSizeDp(textBlank, 8, 8);
                // The loading text is resized only when the loading view has a text view.
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                setViewSizeDp(loadingView.loadProgress, 60, 60);
                setViewSizeDp(loadingView.refreshButton, 60, 60);
                break;
            case 2:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                setViewSizeDp(intercomIcon, 18, 18);
                setViewSizeDp(switchButton, 14, 14);
                setViewSizeDp(textBlankRight, 5, 5);
                setViewSizeDp(textBlankLeft, 5, 5);
                setViewSizeDp(textBlank, 5, 5);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                }
                setViewSizeDp(loadingView.loadProgress, 48, 48);
                setViewSizeDp(loadingView.refreshButton, 48, 48);
                break;
            case 3:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                setViewSizeDp(intercomIcon, 16, 16);
                setViewSizeDp(switchButton, 12, 12);
                setViewSizeDp(textBlankRight, 4, 4);
                setViewSizeDp(textBlankLeft, 4, 4);
                setViewSizeDp(textBlank, 4, 4);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
                }
                setViewSizeDp(loadingView.loadProgress, 40, 40);
                setViewSizeDp(loadingView.refreshButton, 40, 40);
                break;
            case 4:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                setViewSizeDp(intercomIcon, 15, 15);
                setViewSizeDp(switchButton, 11, 11);
                setViewSizeDp(textBlankRight, 2, 2);
                setViewSizeDp(textBlankLeft, 2, 2);
                setViewSizeDp(textBlank, 2, 2);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
                }
                setViewSizeDp(loadingView.loadProgress, 32, 32);
                setViewSizeDp(loadingView.refreshButton, 32, 32);
                break;
            default:
                break;
        }
    }

    /**
     * Converts both dp values to pixels with DensityUtil and writes them into the view's params.
     * Note that height comes before width. The view's params must be RelativeLayout.LayoutParams,
     * or the cast fails.
     */
    public void setViewSizeDp(View view, int height, int width) {
        int heightPx = DensityUtil.dip2px(context, height);
        int widthPx = DensityUtil.dip2px(context, width);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.height = heightPx;
        layoutParams.width = widthPx;
        KLog.d(true,
                KLog.wrapKeyValue("height", layoutParams.height)
                        + KLog.wrapKeyValue("width", layoutParams.width));
        // Setting the params again requests a new layout with the changed size.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same as setViewSizeDp, but the sizes are used as pixels without conversion.
     */
    public void setViewSizePx(View view, int height, int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        KLog.d(true,
                KLog.wrapKeyValue("height", layoutParams.height)
                        + KLog.wrapKeyValue("width", layoutParams.width));
        view.setLayoutParams(layoutParams);
    }

    public PlayView getPlayView() {
        return playView;
    }

    void initView() {
        onInitContext(context);
        // The 2 px padding leaves the border background visible around the cell's content.
        borderFrame.setPadding(2, 2, 2, 2);
    }

    public void setChannelCameraName(String name) {
        nameText.setText(name);
    }

    /**
     * With bFocusScreen false, only the cell at mLastFocusIdInGrid is updated: it gets its channel
     * name back, plus the stream label once play has succeeded. With true, only the cell at
     * mFocusIdInGrid is updated, and its name bar is replaced by rate text.
     */
    public void refreshStreamInfo(boolean bFocusScreen) {
        if (playView == null || playView.isDelete()
                || playView.mPlayer == null)
            return;
        if (bFocusScreen == false) {
            if (playView.getmChannelInfoBean().getIdInGrid() != MainActFrag.mLastFocusIdInGrid) {
                return;
            }
            String streamInfo = getCurrentRealStream();
            String showName = playView.getmChannelInfoBean()
                    .getVideoChlDetailInfoBean().szChlName;
            if (playOk) {
                showName += streamInfo;
            }
            setChannelCameraName(showName);
        } else {
            if (playView.getmChannelInfoBean().getIdInGrid() != MainActFrag.mFocusIdInGrid) {
                return;
            }
            MutableInteger bitrate = new MutableInteger(0);
            MutableInteger lostrate = new MutableInteger(0);

            // Rates are read only while the loading overlay is hidden; otherwise both stay 0,
            // which gives "0.0Kbps" with no loss text.
            if (loadingView.getVisibility() != View.VISIBLE) {
                playView.mPlayer.getStreamBitRate(playView, bitrate);
                playView.mPlayer.getStreamLostRate(playView, lostrate);
            }
            // Rates are stored as float so the divisions below keep their fractions.
            float flowrate = bitrate.getValue();
            float lostbit = lostrate.getValue();
            // Float format
            float k = flowrate / 1024;// KBits
            float l = lostbit / 10;

            String streamInfo = "";
            // k is the bitrate / 1024 and l is the lostrate / 10, shown as a percent. For example,
            // a bitrate of 524288 gives k = 512 and "512Kbps"; 2097152 gives k = 2048 and
            // "2.00Mbps"; a lostrate of 37 adds " 3.7%".
            if (k < 100) {
                streamInfo = String.format("%.1fKbps", k);
            } else if (k < 1000) {
                streamInfo = String.format("%.0fKbps", k);
            } else {
                streamInfo = String.format("%.2fMbps", k / 1024);
            }
            if (0 != l) {
                streamInfo += String.format(" %.1f%%", l);
            }

            // A loss of 5% or more posts VIEW_VIDEO_HINT_LAGGY with true, and less posts false, so
            // every refresh of the focused cell reports the state.
            if (l >= 5) {
                EventBusUtil
                        .getInstance()
                        .post(new ViewMessage(ViewEventConster.VIEW_VIDEO_HINT_LAGGY,
                                true));
            } else {
                EventBusUtil
                        .getInstance()
                        .post(new ViewMessage(ViewEventConster.VIEW_VIDEO_HINT_LAGGY,
                                false));
            }
            // The stream label is added only after play has succeeded and some bitrate was read.
            if (playOk && k != 0) {
                streamInfo += getCurrentRealStream();
            }
            setChannelCameraName(streamInfo);
        }
    }

    public String getCurrentRealStream() {
        // Maps getRealPlayStream values 1, 2 and 3 to a label in brackets from string resources.
        // Any other value, or no PlayView, gives an empty string.
        String streamInfo = "";
        if (playView != null) {
            int realPlayStream = playView.getmChannelInfoBean().getRealPlayStream();
            if (1 == realPlayStream) {
                streamInfo = "(" + getResources().getString(R.string.stream_qx) + ")";
            } else if (2 == realPlayStream) {
                streamInfo = "(" + getResources().getString(R.string.stream_jh) + ")";
            } else if (3 == realPlayStream) {
                streamInfo = "(" + getResources().getString(R.string.stream_lc) + ")";
            }
        }
        return streamInfo;
    }

    /**
     * Intercom open/close
     *
     * @param open
     */
    @SuppressLint("NewApi")
    public void setMicBackground(boolean open) {
        // Sets the image directly, unlike setVideoView and setShuZiView, so callers must already
        // be on the view's thread.
        if (open) {
            intercomIcon
                    .setImageResource(R.drawable.talk_state_2);
        } else {
            intercomIcon
                    .setImageResource(R.drawable.talk_state_1);
        }
        KLog.i(true, "End");
    }

    /**
     * Set state record/stop record
     */
    @SuppressLint("NewApi")
    public void setVideoView(boolean isRecord) {
        // The image change goes through messageHandler: true sends 3 (record_state_2), false sends
        // 2 (record_state_1).
        Message message = new Message();
        if (isRecord) {
            message.what = 3;
        } else {
            message.what = 2;
        }
        messageHandler.sendMessage(message);
        KLog.i(true, "End");
    }

    public void setShuZiView(boolean isRecord) {
        // Same route for shuziIcon: true sends 1 (shuzi_state_2), false sends 0 (shuzi_state_1).
        Message message = new Message();
        if (isRecord) {
            message.what = 1;
        } else {
            message.what = 0;
        }
        messageHandler.sendMessage(message);
        KLog.i(true, "End");
    }

    @Override
    public void onPlayOk() {
        if (playView != null) {
            // The page is the grid id divided by pageSize squared. For example, with pageSize 2,
            // ids 4 to 7 are page 1, so a cell with id 5 goes on only when the focused id is also
            // 4 to 7. Cells on other pages return without setting playOk.
            if (playView.getmChannelInfoBean().getIdInGrid() / (pageSize * pageSize) != MainActFrag.mFocusIdInGrid
                    / (pageSize * pageSize)) {
                KLog.d(true, "not current page return");
                return;
            }
            playOk = true;
            // The name, loading and visibility updates are posted on the handler from startPlay.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String name = playView.getmChannelInfoBean()
                            .getVideoChlDetailInfoBean().szChlName;
                    String list = getCurrentRealStream();
                    if (name != null) {
                        setChannelCameraName(name
                                + list);
                    }
                    hideLoading();
                    // This check comes after hideLoading, so a deleted cell still has its loading
                    // overlay hidden but its PlayView is not made visible.
                    if (playView == null || playView.isDelete()) {
                        return;
                    }
                    setPlayViewVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPlayFail(final int errorCode) {
        // Code 0 is ignored. Any other code is turned into text and shown 3 seconds later through
        // showError, which returns early for empty or deleted cells.
        if (errorCode != 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String error = ErrorCodeUtils.getStringByErrorCode(
                            context, errorCode, true);
                    showError(error);
                }
            }, 3000);
        }
    }

    void closePlay() {
        // Needs a PlayView from startPlay. The PlayView is hidden but stays in containerRoot; only
        // its channel is removed from ChannelGridManager.
        playView.setVisibility(View.GONE);
        setChannelCameraName("");
        showAddIcon();
        hideLoading();
        ChannelInfoBean streamManagerBean = playView.getmChannelInfoBean();
        ChannelGridManager.getInstance().removeChannel(streamManagerBean);
        // Sets the record, direction, shuzi, stream and audio checkboxes in this cell through
        // CheckBoxChangeUtil with true, then posts VIEW_FAVOURITES_STATUS so other views can
        // refresh.
        CheckBoxChangeUtil.setCheckBoxsStatus(this, true, R.id.al_Record,
                R.id.act_yuntai, R.id.act_Shuzi, R.id.act_maliu,
                R.id.act_PlayAudio);
        EventBusUtil.getInstance().post(
                new ViewMessage(ViewEventConster.VIEW_FAVOURITES_STATUS, null));
    }

    public void setPlayViewVisibility(int visible) {
        if (playView != null) {
            playView.setVisibility(visible);
        }
    }

    public void resetView() {
        // Clears the name, the loading overlay and the focus border, but leaves any PlayView and
        // its visibility as they are.
        showAddIcon();
        hideLoading();
        setChannelCameraName("");
        borderFrame
                .setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);
    }

    public static ViewGroup findCloudControlContainer(PlayView playView) {
        // Searches the PlayView's parent and that parent's descendants. The PlayView must already
        // be attached, because getParent is cast and used directly.
        return (ViewGroup) ((ViewGroup) playView.getParent())
                .findViewById(R.id.playview_cloudcontrol_container);
    }

    /**
     * Time of the last error toast, used by the one-second limit in onYunTaiOperateFail.
     */
    private long lastYunTaiErrorTime = 0;

    @Override
    public void onYunTaiOperateFail(final int errorcode) {
        KLog.i(true, KLog.wrapKeyValue("errorcode", errorcode));
        long current = System.currentTimeMillis();
        // Failures less than 1000 ms after the last shown one are dropped. For example, failures
        // at t, t+400 and t+1200 ms give toasts at t and t+1200 only.
        if (current - lastYunTaiErrorTime < 1000) {
            return;
        }
        lastYunTaiErrorTime = current;

        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = ErrorCodeUtils.getStringByErrorCodeForYuntai(
                        context, errorcode);
                ToastUtil.longShow(context, error);
            }
        });
    }

    @Override
    public void onYunTaiOperateOk() {
        // nothing to do for now
    }

    @Override
    public void onGestureDetected(int Direction) {
        // Codes 0 to 7 pick one of the eight arrow views on yunTaiView; note that 4 is right and 5
        // is left. Other codes flash nothing.
        switch (Direction) {
            case 0:
                flashView(yunTaiView.leftup);
                break;
            case 1:
                flashView(yunTaiView.leftdown);
                break;
            case 2:
                flashView(yunTaiView.rightup);
                break;
            case 3:
                flashView(yunTaiView.rightdown);
                break;
            case 4:
                flashView(yunTaiView.right);
                break;
            case 5:
                flashView(yunTaiView.left);
                break;
            case 6:
                flashView(yunTaiView.up);
                break;
            case 7:
                flashView(yunTaiView.down);
                break;
            default:
                break;
        }

    }

    /**
     * 闪烁方向标识
     *
     * @param view 方向标识
     */
    private void flashView(final View view) {
        // A null view is ignored. Otherwise the view is shown now and hidden 800 ms later on the
        // startPlay handler.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }, 800);
    }
}
