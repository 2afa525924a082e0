/*
 * Shows the cloud firmware upgrade details for one device or one channel, and runs the upgrade.
 * main reads the intent to pick device mode or channel mode, resolves the shared
 * CloudUpgradeInfoBean and calls initViews to show the versions. clickStartUpdate starts an IPC
 * upgrade, an NVR upgrade on a worker thread, or a channel upgrade through CloudUpgradeManager.
 * While the screen is resumed, a Handler polls the upgrade status every 4000 ms for IPC devices or
 * every 2000 ms otherwise. The callbacks write progress and status into the bean, and
 * notifyIPCDataSetChanged or notifyDataSetChanged turn that status number into progress bar text
 * and start button visibility.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.async_http.LAPIAsyncTask;
import com.elladex.base.async_http.LAPIAsyncTaskCallBack;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.lapi_bean.ChannelVersionInfo;
import com.elladex.base.lapi_bean.IPCUpdateStatus;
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
import com.elladex.ezviewer.model.db.bean.CloudUpgradeInfoBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.elladex.ezviewer.view.MyProgress;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.List;

public class CloudUpgradeDetailAct extends FragActBase {
    TextView textView_deviceName;
    TextView textView_alreadyLastVersion;
    RelativeLayout relativeLayout_currentVersion;
    LinearLayout linearLayout_newVersion;
    RelativeLayout relativeLayout_updateDetail;
    TextView textView_currentVersion;
    TextView textView_lastVersion;
    TextView textView_updateDetail;
    MyProgress progressBar_process;
    Button button_start_update;
    TextView dividing_line;
    /**
     * The single status record that every callback and view method reads and writes. In device
     * mode it is the same object as mDeviceInfoBean.cloudUpgradeInfoBean, so a write through
     * either name is seen through both.
     */
    private CloudUpgradeInfoBean mCloudUpgradeInfoBean;
    /**
     * True when the intent flag isNeedNVR is true or missing. It selects device mode, where the
     * name comes from getN2 and the upgrade depends on device type, over channel mode, where the
     * name and index come from mChannelInfoBean.
     */
    private boolean isDeviceInfoBean = true;
    private DeviceInfoBean mDeviceInfoBean;
    /**
     * Set only in channel mode and left null in device mode, which is why
     * channelUpgradeStatusCallBack returns early when it is null.
     */
    private ChannelInfoBean mChannelInfoBean;
    /**
     * Created on the thread that constructs the activity, so the posted runnables run on the main
     * looper and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Sends a status query, then posts itself again 2000 ms later, so once posted it keeps polling
     * until onPause or onDestroy removes it.
     */
    private Runnable mRunnableUpdateProgressNVR = new Runnable() {
        @Override
        public void run() {
            queueUpdateStatusNVR();
            mHandler.postDelayed(mRunnableUpdateProgressNVR, 2000);
        }
    };
    /**
     * The same self-rescheduling loop for IPC devices, with a 4000 ms period and the IPC status
     * callback.
     */
    private Runnable mRunnableUpdateProgressIPC = new Runnable() {
        @Override
        public void run() {
            queueUpdateStatusIPC();
            mHandler.postDelayed(mRunnableUpdateProgressIPC, 4000);
        }
    };
    /**
     * Handles the reply to the channel upgrade request. Status code 0 shows the progress bar,
     * hides the start button and stores status 1, which notifyDataSetChanged shows as searching.
     * Non-zero codes and failures are only logged, and the waiting dialog is left to close on its
     * own 5000 ms timer.
     */
    public LAPIAsyncTaskCallBack channelUpgradeCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                if (response.getResponse().getStatusCode() == 0) {
                    //更新成功
                    setVisibility(progressBar_process, View.VISIBLE);
                    setVisibility(button_start_update, View.GONE);
                    mCloudUpgradeInfoBean.setUpdateStatus(1);
                }

            } catch (Exception e) {
                KLog.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int code) {
            KLog.e(true, "lapi fail " + code);
        }
    };
    /**
     * Handles the status polls outside IPC mode. The reply data is re-serialised to JSON and
     * parsed as the plural UpgradeStatuses list or the singular UpgradeStatus list, depending on
     * which key the text contains.
     */
    private LAPIAsyncTaskCallBack channelUpgradeStatusCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                // Closes the waiting dialog opened by clickStartUpdate once a status reply
                // arrives.
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                String data = gson.toJson(response.getResponse().getData());
                List<UpgradeStatus> upgradeStatuses = null;
                if(data.contains("UpgradeStatuses")){
                    UpgradeStatusesList UpgradeStatusesList = gson.fromJson(data,new TypeToken<UpgradeStatusesList>(){}.getType());
                    upgradeStatuses = UpgradeStatusesList.getUpgradeStatuses();
                }else{
                    UpgradeStatusList UpgradeStatusList = gson.fromJson(data,new TypeToken<UpgradeStatusList>(){}.getType());
                    upgradeStatuses = UpgradeStatusList.getUpgradeStatus();
                }

                if (upgradeStatuses != null) {
                    for (int i = 0; i < upgradeStatuses.size(); i++) {
                        UpgradeStatus upgradeStatus = upgradeStatuses.get(i);
                        // Device mode has no channel, so the method returns here, and the
                        // notifyDataSetChanged call below is skipped as well.
                        if (mChannelInfoBean==null){
                            return;
                        }
                        // Only the entry whose ID equals this channel's index updates the bean;
                        // entries for other channels are ignored.
                        if (upgradeStatus.getID() == mChannelInfoBean.getVideoChlDetailInfoBean().dwChlIndex) {
                            // oldUpdateStatus holds the status just reported, and oldUpdateStatus2
                            // holds the bean's stored status, read before the bean is overwritten.
                            int oldUpdateStatus = upgradeStatus.getStatus();
                            int oldUpdateStatus2 = mCloudUpgradeInfoBean.getUpdateStatus();
                            // The condition below fires once, when the reported status becomes 0
                            // from any other stored value, and then re-reads the channel's
                            // version. For example, stored 4 and reported 0 triggers the query,
                            // while a repeated 0 does not query again.
                            mCloudUpgradeInfoBean.setProgress(upgradeStatus.getPercent());
                            mCloudUpgradeInfoBean.setUpdateStatus(upgradeStatus.getStatus());
                            //正常升级状态0
                            if ( oldUpdateStatus==0&&oldUpdateStatus2!=oldUpdateStatus ) {
                                //刷新DevInfo，用于判断新旧版本
                                queryChannelCurrentVersionInfo();
                            }
                        }

                    }
                }
                // Runs even when no entry matched, and redraws from whatever status the bean now
                // holds.
                notifyDataSetChanged();

            } catch (Exception e) {
                KLog.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int code) {
            KLog.e(true, "lapi fail " + code);
        }
    };
    /**
     * Handles the reply to the IPC upgrade request. Code 0 stores status 4 on the device bean and
     * redraws. Any other code hides the progress bar and toasts the error text with the code
     * appended, so code 3 shows the error string followed by (3).
     */
    private LAPIAsyncTaskCallBack ipcUpgradeCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                if (response.getResponse().getStatusCode() == 0) {
                    //更新成功
                    mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(4);
                    notifyIPCDataSetChanged();
                } else {
                    //更新失败
                    setVisibility(progressBar_process, View.GONE);
                    String message=getString(R.string.UPDATE_STATUS_UPDATE_ERROR)+"("+response.getResponse().getStatusCode()+")";
                    ToastInUIThread(CloudUpgradeDetailAct.this,message);
                    KLog.e(true, "update error");
                }
                KLog.i(true, "ipcUpdate StatusCode:" + response.getResponse().getStatusCode());

            } catch (Exception e) {
                KLog.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int code) {
            KLog.e(true, "lapi fail " + code);
        }
    };

    /**
     * Handles the IPC status polls. The data is either an object with UpdateStatus or a bare
     * number. Numbers of 1000 and above carry the transfer percent, and status 4 marks the upgrade
     * as finished.
     */
    private LAPIAsyncTaskCallBack ipcUpgradeStatusCallBack = new LAPIAsyncTaskCallBack() {
        @Override
        public void onSuccess(String result) {
            try {
                DialogUtil.dismissProgressDialog();
                Gson gson = new Gson();
                LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                if (response.getResponse().getStatusCode() == 0) {
                    String data = gson.toJson(response.getResponse().getData());
                    int updateStatus;
                    if (data != null && data.contains("UpdateStatus")) {
                        IPCUpdateStatus ipcUpdateStatus = gson.fromJson(data, new TypeToken<IPCUpdateStatus>() {
                        }.getType());
                        updateStatus = ipcUpdateStatus.getUpdateStatus();
                    } else {
                        // A bare number comes back from toJson as text such as 1045.0, so it is
                        // read as a Double and truncated to int. Text that is not a number throws
                        // and ends in the parse error log.
                        Double updateS = Double.valueOf(data);
                        updateStatus = (int) updateS.doubleValue();
                    }

                    // Completion is applied only on the step into 4, so later polls that keep
                    // returning 4 do nothing. A stored status of -1 also skips it. On completion
                    // the flagged new version becomes the current version, the progress is set to
                    // 100 and initViews redraws the screen.
                    if (updateStatus == 4 && mCloudUpgradeInfoBean.getUpdateStatus() != 4) {
                        KLog.w(true, "upgrade old state:"+mCloudUpgradeInfoBean.getUpdateStatus()+" new state:"+updateStatus);
                        //更新成功
                        if (mCloudUpgradeInfoBean.getUpdateStatus()!=-1){
                        mDeviceInfoBean.cloudUpgradeInfoBean.setHasNewVersion(false);
                        mDeviceInfoBean.cloudUpgradeInfoBean.setCurrentVersion(mDeviceInfoBean.cloudUpgradeInfoBean.getNewVersion());
                        mDeviceInfoBean.cloudUpgradeInfoBean.setProgress(100);
                        mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(4);
                        initViews();
                        }
                    } else {
                        //更新状态
                        if (updateStatus >= 1000) {
                            // Worked example: a reported 1045 stores progress 45 with status 1,
                            // which is shown as transporting. A reported 5 stores progress 100
                            // with status 5.
                            mCloudUpgradeInfoBean.setProgress(updateStatus - 1000);
                            mCloudUpgradeInfoBean.setUpdateStatus(1);
                        } else {
                            mCloudUpgradeInfoBean.setProgress(100);
                            mCloudUpgradeInfoBean.setUpdateStatus(updateStatus);
                        }
                        notifyIPCDataSetChanged();
                    }
                    KLog.i(true, "status:" + updateStatus);
                } else {
                    KLog.e(true, "get status error " + response.getResponse().getStatusCode());
                    //更新失败
                }

            } catch (Exception e) {
                KLog.e(true, "parse json error");
            }
        }

        @Override
        public void onFailure(int code) {
            KLog.e(true, "lapi fail:" + code);
        }
    };

    /**
     * FragActBase requires these overrides; this screen does nothing in them.
     */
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

    /**
     * Reads the intent. Device mode deserialises a DeviceInfoBean only for its id and then uses
     * the instance held by DeviceManager, so the status bean is the shared one. Channel mode uses
     * the passed ChannelInfoBean's own bean and looks up its parent device. Both paths need the
     * extra and the device to exist; a null from either throws before initViews.
     */
    void main() {
        AbScreenUtil.setPortrait(this);
        Intent intent = getIntent();
        isDeviceInfoBean = intent.getBooleanExtra("isNeedNVR", true);
        if (isDeviceInfoBean) {
            DeviceInfoBean cloudUpgradeInfoBean = (DeviceInfoBean) intent.getSerializableExtra("CloudUpgradeInfoBean");
            mDeviceInfoBean = DeviceManager.getInstance().findDeviceById(cloudUpgradeInfoBean.getDeviceId());
            //如果相关信息更新了，单独再找/....
            mCloudUpgradeInfoBean = mDeviceInfoBean.cloudUpgradeInfoBean;
        } else {
            mChannelInfoBean = (ChannelInfoBean) intent.getSerializableExtra("CloudUpgradeInfoBean");
            mCloudUpgradeInfoBean = mChannelInfoBean.cloudUpgradeInfoBean;
            mDeviceInfoBean = DeviceManager.getInstance().findDeviceById(mChannelInfoBean.getDeviceId());
        }
        initViews();
    }

    @Override
    protected void onResume() {
        // Picks the polling path by device type: 0 gets the IPC handling and the 4000 ms loop, and
        // any other value gets the generic handling and the 2000 ms loop. Each path first redraws
        // from the stored status, so the screen is current before the first poll answers. onPause
        // removes both runnables, so resuming does not stack a second loop.
        super.onResume();
        //更新状态
        if (mDeviceInfoBean.getByDVRType() == 0) {
            //IPC更新状态获取和界面刷新
            notifyIPCDataSetChanged();
            mHandler.postDelayed(mRunnableUpdateProgressIPC, 4000);
        } else {
            notifyDataSetChanged();
            mHandler.postDelayed(mRunnableUpdateProgressNVR, 2000);

        }
    }

    @Override
    protected void onDestroy() {
        // Removes both loops again; removing a runnable that is not queued has no effect.
        super.onDestroy();
        if (mRunnableUpdateProgressIPC != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
        }
        if (mRunnableUpdateProgressNVR != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressNVR);
        }
    }

    @Override
    public void onEventMainThread(APIMessage msg) {

    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is not in the foreground, so no status request is sent in
        // the background.
        super.onPause();
        if (mRunnableUpdateProgressIPC != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressIPC);
        }
        if (mRunnableUpdateProgressNVR != null) {
            mHandler.removeCallbacks(mRunnableUpdateProgressNVR);
        }
    }

    /**
     * Rebuilds the static part of the screen from mCloudUpgradeInfoBean. It hides the progress
     * bar, then shows either the new version with the start button or the already-latest text, and
     * shows the current version row only when that version is non-empty. With a null bean, only
     * the progress bar and the already-latest text are hidden.
     */
    void initViews() {
        progressBar_process.setVisibility(View.GONE);
        textView_alreadyLastVersion.setVisibility(View.GONE);
        if (mCloudUpgradeInfoBean != null) {
            if (isDeviceInfoBean) {
                textView_deviceName.setText(mDeviceInfoBean.getN2());
            } else {
                textView_deviceName.setText(mChannelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            }
            //1、有新的版本、没有
            if (mCloudUpgradeInfoBean.isHasNewVersion()) {
                // When a new version is flagged but its text is null or empty, the new-version row
                // keeps whatever visibility it already had.
                button_start_update.setVisibility(View.VISIBLE);
                //1-1、获取的新的版本信息
                if (mCloudUpgradeInfoBean.getNewVersion() != null && !mCloudUpgradeInfoBean.getNewVersion().equalsIgnoreCase("")) {
                    linearLayout_newVersion.setVisibility(View.VISIBLE);
                    textView_lastVersion.setText(mCloudUpgradeInfoBean.getNewVersion());
                }
                relativeLayout_updateDetail.setVisibility(View.GONE);
                dividing_line.setVisibility(View.GONE);
            } else {
                linearLayout_newVersion.setVisibility(View.GONE);
                button_start_update.setVisibility(View.GONE);
                //1-2、没有最新版本
                textView_alreadyLastVersion.setVisibility(View.VISIBLE);
            }

            //2、显示 当前系统版本
            if (mCloudUpgradeInfoBean.getCurrentVersion() != null && !mCloudUpgradeInfoBean.getCurrentVersion().equalsIgnoreCase("")) {
                relativeLayout_currentVersion.setVisibility(View.VISIBLE);
                textView_currentVersion.setText(mCloudUpgradeInfoBean.getCurrentVersion());
            } else {
                relativeLayout_currentVersion.setVisibility(View.GONE);
            }
        }


    }

    void clickBack() {
        finish();
    }

    //开始升级
    void clickStartUpdate() {
        // Starting an upgrade needs a network connection; without one, only a toast is shown.
        // Otherwise, if DeviceManager knows the device and its login status is not 1, a warning
        // toast appears, and the confirmation dialog still opens.
        if (!NetUtil.isConnect(this)) {
            ToastUtil.longShow(this, R.string.network_disconnect);
        } else {
            final CloudUpgradeDetailAct activity = this;
            DeviceInfoBean local = DeviceManager.getInstance().findDeviceById(mDeviceInfoBean.getDeviceId());
            if (local != null) {
                if (local.getmLoginStatus() != 1) {
                    ToastUtil.longShow(this, R.string.play_back_not_found_device);
                }
            }
            // Button id 1 is the confirm button, and every other id does nothing. Confirming shows
            // a waiting dialog that closes itself after 5000 ms with the timeout text, marks the
            // bean as click-upgraded, and then dispatches by mode and device type.
            DialogUtil.showAskDialogNew(this, getString(R.string.cloud_upgrade_prepare),
                    getString(R.string.cloud_upgrade_prepare_tip), getString(R.string.sure), getString(R.string.confirm_delete_no),
                    new DialogUtil.OnClickDialogBtnListenner() {
                        @Override
                        public void onClickDialogBtn(int btnId) {
                            switch (btnId) {
                                case 1:
                                    DialogUtil.showProgressDialogAutoDismiss(CloudUpgradeDetailAct.this, null,
                                            getString(R.string.dialog_message_please_waiting), R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT,
                                            5000, new Handler());
                                    mCloudUpgradeInfoBean.setClickUpgrade(true);
                                    if (isDeviceInfoBean) {
                                        if (mDeviceInfoBean.getByDVRType() == 0) {
                                            updateIPCVersion();
                                        } else {
                                            KLog.i(true, "NVR UPGRADE");
                                            // The bean is set to 4 and redrawn before the request,
                                            // so the screen shows updating at once. upgradeDevice
                                            // is then called on a new thread, off the main thread.
                                            mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(4);
                                            mDeviceInfoBean.cloudUpgradeInfoBean.setChecked(false);
                                            mDeviceInfoBean.cloudUpgradeInfoBean.setClickUpgrade(true);
                                            notifyDataSetChanged();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    boolean isSuccess = DeviceManager.getInstance().upgradeDevice(mDeviceInfoBean);
                                                    if (isSuccess) {
                                                        KLog.i(true, "NVR updating");
                                                        // A true result calls nvrOverTime, which treats the
                                                        // new version as installed and resets the status to
                                                        // 0.
                                                        nvrOverTime();
                                                    } else {
                                                        KLog.i(true, "NVR update fail");
                                                        // On failure, the last DeviceManager error code is
                                                        // turned into text and shown. The bean is reset to
                                                        // status 0, so notifyDataSetChanged rebuilds the
                                                        // screen through initViews.
                                                        int errorCode = DeviceManager.getInstance().getLastError();
                                                        String error = ErrorCodeUtils.getStringByErrorCode(activity, errorCode,
                                                                true);
                                                        KLog.i(true, "NVR update errorCode:" + error);
                                                        toastInUiThread(activity, error);
                                                        mDeviceInfoBean.cloudUpgradeInfoBean.setChecked(false);
                                                        mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(0);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }.start();
                                        }
                                    } else {
                                        // Channel mode always goes through CloudUpgradeManager's
                                        // channel request, keyed by the channel index.
                                        updateChannelVersion();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, false);
        }
    }

    /**
     * Shows a long toast with text that is already built; ToastInUIThread below does the same.
     */
    void toastInUiThread(Context context, String text) {
        ToastUtil.longShow(context, text);
    }


    /**
     * Marks the device as up to date. The stored new version becomes the current version, the
     * flags clear, and status 0 makes notifyDataSetChanged call initViews, which then shows the
     * already-latest text. Does nothing when the device was not resolved.
     */
    void nvrOverTime() {
        KLog.i(true);
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean.cloudUpgradeInfoBean.setHasNewVersion(false);
            mDeviceInfoBean.cloudUpgradeInfoBean.setCurrentVersion(mDeviceInfoBean.cloudUpgradeInfoBean.getNewVersion());
            mDeviceInfoBean.cloudUpgradeInfoBean.setChecked(false);
            mDeviceInfoBean.cloudUpgradeInfoBean.setUpdateStatus(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Both query methods send the same status request for the device; they differ only in which
     * callback parses the answer.
     */
    void queueUpdateStatusNVR() {
        CloudUpgradeManager.getInstance().queueUpgradeStatus(mDeviceInfoBean, channelUpgradeStatusCallBack);
    }

    void queueUpdateStatusIPC() {
        CloudUpgradeManager.getInstance().queueUpgradeStatus(mDeviceInfoBean, ipcUpgradeStatusCallBack);
    }

    void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    void ToastInUIThread(Context context, String text) {
        ToastUtil.longShow(context, text);
    }

    /**
     * Maps the status number outside IPC mode to the screen. Status 0 and any unknown value
     * rebuild through initViews. Statuses 1 and 4 show fixed text, and 2 and 3 show the stored
     * percent. Statuses 5, 7, 9, 10 and 11 keep the start button visible, while 6 and 8 hide it.
     */
    void notifyDataSetChanged() {
        switch (mCloudUpgradeInfoBean.getUpdateStatus()) {
            case 0:
                initViews();
                break;
            case 1:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_SEARCHING));
                break;
            case 2:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateProgressText(mCloudUpgradeInfoBean.getProgress(),
                        getString(R.string.UPDATE_STATUS_DOWNLOADING));
                break;
            case 3:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateProgressText(mCloudUpgradeInfoBean.getProgress(),
                        getString(R.string.UPDATE_STATUS_TRANSPORTING));
                break;
            case 4:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATING));
                break;
            case 5:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATE_ERROR));
                break;
            case 6:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_ALREADY_LAST_VERSION));
                break;
            case 7:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_HAVE_NEW_VERSION));
                break;
            case 8:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATE_COMPLETE));
                break;
            case 9:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATING));
                break;
            case 10:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_VERSION_NOT_MATCH));
                break;
            case 11:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR));
                break;
            default:
                initViews();
                break;
        }
    }

    /**
     * Maps IPC status numbers, which mean different steps from those in notifyDataSetChanged.
     * Status 1 shows the transfer percent, 0, 2 and 3 show fixed text, and 5 to 14 show an error
     * with the start button visible. Any other value rebuilds through initViews.
     */
    void notifyIPCDataSetChanged() {
        switch (mCloudUpgradeInfoBean.getUpdateStatus()) {
            case 0:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_TRANSPORT_COMPLETE));
                break;
            case 1:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateProgressText(mCloudUpgradeInfoBean.getProgress(),getString(R.string.UPDATE_STATUS_TRANSPORTING));
                break;
            case 2:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_BURN));
                break;
            case 3:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.GONE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATING));
                break;
            case 4:
                // Status 4 shows the init text while a new version is still flagged. Otherwise it
                // hides the bar entirely, which is the state the IPC status callback leaves after
                // a completed upgrade.
                if (mCloudUpgradeInfoBean.isHasNewVersion()){
                    progressBar_process.setVisibility(View.VISIBLE);
                    button_start_update.setVisibility(View.GONE);
                    updateText(getString(R.string.UPDATE_STATUS_INIT));
                }else {
                    progressBar_process.setVisibility(View.GONE);
                    button_start_update.setVisibility(View.GONE);
                }
                break;
            case 5:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_UPDATE_ERROR));
                break;
            case 6:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_MEMORY_NOT_ENOUGH));
                break;
            case 7:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_OPEN_FILE_ERROR));
                break;
            case 8:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_FILE_TYPE_NOT_MATCH));
                break;
            case 9:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_VERSION_NOT_MATCH));
                break;
            case 10:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_FLASH_ERROR));
                break;
            case 11:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR));
                break;
            case 12:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_CRC_FAIL));
                break;
            case 13:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_INIT_FAIL));
                break;
            case 14:
                progressBar_process.setVisibility(View.VISIBLE);
                button_start_update.setVisibility(View.VISIBLE);
                updateText(getString(R.string.IPC_UPDATE_STATUS_MD5_FAIL));
                break;
            default:
                initViews();
                break;
        }
    }

    /**
     * Reads the channel's firmware version, model and serial number from the device over LAPI,
     * addressed by the login ip, port and channel index; channel 2, for example, gives the path
     * Channels/2/System/DeviceInfo. It clears every cached new-version field before redrawing, so
     * an old offer is not shown. Only then does it ask the update server, which needs the serial,
     * version and model just stored.
     */
    private void queryChannelCurrentVersionInfo() {
        LoginInfoBean loginInfoBean = mDeviceInfoBean.getLoginInfoBean();
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort()
                + "/LAPI/V1.0/Channels/" + mChannelInfoBean.getVideoChlDetailInfoBean().dwChlIndex + "/System/DeviceInfo";
        LAPIAsyncTask.getInstance().doGet(url, loginInfoBean.getLogInfo(), new LAPIAsyncTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    LAPIResponse response = gson.fromJson(result, LAPIResponse.class);
                    String data = gson.toJson(response.getResponse().getData());
                    ChannelVersionInfo channelCurrentVersionInfo = gson.fromJson(data,
                            new TypeToken<ChannelVersionInfo>() {
                            }.getType());
                    //显示当前版本，升级状态等...
                    mCloudUpgradeInfoBean.setCurrentVersion(channelCurrentVersionInfo.getSzFirmwareVersion());
                    mCloudUpgradeInfoBean.setDeviceModel(channelCurrentVersionInfo.getSzDevModel());
                    mCloudUpgradeInfoBean.setChannelSN(channelCurrentVersionInfo.getSerialNumber());
                    //刷新DevInfo，用于判断新旧版本,清除旧版本信息
                    mCloudUpgradeInfoBean.setNewVersion(null);
                    mCloudUpgradeInfoBean.setNewVersionURL(null);
                    mCloudUpgradeInfoBean.setNewVersionSize(0);
                    mCloudUpgradeInfoBean.setNewVersionDate(null);
                    mCloudUpgradeInfoBean.setHasNewVersion(false);
                    initViews();
                    queryChannelNewVersionInfo();
                } catch (Exception e) {
                    KLog.e(true, "parse json error");
                }
            }

            @Override
            public void onFailure(int code) {
                KLog.e(true, "lapi fail " + code);
            }
        });
    }

    /**
     * Posts an XML update query built from the stored serial, current version and model, with uv
     * and hv fixed to xx. The reply is read by plain substring search between tags, so each tag
     * used below must be present in the reply.
     */
    private void queryChannelNewVersionInfo() {
        String url = HttpUrl.baseUrl_update;
        //获取最新版本信息
        String SN = mCloudUpgradeInfoBean.getChannelSN();
        String EV = mCloudUpgradeInfoBean.getCurrentVersion();
        String DT = mCloudUpgradeInfoBean.getDeviceModel();
        String xmlData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<root><t>Update</t><sn>" + SN + "</sn><ev>" + EV + "</ev><dt>" + DT + "</dt><uv>xx</uv><hv>xx</hv></root>";
        LAPIAsyncTask.getInstance().doPost(url, xmlData, new LAPIAsyncTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // Example: for a reply containing <uf>true</uf>, the start index falls just past
                // the four characters of <uf>, which yields true. Any letter case of true is
                // accepted.
                String uf = result.substring(result.indexOf("<uf>") + 4, result.indexOf("</uf>"));
                if (uf.equalsIgnoreCase("true")) {
                    //标记有新版本
                    String newVersion = result.substring(result.indexOf("<ev>") + 4, result.indexOf("</ev>"));
                    String newVersionDate = result.substring(result.indexOf("<date>") + 6, result.indexOf("</date>"));
                    String newVersionURL = result.substring(result.indexOf("<url>") + 5, result.indexOf("</url>"));
                    // The size must be a plain integer, since Integer.valueOf rejects anything
                    // else.
                    int newVersionSize = Integer.valueOf(result.substring(result.indexOf("<size>") + 6, result.indexOf("</size>")));
                    mCloudUpgradeInfoBean.setNewVersion(newVersion);
                    mCloudUpgradeInfoBean.setNewVersionURL(newVersionURL);
                    mCloudUpgradeInfoBean.setNewVersionSize(newVersionSize);
                    mCloudUpgradeInfoBean.setNewVersionDate(newVersionDate);
                    mCloudUpgradeInfoBean.setHasNewVersion(true);
                } else {
                    mCloudUpgradeInfoBean.setHasNewVersion(false);
                }
                // The click flag is cleared and the screen redrawn for both answers, so the start
                // button comes back only when uf was true.
                mCloudUpgradeInfoBean.setClickUpgrade(false);
                initViews();
            }

            @Override
            public void onFailure(int code) {
                KLog.e(true, "lapi fail " + code);
            }
        });
    }

    /**
     * Sets a percent and its label together in one call on MyProgress.
     */
    void updateProgressText(int progress, String text) {
        progressBar_process.setProgress(progress, text);
    }

    /**
     * Used for states that have no percent. The bar is set to 0, then to 100, then labelled, so it
     * always shows full with the given text.
     */
    void updateText(String text) {
        progressBar_process.setProgress(0);
        progressBar_process.setProgress(100);
        progressBar_process.setText(text);
    }

    /**
     * Needs channel mode, since it reads the channel index from mChannelInfoBean; the reply goes
     * to channelUpgradeCallBack.
     */
    void updateChannelVersion() {
        CloudUpgradeManager.getInstance().updateChannelVersion(mDeviceInfoBean,
                mChannelInfoBean.getVideoChlDetailInfoBean().dwChlIndex, channelUpgradeCallBack);
    }

    /**
     * Sends the IPC upgrade request for the whole device; the reply goes to ipcUpgradeCallBack.
     */
    void updateIPCVersion() {
        CloudUpgradeManager.getInstance().updateIPCVersion(mDeviceInfoBean, ipcUpgradeCallBack);
    }
}
