/*
 * Hooks AboutLoadHtml into the Android lifecycle. onCreate puts its own OnViewChangedNotifier in
 * place while init_ and the parent onCreate run, then sets the act_about_loadhtml layout. Each
 * setContentView overload calls notifyViewChanged, which reaches onViewChanged. onViewChanged
 * binds the web view and the title, wires the back button, and runs initView() and then main(),
 * which loads the page. A "repeat" broadcast receiver lives from init_ to onDestroy and passes
 * each intent to receivedHeartBeat. Progress dialog calls are posted to the main looper, and
 * IntentBuilder_ starts the activity from a context or either kind of fragment.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutLoadHtml_
    extends AboutLoadHtml
    implements OnViewChangedListener
{

    /**
     * Receives the listener registrations made while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes every "repeat" broadcast to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    };
    /**
     * Bound to the main looper, so the dialog methods below always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the parent onCreate, so only registrations made
        // during init_ and super.onCreate land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes first because requestWindowFeature must run before any content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and so main(); mWebView is null until this
        // runs.
        setContentView(R.layout.act_about_loadhtml);
    }

    private void init_(Bundle savedInstanceState) {
        // Without this registration, notifyViewChanged would not reach onViewChanged and the page
        // would never load.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        // This registration is paired with the unregister in onDestroy.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the views again and runs main() again, which reloads the page.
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
        // Only below SDK 5 is a first back press sent to onBackPressed by hand; super always gets
        // the key afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and loadHtml would then throw when it uses mWebView.
        mWebView = ((WebView) hasViews.findViewById(R.id.aahWebView));
        tvTitle = ((TextView) hasViews.findViewById(R.id.aahTitle));
        {
            // The back view is not kept in a field; only its click is wired to clickBack.
            View view = hasViews.findViewById(R.id.aahBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickBack();
                    }
                });
            }
        }
        // main() runs last, once both fields are bound and the back click is wired.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the parent teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Always posted, so the dialog appears after this call returns, even when called on the
        // main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AboutLoadHtml_.super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Posted the same way, so it runs after any show call already in the queue.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AboutLoadHtml_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Keeps the fragment it was built from, so a result returns to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AboutLoadHtml_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutLoadHtml_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutLoadHtml_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an activity context; a
            // plain context just starts the activity and ignores requestCode.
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
