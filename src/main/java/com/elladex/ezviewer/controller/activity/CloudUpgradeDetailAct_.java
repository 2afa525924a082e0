/*
 * Extends CloudUpgradeDetailAct with view binding, click wiring, a receiver for the "repeat"
 * broadcast and thread switching, built on the AndroidAnnotations runtime. onCreate registers this
 * activity with a private notifier, requests a title-less window and registers the receiver before
 * the superclass onCreate runs. The setContentView call that follows triggers onViewChanged, which
 * fills the view fields, attaches the back and start-update listeners, and then calls initView and
 * main. One group of overridden superclass methods is posted to the main looper. Another group
 * runs on BackgroundExecutor, where nvrOverTime alone is scheduled with a delay. IntentBuilder_
 * starts this activity from a context or a fragment.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.ezviewer.view.MyProgress;
import com.psv.mobile.phone.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudUpgradeDetailAct_
    extends CloudUpgradeDetailAct
    implements org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Only this activity registers with this notifier, so notifyViewChanged in setContentView
     * reaches exactly onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each broadcast that matches intentFilter1_ to receivedHeartBeat, from its
     * registration in init_ until onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Main-looper handler shared by every posted wrapper below. Runnables run in the order they
     * were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ and restoring the previous notifier afterwards keeps
        // the registration in init_ on this activity's own notifier, whatever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is the call in onCreate that leads to onViewChanged, through the setContentView
        // override below.
        setContentView(R.layout.act_cloud_upgrade_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        // The window feature is requested before super.onCreate and before any content is set,
        // which is when the platform still accepts it.
        requestWindowFeature((Window.FEATURE_NO_TITLE));

        intentFilter1_.addAction("repeat");
        // Unregistered in onDestroy before super.onDestroy runs.
        this.registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification follows inflation, so the ids looked up in onViewChanged exist by the
        // time it runs.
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

    /**
     * Entry point for building an intent to this activity from any Context.
     */
    public static CloudUpgradeDetailAct_.IntentBuilder_ intent(Context context) {
        return new CloudUpgradeDetailAct_.IntentBuilder_(context);
    }

    public static CloudUpgradeDetailAct_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CloudUpgradeDetailAct_.IntentBuilder_(fragment);
    }

    /**
     * Support-fragment variant. With it, a later startForResult delivers the result to that
     * fragment.
     */
    public static CloudUpgradeDetailAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CloudUpgradeDetailAct_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here only while SdkVersionHelper.getSdkInt() returns less than 5.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt()<5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK : {
                    // Only a first press, with repeat count 0, calls onBackPressed. The event is
                    // then passed to super.onKeyDown in any case.
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the superclass fields from the inflated layout, attaches click listeners where their
     * views exist, then calls initView and main, in that order.
     */
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        progressBar_process = ((MyProgress) hasViews.findViewById(R.id.progressBar_process));
        button_start_update = ((Button) hasViews.findViewById(R.id.button_start_update));
        textView_alreadyLastVersion = ((TextView) hasViews.findViewById(R.id.textView_alreadyLastVersion));
        textView_lastVersion = ((TextView) hasViews.findViewById(R.id.textView_lastVersion));
        relativeLayout_currentVersion = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_currentVersion));
        dividing_line = ((TextView) hasViews.findViewById(R.id.dividing_line));
        textView_currentVersion = ((TextView) hasViews.findViewById(R.id.textView_currentVersion));
        relativeLayout_updateDetail = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_updateDetail));
        textView_updateDetail = ((TextView) hasViews.findViewById(R.id.textView_updateDetail));
        linearLayout_newVersion = ((LinearLayout) hasViews.findViewById(R.id.linearLayout_newVersion));
        textView_deviceName = ((TextView) hasViews.findViewById(R.id.textView_deviceName));
        // The back container is used only for its listener and is not stored.
        View view_linearLayout_back = hasViews.findViewById(R.id.linearLayout_back);
        if (view_linearLayout_back!= null) {
            view_linearLayout_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudUpgradeDetailAct_.this.clickBack();
                }

            }
            );
        }
        // Uses the field bound just above. If the layout lacks button_start_update, no listener is
        // attached and the field stays null.
        if (button_start_update!= null) {
            button_start_update.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudUpgradeDetailAct_.this.clickStartUpdate();
                }

            }
            );
        }
        // Runs after all lookups and listeners, so initView and main can use the bound fields.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_ before the superclass tears down.
        this.unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Posted wrappers return immediately. The superclass method runs later on the main thread, so
     * callers on background threads can update views through them.
     */
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.showProgressDialog();
            }

        }
        );
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * msg is captured when the wrapper is called and handed to the superclass when the Runnable
     * runs.
     */
    public void updateText(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.updateText(msg);
            }

        }
        );
    }

    public void initViews() {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.initViews();
            }

        }
        );
    }

    public void notifyDataSetChanged() {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.notifyDataSetChanged();
            }

        }
        );
    }

    /**
     * ToastInUIThread and toastInUiThread are separate overrides with different capitalisation;
     * each posts its own superclass method.
     */
    public void ToastInUIThread(final Context ctx, final String text) {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.ToastInUIThread(ctx, text);
            }

        }
        );
    }

    public void notifyIPCDataSetChanged() {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.notifyIPCDataSetChanged();
            }

        }
        );
    }

    /**
     * progress and title travel together in one Runnable, so the superclass receives the pair
     * exactly as it was passed.
     */
    public void updateProgressText(final int progress, final String title) {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.updateProgressText(progress, title);
            }

        }
        );
    }

    public void toastInUiThread(final Context ctx, final String text) {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.toastInUiThread(ctx, text);
            }

        }
        );
    }

    /**
     * The view and flag are captured and forwarded unchanged. The superclass call runs on the main
     * thread after the post.
     */
    public void setVisibility(final View button, final int flag) {
        handler_.post(new Runnable() {


            public void run() {
                CloudUpgradeDetailAct_.super.setVisibility(button, flag);
            }

        }
        );
    }

    public void queueUpdateStatusNVR() {
        // Background wrappers hand the superclass call to BackgroundExecutor. A throwable reaches the
        // default uncaught handler instead of being lost.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudUpgradeDetailAct_.super.queueUpdateStatusNVR();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same pattern as queueUpdateStatusNVR: the caller returns at once and the superclass body
     * runs on BackgroundExecutor.
     */
    public void queueUpdateStatusIPC() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudUpgradeDetailAct_.super.queueUpdateStatusIPC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void nvrOverTime() {
        // Unlike its siblings, this task is built with a delay of 120000 milliseconds, so
        // BackgroundExecutor runs nvrOverTime two minutes after the call rather than at once. The
        // call itself returns immediately.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 120000, "") {


            public void execute() {
                try {
                    CloudUpgradeDetailAct_.super.nvrOverTime();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs without delay on BackgroundExecutor. A throwable goes to the default uncaught handler.
     */
    public void updateIPCVersion() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudUpgradeDetailAct_.super.updateIPCVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void updateChannelVersion() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudUpgradeDetailAct_.super.updateChannelVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent targeting CloudUpgradeDetailAct_. Fragment constructors use
     * fragment.getActivity() as the context and remember the fragment so startForResult can route
     * through it.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CloudUpgradeDetailAct_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CloudUpgradeDetailAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CloudUpgradeDetailAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CloudUpgradeDetailAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Support fragment takes precedence, then platform fragment, then an Activity context. Any
         * other Context falls back to startActivity, where requestCode is ignored and no result is
         * returned.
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
