// Stand-in for xUtils 2's request callback (com.lidroid.xutils.http.callback.RequestCallBack), which
// no registry serves: only the members this app calls; HttpUtils calls them on the main Looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * @param total the length announced by the server, -1 when it gave none
     * @param current the bytes done so far
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
