/*
 * Binds RegisteredAct to its layout and to the platform lifecycle. onCreate installs a
 * per-instance view-change notifier, sets the layout, and through that triggers onViewChanged.
 * onViewChanged looks up every view field, attaches the click and check listeners that call the
 * parent's handlers, and then runs initView, main and iniTheme. A broadcast receiver for the
 * "repeat" action forwards each intent to receivedHeartBeat. It is registered before the parent's
 * onCreate and unregistered in onDestroy. The progress-dialog calls are moved onto the main
 * looper, and IntentBuilder_ starts the screen from an activity or fragment.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisteredAct_
    extends RegisteredAct
    implements OnViewChangedListener
{

    /**
     * Per-instance notifier that collects this activity's onViewChanged registration and fires it
     * after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap means the registration in init_ lands on this instance's notifier.
        // Restoring the previous notifier after the parent's onCreate leaves other classes'
        // registrations where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the window feature is requested and the receiver
        // registered before the parent sets anything up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so the view fields are null until this
        // line.
        setContentView(R.layout.act_registered);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant rebinds the fields and listeners to the new view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public static RegisteredAct_.IntentBuilder_ intent(Context context) {
        return new RegisteredAct_.IntentBuilder_(context);
    }

    public static RegisteredAct_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisteredAct_.IntentBuilder_(fragment);
    }

    public static RegisteredAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisteredAct_.IntentBuilder_(supportFragment);
    }

    /**
     * On SDK versions below 5, the first back-key press calls onBackPressed directly. The parent's
     * result is always returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case  KeyEvent.KEYCODE_BACK:
                if ((SdkVersionHelper.getSdkInt()<5)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave a field null, and each listener below is attached only when its view
        // exists.
        btnGetVerification = ((Button) hasViews.findViewById(R.id.arGetVerificationCode));
        etPass = ((EditText) hasViews.findViewById(R.id.arNewPass));
        mArService = hasViews.findViewById(R.id.arService);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        cbPassSwitch = ((CheckBox) hasViews.findViewById(R.id.arPassSwitch));
        mArBack = hasViews.findViewById(R.id.arBack);
        mArRegistered = hasViews.findViewById(R.id.arRegistered);
        etPhone = ((EditText) hasViews.findViewById(R.id.arRegname));
        etVerification = ((EditText) hasViews.findViewById(R.id.arRegVerification));
        // The register button is the same view as mArRegistered, cast to Button.
        btnRegistered = ((Button) mArRegistered);
        // Bound but given no listener here; password visibility follows only cbPassSwitch.
        cbSwitchPass = ((CheckBox) hasViews.findViewById(R.id.arppSwitchPass));
        if (mArRegistered!= null) {
            mArRegistered.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisteredAct_.this.clickRegistered();
                }

            }
            );
        }
        if (mArService!= null) {
            mArService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisteredAct_.this.clickService();
                }

            }
            );
        }
        if (mArBack!= null) {
            mArBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisteredAct_.this.arMenu();
                }

            }
            );
        }
        if (btnGetVerification!= null) {
            btnGetVerification.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisteredAct_.this.clickGetVerificationCode();
                }

            }
            );
        }
        if (cbPassSwitch!= null) {
            cbPassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton lastArgument, boolean lastArgument1) {
                    RegisteredAct_.this.checkedPass(lastArgument, lastArgument1);
                }

            }
            );
        }
        {
            // The terms checkbox is looked up only to attach its listener and is not kept in a
            // field.
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.arAgree));
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton lastArgument, boolean lastArgument1) {
                        RegisteredAct_.this.onCheckedAgree(lastArgument1);
                    }

                }
                );
            }
        }
        // Runs after all fields are bound, because main and iniTheme read them.
        initView();
        main();
        iniTheme();

    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted rather than called directly, so the dialog is closed later on the UI thread even
        // when the call comes from another thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisteredAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        // Posted to the main looper for the same reason, so the dialog appears on a later
        // UI-thread turn rather than at once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisteredAct_.super.showProgressDialog();
            }

        }
        );
    }

    /**
     * Launches the screen. startForResult routes through the support fragment, then the platform
     * fragment, then an activity context, so the result returns to whoever launched it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisteredAct_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RegisteredAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisteredAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisteredAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof android.app.Activity) {
                        ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped and the screen is simply started.
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
