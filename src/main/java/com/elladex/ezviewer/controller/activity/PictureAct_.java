/*
 * Subclass of PictureAct that supplies its lifecycle glue: it binds the layout's views into the
 * inherited fields, wires four buttons to the click methods, and listens for "repeat" broadcasts.
 * Creation runs init_ with this instance's notifier installed, then super.onCreate, then
 * setContentView. The setContentView call notifies onViewChanged, which binds the views and only
 * then calls initView and main, so initData sees non-null views. The receiver registered in init_
 * is unregistered in onDestroy. IntentBuilder_ builds the intent that opens the viewer from a
 * context or fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.ezviewer.view.PicViewPage;
import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PictureAct_
    extends PictureAct
    implements OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Forwards every broadcast matching intentFilter_ to receivedHeartBeat on this activity.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            PictureAct_.this.receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ runs so registerOnViewChangedListener
        // attaches to it, then puts the previous one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last, after the notifier is restored, and triggers onViewChanged through this
        // instance's own notifier.
        setContentView(R.layout.act_pictures);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature must be requested before content is set, which is why this happens
        // here, ahead of setContentView.
        requestWindowFeature(1);
        // Only broadcasts with the "repeat" action reach the receiver, which stays registered for
        // the whole life of the activity.
        intentFilter_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter_);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes findViewById so listeners can look up views in the new content; each overload
        // does the same, so any way of setting content binds the views.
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

    public static PictureAct_.IntentBuilder_ intent(Context context) {
        return new PictureAct_.IntentBuilder_(context);
    }

    public static PictureAct_.IntentBuilder_ intent(Fragment fragment) {
        return new PictureAct_.IntentBuilder_(fragment);
    }

    public static PictureAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PictureAct_.IntentBuilder_(supportFragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed by hand only on SDK levels below 5 and only for the first press
        // (repeat count 0), then still passes the event to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        apPictureDate = hasViews.findViewById(R.id.apPictureDate);
        // The date label is the same view as apPictureDate, so hiding apPictureDate also hides the
        // date.
        tvPictureDate = ((TextView) apPictureDate);
        mDirectionalViewPager = ((PicViewPage) hasViews.findViewById(R.id.pager));
        bottomBar = ((RelativeLayout) hasViews.findViewById(R.id.plugin_video_player_bottom_layout));
        relative1 = ((RelativeLayout) hasViews.findViewById(R.id.relative1));
        picActLandRela = hasViews.findViewById(R.id.picActLandRela);
        {
            View view = hasViews.findViewById(R.id.apPictureDelete);
            // Each listener is attached only when its view exists in the layout, so a missing
            // button is skipped rather than failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        PictureAct_.this.clickPictureDelete();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.apPictureShare);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        PictureAct_.this.clickPictureShare();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.apPictureOut);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        PictureAct_.this.clickPictureOut();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.apPictureBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        PictureAct_.this.clickBack();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is set, since main calls initData, which uses
        // tvPictureDate and mDirectionalViewPager.
        initView();
        main();
    }

    public void onDestroy() {
        // Matches the registration in init_; the receiver is removed before the superclass
        // teardown.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    public void showProgressDialog() {
        // Posting defers the call to the UI thread, so this returns before the dialog is shown.
        handler_.post(new Runnable() {


            public void run() {
                PictureAct_.super.showProgressDialog();
            }

        }
        );
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            public void run() {
                PictureAct_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Keeps the fragment it was built from so a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PictureAct_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PictureAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PictureAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PictureAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses where to start from: the support fragment first, then the framework fragment,
         * then an Activity context. A plain context cannot receive results, so it starts the
         * activity without the request code.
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
