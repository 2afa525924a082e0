/*
 * Adds view binding, click wiring, a broadcast receiver and main-thread dialog calls to the
 * new-phone confirmation screen, using the AndroidAnnotations runtime. onCreate runs init_, which
 * registers the listener and the "repeat" receiver, before the base onCreate. It then sets the
 * layout, which fires onViewChanged. onViewChanged binds the two inputs, the code button and the
 * title. It wires confirm, service, get-code and back taps to clickOK, clickService, getCode and
 * back, then runs initView and main. IntentBuilder_ starts the screen from a context or a
 * fragment.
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
import android.widget.EditText;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmNewPhone_
    extends ConfirmNewPhone
    implements OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_; every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each "repeat" broadcast to receivedHeartBeat; registered in init_ and removed in
     * onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ConfirmNewPhone_.this.receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so the dialog calls below run on the UI thread whatever thread
     * calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and the base onCreate run, so the listener
        // registered there attaches to it; the previous notifier is put back after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate; binding and main happen inside this call, so the fields
        // are null until then.
        setContentView(R.layout.act_confirm_new_phone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before any content is set, which is why init_ runs ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying on each overload rebinds the fields and runs main again whenever the layout is
        // replaced.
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
     * Entry points for building a launch intent from a context, a framework fragment or a support
     * fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below API level 5, a first back press (repeat count 0) becomes onBackPressed; later
        // levels use only the base handling.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are read later by getCode, clickOK, main and the countdown; a layout
        // without these ids leaves them null.
        etConfirmNewCode = ((EditText) hasViews.findViewById(R.id.etConfirmNewCode));
        etNewPhone = ((EditText) hasViews.findViewById(R.id.etNewPhone));
        btConfirmGetNewCode = ((Button) hasViews.findViewById(R.id.btConfirmGetNewCode));
        textView1 = ((TextView) hasViews.findViewById(R.id.textView1));
        {
            View view = hasViews.findViewById(R.id.btConfirmNewPhone);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmNewPhone_.this.clickOK();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.arService);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmNewPhone_.this.clickService();
                    }

                }
                );
            }
        }
        // The code button is the only clickable view kept in a field, because the countdown
        // changes its text and clickable state.
        if (btConfirmGetNewCode!= null) {
            btConfirmGetNewCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmNewPhone_.this.getCode();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.arBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmNewPhone_.this.back();
                    }

                }
                );
            }
        }
        initView();
        // main runs only after the fields are assigned, so it can set the hint, title or input
        // type.
        main();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // The post defers the base call even on the UI thread, so it runs after the current
        // message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ConfirmNewPhone_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Posted calls run in the order they were posted, so a show followed by a dismiss takes
        // effect in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ConfirmNewPhone_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Builds the intent for this class and keeps the fragment, if any, so startForResult can
     * return the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmNewPhone_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmNewPhone_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmNewPhone_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; only one
            // fragment field is ever set.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen is started plainly.
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
