/*
 * Wraps a native video SDK behind Java methods, most of which pick between a VMS path and an
 * ordinary device path by checking whether a device or channel bean reports DVR type 2. Callers
 * use the *Ex and lower-case methods. These read user IDs, stream handles and stream types from
 * DeviceInfoBean and ChannelInfoBean, call a private native method, log the result and return its
 * code, or fill a MutableInteger or list they were given. Native code calls back into the public
 * native* methods, which pass data to the registered listener or post ViewMessage events on the
 * event bus. A device login comes first because it gives the user ID that the live, playback, PTZ
 * and alarm calls need. A stream handle from playEx or PlayBackByTimeEx is what the stop, pause,
 * control and rate calls later take.
 */
package com.lanvitia.airimos.wrapper;

import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.jni.JniNotify;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.base.utils.dateTime.DateTimeBean;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.model.db.bean.AlarmEventBean;
import com.elladex.ezviewer.model.db.bean.CustomStreamBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.model.db.bean.VideoStreamBean;
import com.elladex.ezviewer.presenter.DeviceLogin;
import com.elladex.ezviewer.presenter.MemoryManager;
import com.elladex.ezviewer.tree.Node;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.AlarmBean;
import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.NETDEVOptLogInfoBean;
import com.fenrora.airplayer.bean.PreviewInfoBean;
import com.fenrora.airplayer.bean.SdkLoginNatInfo;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.lanvitia.airimos.bean.RecordBean;

import java.util.ArrayList;

/**
 * Each instance holds its own listener fields, except the search-device listener, which is static
 * and so shared by every instance.
 */
public class PlayerWrapper {
    /**
     * Passed to every KLog call in this class; it is a constant true, so all of this logging is
     * enabled.
     */
    private static final boolean debug = true;
    /**
     * Module number that nativeNotify(int, int, int, String) matches; only notifications from this
     * module reach the decode-success listener.
     */
    private static final int PLAY_MODULE = 0;

    /**
     * Starts as a fresh empty bean, so the no-argument constructor leaves it non-null; the
     * two-argument constructor replaces it with the caller's bean.
     */
    public ChannelInfoBean channelInfoBean = new ChannelInfoBean();
    /**
     * Stays null after the no-argument constructor; the methods below take their device from
     * arguments or from ChannelInfoBean.getDeviceInfoBean(), not from this field.
     */
    public DeviceInfoBean deviceInfoBean;
    public int mNativePlayer = 0;
    public int flag = 0;

    /**
     * Receives device-info, audio-data and channel-detail callbacks; each dispatch checks it for
     * null, so while it is unset those notifications are only logged.
     */
    private OnNotifyListener mNotifyListener;
    private OnNotifyAlarmListener mOnNotifyAlarmListener;
    private OnNotifyLastErrorListener mOnNotifyLastErrorListener;
    private OnNotifyExceptionCallBackListener mOnNotifyExceptionCallBackListener;
    private OnNotifyDecodeVideoDataSuccessListener mOnNotifyDecodeVideoDataSuccessListener;
    private OnNotifyPlayBackFindFileListener mNotifyPlayBackFindFileListener;
    private OnNotifyDemoDeviceLogin mOnNotifyDemoDeviceLogin;

    JniNotify mNotify;

    static {

        // Runs once, when the class is initialized, loading each library in the listed order with
        // EzviewerPlayer last; if any one is missing, loadLibrary throws UnsatisfiedLinkError and
        // the class cannot be initialized.
        System.loadLibrary("MP4");
        System.loadLibrary("mpeg4v2");
        System.loadLibrary("dspvideomjpeg");
        System.loadLibrary("NDRender");
        System.loadLibrary("NDPlayer");
        System.loadLibrary("Curl");
        System.loadLibrary("mXML");
        System.loadLibrary("RM_Module");
        System.loadLibrary("NetVMSSDK");

        System.loadLibrary("EzviewerPlayer");
    }

    public static class NOTIFY_TYPE {
        public static final int REQUEST_RENDER = 1;
        public static final int PLAY_STATUS = 2;
    }

    /**
     * Static, unlike the other listeners: calling setSearchDeviceListener on any instance replaces
     * it for all instances, and nativeGetSearchDeviceInfoBean reads it from there.
     */
    private static getSearchDeviceInfobeanListener mGetSearchDeviceInfobeanListener;

    /**
     * Leaves deviceInfoBean null, while channelInfoBean keeps the empty bean from its field
     * initializer.
     */
    public PlayerWrapper() {
        mNativePlayer = 0;
    }

    /**
     * Stores the given beans as they are, so a null argument leaves the matching field null.
     */
    public PlayerWrapper(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
        this.channelInfoBean = channelInfoBean;
    }

    /**
     * Plain getter and setter pairs for the listener fields; each setter overwrites the previous
     * listener, because only one listener of each kind is held.
     */
    public OnNotifyDemoDeviceLogin getmOnNotifyDemoDeviceLogin() {
        return mOnNotifyDemoDeviceLogin;
    }

    public void setmOnNotifyDemoDeviceLogin(OnNotifyDemoDeviceLogin mOnNotifyDemoDeviceLogin) {
        this.mOnNotifyDemoDeviceLogin = mOnNotifyDemoDeviceLogin;
    }

    public OnNotifyAlarmListener getmOnNotifyAlarmListener() {
        return mOnNotifyAlarmListener;
    }

    public void setmOnNotifyAlarmListener(OnNotifyAlarmListener mOnNotifyAlarmListener) {
        this.mOnNotifyAlarmListener = mOnNotifyAlarmListener;
    }

    public OnNotifyDecodeVideoDataSuccessListener getmOnNotifyDecodeVideoDataSuccessListener() {
        return mOnNotifyDecodeVideoDataSuccessListener;
    }

    public void setmOnNotifyDecodeVideoDataSuccessListener(OnNotifyDecodeVideoDataSuccessListener mOnNotifyDecodeVideoDataSuccessListener) {
        this.mOnNotifyDecodeVideoDataSuccessListener = mOnNotifyDecodeVideoDataSuccessListener;
    }

    public OnNotifyExceptionCallBackListener getmOnNotifyExceptionCallBackListener() {
        return mOnNotifyExceptionCallBackListener;
    }

    public void setmOnNotifyExceptionCallBackListener(OnNotifyExceptionCallBackListener mOnNotifyExceptionCallBackListener) {
        this.mOnNotifyExceptionCallBackListener = mOnNotifyExceptionCallBackListener;
    }

    public OnNotifyLastErrorListener getmOnNotifyLastErrorListener() {
        return mOnNotifyLastErrorListener;
    }

    public void setmOnNotifyLastErrorListener(OnNotifyLastErrorListener mOnNotifyLastErrorListener) {
        this.mOnNotifyLastErrorListener = mOnNotifyLastErrorListener;
    }

    public OnNotifyPlayBackFindFileListener getmNotifyPlayBackFindFileListener() {
        return mNotifyPlayBackFindFileListener;
    }

    public void setmNotifyPlayBackFindFileListener(OnNotifyPlayBackFindFileListener mNotifyPlayBackFindFileListener) {
        this.mNotifyPlayBackFindFileListener = mNotifyPlayBackFindFileListener;
    }

    /**
     * 设备登出
     *
     * @param deviceInfoBean
     * @return
     */
    public int LogoutEx(DeviceInfoBean deviceInfoBean) {
        int lUserID;
        int nRet = -1;

        if (deviceInfoBean == null) {
            KLog.e(debug, "deviceInfoBean null");
        } else {
            lUserID = deviceInfoBean.getlUserID();
            KLog.iKV(debug, "lUserID", lUserID);
            // Only a positive user ID counts as logged in; zero or a negative ID skips the native
            // call and returns -1, as a null bean does.
            if (lUserID > 0) {
                // Type 2 goes through the VMS logout and every other type through the ordinary
                // one, the same split LoginEx uses when it sets or keeps type 2.
                if (deviceInfoBean.getByDVRType() == 2) {
                    nRet = vmsLogout(lUserID);
                } else {
                    nRet = Logout(lUserID);
                }
            }

            KLog.iKV(debug, "ret", nRet);
        }

        return nRet;
    }

