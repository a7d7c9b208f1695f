/*
 * Ends the head-detection screen when its animation finishes, using a fade-out exit transition.
 * Start and repeat events are ignored.
 */
package com.dorrario.ui.activity;

import android.view.animation.Animation;

import com.dorrario.R;

class CheckedDetectHeadAnimationListener implements Animation.AnimationListener {

	final CheckedDetectHeadActivity activity;

	CheckedDetectHeadAnimationListener(CheckedDetectHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {// 动画结束时
		activity.finish();
		// Called after finish so the fade-out applies to this activity's exit.
		activity.overridePendingTransition(0, R.anim.alpha_disappear);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
