/*
 * Binds ModifyPassWordAct to its layout and to the platform lifecycle. onCreate swaps in this
 * instance's notifier and registers the activity and a receiver for "repeat" broadcasts. It then
 * runs the base onCreate, restores the previous notifier and only then sets the layout. Every
 * setContentView variant triggers onViewChanged, which looks up the views, attaches the handlers
 * and finally calls initView and main. The static intent methods return a builder that starts this
 * activity from a Context or from either kind of Fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPassWordAct_
    extends ModifyPassWordAct
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each broadcast with the "repeat" action to the inherited receivedHeartBeat, from
     * onCreate until onDestroy unregisters it.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land in this instance's notifier. Restoring
        // the previous notifier afterwards leaves the shared static state as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored, and the notifyViewChanged call
        // it triggers binds all fields.
        setContentView(R.layout.act_modify_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature must run before any content is set, which is why it sits in init_
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload ends by notifying listeners, so replacing the content later rebinds every
        // field and handler and reruns initView and main.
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

    public static ModifyPassWordAct_.IntentBuilder_ intent(Context context) {
        return new ModifyPassWordAct_.IntentBuilder_(context);
    }

    public static ModifyPassWordAct_.IntentBuilder_ intent(Fragment fragment) {
        return new ModifyPassWordAct_.IntentBuilder_(fragment);
    }

    public static ModifyPassWordAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifyPassWordAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5, the first non-repeated back key press goes to onBackPressed;
        // every key still reaches the base handler.
        if ((SdkVersionHelper.getSdkInt()< 5 )) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        etNewPass = ((EditText) hasViews.findViewById(R.id.ampNewPass));
        etOldPass = ((EditText) hasViews.findViewById(R.id.ampOldPass));
        mAmpBack = hasViews.findViewById(R.id.ampBack);
        mAmpDetermine = hasViews.findViewById(R.id.ampDetermine);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        // The confirmation view ampConfirmPass is bound to etOldConfirmPass, which is the field
        // compared with the new password and toggled by the switch.
        etOldConfirmPass = ((EditText) hasViews.findViewById(R.id.ampConfirmPass));
        pwDisplaySwtich = ((CheckBox) hasViews.findViewById(R.id.pwDisplaySwitch));
        {
            View view = hasViews.findViewById(R.id.ampDetermine);
            // A missing view skips its listener instead of failing, so a layout without that id
            // just loses the action.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickDetermine();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ampBack);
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
        {
            CompoundButton compoundButton = ((CompoundButton) hasViews.findViewById(R.id.pwDisplaySwitch));
            if (compoundButton!= null) {
                compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkedPass(buttonView, isChecked);
                    }

                }
                );
            }
        }
        // These run only after all fields and listeners are in place, because main reads the
        // switch and the text fields.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Paired with the registerReceiver call in init_, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Posting to the main-looper handler lets a caller on any thread use this; the base method
        // then runs later on the UI thread, not immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ModifyPassWordAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ModifyPassWordAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyPassWordAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyPassWordAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPassWordAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The start prefers the support Fragment, then the platform Fragment, then an Activity
            // context. Any other Context falls back to startActivity, so requestCode is dropped
            // and no result returns.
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
