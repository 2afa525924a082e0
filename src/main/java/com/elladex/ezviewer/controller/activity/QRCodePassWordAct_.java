/*
 * Concrete activity the app starts for the QR password screen. It inflates the layout, finds the
 * views and attaches click and checked listeners that call the parent's handlers, then runs
 * initView and main. For the whole life of the activity it listens for a broadcast with the action
 * repeat and forwards it to receivedHeartBeat. Progress dialog calls are moved onto the main
 * thread, and IntentBuilder_ gives callers a typed way to start the screen from a context or from
 * either kind of fragment.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodePassWordAct_ extends QRCodePassWordAct
        implements OnViewChangedListener
{

    /**
     * Holds this activity as the listener for view changes and notifies it each time a content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy, so it is active from creation to
     * destruction.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    } ;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posted it.
     */
    private android.os.Handler handler_ = new android.os.Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own while init_ registers listeners,
        // so the registration lands here. The previous notifier is then restored so other
        // activities are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds editPass and then calls main; the
        // view fields are null before this point.
        setContentView(R.layout.act_qrcode_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners with findViewById as the lookup, so views
        // are bound again whenever the content is replaced.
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

    public static QRCodePassWordAct_ .IntentBuilder_ intent(Context context) {
        return new QRCodePassWordAct_ .IntentBuilder_(context);
    }

    public static QRCodePassWordAct_ .IntentBuilder_ intent(Fragment fragment) {
        return new QRCodePassWordAct_ .IntentBuilder_(fragment);
    }

    public static QRCodePassWordAct_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new QRCodePassWordAct_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key with no repeats is routed to onBackPressed by hand;
        // the key is still passed to super in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout get no listener; editPass is assigned even if the lookup
        // returns null.
        editPass = ((EditText) hasViews.findViewById(R.id.editSharePassword));
        View view_aseBack = hasViews.findViewById(R.id.aseBack);
        if (view_aseBack!= null) {
            view_aseBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QRCodePassWordAct_.this.clickBack();
                }

            });
        }
        View view_btnCommit = hasViews.findViewById(R.id.btnCommit);
        if (view_btnCommit!= null) {
            view_btnCommit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    QRCodePassWordAct_.this.clickCommit();
                }

            });
        }
        CompoundButton compoundButton_pwDisplaySwitch = (CompoundButton) hasViews.findViewById(R.id.pwDisplaySwitch);
        if (compoundButton_pwDisplaySwitch!= null) {
            compoundButton_pwDisplaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    QRCodePassWordAct_.this.checkedPass(compoundButton, b);
                }

            });
        }
        // initView and main run only after all views and listeners are bound, so main can rely on
        // them.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Must match the registerReceiver call in init_; unregistering here keeps the receiver
        // from outliving the activity.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posting means the dialog is dismissed later, not before this method returns, even when
        // it is called on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QRCodePassWordAct_.super.dismissProgressDialog();
            }

        });
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QRCodePassWordAct_.super.showProgressDialog();
            }
        });
    }

    /**
     * Builds the start intent for this screen; extras can be added through the inherited builder
     * methods before it is started.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<QRCodePassWordAct_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QRCodePassWordAct_.class);
        }

        /**
         * The fragment's activity is used as the context, so the fragment must be attached when
         * the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), QRCodePassWordAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), QRCodePassWordAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Chooses who receives the result: a support fragment first, then a framework
            // fragment, then the context if it is an activity. A non-activity context starts the
            // screen without a result, and requestCode is dropped.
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
