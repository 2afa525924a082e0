/*
 * Keeps the app's process-wide list of devices and drives their login, logout, channel queries,
 * VMS tree loading and LAN search through one shared PlayerWrapper. The list, the wrapper and the
 * search results live in static fields that a lazily created singleton sets up. Most work runs on
 * new threads, one per device. Results come back either from the login return code, handled in
 * onLoginResult, or from native callbacks registered in the constructor. Changes to the list and
 * to shared channel state are mostly done under deviceLock, and the UI is told through ViewMessage
 * events. Per-device login and VMS loading also lock on each device's own lock.
 */
package com.lanvitia.app.state;

import android.content.Context;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.presenter.CloudUpgradeManager;
import com.elladex.ezviewer.presenter.MemoryManager;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 状态设备集合类
 */
public class DeviceManager implements APIEventConster, ViewEventConster,Serializable {
    /**
     * Devices found by LAN probing. setupSearchListener fills it, keeping one entry per IP, and
     * only clearSearchedDevices empties it.
     */
    public static List<DeviceInfoBean> searchedDevices;
    /**
     * Managed devices, matched by deviceId. Lookups differ: findDeviceById, logoutDeviceById and
     * removeDevice ignore case, while getUserIdById, onLoginResult and the channel callback
     * compare case-sensitively.
     */
    public static List<DeviceInfoBean> deviceList;                                      //存储DeviceInfoBean的链表
    public static HashSet<DeviceInfoBean> deviceSet;
    /**
     * Set on first use in the channel-detail callback or in onLoginResult, so both paths can run
     * in either order.
     */
    static ChannelManager channelCache;
    /**
     * The one native player bridge for the process, used for login, logout, channel queries,
     * search, upgrade and VMS queries.
     */
    static PlayerWrapper playerWrapper;
    private static DeviceManager instance;
    /**
     * Guards structural reads and writes of deviceList together with updates to ChannelManager. It
     * is reentrant per thread, so a locked method may call another locked method here.
     */
    private static final byte[] deviceLock = new byte[0];
    /**
     * Maps a device id to the id of the login thread started for it in saveCloudDevices.
     */
    private static Map<String, Long> threadIds;
    private static byte[] instanceLock = new byte[0];
    private static byte[] cacheLock = new byte[0];
    /**
     * Milliseconds since the epoch of the last refreshDevices run, or of the last refresh attempt
     * that shouldRefresh turned down.
     */
    private long lastRefreshTime = 0;      //上次刷新时间

    /**
     * Wires the native notification and search callbacks to the new wrapper. Callbacks read the
     * static fields when they fire, not when they are registered.
     */
    private DeviceManager() {
        deviceList = new ArrayList<>();
        playerWrapper = new PlayerWrapper();
        threadIds = new HashMap<>();
        searchedDevices = new ArrayList<>();
        deviceSet = new HashSet<>();
        KLog.i(true, KLog.wrapKeyValue("mPlayerWrapper", playerWrapper));
        setupPlayerNotify();
        setupSearchListener();
    }

