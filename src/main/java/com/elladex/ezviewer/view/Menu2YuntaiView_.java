/*
 * Binds Menu2YuntaiView to its act_live_menu2yuntai layout through the AndroidAnnotations notifier
 * API. Constructors register the instance on a private notifier, and onFinishInflate inflates the
 * layout once and fires that notifier. onViewChanged then stores the almyuntaiLinearLayout group,
 * wires the preset button to click_Presetting and the two check boxes to click_Direction and
 * click_Focus, and calls initViews.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Menu2YuntaiView_ extends Menu2YuntaiView implements OnViewChangedListener {

	/**
	 * Keeps inflation and binding to a single run even if onFinishInflate is called again; later
	 * calls only reach the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public Menu2YuntaiView_(Context context) {
		super(context);
		init_();
	}

	public Menu2YuntaiView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public Menu2YuntaiView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	/**
	 * Views created in code are not inflated by the framework, so each build overload calls
	 * onFinishInflate to load the children and attach the listeners.
	 */
	public static Menu2YuntaiView build(Context context, AttributeSet attrs) {
		Menu2YuntaiView_ instance = new Menu2YuntaiView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static Menu2YuntaiView build(Context context, AttributeSet attrs, int defStyle) {
		Menu2YuntaiView_ instance = new Menu2YuntaiView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static Menu2YuntaiView build(Context context) {
		Menu2YuntaiView_ instance = new Menu2YuntaiView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.act_live_menu2yuntai, this);
			onViewChangedNotifier_.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Makes this instance's notifier current for a moment so registerOnViewChangedListener
		// targets it, then restores whatever was current before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public void onViewChanged(HasViews hasViews) {
		mViewGroup = ((ViewGroup)hasViews.findViewById(R.id.almyuntaiLinearLayout));
		View button = hasViews.findViewById(R.id.yuntai_presetting);

		// Each lookup is null-checked, so a layout that lacks one of these ids leaves that control
		// without a handler.
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					click_Presetting();
				}
			});
		}

		CompoundButton checkbox = (CompoundButton)hasViews.findViewById( R.id.yuntai_direction);

		if (checkbox != null) {
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged( CompoundButton compoundbutton, boolean flag) {
					// Fires on any change of the checked state, not only on taps.
					click_Direction(flag);
				}
			});
    	}

		CompoundButton checkbox2 = (CompoundButton)hasViews.findViewById( R.id.yuntai_focus);

		if (checkbox2 != null) {
			checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged( CompoundButton compoundbutton, boolean flag) {
					click_Focus(flag);
				}
			});
    	}

    	// Called after binding, so iniTheme runs with the layout in place.
    	initViews();
	}
}
