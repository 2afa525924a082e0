/*
 * Screen that lists devices and their channels in an expandable list so the user can pick a
 * playback time. main() locks the list into plain display and calls initData(), which reads either
 * the logged-in user's devices or the local list, pairs each device with its channels, and hands
 * the result to refreshUI(). Tapping a channel opens a date-time dialog; confirming posts a
 * ViewMessage that carries the start and end times plus the channel, then closes the screen. The
 * add button opens a three-item popup for search, manual or QR adding, and an add-device
 * ViewMessage reloads the list.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.datetimepicker.DateTimePickDialogUtil;
import com.elladex.base.mvp.view.expandablelistview.ExpandableFreshListView;
import com.elladex.base.mvp.view.pullview.AbOnListViewListener;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.CameraPlaybackListAdapter;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class CameraPlayBackListAct extends FragActBase implements AbOnListViewListener {

    private static final boolean debug = true;

    /**
     * main() sets this to the most recently created instance.
     */
    public static CameraPlayBackListAct mCameraPlayBackListAct;
    /**
     * CameraPlayBackListAct_.onViewChanged binds this field and mplaybacktext before main() runs;
     * both are null until then.
     */
    ExpandableFreshListView elListView;

    TextView mplaybacktext;

    /**
     * initData builds this list. Its group positions are the indexes the child click listener
     * uses, so its order has to match the adapter's.
     */
    private List<DeviceBean> mDeviceList;
    private CameraPlaybackListAdapter mAdapter;
    /**
     * Raw device records from LocalDataModel. initData builds mDeviceList from them, and refreshUI
     * uses them to decide whether the empty-list text shows.
     */
    private List<DeviceInfoBean> equipments;

    /**
     * Action ids for the add popup, matched again in onItemClick.
     */
    private static final int ID_SELECT_ResearchAdding = 1;
    private static final int ID_SELECT_ManualAdding = 2;
    private static final int ID_SELECT_QR = 3;

    private QuickAction quickAction;

    /**
     * Stops a second tap from opening another time dialog while one is still open. OK, cancel and
     * a configuration change each set it back to true.
     */
    private boolean isclick = true;

    AlertDialog timePicKDialog;


    void clickBack() {
        finish();
    }

    void clickAddCamera(View v){
        // Writes a marker pair to shared preferences before the popup is built.
        SharedXmlUtil.getInstance(mContext).write("playBackAddCamrar","playBackAddCamrar");
        ActionItem researchAdd = new ActionItem(ID_SELECT_ResearchAdding, getString(R.string.item_research_add), null);
        ActionItem manualAdd = new ActionItem(ID_SELECT_ManualAdding, getString(R.string.item_manual_add), null);
        ActionItem qrAdd = new ActionItem(ID_SELECT_QR, getString(R.string.add_e_scanning), null);
        researchAdd.setSticky(true);
        manualAdd.setSticky(true);
        qrAdd.setSticky(true);

        quickAction = new QuickAction(mContext, 1);

        quickAction.addActionItem(researchAdd);
        quickAction.addActionItem(manualAdd);
        quickAction.addActionItem(qrAdd);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Every case dismisses the popup itself before starting the next screen. The QR
                // scanner learns through the "come_from" extra that it was opened from the device
                // list.
                switch (actionId) {
                    case ID_SELECT_ResearchAdding:
                        KLog.e(debug,"is id:" + ID_SELECT_ResearchAdding);
                        quickAction.dismiss();
                        openAct(SearchDeviceListAct.class,true);
                        break;

                    case ID_SELECT_ManualAdding:
                        KLog.e(debug,"this is id:" + ID_SELECT_ManualAdding);
                        quickAction.dismiss();
                        openAct(AddDeviceAct.class,true);
                        break;
                    case ID_SELECT_QR:
                        KLog.d(debug,"this is id:" + ID_SELECT_QR);
                        quickAction.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("come_from", QRCodeScanAct.COME_FROM_DEVICELIST);
                        openAct(intent, QRCodeScanAct.class, true);
                        break;
                }
            }
        });

        quickAction.show(v);
    }

    /**
     * Runs once the views are bound. Pull-to-refresh and load-more are turned off and the footer
     * is hidden, so the list only displays data; then it loads the data and attaches the
     * listeners.
     */
    void main() {
        mCameraPlayBackListAct = this;
        // 关闭下拉刷新
        elListView.setPullRefreshEnable(false);
        // 不设置上拉加载
        elListView.setPullLoadEnable(false);
        // 设置监听器
        elListView.setAbOnListViewListener(this);
        // 底部不显示view
        elListView.getFooterView().setVisibility(View.GONE);
        initData();

        setListener();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change cancels any open time dialog and sets isclick back to true, so
        // the next tap can open a fresh dialog.
        if(timePicKDialog != null) {
            timePicKDialog.cancel();
            isclick = true;
        }

    }

    private void setListener(){

        // -4小时
        long startTime = System.currentTimeMillis() - (1000*60*60*4);
        KLog.i(true, KLog.wrapKeyValue("startTime",startTime));
        // startTime, computed just above, is taken once when the listeners are attached, not on
        // each tap: it is the current time minus 14,400,000 ms (four hours). Set at 14:30, the
        // picker starts at 10:30 the same day; set at 02:00, it starts at 22:00 the previous day.
        final String startTimeText = AbDateUtil.getStringByFormat(startTime, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm");

        elListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // Only the first tap opens a dialog. Later taps do nothing until isclick is true
                // again.
                if(isclick) {
                    isclick = false;
                    TextView timepickerview = new TextView(mContext);
                    final DateTimePickDialogUtil util = new DateTimePickDialogUtil(mContext,startTimeText);
                    timePicKDialog = util.dateTimePicKDialog(timepickerview);
                    timePicKDialog.setCancelable(false);
                    timePicKDialog.setButton(mContext.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the chosen time from the dialog and converts it to a
                            // millisecond timestamp. changeTimeToStartAndEndTime then turns that
                            // into the start/end pair sent in the message.
                            String nowTime = util.getDialogTime();
                            //转换成long类型的时间戳
                            long longTime = TimeFormatePresenter.getStrinTimeToLongTimeM(nowTime);
                            // The captured group and child positions index mDeviceList. Devices
                            // without a DeviceManager entry are missing from it, so these
                            // positions can differ from indexes into equipments.
                            ChannelInfoBean channelInfoBean = mDeviceList.get(groupPosition).getChannelInfoBeans().get(childPosition);
                            KLog.i(true,KLog.wrapKeyValue("channelInfoBean",channelInfoBean));
                            long[] s = TimeFormatePresenter.changeTimeToStartAndEndTime(longTime);
                            // The list's order is part of the message: the long[] of start and end
                            // times at index 0, the channel at index 1.
                            List<Object> list = new ArrayList<Object>();
                            //开始时间和结束时间
                            list.add(s);
                            // 通道信息
                            list.add(channelInfoBean);
                            post(new ViewMessage(VIEW_MESSAGE_PALYBACK_TIMES,list));
                            isclick = true;
                            KLog.i(true,KLog.wrapKeyValue("isclick",isclick));
                            // The screen closes right after the message is posted, and isclick has
                            // already been set back to true.
                            finish();
                        }

                    });
                    // Cancel posts nothing; it only re-enables taps and dismisses the dialog.
                    timePicKDialog.setButton2(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isclick = true;
                            KLog.i(true,KLog.wrapKeyValue("isclick",isclick));
                            timePicKDialog.dismiss();
                        }
                    });
                }

                // The listener always returns false, reporting the child click as not handled.
                return false;
            }
        });

        // 只展开一组
        elListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one group is open at a time. For
                // example, with four groups, expanding group 2 collapses groups 0, 1 and 3.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elListView.collapseGroup(i);
                    }
                }
            }
        });


    }

    public void initData() {

        // The "islogin" flag defaults to false, so without it the local device list is used.
        if(SharedXmlUtil.getInstance(mContext).read("islogin",false)){
            String userId = LocalDataModel.getInstance(mContext).getUserId();
            equipments = LocalDataModel
                    .getInstance(mContext).getAllDeviceList(userId);
        }else {
            equipments = LocalDataModel.getInstance(mContext).getLocalDeviceList();
        }




        /*绑定数据*/
        if (equipments != null) {
            // mDeviceList is rebuilt only when equipments is non-null; otherwise it keeps its
            // previous value and refreshUI shows that.
            mDeviceList = new ArrayList<DeviceBean>();
            for (int j = 0; j < equipments.size(); j++) {
                String deviceId = equipments.get(j)
                        .getDeviceId();
                DeviceInfoBean deviceInfoBean = DeviceManager
                        .getInstance().findDeviceById(deviceId);
                List<ChannelInfoBean> channelInfos = ChannelManager
                        .getInstance().getChannelsByDevice(deviceId);
                DeviceBean deviceBean;
                // Devices that DeviceManager does not know are skipped. For known devices, the
                // channels are copied into a fresh list before being handed to DeviceBean.
                if (deviceInfoBean != null) {
                    List<ChannelInfoBean> stData = new ArrayList<ChannelInfoBean>();
                    for (int i = 0; i < channelInfos.size(); i++) {
                        stData.add(channelInfos.get(i));
                    }
                    deviceBean = new DeviceBean(deviceInfoBean, stData);
                    mDeviceList.add(deviceBean);
                }
            }
        }
        // refreshUI is called even when nothing was loaded; it does nothing while mDeviceList is
        // null.
        refreshUI();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onEventMainThread(APIMessage message) {

    }

    @Override
    public void onEventMainThread(ViewMessage message) {
        // Only two events are handled: close-camera finishes the screen and add-device reloads the
        // list. All other events are ignored.
        switch (message.event){
            case APIEVENT_CLOSE_CAMERA:
                finish();
                break;
            case VIEW_CAMEAR_ADD_DEVICE:
                initData();
                break;

        }
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void iniTheme() {

    }

    @Override
    public void refreshUI() {
        // A new adapter is built on every call. The placeholder's visibility follows equipments,
        // not mDeviceList, so devices that were all skipped give an empty list with the
        // placeholder hidden.
        if (mDeviceList != null) {
            mAdapter = new CameraPlaybackListAdapter(mContext, mDeviceList);
            elListView.setAdapter(mAdapter);
            elListView.setGroupIndicator(null);
            if(equipments == null || equipments.size() == 0){
                mplaybacktext.setVisibility(View.VISIBLE);
            }else {
                mplaybacktext.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "isportrait" preference defaults to true, so the screen is locked to portrait unless
        // that preference is false.
        if(SharedXmlUtil.getInstance(mContext).read("isportrait",true)){
            AbScreenUtil.setPortrait(mContext);
        }else {
            AbScreenUtil.setDefaultScreen(mContext);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
