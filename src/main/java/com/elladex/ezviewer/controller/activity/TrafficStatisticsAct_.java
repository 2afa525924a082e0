/*
 * Subclass of TrafficStatisticsAct that does the AndroidAnnotations wiring. It requests a
 * title-less window, registers a broadcast receiver for the "repeat" action, inflates act_traffic
 * and binds the layout's views into the parent's fields. Binding goes through an
 * OnViewChangedNotifier: every setContentView overload notifies it, and that calls onViewChanged.
 * onViewChanged looks up the views, attaches the delete and back listeners, then runs initView()
 * and main() to fill in the statistics. The receiver is registered in onCreate and unregistered in
 * onDestroy. The static intent() factories return a builder that starts this activity from a
 * Context or from either Fragment type.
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
import android.widget.Button;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrafficStatisticsAct_
    extends TrafficStatisticsAct
    implements OnViewChangedListener
{

    /**
     * Holds this activity as its listener; the setContentView overloads trigger it to run
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "repeat" broadcast to the inherited receivedHeartBeat handler.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper so the posted dialog calls below run on the UI thread, whichever
     * thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the global one while init_ and the parent onCreate run,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate. This call fires onViewChanged, so
        // main() fills the statistics during onCreate.
        setContentView(R.layout.act_traffic);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content
        // view is set.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        // Registered here and unregistered in onDestroy. Without that pairing the receiver would
        // leak once the activity is destroyed.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes findViewById as the view lookup so that onViewChanged can bind the fields from
        // the new content.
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

    public static TrafficStatisticsAct_.IntentBuilder_ intent(Context context) {
        return new TrafficStatisticsAct_.IntentBuilder_(context);
    }

    public static TrafficStatisticsAct_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TrafficStatisticsAct_.IntentBuilder_(fragment);
    }

    public static TrafficStatisticsAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TrafficStatisticsAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 is the first back press routed to onBackPressed here; later
        // levels handle that in the framework. The key event is always passed on to super as well.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Binds every view field by id before anything reads them. The listeners are attached only
     * when their views exist. initView() and main() run last, so they see fully bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mMobileTitle = hasViews.findViewById(R.id.mobileTitle);
        mTobileDataTotal = ((TextView) hasViews.findViewById(R.id.mobileDataTotal));
        mMobileTodayData = ((TextView) hasViews.findViewById(R.id.mobileTodayData));
        mMobileMonthData = ((TextView) hasViews.findViewById(R.id.mobileMonthData));
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mWifiMonthData = ((TextView) hasViews.findViewById(R.id.wifiMonthData));
        mTextView3 = hasViews.findViewById(R.id.textView3);
        mTrafficDelete = hasViews.findViewById(R.id.trafficDelete);
        mWifiDataTotal = ((TextView) hasViews.findViewById(R.id.wifiDataTotal));
        mRelative1 = hasViews.findViewById(R.id.relative1);
        // Same view as mTrafficDelete cast to Button, so the trafficDelete id must be a Button in
        // the layout or the cast throws.
        butTraDelete = ((Button) mTrafficDelete);
        mWifiTodayData = ((TextView) hasViews.findViewById(R.id.wifiTodayData));
        mAtBack = hasViews.findViewById(R.id.atBack);
        if (mTrafficDelete!= null) {
            mTrafficDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrafficStatisticsAct_.this.clicktraicDelete();
                }

            }
            );
        }
        if (mAtBack!= null) {
            mAtBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrafficStatisticsAct_.this.clickBack();
                }

            }
            );
        }
        // Both calls run after all fields are set; main() fills the traffic texts.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Defers to the parent implementation via the main-thread handler so the dialog is touched
        // only on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TrafficStatisticsAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TrafficStatisticsAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrafficStatisticsAct_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TrafficStatisticsAct_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TrafficStatisticsAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TrafficStatisticsAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then an Activity
         * context, so the result returns to whichever started it.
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
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and a plain startActivity is used.
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
