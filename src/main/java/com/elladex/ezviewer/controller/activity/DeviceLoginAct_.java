/*
 * Completes DeviceLoginAct as the class that is actually launched. It binds the username and
 * password fields, the back, login and show-password controls, forwards "repeat" broadcasts to
 * receivedHeartBeat, and builds launch intents. onCreate swaps in its own view notifier so init_
 * can register this activity, restores the old notifier after super.onCreate, and then sets the
 * layout. That fires onViewChanged, which binds views and calls initView and main in that order.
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
import android.widget.CompoundButton;
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceLoginAct_ extends DeviceLoginAct implements OnViewChangedListener
{

    /**
     * Notified by each setContentView overload so onViewChanged runs against the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every "repeat" broadcast to receivedHeartBeat while the activity is alive.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
;
    /**
     * Runs the dialog calls on the UI thread regardless of the caller's thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState)
    {
        // While this notifier is current, the registration in init_ attaches this activity to it.
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and before any layout is set, because window features must be
        // requested before content is added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout here triggers onViewChanged, so the fields are bound before main
        // reads or writes them.
        setContentView(R.layout.act_device_login);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Passes findViewById as the lookup used by onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Calls onBackPressed for the first press of key code 4 only on SDK levels below 5. The
        // key is passed to the superclass either way.
        if((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // The fields are assigned even when the id is missing; only the listener setup below is
        // null-checked.
        acaPassWord = (EditText)hasviews.findViewById(R.id.PassWord);
        acaUserName = (EditText)hasviews.findViewById(R.id.UserName);
        View view = hasviews.findViewById(R.id.acaBack);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    finshAct();
                }
            }
);
        View view_Login = hasviews.findViewById(R.id.Login);
        if(view_Login != null)
            view_Login.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    loginDevice();
                }
            }
);
        // The switch's checked state goes straight to changeVisible, so checked means masked.
        CompoundButton compoundbutton = (CompoundButton)hasviews.findViewById(R.id.pwDisplaySwitch);
        if(compoundbutton != null)
            compoundbutton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton compoundbutton1, boolean flag)
                {
                    changeVisible(flag);
                }
            }
);
        // main runs last because it fills acaUserName and acaPassWord and reads the intent extra.
        initView();
        main();
    }

    public void onDestroy()
    {
        // Unregisters before the superclass teardown, matching the registration in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    public void dismissProgressDialog()
    {
        // Always posted, so the dismissal runs on a later main-thread message even when called
        // from the main thread.
        handler_.post(new Runnable() {

            public void run()
            {
                DeviceLoginAct_.super.dismissProgressDialog();
            }
        }
);
    }

    public void showProgressDialog()
    {
        handler_.post(new Runnable() {

            public void run()
            {
                DeviceLoginAct_.super.showProgressDialog();
            }
        }
);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * The result goes to a support fragment first, then a platform fragment, then an Activity
         * context. Any other context starts the screen without a result.
         */
        public void startForResult(int i)
        {
            if(fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
                return;
            }
            if(fragment_ != null)
            {
                fragment_.startActivityForResult(intent, i);
                return;
            } else
            {
                if (context instanceof android.app.Activity)
                {
                    ((android.app.Activity) context).startActivityForResult(intent, i);
                } else
                {
                    context.startActivity(intent);
                }
                return;
            }
        }

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, DeviceLoginAct_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), DeviceLoginAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), DeviceLoginAct_.class);
            fragmentSupport_ = fragment;
        }
    }

}
