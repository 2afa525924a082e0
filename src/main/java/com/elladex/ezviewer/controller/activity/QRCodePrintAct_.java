/*
 * Concrete QR code print screen that the app launches. Before the parent's main runs, it inflates
 * the layout, binds the share-time, device-name and image views, and attaches the back, share,
 * delete and export buttons to the parent's handlers. It keeps a broadcast receiver for the action
 * repeat registered from creation to destruction. It also runs progress dialog calls on the main
 * thread and exposes an IntentBuilder_ for starting the screen from a context or from a framework
 * or support fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodePrintAct_ extends QRCodePrintAct implements OnViewChangedListener {

    /**
     * Receives this activity as a listener during onCreate and calls onViewChanged whenever
     * setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every repeat broadcast to receivedHeartBeat in the parent chain while the activity
     * is alive.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }
    };
    private android.os.Handler handler_ = new android.os.Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this instance's notifier is installed, so its listener registration
        // goes to onViewChangedNotifier_; the earlier notifier is put back before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so initData in the parent runs here, after
        // super.onCreate has finished.
        setContentView(R.layout.act_qr_code_print);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content view is set, which is why this
        // happens in init_ ahead of setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // findViewById is passed as the lookup so listeners search this activity's current
        // content.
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

    public static QRCodePrintAct_ .IntentBuilder_ intent(Context context) {
        return new QRCodePrintAct_ .IntentBuilder_(context);
    }

    public static QRCodePrintAct_ .IntentBuilder_ intent(Fragment fragment) {
        return new QRCodePrintAct_ .IntentBuilder_(fragment);
    }

    public static QRCodePrintAct_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new QRCodePrintAct_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The manual back-key route applies only below platform level 5 and only to the first
        // press, not repeats; super always gets the event afterwards.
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
        // These three fields must be bound before main, since initData writes to them without null
        // checks.
        textShareTime = (TextView) hasViews.findViewById(R.id.textShareTime);
        textDeviceName = (TextView) hasViews.findViewById(R.id.textDeviceName);
        iv_qr_image = (ImageView) hasViews.findViewById(R.id.iv_qr_image);
        // Each button is wired only if it exists in the layout, so a layout without one simply
        // lacks that action.
        View view_apPictureShare = hasViews.findViewById(R.id.apPictureShare);
        if (view_apPictureShare != null) {
            view_apPictureShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QRCodePrintAct_.this.clickShare();
                }
            });
        }
        View view_apPictureDelete = hasViews.findViewById(R.id.apPictureDelete);
        if (view_apPictureDelete != null) {
            view_apPictureDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QRCodePrintAct_.this.clickDelete();
                }
            });
        }
        View view_apPictureOut = hasViews.findViewById(R.id.apPictureOut);
        if (view_apPictureOut != null) {
            view_apPictureOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QRCodePrintAct_.this.clickPictureOut();
                }
            });
        }
        View view_apPictureBack = hasViews.findViewById(R.id.apPictureBack);
        if (view_apPictureBack != null) {
            view_apPictureBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QRCodePrintAct_.this.clickMenu();
                }
            });
        }
        // Runs after all bindings so that main and initData see the views.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in init_; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Posting to the main-looper handler lets background code call this; the dialog appears on
        // a later pass of the message loop.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                QRCodePrintAct_.super.showProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                QRCodePrintAct_.super.dismissProgressDialog();
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<QRCodePrintAct_ .IntentBuilder_> {
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QRCodePrintAct_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so a result can be
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), QRCodePrintAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), QRCodePrintAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result delivery goes to the support fragment, else the framework fragment, else an
            // activity context; a plain context falls back to startActivity and no result is
            // returned.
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
