/*
 * Sends GET and POST requests through one of two shared static clients: an andbase AbHttpUtil for
 * AbHttpHandler and AbHttpResponseListener callers, and a loopj AsyncHttpClient for
 * AsyncHttpHandler callers. The static initializer configures both clients once, on first use of
 * the class, and needs CustomApplication's instance to exist by then. Every get and post overload
 * logs the URL and parameters, then checks connectivity. When offline it does not send; it posts a
 * failed APIMessage with the handler's _ApiEvent and the network-error text on the default
 * EventBus, so callers learn of the failure through the same event path as a reply. baseGET and
 * basePost skip that check and hand the request straight to the andbase client.
 */
package com.elladex.base.http;

import de.greenrobot.event.EventBus;

import android.content.Context;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.loopj.android.http.AsyncHttpClient;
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
     * 1000 * 20 = 20000, passed as the timeout value to both clients.
     */
    private static final int MAX_TIMEOUT = 1000 * 20;
    /**
     * Only the loopj client gets this retry count, together with MAX_TIMEOUT.
     */
    private static final int MAX_RETRIES = 1;

    /**
     * Shared by every loopj overload, which registers each request under its Context so
     * cancelRequest can find it later.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Assigned once in the static block below.
     */
    private static AbHttpUtil andbaseHttpUtil;

    /*
    Initial Class
     */
    static {
        //loopj
        asyncHttpClient.setMaxConnections(MAX_CONNECTIONS);//最大连接数
        asyncHttpClient.setMaxRetriesAndTimeout(MAX_RETRIES, MAX_TIMEOUT);//错误重连次数和超时时间
        // The loopj client does not follow redirects.
        asyncHttpClient.setEnableRedirects(false);
        //andbase init
        andbaseHttpUtil = AbHttpUtil.getInstance(CustomApplication.getInstance());
        andbaseHttpUtil.setEasySSLEnabled(false);
        // Gives the andbase client the same timeout value the loopj client received.
        andbaseHttpUtil.setTimeout(MAX_TIMEOUT);
    }

    //-==================================================================================
    //  Andbase HttpUtils
    //-==================================================================================

    public static void get(Context context,String url, AbRequestParams params, AbHttpHandler abHttpHandler) {
        // Logging reads params.getParamString() before the connectivity check, so a null params throws here
        // even when offline.
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("urlparams", params.getParamString()));
        // Offline requests end here, and the handler's own callbacks are never invoked.
        if (!NetUtil.isConnect(context)) {
            // success is false and data is null, and the handler's _ApiEvent tells subscribers
            // which request failed.
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.get(url, params, abHttpHandler);
    }

    /**
     * Builds an empty AbRequestParams so logging and the andbase call still get a non-null params
     * object.
     */
    public static void get(Context context,String url, AbHttpHandler abHttpHandler) {
        AbRequestParams params = new AbRequestParams();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("urlparams", params.getParamString()));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.get(url, params, abHttpHandler);
    }
    /**
     * Logs the params object and its parameter string, then follows the same offline check as the
     * GET overloads.
     */
    public static void post(Context context,String url, AbRequestParams params, AbHttpHandler abHttpHandler) {
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                        + KLog.wrapKeyValue("params", params)
                        + KLog.wrapKeyValue("urlparams", params.getParamString())
        );
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.post(url, params, abHttpHandler);
    }

    /**
     * Empty-params form of the andbase POST, with the same offline handling.
     */
    public static void post(Context context,String url, AbHttpHandler abHttpHandler) {
        AbRequestParams params = new AbRequestParams();
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                        + KLog.wrapKeyValue("params", params)
                        + KLog.wrapKeyValue("urlparams", params.getParamString())
        );
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(abHttpHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        andbaseHttpUtil.post(url, params, abHttpHandler);
    }

    /**
     * No connectivity check and no EventBus message, so any AbHttpResponseListener works here,
     * because no _ApiEvent is read.
     */
    public static void baseGET(Context context,String url, AbRequestParams params, AbHttpResponseListener abHttpHandler){
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                + KLog.wrapKeyValue("params", params)
                + KLog.wrapKeyValue("urlparams", params.getParamString())
        );
        andbaseHttpUtil.get(url, params, abHttpHandler);
    }

    /**
     * POST form of baseGET, also without the connectivity check.
     */
    public static void basePost(Context context,String url, AbRequestParams params, AbHttpResponseListener abHttpHandler){
        KLog.i(debug, KLog.wrapKeyValue("url", url)
                + KLog.wrapKeyValue("params", params)
                + KLog.wrapKeyValue("urlparams", params.getParamString())
        );
        andbaseHttpUtil.post(url, params, abHttpHandler);
    }

    public static void cancelRequest(Context context,boolean mayInterruptIfRunning) {
        // Acts only on the loopj client, so requests sent through andbaseHttpUtil are not
        // cancelled here.
        asyncHttpClient.cancelRequests(context,mayInterruptIfRunning);
    }

    //-==================================================================================
    //  AsyncHttp Http
    //-==================================================================================
    public static void get(Context context,String url, com.loopj.android.http.RequestParams params, AsyncHttpHandler asyncHttpResponseHandler) {
        // The loopj params object is logged as a whole, because these overloads have no separate
        // parameter-string call.
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        // The Context passed here is the key that cancelRequest later matches.
        asyncHttpClient.get(context,url, params, asyncHttpResponseHandler);
    }

    public static void get(Context context,String url, AsyncHttpHandler asyncHttpResponseHandler) {
        // Empty loopj params so the request and the log line both have a non-null object.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        asyncHttpClient.get(context,url, params, asyncHttpResponseHandler);
    }

    /**
     * POST form of the loopj path, with the same offline event.
     */
    public static void post(Context context,String url, com.loopj.android.http.RequestParams params, AsyncHttpHandler asyncHttpResponseHandler) {
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        // Registered under context like the GET path, so cancelRequest covers POSTs too.
        asyncHttpClient.post(context,url, params, asyncHttpResponseHandler);
    }

    public static void post(Context context,String url, AsyncHttpHandler asyncHttpResponseHandler) {
        // Empty-params loopj POST.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        KLog.i(debug, KLog.wrapKeyValue("url", url) + KLog.wrapKeyValue("params", params));
        if (!NetUtil.isConnect(context)) {
            APIMessage apiMessage = new APIMessage(asyncHttpResponseHandler._ApiEvent, false, context.getString(R.string.networkerror_text), null);
            EventBus.getDefault().post(apiMessage);
            return;
        }
        asyncHttpClient.post(context,url, params, asyncHttpResponseHandler);
    }
}
