/*
 * Wraps MainAct with view and broadcast wiring. onCreate swaps in its own OnViewChangedNotifier
 * while the superclass onCreate runs, then sets the main layout. Because setContentView is
 * overridden, that call fires onViewChanged, which binds three inherited fields and runs initView
 * and then main. Two receivers forward the repeating alarm action and connectivity changes to
 * MainAct's receivedLoginBeat and receivedConnectivity. Both are registered at the end of onCreate
 * and unregistered in onDestroy.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;

import com.elladex.ezviewer.utils.AlarmUtil;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The generated counterpart that AbInnerUtil.parse(MainAct.class) opens: it sets the main layout,
 * binds the title views and runs main() once they exist, and hands the login heartbeat alarm and network
 * changes to their receiver methods while it lives.
 */
public final class MainAct_ extends MainAct implements OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate and is fired from setContentView once the
     * views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final BroadcastReceiver loginBeatReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receivedLoginBeat(intent);
        }
    };
    private final BroadcastReceiver connectivityReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receivedConnectivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while super.onCreate runs are routed to this activity's notifier.
        // The previous global notifier is restored right after, so later registrations elsewhere
        // are not caught here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested before super.onCreate and before any content view is set, which is when window
        // features must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call already binds the views and runs initView and main. Only after that are the
        // receivers below registered, so no broadcast reaches the receiver methods before main has
        // run.
        setContentView(R.layout.act_main);
        registerReceiver(loginBeatReceiver_, new IntentFilter(AlarmUtil.REPEAT));
        registerReceiver(connectivityReceiver_, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Registration and removal must stay paired with onCreate, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(loginBeatReceiver_);
        unregisterReceiver(connectivityReceiver_);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call rebinds the views and reruns initView and main, not just the first one.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from MainAct, and findViewById leaves them null if act_main
        // lacks the matching ids.
        mRelative1 = hasViews.findViewById(R.id.relative1);
        mMain_title = hasViews.findViewById(R.id.main_title);
        mMainMenu = hasViews.findViewById(R.id.mainMenu);
        initView();
        main();
    }
}
