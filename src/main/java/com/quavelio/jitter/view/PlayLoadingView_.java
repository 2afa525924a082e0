/*
 * Subclass that inflates play_loading_view into itself, binds the parent's view fields and wires
 * the refresh and long-press actions. It then resets the loading state. Constructors register this
 * object with its own notifier. onFinishInflate inflates the layout and fires the notifier, which
 * runs onViewChanged. create is for building the view in code, where it runs that step itself.
 */
package com.quavelio.jitter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.psv.mobile.phone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayLoadingView_ extends PlayLoadingView implements OnViewChangedListener {
	private boolean inflated = false;
	private final OnViewChangedNotifier holder = new OnViewChangedNotifier();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The constructor called by the XML layout
	 */
	public PlayLoadingView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The constructor called by the code
	 */
	public PlayLoadingView_(Context context) {
		super(context);
		init();
	}

	/**
	 * The constructor called by the code
	 */
	public PlayLoadingView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * No XML inflation happens for a view built in code, so onFinishInflate is called by hand to
	 * inflate and bind.
	 */
	public static PlayLoadingView create(Context context) {
		PlayLoadingView_ instance = new PlayLoadingView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Stops a second inflation when create's manual call is followed by another
		// onFinishInflate.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.play_loading_view, this);
			holder.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	private void init() {
		// Briefly makes holder current so this listener registers on it, then restores the earlier
		// notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		loadText = ((TextView) hasViews.findViewById(R.id.play_loading_text));
		reloadView = (hasViews.findViewById(R.id.reload));
		refreshButton = (ImageView) hasViews.findViewById(R.id.laoding_refresh);
		loadProgress = ((ProgressBar) hasViews.findViewById(R.id.play_loading_Img));
		// The tap and long-press listeners are attached only if the layout contains the refresh
		// button.
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					PlayLoadingView_.this.playWithNetworkCheck();
				}
			});
			refreshButton.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					PlayLoadingView_.this.postPlayContainViewFromRefresh();
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
		if (loadText != null) {
			loadText.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					PlayLoadingView_.this.postPlayContainViewFromText();
					return true;
				}
			});
		}
		// Runs last, after loadText is bound, so the loading text starts hidden.
		resetLoadingState();
	}
}
