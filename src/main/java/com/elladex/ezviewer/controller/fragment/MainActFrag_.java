/*
 * Binds the fragment's views and listeners, and runs selected parent methods on the main thread or
 * on a background executor. During onCreate it makes its own OnViewChangedNotifier current and
 * registers itself on it. Once onViewCreated fires, onViewChanged looks up each view by id in the
 * inflated content view, attaches click and check listeners that call the parent's handlers, then
 * runs initView and init. UI-facing overrides queue the parent call through a main-looper Handler,
 * some with a delay. Playback and stream-configuration overrides run the parent call on
 * BackgroundExecutor and pass any Throwable to the default uncaught exception handler.
 */
package com.elladex.ezviewer.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.mvp.view.viewpager.FlowIndicator;
import com.elladex.ezviewer.model.db.bean.CustomStreamBean;
import com.elladex.ezviewer.model.db.bean.VideoStreamBean;
import com.fenrora.airplayer.PlayView;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.quavelio.jitter.view.DragDropPageView;
import com.quavelio.jitter.view.PlayContainView;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActFrag_
        extends MainActFrag
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: onCreate makes it the current notifier while init_ registers this
     * fragment, and onViewCreated fires it so onViewChanged runs once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView; it stays null until then, and findViewById depends on it being
     * set.
     */
    private View contentView_;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * caller is on; because posts are queued, each posting override returns before the parent's
     * code has run.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's notifier
        // is swapped in first. Otherwise the listener would land on another component's notifier
        // and onViewChanged would never be called from onViewCreated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so this fragment is already registered when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier after the parent's onCreate, so code outside this
        // fragment keeps the notifier it had.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public View findViewById(int id) {
        // Before onCreateView has produced a view, lookups return null instead of throwing, so
        // callers must handle a null result.
        if (contentView_ == null) {
            return null;
        }
        return contentView_
                .findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the act_live layout is inflated only
        // when the parent returns null. attachToRoot is false because the fragment manager adds
        // the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.act_live, container, false);
        }
        return contentView_;
    }

    /**
     * The saved state is not read here; the method only registers this fragment on the notifier
     * made current in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has finished, so view fields
        // are still null while the parent's version runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the inflated layout, and each cast
        // throws ClassCastException if the view there is of another type.
        chk_Stream = (CheckBox) hasViews.findViewById(R.id.act_maliu);
        mMainCamera = hasViews.findViewById(R.id.mainCamera);
        mRelative1 = hasViews.findViewById(R.id.relative1);
        videoLaggyDelete = hasViews.findViewById(R.id.videoLaggyDelete);
        mPageview = (DragDropPageView) hasViews.findViewById(R.id.pageview);
        _YunTaiCheckBox = (CheckBox) hasViews.findViewById(R.id.act_yuntai);
        chk_Record = (CheckBox) hasViews.findViewById(R.id.al_Record);
        btSwitch = hasViews.findViewById(R.id.btSwitch);
        videoLaggyHint = (TextView) hasViews.findViewById(R.id.videoLaggyHint);
        mBottom = hasViews.findViewById(R.id.LinearLayout1);
        chk_PlayAudio = (CheckBox) hasViews.findViewById(R.id.act_PlayAudio);
        mCoverView = hasViews.findViewById(R.id.coverView);
        mCoverMenu2 = hasViews.findViewById(R.id.coverMenu2);
        mPageviewContanner = hasViews.findViewById(R.id.main_content);
        // cbMaLiu refers to the same CheckBox as chk_Stream, so both fields change together and
        // both are null when act_maliu is missing.
        cbMaLiu = chk_Stream;
        mMainTitle = (TextView) hasViews.findViewById(R.id.main_title);
        viewGroup = (ViewGroup) hasViews.findViewById(R.id.flyt_menu);
        HorizontalScrollView = (ViewGroup) hasViews.findViewById(R.id.HorizontalScrollView1);
        mMainMenu = hasViews.findViewById(R.id.mainMenu);
        mViewGroup = (ViewGroup) hasViews.findViewById(R.id.linearLayout1);
        videoLaggyHintRl = hasViews.findViewById(R.id.videoLaggyHintRl);
        mFlowIndicator = (FlowIndicator) hasViews.findViewById(R.id.al_FlowIndicator);
        // A listener is attached only when its view exists; a missing view is skipped without
        // error, and its handler is then never triggered from the UI.
        if (mMainMenu != null) {
            mMainMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActFrag_.this.ClickMainMenu();
                }
            }

            );
        }
        if (mMainCamera != null) {
            mMainCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActFrag_.this.clickDevices();
                }
            }

            );
        }
        {
            // The alarm-out and screenshot views are looked up in local blocks and are not kept in
            // fields, so only their listeners hold a reference to them.
            View view = hasViews.findViewById(R.id.act_alarmout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActFrag_.this.clickAlarmOut();
                    }
                }

                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.act_sreccsshots);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActFrag_.this.clickCropScreenBtn();
                    }
                }

                );
            }
        }
        if (videoLaggyDelete != null) {
            videoLaggyDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActFrag_.this.deleteLaggyHint();
                }
            }

            );
        }
        if (btSwitch != null) {
            btSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActFrag_.this.clickSwitch();
                }
            }

            );
        }
        if (chk_PlayAudio != null) {
            // The new checked state is passed straight to the parent handler. Android also calls
            // this listener when setChecked changes the state from code, so setting the box
            // programmatically runs checkPlayAudioBtn too.
            chk_PlayAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MainActFrag_.this.checkPlayAudioBtn(b);
                }
            }

            );
        }
        if (chk_Record != null) {
            // As with audio, a change from code also reaches checkRecord, with the new state as
            // its argument.
            chk_Record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MainActFrag_.this.checkRecord(b);
                }
            }

            );
        }
        if (chk_Stream != null) {
            // Toggling the stream checkbox, by the user or by setChecked, calls clickMaliuExchange
            // with the new state.
            chk_Stream.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MainActFrag_.this.clickMaliuExchange(b);
                }
            }

            );
        }
        if (_YunTaiCheckBox != null) {
            // Each checked-state change on this checkbox is passed on to clickCloudControl.
            _YunTaiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MainActFrag_.this.clickCloudControl(b);
                }
            }

            );
        }
        // initView and then init run only after every field is bound and every listener attached,
        // so both can read the bound fields; calling them earlier would find those fields still
        // null.
        initView();
        init();
    }

    /**
     * The value is captured in the runnable and applied later on the main thread, so a caller on a
     * background thread can update the UI through this method.
     */
    @Override
    public void initMaliuValue(final int value) {
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.initMaliuValue(value);
                          }
                      }
        );
    }

    @Override
    public void setLoadingText(final View view, final String hint) {
        // Delayed by 100 ms rather than posted at once, so the text is applied about 100 ms after
        // the call and after any runnables already queued ahead of it.
        handler_.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     MainActFrag_.super.setLoadingText(view, hint);
                                 }
                             }
                , 100);
    }

    @Override
    public void refresh() {
        // Queued on the main thread; a call returns at once, and the refresh happens when the
        // looper reaches it.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.refresh();
                          }
                      }
        );
    }

    @Override
    public void refreshCustomlv() {
        // Same queuing as refresh; repeated calls each queue their own runnable and run in the
        // order they were posted.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.refreshCustomlv();
                          }
                      }
        );
    }

    @Override
    public void onCompleteQuery() {
        // Lets query code that finishes on another thread report completion, with the parent's
        // handling run on the UI thread.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.onCompleteQuery();
                          }
                      }
        );
    }

    @Override
    public void indexPlayViewFocus(final boolean index) {
        // The flag is captured when the method is called and used when the runnable runs on the
        // main thread.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.indexPlayViewFocus(index);
                          }
                      }
        );
    }

    @Override
    public void onSetStreamCfgFinish(final int status) {
        // The status is captured and handled on the main thread, so stream-configuration results
        // from background work can touch views.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.onSetStreamCfgFinish(status);
                          }
                      }
        );
    }

    @Override
    public void showLoadingView(final PlayContainView v) {
        // Posted with no delay, so when show and hide are called together the show runs first.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.showLoadingView(v);
                          }
                      }
        );
    }

    @Override
    public void setVisibility(final View view, final int visiblity) {
        // Visibility changes are queued on the main thread; the view and value are captured at
        // call time.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.setVisibility(view, visiblity);
                          }
                      }
        );
    }

    @Override
    public void initScreenMode(final int mode) {
        // The mode is captured and applied on the UI thread in posting order relative to the other
        // queued calls.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.initScreenMode(mode);
                          }
                      }
        );
    }

    @Override
    public void hideLoadingView(final PlayContainView v) {
        // Delayed by 300 ms. If showLoadingView and hideLoadingView are called at the same moment,
        // the show runs at once and the hide about 300 ms later, so the loading view stays up for
        // about that long.
        handler_.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     MainActFrag_.super.hideLoadingView(v);
                                 }
                             }
                , 300);
    }

    @Override
    public void replayViews() {
        // Replay of the views is queued on the main thread like the other UI calls.
        handler_.post(new Runnable() {
                          @Override
                          public void run() {
                              MainActFrag_.super.replayViews();
                          }
                      }
        );
    }

    @Override
    public void saveRealWhenAppKilled() {
        // The second Task argument is the delay in milliseconds, here 0, so the parent's method
        // starts on a worker thread as soon as the executor takes it, and this override returns
        // before it completes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.saveRealWhenAppKilled();
                                     } catch (Throwable e) {
                                         // Throwables from the parent call are sent to the default
                                         // uncaught exception handler on the worker thread instead
                                         // of being dropped inside the executor task.
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void stopPlayViewsEx(final List<HashMap<Integer, Integer>> currentIndexPlayView) {
        // The list reference is captured, not copied, so the task sees the list as it is when the
        // task runs on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.stopPlayViewsEx(currentIndexPlayView);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void setStreamCfgOnBack() {
        // Runs off the main thread; any exception goes to the uncaught exception handler as with
        // the other background calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.setStreamCfgOnBack();
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void realPlayStart(final PlayView pv) {
        // Starting real-time play on the given view runs on a worker thread; the caller gets no
        // result and cannot tell when it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.realPlayStart(pv);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void startPausePlayViewsExceptCurrentPage() {
        // Unlike the other background calls, this task has a 50 ms delay before the parent's
        // method runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 50, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.startPausePlayViewsExceptCurrentPage();
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void setRealPlayStream(final PlayView pv, final int cmd) {
        // Both the play view and command are captured at call time and used by the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.setRealPlayStream(pv, cmd);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void getStreamCfg(final int sid, final int channelId, final ArrayList<CustomStreamBean> customStreamList, final VideoStreamBean videoStream) {
        // All four arguments are captured by reference for the worker thread; changes to the list
        // or stream object before the task runs are visible to it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.getStreamCfg(sid, channelId, customStreamList, videoStream);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void resumePlayViews() {
        // Resuming play views is moved off the main thread; the override returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.resumePlayViews();
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void realPlayStop(final PlayView pv) {
        // Stopping real-time play on the view runs on a worker thread, and its completion is not
        // reported to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.realPlayStop(pv);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void stopPlayViews() {
        // Stopping all play views is handed to the executor; errors go to the default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.stopPlayViews();
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void startPlay(final List<ChannelInfoBean> channelInfoList, final boolean isRecover) {
        // The channel list and recover flag are captured, and starting playback runs on a worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.startPlay(channelInfoList, isRecover);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    @Override
    public void getStreamCap(final int sid, final int channelId) {
        // The session and channel ids are passed as given to the parent's method on a worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                 @Override
                                 public void execute() {
                                     try {
                                         MainActFrag_.super.getStreamCap(sid, channelId);
                                     } catch (Throwable e) {
                                         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                     }
                                 }
                             }
        );
    }

    /**
     * Creates fragments through builder(); argument-setting methods inherited from FragmentBuilder
     * fill args before build is called.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MainActFrag> {

        @Override
        public MainActFrag build() {
            // Builds this subclass rather than a plain MainActFrag, so view binding, listeners and
            // thread routing all apply to the returned fragment.
            MainActFrag_ fragment_ = new MainActFrag_();
            // Hands over the arguments collected by the builder, which the fragment can read later
            // through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
