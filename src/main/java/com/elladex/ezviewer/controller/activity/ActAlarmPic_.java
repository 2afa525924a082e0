/*
 * Adds lifecycle and view wiring to the alarm-picture screen. onCreate registers this object as a
 * view-change listener and a receiver for the "repeat" broadcast, then inflates the layout.
 * Inflating fires onViewChanged, which binds fields and click handlers before initView and main
 * run. Dialog and toast calls are deferred to the main thread through one shared handler, and
 * picture export runs on a background executor. The receiver registered in onCreate is
 * unregistered in onDestroy, and a nested builder starts the screen from a context or from either
 * fragment type.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.elladex.ezviewer.view.PicViewPage;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActAlarmPic_ extends com.elladex.ezviewer.controller.activity.ActAlarmPic
    implements OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier so the registration
     * in init_ lands on it, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled with the single "repeat" action in init_; the receiver below is registered against
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each matching broadcast's intent to receivedHeartBeat. It is registered without a
     * handler, so onReceive runs on the main thread.
     */
    private final android.content.BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            receivedHeartBeat(intent);
        }

    };
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate so that listeners registered meanwhile
        // attach to this instance's notifier. The previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the overridden setContentView, which fires onViewChanged, so view
        // fields stay null until this line.
        setContentView(R.layout.act_alarm_picture);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features have to be requested before any content is set, which is why this runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        // Registered once per create and paired with the unregister in onDestroy.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passing findViewById as the lookup lets onViewChanged resolve ids against the content
        // that was just set.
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
     * Entry point for starting this screen: chain intent options on the returned builder, then
     * start it.
     */
    public static com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_ intent(Context context) {
        return new com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_(context);
    }

    public static com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_(fragment);
    }

    public static com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.ActAlarmPic_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not call onBackPressed itself, so the first
        // non-repeated back key-down calls it here. The event still goes on to super afterward.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An id missing from the layout yields null: its field stays null and its click handler is
     * skipped. initView and main are called last so they see the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        apPictureDate = ((TextView) hasViews.findViewById(R.id.apPictureDate));
        llBottomBar = hasViews.findViewById(R.id.llBottomBar);
        tv_title = ((TextView) hasViews.findViewById(R.id.tv_title));
        alarmPicVP = ((PicViewPage) hasViews.findViewById(R.id.alarmPicVP));
        include_title_bar = hasViews.findViewById(R.id.include_title_bar);
        View view = hasViews.findViewById(R.id.ll_title_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }

            });
        }
        View view1 = hasViews.findViewById(R.id.apPictureShare);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    share();
                }

            });
        }
        View view2 = hasViews.findViewById(R.id.apPictureOut);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    export();
                }

            });
        }
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init_. Without it, the receiver would outlive the
        // activity.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // The call is always posted, even from the main thread, so the dialog shows only after the
        // current message finishes. This lets background code call it directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActAlarmPic_.super.showProgressDialog();
            }

        });
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActAlarmPic_.super.dismissProgressDialog();
            }

        });
    }

    @Override
    public void toast(final int StringId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActAlarmPic_.super.toast(StringId);
            }

        });
    }

    /**
     * Returns at once, and the super implementation runs on an executor thread. Any view work it
     * needs has to go through the posted wrappers above.
     */
    @Override
    public void exportPicOnBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActAlarmPic_.super.exportPicOnBackground();
                } catch (Throwable e) {
                    // Any throwable from the export is passed to the thread's default
                    // uncaught-exception handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds at most one fragment, set by the constructor used. startForResult uses it to decide
     * who receives the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.elladex.ezviewer.controller.activity.ActAlarmPic_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must already
            // be attached when the builder is made.
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.ActAlarmPic_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.ActAlarmPic_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins, then a platform fragment, so the result arrives in that
            // fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
                return ;
            }
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
                return ;
            } else {
                // Only an Activity can receive a result. Any other context just starts the screen,
                // and the request code is dropped.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return ;
            }
        }

    }

}
