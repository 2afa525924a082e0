// Stand-in for the andbase HTTP library's text listener (com.ab.http.AbStringHttpResponseListener),
// which no registry serves: only the members this app calls.
package com.ab.http;

/**
 * Receives a successful answer's body decoded as UTF-8 text.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

    public void onSuccess(int statusCode, String content) {
    }
}
