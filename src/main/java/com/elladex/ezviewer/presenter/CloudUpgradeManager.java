/*
 * Checks for firmware upgrades and starts them for devices and their channels. Version data is
 * read from the device over LAPI HTTP: an IPC returns its upgrade state directly, while an NVR
 * returns device and channel version info. For the NVR and its channels, that info is then sent as
 * an XML Update query to HttpUrl.baseUrl_update, which queryUpdateServerURL sets and so should run
 * first. Replies are cut out by tag position and written into the shared cloudUpgradeInfoBean of
 * the DeviceInfoBean or ChannelInfoBean. Only the channel check posts an event when its result
 * arrives.
 */
package com.elladex.ezviewer.presenter;

import com.elladex.base.async_http.LAPIAsyncTask;
import com.elladex.base.async_http.LAPIAsyncTaskCallBack;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.lapi_bean.ChannelVersionInfo;
import com.elladex.base.lapi_bean.ChannelVersionInfoList;
import com.elladex.base.lapi_bean.DeviceVersionInfo;
import com.elladex.base.lapi_bean.IPCUpgradeInfo;
import com.elladex.base.lapi_bean.LAPIResponse;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.util.List;

public class CloudUpgradeManager {
    private static final boolean debug = true;
    private static CloudUpgradeManager INSTANCE = null;

