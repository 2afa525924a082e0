/*
 * Volley request that decodes the response body to a String and passes it to a listener, with
 * headers taken from HttpDigestAuth.getAuthHeader for the request URL and a login index. Volley
 * calls getHeaders before sending, then parseNetworkResponse, then deliverResponse. onFinish drops
 * the listener, so a finished request delivers nothing more.
 */
package com.elladex.base.async_http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elladex.base.utils.HttpDigestAuth;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequestWithAuth extends Request<String> {

    private Response.Listener<String> mListener;
    private String url;

    /**
     * Login index handed unchanged to HttpDigestAuth each time headers are built; it is not read
     * anywhere else here.
     */
    private int loginInfo;

    public StringRequestWithAuth(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener, int loginInfo) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.loginInfo = loginInfo;
        this.url = url;

    }

    // method 0 = GET
    public StringRequestWithAuth(String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener, int loginInfo) {
        this(0, url, listener, errorListener, loginInfo);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        mListener = null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt on every call from the stored url and loginInfo rather than being
        // cached.
        return HttpDigestAuth.getAuthHeader(url,  loginInfo);


    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, and Volley's parser uses ISO-8859-1
            // when none is given.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the named charset is not supported, the bytes are decoded with the platform
            // default charset instead.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected void deliverResponse(String response) {
        // The listener is null after onFinish, so a response for a finished request is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }

    }


}
