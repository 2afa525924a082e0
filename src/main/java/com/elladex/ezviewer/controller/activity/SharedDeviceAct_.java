/*
 * Subclass of SharedDeviceAct built on the AndroidAnnotations runtime that binds the layout's
 * views to the parent's fields, attaches their listeners and offers an intent builder for starting
 * the screen. onCreate installs its own OnViewChangedNotifier around init_ and super.onCreate,
 * then setContentView calls notifyViewChanged, which runs onViewChanged and finally initView and
 * main. A receiver for the "repeat" broadcast is registered in init_ and unregistered in
 * onDestroy. The progress dialog methods post to a main-looper Handler, so the dialog is always
 * shown and dismissed on the main thread.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedDeviceAct_ extends SharedDeviceAct
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every received "repeat" broadcast to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    };

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public SharedDeviceAct_() {
        handler_ = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * registerOnViewChangedListener adds this activity to whichever notifier is current, which is
     * onViewChangedNotifier_ because onCreate swapped it in just before. The window feature
     * request has to come before setContentView. The receiver registered here is paired with the
     * unregister in onDestroy.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    public boolean onKeyDown(int i, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, event);
    }

    /**
     * The order matters. The notifier is swapped in so init_ registers with it, the previous
     * notifier is restored after super.onCreate, and only then does setContentView fire
     * onViewChanged with the views in place.
     */
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_shared_device);
    }

    public void onDestroy() {
        // Unregistering pairs with the registerReceiver call in init_; without it the receiver
        // would still be registered after the activity is gone.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Each lookup may return null, and a listener is attached only when its view exists. initView
     * and main run last so they see every field and listener already set.
     */
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView)hasViews.findViewById(R.id.aseEquipmentName);
        qrCodePassWord = (EditText)hasViews.findViewById(R.id.editSharePassword);
        mLvShareTo = (ListView)hasViews.findViewById(R.id.lvShareTo);
        mAseBack = hasViews.findViewById(R.id.aseBack);
        checkbox_qr = (CheckBox)hasViews.findViewById(R.id.checkbox_qr);
        tvPermission = (TextView)hasViews.findViewById(R.id.asePermission);
        tvPeriodOfValidity = (TextView)hasViews.findViewById(R.id.asePeriodOfValidity);
        mAswShared = hasViews.findViewById(R.id.aseShared);
        ivButton = (ImageView)hasViews.findViewById(R.id.ivButton);
        etBeSharedUser = (EditText)hasViews.findViewById(R.id.aseBeSharedUser);
        mTextView1 = hasViews.findViewById(R.id.textView1);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        relSelectPeriodOfValidity = (RelativeLayout)hasViews.findViewById(R.id.aseSelectPeriodOfValidity);
        checkbox_share = (CheckBox)hasViews.findViewById(R.id.checkbox_share);
        if (mAseBack != null) {
            mAseBack.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    clicBack();
                }

            });
        }
        if (relSelectPeriodOfValidity != null) {
            relSelectPeriodOfValidity.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    clickSelectPeriodOfValidity();
                }

            });
        }
        View view = hasViews.findViewById(R.id.aseSelectPermission);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clickedView) {
                    clickPermission();
                }

            });
        }
        if (mAswShared != null) {
            mAswShared.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    clickShared();
                }

            });
        }
        view = hasViews.findViewById(R.id.llButton);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clickedView) {
                    addShareTo();
                }

            });
        }
        view = (CompoundButton)hasViews.findViewById(R.id.pwDisplaySwitch);
        if (view != null) {
            ((CompoundButton) (view)).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedPass(buttonView, isChecked);
                }

            });
        }
        // Both boxes are wired. clickQR and clickShare call setChecked on the other box, which
        // fires that box's listener within the same call.
        if (checkbox_share != null) {
            checkbox_share.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clickShare(isChecked);
                }

            });
        }
        if (checkbox_qr != null) {
            checkbox_qr.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    clickQR(isChecked);
                }

            });
        }
        initView();
        main();
    }

    /**
     * Every setContentView overload notifies listeners, so onViewChanged rebinds fields whenever
     * the content view is replaced.
     */
    public void setContentView(int i) {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    /**
     * The dialog appears only after the posted runnable runs, not by the time this call returns.
     */
    public void showProgressDialog() {
        handler_.post(new Runnable() {

            public void run() {
                SharedDeviceAct_.super.showProgressDialog();
            }

        });
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            public void run() {
                SharedDeviceAct_.super.dismissProgressDialog();
            }

        });
    }

    /**
     * startForResult tries the support fragment first, then the framework fragment, then an
     * Activity context. A plain Context falls back to startActivity and the request code is not
     * used.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public void startForResult(int i)
        {
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
            } else if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, i);
            } else
            {
                if (context instanceof android.app.Activity)
                {
                    ((android.app.Activity) context).startActivityForResult(intent, i);
                } else
                {
                    context.startActivity(intent);
                }
            }
        }

        public IntentBuilder_(android.app.Fragment fragment)
        {
            // The fragment's host activity serves as the Context for the Intent, while the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), SharedDeviceAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), SharedDeviceAct_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Context context)
        {
            super(context, SharedDeviceAct_.class);
        }
    }

}
