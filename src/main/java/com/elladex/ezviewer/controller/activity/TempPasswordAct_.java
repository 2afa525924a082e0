/*
 * Extends TempPasswordAct to do its Android wiring with AndroidAnnotations. onCreate installs a
 * view-change notifier, and init_ registers the activity with it, drops the title bar and listens
 * for "repeat" broadcasts. Setting the act_temp_password layout fires onViewChanged, which binds
 * the password text and back click, then runs initView and main to show the extra. Static intent()
 * methods return an IntentBuilder_ for launching it.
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
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TempPasswordAct_
    extends TempPasswordAct
    implements OnViewChangedListener
{

    /**
     * Collects listeners registered during onCreate and is told each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes every broadcast with action "repeat" to receivedHeartBeat for as long as the activity
     * lives.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Main-looper handler used to move dialog show and dismiss calls onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static TempPasswordAct_.IntentBuilder_ intent(android.content.Context context) {
        return new TempPasswordAct_.IntentBuilder_(context);
    }

    public static TempPasswordAct_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new TempPasswordAct_.IntentBuilder_(supportFragment);
    }

    public static TempPasswordAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new TempPasswordAct_.IntentBuilder_(fragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that init_'s registration goes to it. The old one
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last, so main() reads the intent extra only after the whole onCreate setup.
        setContentView(R.layout.act_temp_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested before any content is set, as Android needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens inside every setContentView overload, so fields are set right after
        // inflation.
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
        // Only on SDK levels below 5 does a first back press call onBackPressed here. super still
        // gets the key.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView_tempPassword = ((TextView) hasViews.findViewById(R.id.textView_tempPassword));
        {
            View view = hasViews.findViewById(R.id.ahBack);
            // The back listener is attached only when the layout has the ahBack view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ahBack();
                    }

                }
                );
            }
        }
        initView();
        // main() needs textView_tempPassword, so it must run after the binding above.
        main();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Queued on the main thread, so the dismiss runs after the current UI work, not at once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TempPasswordAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        // Posted the same way as dismiss, so calls keep their order on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TempPasswordAct_.super.showProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TempPasswordAct_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, TempPasswordAct_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment for startForResult.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TempPasswordAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TempPasswordAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. Any
         * other context gets startActivity with no result returned.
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
