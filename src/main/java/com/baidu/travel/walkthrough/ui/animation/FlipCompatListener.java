/*
 * Forwards nineoldandroids start, repeat and end events to a FlipCallback, and leaves every other
 * event to the adapter's empty defaults. The callback must be non-null, which FlipAnimation checks
 * before attaching it.
 */
package com.baidu.travel.walkthrough.ui.animation;

class FlipCompatListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	
	private final FlipCallback cb;
	
	FlipCompatListener(FlipCallback cb) {
		this.cb = cb;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		cb.onAnimationStart();
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
		cb.onAnimationRepeat();
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		cb.onAnimationEnd();
	}

}
