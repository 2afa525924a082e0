/*
 * Binds the speed list screen of YuntaiSpeedAct, listens for the "repeat" broadcast and moves
 * progress-dialog calls onto the main thread. onCreate swaps in this class's notifier so that init
 * can register the activity as its listener, request a window with no title and register the
 * broadcast receiver. setContentView then fires onViewChanged, which binds listView and the back
 * view and then runs initView and main. The receiver registered in init is unregistered in
 * onDestroy. IntentBuilder_ chooses how startForResult launches the screen from what it was built
 * with.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YuntaiSpeedAct_
    extends YuntaiSpeedAct
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Matches only the "repeat" action added in init; each matching broadcast is passed to
     * receivedHeartBeat.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init must happen while onViewChangedNotifier_ is the current
        // notifier; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_yuntai_speed);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature has to come before any content is set, which is why it sits in init
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // Registered before super.onCreate and kept until onDestroy, so "repeat" broadcasts are
        // received for the whole life of the activity.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged with findViewById as the lookup, so the list binding and main run as
        // soon as a layout is set.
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
    public static com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_ intent(Context context) {
        return new com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_(context);
    }

    public static com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_ intent(Fragment supportFragment) {
        return new com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_(supportFragment);
    }

    public static com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.YuntaiSpeedAct_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the SDK level is below 5 and the event is key code 4 on its first press (repeat
        // count 0), onBackPressed runs before the normal handling; on other SDKs only
        // super.onKeyDown is called.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView is assigned before main is called, and initData relies on this when it sets the
        // adapter.
        listView = ((ListView) hasViews.findViewById(R.id.aysListView));
        {
            // The back view is not kept in a field; a tap calls clickBack, which finishes the
            // activity.
            View view = hasViews.findViewById(R.id.aysBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        clickBack();
                    }

                }
                );
            }
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    clickListView(i);
                }

            }
            );
        }
        // initView runs before main, so the views are prepared before initData loads and shows the
        // list.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init; unregistering before super.onDestroy means no more
        // "repeat" broadcasts reach the activity while it is torn down.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Posts to handler_ instead of calling directly, so it may be called from any thread, but the
     * dialog appears only after the current main-thread work ends; dismissProgressDialog works the
     * same way, so a show and a dismiss posted in that order also run in that order.
     */
    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                YuntaiSpeedAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                YuntaiSpeedAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, YuntaiSpeedAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), YuntaiSpeedAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), YuntaiSpeedAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context; a context
         * that is not an Activity falls back to startActivity, so requestCode is ignored and no
         * result is delivered.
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
