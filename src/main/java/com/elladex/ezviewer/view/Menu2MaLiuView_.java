/*
 * Inflates the act_live_menu2maliu layout into a Menu2MaLiuView and connects its check boxes to
 * the click methods of the parent class. The constructors register the instance with a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged looks up the views, stores them, attaches the listeners and finally calls
 * initViews. The build factories run onFinishInflate directly for views made in code.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Menu2MaLiuView_ extends Menu2MaLiuView implements OnViewChangedListener {
    /**
     * Stops a second inflation when onFinishInflate runs again, for example after build has
     * already called it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Menu2MaLiuView_(Context context) {
        super(context);
        init_();
    }

    public Menu2MaLiuView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public Menu2MaLiuView_(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init_();
    }

    public static Menu2MaLiuView build(Context context, AttributeSet attributeSet) {
        Menu2MaLiuView_ menu2MaLiuView_ = new Menu2MaLiuView_(context, attributeSet);
        menu2MaLiuView_.onFinishInflate();
        return menu2MaLiuView_;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.act_live_menu2maliu, this);
            this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier around registerOnViewChangedListener binds the
        // listener to onViewChangedNotifier_ only; the previous current notifier is then put back.
        OnViewChangedNotifier replace = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replace);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.maliu_zhu = (CheckBox) hasViews.findViewById(R.id.maliu_zhu);
        // mViewGroup is the almLinearLayout container that the click methods pass to
        // CheckBoxChangeUtil along with the group ids.
        this.mViewGroup = (ViewGroup) hasViews.findViewById(R.id.almLinearLayout);
        this.maliu_pu = (CheckBox) hasViews.findViewById(R.id.maliu_pu);
        this.maliu_three = (CheckBox) hasViews.findViewById(R.id.maliu_three);
        if (this.maliu_three != null) {
            // An OnCheckedChangeListener fires on every change of checked state, including changes
            // made in code through setChecked, not only on taps. A box missing from the layout
            // simply stays unwired.
            this.maliu_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MaLiuView_.this.clickMaLiuThree(z);
                }
            });
        }
        if (this.maliu_zhu != null) {
            this.maliu_zhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MaLiuView_.this.clickMaLiuZhu(z);
                }
            });
        }
        // The custom box is not stored in a field; only its listener keeps a reference to it.
        CompoundButton compoundButton = (CompoundButton) hasViews.findViewById(R.id.maliu_custom);
        if (compoundButton != null) {
            compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton2, boolean z) {
                    Menu2MaLiuView_.this.clickMaLiuCustom(z);
                }
            });
        }
        if (this.maliu_pu != null) {
            this.maliu_pu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton2, boolean z) {
                    Menu2MaLiuView_.this.clickMaLiuPu(z);
                }
            });
        }
        // Runs last, so initViews sees the bound fields and sets the background after every
        // listener is attached.
        initViews();
    }

    public static Menu2MaLiuView build(Context context, AttributeSet attributeSet, int i) {
        Menu2MaLiuView_ menu2MaLiuView_ = new Menu2MaLiuView_(context, attributeSet, i);
        menu2MaLiuView_.onFinishInflate();
        return menu2MaLiuView_;
    }

    public static Menu2MaLiuView build(Context context) {
        Menu2MaLiuView_ menu2MaLiuView_ = new Menu2MaLiuView_(context);
        menu2MaLiuView_.onFinishInflate();
        return menu2MaLiuView_;
    }
}
