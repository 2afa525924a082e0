package com.elladex.base.async_http;

/**
 * Result of an LAPIAsyncTask request. Either callback runs on the thread that made the request.
 */
public interface LAPIAsyncTaskCallBack {

    void onSuccess(String result);

    /**
     * Receives the HTTP status whenever it is not 200, or -1 when no response came.
     */
    void onFailure(int code);
}
