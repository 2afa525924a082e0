// Stand-in for the andbase HTTP library's client (com.ab.http.AbHttpUtil), which no registry serves:
// only the members this app calls, handing the HTTP work to java.net.HttpURLConnection on a background
// thread and calling the listener on the main Looper.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {

    private static AbHttpUtil sInstance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 10000;
    private boolean easySSLEnabled;

    private AbHttpUtil() {
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AbHttpUtil();
        }
        return sInstance;
    }

    /** Kept only; connections use the platform's certificate checks. */
    public void setEasySSLEnabled(boolean enabled) {
        easySSLEnabled = enabled;
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** GET with the params appended as the query string. */
    public void get(String url, AbRequestParams params, AbHttpResponseListener listener) {
        String query = params == null ? "" : params.getParamString();
        if (query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send("GET", url, null, listener);
    }

    /** POST with the params as an application/x-www-form-urlencoded body. */
    public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
        String body = params == null ? "" : params.getParamString();
        send("POST", url, body, listener);
    }

    private void send(final String method, final String url, final String body,
                      final AbHttpResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final int timeoutMs = timeout;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int statusCode = 0;
                String content = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    if (body != null) {
                        byte[] bytes = body.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(bytes.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(bytes);
                        } finally {
                            out.close();
                        }
                    }
                    statusCode = conn.getResponseCode();
                    InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
                    content = in == null ? "" : readText(in);
                    if (statusCode < 200 || statusCode >= 300) {
                        error = new IOException("HTTP " + statusCode + " " + conn.getResponseMessage());
                    }
                } catch (IOException e) {
                    error = e;
                    content = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(listener, statusCode, content, error);
            }
        });
    }

    private void deliver(final AbHttpResponseListener listener, final int statusCode,
                         final String content, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Non-2xx answers and IOExceptions go to onFailure. On success only an
                    // AbStringHttpResponseListener gets onSuccess, whereas andbase also delivers
                    // to its file and binary listeners; here those would see only onStart and
                    // onFinish.
                    if (error != null) {
                        listener.onFailure(statusCode, content, error);
                    } else if (listener instanceof AbStringHttpResponseListener) {
                        ((AbStringHttpResponseListener) listener).onSuccess(statusCode, content);
                    }
                } finally {
                    listener.onFinish();
                }
            }
        });
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
