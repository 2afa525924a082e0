/*
 * Shows one NVR and its channels, taken from DeviceManager and ChannelManager, in a
 * CloudUpgradeListAdapter, and in upgrade mode starts upgrades of the checked rows. The page's
 * state is the cloudUpgradeInfoBean of the device and of each channel. The start thread, the
 * channel callbacks and the status poll all change it, then redraw through notifyDataSetChanged.
 * While the page is resumed in upgrade mode, a Handler runnable asks for the upgrade status every
 * 2 seconds. The answer updates each channel's progress and status, and a channel that finishes
 * triggers a new version query.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.async_http.LAPIAsyncTaskCallBack;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.lapi_bean.LAPIResponse;
import com.elladex.base.lapi_bean.UpgradeStatus;
import com.elladex.base.lapi_bean.UpgradeStatusList;
import com.elladex.base.lapi_bean.UpgradeStatusesList;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.controller.adapter.CloudUpgradeListAdapter;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Firmware versions of an NVR and its channels. With "isNeedNVR" (default true) the checked
 * channels are upgraded and their progress is polled; otherwise the channel versions are listed
 * and a channel with a new version opens its detail page.
 */
public class CloudUpgradeListAct extends FragActBase {
    ListView mListView;
    Button button_start_update;
    TextView textView_title;

    private boolean isNeedNVR = true;
    private DeviceInfoBean mDeviceInfoBean;
    private List<ChannelInfoBean> mChannelList;
    private CloudUpgradeListAdapter mAdapter;
    private Handler mHandler = new Handler();
    private Runnable mRunnableUpdateStatus = new Runnable() {
        @Override
        public void run() {
            queueUpdateStatus();
            // The runnable posts itself again after each query, so polls repeat every 2000 ms
            // until onPause removes it; a poll does not wait for the previous answer.
            mHandler.postDelayed(this, 2000);
        }
    };

