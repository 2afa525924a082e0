/*
 * Answers questions about the device's current connection using the system connectivity and
 * telephony services: whether the active network is connected, a coarse numeric type, a readable
 * generation label, and the operator name. Every method is static and queries the services again
 * on each call, so nothing is cached or shared between calls. getActiveNetworkType and
 * getActiveNetworkTypeInfo classify the same active network in different ways. The first maps
 * mobile data to one of two int codes by its extra info, and the second maps it to a generation
 * label by its subtype.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static final String TAG = "NetworkUtil";
    /**
     * Codes returned by getActiveNetworkType. TYPE_NONE also stands for a null context, a missing
     * service, no active network, and any transport other than mobile or Wi-Fi.
     */
    public static final int TYPE_NONE = 0; // 网络断开
    public static final int TYPE_WIFI = 1; // 无线
    public static final int TYPE_WAP = 2;// 移动wap节点
    public static final int TYPE_NET = 3;// 移动net节点

    /**
     * 检测网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isConnect(Context context) {
        // Any exception from the lookup is printed and swallowed, so a failure reads as not
        // connected.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnected()) {
                    // Both isConnected and the CONNECTED state are required; every other path
                    // falls through to false.
                    if (networkinfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static int getActiveNetworkType(Context context) {
        // Unlike isConnect, this only needs an active network to exist, not to be connected, so a
        // network that is still connecting is already classified.
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // For mobile data the extra info is lowercased and compared with one fixed name. A
            // match gives TYPE_NET, any other non-null value gives TYPE_WAP, and null falls back
            // to TYPE_NET.
            String mStrName = info.getExtraInfo();
            if (mStrName != null) {
                return mStrName.toLowerCase().equals("cmnet") ? TYPE_NET
                        : TYPE_WAP;
            } else {
                return TYPE_NET;
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }

        return TYPE_NONE;
    }

    /**
     * 获取详细网络类型
     */
    public static String getActiveNetworkTypeInfo(Context context) {
        // A null context or service throws here. A missing or unconnected network, or a type other
        // than Wi-Fi or mobile, returns the empty string rather than unknown.
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {

            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                return "WIFI";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name only matters in the default branch, which catches UNKNOWN and
                // any unlisted subtype. That branch matches the name against four 3G technology
                // names, ignoring case; for example, UNKNOWN with the name wcdma gives 3G, and any
                // other name gives unknown.
                String subTY = mNetworkInfo.getSubtypeName();
                // Labels are grouped by generation: EVDO 0, A and B, UMTS, HSPA and HSPA+ all give
                // 3G, while HSDPA and HSUPA get their own 3.5G labels.
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3.5G HSDPA";

                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3.5G HSUPA";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2.75G EDGE";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "eHRPD";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        if (subTY.equalsIgnoreCase("TD-SCDMA")
                                || subTY.equalsIgnoreCase("WCDMA")
                                || subTY.equalsIgnoreCase("CDMA2000")
                                || subTY.equalsIgnoreCase("TDS_HSDPA")) {
                            return "3G";
                        }

                        return "unknown";
                }
            }
        }
        return "";
    }

    /**
     * 判断运营商
     *
     * @param context
     * @return
     */
    public static String getProviderMessage(Context context) {
        // An empty operator name becomes unknown. A name containing one of three carrier strings
        // is shortened to exactly that string, with one extra abbreviation also mapping to the
        // third; any other name is returned unchanged.
        TelephonyManager iPhoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String Operator;
        Operator = iPhoneManager.getNetworkOperatorName();

        if ("".equals(Operator)) {
            Operator = "unknown";
        } else {
            if (Operator.contains("中国移动"))
                Operator = "中国移动";
            else if (Operator.contains("中国联通"))
                Operator = "中国联通";
            else if (Operator.contains("中国电信") || Operator.contains("CHN-CT"))
                Operator = "中国电信";
        }
        return Operator;
    }
}
