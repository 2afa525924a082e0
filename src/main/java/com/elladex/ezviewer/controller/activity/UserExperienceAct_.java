/*
 * Subclass that connects UserExperienceAct to its layout and lifecycle. onCreate first swaps in
 * its own view-change notifier, registers itself with it, hides the title bar and registers a
 * broadcast receiver for the "repeat" action. Every setContentView overload then fires
 * onViewChanged, which binds the fields, attaches the click and checked listeners, and calls
 * initView and then main. The static intent methods return an IntentBuilder_ that starts this
 * screen from a Context, a platform Fragment or a support Fragment. Progress-dialog calls are
 * re-posted to the main looper, and the receiver is unregistered in onDestroy.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserExperienceAct_
    extends UserExperienceAct
    implements OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and notifies them whenever the content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every broadcast that matches intentFilter1_ to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so dialog calls from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the registration in init_ lands in it. The
        // previous notifier is restored after super.onCreate, leaving the shared static one as it
        // was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so views are bound and main runs at the
        // end of onCreate.
        setContentView(R.layout.act_user_experience);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before content is set, which is why
        // this runs in init_ ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // Paired with the unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
	public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so views are rebound however the content is set.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed explicitly only on SDK levels below 5, and only for the first,
        // non-repeated back press.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onViewChanged(HasViews hasViews) {
        tvLogSend = ((TextView) hasViews.findViewById(R.id.tvLogSend));
        cbLogMode = ((CheckBox) hasViews.findViewById(R.id.cbLogMode));
        ueCheckBox = ((CheckBox) hasViews.findViewById(R.id.user_exp_checkbox));
        View view_ahBack = hasViews.findViewById(R.id.ahBack);
        // findViewById returns null for ids missing from the layout, so each listener is attached
        // only when its view is found.
        if (view_ahBack!= null) {
            view_ahBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        if (ueCheckBox!= null) {
            ueCheckBox.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickUserExp();
                }

            }
            );
        }
        if (tvLogSend!= null) {
            tvLogSend.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    sendLog();
                }

            }
            );
        }
        if (cbLogMode!= null) {
            // This listener is in place before main() runs. If LocalLogMode is stored as true,
            // main's setChecked(true) fires switchLogMode, which writes the same value back and
            // starts LogcatHelper.
            cbLogMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchLogMode(buttonView, isChecked);
                }

            }
            );
        }
        // Runs after all listeners are attached, so main reads the preferences against fully wired
        // views.
        initView();
        main();
    }

    @Override
	public void onDestroy() {
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
	public void showProgressDialog() {
        // Always posted rather than called directly, so the dialog is shown on a later main-loop
        // pass even when called from the UI thread.
        handler_.post(new Runnable() {


            public void run() {
                UserExperienceAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
	public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                UserExperienceAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Remembers the fragment it was built from, so results from startForResult go back to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserExperienceAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context that builds the intent.
            super(fragment.getActivity(), UserExperienceAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserExperienceAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A non-Activity context cannot receive results, so the intent is started
            // plainly and requestCode is dropped.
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