    /**
     * The lazily created singleton. On first creation the static collections are replaced with new
     * empty ones right after the constructor fills them. Callers that touch the static fields
     * directly must call this first, or they will see null.
     */
    public static DeviceManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new DeviceManager();
                deviceList = new ArrayList<>();
                threadIds = new HashMap<>();
                searchedDevices = new ArrayList<>();
                deviceSet = new HashSet<>();
            }
        }
        return instance;
    }


    /**
     * Registers the native notify listener. Only the channel-detail callback does anything; the
     * other callbacks ignore their input.
     */
    private static void setupPlayerNotify() {
        playerWrapper.setNotifyListener(new PlayerWrapper.OnNotifyListener() {
            @Override
            public void onNotify(DeviceInfoBean deviceInfo) {

            }

            @Override
            public void nativeNotifyExceptionCallBack(int exceptionType, int exceptionCode, int exceptionParam) {

            }

            @Override
            public void nativeNotifyDecodeAudioData(byte[] audioData, int offset, int length, int format) {

            }

            // Gets one channel per call, numbered 0 to total-1. For total = 3 the calls are index
            // 0, 1 and 2. At index 0 the device's old channels are archived, each call updates one
            // channel, index 2 posts the completion event, and each of the three calls posts
            // NODE_INFO_UPDATE.
            @Override
            public void nativeNotifyVideoChlDetailInfo(String deviceid, int index,int total, VideoChlDetailInfoBean infoBean) {
                synchronized (deviceLock) {
                    if (channelCache == null) {
                        channelCache = ChannelManager.getInstance();
                    }
                    // Index 0 starts a new round of channel reports for this device, so the
                    // previous channel set is archived before new details arrive.
                    if (index == 0) {
                        channelCache.archiveDeviceChannels(deviceid);
                    }
                    // A report with total = 0 carries no channels, so nothing is updated or
                    // posted.
                    if (total != 0) {
                        int count = deviceList.size();
                        for (int i = 0; i < count; i++) {
                            DeviceInfoBean tmp = deviceList.get(i);
                            if (deviceid.equals(tmp.deviceId)) {
                                // Only the first device with a matching id (case-sensitive) gets
                                // the detail. An unknown deviceid changes nothing, but the events
                                // below are still posted.
                                channelCache.updateChannelDetail(tmp, infoBean);
                                break;
                            }
                        }
                        if (index == total - 1 && total > 0) { //接收完成一次，发送一次刷新通道消息
                            // This event goes straight to the default greenrobot bus, not through
                            // EventBusUtil like the other events here.
                            de.greenrobot.event.EventBus.getDefault().post(new ViewMessage(APIEVENT_CHANNELINFO_COMPLETE, deviceid));
                        }
                        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
                    }

                }

            }
        });
    }


    /**
     * Starts a logout thread for every managed device. Each thread resets channel status and calls
     * the native logout only for devices that are logged in.
     */
    public void logoutAllFromPlayer() {
        KLog.i(true, "start");
        logoutDevices(deviceList);
    }

    /**
     * Runs on the calling thread, one device at a time. Each stop may call the native logout, and
     * afterwards the status is forced to 0 even for devices that were never logged in.
     */
    public void logoutAll() {
        for (int i = 0, count = deviceList.size(); i < count; i++) {
            stopDevice(deviceList.get(i).getDeviceId());
            deviceList.get(i).setmLoginStatus(0);
        }
    }

    /**
     * Logs the device out through the player if it is online, then resets its channel status. Both
     * steps run under deviceLock so they are not interleaved with list changes.
     */
    public void stopDevice(String deviceId) {
        synchronized (deviceLock) {
            logoutDeviceById(deviceId);
            if (findDeviceById(deviceId) != null) {
                ChannelManager.getInstance().resetChannelStatus(deviceId);
            }
        }
    }

    /**
     * Marks the device logged out without calling the native logout. For a VMS device (type 2),
     * the devices cached under it are also marked offline. NODE_INFO_UPDATE is posted even if the
     * id is unknown.
     */
    public void deleteDevice(String deviceId) {
        synchronized (deviceLock) {
            DeviceInfoBean deviceInfoBean = findDeviceById(deviceId);
            if (deviceInfoBean != null) {
                markLoggedOut(deviceInfoBean);
                ChannelManager.getInstance().resetChannelStatus(deviceId);
                if (deviceInfoBean.getByDVRType() == 2) {
                    DeviceCache.markDevicesOffline(DeviceCache.getInstance().getDevices(deviceId));
                }
            }
            EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
        }
    }

    /**
     * Adds the given object itself, not a copy, when no entry has the same id (case-sensitive). A
     * later login therefore updates the same instance that the list holds.
     */
    private void addDeviceIfAbsent(DeviceInfoBean deviceInfo) {
        synchronized (deviceLock) {
            boolean exiseted = false;
            if (deviceList != null) {
                for (int index = 0, count = deviceList.size(); index < count; index++) {
                    DeviceInfoBean device = deviceList.get(index);
                    if (deviceInfo.getDeviceId().equals(device.getDeviceId())) {
                        exiseted = true;
                        break;
                    }
                }
            }

            if (!exiseted) {
                deviceList.add(deviceInfo);
                KLog.i(true, KLog.wrapKeyValue("deviceInfo_add", deviceInfo));
            }
        }
    }

    /**
     * Runs only while the managed list is empty, so calling it twice does not duplicate devices.
     * Each stored device starts with status 0. Demo devices get four preset channels, and then all
     * devices are logged in on background threads.
     */
    public void loadLocalDevices(Context context) {
        KLog.i(true, "start");
        if (deviceList != null && deviceList.size() == 0) {
            List<DeviceInfoBean> list = LocalDataModel.getInstance(context).getLocalDeviceList();
            if (!ListUtils.isListEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    DeviceInfoBean tmp_device = list.get(i);
                    // Stored devices may carry an old status. Resetting it to 0 lets loginDevice
                    // go ahead, since loginDevice skips any device whose status is not 0.
                    tmp_device.setmLoginStatus(0);
                    if (tmp_device.isDemoDevice()) {
                        addDemoChannels(tmp_device);
                    }
                }
                // Uses isSelected = false, so demo devices are only added to the list and not
                // logged in; loginDevice just dismisses the progress dialog for them.
                loginDevices(list);
            } else {
                DialogUtil.dismissProgressDialog();
            }
        }
    }

    /**
     * Relogs local devices that are offline and were not found by auto-search. Cloud devices
     * (loginType 1) are not relogged here. The method returns true when at least one cloud device
     * is offline while the "islogin" flag is set (the flag defaults to true if absent), which
     * tells the caller a cloud login is still needed.
     */
    public boolean reloginDevices(Context context) {
        KLog.i(true, "start");
        boolean isLogin = SharedXmlUtil.getInstance(context).read("islogin", true);
        int count = deviceList.size();
        List<DeviceInfoBean> localDeviceInfoBeanList = new ArrayList<>();
        boolean isLoginOut = false;
        for (int i = 0; i < count; i++) {
            DeviceInfoBean tmp_device = deviceList.get(i);
            int status = tmp_device.getmLoginStatus();
            KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", tmp_device));
            if (tmp_device.loginType == 1) {
                if (isLogin && status == 0) {
                    isLoginOut = true;
                }
            } else {
                if (status == 0 && !tmp_device.isAutoSearch()) {
                    localDeviceInfoBeanList.add(tmp_device);
                }
            }
        }
        loginDevices(localDeviceInfoBeanList, false);
        return isLoginOut;
    }

    public void loginDevices(List<DeviceInfoBean> deviceList) {
        loginDevices(deviceList, false);
    }

    /**
     * 添加demo通道
     */
    private void addDemoChannels(DeviceInfoBean tmp_device) {
        // A demo device is shown as a DVR (type 1) with four IP channels named "IPCamera 01" to
        // "IPCamera 04". Each channel uses the device's own IP address.
        if (tmp_device.isDemoDevice()) {
            tmp_device.setmLoginStatus(0);
            tmp_device.setByIPChanNum(4);
            tmp_device.setByDVRType(1);
            ChannelManager channelManager = ChannelManager.getInstance();
            for (int i = 1; i <= 4; i++) {
                String name = "IPCamera 0" + i;
                String szIpAddress = tmp_device.getsDevIP();
                VideoChlDetailInfoBean videoChlDetailInfoBean = new VideoChlDetailInfoBean(i, 0, name, 1, 3, 0, szIpAddress, -9);
                channelManager.updateChannelDetail(tmp_device, videoChlDetailInfoBean);
            }
        }
    }


    /**
     * Logs in the demo device that the live grid is showing. If the grid has none, it uses the
     * playback's demo device. The login runs with isSelected = true so the demo is really
     * connected, and all of this happens on a new thread.
     */
    public void loginLastDevice() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                    KLog.i(true, "run start");
                String mLastDeviceId = ChannelGridManager.getInstance().getFirstDemoDeviceId();
                String demoId = PlayBackChannel.getInstance().getDemoDeviceId();
                // When the live grid holds no demo device, the playback's demo device is used
                // instead. If neither exists, nothing is logged in.
                if(mLastDeviceId ==null){
                    mLastDeviceId = demoId!=null?demoId:null;
                }
                if (mLastDeviceId != null) {
                DeviceInfoBean tmp_device = findDeviceById(mLastDeviceId);
                List<DeviceInfoBean> deviceList = new ArrayList<DeviceInfoBean>();
                deviceList.add(tmp_device);
                loginDevices(deviceList, true);

                }
            }

        }.start();
    }

    /**
     * Same as the four-argument version, with hasOnline and isLoginOut set to false.
     */
    public void loginDevices(final List<DeviceInfoBean> deviceList, final boolean isSelected) {
        loginDevices(deviceList, isSelected, false, false);
    }

    /**
     * Starts one thread per device and returns at once. The logins run in parallel, in no fixed
     * order, and the caller gets no result back. Each outcome is reported through the events
     * posted in onLoginResult.
     */
    public void loginDevices(final List<DeviceInfoBean> deviceList, final boolean isSelected, final boolean HasOnline, final boolean isLoginOut) {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean device = deviceList.get(i);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        loginDevice(device, isSelected, HasOnline, isLoginOut);
                    }
                }.start();
            }
        }
    }

    /**
     * Starts one thread per device and does not wait for them. Channel status is reset first, then
     * the native logout runs, so the UI stops using the channels before the session is closed.
     */
    public void logoutDevices(List<DeviceInfoBean> list) {
        if (list != null) {
            KLog.i(true, KLog.wrapKeyValue("deviceList", list));
            for (int i = 0; i < list.size(); i++) {
                final DeviceInfoBean device = list.get(i);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ChannelManager.getInstance().resetChannelStatus(device.getDeviceId());
                        logoutFromPlayer(device);
                    }
                }.start();
            }
        }
    }

    /**
     * Only starts the native channel query for every managed entry whose id matches. The details
     * come back one by one through nativeNotifyVideoChlDetailInfo, which rebuilds the channels and
     * posts the completion event.
     */
    public void queryChannelDetails(final DeviceInfoBean deviceBean) {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                final DeviceInfoBean tmp_deviceInfoBean = deviceList.get(i);
                if (deviceBean.getDeviceId().equals(tmp_deviceInfoBean.getDeviceId())) {
                    new Thread() {
                        @Override
                        public void run() {
                            KLog.e(true, "deviceInfoBean ID is :" + tmp_deviceInfoBean.getDeviceId() + " deviceInfoBean UserID is :" + tmp_deviceInfoBean.getlUserID());
                            boolean flag = playerWrapper.QueryVideoChlDetailListEx(tmp_deviceInfoBean.getDeviceId(), tmp_deviceInfoBean.getlUserID());
                            KLog.e(true, "deviceInfoBean ID is :" + tmp_deviceInfoBean.getDeviceId() + " success flag: " + flag);
                        }
                    }.start();
                }
            }
        }

    }

    public void logoutAllOnCleanUp() {
        logoutAllFromPlayer();
    }

    /**
     * 注销设备，并通知界面更新状态
     *
     * @param deviceInfoBean 对应的设备
     */
    private void markLoggedOut(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            if (deviceInfoBean.getmLoginStatus() == 1) {
                EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
            }
            deviceInfoBean.setmLoginStatus(0);
            EventBusUtil.getInstance().post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
            deviceInfoBean.setlUserID(-1);
        }
    }

    /**
     * 调用底层注销设备
     *
     * @param deviceInfoBean 注销的设备
     */
    private void logoutFromPlayer(DeviceInfoBean deviceInfoBean) {
        KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
        // Calls the native logout only for a live session, meaning status 1 and a user id other
        // than -1. Because markLoggedOut then resets both, a second call does nothing.
        if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 1 && deviceInfoBean.getlUserID() != -1) {
            int ret = playerWrapper.LogoutEx(deviceInfoBean);
            KLog.i(true, "ret = " + ret + " getDeviceId = " + deviceInfoBean.getDeviceId());
            markLoggedOut(deviceInfoBean);
        }
    }

    /**
     * Logs out any online demo devices, but only when neither the live grid nor playback is using
     * a demo device. Unlike logoutFromPlayer, it only sets the status to 0, so the user id stays
     * the same and no events are posted.
     */
    public void logoutDemoDevices() {
        synchronized (deviceLock) {
            //logout demo设备
            String mLastDeviceId = ChannelGridManager.getInstance().getFirstDemoDeviceId();
            String demoId = PlayBackChannel.getInstance().getDemoDeviceId();
            if (mLastDeviceId == null && demoId == null && (deviceList != null || deviceList.size() > 0)) {
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoBean bean = deviceList.get(i);
                    if (bean.isDemoDevice() && bean.getmLoginStatus() == 1) {
                        bean.setmLoginStatus(0);
                        playerWrapper.LogoutEx(bean);
                        KLog.e(true, "Demo device is not played, start to exit the login");
                    }
                }
            }
        }
    }

    /**
     * Runs on the calling thread. Only the first device whose id matches, ignoring case, is logged
     * out.
     */
    public void logoutDeviceById(String deviceId) {
        //logout 设备
        if (deviceList != null || deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoBean bean = deviceList.get(i);
                if (bean.getDeviceId().equalsIgnoreCase(deviceId)) {
                    logoutFromPlayer(bean);
                    break;
                }
            }
        }
    }

    /**
     * Collects every device with loginType 1 (cloud) and logs them out on background threads.
     */
    public void logoutCloudDevices() {
        //logout 设备
        if (deviceList != null || deviceList.size() > 0) {
            List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<DeviceInfoBean>();
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoBean bean = deviceList.get(i);
                if (bean.loginType == 1) {
                    deviceInfoBeanList.add(bean);
                }
            }
            logoutDevices(deviceInfoBeanList);
        }
    }

    public void logoutDevice(DeviceInfoBean deviceInfoBean) {
        List<DeviceInfoBean> deviceInfoBeens = new ArrayList<DeviceInfoBean>();
        deviceInfoBeens.add(deviceInfoBean);
        logoutDevices(deviceInfoBeens);
    }

    /**
     * Returns the native login result, or -1 when nothing was tried: a demo device with isSelect
     * false, or a device that is already logged in. The method locks on the device's own lock so
     * two threads cannot log in the same device at once.
     */
    public int loginDevice(DeviceInfoBean deviceInfoBean, boolean isSelect, boolean hasOnline, boolean isLoginOut) {
        int loginRet = -1;
        synchronized (deviceInfoBean.getLock()) {
            addDeviceIfAbsent(deviceInfoBean);
            // Demo devices connect only when the user picked one. Otherwise they just end up in
            // the list and the progress dialog is closed.
            if (deviceInfoBean.isDemoDevice() && isSelect == false) {
                DialogUtil.dismissProgressDialog();
            } else {
                if (deviceInfoBean.getmLoginStatus() == 0) {
                    loginRet = playerWrapper.LoginEx(deviceInfoBean, isSelect, new MutableInteger(-1), hasOnline, isLoginOut);
                    // Called while still holding the device lock, so the status change from the
                    // result is visible before another thread can retry this device.
                    onLoginResult(deviceInfoBean, loginRet);
                }
            }
            return loginRet;
        }
    }

    /**
     * Copies the login outcome onto the list entry with the same id, which is usually the same
     * object. A VMS entry (type 2) keeps its user id and type, since loadVmsDevices sets those.
     * Result 0 sets status 1, updates the channel cache, posts success events and starts version
     * and encode-format queries. Any other result stops the device and posts a failure event.
     */
    private void onLoginResult(DeviceInfoBean deviceInfoBean, int loginRet) {
        synchronized (deviceLock) {
            if (channelCache == null) {
                channelCache = ChannelManager.getInstance();
            }
            deviceInfoBean.setLastError(loginRet);
            int count = deviceList.size();
            for (int i = 0; i < count; i++) {
                DeviceInfoBean tmp = deviceList.get(i);
                String deviceId = tmp.deviceId;
                if (deviceInfoBean.deviceId.equals(deviceId)) {
                    int userId = deviceInfoBean.getlUserID();
                    if (tmp.getByDVRType() != 2) {
                        tmp.setlUserID(userId);
                        tmp.setByDVRType(deviceInfoBean.getByDVRType());
                    }
                    tmp.setByIPChanNum(deviceInfoBean.byIPChanNum);
                    tmp.setmLoginStatus(deviceInfoBean.getmLoginStatus());
                    tmp.setLastError(deviceInfoBean.getLastError());
                    if (loginRet == 0) {
                        KLog.i(true, "login succeed");
                        tmp.setmLoginStatus(1);
                        channelCache.updateDevice(tmp);
                        tmp.setHasReceivedLoginCallBack(true);
                        EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_DEVICE_LOGINSUCCESS, tmp));
                        if (tmp.getByDVRType() == 2) {
                            EventBusUtil.getInstance().post(new ViewMessage(LOGIN_VMS_SUCCEED, tmp));
                        }
                        checkDeviceVersion(tmp);
                        MemoryManager.getInstance().queryEncodeFmt(tmp);
                    } else {
                        // Runs under deviceLock, which stopDevice takes again. This works because
                        // Java monitors are reentrant on the same thread.
                        getInstance().stopDevice(deviceId);
                        tmp.setHasReceivedLoginCallBack(true);
                        EventBusUtil.getInstance().post(new ViewMessage(APIEVENT_DEVICE_LOGINFAIL, tmp));
                    }
                }
            }
        }

    }

    /**
     * Runs the firmware version query on its own thread so login handling is not blocked by
     * network work.
     */
    private void checkDeviceVersion(final DeviceInfoBean device) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                CloudUpgradeManager.getInstance().queryDeviceVersion(device);
            }
        }.start();
    }

    /**
     * Does not take deviceLock. It compares ids ignoring case and returns the first match, or null
     * if there is none.
     */
    public DeviceInfoBean findDeviceById(String deviceId) {
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfoBean bean = deviceList.get(i);
            if (bean.deviceId.equalsIgnoreCase(deviceId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns 0 when no device matches. upgradeDevice passes that 0 on to the native call.
     */
    public int getUserIdById(String deviceId) {
        synchronized (deviceLock) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoBean bean = deviceList.get(i);
                if (deviceId.equals(bean.getDeviceId())) {
                    return bean.getlUserID();
                }
            }
            return 0;
        }
    }

    /**
     * Matches on the native session id. After logout the id is -1, so every logged-out device
     * matches a search for -1; the first one in list order is returned.
     */
    public DeviceInfoBean findDeviceByUserId(long lUserID) {
        synchronized (deviceLock) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoBean bean = deviceList.get(i);
                if (bean.lUserID == lUserID) {
                    return bean;
                }
            }
            return null;
        }
    }

    /**
     * Looks up a channel by its dwChlIndex among the channels ChannelManager holds for the device.
     * It returns null if no channel has that index.
     */
    public ChannelInfoBean findChannel(String strDeviceId, int strChannelInfo) {
        synchronized (deviceLock) {
            List<ChannelInfoBean> channelInfoBeanList = ChannelManager.getInstance().getChannelsByDevice(strDeviceId);
            for (int i = 0; i < channelInfoBeanList.size(); i++) {
                ChannelInfoBean bean = channelInfoBeanList.get(i);
                if (strChannelInfo == bean.getVideoChlDetailInfoBean().getDwChlIndex()) {
                    return bean;
                }
            }

            return null;
        }
    }

    /**
     * Builds a new list of stored local devices, followed by stored cloud devices when the
     * "islogin" flag is set. Here the flag defaults to false, unlike in reloginDevices. Nothing is
     * de-duplicated, and a null context gives an empty list.
     */
    public List<DeviceInfoBean> getAllDevices(Context context) {
        List<DeviceInfoBean> beans = new ArrayList<>();
        if (context != null) {
            List<DeviceInfoBean> localDeviceList = LocalDataModel.getInstance(context).getLocalDeviceList();
            if (!ListUtils.isListEmpty(localDeviceList)) {
                KLog.i(true, localDeviceList.size());
                beans.addAll(localDeviceList);

                KLog.iKV(true, "localDeviceList.size()", localDeviceList.size());
            } else {
                KLog.i(true, "localDeviceList empty or null");
            }

            boolean isLogin = SharedXmlUtil.getInstance(context).read("islogin", false);
            KLog.iKV(true, "isLogin", isLogin);
            if (isLogin) {
                String uid = StringUtils.getUserId(context);
                KLog.iKV(true, "uid", uid);
                List<DeviceInfoBean> cloudDevices = LocalDataModel.getInstance(context).getCloudDevices(1, uid);
                if (!ListUtils.isListEmpty(cloudDevices)) {
                    KLog.i(true, cloudDevices.size());
                    beans.addAll(cloudDevices);
                } else {
                    KLog.i(true, "cloudDevices empty or null");
                }

            }
            KLog.i(true, "beans.size() = ", beans.size());
        }
        return beans;
    }


    /**
     * Returns the live static list itself, not a copy, so callers see and can affect later
     * changes.
     */
    public List<DeviceInfoBean> getDeviceList() {
        return deviceList;
    }


    /**
     * Changes the given beans in place into cloud devices: the SN becomes the deviceId, the
     * account credentials are attached, and the per-SN stream preferences are applied (default 3),
     * along with the media protocol (default 0). It saves them as type 1 and tells the UI. It then
     * starts a login thread for each device, unless the thread recorded for that device in
     * threadIds is still running.
     */
    public void saveCloudDevices(final List<DeviceInfoBean> devices, final Context context) {

        String uid = StringUtils.getUserId(context);
        List<DeviceInfoBean> temp = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfoBean deviceInfoBean = devices.get(i);
            deviceInfoBean.setDeviceId(deviceInfoBean.getSn());                 //逻辑结构取SN码
            deviceInfoBean.setCloudUserName(StringUtils.getUserName(context));
            deviceInfoBean.setCloudPassWord(StringUtils.getPassWordAfterMD5(context));
            deviceInfoBean.setLoginType(1);               //云设备
            SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(context);
            int isRealPlay = sharedXmlUtil.read(deviceInfoBean.getSn() + "tvRealLiveType", 3);
            int isPlayBack = sharedXmlUtil.read(deviceInfoBean.getSn() + "tvPlayBackType", 3);
            deviceInfoBean.setRealPlayStream(isRealPlay);
            deviceInfoBean.setPlayBackStream(isPlayBack);
            deviceInfoBean.mediaProtocol = sharedXmlUtil.read("mediaProtocol" + deviceInfoBean.getSn(), 0);
            deviceInfoBean.setUid(uid);
            temp.add(deviceInfoBean);
        }
        LocalDataModel.getInstance(context).saveDevices(temp, 1);
        EventBusUtil.getInstance().post(new ViewMessage(VIEW_CAMEAR_ADD_DEVICE, null));
        EventBusUtil.getInstance().post(new ViewMessage(VIEW_REFRESH_DEVICE_LIST, null));
        int count = temp.size();
        for (int i = 0; i < count; i++) {
            final DeviceInfoBean device = temp.get(i);
            // check whether a login thread for this device is still running
            long threadID = 0;
            if (threadIds.get(device.getDeviceId()) != null) {
                threadID = threadIds.get(device.getDeviceId());
            }
            boolean existThread = false;
            if (0 != threadID) {
                KLog.i(true, KLog.wrapKeyValue("threadID", threadID));
                // Looks for the recorded thread id among the live threads. A new thread is started
                // only if no live thread has that id. If the earlier thread is still running, no
                // second login is started.
                for (Thread thread :
                        Thread.getAllStackTraces().keySet()) {
                    if (thread.getId() == threadID) {
                        existThread = false;
                        KLog.i(true, KLog.wrapKeyValue("found threadID", threadID));
                        break;
                    } else {
                        existThread = true;
                    }
                }
                threadIds.remove(threadID);
            } else {
                existThread = true;
            }
            if (existThread) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Holds the device lock so credential updates and the status check cannot
                        // interleave with another login of this device. loginDevice takes the same
                        // lock again, which works because locks are reentrant.
                        synchronized (device.getLock()) {
                            device.setCloudUserName(StringUtils.getUserName(context));
                            device.setCloudPassWord(StringUtils.getPassWordAfterMD5(context));
                            DeviceInfoBean deviceInfoBean = getInstance().findDeviceById(device.getDeviceId());
                            // Logs in when the device is not yet managed, or when the managed copy
                            // is offline. A device that is already online is left alone.
                            if (deviceInfoBean == null) {
                                loginDevice(device, false, false, false);
                            } else {
                                if (deviceInfoBean.getmLoginStatus() == 0) {
                                    KLog.i(true, KLog.wrapKeyValue("Devices Status Logout", device));
                                    loginDevice(device, false, false, false);
                                }
                            }
                        }
                    }
                };
                thread.start();
                // Records the new thread's id so a later call can tell whether this login is still
                // running.
                threadIds.put(device.getDeviceId(), thread.getId());
            }
        }
    }

    /**
     * Only the first entry with a matching id, ignoring case, is removed. For a VMS device, its
     * cached sub-devices and tree nodes are dropped too. Channels are removed after deviceLock is
     * released.
     */
    public void removeDevice(DeviceInfoBean deviceInfoBean) {
        KLog.i(true);
        if (deviceInfoBean != null) {
            KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
            synchronized (deviceLock) {
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoBean bean = deviceList.get(i);
                    if (bean.getDeviceId().equalsIgnoreCase(deviceInfoBean.getDeviceId())) {
                        deviceList.remove(bean);
                        break;
                    }
                }
                if (deviceInfoBean.getByDVRType() == 2) {
                    DeviceCache.getInstance().removeDevices(deviceInfoBean.getDeviceId());
                    DeviceCache.getInstance().removeNodes(deviceInfoBean.getDeviceId());
                }
            }
            ChannelManager.getInstance().removeDeviceChannels(deviceInfoBean);
        }
    }

    /**
     * Copies only the user-editable fields (name, credentials, stream types, media protocol) onto
     * the managed entry. Login state and session id are not changed. Channels are then updated
     * from the given bean even if no entry matched.
     */
    public void updateDevice(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            KLog.i(true, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
            synchronized (deviceLock) {
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoBean infoBean = deviceList.get(i);
                    if (infoBean.getDeviceId().equalsIgnoreCase(deviceInfoBean.getDeviceId())) {
                        KLog.i(true, KLog.wrapKeyValue("infoBean", infoBean));
                        infoBean.setN2(deviceInfoBean.getN2());                      //取设备名字
                        infoBean.setsUserName(deviceInfoBean.getsUserName());        //取设备用户名
                        infoBean.setsPassword(deviceInfoBean.getsPassword());        //取设备用户密码
                        infoBean.setRealPlayStream(deviceInfoBean.getRealPlayStream());
                        infoBean.setPlayBackStream(deviceInfoBean.getPlayBackStream());
                        infoBean.mediaProtocol = deviceInfoBean.mediaProtocol;
                        break;
                    }
                }
            }
            ChannelManager.getInstance().updateDeviceChannels(deviceInfoBean);
        }
    }

    /**
     * Passes the diagnosis settings straight to the native layer and returns its result.
     */
    public boolean setNetworkDiagnosis(int streamType, int resolutionType, int encodeType, int packetSize, String url) {
        return playerWrapper.SetNetworkDiagnosisEx(streamType, resolutionType, encodeType, packetSize, url);
    }

    public boolean upgradeDevice(DeviceInfoBean deviceInfoBean) {
        int id = 0;
        if (deviceInfoBean != null) {
            id = getUserIdById(deviceInfoBean.getDeviceId());
        }
        boolean isUpGrade = playerWrapper.UpgradeDeviceEx(id);
        KLog.i(true, KLog.wrapKeyValue("isUpGrade", isUpGrade));
        return isUpGrade;
    }

    public int getLastError() {
        int ret = playerWrapper.GetLastErrorEx();
        KLog.i(true, KLog.wrapKeyValue("isUpGrade", ret));
        return ret;
    }

    public boolean isDiscoveryInitialized() {
        return playerWrapper.isInitDiscovery();
    }

    /**
     * The start and end addresses are passed to the probe as integers. Devices found come back
     * through the listener set in setupSearchListener.
     */
    public int startSearch(int searchStartIp, int searchEndIp) {
        KLog.i(true, "startIpAddr = " + searchStartIp + " endIpAddr = " + searchEndIp);
        int retStart = playerWrapper.startSendProbe(searchStartIp, searchEndIp);
        return retStart;
    }

    private void setupSearchListener() {
        KLog.e(true, "set callback interface！");
        // Each found device is kept only if its IP has at least four dot-separated parts and no
        // device with the same IP has been kept already. Kept devices get port 80 and a deviceId
        // made from the current time in milliseconds.
        playerWrapper.setSearchDeviceListener(new PlayerWrapper.getSearchDeviceInfobeanListener() {
            @Override
            public void getSearchDevice(DeviceInfoBean device) {
                KLog.i(true, "callback isSuccess！" + device.getsDevIP());
                if (device.getsDevIP() != null) {
                    String[] strIps = device.getsDevIP().split("\\.");
                    if (strIps.length >= 4) {
                        boolean hasRepeat = false;
                        for (DeviceInfoBean existing : searchedDevices) {
                            if (existing.getsDevIP().equals(device.getsDevIP())) {
                                hasRepeat = true;
                                break;
                            }
                        }
                        if (!hasRepeat) {
                            device.setwDevPort(80);
                            device.setDeviceId("" + System.currentTimeMillis());
                            searchedDevices.add(device);
                        }
                    }
                }

            }
        });
    }

    /**
     * The lock covers only reading the reference. The returned list is the live shared list, which
     * the search callback can still add to.
     */
    public List<DeviceInfoBean> getSearchedDevices() {
        synchronized (deviceLock) {
            return searchedDevices;
        }
    }

    public void clearSearchedDevices() {
        searchedDevices.clear();
    }

    /**
     * Marks the VMS device as logged in with the given session and type 2, and archives its old
     * channels. It then loads the organisation tree, the sub-device list and all channels, and
     * attaches each channel to the sub-device whose devId matches. If no device with this id is
     * managed, nothing happens.
     */
    public void loadVmsDevices(String vms_deviceId, int userId) {
        DeviceInfoBean tmp = null;
        boolean ret = false;
        synchronized (deviceLock) {
            for (int i = 0; i < deviceList.size(); i++) {
                tmp = deviceList.get(i);
                if (vms_deviceId.equalsIgnoreCase(tmp.getDeviceId())) {
                    ChannelManager.getInstance().archiveDeviceChannels(vms_deviceId);
                    tmp.setlUserID(userId);
                    tmp.setmLoginStatus(1);
                    tmp.setByDVRType(2);
                    ret = true;
                    break;
                }
            }
        }
        if (ret) {
            // isInfoUpdate stops a second load from starting while one is running. Every exit path
            // below sets it back to false, so the next refresh can reload.
            if (tmp.isInfoUpdate == false) {
                synchronized (tmp.getLock()) {
                    tmp.isInfoUpdate = true;
                    ArrayList<Node> nodeList = new ArrayList<Node>();
                    int retOrg = playerWrapper.getOrgList(userId, nodeList);
                    KLog.iKV(true, "ret", retOrg);
                    if (retOrg == 0) {
                        DeviceCache.getInstance().refreshNodes(vms_deviceId, nodeList);
                        ArrayList<DeviceInfoBean> buffer = new ArrayList<DeviceInfoBean>();
                        int rets = playerWrapper.getVmsDevList(userId, buffer);
                        KLog.iKV(true, "retVmsDev", rets);
                        // An empty result, whether no devices or a failed call, still refreshes
                        // the cache with the empty buffer, so stale sub-devices are removed.
                        if (ListUtils.isListEmpty(buffer)) {
                            KLog.i(false, "updateVMSInfo, no devices or failed");
                            DeviceCache.getInstance().refreshDevices(vms_deviceId, buffer);
                            tmp.isInfoUpdate = false;
                        } else {
                            ArrayList<VideoChlDetailInfoBean> video = new ArrayList<>();      //所有的通道
                            int retChl = playerWrapper.getVmsChlList(userId, 0, video);
                            KLog.iKV(true, "retChl", retChl);
                            if (!ListUtils.isListEmpty(video)) {
                                for (DeviceInfoBean deviceInfoBean : buffer) {
                                    List<ChannelInfoBean> channels = new ArrayList<ChannelInfoBean>();
                                    int devId = deviceInfoBean.getDevId();              //设备ID
                                    for (VideoChlDetailInfoBean v : video) {
                                        // A channel belongs to the sub-device whose devId matches.
                                        // Each channel takes its index from chlId, uses the VMS
                                        // device's IP and id, and inherits the VMS device's stream
                                        // settings. Channels that match no sub-device are ignored.
                                        if (devId == v.getDevId()) {
                                            v.setDwChlIndex(v.getChlId());
                                            v.setSzIPAddress(tmp.getsDevIP());//VMS接口没有舍得IP地址，拿vms地址
                                            ChannelInfoBean channelInfoBean = new ChannelInfoBean();
                                            channelInfoBean.setVideoChlDetailInfoBean(v);
                                            channelInfoBean.setDeviceId(vms_deviceId);
                                            channelInfoBean.setByDVRType(2);
                                            channelInfoBean.setRealPlayStream(tmp.getRealPlayStream());
                                            channelInfoBean.setPlayBackStream(tmp.getPlayBackStream());
                                            ChannelManager.getInstance().addChannelIfAbsent(channelInfoBean);
                                            channels.add(channelInfoBean);
                                        }
                                    }
                                    deviceInfoBean.setVmsChannels(channels);
                                }
                            }
                            DeviceCache.getInstance().refreshDevices(vms_deviceId, buffer);
                            tmp.isInfoUpdate = false;
                        }
                    } else {
                        KLog.i(false, "updateVMSInfo, no org or failed");
                        tmp.isInfoUpdate = false;
                    }
                }
            } else {
                KLog.iKV(false, "updateVMSInfo, VMS info updating, deviceName", tmp.getN2());
            }
        }
    }

    /**
     * Unlike the other lookups, this one does not stop at the first match. Every entry with the
     * same id (case-sensitive) gets the new type.
     */
    public void updateDvrType(DeviceInfoBean deviceInfoBean) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceInfoBean.getDeviceId().equals(deviceList.get(i).getDeviceId())) {
                DeviceInfoBean bean = deviceList.get(i);
                bean.setByDVRType(deviceInfoBean.getByDVRType());
            }
        }
    }

    /**
     * 判断是否可以刷新：一次完整刷新至少间隔五秒
     */
    public boolean shouldRefresh() {
        boolean result = true;
        long currentTime = System.currentTimeMillis();
        long period = currentTime - lastRefreshTime;
        if (period < 5 * 1000) {
            KLog.d(true, KLog.wrapKeyValue("is invalid refresh, period is", period));
            lastRefreshTime = currentTime;
            result = false;
        }
        return result;
    }

    /**
     * Works from the managed copies looked up by id, not the beans passed in, and skips unknown
     * and demo devices. Offline non-cloud devices are logged in again. Online VMS devices reload
     * their tree on a new thread, and online DVRs (type 1) query their channels again. Offline
     * cloud devices are left for the cloud login path.
     */
    public void refreshDevices(List<DeviceInfoBean> deviceList) {
        KLog.i(true);
        for (int i = 0; i < deviceList.size(); i++) {
            String deviceId = deviceList.get(i).getDeviceId();
            final DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceId);
            if (deviceInfoBean != null && !deviceInfoBean.isDemoDevice()) {
                if (deviceInfoBean.getmLoginStatus() == 0) {   //设备没有登陆成功、等待登录
                    if (deviceInfoBean.getLoginType() != 1) {
                        KLog.i(true, KLog.wrapKeyValue("refreshDeviceList the deviceInfoBean is logout", deviceInfoBean));
                        List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>();
                        deviceInfoBeans.add(deviceInfoBean);
                        DeviceManager.getInstance().loginDevices(deviceInfoBeans);
                    }
                } else {
                    KLog.i(true, KLog.wrapKeyValue("refreshDeviceList go to refresh", deviceInfoBean));
                    if (deviceInfoBean.getByDVRType() == 2) {
                        new Thread() {
                            @Override
                            public void run() {
                                DeviceManager.getInstance().loadVmsDevices(deviceInfoBean.getDeviceId(), deviceInfoBean.getlUserID());
                            }
                        }.start();
                    } else if (deviceInfoBean.getByDVRType() == 1) {
                        DeviceManager.getInstance().queryChannelDetails(deviceInfoBean);
                    }
                }
            } else {
                KLog.e(true, "deviceInfoBean is null or demo");
            }

        }

        // Sets the mark that shouldRefresh measures from, once all per-device work has been
        // started.
        lastRefreshTime = System.currentTimeMillis();
    }


}
