// Stand-in for the andbase HTTP library's response listener (com.ab.http.AbHttpResponseListener), which
// no registry serves: only the members this app calls; AbHttpUtil calls them on the main thread.
package com.ab.http;

public abstract class AbHttpResponseListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * @param statusCode the HTTP status, or 0 when no answer came
     * @param content the answer body or the error message
     */
    public void onFailure(int statusCode, String content, Throwable error) {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRetry() {
    }
}
