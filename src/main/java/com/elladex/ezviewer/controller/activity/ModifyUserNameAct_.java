/*
 * Binds ModifyUserNameAct to its layout and to the platform lifecycle. onCreate installs this
 * instance's notifier while init_ registers the activity and a "repeat" broadcast receiver, then
 * restores the previous notifier and sets the layout. Setting content triggers onViewChanged,
 * which binds the name field, attaches the confirm and back handlers, and calls initView and then
 * main. The static intent methods build start intents from a Context or from either Fragment type.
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

public final class ModifyUserNameAct_
    extends ModifyUserNameAct
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Routes "repeat" broadcasts to the inherited receivedHeartBeat while the activity is between
     * onCreate and onDestroy.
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
        // Swapping the notifier makes the registration in init_ target this instance's notifier.
        // The previous one is restored once super.onCreate returns, leaving the shared static
        // state unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore, so the resulting notifyViewChanged binds this activity's
        // views.
        setContentView(R.layout.act_change_username);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature must come before any content is set, so it runs in init_ ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies listeners after setting content, so new content rebinds the
        // field and handlers and reruns initView and main.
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

    public static ModifyUserNameAct_.IntentBuilder_ intent(Context context) {
        return new ModifyUserNameAct_.IntentBuilder_(context);
    }

    public static ModifyUserNameAct_.IntentBuilder_ intent(Fragment fragment) {
        return new ModifyUserNameAct_.IntentBuilder_(fragment);
    }

    public static ModifyUserNameAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifyUserNameAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5, the first non-repeated back key press calls onBackPressed; the
        // event still goes to the base handler afterwards.
        if ((SdkVersionHelper.getSdkInt()< 5 )) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEtNewUserName = ((EditText) hasViews.findViewById(R.id.acu_new_username));
        {
            View view = hasViews.findViewById(R.id.acu_Determine);
            // A missing view leaves its button without a listener rather than throwing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickConfirmBtn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.acu_back);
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
        // Runs last, once the name field and both listeners are in place.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver from init_ before the base teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Hands the base call to the main-looper handler, so it runs on the UI thread whichever
        // thread asked for it, and later rather than immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ModifyUserNameAct_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ModifyUserNameAct_.super.dismissProgressDialog();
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
            super(context, ModifyUserNameAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyUserNameAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyUserNameAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support Fragment, then the platform Fragment, then an Activity context. A
            // plain Context can only use startActivity, so requestCode is ignored and no result
            // comes back.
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
