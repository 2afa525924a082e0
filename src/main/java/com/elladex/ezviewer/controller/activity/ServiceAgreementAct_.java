/*
 * Concrete activity for the service-agreement screen, wired through the androidannotations helpers
 * in the same way as the device search screen. onCreate hides the title bar, registers a "repeat"
 * broadcast receiver that calls receivedHeartBeat, and sets the act_service_agreement layout. That
 * triggers onViewChanged, which binds mWebView to asaWebView, routes asaBack clicks to
 * clickBack(), then calls initView() and main(). Progress-dialog calls are posted to the main
 * thread, and IntentBuilder_ starts the screen from an activity, a fragment or a support fragment.
 */
package com.elladex.ezviewer.controller.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Silences the JavascriptInterface lint check for this class; the annotation has no effect at run
 * time.
 */
@SuppressLint({"JavascriptInterface"})
public final class ServiceAgreementAct_ extends ServiceAgreementAct  implements OnViewChangedListener {
    // Created on the main looper in the constructor, so posted dialog calls always run on the UI
    // thread.
    private Handler handler_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    // Lives from init_ to onDestroy. Every broadcast with the action "repeat" is forwarded to
    // receivedHeartBeat.
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceAgreementAct_.this.receivedHeartBeat(intent);
        }
    };


    public ServiceAgreementAct_() {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current during init_ and super.onCreate, so the
        // listener registered in init_ lands on it. The notifier that was current before is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Must come before super.onCreate and setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls main().
        setContentView(com.psv.mobile.phone.R.layout.act_service_agreement);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.intentFilter1_.addAction("repeat");
        registerReceiver(this.receivedHeartBeatReceiver_, this.intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners again, so replacing the content
        // re-binds the views and runs main() again.
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    // With no break after the back case, control falls through to default, so the result always
    // comes from super.onKeyDown. onBackPressed is called first only when the SDK level is below 5
    // and the key is not repeating.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                        result = true;
                    }
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mWebView is assigned before main() runs, so main() can use it. The back view gets its
        // listener only when the layout contains asaBack.
        mWebView = ((WebView) hasViews.findViewById(com.psv.mobile.phone.R.id.asaWebView));
        View view = hasViews.findViewById(com.psv.mobile.phone.R.id.asaBack);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ServiceAgreementAct_.this.clickBack();
                }
            });
        }
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver call made in init_.
        unregisterReceiver(this.receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted through handler_, so callers on any thread reach the dialog on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ServiceAgreementAct_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ServiceAgreementAct_.super.showProgressDialog();
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceAgreementAct_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceAgreementAct_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ServiceAgreementAct_.class);
            this.fragmentSupport_ = fragment;
        }

        /**
         * Delivers the result to the support fragment if one was given, otherwise to the framework
         * fragment, otherwise to an Activity context. A plain Context falls back to startActivity,
         * and no result is returned.
         */
        public void startForResult(int requestCode) {
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.fragment_ != null) {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
}
