/*
 * Extends CloudAccountAct with view binding, click and text-change wiring, a broadcast receiver
 * and thread switching, built on the AndroidAnnotations runtime. onCreate first registers this
 * activity with its own OnViewChangedNotifier, requests a title-less window and registers a
 * receiver for the "repeat" action. Only then does the superclass onCreate run. The later
 * setContentView call makes the notifier invoke onViewChanged, which looks up views, attaches
 * listeners and then calls initView and main. Several superclass methods are overridden so that
 * their bodies run either on the main looper or on BackgroundExecutor. IntentBuilder_ builds
 * intents that target this activity and starts them.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.ezviewer.view.EditTextDel;
import com.psv.mobile.phone.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CloudAccountAct_
    extends CloudAccountAct
    implements org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_. Each setContentView override fires it with
     * this::findViewById as the view source, which is how onViewChanged gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds only the "repeat" action, added in init_, and is used solely to register
     * receivedHeartBeatReceiver_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes every matching broadcast to receivedHeartBeat. It is registered in init_ during
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so every Runnable posted by the wrappers below runs on the main
     * thread, whichever thread calls the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to replaceNotifier after super.onCreate, so whatever init_
        // and the superclass set up runs between these two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while onViewChangedNotifier_ is current, because
        // registerOnViewChangedListener adds this activity to whichever notifier is current at
        // that moment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored. Through the override below, this call
        // triggers onViewChanged once the layout is inflated.
        setContentView(R.layout.act_cloud_account);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        // A window feature has to be requested before any content is set. Running it in init_,
        // ahead of super.onCreate and setContentView, keeps that order.
        requestWindowFeature((Window.FEATURE_NO_TITLE));

        intentFilter1_.addAction("repeat");
        // The matching unregisterReceiver call is in onDestroy.
        this.registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the content view is in place, so onViewChanged can resolve
        // the layout ids. The two other overloads follow the same order.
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

    /**
     * Entry point for starting this activity from a Context. Options are chained on the returned
     * builder before it is started.
     */
    public static CloudAccountAct_.IntentBuilder_ intent(Context context) {
        return new CloudAccountAct_.IntentBuilder_(context);
    }

    public static CloudAccountAct_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CloudAccountAct_.IntentBuilder_(fragment);
    }

    /**
     * Support-library variant. With it, startForResult delivers the result to this fragment.
     */
    public static CloudAccountAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CloudAccountAct_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling here applies only while SdkVersionHelper.getSdkInt() returns less than 5.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt()<5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK : {
                    // Only the first key-down of a press calls onBackPressed; auto-repeat events
                    // with a count above 0 are ignored. In every case the event still reaches
                    // super.onKeyDown below.
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the notifier after setContentView. It fills the superclass view fields, attaches
     * listeners, and calls initView and main last, so both see the fields already looked up.
     */
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mRelativeLayout2 = hasViews.findViewById(R.id.relativeLayout2);
        mAcaForgetPassWord = hasViews.findViewById(R.id.acaForgetPassWord);
        mCbChoiceAccount = ((CheckBox) hasViews.findViewById(R.id.choice_account_cb));
        etPass = ((EditTextDel) hasViews.findViewById(R.id.acaPassWord));
        mDropDownArea = ((RelativeLayout) hasViews.findViewById(R.id.dropDownArea));
        etName = ((EditTextDel) hasViews.findViewById(R.id.acaUserName));
        mTextView1 = hasViews.findViewById(R.id.textView1);
        imgSelectLanguage = ((ImageView) hasViews.findViewById(R.id.acaImgSelectLanguage));
        mAcaBack = hasViews.findViewById(R.id.acaBack);
        llSelectLanguage = ((LinearLayout) hasViews.findViewById(R.id.acaSelectLanguage));
        mLvAccount = ((ListView) hasViews.findViewById(R.id.account_lv));
        mAcaLogin = hasViews.findViewById(R.id.acaLogin);
        // btnLogin and mAcaLogin hold the same view object. The cast throws ClassCastException if
        // the acaLogin view is not a Button.
        btnLogin = ((Button) mAcaLogin);
        mRelativeLayout1 = hasViews.findViewById(R.id.relativeLayout1);
        // Every listener is attached only when its id exists in the inflated layout. A missing
        // view is skipped rather than causing a failure.
        if (mAcaBack!= null) {
            mAcaBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudAccountAct_.this.clickBack();
                }

            }
            );
        }
        // acaRegistered and rl_act_account are looked up only to attach listeners and are not kept
        // in any field.
        View view_acaRegistered = hasViews.findViewById(R.id.acaRegistered);
        if (view_acaRegistered!= null) {
            view_acaRegistered.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudAccountAct_.this.clickRegister();
                }

            }
            );
        }
        if (mAcaLogin!= null) {
            mAcaLogin.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudAccountAct_.this.clickLogin();
                }

            }
            );
        }
        if (llSelectLanguage!= null) {
            llSelectLanguage.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudAccountAct_.this.clickSelectLanguage();
                }

            }
            );
        }
        View view_rl_act_account = hasViews.findViewById(R.id.rl_act_account);
        if (view_rl_act_account!= null) {
            view_rl_act_account.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // A click anywhere on this container calls dismissLV.
                    CloudAccountAct_.this.dismissLV();
                }

            }
            );
        }
        if (mAcaForgetPassWord!= null) {
            mAcaForgetPassWord.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CloudAccountAct_.this.clickForget();
                }

            }
            );
        }
        // Same id as etName. beforeNameChanged runs before each edit and onUserNameChanged runs
        // once the characters have changed; afterTextChanged does nothing.
        TextView view_acaUserName = ((TextView) hasViews.findViewById(R.id.acaUserName));
        if (view_acaUserName!= null) {
            view_acaUserName.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(final Editable s) {}

                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                    CloudAccountAct_.this.beforeNameChanged();
                }

                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    CloudAccountAct_.this.onUserNameChanged();
                }

            }
            );
        }
        TextView view_acaPassWord = ((TextView) hasViews.findViewById(R.id.acaPassWord));
        if (view_acaPassWord!= null) {
            // The password field reports changes only through onTextChanged, to onPwChanged. The
            // other two callbacks are empty.
            view_acaPassWord.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(final Editable s) {}

                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    CloudAccountAct_.this.onPwChanged();
                }

            }
            );
        }
        // initView runs before main, and both run after every lookup and listener above.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registerReceiver call in init_.
        this.unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Each UI wrapper posts to handler_ and returns at once. The superclass body runs later on the
     * main thread, even when the caller is already on it, so its effects are not yet visible when
     * the wrapper returns.
     */
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                CloudAccountAct_.super.showProgressDialog();
            }

        }
        );
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                CloudAccountAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    public void checkNetBeforeLogin() {
        handler_.post(new Runnable() {


            public void run() {
                CloudAccountAct_.super.checkNetBeforeLogin();
            }

        }
        );
    }

    /**
     * The parameters are final so the Runnable can capture them; they are passed to the superclass
     * unchanged.
     */
    public void cleanPushBeforeLogin(final String toastInfo) {
        handler_.post(new Runnable() {


            public void run() {
                CloudAccountAct_.super.cleanPushBeforeLogin(toastInfo);
            }

        }
        );
    }

    /**
     * Both arguments are captured as they are at call time and forwarded together when the posted
     * Runnable runs.
     */
    public void completeCleanPushState(final boolean isSettingError, final String toastInfo) {
        handler_.post(new Runnable() {


            public void run() {
                CloudAccountAct_.super.completeCleanPushState(isSettingError, toastInfo);
            }

        }
        );
    }

    public void checkRegIDBeforeLogin() {
        // Runs the superclass method through BackgroundExecutor instead of the caller's thread. Any
        // throwable is passed to the process-wide default uncaught handler rather than swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudAccountAct_.super.checkRegIDBeforeLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void checkCleanPushState() {
        // Follows the same background pattern and task arguments as checkRegIDBeforeLogin, so the
        // caller never waits for the superclass body.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CloudAccountAct_.super.checkCleanPushState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent aimed at CloudAccountAct_. The two fragment constructors take their Context
     * from fragment.getActivity(), and at most one of the fragment fields is set per builder.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CloudAccountAct_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CloudAccountAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CloudAccountAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CloudAccountAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in this order: support fragment, platform fragment, then an Activity
         * context. With a plain Context it falls back to startActivity, which drops requestCode,
         * so no result comes back. For example, a builder made from an Application context given
         * requestCode 7 simply starts the activity.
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
