/*
 * Extends ActAlarmPicList to bind its views, listeners and threads using the AndroidAnnotations
 * API. onCreate registers this class for view-change callbacks and a receiver for the "repeat"
 * broadcast. Its later setContentView call triggers onViewChanged, which looks up the views,
 * attaches the click handlers and calls initView and then main. Dialog, adapter and toast calls
 * are reposted to the main looper, while initData and exportPicOnBackground run on
 * BackgroundExecutor, so loading and exporting stay off the UI thread. IntentBuilder_ starts this
 * activity from a Context, a framework Fragment or a support Fragment.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.psv.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActAlarmPicList_
    extends ActAlarmPicList
    implements OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_, so setContentView can notify them once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each received "repeat" broadcast intent to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread even when posted from a
     * BackgroundExecutor task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swapped-in notifier captures registrations made during init_ and the parent
        // onCreate. Restoring the previous one afterwards leaves the global notifier as it was.
        // setContentView comes after super.onCreate so the intent data and picture list are loaded
        // before onViewChanged calls main.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_alarm_pictures);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // Paired with the unregisterReceiver call in onDestroy; removing one without the other
        // leaves the registration unbalanced.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads end with this notification, so views are bound
        // whichever overload is used.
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

    public static ActAlarmPicList_.IntentBuilder_ intent(Context context) {
        return new ActAlarmPicList_.IntentBuilder_(context);
    }

    public static ActAlarmPicList_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActAlarmPicList_.IntentBuilder_(fragment);
    }

    public static ActAlarmPicList_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActAlarmPicList_.IntentBuilder_(supportFragment);
    }

    /**
     * The back key is turned into onBackPressed here only on SDK levels below 5, and only on its
     * first, non-repeated event. On later levels the call goes straight to the parent.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount()==0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each listener is attached only if its id is found in the layout; a missing view leaves that
     * action unbound instead of throwing. initView and main run last, after every field is
     * assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        gvAlarmPic = ((GridView) hasViews.findViewById(R.id.gvAlarmPic));
        ibExport = ((ImageButton) hasViews.findViewById(R.id.ibExport));
        ibAllSelect = ((ImageButton) hasViews.findViewById(R.id.ibAllSelect));
        cbEdit = ((CheckBox) hasViews.findViewById(R.id.cbEdit));
        llPicsBottomBar = ((LinearLayout) hasViews.findViewById(R.id.llPicsBottomBar));
        ibShare = ((ImageButton) hasViews.findViewById(R.id.ibShare));
        apPictureBack = hasViews.findViewById(R.id.apPictureBack);
        if (ibShare!= null) {
            ibShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActAlarmPicList_.this.sharePic();
                }

            });
        }
        if (ibExport!= null) {
            ibExport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActAlarmPicList_.this.exportPic();
                }

            });
        }
        if (apPictureBack!= null) {
            apPictureBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActAlarmPicList_.this.back();
                }

            });
        }
        if (ibAllSelect!= null) {
            ibAllSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActAlarmPicList_.this.switchSelect();
                }

            });
        }
        if (cbEdit!= null) {
            cbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                    ActAlarmPicList_.this.switchEditMode(compoundButton, ischecked);
                }

            });
        }
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Posting keeps dialog work on the UI thread even when called from a background task. It also
     * delays the dialog until the current main-thread work completes.
     */
    @Override
    public void showProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActAlarmPicList_.super.showProgressDialog();
            }
        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // The parent setAdapter calls this, so the dismissal is queued behind the adapter binding.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActAlarmPicList_.super.dismissProgressDialog();
            }
        }
        );
    }

    @Override
    public void setAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActAlarmPicList_.super.setAdapter();
            }
        }
        );
    }

    @Override
    public void toast(final int tips) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActAlarmPicList_.super.toast(tips);
            }
        }
        );
    }

    @Override
    public void exportPicOnBackground() {
        // The export loop runs off the main thread. Any Throwable is passed to the thread's
        // default uncaught handler rather than being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActAlarmPicList_.super.exportPicOnBackground();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    @Override
    public void initData() {
        // Building the wrapper list runs in the background. It reaches the UI only through the
        // posted setAdapter and dismissProgressDialog.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActAlarmPicList_.super.initData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActAlarmPicList_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used. startForResult uses it
         * so the result is delivered to that fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActAlarmPicList_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ActAlarmPicList_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActAlarmPicList_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, then framework fragment, then an Activity
         * context. A plain Context cannot receive results, so it falls back to startActivity and
         * requestCode is not used.
         */
        @Override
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
