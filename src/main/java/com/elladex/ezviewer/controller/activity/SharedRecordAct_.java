/*
 * Extends SharedRecordAct to do its Android wiring with AndroidAnnotations. onCreate installs its
 * own view-change notifier, and init_ registers this activity with it, hides the title and listens
 * for "repeat" broadcasts. Setting the layout fires onViewChanged, which binds views and the back
 * click, then runs initView and main. IntentBuilder_ starts the activity from a context, a
 * platform fragment or a support fragment.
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
import android.widget.ListView;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedRecordAct_
    extends SharedRecordAct
    implements OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier during onCreate. Each
     * setContentView overload tells it about new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Sends each broadcast with action "repeat" to receivedHeartBeat. It is registered in init_
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Tied to the main looper, so the posted dialog calls run on the UI thread whichever thread
     * asks.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static SharedRecordAct_.IntentBuilder_ intent(android.content.Context context) {
        return new SharedRecordAct_.IntentBuilder_(context);
    }

    public static SharedRecordAct_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new SharedRecordAct_.IntentBuilder_(supportFragment);
    }

    public static SharedRecordAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SharedRecordAct_.IntentBuilder_(fragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current one, so the registration in
        // init_ attaches this activity to it. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so onViewChanged and therefore main() run only after the whole onCreate setup.
        setContentView(R.layout.act_sharing_records);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature must be requested before content is set, which is why this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes findViewById as the lookup, so the fields are bound whichever overload sets the
        // content.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 a first back press is sent to onBackPressed. The key is still
        // passed on to super either way.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTextView1 = hasViews.findViewById(R.id.textView1);
        tvTip = ((TextView) hasViews.findViewById(R.id.asrTip));
        mRelative1 = hasViews.findViewById(R.id.relative1);
        lvShared = ((ListView) hasViews.findViewById(R.id.asrShareList));
        {
            View view = hasViews.findViewById(R.id.asrBack);
            // A click listener is attached only if the layout holds the back view.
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
        // Runs after all fields above are set, since main() and the later event handling use
        // lvShared and tvTip.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in init_ before the activity is destroyed.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posts rather than calls, so the dialog closes on a later main-thread turn, not right
        // away.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SharedRecordAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        // Also posted, so a show and a dismiss asked in that order run in that order on the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SharedRecordAct_.super.showProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SharedRecordAct_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, SharedRecordAct_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so
         * startForResult can start from it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SharedRecordAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SharedRecordAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then an Activity
         * context. A context that is not an Activity gets a plain startActivity, so no result
         * comes back.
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
