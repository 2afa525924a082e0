/*
 * Subclass of CameraPlayBackListAct that ties it to the act_playback_camera_list layout. onCreate
 * registers it for view-change callbacks, asks for a window without a title bar and registers a
 * "repeat" broadcast receiver. Setting the layout then runs onViewChanged, which binds the list,
 * the placeholder text and the back and add buttons before calling initView() and main(). Only the
 * two progress-dialog methods are rerouted, posted to the main looper, so main()'s call to
 * initData runs on the UI thread. IntentBuilder_ builds the intents that open this subclass.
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
import android.widget.TextView;

import com.elladex.base.mvp.view.expandablelistview.ExpandableFreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraPlayBackListAct_
    extends CameraPlayBackListAct
    implements OnViewChangedListener
{

    /**
     * Made current during onCreate so the registration in init_ attaches this activity to it. Each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands "repeat" broadcasts to receivedHeartBeat; paired with the unregisterReceiver call in
     * onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Main-looper handler used by the two overridden progress-dialog methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ and super.onCreate run, then puts the
        // previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged; the view fields stay null until it runs.
        setContentView(R.layout.act_playback_camera_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before any content is set.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static CameraPlayBackListAct_.IntentBuilder_ intent(Context context) {
        return new CameraPlayBackListAct_.IntentBuilder_(context);
    }

    public static CameraPlayBackListAct_.IntentBuilder_ intent(Fragment fragment) {
        return new CameraPlayBackListAct_.IntentBuilder_(fragment);
    }

    public static CameraPlayBackListAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CameraPlayBackListAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;

            // Key code 4 is KEYCODE_BACK. Below API level 5 the first press is sent to
            // onBackPressed by hand, and the event still reaches super.
            case 4:
                if (SdkVersionHelper.getSdkInt() < 5 && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list has to be bound before main() runs, because main() configures it immediately.
        elListView = ((ExpandableFreshListView) hasViews.findViewById(R.id.apclCamearList));
        mplaybacktext = (TextView) hasViews.findViewById(R.id.playbacktext);
        View view = hasViews.findViewById(R.id.apclBack);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        View view1 = hasViews.findViewById(R.id.apclAdd);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAddCamera(view);
                }

            }
            );
        }
        // These calls run synchronously inside setContentView, so the LocalDataModel reads in
        // initData happen on the UI thread.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Posted to the main looper, so the dialog only changes after the caller returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraPlayBackListAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraPlayBackListAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CameraPlayBackListAct_.IntentBuilder_ >
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CameraPlayBackListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CameraPlayBackListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CameraPlayBackListAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches through the support Fragment, then the framework Fragment, then an Activity
         * context. Any other context falls back to startActivity, and then no result comes back.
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
