/*
 * Completes ConfirmOldPhone as the class that is actually launched. It binds the layout's views
 * and click handlers, forwards "repeat" broadcasts to receivedHeartBeat, and builds launch
 * intents. onCreate first swaps in this instance's view notifier so init_ registers against it,
 * then restores the previous one after super.onCreate. setContentView then notifies it, and
 * onViewChanged binds the fields and calls initView and main. The dialog methods are re-posted to
 * the main looper.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmOldPhone_ extends ConfirmOldPhone
        implements OnViewChangedListener {

    /**
     * Collects this activity as a listener in init_ and is notified by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    /**
     * Filled in init_ with the single "repeat" action before the receiver is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so it only receives while the activity
     * exists.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConfirmOldPhone_.this.receivedHeartBeat(intent);
        }
    };

    /**
     * Tied to the main looper, so the dialog calls below run on the UI thread from any caller.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registerOnViewChangedListener call in init_
        // attaches this activity to it. The previous notifier is put back afterwards so other code
        // keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because requestWindowFeature is only accepted before any
        // content view exists.
        init_(savedInstanceState );
        super.onCreate(savedInstanceState );
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds views and
        // runs main.
        setContentView(R.layout.act_confirm_old_phone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes findViewById as the HasViews lookup, so onViewChanged searches the newly set
        // content.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    /**
     * Entry points for launching this screen from an activity context, a platform fragment or a
     * support fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed for the first back-key press only on SDK levels below 5. The key is
        // then passed on to the superclass in every case.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout; the fields are assigned
        // anyway, and only listener setup is guarded.
        textView1 = ((TextView) hasViews.findViewById(R.id.textView1));
        tvOldPhone = ((TextView) hasViews.findViewById(R.id.tvOldPhone));
        btConfirmGetOldCode = ((Button) hasViews.findViewById(R.id.btConfirmGetOldCode));
        tvOldPhoneHint = ((TextView) hasViews.findViewById(R.id.tvOldPhoneHint));
        tvConfirmOldCode = ((TextView) hasViews.findViewById(R.id.tvConfirmOldCode));
        View view_btConfirmOldPhone = hasViews.findViewById(R.id.btConfirmOldPhone);
        if (view_btConfirmOldPhone != null) {
            view_btConfirmOldPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOldPhone_.this.nextStep();
                }
            });
        }
        if (btConfirmGetOldCode != null) {
            btConfirmGetOldCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOldPhone_.this.getCode();
                }
            });
        }
        View view_arBack = hasViews.findViewById(R.id.arBack);
        if (view_arBack != null) {
            view_arBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmOldPhone_.this.back();
                }
            });
        }
        // initView and main run after every field above is assigned, because main writes into
        // tvOldPhone and the hint views.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with registerReceiver in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted even when already on the main thread, so the dismissal runs on a later message
        // rather than at once.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ConfirmOldPhone_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ConfirmOldPhone_.super.showProgressDialog();
            }
        });
    }

    /**
     * Builds the Intent for ConfirmOldPhone_ and remembers which fragment, if any, should receive
     * the activity result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmOldPhone_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ConfirmOldPhone_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmOldPhone_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an Activity context. A
         * context that is not an Activity can only startActivity, and the request code is dropped.
         */
        @Override
        public void startForResult(int requestCode) {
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
