/*
 * Concrete activity for the device search screen, built on the androidannotations helper classes.
 * During onCreate it hides the title bar, registers a receiver for the "repeat" broadcast that
 * forwards to receivedHeartBeat, and sets the research_device_list layout. Setting the layout
 * triggers onViewChanged, which binds batchAdd, devselectAll and the back view, then calls
 * initView() and main(). The class also posts progress-dialog calls to the main thread, delays
 * refreshListUI() by 2 seconds and provides IntentBuilder_ for starting the screen.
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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchDeviceListAct_ extends SearchDeviceListAct implements OnViewChangedListener {
    /**
     * Bound to the main looper in the constructor, so every Runnable posted through it runs on the
     * UI thread.
     */
    private Handler handler_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy. Each broadcast with the action "repeat"
     * is handed to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchDeviceListAct_.this.receivedHeartBeat(intent);
        }
    };

    public SearchDeviceListAct_() {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so the
        // registerOnViewChangedListener call in init_ attaches to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // init_ runs before super.onCreate and setContentView because Android requires
        // requestWindowFeature to be called before any content is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, and that is where main() starts the search.
        setContentView(com.psv.mobile.phone.R.layout.research_device_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.intentFilter1_.addAction("repeat");
        registerReceiver(this.receivedHeartBeatReceiver_, this.intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners again, so views are re-bound and
        // main() runs again whenever the content is replaced.
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    /**
     * Launch helpers. The fragment variants keep the fragment so that startForResult can deliver
     * the result to it.
     */
    public static SearchDeviceListAct_.IntentBuilder_ intent(Context context) {
        return new SearchDeviceListAct_.IntentBuilder_(context);
    }

    public static SearchDeviceListAct_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SearchDeviceListAct_.IntentBuilder_(fragment);
    }

    public static SearchDeviceListAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchDeviceListAct_.IntentBuilder_(supportFragment);
    }

    /**
     * The back case has no break, so it falls through to default, and the value returned always
     * comes from super.onKeyDown. That method clears the search results and finishes on key-down.
     * The onBackPressed branch runs only when SdkVersionHelper reports an SDK level below 5.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                        result = true;
                    }
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // batchAdd and aclBack get click listeners only when the layout contains them.
        // devselectAll gets its listener later, from main().
        SearchDeviceListAct_.this.batchAdd = ((Button) hasViews.findViewById(com.psv.mobile.phone.R.id.batchAdd));
        SearchDeviceListAct_.this.devselectAll = ((CheckBox) hasViews.findViewById(com.psv.mobile.phone.R.id.devselectAll));
        if (batchAdd != null) {
            batchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchDeviceListAct_.this.batchAdd();
                }
            });
        }
        View view = hasViews.findViewById(R.id.aclBack);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SearchDeviceListAct_.this.clickback();
                }
            });
        }
        // main() has to run after the fields above are assigned, because it attaches the
        // select-all listener to devselectAll.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in init_.
        unregisterReceiver(this.receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread, so the dialog can be shown or dismissed from whichever thread
        // calls these methods.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SearchDeviceListAct_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SearchDeviceListAct_.super.showProgressDialog();
            }
        });
    }

    /**
     * SearchDeviceListAct.main() and ProbeTask.onProbeFinished both reach this override. Each list
     * rebuild, and the dismissal of the wait dialog inside it, therefore happens 2 seconds after
     * the call.
     */
    public void refreshListUI() {
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchDeviceListAct_.super.refreshListUI();
            }
        }, 2000L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SearchDeviceListAct_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchDeviceListAct_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SearchDeviceListAct_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchDeviceListAct_.class);
            this.fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, framework fragment, then an
         * Activity context. A plain Context can only call startActivity, so no result comes back
         * in that case.
         */
        public void startForResult(int requestCode) {
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.fragment_ != null) {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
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
