/*
 * Applies view animations: two methods attach animation sets loaded from XML resources, and
 * showWithAnimation fades a view in from transparent over half a second.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.psv.mobile.phone.R;

public class SetAnimaionUtlis {
	public static void setAnimation(Context context, View view) {
		// The cast needs the resource's root element to be a set; the animation is only attached
		// here and not started explicitly.
		AnimationSet animationSet = (AnimationSet) AnimationUtils
				.loadAnimation(context, R.anim.animationout);
		view.setAnimation(animationSet);
	}

	public static void setAnimationin(Context context, View view) {
		AnimationSet animationSet = (AnimationSet) AnimationUtils
				.loadAnimation(context, R.anim.animationin);
		view.setAnimation(animationSet);
	}

	/**
	 * 渐显view，动画结束后alpha设为1
	 *
	 * @param view
	 */
	public static void showWithAnimation(final View view) {

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

		alphaAnimation.setDuration(500);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Leaves the view fully opaque after the fade, even if its alpha was lower before.
				view.setAlpha(1);
			}
		});

		// Clearing first drops any animation still attached, and startNow begins the fade at once.
		view.clearAnimation();
		view.setAnimation(alphaAnimation);
		alphaAnimation.startNow();

	}
}
