/*
 * Adds view binding, click wiring, a broadcast receiver and main-thread dialog calls to the screen
 * that changes a text password. onCreate makes this instance's notifier current, registers the
 * listener and receiver, runs the parent onCreate, restores the old notifier and then sets the
 * layout, which fires onViewChanged. That method binds the three password fields and the themed
 * views, hooks clicks by id and then runs initView and main, whose initViews reads the saved hash.
 * The nested builder starts this subclass from a context or fragment.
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
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassWordProtectionTextModifyAct_
    extends PassWordProtectionTextModifyAct
    implements OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and rebinds views whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes "repeat" broadcasts to receivedHeartBeat while registered.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
;
    /**
     * Handler on the main looper for dialog calls made from any thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration there lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens through this call; until then the EditText fields and the saved hash are
        // unset.
        setContentView(R.layout.act_password_protection_text_modify);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested before content is set, as the window requires.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload rebinds through findViewById on this activity.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Below API level 5 the first back press is sent to onBackPressed here; the parent still
        // gets the event.
        if ((SdkVersionHelper.getSdkInt()<5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(keyEvent.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * mApptBack and mAcalDetermine are bound from apptBack and apptDetermine and are used for
     * theming only; the click handlers below go on the views with ids appsmBack and
     * appsmDetermine.
     */
    public void onViewChanged(HasViews hasViews) {
        mTextView1 = hasViews.findViewById(R.id.textView1);
        etOldPass = ((EditText) hasViews.findViewById(R.id.appsmOldPass));
        mAcalDetermine = hasViews.findViewById(R.id.apptDetermine);
        etNewPass = ((EditText) hasViews.findViewById(R.id.appsmNewPass));
        etConfirmPass = ((EditText) hasViews.findViewById(R.id.appsmConfirmPass));
        mApptBack = hasViews.findViewById(R.id.apptBack);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        {
            // If appsmBack is absent from the layout, no back handler is attached.
            View view = hasViews.findViewById(R.id.appsmBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        clickBack();
                    }

                }
);
            }
        }
        {
            // The confirm handler goes on appsmDetermine, so clickDetermine runs from that view.
            View view = hasViews.findViewById(R.id.appsmDetermine);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        clickDetermine();
                    }

                }
);
            }
        }
        // main runs after binding, so initViews finds all three EditTexts and reads the saved
        // hash.
        initView();
        main();
    }

    public void onDestroy() {
        // Removes the receiver from init_ before the parent teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    public void showProgressDialog() {
        // Always posted, so the dialog shows on a later main-loop pass.
        handler_.post(new Runnable() {

            public void run() {
                PassWordProtectionTextModifyAct_.super.showProgressDialog();
            }

        }
);
    }

    public void dismissProgressDialog() {
        // Posted like show, so paired calls from one thread keep their order.
        handler_.post(new Runnable() {

            public void run() {
                PassWordProtectionTextModifyAct_.super.dismissProgressDialog();
            }

        }
);
    }

    /**
     * Remembers the fragment it was built from, if any; startForResult launches through that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PassWordProtectionTextModifyAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PassWordProtectionTextModifyAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PassWordProtectionTextModifyAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context; any
         * other context gets a plain start with no result and requestCode unused.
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
