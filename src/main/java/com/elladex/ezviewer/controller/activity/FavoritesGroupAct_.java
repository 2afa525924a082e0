/*
 * Wires the favorites-group screen to its layout and the Android lifecycle on top of
 * FavoritesGroupAct, whose fields and handlers it fills in. onCreate installs this instance's
 * view-change notifier while init_ and the parent onCreate run, then sets the layout. Setting the
 * layout fires onViewChanged, which looks up the views, attaches click and list listeners, and
 * only then calls initView and main. A broadcast receiver for the "repeat" action lives from init_
 * until onDestroy. Progress-dialog calls are moved onto the main thread, and IntentBuilder_ builds
 * the Intent that opens this screen.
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
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesGroupAct_
    extends FavoritesGroupAct
    implements OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers onViewChanged on it, and every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "repeat" broadcast to receivedHeartBeat; it is registered in init_ and
     * unregistered in onDestroy, and the two calls must stay paired because unregistering a
     * receiver that was never registered throws.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            receivedHeartBeat(intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the listener registered in init_ lands on it; the
        // previous notifier is put back right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below triggers onViewChanged, so views
        // are bound only from this point on.
        setContentView(R.layout.act_favorites_group);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature must be requested before any content is set, which is why this runs in
        // init_, ahead of super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intentFilter1_.addAction("repeat");
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the content is set, so findViewById can already
        // resolve the new views; the two other overloads do the same.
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 does a first, non-repeated back press call onBackPressed by hand;
        // either way the key still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null, and the null checks below then skip its
        // listener.
        tvName = ((TextView) hasViews.findViewById(R.id.afgShouCangJia));
        lv = ((ListView) hasViews.findViewById(R.id.afgListView));
        mAfgShouCangJia = hasViews.findViewById(R.id.afShouCangJia);
        mAfgBack = hasViews.findViewById(R.id.afgBack);
        mAfgEdit = hasViews.findViewById(R.id.afgBtnEdit);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        {
            View view = hasViews.findViewById(R.id.afgEdit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickEdit();
                    }

                }
                );
            }
        }
        if (mAfgBack!= null) {
            mAfgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        if (lv!= null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter position is passed unchanged to afgListView.
                    afgListView(((int) position));
                }

            }
            );
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    longClickListView(((int) position));
                    // Returning true consumes the long press, so no ordinary item click follows
                    // it.
                    return true;
                }

            }
            );
        }
        // initView and main run only after every field above is bound and its listener set, so
        // they can rely on these views.
        initView();
        main();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in init_.
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Posting lets callers on any thread use this method; the dialog appears on a later
        // main-loop turn, not before this method returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupAct_ .super.showProgressDialog();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Posted the same way as showProgressDialog, so a show and a dismiss posted in that order
        // also run in that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FavoritesGroupAct_ .super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Builds the Intent for FavoritesGroupAct_ and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FavoritesGroupAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the Intent's context.
            super(fragment.getActivity(), FavoritesGroupAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FavoritesGroupAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the support fragment first, then the platform fragment, then an
            // activity context; a plain Context cannot receive results, so it only starts the
            // activity and requestCode is dropped.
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
