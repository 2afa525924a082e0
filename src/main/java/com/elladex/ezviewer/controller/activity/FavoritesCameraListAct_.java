/*
 * Subclass of FavoritesCameraListAct that binds the layout's views and buttons, registers a
 * broadcast receiver, and moves several inherited methods onto specific threads. refreshAdapter,
 * the dialogs, the two device fetches and onReFreshComplete are posted to a main-looper handler.
 * refresh, refreshCameraList and updateAllDevice run on BackgroundExecutor. So the path from
 * refreshCameraList through refreshUI to refreshAdapter loads data off the UI thread and builds
 * the adapter on it. IntentBuilder_ starts this activity from a context, a framework fragment or a
 * support fragment.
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

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesCameraListAct_ extends FavoritesCameraListAct
    implements OnViewChangedListener
{

    /**
     * Collects onViewChanged listeners; it is made the current notifier during onCreate so that
     * the listener registered in init_ is added here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each broadcast with the "repeat" action to receivedHeartBeat; it is registered in
     * init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            FavoritesCameraListAct_.this.receivedHeartBeat(intent);
        }

    };
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread calls
     * the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public FavoritesCameraListAct_() {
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

    /**
     * init_ runs before super.onCreate while this instance's notifier is current, and the previous
     * notifier is restored afterwards. The following setContentView fires onViewChanged, which
     * binds views and then calls main.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_favorites_camera_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners, so onViewChanged runs only once the
        // views exist.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first, non-repeated back press goes to onBackPressed; in every
        // case the key is still passed to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * elListView must be set before initView and main run, because setListener and refreshAdapter
     * use it; the add and back buttons are wired only when the layout has them.
     */
    public void onViewChanged(HasViews hasViews) {
        elListView = ((PullToRefreshListView) hasViews.findViewById(R.id.afclCamearList));
        View view = hasViews.findViewById(R.id.afclAdd);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FavoritesCameraListAct_.this.clickAdd();
                }
            });
        }
        view = hasViews.findViewById(R.id.afclBack);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FavoritesCameraListAct_.this.clickBack();
                }
            });
        }
        initView();
        main();
    }

    public void onDestroy() {
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.dismissProgressDialog();
            }
        });
    }

    public void showProgressDialog() {
        handler_.post(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.showProgressDialog();
            }
        });
    }

    public void getLocalDeviceListFromDB() {
        handler_.post(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.getLocalDeviceListFromDB();
            }
        });
    }

    /**
     * Delays the parent's completion handling by 3000 ms, so the pull indicator stays visible for
     * 3 seconds before the reload is queued and the label is updated.
     */
    public void onReFreshComplete(final PullToRefreshBase<ListView> base) {
        handler_.postDelayed(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.onReFreshComplete(base);
            }
        }, 3000L);
    }

    public void getDeviceListFromNet() {
        handler_.post(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.getDeviceListFromNet();
            }
        });
    }

    /**
     * Must run on the UI thread because refreshCameraList, which reaches it through refreshUI,
     * runs in the background.
     */
    public void refreshAdapter() {
        handler_.post(new Runnable() {
            public void run() {
                FavoritesCameraListAct_.super.refreshAdapter();
            }
        });
    }

    /**
     * Runs the refresh check on a worker thread; getDeviceListFromNet and
     * getLocalDeviceListFromDB, which it calls, are posted back to the main thread and run later
     * there.
     */
    public void refresh() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    FavoritesCameraListAct_.super.refresh();
                } catch (Throwable e) {
                    // Any throwable from the parent method goes to the default uncaught-exception
                    // handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Loads device nodes off the UI thread; the adapter rebuild that follows is posted back
     * through refreshAdapter.
     */
    public void refreshCameraList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    FavoritesCameraListAct_.super.refreshCameraList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Reads all local devices in the background; it is called from main and on
     * VIEW_REFRESH_DEVICE_LIST.
     */
    public void updateAllDevice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    FavoritesCameraListAct_.super.updateAllDevice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent for this class; the fragment constructors take the fragment's
     * activity as context and keep the fragment so that startForResult can use it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FavoritesCameraListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FavoritesCameraListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FavoritesCameraListAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context;
         * any other context falls back to startActivity, and the request code goes unused.
         */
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
