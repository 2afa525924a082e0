/*
 * Hooks AboutAct into the Android lifecycle. onCreate puts its own OnViewChangedNotifier in place
 * while init_ and the parent onCreate run, then sets the act_about layout. Every setContentView
 * overload calls notifyViewChanged, which reaches onViewChanged. onViewChanged binds the view
 * fields, attaches the click handlers, and calls initView() and then main(). A receiver for the
 * "repeat" action is registered in init_ and removed in onDestroy, and each intent it gets is
 * passed to receivedHeartBeat. Progress dialog calls are posted to the main looper, and
 * IntentBuilder_ starts this activity from a context or from either kind of fragment.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutAct_
    extends AboutAct
    implements OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier, so that setContentView
     * can reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes every "repeat" broadcast to receivedHeartBeat while the activity is alive.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    };
    /**
     * Bound to the main looper, so dialog calls made from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init_ and the parent onCreate go to this activity's notifier,
        // and the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first because requestWindowFeature must be called before any content is added
        // to the window.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes last: its override triggers onViewChanged and therefore main(), and the view
        // fields are null until it runs.
        setContentView(R.layout.act_about);
    }

    private void init_(Bundle savedInstanceState) {
        // Registering this activity is what lets notifyViewChanged call onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // This must stay paired with the unregister in onDestroy; unregistering a receiver twice
        // or never registering it throws IllegalArgumentException.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change looks the views up again and runs onViewChanged again, so another
        // setContentView call would also run main() again.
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

    public static IntentBuilder_
        intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_
        intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_
        intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is a first back press sent to onBackPressed by hand; in every case the
        // key is then passed to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and the null checks below then skip wiring that
        // view's click.
        ivIcon = ((ImageView) hasViews.findViewById(R.id.ahIcon));
        mRelative1 = hasViews.findViewById(R.id.relative1);
        tvCopyright = ((TextView) hasViews.findViewById(R.id.textView_copyright));
        tvCheckingResult = ((TextView) hasViews.findViewById(R.id.ahCheckingResult));
        mAhBack = hasViews.findViewById(R.id.ahBack);
        tvCode = ((TextView) hasViews.findViewById(R.id.ahVersionCode));
        layoutCheckVersion = ((RelativeLayout) hasViews.findViewById(R.id.ahCheckVersion));
        mTextView1 = hasViews.findViewById(R.id.textView1);
        {
            // The user_experience view is not kept in a field; only its click is wired.
            View view = hasViews.findViewById(R.id.user_experience);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickUserExp();
                    }
                });
            }
        }
        {
            View view = mAhBack;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBack();
                    }
                });
            }
        }
        {
            View view = layoutCheckVersion;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickCheck();
                    }
                });
            }
        }
        {
            View view = ivIcon;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickIcon();
                    }
                });
            }
        }
        // Views and listeners are ready before main(), so main() can override the clickable state
        // that setOnClickListener turns on.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the parent teardown so that no "repeat" intent reaches a
        // destroyed activity.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        // The call is always posted, even from the main thread, so the dialog is dismissed later
        // rather than inside this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AboutAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog() {
        // Posted like dismissProgressDialog, so a show and a dismiss called in sequence keep their
        // order on the main queue.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AboutAct_.super.showProgressDialog();
            }

        }
        );
    }

    /**
     * Keeps the fragment it was built from, so startForResult can send the result back to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AboutAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks in order: support fragment, platform fragment, then an activity context. A
            // plain context can't receive a result, so it just starts the activity and requestCode
            // is ignored.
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
