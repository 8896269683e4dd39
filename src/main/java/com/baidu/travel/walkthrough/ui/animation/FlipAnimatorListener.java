/*
 * Adapts framework Animator events to a FlipCallback, forwarding each of the four lifecycle
 * events, cancel included, without arguments. The callback must be non-null, and FlipAnimation
 * attaches this listener only when it is.
 */
package com.baidu.travel.walkthrough.ui.animation;

import android.animation.Animator;

class FlipAnimatorListener implements Animator.AnimatorListener {

	private final FlipCallback cb;

	FlipAnimatorListener(FlipCallback cb) {
		this.cb = cb;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cb.onAnimationCancel();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		cb.onAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		cb.onAnimationRepeat();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		cb.onAnimationStart();
	}

}
