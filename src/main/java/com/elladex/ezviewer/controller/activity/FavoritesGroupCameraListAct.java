/*
 * Lets the user pick cameras for one favorites folder from a checkable device tree in a
 * pull-to-refresh list; the folder is named and numbered by the "favoiritesName" and
 * "favoiritesId" intent extras. main reads the extras, shows a progress dialog and loads the tree
 * through initData and refreshCameraList. That load ends in refreshAdapter, which builds a fresh
 * adapter and dismisses the dialog. Checked nodes collect in the static mCheckedListNode, and
 * clickAdd turns them into channels and saves them to the folder. Event-bus messages and
 * pull-to-refresh reload the device data, and NODE_WITHOUT_INFO_COMPLETED reloads are debounced by
 * 15 seconds.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.mvp.view.pullview.AbOnListViewListener;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.MyTreeListViewAdapter;
import com.elladex.ezviewer.presenter.DeviceDataManager;
import com.elladex.ezviewer.presenter.FavoritesPresenter;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.tree.TreeListViewAdapter;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesGroupCameraListAct extends FragActBase implements AbOnListViewListener {
    private final static boolean debug = true;
    private String mFavoritesName;           //收藏夹名称
    private Integer mFavoiritesId;           //收藏夹ID
    /**
     * Must be bound before main runs, because setListener and refreshAdapter both use it.
     */
    PullToRefreshListView elListView;
    private boolean isLogin = false;
    private List<DeviceBean> mDeviceList;
    /**
     * Device info handed to DeviceManager.refreshDevices in refresh; getLocalDeviceListFromDB and
     * updateAllDevice reassign it.
     */
    private List<DeviceInfoBean> deviceInfoList = new ArrayList<DeviceInfoBean>();
    /**
     * Empty array used only as the monitor for delayRefresh.
     */
    private final byte [] lock  = new byte[0];
    private MyTreeListViewAdapter mAdapter;

    //摄像头处于勾选状态的节点
    private static List<Node> mCheckedListNode = new ArrayList<Node>();

    @Override
    public void setSubClassContext() {
    }

    //===================================事件处理===================================

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    //返回键点击
    void clickBack() {
        finish();
    }
    //完成键
    void clickAdd() {
        // The static checked-node list is matched against mDeviceList; the result is empty when
        // nothing usable is checked, which the next test reports.
        List<ChannelInfoBean> infoBeans = CameraLiveListAct.getChannelInfoBeansByNodes(mCheckedListNode, mDeviceList,true);
        KLog.i(debug, KLog.wrapKeyValue("infoBeans", infoBeans));
        if(infoBeans.size() == 0){
            ToastUtil.shortShow( this, R.string.favorites_save_failed2);
            return;
        }

        // saveFavorites returns a long; only a value above zero counts as success, and anything
        // else shows the generic failure toast and keeps the screen open.
        long i = FavoritesPresenter.saveFavorites(this,infoBeans,mFavoiritesId);

        if(i > 0){
            // Other screens are told that favorites changed before this one finishes.
            post(new ViewMessage(VIEW_UPDATE_FAVORITES,null));

            setRealPlayChannelFavoritStatus(mFavoritesName);
            ToastUtil.shortShow(this, R.string.favorites_save_success);
            this.finish();
        }else{
            ToastUtil.shortShow(this, R.string.favorites_save_failed);
        }
    }

    /**
     * The parameter shadows the field of the same name; the caller passes that field.
     */
    private void setRealPlayChannelFavoritStatus(String mFavoritesName) {
        List<ChannelInfoBean> channelList = ChannelGridManager.getInstance().getChannelList();   //取得播放列表
        String mChannelFavoriteName = ChannelGridManager.favoriteName;           //播放的收藏夹名
        if (channelList.size() < 1) {
            return;
        }
        // Nothing changes unless the play grid is showing this very folder, matched by name; for
        // example, a grid folder "A" and this folder "B" return here.
        if ((mChannelFavoriteName == null) || (!(mFavoritesName.equals(mChannelFavoriteName)))) {
            return;
        }
        // Every playing channel loses its favorite flag and the grid stops naming a folder.
        for (ChannelInfoBean bean : channelList) {
            bean.setFavorate(false);
        }
        ChannelGridManager.favoriteName = null;
    }

    //===================================事件绑定===================================
    void main() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing.
        mFavoiritesId = intent.getIntExtra("favoiritesId", -1);
        mFavoritesName = intent.getStringExtra("favoiritesName");

        // refreshAdapter dismisses this dialog once the tree is built.
        DialogUtil.showCameraListProgressDialog(this, getString(R.string.dialog_message_please_waiting));

        initData();
        setListener();
        // Fills deviceInfoList with all devices; the tree on screen is not touched.
        updateAllDevice();

    }

    /**
     * Created on the thread that builds the activity, so it posts to that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Debounce: each call cancels the pending reload and schedules a new one 15 s out, so events
     * at 0 s and 10 s produce a single reload at 25 s.
     */
    private void delayRefresh(){
        synchronized (lock){
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, 15 * 1000);
        }
    }
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCameraList();
        }
    };
    private void setListener() {
        elListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // refresh reloads device data, then onReFreshComplete reloads the tree and stops
                // the pull animation.
                refresh();
                onReFreshComplete(refreshView);
            }
        });
    }
    protected void refresh() {
        // Does nothing unless DeviceManager asks for a refresh.
        if (DeviceManager.getInstance().shouldRefresh()) {
            // The "islogin" preference, false if unset, decides between network and local storage
            // as the source.
            isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
            if (isLogin) {
                getDeviceListFromNet();
            } else {
                getLocalDeviceListFromDB();
            }
            // In the network branch deviceInfoList is not reassigned here, so refreshDevices
            // receives whatever list the field already holds.
            DeviceManager.getInstance().refreshDevices(deviceInfoList);
        }
    }

    public void getDeviceListFromNet() {
        HttpDataModel.getInstance(this).getDeviceInfo();
    }

    protected void getLocalDeviceListFromDB() {
        deviceInfoList = LocalDataModel.getInstance(this).getLocalDeviceList();
    }
    protected void refreshCameraList() {

        String userId = LocalDataModel.getInstance(this).getUserId();
        // The return value of this call, if any, is not kept; mDeviceList is read from
        // DeviceDataManager in the next step.
        LocalDataModel.getInstance(this).getDeviceListForFavorate(userId,mFavoiritesId);
        mDeviceList = DeviceDataManager.getInstance().getDeviceNodesWithoutFavor();
        // refreshUI rebuilds the adapter from the new mDeviceList.
        refreshUI();
    }
    protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
        // Cancels any debounced reload and queues one at once, so a pull reloads the tree without
        // the 15 s wait.
        mHandler.removeCallbacks(reloadRunnable);
        mHandler.post(reloadRunnable);
        // The label is the current time in AbDateUtil.dateFormatHMS format, shown as the last
        // update time.
        String label = TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(),
                AbDateUtil.dateFormatHMS);
        // 更新上次更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // 结束下拉刷新
        elListView.onRefreshComplete();
    }
    //========================================MVP============================================

    public void initData() {
        // Reads the folder name again; main has already read it from the same extra.
        mFavoritesName = getIntent().getStringExtra("favoiritesName");
        refreshCameraList();
    }
    @Override
    public void iniTheme() {
    }
    @Override
    public void onEventMainThread(APIMessage event){
    }
    @Override
    public void onEventMainThread(ViewMessage event) {
        // Any other event type is ignored.
        switch(event.event){
            case VIEW_REFRESH_DEVICE_LIST:
                updateAllDevice();
                break;
            case NODE_WITHOUT_INFO_COMPLETED:
                delayRefresh();
                break;
        }
    }
    public void updateAllDevice(){
        deviceInfoList = LocalDataModel.getInstance(this).getAllDevice();
    }


    @Override
    public void refreshUI() {
        refreshAdapter();
    }
    public void refreshAdapter(){
        /**
         * 对TreeListView进行设置
         */
        mAdapter = new MyTreeListViewAdapter<DeviceBean>(elListView, this, mDeviceList, 10, false, true,"FAVORITES");
        // A new adapter is built on every call, so check states from the old one are not kept.
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {

            }

            @Override
            public void onCheckChange(Node node, int position, List<Node> checkedNodes) {
                // Stores the list reference passed in; clickAdd reads whatever this field holds
                // when it is pressed.
                mCheckedListNode = checkedNodes;
                KLog.e(debug, "checkedNodes" + mCheckedListNode);
            }
        });

        elListView.setAdapter(mAdapter);
        // Empties the static list after the new adapter is set, so nodes checked on an earlier
        // tree, or by an earlier instance, are not saved by clickAdd.
        mCheckedListNode.clear();
        // Ends the dialog shown in main.
        DialogUtil.dismissCameraListProgressDialog();
    }
    @Override
    public void onRefresh() {
        // The list's own refresh callback reloads only the tree, not the device info.
        refreshCameraList();
    }
    @Override
    public void onLoadMore() {
    }
}
