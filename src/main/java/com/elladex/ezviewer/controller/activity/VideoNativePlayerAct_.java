/*
 * Adds the Android wiring to the video player activity: view lookup, click handlers, a broadcast
 * receiver and main-thread dispatch of some callbacks. onCreate installs its own
 * OnViewChangedNotifier while init_ and the parent's onCreate run, then sets the act_play layout.
 * Each setContentView overload fires that notifier, which calls onViewChanged to bind fields,
 * attach click listeners and finally run initView and main. A receiver for the "repeat" action is
 * registered during creation, unregistered in onDestroy, and passes each intent to
 * receivedHeartBeat. Progress-dialog and playback callbacks are re-posted to a main-looper
 * Handler, and IntentBuilder_ builds the Intent that launches this activity.
 */
package com.elladex.ezviewer.controller.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NewApi")
public final class VideoNativePlayerAct_
        extends VideoNativePlayerAct
        implements OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier; calling
     * notifyViewChanged on it is what triggers onViewChanged after each content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that registrations made during init_ and the parent's
        // onCreate land here. The previous notifier is restored right after, so objects created
        // later are not tied to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate because a window feature request must come before any
        // content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it initView and main, runs only
        // after the parent's onCreate has finished.
        setContentView(R.layout.act_play);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, so onViewChanged runs on every
        // setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        // Only broadcasts with the "repeat" action reach receivedHeartBeat.
        intentFilter1_.addAction("repeat");
        // Paired with unregisterReceiver in onDestroy; the two must stay matched, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads re-run view binding, so replacing the content view rebinds the
        // fields and listeners and calls initView and main again.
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
     * Entry points for launching this activity from a Context, a framework fragment or a support
     * fragment; with the fragment forms, results go back to that fragment.
     */
    public static VideoNativePlayerAct_.IntentBuilder_ intent(Context context) {
        return new VideoNativePlayerAct_.IntentBuilder_(context);
    }

    public static VideoNativePlayerAct_.IntentBuilder_ intent(Fragment fragment) {
        return new VideoNativePlayerAct_.IntentBuilder_(fragment);
    }

    public static VideoNativePlayerAct_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new VideoNativePlayerAct_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling for SDK levels below 5 only: the first press, not auto-repeats, calls
        // onBackPressed. The event is still passed to the parent either way.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()== 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id. The fields are assigned either
        // way, while click listeners are attached only to views that exist.
        mTvStartTime = ((TextView) hasViews.findViewById(R.id.tvStartTime));
        mRlbottomLayer = ((RelativeLayout) hasViews.findViewById(R.id.rlVideoPlayerBottom));
        mRlTopLayer = ((LinearLayout) hasViews.findViewById(R.id.rlVideoPlayerTop));
        mBigPlay = ((ImageView) hasViews.findViewById(R.id.playNarmalBig));
        mIvPlayQuick = ((ImageView) hasViews.findViewById(R.id.playQuick));
        tvTime = ((TextView) hasViews.findViewById(R.id.playTime));
        m_playBack = ((LinearLayout) hasViews.findViewById(R.id.playBack));
        mPlaySeekBar = ((SeekBar) hasViews.findViewById(R.id.videoPlaySeekBar));
        mTvEndTime = ((TextView) hasViews.findViewById(R.id.tvEndTime));
        mIvPreSlow = ((ImageView) hasViews.findViewById(R.id.playSlow));
        relSurfaceView = ((RelativeLayout) hasViews.findViewById(R.id.relSurfaceView));
        mIvPlayPause = ((ImageView) hasViews.findViewById(R.id.playPause));
        View view_apVideoDelete = hasViews.findViewById(R.id.apVideoDelete);
        if (view_apVideoDelete!= null) {
            view_apVideoDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.apVideoDelete();
                }
            });
        }
        if (mBigPlay!= null) {
            mBigPlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.play();
                }
            });
        }
        View view_apVideoShare = hasViews.findViewById(R.id.apVideoShare);
        if (view_apVideoShare!= null) {
            view_apVideoShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.apVideoShare();
                }
            });
        }
        if (mIvPlayPause!= null) {
            mIvPlayPause.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.switchPlayOrPause();
                }
            });
        }
        View view_apVideoOut = hasViews.findViewById(R.id.apVideoOut);
        if (view_apVideoOut!= null) {
            view_apVideoOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.apVideoOut();
                }
            });
        }
        if (m_playBack!= null) {
            m_playBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoNativePlayerAct_.this.back();
                }
            });
        }
        // Runs after every field and listener is bound, so initView and main can rely on them.
        initView();
        main();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Passes every matching broadcast intent unchanged to receivedHeartBeat.
     */
    private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            VideoNativePlayerAct_.this.receivedHeartBeat(intent);
        }

    }
            ;

    @Override
    public void onDestroy() {
        unregisterReceiver(receivedHeartBeatReceiver_);
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void showProgressDialog() {
        // Posts instead of calling directly, so callers off the UI thread can show or dismiss the
        // dialog; the call returns before the dialog changes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoNativePlayerAct_.super.showProgressDialog();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoNativePlayerAct_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void pauseForThumb() {
        // Runs the parent's pauseForThumb on the UI thread after 250 ms; each call in that window
        // queues its own run.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                VideoNativePlayerAct_.super.pauseForThumb();
            }
        }, 250);
    }

    @Override
    public void filePlayComplete() {
        // Same pattern as pauseForThumb, with a 200 ms delay before the parent's filePlayComplete
        // runs.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                VideoNativePlayerAct_.super.filePlayComplete();
            }
        }, 200);
    }

    /**
     * Holds the launch Intent plus at most one fragment; which constructor was used decides who
     * receives the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<VideoNativePlayerAct_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoNativePlayerAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), VideoNativePlayerAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoNativePlayerAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context. A plain Context cannot receive results, so it falls back to startActivity
            // and requestCode is dropped.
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