    /**
     * Lazily creates the single instance, with a second null check inside the class lock so that
     * concurrent first calls create only one.
     */
    public static CloudUpgradeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CloudUpgradeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CloudUpgradeManager();
                }
            }
        }
        return INSTANCE;
    }


    public void queryUpdateServerURL(String sn) {
        String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<root><t>Query</t><sn>" + sn + "</sn></root> ";

        LAPIAsyncTask.getInstance().doPost(HttpUrl.baseUrl_u, xmlString,
                new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // The offset 4 skips the "<ua>" tag itself, so the reply must contain both
                        // the opening and closing tag.
                        String url = responseBody.substring(responseBody.indexOf("<ua>") + 4, responseBody.indexOf("</ua>"));
                        // An empty ua value leaves the previous update URL in place.
                        if (url.length() > 0) {
                            HttpUrl.baseUrl_update = "http://" + url + "/u";
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        KLog.e(debug, "lapi fail " + statusCode);
                    }
                });
    }

    /**
     * Only devices with loginType 1 are queried; for any other login type nothing is sent. The uv
     * and hv fields are always the fixed text "xx".
     */
    public void queryNewVersion(DeviceInfoBean device, DeviceVersionInfo info) {
        try {
            if (device.getLoginType() == 1) {
                String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<root><t>Update</t><sn>" + device.getSn() + "</sn><ev>" +
                        info.getFirmwareVersion() + "</ev><dt>" +
                        info.getDeviceModel() + "</dt>" + "<uv>xx</uv>" +
                        "<hv>xx</hv></root>";
                LAPIAsyncTask.getInstance().doPost(HttpUrl.baseUrl_update, xmlString, new
                        LAPIAsyncTaskCallBack() {
                            @Override
                            public void onSuccess(String responseBody) {
                                // The current version and model are stored on every successful
                                // reply, before checking whether an update exists.
                                device.cloudUpgradeInfoBean.setCurrentVersion(info
                                        .getFirmwareVersion());
                                device.cloudUpgradeInfoBean.setDeviceModel(info.getDeviceModel());
                                // Each offset is the length of its opening tag: 4 for "<uf>", 6
                                // for "<date>" and "<size>", 5 for "<url>". For example,
                                // "<uf>true</uf>" yields "true".
                                String uf = responseBody.substring(responseBody.indexOf
                                        ("<uf>") + 4, responseBody.indexOf("</uf>"));
                                if (uf.equalsIgnoreCase("true")) {
                                    String ev = responseBody.substring(responseBody.indexOf
                                            ("<ev>") + 4, responseBody.indexOf("</ev>"));
                                    String date = responseBody.substring(responseBody.indexOf
                                            ("<date>") + 6, responseBody.indexOf("</date>"));
                                    String url = responseBody.substring(responseBody.indexOf
                                            ("<url>") + 5, responseBody.indexOf("</url>"));
                                    int size = Integer.valueOf(responseBody.substring(responseBody.indexOf
                                            ("<size>") + 6, responseBody.indexOf("</size>")));

                                    device.cloudUpgradeInfoBean.setHasNewVersion(true);
                                    device.cloudUpgradeInfoBean.setNewVersion(ev);
                                    device.cloudUpgradeInfoBean.setNewVersionDate(date);
                                    device.cloudUpgradeInfoBean.setNewVersionURL(url);
                                    device.cloudUpgradeInfoBean.setNewVersionSize(size);
                                } else {
                                    // Any uf value other than "true", ignoring case, clears the
                                    // flag. The old new-version fields are left as they were.
                                    device.cloudUpgradeInfoBean.setHasNewVersion(false);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode) {
                                KLog.e(debug, "lapi fail " + statusCode);

                            }
                        });
            }
        } catch (Exception e) {
            KLog.e(debug, "queryNewVersion error");
        }
    }

    /**
     * Pairs each channel of the device with the version entry whose ID equals the channel's
     * dwChlIndex. Channels with no matching entry are skipped. One Update query is sent per
     * matched channel, so the completion event is posted once for each successful channel reply.
     */
    public void queryChannelNewVersion(final DeviceInfoBean deviceInfo, ChannelVersionInfoList
            infos) {
        List<ChannelInfoBean> channelList = ChannelManager.getInstance().getChannelsByDevice
                (deviceInfo.getDeviceId());
        try {
            for (int i = 0; i < channelList.size(); i++) {
                final ChannelInfoBean channelInfo = channelList.get(i);
                // A final copy of the matched entry is needed so the anonymous callback can
                // capture it.
                final ChannelVersionInfo selectedVersion;
                ChannelVersionInfo versionInfo = null;
                for (int j = 0; j < infos.getDeviceInfos().size(); j++) {
                    ChannelVersionInfo item = (ChannelVersionInfo) infos.getDeviceInfos().get(j);
                    if (item.getID() == channelInfo.getVideoChlDetailInfoBean().dwChlIndex) {
                        versionInfo = item;
                        break;
                    }
                }
                selectedVersion = versionInfo;
                if (selectedVersion == null) {
                    continue;
                } else {
                    String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<root><t>Update</t><sn>" + selectedVersion.getSerialNumber() + "</sn><ev>" +
                            selectedVersion.getSzFirmwareVersion() + "</ev><dt>" +
                            selectedVersion.getSzDevModel() + "</dt>" + "<uv>xx</uv>" +
                            "<hv>xx</hv></root>";
                    KLog.d(debug, "CloudUpgrade " + xmlString);
                    LAPIAsyncTask.getInstance().doPost(HttpUrl.baseUrl_update, xmlString, new
                            LAPIAsyncTaskCallBack() {
                                @Override
                                public void onSuccess(String responseBody) {
                                    KLog.d(debug, "CloudUpgrade " + responseBody);
                                    channelInfo.cloudUpgradeInfoBean.setCurrentVersion
                                            (selectedVersion.getSzFirmwareVersion());
                                    channelInfo.cloudUpgradeInfoBean.setDeviceModel
                                            (selectedVersion.getSzDevModel());
                                    // The channel path also records the channel's own serial
                                    // number, which the device path does not do.
                                    channelInfo.cloudUpgradeInfoBean.setChannelSN
                                            (selectedVersion.getSerialNumber());
                                    String uf = responseBody.substring(responseBody.indexOf
                                            ("<uf>") + 4, responseBody.indexOf("</uf>"));
                                    if (uf.equalsIgnoreCase("true")) {
                                        String ev = responseBody.substring(responseBody.indexOf
                                                ("<ev>") + 4, responseBody.indexOf("</ev>"));
                                        String date = responseBody.substring(responseBody
                                                .indexOf("<date>") + 6, responseBody.indexOf
                                                ("</date>"));
                                        String url = responseBody.substring(responseBody
                                                .indexOf("<url>") + 5, responseBody.indexOf("</url>"));
                                        int size = Integer.valueOf(responseBody.substring(responseBody
                                                .indexOf("<size>") + 6, responseBody.indexOf
                                                ("</size>")));
                                        channelInfo.cloudUpgradeInfoBean.setHasNewVersion(true);
                                        channelInfo.cloudUpgradeInfoBean.setNewVersion(ev);
                                        channelInfo.cloudUpgradeInfoBean.setNewVersionDate(date);
                                        channelInfo.cloudUpgradeInfoBean.setNewVersionURL(url);
                                        channelInfo.cloudUpgradeInfoBean.setNewVersionSize(size);
                                    } else {
                                        channelInfo.cloudUpgradeInfoBean.setHasNewVersion(false);
                                    }
                                    // Posted whether or not an update was found. It is not posted
                                    // on request failure or when the reply cannot be parsed.
                                    EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_QUEUE_DEVICE_INFO_COMPLETED, deviceInfo));
                                }

                                @Override
                                public void onFailure(int statusCode) {
                                    KLog.e(debug, "CloudUpgrade lapi channel get new version fail " + statusCode);

                                }
                            });
                }
            }
        } catch (Exception e) {
            KLog.e(debug, "queryNewVersion error");
        }
    }


    /**
     * byDVRType 0 takes the IPC path. Every other value is treated as an NVR: the device info is
     * read with login credentials and passed to queryNewVersion, which itself acts only when
     * loginType is 1.
     */
    public void queryDeviceVersion(DeviceInfoBean infoBean) {
        KLog.i(debug);
        if (infoBean.getByDVRType() == 0) { //IPC
            queryIPCVersion(infoBean);

        } else { //NVR
            LoginInfoBean loginInfoBean = infoBean.getLoginInfoBean();
            String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() +
                    HttpUrl.NVR_DEVICE_INFO;
            LAPIAsyncTask.getInstance().doGet(url, loginInfoBean.getLogInfo(),
                    new LAPIAsyncTaskCallBack() {
                        @Override
                        public void onSuccess(String responseBody) {
                            try {
                                Gson gson = new Gson();
                                // Data is serialized back to JSON and parsed again because
                                // LAPIResponse holds it without a concrete type. This turns it
                                // into the needed bean.
                                LAPIResponse response = gson.fromJson(responseBody, LAPIResponse
                                        .class);
                                DeviceVersionInfo deviceVersionInfo = gson.fromJson(gson.toJson
                                        (response.getResponse().getData()), new
                                        TypeToken<DeviceVersionInfo>() {
                                        }.getType());
                                queryNewVersion(infoBean, deviceVersionInfo);
                            } catch (Exception e) {
                                KLog.e(debug, "parse json error");
                            }

                        }

                        @Override
                        public void onFailure(int statusCode) {
                            KLog.e(debug, "lapi fail " + statusCode);

                        }
                    });
        }
    }

    /**
     * Returns silently when the device or its login info is null.
     */
    public void queryChannelVersion(final DeviceInfoBean deviceInfo) {
        if (deviceInfo == null) return;
        LoginInfoBean loginInfoBean = deviceInfo.getLoginInfoBean();
        if (loginInfoBean == null) return;
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl
                .NVR_CHANNELS_INFO;
        KLog.d(debug, "CloudUpgrade " + url);
        LAPIAsyncTask.getInstance().doGet(url, loginInfoBean.getLogInfo(),
                new LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        KLog.d(debug, "CloudUpgrade" );
                        try {
                            Gson gson = new Gson();
                            LAPIResponse response = gson.fromJson(responseBody, LAPIResponse.class);
                            ChannelVersionInfoList deviceVersionInfo = gson.fromJson(gson.toJson(response.getResponse().getData()), new TypeToken<ChannelVersionInfoList>() {
                            }.getType());
                            queryChannelNewVersion(deviceInfo,deviceVersionInfo);
                        } catch (Exception e) {
                            KLog.e(debug, "parse json error");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode) {
                        KLog.e(debug, "CloudUpgrade lapi fail " + statusCode);

                    }
                });
    }


    public void updateChannelVersion(final DeviceInfoBean infoBean,int channelIndex,LAPIAsyncTaskCallBack callBack){
        LoginInfoBean loginInfoBean = infoBean.getLoginInfoBean();
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() +
                HttpUrl.NVR_CHANNEL_UPGRADE;
        // For example, channelIndex 3 gives the body {"Channels":[3],"UpgradeType":1}. The outcome
        // is reported only through the caller's callback.
        String parameter = "{\"Channels\":["+channelIndex+"],\"UpgradeType\":1}";
        LAPIAsyncTask.getInstance().doPut(url, parameter,
                loginInfoBean.getLogInfo(), callBack);
    }

    /**
     * Type 0 sends one GET without credentials. Type 1 sends two GETs, statuses and status, that
     * report to the same callback, so the callback may run twice and must tell the replies apart.
     * Any other type sends nothing.
     */
    public void queueUpgradeStatus(DeviceInfoBean deviceInfo, LAPIAsyncTaskCallBack
            lapiAsyncTaskCallBack) {
        KLog.d(debug, "CloudUpgrade");
        if (deviceInfo.getByDVRType() == 0) {
            LoginInfoBean loginInfoBean = deviceInfo.getLoginInfoBean();
            String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl
                    .IPC_UPGRADE_STATUS;
            KLog.d(debug, "CloudUpgrade " + url);
            LAPIAsyncTask.getInstance().doGet(url, lapiAsyncTaskCallBack);
        } else if (deviceInfo.getByDVRType() == 1) {
            LoginInfoBean loginInfoBean = deviceInfo.getLoginInfoBean();
            String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl
                    .NVR_UPGRADE_STATUSES;
            KLog.d(debug, "CloudUpgrade new: " + url);
            LAPIAsyncTask.getInstance().doGet(url, loginInfoBean.getLogInfo(), lapiAsyncTaskCallBack);

            String url1 = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl
                    .NVR_UPGRADE_STATUS;
            KLog.d(debug, "CloudUpgrade " + url1);
            LAPIAsyncTask.getInstance().doGet(url1, loginInfoBean.getLogInfo(), lapiAsyncTaskCallBack);
        }
    }

    /**
     * The device's own flag is checked first. Otherwise the result is true if any channel with
     * enStatus 1 has a new version flagged.
     */
    public boolean isNVRAndChannelsHasNewVersion(DeviceInfoBean infoBean) {
        boolean hasNewVersion = false;
        if (infoBean.cloudUpgradeInfoBean.isHasNewVersion()) {
            hasNewVersion = true;
        } else {
            List<ChannelInfoBean> channelList = ChannelManager.getInstance().getChannelsByDevice
                    (infoBean.getDeviceId());
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfo = channelList.get(i);
                if (channelInfo.getVideoChlDetailInfoBean().enStatus == 1 && channelInfo
                        .cloudUpgradeInfoBean.isHasNewVersion()) {
                    hasNewVersion = true;
                    break;
                }
            }
        }
        return hasNewVersion;
    }

    /**
     * Reads the IPC's upgrade info without credentials and writes the result into the device's
     * cloudUpgradeInfoBean. The login info is filled from the player session first when its IP is
     * empty.
     */
    public void queryIPCVersion(final DeviceInfoBean deviceInfo) {
        KLog.i(debug, "CloudUpgrade");
        final LoginInfoBean loginInfoBean = deviceInfo.getLoginInfoBean();
        if (loginInfoBean.getIp().equalsIgnoreCase("")) { // no address yet: fill login info from the player session
            PlayerWrapper simplePlayer = new PlayerWrapper();
            simplePlayer.getLoginInfo(deviceInfo.getlUserID(), loginInfoBean);
            deviceInfo.setLoginInfoBean(loginInfoBean);
        }
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() +
                HttpUrl.IPC_UPGRADE_INFO;
        KLog.i(debug, "CloudUpgrade " + url);
        LAPIAsyncTask.getInstance().doGet(url, new
                LAPIAsyncTaskCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        KLog.i(debug, "CloudUpgrade " + responseBody);
                        try {
                            Gson gson = new Gson();
                            LAPIResponse response = gson.fromJson(responseBody, LAPIResponse.class);
                            // A non-zero status code is only logged, and the upgrade bean is left
                            // untouched.
                            if (response.getResponse().getStatusCode() == 0) {
                                IPCUpgradeInfo ipcUpgradeInfo = gson.fromJson(gson.toJson(response
                                        .getResponse().getData()), new
                                        TypeToken<IPCUpgradeInfo>() {
                                        }.getType());
                                // For an IPC, the current version and model are blanked because
                                // this reply does not supply them.
                                deviceInfo.cloudUpgradeInfoBean.setCurrentVersion("");
                                deviceInfo.cloudUpgradeInfoBean.setDeviceModel("");
                                // Only the value 1 counts as a new version; any other value clears
                                // the flag.
                                if (ipcUpgradeInfo.getHasNewVersion() == 1) {
                                    deviceInfo.cloudUpgradeInfoBean.setHasNewVersion(true);
                                    deviceInfo.cloudUpgradeInfoBean.setNewVersion(ipcUpgradeInfo
                                            .getNewFirmwareVersion());
                                    deviceInfo.cloudUpgradeInfoBean.setDescription
                                            (ipcUpgradeInfo.getDescription());
                                } else {
                                    deviceInfo.cloudUpgradeInfoBean.setHasNewVersion(false);
                                }
                            } else {
                                KLog.e(debug, "lapi return error " + response.getResponse()
                                        .getStatusCode());

                            }
                        } catch (Exception e) {
                            KLog.e(debug, "parse json error");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode) {
                        KLog.e(debug, "CloudUpgrade lapi fail " + statusCode);

                    }
                });
    }

    /**
     * Sends a PUT with a fixed body of UpgradeType 1 and an empty FilePath, without credentials.
     * The result arrives only through the callback.
     */
    public void updateIPCVersion(DeviceInfoBean deviceInfo,LAPIAsyncTaskCallBack callBack) {
        final LoginInfoBean loginInfoBean = deviceInfo.getLoginInfoBean();
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl
                .IPC_UPGRADE;
        final String s = "{\"UpgradeType\":1,\"FilePath\":\"\"}";
        LAPIAsyncTask.getInstance().doPut(url, s, callBack);
    }
}