    /**
     * 设置播放状态
     *
     * @param channelInfoBean
     * @param type            0-直播，1-回放
     * @param playWndIndex
     * @return
     */
    public int setAirPlayerToplayEx(ChannelInfoBean channelInfoBean, int type, int playWndIndex) {
        // A null channel skips the native call entirely.
        if (null != channelInfoBean) {
            KLog.i(debug, KLog.wrapKeyValue("channelInfoBean", channelInfoBean));

            int handle = -1;
            // Type 0 picks the live stream handle and type 1 the playback handle; any other type
            // leaves the handle at -1, which is still passed on to setPlayStatus.
            if (type == 0) {
                handle = channelInfoBean.getRealPlayUlStreamHandle();
            } else if (type == 1) {
                handle = channelInfoBean.getPlayBackUlStreamHandle();
            }

            // The VMS flag comes from the channel's own DVR type, and the type argument is passed
            // on as the status flag together with the window index.
            if (channelInfoBean.getByDVRType() == 2) {
                setPlayStatus(handle, true, type, playWndIndex);
            } else {
                setPlayStatus(handle, false, type, playWndIndex);
            }
        }

        return -1;
    }

    /**
     * 播放接口
     *
     * @param channelInfoBean 通道信息
     * @param lUlStreamHandle 流句柄
     * @return 错误码
     */
    public int playEx(ChannelInfoBean channelInfoBean, MutableInteger lUlStreamHandle) {
        KLog.i(debug);

        int nRet = -1;

        // channelInfoBean must be non-null, since its device is read before any check. The stream
        // starts only when the device has login status 1; otherwise -1 is returned and the
        // channel's last error is left as it was.
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean != null && deviceInfoBean.getmLoginStatus() == 1) {
            int lUserID = deviceInfoBean.getlUserID();
            // The preview request carries the channel index from the detail bean, the live stream
            // type chosen for the channel, and the delay and buffer that getPreviewNewParameter
            // sets from the device.
            PreviewInfoBean previewInfoBean = new PreviewInfoBean();
            previewInfoBean.setlChannel(channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
            previewInfoBean.setDwStreamType(channelInfoBean.getRealPlayStream());
            //额外的参数
            getPreviewNewParameter(previewInfoBean, deviceInfoBean);

            KLog.iKV(debug, "Stream Type", channelInfoBean.getRealPlayStream());

            // VMS devices use vmsStartLive, which takes no media protocol; ordinary devices pass
            // the device's mediaProtocol to play. In both cases lUlStreamHandle is read afterwards
            // as the stream handle.
            if (deviceInfoBean.getByDVRType() == 2) {
                nRet = vmsStartLive(lUserID, previewInfoBean, lUlStreamHandle);
            } else {
                KLog.i(debug, "kmw start ordinary live :", deviceInfoBean.mediaProtocol);
                nRet = play(lUserID, previewInfoBean, lUlStreamHandle, deviceInfoBean.mediaProtocol);

            }

            // Set on every attempt made in this branch, success included, so the channel keeps the
            // result of its latest start.
            channelInfoBean.setLastError(nRet);

            KLog.iKV2(debug, "ulStreamHandle", lUlStreamHandle.getValue(), "ret", nRet);
        }

        return nRet;
    }

    /**
     * VMS设备回看入口
     *
     * @param userID     用户句柄
     * @param nChn       逻辑通道号
     * @param dataType   码流类型
     * @param nSize
     * @param beginTime  开始时间
     * @param endTime    结束时间
     * @param recordList 录像列表
     * @return 错误代码
     */
    public int vmsPlayBack(
            int userID,
            int nChn,
            int dataType,
            int nSize,
            long beginTime,
            long endTime,
            ArrayList<RecordBean> recordList) {

        // Only queries the VMS record list, using the caller's size argument; it starts no
        // playback itself, and the native call fills recordList.
        int nRet = vmsGetRecordList(userID, nChn, dataType, nSize, beginTime, endTime, recordList);
        return nRet;
    }

    public int getRecordList(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfo, long beginTime, long endTime, ArrayList<RecordBean> recordList) {
        int nRet = -1;
        // deviceInfoBean and channelInfo must both be non-null, because both are read without a
        // check.
        int lUserID = deviceInfoBean.getlUserID();
        int nChn = channelInfo.getChannel();
        int dataType = channelInfo.getPlayBackStream();
        KLog.iKV(debug, "playBackStream", dataType);
        if (deviceInfoBean.getByDVRType() == 2) {     //判断UniviewVMS设备
            // Both paths pass 10 as the size argument and query with the channel's playback stream
            // type, not its live stream type; the native call fills recordList.
            nRet = vmsGetRecordList(lUserID, nChn, dataType, 10, beginTime, endTime, recordList);

        } else {
            nRet = GetRecordList(lUserID, nChn, dataType, 10, beginTime, endTime, recordList);
        }

        KLog.iKV(debug, "ret", nRet);

        return nRet;
    }

    /**
     * 开始录像
     *
     * @param recordType 录像类型
     * @param channel    通道实例信息
     * @return 错误代码
     */
    public int startRecordEx(int recordType, ChannelInfoBean channel) {

        int ulStreamHandle;
        int dwStreamType;

        // recordType 1 records from the playback stream; every other value, 0 included, records
        // from the live stream.
        if (recordType == 1) {
            ulStreamHandle = channel.getPlayBackUlStreamHandle();
            dwStreamType = channel.getPlayBackStream();
        } else {
            ulStreamHandle = channel.getRealPlayUlStreamHandle();
            dwStreamType = channel.getRealPlayStream();
        }

        int nRet = -1;
        /* 判断deviceInfoBean是否为空 */
        DeviceInfoBean deviceInfoBean = channel.getDeviceInfoBean();

        // With no device, nothing is started and -1 is returned, even though the handle and stream
        // type have already been chosen.
        if (deviceInfoBean != null) {
            int lUserID = deviceInfoBean.getlUserID();
            // The file path comes from the channel's mRecordPath, and the result of this call is
            // the value the method returns.
            nRet = startRecord(recordType, channel.mRecordPath, ulStreamHandle);

            KLog.iKV(debug, "lUserID", lUserID);
            KLog.iKV(debug, "dwIndex", channel.getVideoChlDetailInfoBean().getDwChlIndex());
            KLog.iKV(debug, "streamType", dwStreamType);
            // After recording starts, a forced I-frame is requested for the same channel index and
            // stream type; its result is only logged and does not change the returned value.
            int retForceIFrame = ForceIFrame(lUserID, channel.getVideoChlDetailInfoBean().getDwChlIndex(), dwStreamType);
            KLog.iKV(debug, "retForceIFrame", retForceIFrame);
        }

        return nRet;
    }

    /**
     * SDK初始化
     */
    public int initializeEx() {

        // This method and the next several return the native result unchanged, adding no checks or
        // state.
        return initialize();
    }

    /**
     * SDK销毁
     */
    public int destroyEx() {

        return destroy();
    }

    /**
     * 抓拍图像，并将其保存本地
     */
    public int snatchEx(String filePath) {

        return snatch(filePath);
    }

    /**
     * 初始化渲染对象
     */
    public int initializeRendererEx() {

        return initializeRenderer();
    }

