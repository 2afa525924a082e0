// Stand-in for xUtils 2's answer holder (com.lidroid.xutils.http.ResponseInfo), which no registry
// serves: only what this app uses.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
