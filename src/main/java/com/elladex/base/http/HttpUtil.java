package com.elladex.base.http;

import a.a.a.c;

import android.content.Context;

import com.a.a.d;
import com.a.a.e;
import com.a.a.g;
import com.c.a.a.a_2;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.NetUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.psv.mobile.phone.R;

/**
 * HttpUtil
 *
 *      Invoke send request
 *      GET、POST
 */
public class HttpUtil {

    private static final boolean debug = true;              //可控打印变量
    // http main configure
    private static final int MAX_CONNECTIONS = 10 * 10;
    /**
     * Twenty seconds, used as the timeout for both clients.
     */
    private static final int MAX_TIMEOUT = 1000 * 20;
    private static final int MAX_RETRIES = 1;

    /**
     * Shared client state: the connection cap, retry and timeout settings apply to every request
     * sent through this class.
     */
    private static a_2 asyncHttpClient = new a_2();
    private static e andbaseHttpUtil;

    /*
    Initial Class
     */
    static {
        //loopj
        asyncHttpClient.a(MAX_CONNECTIONS);//最大连接数
        asyncHttpClient.a(MAX_RETRIES, MAX_TIMEOUT);//错误重连次数和超时时间
        asyncHttpClient.a(false);
        //andbase init
        andbaseHttpUtil = e.a(CustomApplication.getInstance());
        // The andbase client is built from the application instance, so loading this class needs
        // CustomApplication to be initialised already.
        andbaseHttpUtil.a(true);
        andbaseHttpUtil.a(MAX_TIMEOUT);
    }

    //-==================================================================================
    //  Andbase HttpUtils
    //-==================================================================================

    public static void get(Context context,String url, g params, AbHttpHandler abHttpHandler) {
        // Logging reads params.c() before the connectivity check, so a null params throws here
        // even when offline.
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("urlparams", params.c()));
        if (!NetUtil.isConnect(context)) {
            // With no connection, no request is sent; a failed APIMessage carrying the handler's
            // event is posted on the bus instead, so callers must wait on the bus.
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        andbaseHttpUtil.a(url, params, abHttpHandler);
    }

    /**
     * Same as the overload above but with an empty parameter set.
     */
    public static void get(Context context,String url, AbHttpHandler abHttpHandler) {
        g params = new g();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("urlparams", params.c()));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        andbaseHttpUtil.a(url, params, abHttpHandler);
    }
    public static void post(Context context,String url, g params, AbHttpHandler abHttpHandler) {
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                        + KLog.wrapKeyValue("params", params)
                        + KLog.wrapKeyValue("urlparams", params.c())
        );
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        andbaseHttpUtil.b(url, params, abHttpHandler);
    }

    public static void post(Context context,String url, AbHttpHandler abHttpHandler) {
        g params = new g();
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                        + KLog.wrapKeyValue("params", params)
                        + KLog.wrapKeyValue("urlparams", params.c())
        );
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        andbaseHttpUtil.b(url, params, abHttpHandler);
    }

    /**
     * Unlike get and post, these base variants skip the connectivity check, and nothing is posted
     * on the bus when offline.
     */
    public static void baseGET(Context context,String url, g params, d abHttpHandler){
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                + KLog.wrapKeyValue("params", params)
                + KLog.wrapKeyValue("urlparams", params.c())
        );
        andbaseHttpUtil.a(url, params, abHttpHandler);
    }

    public static void basePost(Context context,String url, g params, d abHttpHandler){
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                + KLog.wrapKeyValue("params", params)
                + KLog.wrapKeyValue("urlparams", params.c())
        );
        andbaseHttpUtil.b(url, params, abHttpHandler);
    }

    /**
     * Cancels only requests made through asyncHttpClient for this context; andbase requests are
     * not touched.
     */
    public static void cancelRequest(Context context,boolean mayInterruptIfRunning) {
        asyncHttpClient.a(context,mayInterruptIfRunning);
    }

    //-==================================================================================
    //  AsyncHttp Http
    //-==================================================================================
    public static void get(Context context,String url, com.c.a.a.g params, AsyncHttpHandler asyncHttpResponseHandler) {
        // Offline handling matches the andbase methods: a failed APIMessage is posted and no
        // request is sent.
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        asyncHttpClient.a(context,url, params, asyncHttpResponseHandler);
    }

    public static void get(Context context,String url, AsyncHttpHandler asyncHttpResponseHandler) {
        com.c.a.a.g params = new com.c.a.a.g();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        asyncHttpClient.a(context,url, params, asyncHttpResponseHandler);
    }

    public static void post(Context context,String url, com.c.a.a.g params, AsyncHttpHandler asyncHttpResponseHandler) {
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        asyncHttpClient.b(context,url, params, asyncHttpResponseHandler);
    }

    public static void post(Context context,String url, AsyncHttpHandler asyncHttpResponseHandler) {
        com.c.a.a.g params = new com.c.a.a.g();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            c.a().d(apiMessage);
            return;
        }
        asyncHttpClient.b(context,url, params, asyncHttpResponseHandler);
    }
}
