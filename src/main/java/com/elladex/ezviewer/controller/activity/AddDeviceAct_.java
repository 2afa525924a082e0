/*
 * Adds lifecycle and view wiring to the add-device form. onCreate registers a "repeat" broadcast
 * receiver and this object as a view-change listener, then inflates the form layout. onViewChanged
 * binds the form fields, attaches click handlers and a password-visibility toggle, and then calls
 * initView and main. Progress-dialog calls are posted to the main thread. Database saves, device
 * and cloud logins, single-device logout and channel registration are queued on a background
 * executor and return to the caller immediately. onDestroy unregisters the receiver, and the
 * nested builder launches the form from a context or fragment.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.ezviewer.view.EditTextWithDelete;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDeviceAct_ extends com.elladex.ezviewer.controller.activity.AddDeviceAct
    implements OnViewChangedListener
{

    /**
     * Made the current notifier during onCreate, so this activity's own registration in init_
     * attaches to it rather than to another screen's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "repeat" broadcast's intent to receivedHeartBeat. It is registered without a
     * handler, so delivery happens on the main thread.
     */
    private final android.content.BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            receivedHeartBeat(intent);
        }

    };
    /**
     * Main-looper handler shared by both dialog wrappers, so they can be called from the
     * background tasks below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps init_ and super.onCreate, and the previous notifier is restored
        // afterward, so registrations made during creation go only to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged through the overridden setContentView. Any code in
        // super.onCreate therefore runs before the form fields exist.
        setContentView(R.layout.act_add_device);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This request must come before any content is set, so it sits ahead of both
        // super.onCreate and the setContentView call.
        requestWindowFeature(1);
        intentFilter1_.addAction("repeat");
        // Each create registers once and the matching onDestroy unregisters once. The two must
        // stay paired to avoid a leaked or double-unregistered receiver.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged against the new view tree, which rebinds all
        // fields and reattaches every listener.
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
     * Static entry point: chain options on the returned builder, then call start or
     * startForResult.
     */
    public static com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_ intent(Context context) {
        return new com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_(context);
    }

    public static com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_(fragment);
    }

    public static com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new com.elladex.ezviewer.controller.activity.AddDeviceAct_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels under 5 the platform never calls onBackPressed, so a first back key-down
        // calls it here. Repeats are ignored so a held key fires once.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id. Casts of null succeed, so a
        // missing view leaves its field null rather than throwing.
        mRelative1 = hasViews.findViewById(R.id.relative1);
        relUseraName = ((RelativeLayout) hasViews.findViewById(R.id.relUseraName));
        mAddaddress = ((TextView) hasViews.findViewById(R.id.Addaddress));
        tvRealLiveType = ((TextView) hasViews.findViewById(R.id.aaeLiveType));
        relVersion = ((RelativeLayout) hasViews.findViewById(R.id.relVersion));
        mAaeBack = hasViews.findViewById(R.id.aaeBack);
        imageView_redDot = ((ImageView) hasViews.findViewById(R.id.imageView_redDot));
        tvPlayBackType = ((TextView) hasViews.findViewById(R.id.aaePlayBackType));
        etPassWord = ((EditTextWithDelete) hasViews.findViewById(R.id.aaePsaaName));
        imageView_versionTypeArrow = ((ImageView) hasViews.findViewById(R.id.imageView_versionTypeArrow));
        addTypeArrow = ((ImageView) hasViews.findViewById(R.id.addTypeArrow));
        relativeLayout_liveViewProtocol = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_liveViewProtocol));
        relPassWord = ((RelativeLayout) hasViews.findViewById(R.id.relPassWord));
        mAaeSave = hasViews.findViewById(R.id.aaeSave);
        relLive = ((RelativeLayout) hasViews.findViewById(R.id.aaeLive));
        mAaeStartLive = hasViews.findViewById(R.id.aaeStartLive);
        // Same view as mAaeStartLive, so aaeStartLive has to be a Button in the layout or this
        // cast throws.
        mStartLive = ((Button) mAaeStartLive);
        etIpAddress = ((EditText) hasViews.findViewById(R.id.etIpAddress));
        etName = ((EditText) hasViews.findViewById(R.id.aaeName));
        relPort = ((RelativeLayout) hasViews.findViewById(R.id.relPort));
        serverAddress = ((RelativeLayout) hasViews.findViewById(R.id.address));
        relIpAddress = ((RelativeLayout) hasViews.findViewById(R.id.relIpAddress));
        relativeLayout_channels_version_info = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_channels_version_info));
        etPort = ((EditText) hasViews.findViewById(R.id.aaePort));
        relSelectAddWay = ((RelativeLayout) hasViews.findViewById(R.id.aaeSelectAddWay));
        tvaddWay = ((TextView) hasViews.findViewById(R.id.aaeAddWay));
        relRegistrationCode = ((RelativeLayout) hasViews.findViewById(R.id.relRegistrationCode));
        cbPwSwitch = ((CheckBox) hasViews.findViewById(R.id.pwSwitch));
        relScanning = ((RelativeLayout) hasViews.findViewById(R.id.aaeScanning));
        relPalyBack = ((RelativeLayout) hasViews.findViewById(R.id.aaePalyBack));
        tv_version = ((TextView) hasViews.findViewById(R.id.tv_version));
        etRegistrationCode = ((EditText) hasViews.findViewById(R.id.aaeRegistrationCode));
        textView_liveViewProtocol = ((TextView) hasViews.findViewById(R.id.textView_liveViewProtocol));
        relAddress = ((RelativeLayout) hasViews.findViewById(R.id.relAddress));
        etUserName = ((EditText) hasViews.findViewById(R.id.aaeUserName));
        rightarrow = ((ImageView) hasViews.findViewById(R.id.rightArrow));
        etEZAddress = ((EditText) hasViews.findViewById(R.id.aaeAddress));
        // Same view as mAaeSave, so aaeSave has to be a LinearLayout or this cast throws.
        relSave = ((LinearLayout) mAaeSave);
        tvTitle = ((TextView) hasViews.findViewById(R.id.aadTitle));
        // Every listener below is guarded by a null check, so a layout without that view keeps
        // working with the action simply unreachable.
        if (serverAddress!= null) {
            serverAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickServerAddress();
                }

            });
        }
        // Tapping the save row hands control to clickSave. That method decides whether to call the
        // background saveDeviceToDB and login tasks.
        if (mAaeSave!= null) {
            mAaeSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickSave();
                }

            });
        }
        if (relativeLayout_liveViewProtocol!= null) {
            relativeLayout_liveViewProtocol.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickLiveViewProtocol();
                }

            });
        }
        // The start-live button and the save row have separate handlers, even though both fields
        // also hold typed aliases.
        if (mAaeStartLive!= null) {
            mAaeStartLive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickStartLive();
                }

            });
        }
        if (relLive!= null) {
            relLive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickLiveType();
                }

            });
        }
        if (mAaeBack!= null) {
            mAaeBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickBack();
                }

            });
        }
        // The channels/version row gets its own handler, separate from the version row at
        // relVersion.
        if (relativeLayout_channels_version_info!= null) {
            relativeLayout_channels_version_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickRelativeLayout_channels_version_info();
                }

            });
        }
        if (relScanning!= null) {
            relScanning.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickScanning();
                }

            });
        }
        if (relSelectAddWay!= null) {
            relSelectAddWay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickAddWay();
                }

            });
        }
        if (relPalyBack!= null) {
            relPalyBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickPlayBackType();
                }

            });
        }
        if (relVersion!= null) {
            relVersion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickRelVersion();
                }

            });
        }
        // Checked-state changes fire on user taps and on programmatic setChecked calls alike, so
        // changeVisible also runs when code restores the box.
        if (cbPwSwitch!= null) {
            cbPwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Passes the new checked state straight through: true or false reaches
                    // changeVisible unchanged.
                    changeVisible(isChecked);
                }

            });
        }
        // initView and main run only after every field above is bound and every listener is
        // attached, so both may rely on the form being wired.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in init_ before super tears the activity down.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Always posted rather than run inline, so background tasks can show the dialog without
        // touching views off the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddDeviceAct_.super.showProgressDialog();
            }

        });
    }

    @Override
    public void dismissProgressDialog() {
        // Posted the same way as showProgressDialog, so a show followed by a dismiss from one
        // thread runs in that order on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddDeviceAct_.super.dismissProgressDialog();
            }

        });
    }

    /**
     * Returns immediately and saves on an executor thread. deviceBean is captured by reference, so
     * later changes by the caller can be seen by the save.
     */
    @Override
    public void saveDeviceToDB(final DeviceInfoBean deviceBean) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddDeviceAct_.super.saveDeviceToDB(deviceBean);
                } catch (Throwable e) {
                    // A failure in any of these background wrappers goes to the thread's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The device list is captured by reference. The caller should not modify it while the login
     * task may still be reading it.
     */
    @Override
    public void loginDevice(final List<DeviceInfoBean> devices) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddDeviceAct_.super.loginDevice(devices);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Channel registration runs on the executor. The caller continues at once, before any channel
     * has been added.
     */
    @Override
    public void addChannelToRealPlayChannel(final List<ChannelInfoBean> channels) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddDeviceAct_.super.addChannelToRealPlayChannel(channels);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Logout is queued the same way. Nothing here orders it against a login task queued earlier.
     */
    @Override
    public void logoutSingleDevice(final DeviceInfoBean deviceBean) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddDeviceAct_.super.logoutSingleDevice(deviceBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Cloud login runs off the UI thread and returns at once. Progress feedback has to come
     * through the posted dialog wrappers.
     */
    @Override
    public void loginCloud(final DeviceInfoBean deviceBean) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddDeviceAct_.super.loginCloud(deviceBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder for this screen that remembers at most one originating fragment. startForResult uses
     * it to choose where the result is delivered.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.elladex.ezviewer.controller.activity.AddDeviceAct_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.AddDeviceAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.elladex.ezviewer.controller.activity.AddDeviceAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, and falls back to the
            // plain context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
                return ;
            }
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
                return ;
            } else {
                // Only an Activity context can start for a result. Any other context launches the
                // form without one, and requestCode is ignored.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return ;
            }
        }

    }

}
