/*
 * Subclass of AlarmOutAct that wires the alarm-out screen at runtime. onCreate registers this
 * class as a view-change listener, requests a window without a title and registers a receiver for
 * the "repeat" broadcast, then sets the act_alarm_out layout. Every setContentView overload fires
 * the notifier, so onViewChanged binds the title, the expandable list and the back-menu click
 * before it calls initView and then main. Progress-dialog calls are posted to a main-looper
 * handler, and onDestroy unregisters the receiver that init_ registered. IntentBuilder_ starts
 * this class from a context, a framework fragment or a support fragment.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Fragment;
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmOutAct_ extends com.elladex.ezviewer.controller.activity.AlarmOutAct implements OnViewChangedListener
{

    /**
     * Holds this activity's view-changed listeners; it is the current notifier only during init_
     * and super.onCreate, so the registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Passes each broadcast matching intentFilter_ (action "repeat") to receivedHeartBeat in the
     * parent class; it is registered in init_ and unregistered in onDestroy, and the two calls
     * must stay paired.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whichever
     * thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier and restores the previous one after super.onCreate, so
        // only the registration made in init_ goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and setContentView because requestWindowFeature must be
        // called before any content is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, which calls main, so main always runs with the
        // views already bound.
        setContentView(R.layout.act_alarm_out);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver, intentFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passing findViewById lets each listener look up views in the layout that was just set.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first, non-repeated back press is sent to onBackPressed by hand; the key
        // still goes on to super in every case.
        if ((SdkVersionHelper.getSdkInt()< 5&&(keyCode == event.KEYCODE_BACK)&&(event.getRepeatCount() == 0)))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups give null if the layout lacks the ids; only the aapMenu view is checked
        // before use.
        textView_title = ((TextView) hasViews.findViewById(R.id.textView_title));
        mListView = ((ExpandableListView) hasViews.findViewById(R.id.expand_list));
        View view_aapMenu = hasViews.findViewById(R.id.aapMenu);
        if (view_aapMenu!= null) {
            view_aapMenu.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBack();
                }
            }
            );
        }
        // initView runs before main, and both run only after the fields above are assigned.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receivedHeartBeatReceiver);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Posting moves the call onto the main thread, so the dialog appears later rather than
        // before this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlarmOutAct_.super.showProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AlarmOutAct_.super.dismissProgressDialog();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.elladex.ezviewer.controller.activity.AlarmOutAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept so
            // that startForResult can send the result back to it.
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.AlarmOutAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.AlarmOutAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then an Activity
            // context; a plain Context cannot receive a result, so it starts the screen without
            // the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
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
