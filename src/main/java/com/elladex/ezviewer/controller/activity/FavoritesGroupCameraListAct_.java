/*
 * Completes FavoritesGroupCameraListAct with view binding, lifecycle hooks and thread routing.
 * onCreate installs this instance's notifier for init_ and the parent onCreate, then sets the
 * layout. Setting the layout fires onViewChanged, which binds the list and buttons and calls
 * initView and main. Overrides reroute parent methods: refreshAdapter, the dialogs and the two
 * list loads are posted to the main looper, and onReFreshComplete is posted with a 3-second delay.
 * refresh, updateAllDevice and refreshCameraList run on BackgroundExecutor, so the tree data loads
 * off the UI thread and its refreshUI call hands the adapter rebuild back to the main thread.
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
import android.widget.ListView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesGroupCameraListAct_
    extends FavoritesGroupCameraListAct
    implements OnViewChangedListener
{

    /**
     * Per-instance notifier that init_ registers onViewChanged on and every setContentView
     * overload fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Relays each "repeat" broadcast to receivedHeartBeat for as long as the activity lives
     * between init_ and onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Main-looper handler shared by all the posted overrides below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to this instance's notifier; the old global
        // notifier is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the overridden setContentView, which in turn starts main.
        setContentView(R.layout.act_favorites_camera_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before any content is set, which is why it sits ahead of the parent onCreate
        // and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies listeners after the content is in place, so view lookups succeed.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A manual onBackPressed runs only on SDK levels below 5 for a first back press; the key
        // is passed to super in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before main runs, which setListener and refreshAdapter rely on.
        elListView = ((PullToRefreshListView) hasViews.findViewById(R.id.afclCamearList));
        {
            View view = hasViews.findViewById(R.id.afclAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickAdd();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.afclBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickBack();
                    }

                }
                );
            }
        }
        // main starts the load: initData calls refreshCameraList, which the override below sends
        // to a background task.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Paired with the registerReceiver call in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main looper, so it may run after the caller has moved on.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void getDeviceListFromNet() {
        // The request is started from the main thread, even when refresh calls this from a
        // background task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.getDeviceListFromNet();
            }

        }
        );
    }

    @Override
    public void refreshAdapter() {
        // refreshCameraList reaches this from a background thread; posting puts the adapter build
        // and the dialog dismissal on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.refreshAdapter();
            }

        }
        );
    }

    @Override
    public void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // Runs the parent's completion 3000 ms later, so the pull indicator stays for about 3 s
        // and the tree reload starts only after that delay.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.onReFreshComplete(refreshView);
            }

        }
        , 3000);
    }

    @Override
    public void getLocalDeviceListFromDB() {
        // Posted to the main thread; when refresh calls this from a background task, the read
        // happens on a later main-loop turn instead of before refresh continues.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupCameraListAct_ .super.getLocalDeviceListFromDB();
            }

        }
        );
    }

    @Override
    public void updateAllDevice() {
        // Runs the all-device query off the UI thread; both main and VIEW_REFRESH_DEVICE_LIST
        // events reach it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoritesGroupCameraListAct_ .super.updateAllDevice();;
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler as if
                    // thrown on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refresh() {
        // Called from the pull-to-refresh listener, so the refresh decision and the data loads run
        // off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoritesGroupCameraListAct_ .super.refresh();;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refreshCameraList() {
        // Reached from initData, the debounced reload, onReFreshComplete and onRefresh; each call
        // queues a separate task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FavoritesGroupCameraListAct_ .super.refreshCameraList();;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for FavoritesGroupCameraListAct_, keeping the fragment that should get the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FavoritesGroupCameraListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Intent context.
            super(fragment.getActivity(), FavoritesGroupCameraListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FavoritesGroupCameraListAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results are routed to the support fragment, then the platform fragment, then an
            // activity; a plain Context just starts the screen and requestCode is ignored.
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
