/*
 * Does the same conversion for the loopj AsyncHttpResponseHandler. Response bytes are turned into
 * a String, parsed into an HttpResponse and posted as an APIMessage on the default EventBus under
 * _ApiEvent. Unlike the ab-listener handler, the description is kept as parsed, so when the reply
 * has none the HttpResponse default text remains. Failures of any kind post a failure message with
 * the timeout text.
 */
package com.elladex.base.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.application.CustomApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.psv.mobile.phone.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncHttpHandler extends AsyncHttpResponseHandler {

    public int _ApiEvent;

    public Class<?> _ResultDataClass = null;

    public TypeToken<?> _ResultDataToken = null;

    public Gson _Gson;

    public static final String JSON_ENCODEING = "UTF-8";

    private static final boolean debug = true;

    public AsyncHttpHandler(int apiEvent) {
        _ApiEvent = apiEvent;
        _Gson = new Gson();
    }

    public AsyncHttpHandler(int apiEvent, TypeToken<?> dataToken) {
        _ApiEvent = apiEvent;
        _ResultDataToken = dataToken;
        _Gson = new Gson();
    }

    public AsyncHttpHandler(int apiEvent, Class<?> dataClass) {
        _ApiEvent = apiEvent;
        _ResultDataClass = dataClass;
        _Gson = new Gson();
    }

    /**
     * 対処正常HTTP応答内容
     * @param responseContent HTTP応答内容
     */
    void handleResponseContent(String responseContent) {
        try {
            HttpResponse httpResponse = _Gson.fromJson(responseContent,
                    HttpResponse.class);
            // A null body arrives here as null, for which Gson returns null. The else branch then
            // dereferences it and the catch branch posts the timeout message.
            if (httpResponse != null && httpResponse.result == 0) {
                Object object = httpResponse.data;
                // Data is re-serialized to JSON text and parsed per requested type. For instance,
                // a payload of true becomes "true" and, with Boolean.class, true. With neither
                // class nor token set, the JSON text is posted.
                String dataStr = _Gson.toJson(object);
                Object resultData = dataStr;
                if (_ResultDataClass != null
                        && _ResultDataClass == Integer.class) {
                    resultData = Integer.parseInt(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == Double.class) {
                    resultData = Double.parseDouble(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == Float.class) {
                    resultData = Float.parseFloat(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == Byte.class) {
                    resultData = Byte.parseByte(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == Boolean.class) {
                    resultData = Boolean.parseBoolean(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == String.class) {
                    // A JSON string payload is posted unquoted. Any other payload, such as an
                    // object, falls back to its JSON text.
                    resultData = object instanceof String ? object : dataStr;
                } else if (_ResultDataClass != null
                        && _ResultDataClass == JSONObject.class) {
                    resultData = new JSONObject(dataStr);
                } else if (_ResultDataClass != null
                        && _ResultDataClass == JSONArray.class) {
                    resultData = new JSONArray(dataStr);
                } else if (_ResultDataClass != null) {
                    resultData = _Gson.fromJson(dataStr, _ResultDataClass);
                } else if (_ResultDataToken != null) {
                    resultData = _Gson.fromJson(dataStr, _ResultDataToken.getType());
                }

                APIMessage apiMessage = new APIMessage(_ApiEvent, true,
                        httpResponse.description, resultData);
                de.greenrobot.event.EventBus.getDefault().post(apiMessage);
            } else {
                // A non-zero result posts a failure carrying the server's description, or the
                // default text, and no data.
                APIMessage apiMessage = new APIMessage(_ApiEvent, false,
                        httpResponse.description, null);
                de.greenrobot.event.EventBus.getDefault().post(apiMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // if parse gson error,response http
            APIMessage apiMessage = new APIMessage(_ApiEvent,
                    false,  CustomApplication.getInstance().getString(R.string.api_server_is_timeout), null);
            de.greenrobot.event.EventBus.getDefault().post(apiMessage);
            KLog.e(debug, KLog.wrapKeyValue("e", e));
        } finally {
            KLog.i(debug, KLog.wrapKeyValue("_ApiEvent", _ApiEvent) + "http callback completed");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String respErrorContent = null;
        if (responseBody != null) {
            // Bytes are decoded with the platform default charset, not with JSON_ENCODEING.
            respErrorContent = new String(responseBody);
        }

        APIMessage apiMessage = new APIMessage(_ApiEvent, false, CustomApplication.getInstance()
                .getString(R.string.api_server_is_timeout), null);
        de.greenrobot.event.EventBus.getDefault().post(apiMessage);

        KLog.i(debug, KLog.wrapKeyValue("_ApiEvent", _ApiEvent)+ KLog.wrapKeyValue("statusCode", statusCode) + KLog.wrapKeyValue("respErrorContent", respErrorContent)+KLog.wrapKeyValue("Throwable", error));
        KLog.e(debug, CustomApplication.getInstance().getString(R.string.api_server_is_error));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        KLog.i(debug, KLog.wrapKeyValue("_ApiEvent", _ApiEvent));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getRequestURI() comes from the loopj base class and is only logged here.
        KLog.i(debug, KLog.wrapKeyValue("_ApiEvent", _ApiEvent) + KLog.wrapKeyValue("getRequestURI()", getRequestURI()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String respContent = null;
        if (responseBody != null) {
            respContent = new String(responseBody);
        }

        KLog.i(debug, KLog.wrapKeyValue("_ApiEvent", _ApiEvent)
                + KLog.wrapKeyValue("statusCode", statusCode)
                + KLog.wrapKeyValue("respContent", respContent));
        handleResponseContent(respContent);
    }

}
