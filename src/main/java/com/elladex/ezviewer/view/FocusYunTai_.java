/*
 * Builds a FocusYunTai from the focus_yuntai layout, then binds its child views and click
 * handlers. Each constructor registers the instance with its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged with
 * findViewById as the lookup. onViewChanged fills the inherited view fields, wires the add and
 * delete buttons to clickAddBtn and clickMinusBtn, and only then calls initViews, so initViews can
 * rely on those fields being set. The build factories call onFinishInflate themselves, because a
 * view created in code is not inflated from XML.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocusYunTai_ extends FocusYunTai implements OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that a second call does not inflate the layout again;
     * super.onFinishInflate still runs each time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FocusYunTai_(Context context) {
        super(context);
        init_();
    }

    public FocusYunTai_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public FocusYunTai_(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init_();
    }

    /**
     * A view made in code is never inflated from XML, so onFinishInflate is called here to inflate
     * and bind it before it is returned.
     */
    public static FocusYunTai build(Context context, AttributeSet attributeSet) {
        FocusYunTai_ focusYunTai_ = new FocusYunTai_(context, attributeSet);
        focusYunTai_.onFinishInflate();
        return focusYunTai_;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.focus_yuntai, this);
            this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one. Registering in between ties this listener to onViewChangedNotifier_ alone, and
        // restoring the previous notifier leaves any outer registration untouched.
        OnViewChangedNotifier replace = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replace);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.right = hasViews.findViewById(R.id.imageViewright);
        this.rightdown = hasViews.findViewById(R.id.imageView6);
        this.up = hasViews.findViewById(R.id.imageViewup);
        this.left = hasViews.findViewById(R.id.imageViewleft);
        this.leftup = hasViews.findViewById(R.id.imageView3);
        this.down = hasViews.findViewById(R.id.imageViewdown);
        this.rightup = hasViews.findViewById(R.id.imageView4);
        this.focusLayout = (ViewGroup) hasViews.findViewById(R.id.focusLayout);
        this.leftdown = hasViews.findViewById(R.id.imageView5);
        View findViewById = hasViews.findViewById(R.id.addfocus);
        // If the layout has no view with this id, the button is left unwired instead of failing.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FocusYunTai_.this.clickAddBtn();
                }
            });
        }
        View findViewById2 = hasViews.findViewById(R.id.deletefocus);
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FocusYunTai_.this.clickMinusBtn();
                }
            });
        }
        initViews();
    }

    public static FocusYunTai build(Context context, AttributeSet attributeSet, int i) {
        FocusYunTai_ focusYunTai_ = new FocusYunTai_(context, attributeSet, i);
        focusYunTai_.onFinishInflate();
        return focusYunTai_;
    }

    public static FocusYunTai build(Context context) {
        FocusYunTai_ focusYunTai_ = new FocusYunTai_(context);
        focusYunTai_.onFinishInflate();
        return focusYunTai_;
    }
}
