/*
 * Loads the terms-of-service page into a WebView with JavaScript enabled and UTF-8 as the default
 * text encoding. clickBack closes the screen.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.mvp.controller.FragActBase;

/**
 * Shows the cloud service's terms of service page.
 */
public class ServiceAgreementAct extends FragActBase {

    WebView mWebView;

    void clickBack() {
        finish();
    }

    /**
     * Requires mWebView to be assigned before it is called, since this class itself never sets the
     * field.
     */
    void main() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This encoding is used only when the page does not declare its own.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.loadUrl(HttpUrl.serviceAgreementDomstic);
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
    }
}
