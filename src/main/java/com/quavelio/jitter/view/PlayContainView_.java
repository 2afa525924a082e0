/*
 * Binds the fields of PlayContainView to views from the item_play_view_windows layout and moves
 * several overlay methods onto the main thread. Each instance registers itself with its own
 * AndroidAnnotations OnViewChangedNotifier. The first onFinishInflate inflates the layout into the
 * view and notifies it, and onViewChanged then finds each view, attaches tap handlers, and calls
 * initClickListeners and initView. create builds an instance and runs that step directly. The
 * overridden UI methods post the base method to a main-looper Handler, so they run later, in call
 * order, from any calling thread.
 */
package com.quavelio.jitter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

public final class PlayContainView_ extends PlayContainView
        implements org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so later calls skip inflating and binding.
     */
    private boolean inflated_ = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ =
            new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Main-looper handler that the overrides below post to.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public PlayContainView_(Context context) {
        super(context);
        init_();
    }

    public PlayContainView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlayContainView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.item_play_view_windows, this);
            // Lookups go through this::findViewById, so they search the layout just inflated into
            // this view.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
                org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(
                (org.androidannotations.api.view.OnViewChangedListener) this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PlayContainView create(Context context) {
        // A view built in code is not inflated from XML, so create calls onFinishInflate itself to
        // inflate and bind.
        PlayContainView_ playContainView = new PlayContainView_(context);
        playContainView.onFinishInflate();
        return playContainView;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A view missing from the layout leaves its field null; listeners are attached below only
        // to views that were found.
        nameText = (TextView) hasViews.findViewById(R.id.widows_Text);
        textBlankLeft = hasViews.findViewById(R.id.widows_Text_blank_l);
        textBlankRight = hasViews.findViewById(R.id.widows_Text_blank_r);
        intercomIcon = (ImageView) hasViews.findViewById(R.id.widows_ntercom);
        cloudControlContainer = (ViewGroup) hasViews.findViewById(R.id.playview_cloudcontrol_container);
        loadingView = (PlayLoadingView_) hasViews.findViewById(R.id.loaddingview);
        bottomLayout = (RelativeLayout) hasViews.findViewById(R.id.widows_bottom);
        addVideoIcon = (ImageView) hasViews.findViewById(R.id.playview_addvideo);
        switchButton = (ImageView) hasViews.findViewById(R.id.widows_switch_btn);
        containerRoot = (ViewGroup) hasViews.findViewById(R.id.playview_container_root);
        textBlank = hasViews.findViewById(R.id.widows_Text_blank);
        shuziIcon = (ImageView) hasViews.findViewById(R.id.widows_shuzi);
        borderFrame = (ViewGroup) hasViews.findViewById(R.id.playview_win_border_frame);
        // Same id that startPlay uses to look up yunTaiView.
        focusView = hasViews.findViewById(R.id.focusYunTai);
        if (addVideoIcon != null) {
            addVideoIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    PlayContainView_.this.postRootFocusMessage();
                }
            });
            addVideoIcon.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View view) {
                    PlayContainView_.this.postDragMessage();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        if (focusView != null) {
            focusView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    PlayContainView_.this.showFocusBorder();
                }
            });
        }
        if (containerRoot != null) {
            containerRoot.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View view) {
                    PlayContainView_.this.postSelectMessage();
                    return true;
                }
            });
        }
        // Runs after every field is bound, because both methods use the bound views.
        initClickListeners();
        initView();
    }

    /**
     * Runs the call on the UI main thread.
     * @param visible
     */
    @Override
    public void setPlayViewVisibility(final int visible) {
        // Even on the main thread, the call is posted and runs after the work already queued, not
        // at once.
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.setPlayViewVisibility(visible);
            }
        });
    }

    @Override
    public void hideLoading() {
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.hideLoading();
            }
        });
    }

    @Override
    public void setChannelCameraName(final String name) {
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.setChannelCameraName(name);
            }
        });
    }

    @Override
    public void showLoading() {
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.showLoading();
            }
        });
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.showError(error);
            }
        });
    }

    @Override
    public void closePlay() {
        // Inside the posted closePlay, setChannelCameraName and hideLoading reach these overrides
        // and are posted again, so they finish after closePlay has returned.
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.closePlay();
            }
        });
    }

    @Override
    public void resetView() {
        handler_.post(new Runnable() {
            public void run() {
                PlayContainView_.super.resetView();
            }
        });
    }

}
