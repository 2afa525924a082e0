/*
 * Extends Menu2SeekBarView with AndroidAnnotations view binding. Each constructor registers the
 * instance on its own notifier. onFinishInflate then inflates act_live_menu2seekbar into the view
 * and fires that notifier. The notification reaches onViewChanged, which fills the inherited
 * mViewGroup and seekbar fields, routes progress changes to clickSeekBarChange, and then calls
 * initViews.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Menu2SeekBarView_
    extends Menu2SeekBarView
    implements OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and notification and only
     * reach the superclass method.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Menu2SeekBarView_(Context context) {
        super(context);
        init_();
    }

    public Menu2SeekBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Menu2SeekBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code is not inflated by the framework, so each build overload calls
     * onFinishInflate itself; without it the children and the listener would be missing.
     */
    public static Menu2SeekBarView build(Context context, AttributeSet attrs) {
        Menu2SeekBarView_ instance = (new Menu2SeekBarView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static Menu2SeekBarView build(Context context, AttributeSet attrs, int defStyle) {
        Menu2SeekBarView_ instance = (new Menu2SeekBarView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    public static Menu2SeekBarView build(Context context) {
        Menu2SeekBarView_ instance = (new Menu2SeekBarView_(context));
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.act_live_menu2seekbar, this);
            // Passing findViewById as the lookup triggers onViewChanged on this instance once the
            // children exist.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so the registration lands on it, then restores
        // the previous notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public void onViewChanged(HasViews hasviews) {
        mViewGroup =
                ((ViewGroup)hasviews.findViewById(R.id.linearLayout001));
        seekbar = ((SeekBar)hasviews.findViewById(R.id.alm_seekbar));
        SeekBar view =
                (SeekBar)hasviews.findViewById(R.id.alm_seekbar);

        if (view != null)
            view.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekbar1, int i, boolean flag) {
                    // Every progress change, whether from a drag or from code, is forwarded with
                    // its new value; the fromUser flag is dropped.
                    Menu2SeekBarView_.this.clickSeekBarChange(seekbar1, i);
                }

                public void onStartTrackingTouch(SeekBar seekbar1) {
                }

                public void onStopTrackingTouch(SeekBar seekbar1) {
                }
            });




        // Runs last so the superclass setup sees the bound fields.
        initViews();
    }
}