    /**
     * 抓拍图像 并将其保存本地
     */
    public boolean CapturePictureEx(String sPicFileName) {
        KLog.i(debug, KLog.wrapKeyValue("sPicFileName", sPicFileName));

        return CapturePicture(sPicFileName);
    }

    /**
     * 请求设备的通道详细信息
     */
    public boolean QueryVideoChlDetailListEx(String devID, int loginHandle) {
        KLog.i(debug, "QueryVideoChlDetailListEx deviceID = " + devID + " luserID = " + loginHandle);
        // The only result here is the native boolean; no channel data is returned by this call.
        return QueryVideoChlDetailList(devID, loginHandle);
    }

    /**
     * This method is used to login the device.
     *
     * @param deviceInfo
     * @param lUserId
     * @param isDemoDeivce 是否参与登录到Demo设备
     * @param autoDetect   主动探测设备类型(普通设备、VMS), 忽略已有的设备类型
     * @param isCloudLogin
     * @return
     */
    public int LoginEx(DeviceInfoBean deviceInfo, boolean isDemoDeivce, MutableInteger lUserId, boolean autoDetect, boolean isCloudLogin) {
        // A null device returns -1 before any other step.
        if (deviceInfo == null) {
            KLog.i(debug, "deviceInfoBean is null");
            return -1;
        }

        int nRet = -1;

        //Demo设备仅在允许时登录
        if (deviceInfo.isDemoDevice() && !isDemoDeivce) {
            // A demo device is skipped with -1 unless the caller allows demo logins.
            return nRet;
        }

        //云端设备无法主动探测
        if (deviceInfo.loginType == 0) {
            // Only devices with loginType 0 reach the direct logins; any other loginType goes to
            // LoginCloudEx. Detection by trial runs only when autoDetect is set and isCloudLogin
            // is not.
            if (autoDetect && !isCloudLogin) {
                //先按照IPC登录, 失败后再以VMS登录
                nRet = Login(deviceInfo, lUserId);
                KLog.iKV(debug, "try login as normal device, ret", nRet);

                // Stays -1 when the ordinary login succeeds, and on that path nRet is 0, so the
                // code swap below does not fire.
                int nRetVms = -1;
                // On success the device manager refreshes the DVR type. On failure the same device
                // is retried as VMS, and only a VMS success replaces nRet and loads the VMS
                // devices for the new user ID.
                if (nRet == 0) {
                    //更新设备信息
                    DeviceManager.getInstance().updateDvrType(deviceInfo);
                } else {
                    nRetVms = vmsLogin(deviceInfo, lUserId);
                    KLog.iKV(debug, "try login as vms device, retVMS", nRetVms);
                    if (nRetVms == 0) {
                        DeviceManager.getInstance().loadVmsDevices(deviceInfo.getDeviceId(), lUserId.getValue());
                        nRet = nRetVms;
                    }
                }

                // 错误码为200或19时, 优先采用VMS登录的错误码
                if ((nRet == 200 || nRet == 19) && !(nRetVms == 200 || nRetVms == 19)) {
                    nRet = nRetVms;
                }

            } else {
                //当已确定类型的情况下, 按确定的类型登录
                if (deviceInfo.getByDVRType() == 2) {
                    // After a VMS attempt the type is kept at 2 whatever the result, and the VMS
                    // device list is loaded only on success.
                    nRet = vmsLogin(deviceInfo, lUserId);
                    deviceInfo.setByDVRType(2);
                    KLog.iKV(debug, "login as vms device, ret", nRet);
                    if (nRet == 0) {
                        DeviceManager.getInstance().loadVmsDevices(deviceInfo.getDeviceId(), lUserId.getValue());
                    }
                } else {
                    // Any type other than 2 takes the ordinary login and refreshes the DVR type
                    // only on success.
                    nRet = Login(deviceInfo, lUserId);
                    KLog.iKV(debug, "login as normal device, ret", nRet);
                    if (nRet == 0) {
                        //更新设备信息
                        DeviceManager.getInstance().updateDvrType(deviceInfo);
                    }
                }
            }
        } else {
            // Cloud devices go through LoginCloudEx, which picks the VMS or ordinary cloud login
            // from the device's type string.
            nRet = LoginCloudEx(deviceInfo, lUserId);
            KLog.iKV(debug, "login as cloud device, ret", nRet);
        }

        //非VMS设备查询云端升级地址
        if (deviceInfo.getByDVRType() != 2) {
            KLog.d(debug, "CloudUpgrade");
            getLoginInfo(deviceInfo.getlUserID(), deviceInfo.getLoginInfoBean());
            KLog.d(debug,
                    "CloudUpgrade " + deviceInfo.getLoginInfoBean().getIp() + ":" + deviceInfo.getLoginInfoBean().getPort() + " " + deviceInfo.getLoginInfoBean().getLogInfo());

            //更新
            DeviceInfoBean deviceInfoOrigin = DeviceManager.getInstance().findDeviceById(deviceInfo.getDeviceId());
            // The bean passed in may be a different object from the one the device manager holds;
            // copying the login info onto the managed instance lets both refer to it, and an
            // unknown device ID is skipped.
            if (deviceInfoOrigin != null) {
                deviceInfoOrigin.setLoginInfoBean(deviceInfo.getLoginInfoBean());
            }
        }

        return nRet;
    }

    /**
     * 获取设备列表(VMS设备)
     *
     * @param lUserId        由Login方法分配
     * @param deviceInfoList 设备列表
     * @return
     */
    public int getVmsDevList(int lUserId, ArrayList<DeviceInfoBean> deviceInfoList) {

        // The native call fills deviceInfoList and returns its code; the next two methods work the
        // same way for channel lists and organization nodes.
        int nRet = vmsGetDevList(lUserId, deviceInfoList);

        return nRet;
    }

    /**
     * 获取通道列表(VMS设备)
     *
     * @param lUserId    由Login方法分配
     * @param videoIndex 通道索引
     * @param videoList  VideoChlDetailInfoBean
     * @return
     */
    public int getVmsChlList(int lUserId, int videoIndex, ArrayList<VideoChlDetailInfoBean> videoList) {

        int nRet = vmsGetDevChnList(lUserId, videoIndex, videoList);

        return nRet;
    }

    /**
     * 获取组织列表(VMS设备)
     *
     * @param lUserId 由Login方法分配
     * @param nodes   Node.java
     * @return
     */
    public int getOrgList(int lUserId, ArrayList<Node> nodes) {

        int nRet = vmsGetOrgList(lUserId, nodes);

        return nRet;
    }

    /**
     * LoginDemo
     *
     * @param deviceInfoBean
     * @param lUserId
     * @return
     */
    public int LoginDemoEx(DeviceInfoBean deviceInfoBean, MutableInteger lUserId) {
        // deviceInfoBean must be non-null, because it is logged and read before any check.
        KLog.i(debug, "deviceInfoBean = " + deviceInfoBean + ", isDemoDevice() = " + deviceInfoBean.isDemoDevice());
        // Starts at 0, so a device that is not a demo device returns 0 without any login being
        // tried.
        int nRet = 0;
        if (deviceInfoBean.isDemoDevice()) {
            nRet = Login(deviceInfoBean, lUserId);
        }
        KLog.i(debug, KLog.wrapKeyValue("ret", nRet));
        return nRet;
    }

