/*
 * Adds view binding, click wiring, a broadcast receiver and thread switching to the cloud upgrade
 * list screen, using the AndroidAnnotations runtime. onCreate runs init_, which registers the
 * receiver and the view listener, before the base onCreate. It then sets the layout, and that
 * fires onViewChanged. onViewChanged looks up the widgets, attaches click handlers, and then calls
 * initView and main. Dialog, toast and list-refresh overrides post their base call to the main
 * looper. updateDevice, nvrOverTime and queueUpdateStatus run their base call on
 * BackgroundExecutor threads. IntentBuilder_ starts this screen from a context or a fragment.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudUpgradeListAct_
        extends CloudUpgradeListAct
        implements OnViewChangedListener {

    /**
     * Holds the listeners registered in init_; every setContentView overload fires it, so they are
     * told each time the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives the "repeat" broadcasts that init_ subscribes to and hands each intent to
     * receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CloudUpgradeListAct_.this.receivedHeartBeat(intent);
        }
    };
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and the base onCreate run, so
        // listeners registered then attach here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs only after the base onCreate has finished; it fires onViewChanged, so the widget
        // fields are still null before this point.
        setContentView(R.layout.act_cloud_upgrade_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature has to be requested before any content is set, which is why init_ runs
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // Registered once per creation and unregistered in onDestroy; these two calls must stay
        // paired, or the activity leaks a receiver or fails on unregister.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view tree exists, so replacing the layout rebinds all
        // fields and runs initView and main again.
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
    public static IntentBuilder_ intent(android.content.Context context) {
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
        // On API levels below 5, a first back press (repeat count 0) is turned into onBackPressed;
        // on later levels only the base handling applies.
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
        // A lookup yields null when the current layout lacks that id; the listeners below are
        // attached only to views that were found.
        mListView = (ListView) hasViews.findViewById(R.id.listView_CloudUpgrade);
        button_start_update = (Button) hasViews.findViewById(R.id.button_start_update);
        textView_title = (TextView) hasViews.findViewById(R.id.textView_title);
        if (button_start_update != null) {
            button_start_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudUpgradeListAct_.this.clickStartUpdate();
                }
            });
        }
        View view_linearLayout_back = hasViews.findViewById(R.id.linearLayout_back);
        if (view_linearLayout_back != null) {
            view_linearLayout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudUpgradeListAct_.this.clickBack();
                }
            });
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CloudUpgradeListAct_.this.clickList(position);
                }
            });
        }
        // Runs only after the three fields are assigned, so initView and main can use them; a
        // layout without these ids leaves them null.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown runs.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // The post defers the base call even when the caller is already on the UI thread, so it
        // runs after the current message finishes rather than at once.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CloudUpgradeListAct_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Posted like dismissProgressDialog; calls posted one after another keep their order on
        // the main looper.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CloudUpgradeListAct_.super.showProgressDialog();
            }
        });
    }

    @Override
    public void toastInUiThread(final Context context, final String text) {
        // context and text are captured as finals, so the posted toast uses the values from the
        // moment of the call.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CloudUpgradeListAct_.super.toastInUiThread(context, text);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Lets background tasks request a list refresh; the adapter is touched only on the UI
        // thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CloudUpgradeListAct_.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateDevice(final ChannelInfoBean bean) {
        // Delay 0: the base updateDevice starts right away on a background thread, so it must not
        // touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CloudUpgradeListAct_.super.updateDevice(bean);
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler, so it is not
                    // silently lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void nvrOverTime() {
        // The 120000 ms delay makes the base nvrOverTime run two minutes after this call; each
        // call queues its own task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 120000, "") {
            @Override
            public void execute() {
                try {
                    CloudUpgradeListAct_.super.nvrOverTime();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void queueUpdateStatus() {
        // Runs the base queueUpdateStatus on a background thread at once; failures go to the
        // default handler as above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CloudUpgradeListAct_.super.queueUpdateStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this class and stores the fragment, if any, so startForResult can
     * return the result to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CloudUpgradeListAct_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CloudUpgradeListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CloudUpgradeListAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context. Only one
            // fragment field is ever set, by whichever constructor was used.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // A context that is not an Activity cannot receive a result, so the screen is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
        }

    }

}
