/*
 * Wraps WelcomeTextPassAct with the wiring its base class relies on. onCreate temporarily swaps in
 * this activity's own OnViewChangedNotifier, so that the listener registration in init_ lands on
 * it. Each setContentView overload then fires that notifier, and onViewChanged binds the views and
 * click handlers before calling initView and main. A "repeat" broadcast receiver lives from init_
 * until onDestroy, and the progress-dialog calls are moved onto the main thread.
 */
package com.elladex.ezviewer.controller.activity;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.psv.mobile.phone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeTextPassAct_ extends WelcomeTextPassAct implements OnViewChangedListener {


	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is saved and restored after super.onCreate, so only registrations
		// made during init_ and the base onCreate go to this activity's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ runs before super.onCreate and setContentView because requestWindowFeature only
		// takes effect before content is set.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.act_welcome_text_pass);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		intentFilter1_.addAction("repeat");
		// Registered here and unregistered in onDestroy, so heartbeat broadcasts reach
		// receivedHeartBeat only between those two calls.
		registerReceiver(receivedHeartBeatReceiver_, intentFilter1_);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every content change re-runs onViewChanged, so view fields, listeners, initView and main
		// are applied again each time content is set.
		onViewChangedNotifier_.notifyViewChanged(this::findViewById);
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this::findViewById);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this::findViewById);
	}

	private Handler handler_ = new Handler(Looper.getMainLooper());

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, WelcomeTextPassAct_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), WelcomeTextPassAct_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), WelcomeTextPassAct_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Targets are tried in order: support fragment, then platform fragment, then an
			// Activity context. Any other context starts the intent without a result, and
			// requestCode is dropped.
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

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK 5 the back key is turned into onBackPressed on its first press only. The event
		// is still passed to super in every case.
		if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each view lookup can return null, so listeners are only attached to views that exist.
		// initView and main run after binding, so they can use btnDetermine and etPass.
		btnDetermine = ((Button) hasViews.findViewById(R.id.determine));
		etPass = ((EditText) hasViews.findViewById(R.id.pass));
		View view_back = hasViews.findViewById(R.id.back);
		if (view_back!= null) {
			view_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					clickBack();
				}
			}
			);
		}
		if (btnDetermine!= null) {
			btnDetermine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					clickDetermine();
				}
			}
			);
		}
		initView();
		main();
	}

	private final BroadcastReceiver receivedHeartBeatReceiver_ = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {
			receivedHeartBeat(intent);
		}
	};
	/**
	 * Field initializers run at construction, before onCreate, so this filter and the receiver
	 * already exist when init_ uses them.
	 */
	private final IntentFilter intentFilter1_ = new IntentFilter();

	@Override
	public void onDestroy() {
		unregisterReceiver(receivedHeartBeatReceiver_);
		super.onDestroy();
	}

	@Override
	public void dismissProgressDialog() {
		// Posted to the main looper, so callers on any thread can use these methods. The dialog
		// changes later, not before the method returns.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				WelcomeTextPassAct_.super.dismissProgressDialog();
			}
		});
	}

	@Override
	public void showProgressDialog() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				WelcomeTextPassAct_.super.showProgressDialog();
			}
		});
	}

}
