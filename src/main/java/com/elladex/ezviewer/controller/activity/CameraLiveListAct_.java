/*
 * Adds view binding, click wiring, a broadcast receiver and thread dispatch around the methods of
 * CameraLiveListAct. onCreate runs setup and the superclass with this activity's own
 * OnViewChangedNotifier in place, registers a receiver for "repeat" broadcasts, and then sets the
 * layout. Each setContentView overload fires that notifier, which calls onViewChanged to bind the
 * list, text and start button fields, attach click listeners, and run initView and main. UI
 * methods are re-posted to the main looper, refresh completion waits 3000 ms, and data-loading
 * methods run on BackgroundExecutor. IntentBuilder_ builds an Intent for this activity and starts
 * it from a context, a platform fragment or a support fragment.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraLiveListAct_
    extends CameraLiveListAct
    implements OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_ and is fired from every setContentView overload, so
     * view binding follows each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its only action, "repeat", in init_ just before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each matching broadcast to receivedHeartBeat. It is registered in init_ and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public CameraLiveListAct_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier while init_ and super.onCreate run makes
        // registerOnViewChangedListener attach to onViewChangedNotifier_. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after super.onCreate. This call triggers onViewChanged, so the view
        // fields are still unbound while the superclass's onCreate runs.
        setContentView(R.layout.act_live_camera_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, which is why this is done
        // here, ahead of setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Hands findViewById to the listeners as the HasViews lookup, so onViewChanged resolves
        // ids against the content just set.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    /**
     * Returns a builder whose Intent targets this class, for launching from a plain context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_
        intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 is the first back-key press sent to onBackPressed by hand. The
        // event still reaches super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, so these fields may be null.
        elListView = ((PullToRefreshListView) hasViews.findViewById(R.id.aclCamearList));
        mText = ((TextView) hasViews.findViewById(R.id.cameratext));
        btnStart = ((Button) hasViews.findViewById(R.id.aclStart));
        View addView = hasViews.findViewById(R.id.aelAdd);
        // The click listeners are attached only to views that exist, so a layout may leave out any
        // of these buttons.
        if (addView!= null) {
            addView.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    clickAdd(view);
                }

            }
            );
        }
        if (btnStart!= null) {
            btnStart.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    clickStartLive();
                }

            }
            );
        }
        View backView = hasViews.findViewById(R.id.aclBack);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickBack();
                }

            });
        }

        // initView and main run only after the fields are bound. Any later setContentView call
        // runs them again.
        initView();
        main();
    }

    public void onDestroy() {
        // Undoes the registration made in init_ before the superclass tears the activity down.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    public void showProgressDialog() {
        // Posting rather than calling directly lets background tasks, such as the ones below,
        // safely trigger the dialog. Even from the UI thread, the call runs on a later pass of the
        // loop.
        handler_.post(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.showProgressDialog();
            }

        }
        );
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public void getLocalDeviceListFromDB() {
        handler_.post(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.getLocalDeviceListFromDB();
            }

        }
        );
    }

    public void getDeviceListFromNet() {
        handler_.post(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.getDeviceListFromNet();
            }

        }
        );
    }

    public void refreshAdapterUI() {
        handler_.post(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.refreshAdapterUI();
            }

        }
        );
    }

    public void onReFreshComplete(final PullToRefreshBase<ListView> pullToRefreshBase) {
        // The superclass completion runs 3000 ms later, so the refresh indicator stays visible for
        // at least three seconds after each pull.
        handler_.postDelayed(new Runnable() {

            public void run() {
                CameraLiveListAct_.super.onReFreshComplete(pullToRefreshBase);
            }

        }, 3000);
    }

    public void initData() {
        // Runs the superclass initData off the UI thread. Any Throwable it raises goes to the
        // thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveListAct_.super.initData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void refresh() {
        // Same dispatch as initData: the superclass refresh runs on BackgroundExecutor, and
        // failures go to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveListAct_.super.refresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }


    /**
     * Same background dispatch and error routing for the superclass updateAllDevice.
     */
    public void updateAllDevice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraLiveListAct_.super.updateAllDevice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }


    /**
     * Keeps whichever fragment launched it, so startForResult can deliver the result to that
     * fragment instead of its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraLiveListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the Intent, and the fragment
            // itself is kept to receive the result.
            super(fragment.getActivity(), CameraLiveListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CameraLiveListAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries launchers in this order: support fragment, platform fragment, Activity context,
         * and finally a plain startActivity. In the last case no result comes back, because a
         * non-Activity context cannot receive one.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
