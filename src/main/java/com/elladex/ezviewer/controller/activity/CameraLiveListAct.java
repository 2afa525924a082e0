/*
 * Screen that shows devices and channels as a checkable tree in a pull-to-refresh list, from which
 * the user picks channels for live view. main reads an optional deviceIDS extra and the caller
 * name. initData then fills mDeviceList from one device, found locally or as a cloud device, or
 * from DeviceDataManager's favourite-aware node list, and refreshAdapterUI rebuilds the tree
 * adapter. Adapter callbacks keep mCheckedListNode and the start-button count current. startLive
 * turns the checked nodes into ChannelInfoBeans, applies the favourites rule and hands them to
 * ChannelGridManager. Pull-to-refresh and several view messages schedule reloadRunnable on
 * mHandler, which runs initData again.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetworkUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.MyTreeListViewAdapter;
import com.elladex.ezviewer.controller.fragment.MainActFrag;
import com.elladex.ezviewer.presenter.DeviceDataManager;
import com.elladex.ezviewer.presenter.UserInfoCollectionPresenter;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.tree.TreeListViewAdapter;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class CameraLiveListAct extends FragActBase  {

    /**
     * Passed to every KLog call in this class.
     */
    private static final boolean debug = true;

    /**
     * Nodes the adapter reports as checked; replaced on each check change and cleared whenever the
     * adapter is rebuilt and in onDestroy.
     */
    private List<Node> mCheckedListNode;

    private boolean isLogin = false;

    /**
     * Tree data given to the adapter; initData replaces it as a whole on each load.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<>();

    /**
     * Set by refresh paths and updateAllDevice and passed to DeviceManager.refreshDevices; the
     * tree never reads it.
     */
    private List<DeviceInfoBean> deviceInfoList = new ArrayList<>();
    private MyTreeListViewAdapter<DeviceBean> mAdapter;

    /**
     * Action ids for the clickAdd popup, matched in its onItemClick switch, so the three values
     * must stay distinct.
     */
    private static final int ID_SELECT_ResearchAdding = 1;
    private static final int ID_SELECT_ManualAdding = 2;

    private static final int ID_SELECT_QR = 3;


    private QuickAction quickAction;

    /**
     * Static, so the value outlives this instance; set from the "fromWhichActivity" extra and
     * passed to each new adapter.
     */
    private static String formWhichAcitvity;

    /**
     * When non-null, initData loads only this device instead of the full favourite-aware list.
     */
    String deviceID = null;

    /**
     * When true, refreshAdapterUI shows the refresh-success toast once and clears the flag.
     */
    boolean isRefresh = false;

    /**
     * Static reference set in main to the most recently started instance.
     */
    public static CameraLiveListAct mCameraLiveListAct;

    /**
     * Zero-length array used only as the monitor in delayRefresh.
     */
    private final byte[] lock = new byte[0];

    /**
     * Kept as a single instance so removeCallbacks can cancel a pending reload before another is
     * posted.
     */
    private Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            initData();
        }
    };

    /**
     * Created without a looper argument, so it uses the looper of the thread building the
     * activity, and initData runs there.
     */
    private Handler mHandler = new Handler();
    void clickBack() {
        this.finish();
    }

    void clickAdd(View v) {
        // Written before the popup opens, so the value is stored whichever add item is picked.
        SharedXmlUtil.getInstance(mContext).write("playBackAddCamrar", "realPlayAddCamrar");
        ActionItem addItem_research = new ActionItem(ID_SELECT_ResearchAdding, getString(R.string.item_research_add), null);
        ActionItem addItem_manual = new ActionItem(ID_SELECT_ManualAdding, getString(R.string.item_manual_add), null);
        ActionItem addItem_qr = new ActionItem(ID_SELECT_QR, getString(R.string.add_e_scanning), null);

        addItem_research.setSticky(true);
        addItem_manual.setSticky(true);
        addItem_qr.setSticky(true);

        quickAction = new QuickAction(mContext, 1);
        quickAction.addActionItem(addItem_research);
        quickAction.addActionItem(addItem_manual);
        quickAction.addActionItem(addItem_qr);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Each case dismisses the popup before it opens the next screen; the QR case adds
                // a come_from extra set to QRCodeScanAct.COME_FROM_DEVICELIST.
                switch (actionId) {
                    case ID_SELECT_ResearchAdding: {
                        KLog.e(true, "is id:" + ID_SELECT_ResearchAdding);
                        quickAction.dismiss();
                        openAct(SearchDeviceListAct.class, true);
                    }
                    break;
                    case ID_SELECT_ManualAdding: {
                        KLog.e(true, "this is id:" + ID_SELECT_ManualAdding);
                        quickAction.dismiss();
                        openAct(AddDeviceAct.class, true);
                    }
                    break;
                    case ID_SELECT_QR: {
                        KLog.d(true, "this is id:" + ID_SELECT_QR);
                        quickAction.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("come_from", QRCodeScanAct.COME_FROM_DEVICELIST);
                        openAct(intent, QRCodeScanAct.class, true);
                    }
                    break;
                }
            }
        });

        quickAction.show(v);
    }

    void clickStartLive() {
        // The MainActFrag grid focus statics are reset before the new channels are added, so they
        // no longer point into an earlier selection.
        MainActFrag.mFocusIdInGrid = 0;
        MainActFrag.mFocusIndex = 0;
        startLive();
    }

    PullToRefreshListView elListView;

    TextView mText;

    Button btnStart;

    void main() {
        // deviceID must be read before initData, because its null check picks the loading path.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                deviceID = bundle.getString("deviceIDS");
            }
            formWhichAcitvity = intent.getStringExtra("fromWhichActivity");
        }
        mCameraLiveListAct=this;
        setListener();
        String str = getString(R.string.camear_start_live);
        btnStart.setText(str + "(0)");
        // Must exist before initData, because refreshAdapterUI clears it.
        mCheckedListNode = new ArrayList<>();
        // This dialog is dismissed at the end of refreshAdapterUI.
        DialogUtil.showCameraListProgressDialog(this, getString(R.string.dialog_message_please_waiting));
        initData();
        // Runs after the tree is built and only refills deviceInfoList from the local database.
        updateAllDevice();
        KLog.i(debug, "end");
    }


    private void setListener() {
        elListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                KLog.i(debug);
                // refresh runs synchronously, while the tree reload is only posted, so it runs
                // after this callback returns.
                refresh();
                onReFreshComplete(refreshView);
            }
        });
    }

    protected void refresh() {
        // Nothing happens unless DeviceManager asks for a refresh; the "islogin" flag, false by
        // default, chooses network or local source.
        if (DeviceManager.getInstance().shouldRefresh()) {
            isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
            if (isLogin) {
                // This path does not assign deviceInfoList, so refreshDevices below receives the
                // list already held.
                getDeviceListFromNet();
            } else {
                getLocalDeviceListFromDB();
            }
            DeviceManager.getInstance().refreshDevices(deviceInfoList);

        }
    }

    public void getDeviceListFromNet() {
        HttpDataModel.getInstance(this).getDeviceInfo();
    }

    //从本地数据库获取设备列表
    protected void getLocalDeviceListFromDB() {
        deviceInfoList = LocalDataModel.getInstance(this).getLocalDeviceList();
    }

    private void vmsDeviceInitData() {
        KLog.i(debug);
        // A local lookup comes first; when it gives null, the device is looked up as a cloud
        // device by the same id.
        DeviceInfoBean deviceInfoBean = LocalDataModel.getInstance().getLocalDeviceList(deviceID);
        if (deviceInfoBean != null) {
            KLog.i(debug, "querylocalinfobean",deviceInfoBean);
            mDeviceList = DeviceDataManager.createDataForAdater(deviceInfoBean, true);
            KLog.i(debug, "mDeviceList",mDeviceList);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cancels any pending reload, so an earlier delayed refresh does not rerun initData
            // right after this load.
            mHandler.removeCallbacks(reloadRunnable);
        } else {
            DeviceInfoBean VMSdeviceInfoBean = LocalDataModel.getInstance()
                    .getSingleCloudDeviceBydeviceID(deviceID);
            KLog.i(debug, "VMSdeviceInfoBean",VMSdeviceInfoBean);
            mDeviceList = DeviceDataManager.createDataForAdater(VMSdeviceInfoBean, true);
            KLog.i(debug, "mDeviceList",mDeviceList);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.removeCallbacks(reloadRunnable);
        }

    }

    protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
        // Removing before posting leaves at most one pending reload, and an immediate one replaces
        // any 15-second delayed one.
        mHandler.removeCallbacks(reloadRunnable);
        mHandler.post(reloadRunnable);
        // The current time, formatted with AbDateUtil.dateFormatHMS, becomes the "last updated"
        // label.
        String label = TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(), AbDateUtil.dateFormatHMS);
        // 更新显示的label
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Ends the pull-to-refresh state in the list view.
        elListView.onRefreshComplete();
    }

    public void initData() {
        KLog.i(debug);
        if (deviceID != null) {
            vmsDeviceInitData();
        } else {
            mDeviceList = DeviceDataManager.getInstance().getDeviceNodesWithFavor();
        }
        // refresh ui
        refreshAdapterUI();
        KLog.i(debug, "end");
    }

    public void startLive() {

        // Offline shows a toast and returns without touching the selection or the grid.
        if (!NetworkUtil.isConnect(mContext)) {
            ToastUtil.shortShow(mContext, R.string.net_none);
        } else if (mAdapter != null) {
            List<ChannelInfoBean> channelInfoBeen = getChannelInfoBeansByNodes(mCheckedListNode, mDeviceList);
            KLog.i(debug, KLog.wrapKeyValue("channelInfoBeen.size()", channelInfoBeen.size()));
            boolean hasfavoredChannel;
            // The device-level checked nodes whose DeviceInfoBean comes from favourites.
            List<DeviceInfoBean> favoredselectDeviceNode = getSelectFavoredDeviceInfoBeans(mCheckedListNode);
            // Rule, worked through: checking one favourite device gives favoredCount 1 and one
            // device node, so its channels are flagged as favourites and the grid is cleared. A
            // favourite plus any other device gives two device nodes, and two favourites give
            // favoredCount 2; both set isNotFavor, so a toast shows and nothing is added. With no
            // favourites, the favourite state is cleared and the flags are set to false.
            if (channelInfoBeen.size() > 0) {
                int favoredCount;
                if (favoredselectDeviceNode.size() > 0) {
                    hasfavoredChannel = true;
                    favoredCount = favoredselectDeviceNode.size();
                } else {
                    hasfavoredChannel = false;
                    favoredCount = 0;
                }
                KLog.i(debug, KLog.wrapKeyValue("hasfavoredChannel", hasfavoredChannel));
                boolean isNotFavor = false;//判断所选的通道是否都选择的是收藏夹中的通道。
                if (hasfavoredChannel) {
                    KLog.i(debug, KLog.wrapKeyValue("favoredCount", favoredCount));
                    if (favoredCount == 1) {
                        if (getDeviceInfoBeansByNodes(mCheckedListNode).size() == 1) {
                            //选择了一个设备的时候  并且该设备时收藏夹设备
                            ChannelGridManager.getInstance().clear();
                            // The favourite name is taken from the first checked node in the list.
                            ChannelGridManager.favoriteName =
                                    mCheckedListNode.get(0).getName(); // 设置收藏夹名称
                            for (ChannelInfoBean channelInfoBean : channelInfoBeen) {
                                channelInfoBean.setFavorate(true);
                            }
                        } else {
                            isNotFavor = true;
                        }
                    } else {
                        isNotFavor = true;
                    }
                } else {// 未收藏
                    ChannelGridManager.getInstance().removeFavorites();
                    ChannelGridManager.favoriteName = null;
                    for (ChannelInfoBean channelInfoBean : channelInfoBeen) {
                        channelInfoBean.setFavorate(false);
                    }
                }
                if (isNotFavor) {
                    ToastUtil.longShow(this, this.getString(R.string.only_favor_paly));
                    return;
                }

                // Keeps the largest channel count ever started, so starting 4 channels and then 2
                // leaves it at 4.
                if (channelInfoBeen.size() > UserInfoCollectionPresenter.deviceInfoPn) {
                    UserInfoCollectionPresenter.deviceInfoPn = channelInfoBeen.size();
                }
                ChannelGridManager.getInstance().addChannels(channelInfoBeen);

                // The channels are already in ChannelGridManager when this message is posted, and
                // the screen then closes.
                post(new ViewMessage(VIEW_MESSAGE_LIVEONE_TIMES, null));

                finish();
            } else {
                // An empty channel selection and a missing adapter both lead to this same toast.
                ToastUtil.longShow(mContext, R.string.add_e_channel_error);
            }

        } else {
            ToastUtil.longShow(mContext, R.string.add_e_channel_error);
        }
    }

    private void getSelectFavoredDeviceInfoBeans() {

    }


    /**
     * 通过获取所点击节点的id，然后获取device对应的deviceInfoBean
     */
    private List<DeviceInfoBean> getDeviceInfoBeansByNodes(List<Node> list) {
        // Only device-level nodes, neither leaves nor orgs, are matched by id against mDeviceList,
        // and each DeviceBean with that id adds its DeviceInfoBean.
        List<DeviceInfoBean> deviceInfoBeen = new ArrayList<>();
        for (Node deviceNode : list) {
            int nodeId;
            if (!deviceNode.isLeaf() && !deviceNode.isOrg()) {
                nodeId = deviceNode.getId();
                for (DeviceBean deviceBean : mDeviceList) {
                    if (nodeId == deviceBean.getmId()) {
                        deviceInfoBeen.add(deviceBean.getDeviceInfoBean());
                    }
                }
            }
        }
        return deviceInfoBeen;
    }


    /**
     * 通过获取所点击节点的id，然后获取device对应的channelInfoBean --默认遍历所有设备
     *
     * @param checkedListNode 当前选中的节点
     * @param deviceBeans     所有的设备
     * @return 当前选中的节点下的所有通道(如果是收藏夹，设备下的收藏通道，如果不是，设备下的所有通道)
     */
    public static List<ChannelInfoBean> getChannelInfoBeansByNodes(List<Node> checkedListNode, List<DeviceBean> deviceBeans) {
        return getChannelInfoBeansByNodes(checkedListNode, deviceBeans, false);
    }

    /**
     * 通过获取所点击节点的id，然后获取device对应的channelInfoBean
     *
     * @param checkedListNode 当前选中的节点
     * @param deviceBeans     所有的设备
     * @return 当前选中的节点下的所有通道(如果是收藏夹，设备下的收藏通道，如果不是，设备下的所有通道)
     */
    public static List<ChannelInfoBean> getChannelInfoBeansByNodes(List<Node> checkedListNode,
                                                                   List<DeviceBean> deviceBeans, boolean isOnlyFavorate) {
        List<ChannelInfoBean> channelInfoBeen = new ArrayList<ChannelInfoBean>();
        if (!ListUtils.isListEmpty(checkedListNode)) {
            for (Node checkedNode : checkedListNode) {
                // Only channel nodes pass, meaning neither org nor device, with a ChannelInfoBean
                // attached.
                if (!checkedNode.getDeviceBean().isOrg() &&
                        !checkedNode.getDeviceBean().isDevice() &&
                        checkedNode.getDeviceBean().getChannelInfoBean() != null) {
                    int nodeId = checkedNode.getId();
                    for (DeviceBean deviceBean : deviceBeans) {
                        //在搜藏夹过滤通道
                        if (isOnlyFavorate && checkedNode.getDeviceBean().getChannelInfoBean().isFavorate()) {
                            continue;
                        }
                        if (nodeId == deviceBean.getmId()) {
                            if (!deviceBean.isFavor()) {
                                // The grid slot is reset to -1 on the shared bean itself, while
                                // favourite beans keep their slot.
                                deviceBean.getChannelInfoBean().setIdInGrid(-1); // 非收藏，需要重置gridid
                            }
                            channelInfoBeen.add(deviceBean.getChannelInfoBean());
                        }
                    }
                }
            }
        }
        return channelInfoBeen;
    }


    /**
     * 获取收藏夹中选中节点对应的所有设备
     */
    public List<DeviceInfoBean> getSelectFavoredDeviceInfoBeans(List<Node> list) {
        // The device-level selection is filtered by isFromFavor, and the original order is kept.
        List<DeviceInfoBean> deviceInfoBeanSelectAll = getDeviceInfoBeansByNodes(list);
        int deviceCount = deviceInfoBeanSelectAll.size();
        List<DeviceInfoBean> deviceInfoBeanSelectFavored = new ArrayList<DeviceInfoBean>();
        DeviceInfoBean deviceInfoBean;
        boolean isFavor = false;
        for (int i = 0; i < deviceCount; i++) {
            isFavor = false;
            deviceInfoBean = deviceInfoBeanSelectAll.get(i);
            isFavor = deviceInfoBean.isFromFavor();
            if (isFavor) {
                deviceInfoBeanSelectFavored.add(deviceInfoBean);
            }
        }
        return deviceInfoBeanSelectFavored;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void setSubClassContext() {
        // mContext feeds the toasts, SharedXmlUtil and the QuickAction popup in this class.
        mContext = this;
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void onEventMainThread(APIMessage message) {
    }

    @Override
    public void onEventMainThread(ViewMessage event) {
        // Add-device, research-list and node-info events all go through delayRefresh; the
        // device-list refresh only reloads deviceInfoList; the offline event logs the device out;
        // close-camera finishes the screen.
        switch (event.event) {
            case VIEW_CAMEAR_ADD_DEVICE:
                delayRefresh();
                break;
            case VIEW_RESEARCH_CAMERA_LIST:
                delayRefresh();
                break;
            case VIEW_REFRESH_DEVICE_LIST:// 重新初始化channel名称等
                updateAllDevice();
                break;
            case APIEVENT_NVR_OFFLINE_REFESH:// 退出设备
                DeviceInfoBean deviceInfoBean = (DeviceInfoBean) event.data;
                DeviceManager.getInstance().logoutDevice(deviceInfoBean);
                break;
            case NODE_INFO_COMPLETED:
                delayRefresh();
                break;
            case APIEVENT_CLOSE_CAMERA:
                KLog.i(debug, "APIEVENT_CLOSE_CAMERA");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void iniTheme() {

    }

    public void onLoadMore() {
    }


    public void updateAllDevice() {
        // Replaces deviceInfoList with every local device; the tree is not rebuilt.
        deviceInfoList = LocalDataModel.getInstance(this).getAllDevice();
    }

    public void refreshAdapterUI() {
        KLog.i(debug);
        // A null list shows the camera-list-null toast, and the adapter is built below either way.
        if (mDeviceList == null) {
            KLog.i(debug, "The camera list is null");
            ToastUtil.longShow(this, R.string.camear_list_null);
        }
        // A new adapter is made on every reload, so earlier check state is not carried over.
        mAdapter = new MyTreeListViewAdapter<>(elListView, this, mDeviceList, 10, false,  formWhichAcitvity);

        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
            }

            @Override
            public void onCheckChange(Node node, int position, List<Node> listNode) {
                // mCheckedListNode becomes whatever list the adapter passes, so startLive sees the
                // latest selection.
                mCheckedListNode = listNode;
            }
        });

        mAdapter.setCheckedCountChangeListener(new TreeListViewAdapter.CheckedCountChangeListener() {
            @Override
            public void onCheckedCountChange(int count) {
                btnStart.setText(getString(R.string.camear_start_live) + "(" + count + ")");
            }
        });

        elListView.setAdapter(mAdapter);
        // The rebuild resets the selection, and the button label returns to (0) to match.
        mCheckedListNode.clear();
        String str = getString(R.string.camear_start_live);
        btnStart.setText(str + "(0)");
        if (isRefresh) {
            ToastUtil.longShow(this, R.string.camear_refresh_success);
            isRefresh = false;
        }
        visbilitytext();
        DialogUtil.dismissCameraListProgressDialog();
        KLog.i(debug, "end");
    }


    public void visbilitytext() {
        // When ListUtils reports the device list empty, the empty-state text is shown; otherwise
        // it is removed from the layout.
        if (ListUtils.isListEmpty(mDeviceList)) {
            mText.setVisibility(View.VISIBLE);
        } else {
            mText.setVisibility(View.GONE);
        }
    }

    private void delayRefresh() {
        // Each event cancels the pending reload and restarts the 15000 ms wait, so events at 0 s,
        // 5 s and 10 s cause a single reload at 25 s.
        synchronized (lock) {
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, 15 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.e(debug, "onDestroy");
        // Cleared after super.onDestroy, so the checked nodes are released when the screen closes.
        mCheckedListNode.clear();
    }

}
