/*
 * Connects FileManagerVideoView to view_file_grid. The constructors register this view on its own
 * notifier. onFinishInflate inflates the layout once and fires that notifier, and onViewChanged
 * binds the grid and the no-file view before calling initData. build creates the view from code
 * and calls onFinishInflate itself, since no XML inflater will.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_file_grid, binds the grid and the "no file" text, then loads the
 * data through initData.
 */
public final class FileManagerVideoView_ extends FileManagerVideoView implements OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that a second call, from the framework after build, does
     * not inflate again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FileManagerVideoView_(Context context) {
        super(context);
        init_();
    }

    public FileManagerVideoView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public static FileManagerVideoView build(Context context) {
        FileManagerVideoView_ view_ = new FileManagerVideoView_(context);
        // Without this call a view built in code would have no children, no bound fields and no
        // data.
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_file_grid, this);
            // Passes findViewById as the lookup for onViewChanged, so binding and data loading
            // happen right after the inflate.
            this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // Called every time, whether or not this call inflated anything.
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to the current notifier. This instance's notifier is put in place
        // for that call and the previous one restored after, so only this view's notifier holds
        // the listener.
        OnViewChangedNotifier replace = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replace);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mGridView = (GridView) hasViews.findViewById(R.id.vfgGridView);
        this.mNoFileText = hasViews.findViewById(R.id.vfgNoFile);
        // initData uses both bound fields, hence it comes last.
        initData();
    }
}