    /**
     * LoginCloud
     *
     * @param deviceInfoBean
     * @param lUserId
     * @return
     */
    public int LoginCloudEx(DeviceInfoBean deviceInfoBean, MutableInteger lUserId) {
        int nRet = -1;
        //从各个类型设备中提取需要的信息。
        SdkLoginNatInfo sdkLoginNatInfo = DeviceLogin.getInstance().getSdkLoginNatInfo(deviceInfoBean);

        // With no NAT info, -1 is returned without any native call.
        if (sdkLoginNatInfo == null) {
            KLog.i(debug, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
            return nRet;
        } else {
            //VMS Type
            if (deviceInfoBean.getT().indexOf("VMS") != -1) {
                // A type string that contains "VMS" anywhere selects the VMS cloud login. The bean
                // is then marked as DVR type 2 even if the login fails, so later calls on this
                // device take the VMS methods.
                nRet = vmsLoginCloud(deviceInfoBean, sdkLoginNatInfo, HttpUrl.SDK_SERVER_URL_STRING,
                        lUserId);
                deviceInfoBean.setByDVRType(2);
                if (nRet == 0) {
                    DeviceManager.getInstance().loadVmsDevices(deviceInfoBean.getDeviceId(), lUserId.getValue());
                }

                KLog.i(debug, "vmsret", nRet);
            } else {   //Normal Cloud Type
                KLog.i(debug, KLog.wrapKeyValue("sdkLoginNatInfo", sdkLoginNatInfo.toString()));
                KLog.i(debug, "sdkLoginNatInfo = " + sdkLoginNatInfo + ", HttpUrl.SDK_SERVER_URL_STRING = " +
                        HttpUrl.SDK_SERVER_URL_STRING);
                // Both cloud logins send the same SDK server URL from HttpUrl and take lUserId for
                // the user ID.
                nRet = LoginCloud(deviceInfoBean, sdkLoginNatInfo, HttpUrl.SDK_SERVER_URL_STRING,
                        lUserId);
                KLog.i(debug, KLog.wrapKeyValue("ret", nRet));
            }
        }
        return nRet;
    }

    public int SDKInitEx() {

        return SDKInit();
    }

    public int SDKCleanUPEx() {

        return SDKCleanUp();
    }

    public int setRendererViewportEx(int w, int h) {
        KLog.i(debug, ".setRendererViewportEx w = " + w + ", h = " + h);
        return setRendererViewport(w, h);
    }

    public int stopEx(ChannelInfoBean channelInfoBean) {
        int nRet = -1;
        // A null channel returns -1 before any native call.
        if (channelInfoBean == null) {
            KLog.e(debug, "stop stream failed for channelInfoBean null");
            return nRet;
        }

        int realPlayUlStreamHandle = channelInfoBean.getRealPlayUlStreamHandle();
        KLog.iKV(debug, "realPlayUlStreamHandle", realPlayUlStreamHandle);
        // A handle of -1 marks a channel with no live stream, so nothing is stopped and -1 is
        // returned.
        if (realPlayUlStreamHandle != -1) {
            if (channelInfoBean.getByDVRType() == 2) {
                nRet = vmsStopLive(channelInfoBean.getRealPlayUlStreamHandle());
                KLog.iKV(debug, "stop vms stream, ret", nRet);
            } else {
                // For ordinary devices the memory manager is given the channel before the stream
                // is stopped; the VMS path skips this step.
                MemoryManager.getInstance().reduceMemory(channelInfoBean);
                nRet = stop(channelInfoBean.getRealPlayUlStreamHandle());
                KLog.iKV(debug, "stop ordinary stream, ret", nRet);
            }
        }

        KLog.iKV(debug, "ret", nRet);
        return nRet;
    }

    /**
     * @param type
     * @param handle
     * @return
     */
    public int stopEx(int type, int handle) {
        // Same routing as the channel overload, but the caller supplies the DVR type and the
        // handle, and no memory-manager step is done.
        int nRet = -1;
        if (handle != -1) {
            if (type == 2) {
                nRet = vmsStopLive(handle);
                KLog.iKV(debug, "stop vms stream, ret", nRet);
            } else {
                nRet = stop(handle);
                KLog.iKV(debug, "stop ordinary stream, ret", nRet);
            }
        }
        return nRet;
    }

    /**
     * pause stream
     *
     * @param lUlStreamHandle
     * @return
     */
    public int pauseEx(int lUlStreamHandle) {

        // Takes a stream handle and returns the native code as is; resumeEx below does the same
        // for resuming.
        return pause(lUlStreamHandle);
    }

    /**
     * resume stream
     *
     * @param lUlStreamHandle
     * @return
     */
    public int resumeEx(int lUlStreamHandle) {

        return resume(lUlStreamHandle);
    }

    public int rendererRenderEx() {

        return rendererRender();
    }

    /**
     * stopRecordEx
     *
     * @return
     */
    public int stopRecordEx() {

        KLog.i(debug, "stopRecordEx()");
        return stopRecord();
    }

    public int muteEx(boolean mute) {

        return mute(mute);
    }

    public int ScaleEx(float x, float y, float z) {

        return Scale(x, y, z);
    }

    public int SetPositionEx(float[] positions) {

        return SetPosition(positions);
    }

    public int StartVoiceComEx(int lUserID, int lChannel) {
        KLog.i(debug, "lUserID = " + lUserID + ", lChannel = " + lChannel);
        return StartVoiceCom(lUserID, lChannel);
    }

    public int StopVoiceComEx(int lVoiceComHandle) {
        KLog.i(debug, KLog.wrapKeyValue("lVoiceComHandle", lVoiceComHandle));
        return StopVoiceCom(lVoiceComHandle);
    }

    public int VoiceComSendDataEx(int lVoiceComHandle, char[] pBuf) {
        KLog.i(debug, KLog.wrapKeyValue("lVoiceComHandle", lVoiceComHandle));
        int ret = VoiceComSendData(lVoiceComHandle, pBuf);
        KLog.i(debug, KLog.wrapKeyValue("ret", ret));
        return ret;
    }

    public int startPlayAudioEx(int lRealHandle) {
        KLog.i(debug, KLog.wrapKeyValue("lRealHandle", lRealHandle));
        return StartPlayAudio(lRealHandle);
    }

    public int stopPlayAudioEx(int lRealHandle) {
        KLog.i(debug, KLog.wrapKeyValue("lRealHandle", lRealHandle));
        return StopPlayAudio(lRealHandle);
    }

    public int PlayBackFindFileEx(int lUserID, int lChannel, int dwStreamType, int dwFileType, DateTimeBean struStartTime, DateTimeBean struStopTime) {
        KLog.i(debug, "PlayBackFindFileEx() lUserID = " + lUserID + ", lChannel = " + lChannel + ", dwStreamType = " + dwStreamType + ", dwFileType = " + dwFileType +
                ", struStartTime = " + struStartTime + ", struStopTime = " + struStopTime);
        return PlayBackFindFile(lUserID, lChannel, dwStreamType, dwFileType, struStartTime, struStopTime);
    }

    public int PlayBackFindCloseEx(int lHandle) {

        return PlayBackFindClose(lHandle);
    }

    /**
     * 按时间点播
     *
     * @param userId   用户ID
     * @param nChnId   查询的通道号
     * @param nStream  码流类型
     * @param timeFrom 开始时间
     * @param timeTo   结束时间
     * @param handle   流句柄
     * @return 错误码
     */
    public int PlayBackByTimeEx(
            int userId,
            int nChnId,
            int nStream,
            long timeFrom,
            long timeTo,
            MutableInteger handle) {

        KLog.iKV(debug, "streamType", nStream);
        // The device is looked up by user ID. getPreviewNewParameter accepts a null result, and
        // the check below then returns -1.
        PreviewInfoBean previewInfoBean = new PreviewInfoBean();
        DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceByUserId(userId);
        getPreviewNewParameter(previewInfoBean, deviceInfoBean);

        int ret = -1;

        if (deviceInfoBean != null) {
            // VMS playback gets timeFrom and timeTo unchanged, with the preview buffer size passed
            // as its allowed-error argument.
            if (deviceInfoBean.getByDVRType() == 2) {    // VMS回看
                ret = vmsStartPlayback(userId, nChnId, nStream, timeFrom,
                        timeTo, previewInfoBean.getDwDelayRenderTime(), previewInfoBean.getDwBufferSize(), handle);
            } else {    //普通UniviewRM
                KLog.i(debug, "kmw playback with: " + deviceInfoBean.mediaProtocol);
                // The ordinary path multiplies by 1000 before building DateTimeBean values, so
                // 3600 becomes 3600000 for getTimeBean. It also passes the device's media protocol
                // and 0 as the start position.
                ret = PlayBackByTime(userId, nChnId, nStream,
                        TimeFormatePresenter.getTimeBean(timeFrom * 1000),
                        TimeFormatePresenter.getTimeBean(timeTo * 1000),
                        previewInfoBean.getDwDelayRenderTime(), previewInfoBean.getDwBufferSize(), handle, deviceInfoBean.mediaProtocol, 0L);
            }
        }

        KLog.iKV(debug, "ret", ret);
        return ret;
    }

    public int stopPlayBackEx( int playbackHandle, ChannelInfoBean channelInfoBean) {

        int ret = -1;

        // channelInfoBean must be non-null; its DVR type picks the stop call, while the handle
        // comes from the caller.
        if (channelInfoBean.getByDVRType() == 2) {
            ret = vmsStopPlayback(playbackHandle);
            KLog.iKV(debug, "ret", ret);
        } else {
            ret = stopPlayBack(playbackHandle);
            KLog.iKV(debug, "ret", ret);
        }

        return ret;
    }


    /**
     * 回放 暂停，恢复，拖动等
     *
     * @param channelInfoBean
     * @param dwControlCode
     * @param dwControlInParam
     * @return
     */
    public long PlayBackControlEx(ChannelInfoBean channelInfoBean, int dwControlCode, int dwControlInParam) {

        KLog.i(debug);

        // A null channel returns -1, and so does a channel with no device.
        if (channelInfoBean == null) {
            return -1;
        }

        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();

        if (deviceInfoBean != null) {
            if (deviceInfoBean.getByDVRType() == 2) {
                // The VMS result is returned as it is, while the ordinary path turns a returned
                // time into a number.
                return vmsPlaybackControl(channelInfoBean.getPlayBackUlStreamHandle(), dwControlCode, dwControlInParam);
            } else {

                // The control value is fixed at 0 and no time bean is passed in; the result is a
                // DateTimeBean, checked for null below.
                DateTimeBean dateTimeBean = PlayBackControl(channelInfoBean.getPlayBackUlStreamHandle(), dwControlCode, 0, dwControlInParam, null);

                if (dateTimeBean != null) {
                    // The long time is divided by 1000 with integer division, so 3600500 becomes
                    // 3600, the same scale PlayBackByTimeEx multiplies up from. A null bean falls
                    // through to -1.
                    long l = TimeFormatePresenter.getlongTimeFrom(dateTimeBean);
                    return l / 1000;
                }
            }
        }

        return -1;
    }

    /**
     * 云台控制
     *
     * @param dwPTZCommand
     * @param dwSpeed
     * @param channelInfoBean
     * @return
     */
    public int PTZControl_OtherEx(int dwPTZCommand, int dwSpeed, ChannelInfoBean channelInfoBean) {
        int ret = -1;

        KLog.iKV2(debug, "dwPTZCommand", dwPTZCommand, "dwSpeed", dwSpeed);

        // channelInfoBean must be non-null, and a channel with no device returns -1. The channel
        // index comes from the detail bean.
        DeviceInfoBean deviceInfoBean = channelInfoBean.getDeviceInfoBean();
        if (deviceInfoBean != null) {
            int lUserId = deviceInfoBean.getlUserID();
            int dwChlIndex = channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex();

            if (deviceInfoBean.getByDVRType() == 2) {   // VMS
                ret = vmsPTZControlOther(lUserId, dwChlIndex, dwPTZCommand, dwSpeed);
            } else {    //普通设备
                ret = PTZControlOther(lUserId, dwChlIndex, dwPTZCommand, dwSpeed);
            }
        }

        return ret;
    }

    /**
     * 预置点
     *
     * @param lUserID
     * @param lChannel
     * @param dwPTZPresetCmd
     * @param dwPresetIndex
     * @return
     */
    public int PTZPreset_OtherEx(int lUserID, int lChannel, int dwPTZPresetCmd, int dwPresetIndex, boolean isVMS) {
        int ret;

        // Unlike PTZControl_OtherEx, this uses the caller's isVMS flag, not a bean's DVR type, to
        // pick the path.
        if (isVMS) {
            ret = vmsPTZPresetOther(lUserID, lChannel, dwPTZPresetCmd, dwPresetIndex);
        } else {
            ret = PTZPresetOther(lUserID, lChannel, dwPTZPresetCmd, dwPresetIndex);
        }

        KLog.iKV2(debug, "isVMS", isVMS, "ret", ret);

        return ret;
    }

    public boolean BindUnBindNotifyEx(int iCmd, int lUserID) {
        KLog.i(debug, "BindUnBindNotifyEx type=" + iCmd + ",lUserID=" + lUserID + "】");
        return BindUnBindNotify(iCmd, lUserID);
    }

    public int QueryAlarmPageEx(int lUserID, String sPage, int enMainType, int enSubType, DateTimeBean stBeginTime, DateTimeBean stEndTime) {
        KLog.i(debug, "QueryAlarmPageEx lUserID = " + lUserID + ", enMainType = " + enMainType + ", enSubType = " + enSubType + ", stBeginTime = "
                + stBeginTime + ", stEndTime = " + stEndTime);

        int ret = QueryAlarmPage(lUserID, sPage, enMainType, enSubType, stBeginTime, stEndTime);

        KLog.i(debug, KLog.wrapKeyValue("ret", ret));

        return ret;
    }

    /**
     * VMS设备获取告警列表
     */
    public int vmsGetAlarmListEx(int lUserID, int enMainType, int enSubType, long stBeginTime,
                                 long stEndTime, ArrayList<AlarmEventBean> alarmList) {

        KLog.iKV(debug, "beginTime", stBeginTime);
        KLog.iKV(debug, "endTime", stEndTime);
        return vmsGetAlarmList(lUserID, enMainType, enSubType, (int) stBeginTime, (int) stEndTime, alarmList);
    }


    public int getAlarmListEx(int lUserID, int enMainType, int enSubType, long stBeginTime, long stEndTime, ArrayList<AlarmEventBean> alarmList) {

        KLog.iKV(debug, "beginTime", stBeginTime);
        KLog.iKV(debug, "endTime", stEndTime);

        return (GetAlarmList(lUserID, enMainType, enSubType, (int) stBeginTime, (int) stEndTime, alarmList));
    }

    public int GetLastErrorEx() {
        int iError = GetLastError();
        KLog.i(debug, KLog.wrapKeyValue("error", iError));

        return iError;
    }

    public boolean UpgradeDeviceEx(int lUserID) {

        return UpgradeDevice(lUserID);
    }


    public boolean SetNetworkDiagnosisEx(int lUserID, int lChannel, int DestType, int iDiagnosisDirect, String sDiagnosisResult) {
        KLog.e(debug, "SetNetworkDiagnosisEx");
        return SetNetworkDiagnosis(lUserID, lChannel, DestType, iDiagnosisDirect, sDiagnosisResult);
    }

    /**************************************Native回调代码************************************************/

    public void nativeNotifyExceptionCallBack(int dwType, int lUserID, int lHandle) {
        KLog.i(debug, "nativeNotifyExceptionCallBack dwType = " + dwType + ", lUserID=" + lUserID + ", lHandle=" + lHandle);
        //直播相关回调外观信息处理，其余继续后向分发
        if (400 == dwType) {
            ChannelInfoBean channelInfoBean = ChannelManager.getInstance().getChannelByPlayHandle(lHandle);
            if (channelInfoBean != null) {
                KLog.i(debug, KLog.wrapKeyValue("channelInfoBean", channelInfoBean));

                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_EXCEPTION_PLAYER_RECV_FAIL,
                        channelInfoBean.getDeviceInfoBean()));
            }
        } else {
            // Every other type goes first to the exception listener, if one is set. Then, when the
            // user ID maps to a known device, a login-failure event is posted, followed by an
            // offline-refresh event for that device.
            if (mOnNotifyExceptionCallBackListener != null) {
                mOnNotifyExceptionCallBackListener.nativeNotifyExceptionCallBack(dwType, lUserID, lHandle);
            }

            //异常通知
            DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceByUserId(lUserID);

            if (deviceInfoBean != null) {
                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_DEVICE_LOGINFAIL, deviceInfoBean));

                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_NVR_OFFLINE_REFESH,
                        deviceInfoBean));
            }
        }
    }

    /**
     * 语音对讲回调数据
     *
     * @param bytes
     * @param lEncodeType
     * @param dwBufSize
     */
    public void nativeNotifyDecodeAudioData(byte[] bytes, int lEncodeType, int dwBufSize, int dwReserve) {
        KLog.i(debug, "nativeNotifyDecodeAudioData u32WaveFormat = " + lEncodeType + ", length = " + dwBufSize);

        // Passed unchanged to the general listener; with none set, the data is only logged.
        if (mNotifyListener != null) {
            mNotifyListener.nativeNotifyDecodeAudioData(bytes, lEncodeType, dwBufSize, dwReserve);
        }
    }

    public void nativeNotifyVoicecomData(byte[] voiceData, int length) {

        // voiceData must hold at least one byte, because its first element is read for the log.
        KLog.i(debug, KLog.wrapKeyValue("voiceData[0]", voiceData[0]));
    }

    /**
     * 解码数据后, 由SDK回调的通知
     *
     * @param module
     * @param type
     * @param notify
     * @param notify_str
     */
    public void nativeNotify(int module, int type, int notify, String notify_str) {
        KLog.i(debug, "module:" + module + "  type:" + type + " notify:" + notify + " notify_str:" + notify_str);

        // Only PLAY_MODULE notifications act: they signal the decode-success listener without
        // passing type, notify or the string. Other modules are only logged.
        switch (module) {
            case PLAY_MODULE:
                if (mOnNotifyDecodeVideoDataSuccessListener != null) {
                    mOnNotifyDecodeVideoDataSuccessListener.nativeNotifyDecodeVideoDataSuccess();
                }
                break;
        }

    }

    /**
     * 设备信息通知
     *
     * @param deviceInfoBean
     */
    public void nativeNotify(DeviceInfoBean deviceInfoBean) {
        KLog.i(debug, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));

        // Hands the native device bean to the general listener as is.
        if (mNotifyListener != null) {
            mNotifyListener.onNotify(deviceInfoBean);
        }

    }

    /**
     * 获取码率
     *
     * @param playView
     * @param lBitRate
     * @return
     */
    public int getStreamBitRate(PlayView playView, MutableInteger lBitRate) {
        int ret = -1;
        // This reads its data from the PlayView's channel and checks that channel for null.
        ChannelInfoBean temp = playView.getmChannelInfoBean();
        if (temp != null) {
            // Both paths read the live stream handle, so the rate is for live view and is written
            // into lBitRate.
            if (temp.getByDVRType() == 2) {
                ret = vmsGetBitRate(temp.getRealPlayUlStreamHandle(), lBitRate);
            } else {
                ret = GetBitRate(temp.getRealPlayUlStreamHandle(), lBitRate);
            }
        } else {
            KLog.e(debug, "channelInfoBean is null");
        }
        return ret;
    }

    /**
     * 获取丢包率
     *
     * @param playView
     * @param lLostRate
     * @return
     */
    public int getStreamLostRate(PlayView playView, MutableInteger lLostRate) {

        // Like getStreamBitRate, this checks the PlayView's channel for null. playView itself
        // must not be null.
        ChannelInfoBean temp = playView.getmChannelInfoBean();

        int ret = -1;
        if (temp != null) {
            // Also uses the live stream handle, so this measures the live stream; the rate goes
            // into lLostRate.
            if (temp.getByDVRType() == 2) {
                ret = vmsGetLostPacketRate(temp.realPlayUlStreamHandle, lLostRate);
            } else {
                ret = GetLostRate(temp.realPlayUlStreamHandle, lLostRate);
            }
        } else {
            KLog.e(debug, "channelInfoBean is null");
        }
        return ret;
    }

    /**
     * 通道详细信息通知
     *
     * @param channelInfo
     */
    public void nativeNotifyVideoChlDetailInfo(String serialNumber, int currentIndex, int totalNumber, VideoChlDetailInfoBean channelInfo) {
        KLog.i(debug, "deviceId:" + serialNumber + " currentIndex:"
                + currentIndex
                + " totalCount:" + totalNumber + " ");
        // Serial number, index, total and detail bean are passed through to the general listener
        // unchanged.
        if (mNotifyListener != null) {
            mNotifyListener.nativeNotifyVideoChlDetailInfo(serialNumber, currentIndex, totalNumber,
                    channelInfo);
        }
    }

    /**
     * 获取了错误码
     *
     * @param iError
     */
    public void nativeNotifyGetLastError(int iError) {
        // Logging happens only when a listener is set; otherwise the error is dropped without a
        // log line.
        if (mOnNotifyLastErrorListener != null) {
            KLog.i(debug, KLog.wrapKeyValue("LastError", iError));
            mOnNotifyLastErrorListener.nativeNotifyLastError(iError);
        }
    }

    /**
     * 设备通知的告警
     *
     * @param enType
     * @param lUserID
     * @param iChannel
     * @param lAlarmTime
     * @param iState
     */
    public void nativeNotifyAlarm(int enType, int lUserID, int iChannel, long lAlarmTime, int iState) {
        // Packs the raw values into an AlarmBean, which is built and logged even when no alarm
        // listener is set.
        AlarmBean alarm = new AlarmBean(enType, lUserID, iChannel, lAlarmTime, iState);
        KLog.i(debug, KLog.wrapKeyValue("alarm", alarm));

        if (mOnNotifyAlarmListener != null) {
            mOnNotifyAlarmListener.nativeNotifyAlarm(alarm);
        }
    }

    public void nativeNotifyQueryAlarm(boolean isQueryAlarmEnd, int lUserID, String sTime, DateTimeBean endTime, int enMainType, int enSubType,
                                       int iPartitionNumber, String iAttribute, String sParam) {
        // Each queried record is wrapped in an NETDEVOptLogInfoBean and sent with isQueryAlarmEnd
        // to the same listener that takes pushed alarms.
        NETDEVOptLogInfoBean optLogInfoBean = new NETDEVOptLogInfoBean(lUserID, sTime, endTime,
                enMainType, enSubType, iPartitionNumber, iAttribute, sParam);
        KLog.i(debug, "nativeNotifyQueryAlarm optLogInfoBean = " + optLogInfoBean + ", isQueryAlarmEnd = " + isQueryAlarmEnd);

        if (mOnNotifyAlarmListener != null) {
            mOnNotifyAlarmListener.nativeNotifyQueryAlarm(isQueryAlarmEnd, optLogInfoBean);
        }
    }

    public void nativeNotify(JniNotify notify) {
        // notify must be non-null; only its module and first string are logged.
        KLog.i(debug, "nativeNotify:OBJ: " + notify.module + " ::: " + notify.notify1String);
    }

    /**
     * NVR RTSP异常回调
     *
     * @param ulSessionNo
     * @param enErrorType
     */
    public void NvrRtspExceptionCallBack(int ulSessionNo, int enErrorType) {
        KLog.e(debug, "kmw ulSessionNo:" + ulSessionNo + "   enErrorType:" + enErrorType);
        // Error types 0, 1, 2, 3 and 5 post an RTSP-exception view event that carries the session
        // number; 4 and every other value are only logged.
        switch (enErrorType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.EVENT_NVR_RTSP_EXCEPTION_CALL_BACK, ulSessionNo));
                break;
            default:
                break;
        }
    }

    /**
     * 根据设备类型设置延迟渲染时间和缓冲大小, 云端设备延迟更长
     */
    private void getPreviewNewParameter(PreviewInfoBean previewInfoBean, DeviceInfoBean deviceInfoBean) {
        // If either bean is null, nothing is set and the preview keeps its defaults. Cloud devices
        // get a delay of 1500 and others 300; the buffer is 500 in both cases.
        if (deviceInfoBean != null && previewInfoBean != null) {
            KLog.i(debug, "getPreviewNewParameter deviceInfoBean = " + deviceInfoBean + " previewInfoBean = " + previewInfoBean);
            if (deviceInfoBean.isCloudDevice()) {
                previewInfoBean.setDwDelayRenderTime(1500);
                previewInfoBean.setDwBufferSize(500);
            } else {
                previewInfoBean.setDwDelayRenderTime(300);
                previewInfoBean.setDwBufferSize(500);
            }
        }
    }

    public void setNotifyListener(OnNotifyListener listener) {
        this.mNotifyListener = listener;
    }

    public void setSearchDeviceListener(getSearchDeviceInfobeanListener listener) {
        // Writes the static field, so the last call on any instance wins.
        mGetSearchDeviceInfobeanListener = listener;
    }

    /**
     * 设备搜索结果回调
     *
     * @param sDevIP
     * @param n2
     */
    public void nativeGetSearchDeviceInfoBean(String sDevIP, String n2) {
        KLog.e(debug, sDevIP + ":" + n2);
        // The new bean holds only sDevIP and n2; it is built even when no listener is registered.
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
        deviceInfoBean.sDevIP = sDevIP;
        deviceInfoBean.n2 = n2;
        if (mGetSearchDeviceInfobeanListener != null) {
            KLog.e(debug, deviceInfoBean);
            mGetSearchDeviceInfobeanListener.getSearchDevice(deviceInfoBean);
        }
    }

    /**
     * 设备主动搜索初始化
     *
     * @return true：初始化成功; false：初始化失败
     */
    public boolean isInitDiscovery() {
        KLog.e(debug, "rtv");
        return InitDiscovery();
    }

    /**
     * 取消初始化设备主动搜索
     */
    public void isUninitDiscovery() {
        // The native boolean result is discarded.
        UninitDiscovery();
    }

    /**
     * 发送搜索帧
     *
     * @param dwProbeType  搜索类型
     * @param lTimeSeconde 超时时间
     * @return
     */
    public int startSendProbe(int dwProbeType, int lTimeSeconde) {

        return SendProbe(dwProbeType, lTimeSeconde);
    }

    public boolean fileOpen(String path) {

        // The local file methods turn the native int into a boolean: only a result above 0 counts
        // as success, so 0 and negative values give false.
        int ret = FileOpen(path);
        return ret > 0;
    }

    public boolean fileClose() {

        int ret = FileClose();
        return ret > 0;
    }

    public boolean filePlay(boolean autoPlay) {

        int ret = FilePlay(autoPlay);
        return ret > 0;
    }

    public int fileGetTotalTime() {
        // The time getters return the native values with no conversion.
        return FileGetTotalTime();
    }

    public int fileGetPlayTime() {
        return FileGetPlayTime();
    }

    public boolean fileSetPlayTime(int time) {

        int ret = FileSetPlayTime(time);
        return ret > 0;
    }

    /**
     * vms get streams
     */
    public int getStreamCfg(int lUserID, int iChannel, ArrayList<CustomStreamBean> CustomStreamList, VideoStreamBean videoBean) {
        return GetStreamCfg(lUserID, iChannel, CustomStreamList, videoBean);
    }

    public int getStreamCap(int lUserID, int iChannel, MutableInteger lStreamCap) {
        int ret = GetStreamCap(lUserID, iChannel, lStreamCap);
        KLog.iKV(debug, "ret", ret);
        return ret;
    }

    public int setStreamCfg(int lUserID, int iChannel, ArrayList<CustomStreamBean> CustomStreamList) {
        int ret = SetStreamCfg(lUserID, iChannel, CustomStreamList);
        KLog.iKV(debug, "ret", ret);
        return ret;
    }

    public ArrayList<AlarmOutBean> getAlarmOutTrigger(int lUserID) {
        // A new list is made on each call and handed to the native call, whose return code is
        // ignored, so a failure shows only in what the list holds.
        ArrayList<AlarmOutBean> AlarmOutList = new ArrayList<>();
        GetAlarmTrigger(lUserID, AlarmOutList);
        return AlarmOutList;
    }

    public int setAlarmOutTrigger(int lUserID, String sAlarmOutResourceID, boolean iTrigger) {
        return SetAlarmTrigger(lUserID, sAlarmOutResourceID, iTrigger);
    }

    public String getResId(int lUserID, int type, int Channel) {
        return GetResourceID(lUserID, type, Channel);
    }

    public int getLoginInfo(int lUserID) {
        // Uses a throwaway bean and ignores the native return code, returning only the bean's log
        // info; the two-argument overload fills the caller's bean and returns the code instead.
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        GetLoginInfo(lUserID, loginInfoBean);
        return loginInfoBean.getLogInfo();
    }

    public int getLoginInfo(int lUserID, LoginInfoBean loginInfoBean) {
        return GetLoginInfo(lUserID, loginInfoBean);
    }

    public int GetHandleWithSessionEx(int sessionId) {

        return GetHandleWithSession(sessionId);
    }

    private native boolean BindUnBindNotify(int iCmd, int lUserID);

    private native int GetAlarmList(int lUserID, int enMainType, int enSubType, long stTime, long endTime, ArrayList<AlarmEventBean> alarmList);

    private native int QueryAlarmPage(int lUserID, String sPage, int enMainType, int enSubType, DateTimeBean stBeginTime, DateTimeBean stEndTime);

    private native int GetLastError();

    private native int destroy();

    private native int startRecord(String recordFile);

    private native int startRecord(int recordType, String recordFile, int handle);

    private native int stopRecord();

    private native int rendererRender();

    private native int initializeRenderer();

    private native int stop(int ulStreamHandle);

    private native int pause(int ulStreamHandle);

    private native int resume(int ulStreamHandle);

    private native int setRendererViewport(int width, int height);

    private native int mute(boolean enable);

    private native int Scale(float scaleX, float scaleY, float scaleZ);

    private native int SetPosition(float[] positions);

    private native int StartVoiceCom(int userHandle, int iChannel);

    private native int StopVoiceCom(int voiceComHandle);

    private native int StartPlayAudio(int realHandle);

    private native int StopPlayAudio(int realHandle);

    /**
     * PlayBackByTimeEx builds both DateTimeBean values from its long times and always passes 0 for
     * lPos.
     */
    private native int PlayBackByTime(int handle, int channel, int streamType,
                                      DateTimeBean timeFrom, DateTimeBean timeTo, int dwDelayRenderTime,
                                      int dwBufferSize, MutableInteger playBackHandle, int protocol, long lPos);

    /**
     * Returns a time bean rather than an error code; PlayBackControlEx treats a null result as -1.
     */
    private native DateTimeBean PlayBackControl(int ulPlayBackHandle, int dwControlCode, int dwControlInValue, int dwControlInParam, DateTimeBean dateTimeBean);

    private native int PTZControlOther(int handle, int channelIndex, int command, int paramSpeed);

    private native int PTZPresetOther(int handle, int dwChlIndex, int dwPTZCommand, int dwPTZPresetNo);

    private native int FileOpen(String filePathName);

    private native int FileClose();

    private native int FilePlay(boolean bAutoPlay);

    private native int FileGetTotalTime();

    private native int FileGetPlayTime();

    private native int FileSetPlayTime(int ulPlayTimeMs);

    private native int PlayBackFindFile(int lUserID, int lChannel, int dwStreamType, int dwFileType, DateTimeBean struStartTime, DateTimeBean struStopTime);

    private native int PlayBackFindClose(int lHandle);

    //LanvitiaVMS
    private native int vmsGetDevList(int lUserID, ArrayList<DeviceInfoBean> deviceInfoList);

    private native int vmsGetDevChnList(int lUserID, int videoIndex, ArrayList<VideoChlDetailInfoBean> videoList);

    private native int vmsGetOrgList(int lUserID, ArrayList<Node> nodes);

    /**
     * Called by LoginEx and LoginDemoEx, which both take the user ID through the MutableInteger.
     */
    private native int Login(DeviceInfoBean deviceInfoBean, MutableInteger lUserID);

    private native int LoginCloud(DeviceInfoBean deviceInfoBean, SdkLoginNatInfo sdkLoginNatInfo, String sSdkAgentURL, MutableInteger lUserID);

    private native int vmsLogin(DeviceInfoBean deviceInfoBean, MutableInteger lUserID);

    private native int vmsLoginCloud(DeviceInfoBean deviceInfoBean, SdkLoginNatInfo sdkLoginNatInfo, String sSdkAgentURL, MutableInteger lUserID);

    private native int initialize();

    private native int setPlayStatus(int ulStreamHandle, boolean isVms, int dwStatusFlag, int playWndIndex);

    private native int Logout(int lUserID);

    private native int SDKCleanUp();

    private native int SDKInit();

    private native boolean CapturePicture(String sPicFileName);

    private native boolean QueryVideoChlDetailList(String sSerialNum, int lUserID);

    private native int GetHandleWithSession(int lPlayHandle);

    private native boolean SetNetworkDiagnosis(int lUserID, int lChannel, int DestType, int
            iDiagnosisDirect, String sDiagnosisResult);

    private native boolean InitDiscovery();

    private native boolean UninitDiscovery();

    private native int SendProbe(int dwProbeType, int lTimeSeconde);

    private native int snatch(String filePath);

    private native int stopPlayBack(int ulPlayBackHandle);

    //LanvitiaVMS
    private native int vmsStopPlayback(int ulPlayBackHandle);

    //VMS设备回看
    private native int vmsStartPlayback(int lUserID, int lChannel, int dwStreamType,
                                        long lStartTime, long lEndTime, int dwDelayRenderTime, int dwAllowErrorTime, MutableInteger playBackHandle);

    private native int vmsGetRecordList(int lUserID, int lChannel, int dwStreamType, int dwSize,
                                        long lStartTime, long lEndTime, ArrayList<RecordBean> recordList);

    /**
     * Returns a long, which PlayBackControlEx hands back to its caller unchanged.
     */
    private native long vmsPlaybackControl(int ulPlayBackHandle, int dwControlCode, long lControlInParam);

    private native int GetRecordList(int lUserID, int lChannel, int dwStreamType, int dwSize,
                                     long lStartTime, long lEndTime, ArrayList<RecordBean> recordList);

    private native int ForceIFrame(int lUserID, int chlNo, int dwStreamType);

    private native int play(int lUserID, PreviewInfoBean previewInfoBean, MutableInteger lUlStreamHandle, int mediaProtocol);

    //LanvitiaVMS
    private native int vmsLogout(int lUserID);

    //LanvitiaVMS Ptz Control
    private native int vmsPTZControlOther(int lUserID, int dwChlIndex, int dwPTZCommand, int dwSpeed);

    private native int vmsPTZPresetOther(int lUserID, int lChannel, int dwPTZPresetCmd, int dwPresetIndex);

    private native int vmsStartLive(int lUserID, PreviewInfoBean previewInfoBean, MutableInteger lUlStreamHandle);

    private native int vmsStopLive(int ulStreamHandle);

    private native int GetStreamCfg(int lUserID, int iChannel, ArrayList<CustomStreamBean> CustomStreamList, VideoStreamBean vscb);

    private native int GetBitRate(int ulStreamHandle, MutableInteger lBitRate);

    private native int GetStreamCap(int lUserID, int iChannel, MutableInteger lStreamCap);

    private native int GetLostRate(int ulStreamHandle, MutableInteger lLostRate);

    private native int SetStreamCfg(int lUserID, int iChannel, ArrayList<CustomStreamBean> CustomStreamList);

    private native int VoiceComSendData(int lUserID, char pBuf[]);

    //setAlarmOutTrigger  getAlaemOut Status
    private native int GetAlarmTrigger(int lUserID, ArrayList<AlarmOutBean> AlarmOutList);

    private native int SetAlarmTrigger(int lUserID, String sAlarmOutResourceID, boolean iTrigger);

    private native String GetResourceID(int lUserID, int type, int Channel);

    private native int GetLoginInfo(int lUserID, LoginInfoBean loginInfo);

    //UpgradeDevice
    private native boolean UpgradeDevice(int lUserID);

    //vmsGetBitRate
    private native int vmsGetBitRate(int ulStreamHandle, MutableInteger lBitRate);

    //vmsGetLostRate
    private native int vmsGetLostPacketRate(int ulStreamHandle, MutableInteger lLostRate);

    private native int vmsGetAlarmList(int loginHandle, int alarmMainType, int alarmSubType, long stTime, long endTime, ArrayList<AlarmEventBean> alarmList);

    /**
     * The single general listener set by setNotifyListener; this class calls its device, audio and
     * channel-detail methods.
     */
    public interface OnNotifyListener {

        void onNotify(DeviceInfoBean deviceInfoBean);

        void nativeNotifyDecodeAudioData(byte[] bytes, int lEncodeType, int dwBufSize, int reserved);

        void nativeNotifyVideoChlDetailInfo(String serialNumber, int currentIndex, int totalNumber, VideoChlDetailInfoBean channelInfo);

        void nativeNotifyExceptionCallBack(int dwType, int lUserID, int lHandle);

    }

    /**
     * Takes no arguments; it only signals that a player-module notification arrived.
     */
    public interface OnNotifyDecodeVideoDataSuccessListener {
        void nativeNotifyDecodeVideoDataSuccess();
    }

    /**
     * One listener takes both pushed alarms and the results of alarm queries.
     */
    public interface OnNotifyAlarmListener {
        void nativeNotifyAlarm(AlarmBean alarm);

        void nativeNotifyQueryAlarm(boolean isQueryAlarmEnd, NETDEVOptLogInfoBean opLogInfo);
    }

    public interface OnNotifyExceptionCallBackListener {
        void nativeNotifyExceptionCallBack(int dwType, int lUserID, int lHandle);
    }

    public interface OnNotifyLastErrorListener {
        void nativeNotifyLastError(int iError);
    }

    public interface OnNotifyPlayBackFindFileListener {

        void nativeNotifyPlayBackFindFile(boolean bEnd, int dwType, int dwChlNum, String sFileName, DateTimeBean stBeginTime,
                                          DateTimeBean stEndTime, int dwFileSize);
    }

    /**
     * Receives discovery results, and is shared across instances through the static field.
     */
    public interface getSearchDeviceInfobeanListener {
        void getSearchDevice(DeviceInfoBean deviceInfoBean);
    }

    public interface OnNotifyDemoDeviceLogin {
        void nativeNotifyDemoDeviceLogin(DeviceInfoBean deviceInfoBean);
    }

}