    private LAPIAsyncTaskCallBack upgradeStatusCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                // The data part is turned back into JSON text so it can be parsed again into
                // whichever of the two list shapes it has.
                String data = gson.toJson(response.getResponse().getData());
                List<UpgradeStatus> upgradeStatuses;
                // A plain text search for the plural key chooses the UpgradeStatuses shape; any
                // other data is read as the singular UpgradeStatus shape.
                if (data.contains("UpgradeStatuses")) {
                    upgradeStatuses = gson.fromJson(data, UpgradeStatusesList.class).getUpgradeStatuses();
                } else {
                    upgradeStatuses = gson.fromJson(data, UpgradeStatusList.class).getUpgradeStatus();
                }
                boolean upgraded = false;
                if (upgradeStatuses != null) {
                    for (UpgradeStatus upgradeStatus : upgradeStatuses) {
                        // Channels are matched by dwChlIndex against the status ID, and a status
                        // with no matching channel is ignored.
                        for (ChannelInfoBean channelInfoBean : mChannelList) {
                            if (channelInfoBean.getVideoChlDetailInfoBean().dwChlIndex == upgradeStatus.getID()) {
                                // Back to the normal state 0 after upgrading.
                                upgraded |= upgradeStatus.getStatus() == 0 && channelInfoBean.cloudUpgradeInfoBean.getUpdateStatus() > 0;
                                // The old status is compared above before being overwritten below,
                                // so the check sees the previous poll's value; e.g. a channel
                                // stored as 1 that now reports 0 counts as finished.
                                channelInfoBean.cloudUpgradeInfoBean.setProgress(upgradeStatus.getPercent());
                                channelInfoBean.cloudUpgradeInfoBean.setUpdateStatus(upgradeStatus.getStatus());
                            }
                        }
                    }
                }
                // As CloudUpgradeDetailAct does, the versions are read again once an upgrade is over.
                if (upgraded) {
                    CloudUpgradeManager.getInstance().queryChannelVersion(mDeviceInfoBean);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                // Any parse problem, including a missing response or data part, is only logged,
                // and the rows keep their old values.
                KLog.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int code) {
            KLog.e(true, "lapi fail " + code);
        }
    };

    void main() {
        AbScreenUtil.setPortrait(this);
        Intent intent = getIntent();
        // The default of true puts the page in upgrade mode when the caller sets no extra.
        isNeedNVR = intent.getBooleanExtra("isNeedNVR", true);
        DeviceInfoBean deviceInfoBean = (DeviceInfoBean) intent.getSerializableExtra("DeviceInfoBean");
        // Only the id is taken from the passed bean; the page works on the objects the managers
        // return, not on the deserialized copy.
        mDeviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceInfoBean.getDeviceId());
        mChannelList = ChannelManager.getInstance().getChannelsByDevice(deviceInfoBean.getDeviceId());
        textView_title.setText(mDeviceInfoBean.getN2());
        mAdapter = new CloudUpgradeListAdapter(this, mDeviceInfoBean, mChannelList, isNeedNVR
                ? CloudUpgradeListAdapter.ITEM_TYPE_DEVICE_UPGRADE : CloudUpgradeListAdapter.ITEM_TYPE_UPGRADE_CHANNEL_INFO);
        mAdapter.setCheckedCountChangeListener(new CloudUpgradeListAdapter.CheckedCountChangeListener() {
            @Override
            public void onCheckedCountChange(int checkedCount) {
                // The start button is enabled only while at least one row is checked.
                button_start_update.setEnabled(checkedCount > 0);
            }
        });
        mListView.setAdapter(mAdapter);
        // The button is disabled at first because nothing is checked yet, and it is hidden
        // entirely in list mode.
        button_start_update.setEnabled(false);
        button_start_update.setVisibility(isNeedNVR ? View.VISIBLE : View.GONE);
        // The answers come back as event 57443.
        CloudUpgradeManager.getInstance().queryChannelVersion(mDeviceInfoBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only in upgrade mode, and the first query is sent 2 seconds after resume
        // rather than at once.
        if (isNeedNVR && mDeviceInfoBean != null) {
            mHandler.postDelayed(mRunnableUpdateStatus, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback stops the self-reposting loop while the page is hidden.
        mHandler.removeCallbacks(mRunnableUpdateStatus);
    }

    void clickBack() {
        finish();
    }

    void clickList(int position) {
        // In upgrade mode a tap is ignored, and in list mode a channel with no new version opens
        // nothing.
        if (!isNeedNVR) {
            ChannelInfoBean channelInfoBean = mChannelList.get(position);
            if (channelInfoBean.cloudUpgradeInfoBean.isHasNewVersion()) {
                Intent intent = new Intent();
                intent.putExtra("isNeedNVR", false);
                // The whole channel bean is passed under the key CloudUpgradeInfoBean, along with
                // isNeedNVR false for the detail page.
                intent.putExtra("CloudUpgradeInfoBean", channelInfoBean);
                openAct(intent, CloudUpgradeDetailAct.class, true);
            }
        }
    }

    //开始升级
    void clickStartUpdate() {
        // Checked before the dialog, so no confirmation is asked for while offline.
        if (!NetUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
            return;
        }
        DialogUtil.showAskDialogNew(this, getString(R.string.cloud_upgrade_prepare),
                getString(R.string.cloud_upgrade_prepare_tip), getString(R.string.sure), getString(R.string.confirm_delete_no),
                new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int btnId) {
                        // Only button id 1 starts the upgrade; any other choice just closes the
                        // dialog.
                        if (btnId == 1) {
                            startUpdate();
                        }
                    }
                }, false);
    }

    private void startUpdate() {
        // upgradeDevice returns its result directly, so it runs on a new thread. The row is first
        // set to status 4 and unchecked, so it shows the change at once.
        if (mDeviceInfoBean.cloudUpgradeInfoBean.isChecked()) {
            mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(4);
            mDeviceInfoBean.cloudUpgradeInfoBean.setChecked(false);
            mDeviceInfoBean.cloudUpgradeInfoBean.setClickUpgrade(true);
            new Thread() {
                @Override
                public void run() {
                    if (DeviceManager.getInstance().upgradeDevice(mDeviceInfoBean)) {
                        nvrOverTime();
                    } else {
                        toastInUiThread(CloudUpgradeListAct.this, ErrorCodeUtils.getStringByErrorCode(CloudUpgradeListAct.this,
                                DeviceManager.getInstance().getLastError(), true));
                        // On failure the device row returns to status 0, and the toast text comes
                        // from DeviceManager's last error.
                        mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(0);
                        notifyDataSetChanged();
                    }
                }
            }.start();
        }
        // Each checked channel is started by its own asynchronous request, separately from the
        // device; its check is cleared only in the success callback.
        for (ChannelInfoBean channelInfoBean : mChannelList) {
            if (channelInfoBean.cloudUpgradeInfoBean.isChecked()) {
                channelInfoBean.cloudUpgradeInfoBean.setClickUpgrade(true);
                updateDevice(channelInfoBean);
            }
        }
        // The button is disabled at once, so the same selection cannot be sent twice while the
        // answers are pending.
        button_start_update.setEnabled(false);
        notifyDataSetChanged();
    }

    /**
     * Starts the upgrade of one channel of the NVR.
     */
    void updateDevice(final ChannelInfoBean bean) {
        CloudUpgradeManager.getInstance().updateChannelVersion(mDeviceInfoBean,
                bean.getVideoChlDetailInfoBean().dwChlIndex, new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            LAPIResponse response = new Gson().fromJson(result, LAPIResponse.class);
                            int statusCode = response.getResponse().getStatusCode();
                            // Status code 0 moves the row to status 1; any other code is shown in
                            // a toast, and the row keeps its status. The check is cleared in both
                            // cases.
                            if (statusCode == 0) {
                                bean.cloudUpgradeInfoBean.setUpdateStatus(1);
                            } else {
                                toastInUiThread(CloudUpgradeListAct.this,
                                        getString(R.string.UPDATE_STATUS_UPDATE_ERROR) + "(" + statusCode + ")");
                            }
                            bean.cloudUpgradeInfoBean.setChecked(false);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            KLog.e(true, "parse json error");
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // On a failed request the row stays checked and its status is unchanged.
                        KLog.e(true, "lapi fail " + code);
                    }
                });
    }

    /**
     * The NVR gives no progress for its own upgrade; some time after it was started the device is
     * taken as upgraded.
     */
    void nvrOverTime() {
        // The new version becomes the current one, and status 0 makes the row look idle again.
        mDeviceInfoBean.cloudUpgradeInfoBean.setHasNewVersion(false);
        mDeviceInfoBean.cloudUpgradeInfoBean.setCurrentVersion(mDeviceInfoBean.cloudUpgradeInfoBean.getNewVersion());
        mDeviceInfoBean.cloudUpgradeInfoBean.setChecked(false);
        mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(0);
        notifyDataSetChanged();
    }

    void queueUpdateStatus() {
        // The answer goes to upgradeStatusCallBack, which every poll shares.
        CloudUpgradeManager.getInstance().queueUpgradeStatus(mDeviceInfoBean, upgradeStatusCallBack);
    }

    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    void toastInUiThread(Context context, String text) {
        ToastUtil.longShow(context, text);
    }

    @Override
    public void onEventMainThread(ViewMessage msg) {
        // 57443: a channel's new version was found.
        if (msg.event == VIEW_QUEUE_DEVICE_INFO_COMPLETED && mAdapter != null) {
            // mAdapter is null until main() has run, so an earlier event is dropped.
            notifyDataSetChanged();
        }
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
    }
}
