/*
 * Inflates act_live_menu2main into a Menu2MainView and stores its check boxes, the
 * almmainLinearLayout container and the collect image. It also attaches handlers that call the
 * parent's click methods. Each constructor registers the instance with its own
 * OnViewChangedNotifier, and the first onFinishInflate inflates the layout and fires that notifier
 * with findViewById, which runs onViewChanged. initViews comes last, after every field is set and
 * every listener is attached. The build factories call onFinishInflate themselves, because views
 * created in code are not inflated from XML.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Menu2MainView_ extends Menu2MainView implements OnViewChangedListener {
    /**
     * Inflation happens at most once per instance even if onFinishInflate is called again; the
     * superclass call still runs each time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Menu2MainView_(Context context) {
        super(context);
        init_();
    }

    public Menu2MainView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public Menu2MainView_(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init_();
    }

    public static Menu2MainView build(Context context, AttributeSet attributeSet) {
        Menu2MainView_ menu2MainView_ = new Menu2MainView_(context, attributeSet);
        menu2MainView_.onFinishInflate();
        return menu2MainView_;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.act_live_menu2main, this);
            this.onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this instance's notifier is the current one, so the listener
        // lands on onViewChangedNotifier_; the previous notifier is restored right after.
        OnViewChangedNotifier replace = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replace);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.alm_delete = (CheckBox) hasViews.findViewById(R.id.alm_delete);
        this.mViewGroup = (ViewGroup) hasViews.findViewById(R.id.almmainLinearLayout);
        this.cbSixteenscreen = (CheckBox) hasViews.findViewById(R.id.alm_sixteenscreen);
        this.cbNinescreen = (CheckBox) hasViews.findViewById(R.id.alm_ninescreen);
        // almCollect is public, so code outside the class can reach the image. Its only handler
        // here is ClickCollect, which posts with a null payload.
        this.almCollect = (ImageView) hasViews.findViewById(R.id.alm_collect);
        this.cbFourscreen = (CheckBox) hasViews.findViewById(R.id.alm_fourscreen);
        if (this.almCollect != null) {
            this.almCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Menu2MainView_.this.ClickCollect();
                }
            });
        }
        if (this.alm_delete != null) {
            // alm_delete gets two listeners. The click listener posts the checked state through
            // clickDelete(), while the checked-change listener calls clickDelete(boolean), whose
            // body is empty. As a result, a setChecked from code posts nothing.
            this.alm_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Menu2MainView_.this.clickDelete();
                }
            });
            this.alm_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MainView_.this.clickDelete(z);
                }
            });
        }
        if (this.cbNinescreen != null) {
            // Checked-change listeners also fire when code calls setChecked, so these handlers run
            // for changes made in code as well as for taps. A box absent from the layout stays
            // unwired.
            this.cbNinescreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MainView_.this.clickNineScreen(z);
                }
            });
        }
        if (this.cbFourscreen != null) {
            this.cbFourscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MainView_.this.clickFourScreen(z);
                }
            });
        }
        if (this.cbSixteenscreen != null) {
            this.cbSixteenscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    Menu2MainView_.this.clickSixteenScreen(z);
                }
            });
        }
        initViews();
    }

    public static Menu2MainView build(Context context, AttributeSet attributeSet, int i) {
        Menu2MainView_ menu2MainView_ = new Menu2MainView_(context, attributeSet, i);
        menu2MainView_.onFinishInflate();
        return menu2MainView_;
    }

    public static Menu2MainView build(Context context) {
        Menu2MainView_ menu2MainView_ = new Menu2MainView_(context);
        menu2MainView_.onFinishInflate();
        return menu2MainView_;
    }
}
