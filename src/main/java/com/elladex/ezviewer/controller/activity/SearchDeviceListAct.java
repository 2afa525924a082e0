/*
 * Lists the devices found by a network search, sorted by numeric IPv4 address, and lets the user
 * tick several of them and pass them to DeviceLoginAct in one step. The search runs through the
 * DeviceManager singleton. main() starts the first search, and a pull-to-refresh gesture restarts
 * it in ProbeTask. Each pass ends in refreshListUI(), which copies the found devices into
 * mdeviceList, sorts them, flags the ones already stored locally and rebuilds the adapter.
 * Event-bus messages keep the select-all box, the batch-add count and per-device errors in step
 * with that list. The SearchDeviceListAct_ subclass binds the views and makes the first call to
 * main().
 */
package com.elladex.ezviewer.controller.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elladex.ezviewer.controller.adapter.SearchDeviceListAdapter;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SearchDeviceListAct extends com.elladex.base.mvp.controller.FragActBase {
    private static final boolean debug = true;
    private static final String TAG = "ResearchDeviceListAct";

    private com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView mPullRefreshListView;

    /**
     * Assigned from the layout by SearchDeviceListAct_.onViewChanged, which also routes its clicks
     * to batchAdd(). Its label shows the number of selected devices.
     */
    Button batchAdd;

    /**
     * Assigned in SearchDeviceListAct_.onViewChanged before main() runs. The
     * VIEW_RESEARCH_DEVICE_COUNT handler keeps its ticked state in step with manual selection.
     */
    CheckBox devselectAll;

    private ProgressDialog mProgressDialog;
    /**
     * Replaced by a new adapter over the current mdeviceList on every refreshListUI().
     */
    private SearchDeviceListAdapter mAdapter;

    /**
     * Passes the ticked devices to DeviceLoginAct under the extra key "isCheckedList". If nothing
     * is ticked, it only shows an error toast and the screen stays open.
     */
    void batchAdd() {
        if (mAdapter.getSelectedDeviceLists().isEmpty()) {
            com.elladex.base.utils.ToastUtil.longShow(mContext, com.psv.mobile.phone.R.string.add_e_channel_error);
        } else {
            com.elladex.base.utils.KLog.e(debug, mAdapter.getSelectedDeviceLists());
            Intent intent = new Intent();
            intent.putExtra("isCheckedList", mAdapter.getSelectedDeviceLists());
            openAct(intent, DeviceLoginAct.class, true);
        }

    }

    /**
     * Back-view handler wired in SearchDeviceListAct_. Like the hardware back key in onKeyDown, it
     * empties DeviceManager's stored search results before closing the screen.
     */
    void clickback() {
        DeviceManager.getInstance().clearSearchedDevices();
        mAdapter.notifyDataSetChanged();
        finish();
    }

    /**
     * Entry point, called from SearchDeviceListAct_.onViewChanged once the views are bound. It
     * shows the wait dialog, wires pull-to-refresh to ProbeTask and starts the first search. The
     * dialog is dismissed at the end of refreshListUI().
     */
    void main() {
        mPullRefreshListView = (com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView)findViewById(R.id.devList);
        mProgressDialog = com.elladex.base.utils.DialogUtil.getProgressDialog(
                mContext, null, getString(com.psv.mobile.phone.R.string.dialog_message_please_waiting), false);
        com.elladex.base.utils.DialogUtil.showProgressDialog(mProgressDialog);
        mPullRefreshListView.setOnRefreshListener(new com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String lastDate = com.elladex.base.utils.dateTime.TimeFormatePresenter
                        .formateTimeDayToString(System.currentTimeMillis(), com.elladex.base.utils.AbDateUtil.dateFormatHMS);
                // Stamps the refresh header with the current time before the new probe starts.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastDate);
                // 1、显示加载中对话框
                com.elladex.base.utils.DialogUtil.showProgressDialog(mProgressDialog);
                // 2、去刷新列表
                new ProbeTask().execute();
            }
        });

        // The first search counts as started only when discovery reports it is initialized and
        // startSearch(0, 0) returns 0. Any other return code, or discovery that is not
        // initialized, closes the screen with an HTTP-failure toast.
        boolean isSuccess = DeviceManager.getInstance().isDiscoveryInitialized();
        com.elladex.base.utils.KLog.e(debug, com.elladex.base.utils.KLog.wrapKeyValue("isSuccess", isSuccess));
        int sendProbe = DeviceManager.getInstance().startSearch(0, 0);
        com.elladex.base.utils.KLog.e(debug, com.elladex.base.utils.KLog.wrapKeyValue("sendProbe", sendProbe));
        if (isSuccess && sendProbe == 0) {
        } else {
            com.elladex.base.utils.DialogUtil.dismissProgressDialog(mProgressDialog);
            com.elladex.base.utils.ToastUtil.longShow(mContext, R.string.NETDEV_E_CLOUD_HTTP_FAIL);
            finish();
        }

        // When the activity runs as SearchDeviceListAct_, this call reaches the overridden
        // version, which builds the list 2 seconds later. The list therefore reflects whatever the
        // search found in that time.
        refreshListUI();
        setListenerOnSelectAll();
    }

    /**
     * 设置全选按钮监听器
     */
    private void setListenerOnSelectAll() {
        // Ticking the box selects only devices whose isAdd() is false, so already added devices
        // stay unticked. Unticking it clears every device, added ones included.
        devselectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (devselectAll.isChecked()) {
                    com.elladex.base.utils.KLog.d(debug, "select all true");
                    for (int i = 0; i < mdeviceList.size(); i++) {
                        if (mdeviceList.get(i).isAdd() == false) {
                            mdeviceList.get(i).setChecked(true);
                        }

                    }
                } else {
                    com.elladex.base.utils.KLog.d(debug, "select all false");
                    for (int i = 0; i < mdeviceList.size(); i++) {
                        mdeviceList.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the screen from scratch. It copies DeviceManager's searched devices into a new
     * mdeviceList, sorts them, marks the ones saved locally, attaches a new adapter, unticks
     * select-all and dismisses the wait dialog. main() and ProbeTask.onProbeFinished both call it.
     */
    public void refreshListUI() {
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        // A new list, so sorting it here does not reorder the list held inside DeviceManager.
        mdeviceList = new ArrayList<DeviceInfoBean>();
        mdeviceList.addAll(DeviceManager.getInstance().getSearchedDevices());
        sortInfoBean();
        findAddedDevice();
        mAdapter = new SearchDeviceListAdapter(mContext, mdeviceList);
        mAdapter.notifyDataSetChanged();
        actualListView.setAdapter(mAdapter);
        devselectAll.setChecked(false);
        com.elladex.base.utils.DialogUtil.dismissProgressDialog(mProgressDialog);
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void refreshUI() {
    }

    /**
     * 查找出已经添加的设备
     */
    private void findAddedDevice() {
        // A found device counts as already added when a locally stored device has an equal IP
        // string and the same port. Matching devices are flagged isAdd and unticked, so select-all
        // skips them. Every local device is checked against every found device.
        List<DeviceInfoBean> localDeviceList = com.elladex.base.mvp.model.LocalDataModel.getInstance(mContext).getLocalDeviceList();
        for (DeviceInfoBean localDevice : localDeviceList) {
            for (DeviceInfoBean deviceInfoByLocal : mdeviceList) {
                if ((localDevice.getsDevIP().equals(deviceInfoByLocal.getsDevIP()))
                        && (localDevice.getwDevPort() == deviceInfoByLocal.getwDevPort())) {
                    deviceInfoByLocal.setIsAdd(true);
                    deviceInfoByLocal.setChecked(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sorted working list shared by the adapter, the select-all listener and the event handlers.
     * refreshListUI() replaces it with a new list each time.
     */
    private java.util.List<DeviceInfoBean> mdeviceList;

    private void sortInfoBean() {
        Comparator comp = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                DeviceInfoBean s1 = (DeviceInfoBean) o1;
                DeviceInfoBean s2 = (DeviceInfoBean) o2;
                int res = compareByIp(s1, s2);
                return res;//如果是正序排列的话则为：s1-s2
            }
            // 对IP进行递增排序

            public int compareByIp(DeviceInfoBean ip1, DeviceInfoBean ip2) {
                // 从每个ip抽取出每个段
                String ip1Str = ip1.getsDevIP();
                String ip2Str = ip2.getsDevIP();
                int i = ip1Str.indexOf(".");
                int i_1 = ip1Str.indexOf(".", i + 1);
                int i_2 = ip1Str.lastIndexOf(".");
                int oneIp1 = Integer.parseInt(ip1Str.substring(0, i));
                int twoIp1 = Integer.parseInt(ip1Str.substring(i + 1, i_1));
                int threeIp1 = Integer.parseInt(ip1Str.substring(i_1 + 1,
                        i_2));
                int fourIp1 = Integer.parseInt(ip1Str.substring(i_2 + 1));
                i = ip2Str.indexOf(".");
                i_1 = ip2Str.indexOf(".", i + 1);
                i_2 = ip2Str.lastIndexOf(".");
                int oneIp2 = Integer.parseInt(ip2Str.substring(0, i));
                int twoIp2 = Integer.parseInt(ip2Str.substring(i + 1, i_1));
                int threeIp2 = Integer.parseInt(ip2Str.substring(i_1 + 1,
                        i_2));
                int fourIp2 = Integer.parseInt(ip2Str.substring(i_2 + 1));
                // 依次比较每个段，如果相等则继续比较下一个段，只到不同段被得出大小，相同反回0，表示两个ip相同。
                Integer integerOneIp1 = Integer.valueOf(oneIp1);
                Integer integerOneIp2 = Integer.valueOf(oneIp2);
                int res = integerOneIp1.compareTo(integerOneIp2);
                if (res == 0) {
                    Integer integerTwoIp1 = Integer.valueOf(twoIp1);
                    Integer integerTwoIp2 = Integer.valueOf(twoIp2);
                    res = integerTwoIp1.compareTo(integerTwoIp2);
                    if (res == 0) {
                        Integer integerThreeIp1 = Integer.valueOf(threeIp1);
                        Integer integerThreeIp2 = Integer.valueOf(threeIp2);
                        res = integerThreeIp1.compareTo(integerThreeIp2);
                        if (res == 0) {
                            Integer integerFourIp1 = Integer.valueOf(fourIp1);
                            Integer integerFourIp2 = Integer.valueOf(fourIp2);
                            res = integerFourIp1.compareTo(integerFourIp2);
                        }
                    }
                }
                return res;
            }
        };
        // Collections.sort is stable, so devices with equal addresses keep the order in which
        // DeviceManager returned them.
        Collections.sort(mdeviceList, comp);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs one pull-to-refresh probe: the search restarts off the main thread, then onPostExecute
     * rebuilds the list on the main thread.
     */
    private class ProbeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            return probeDevices(arg0);
        }

        @Override
        protected void onPostExecute(Void result) {
            onProbeFinished(result);
        }

        protected Void probeDevices(Void... arg0) {
            try {
                int sendProbe = 0;
                // Without a network it posts VIEW_TOAST_NET_CONNECT. The handler below then
                // toasts, dismisses the dialog and finishes the activity, and sendProbe stays 0 in
                // the log.
                if (!com.elladex.base.utils.NetUtil.isConnect(mContext)) {
                    // network disconnected
                    post(new com.elladex.base.eventbus.bean.ViewMessage(VIEW_TOAST_NET_CONNECT, null));
                } else {
                    // Old results are cleared first, so the rebuilt list holds only devices that
                    // answer this new search.
                    DeviceManager.getInstance().clearSearchedDevices();
                    sendProbe = DeviceManager.getInstance().startSearch(0, 0);
                }
                com.elladex.base.utils.KLog.e(debug, com.elladex.base.utils.KLog.wrapKeyValue("sendProbe", sendProbe));
                // The task ends only after this 2-second pause, so devices reported during it are
                // included when the list is rebuilt. An interrupt cuts the wait short and is
                // ignored.
                Thread.sleep(2000);
            } catch (InterruptedException ignore) {
            }
            return null;
        }

        protected void onProbeFinished(Void result) {
            // Under SearchDeviceListAct_ this rebuild is posted 2 seconds later, while the refresh
            // header closes right away.
            refreshListUI();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    public void onRefresh() {

    }

    public void onLoadMore() {

    }

    @Override
    public void onEventMainThread(com.elladex.base.eventbus.bean.APIMessage event) {
    }

    @Override
    public void setSubClassContext() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down event and, like clickback(), clears the search results before
        // finishing. The key event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DeviceManager.getInstance().clearSearchedDevices();
            mAdapter.notifyDataSetChanged();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventMainThread(com.elladex.base.eventbus.bean.ViewMessage event) {
        switch (event.event) {
            // currentNumber is the selected count carried by the message. Select-all is ticked
            // only when that count reaches the number of devices not yet added, and it is left
            // unchanged at zero. Example: with 5 devices of which 2 are added, 2 selected unticks
            // the box and 3 ticks it. With all 5 added and 0 selected, neither branch runs.
            case VIEW_RESEARCH_DEVICE_COUNT: {// number of selected devices changed
                int currentNumber = (Integer) event.data;
                // 获取已经被添加的设备数量，更新全选框状态
                int i = 0;
                for (DeviceInfoBean device : mdeviceList) {
                    if (device.isAdd()) {
                        i++;
                    }
                }
                if (currentNumber < (mdeviceList.size() - i)) {
                    devselectAll.setChecked(false);
                    com.elladex.base.utils.KLog.e(debug, "selected all false");
                } else if (currentNumber != 0) {
                    devselectAll.setChecked(true);
                    com.elladex.base.utils.KLog.e(debug, "selected all true");
                }

                // The label is the batch-add title followed by the count in parentheses, such as
                // "(3)".
                String str = getString(R.string.batch_add_title);
                StringBuffer sBuffer = new StringBuffer();
                batchAdd.setText(sBuffer.append(str + "(" + currentNumber + ")"));
                if (currentNumber == 0) {
                    sBuffer = new StringBuffer();
                    batchAdd.setText(sBuffer.append(str + "(0)"));
                }
            }
            break;
            case VIEW_TOAST_NET_CONNECT:
                // network disconnected
                com.elladex.base.utils.ToastUtil.longShow(mContext, R.string.network_disconnect);
                com.elladex.base.utils.DialogUtil.dismissProgressDialog(mProgressDialog);
                finish();
                break;
            // event.data maps a device id to an Integer error code. Each listed device gets that
            // code as lastError, and devices missing from the map keep their previous value.
            case VIEW_SEARCH_DEVICE_ADD_REASON: {
                HashMap value = (HashMap) event.data;
                com.elladex.base.utils.KLog.iKV(true, "mHashMap", value);
                // 对被选择的设备选择器设置已经登录过的状态
                for (int i = 0; i < mdeviceList.size(); i++) {
                    Integer string = (Integer) value.get(mdeviceList.get(i).getDeviceId());
                    if (string != null) {
                        mdeviceList.get(i).setLastError(string);
                    }
                }
                // Re-flags devices that are now saved locally, so they show as added and drop out
                // of the selection.
                findAddedDevice();// 更新已经添加过的设备
                mAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }
}
