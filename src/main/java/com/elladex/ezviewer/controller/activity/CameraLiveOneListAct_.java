/*
 * Subclass of CameraLiveOneListAct that wires up the live camera list screen. During onCreate it
 * registers itself for view-change callbacks, asks for a window without a title bar, and registers
 * a receiver for the "repeat" broadcast. Setting the layout then fires onViewChanged, which binds
 * the views and click handlers and then calls initView() and main(). Several base methods are
 * rerouted: the UI-facing ones are posted to the main looper, and refresh, initData and
 * updateAllDevice run on BackgroundExecutor. IntentBuilder_ builds the intents that open this
 * subclass from a Context or from either kind of Fragment.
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
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraLiveOneListAct_
    extends CameraLiveOneListAct
    implements OnViewChangedListener
{

    /**
     * Each activity gets its own notifier. onCreate makes it the current one so the registration
     * in init_ attaches this activity to it, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each "repeat" broadcast to receivedHeartBeat on the main thread. init_ registers it
     * and onDestroy unregisters it, so those two calls must stay paired.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * This handler is bound to the main looper, so work posted through it runs on the UI thread no
     * matter which thread calls the overriding methods below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ and super.onCreate run, then puts the
        // previous notifier back. Registrations made in between land here, and other activities'
        // notifiers are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This setContentView call is what fires onViewChanged, so every bound view field is null
        // until this line has run.
        setContentView(R.layout.act_live_one_camera_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires features to be requested before
        // any content is set, which is why this sits in init_ ahead of setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify only after the content is in place. Replacing the content
        // view therefore runs onViewChanged again, and with it initView() and main().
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

    /**
     * Each factory returns a builder aimed at this subclass rather than the base class, so the
     * wiring in this file runs for the launched screen.
     */
    public static CameraLiveOneListAct_.IntentBuilder_ intent(Context context) {
        return new CameraLiveOneListAct_.IntentBuilder_(context);
    }

    public static CameraLiveOneListAct_.IntentBuilder_ intent(Fragment fragment) {
        return new CameraLiveOneListAct_.IntentBuilder_(fragment);
    }

    public static CameraLiveOneListAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CameraLiveOneListAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;

            // Key code 4 is KEYCODE_BACK. Below API level 5 the first press (repeat count 0) is
            // sent to onBackPressed by hand, and the event still goes on to super afterwards.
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
        // Views are looked up by id. A missing id leaves the field null, while the two buttons are
        // null-checked and simply get no listener.
        mplaybacktext = ((TextView) hasViews.findViewById(R.id.playbacktext));
        elListView = ((PullToRefreshListView) hasViews.findViewById(R.id.cameraList));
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
        // initView() and main() run only after every field above is bound, so main() can use
        // elListView and mplaybacktext straight away.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver in init_. Without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // The call is posted rather than run inline, so the dialog changes on the UI thread only
        // after the caller returns, even when the caller is a background task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.showProgressDialog();
            }

        }
        );
    }

    /**
     * Only the posting happens here; the base fetch itself then runs on the main thread, not in
     * the background.
     */
    @Override
    public void getDeviceListFromNet() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.getDeviceListFromNet();
            }

        }
        );
    }

    @Override
    public void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // Completion is held back by 3000 ms, so the pull-to-refresh indicator stays visible for
        // three seconds after this call.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.onReFreshComplete(refreshView);
            }

        }
        , 3000L);
    }

    @Override
    public void getLocalDeviceListFromDB() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.getLocalDeviceListFromDB();
            }

        }
        );
    }

    @Override
    public void refreshAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CameraLiveOneListAct_.super.refreshAdapter();
            }

        }
        );
    }

    @Override
    public void refresh() {
        // The base refresh runs on BackgroundExecutor, off the UI thread. Any Throwable is passed
        // to the default uncaught exception handler instead of being dropped silently.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveOneListAct_.super.refresh();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void initData() {
        // Here initData runs off the UI thread, unlike in the playback list, so any view work it
        // triggers has to go through the posted methods above.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveOneListAct_.super.initData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void updateAllDevice() {
        // updateAllDevice runs on BackgroundExecutor as well, with the same forwarding of any
        // Throwable.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveOneListAct_.super.updateAllDevice();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    /**
     * Builder returned by the static intent(...) factories.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CameraLiveOneListAct_.IntentBuilder_ >
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CameraLiveOneListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() supplies the context, so the fragment has to be
            // attached when the builder is created.
            super(fragment.getActivity(), CameraLiveOneListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CameraLiveOneListAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in order: support Fragment, then framework Fragment, then an
         * Activity context. Any other context falls back to startActivity, and then no result is
         * delivered.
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
