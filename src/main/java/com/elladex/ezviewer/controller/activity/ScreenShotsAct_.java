/*
 * Builds the screenshots screen: it inflates act_screen_shots and binds assBack, textView1,
 * assListView and relative1 to the fields of ScreenShotsAct. Back clicks go to clickBack and list
 * item clicks go to cickItem with the tapped position, and then initView() and main() load and
 * show the rows. Binding happens in onViewChanged, which OnViewChangedNotifier calls each time
 * setContentView runs. A "repeat" broadcast receiver lives from init_ to onDestroy, dialog calls
 * are reposted to the main looper, and IntentBuilder_ starts the screen from a Context or a
 * fragment.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScreenShotsAct_ extends ScreenShotsAct
    implements org.androidannotations.api.view.OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives "repeat" broadcasts while the activity is registered and passes each intent to
     * receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Main-looper handler, used only to repost dialog show and dismiss calls.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs while this activity's notifier is installed, so registering this as a listener attaches
     * it to onViewChangedNotifier_. The no-title request has to come before setContentView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant sets the content first and then notifies, so findViewById
        // already sees the new views when onViewChanged runs.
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
        // Below API level 5, turns the first back press into onBackPressed; the event still
        // reaches super afterwards.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so only this activity's
        // own setup registers with onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout is what triggers onViewChanged, so lvList and the other fields stay
        // null until this line.
        setContentView(R.layout.act_screen_shots);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mAssBack = hasViews.findViewById(R.id.assBack);
        mTextView1 =( hasViews.findViewById(R.id.textView1));
        lvList = ((ListView) hasViews.findViewById(R.id.assListView));
        mRelative1 = hasViews.findViewById(R.id.relative1);
        if (mAssBack != null) {
            mAssBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBack();
                }

            });
        }
        // The position i goes unchanged to cickItem, which indexes shotbeans; it matches the
        // tapped row because main() gives the adapter that same list.
        if (lvList != null) {
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cickItem(i);
                }

            });
        }
        initView();
        // main() loads the rows and sets the adapter on lvList, which is assigned above.
        main();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver that init_ registered before the base class finishes its teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Reposting makes the dialog appear on the UI thread, on a later pass of the main loop
        // even when called from it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ScreenShotsAct_.super.showProgressDialog();
            }

        });
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ScreenShotsAct_.super.dismissProgressDialog();
            }

        });
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScreenShotsAct_.class);
        }

        /**
         * getActivity() is used as the Context, so build this only from an attached fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScreenShotsAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ScreenShotsAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts for a result through the support fragment, the framework fragment, or an Activity
         * context, in that order. With any other Context the activity starts without a result and
         * requestCode is ignored.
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
