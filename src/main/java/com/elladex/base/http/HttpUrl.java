/*
 * Keeps server addresses in mutable static fields that the rest of the app reads.
 * selectVersionType derives every endpoint from one host string, and setAlarmServerURL derives the
 * domestic and overseas base addresses from the current client settings. Fields stay null, or
 * empty for those two, until the matching method runs. The LAPI constants are bare paths with no
 * host.
 */
package com.elladex.base.http;

import com.elladex.base.clientcustomization.Clientsetting;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.application.CustomApplication;

public class HttpUrl {

    public static String SDK_SERVER_URL_STRING;

    public static String noticeUrl;

    public static int DEMO_REAL_PORT;

    public static final int DEMO_PORT = 6060;

    public static String DEMO_IP;
    public static String DEMO_NAME;

    public static String DEMO_USER_NAME;
    public static String DEMO_PASS_WORD;
    public static String DEMO_ID;

    public static String download_Url = null;

    public static int VERSION_TYPE;

    private static final boolean debug = true;

    public static String baseUrl = null;

    public static String baseUrl_m = null;

    public static String baseUrl_m_s = null;

    public static String baseUrl_P = null;

    public static String baseUrl_u = null;

    public static String baseUrl_update = null;

    public static String baseUrl_Nettest = null;// nettest

    public static String baseUrl_netDelay = null;// netdelay

    public static String baseURLDomestic = "";

    public static String baseURLOverseas = "";

    public static String SECOND_DEMO_IP;

    /**
     * These are paths only, so callers must prefix a scheme and host. The fields are not final and
     * can be reassigned.
     */
    public static String ALARM_PIC_SERVER = "/LAPI/V1.0/Media/Picture/Alarm/SnapshotURL";
    public static String ALARM_IPC_EVENTS = "/LAPI/V1.0/Event/LocalInfo";
    public static String NVR_CHANNELS_INFO = "/LAPI/V1.0/Channels/System/DeviceInfos";
    public static String NVR_CHANNEL_UPGRADE = "/LAPI/V1.0/Channels/System/upgrade";
    public static String NVR_UPGRADE_STATUS = "/LAPI/V1.0/Channels/System/UpgradeStatus";
    public static String NVR_UPGRADE_STATUSES = "/LAPI/V1.0/Channels/System/UpgradeStatuses";

    public static String NVR_DEVICE_INFO = "/LAPI/V1.0/System/DeviceInfo";// 查询设备详细信息
    public static String IPC_UPGRADE_STATUS = "/LAPI/V1.0/System/UpdateStatus";
    public static String IPC_UPGRADE_INFO = "/LAPI/V1.0/System/UpgradeInfo";
    public static String IPC_UPGRADE = "/LAPI/V1.0/System/Upgrade";

    public static void selectVersionType(String baseurl) {
        baseUrl = "http://" + baseurl + "/v2/s";
        baseUrl_m = "http://" + baseurl + "/v2/m";
        baseUrl_P = "http://" + baseurl + "/v2/p";
        // Same as baseUrl_m but with a trailing slash, so paths can be appended directly.
        baseUrl_m_s = "http://" + baseurl + "/v2/m/";
        baseUrl_Nettest = "http://" + baseurl + "/v2/nettest";
        baseUrl_netDelay = "http://" + baseurl + "/v2/netdelay";
        update_Url = "http://" + baseurl + "/android/updatev2.json";
        download_Url = "http://" + baseurl + "/android/";
        // Adds port 83 after the host string for the terms page.
        serviceAgreementDomstic = "http://" + baseurl + ":83/doc/termsofservice.html";
        baseUrl_u = "http://" + baseurl + "/u";
        // baseUrl_u and baseUrl_update receive the same value.
        baseUrl_update = "http://" + baseurl + "/u";
        // SDK_SERVER_URL_STRING keeps the raw host string, without scheme or path.
        SDK_SERVER_URL_STRING = baseurl;
        noticeUrl = "http://" + baseurl + "/notice.json";
        KLog.i(debug, KLog.wrapKeyValue("baseurl", baseurl));
    }

    public static String update_Url = null; // 升级地址

    public static String serviceAgreementDomstic = null; // termsofservice

    public static void setAlarmServerURL() {
        // When the application or its settings are missing, both fields keep their previous
        // values, which are initially empty strings.
        if (CustomApplication.getInstance() != null
                && CustomApplication.getInstance().mCurrentSetting != null) {
            Clientsetting clientSetting = CustomApplication.getInstance().mCurrentSetting;
            // An empty setting yields null rather than an empty string, which separates an unset
            // address from the never-updated initial value.
            if (StringUtils.isEmpty(clientSetting.domestic_base_url)) {
                baseURLDomestic = null;
            } else {
                baseURLDomestic = "http://" + clientSetting.domestic_base_url + "/v2/s";
            }

            if (StringUtils.isEmpty(clientSetting.overseas_base_url)) {
                baseURLOverseas = null;
            } else {
                baseURLOverseas = "http://" + clientSetting.overseas_base_url + "/v2/s";
            }
        }
        KLog.eKV2(debug, "jPush test baseURLDomestic", baseURLDomestic, "baseURLOverseas",baseURLOverseas);
    }

}
