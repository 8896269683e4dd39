package com.baidu.travel.walkthrough.ui.animation;

/**
 * Receives the lifecycle events of a flip; onAnimationCancel is called only on the framework path.
 */
public interface FlipCallback {
	
	public void onAnimationStart();
	public void onAnimationEnd();
	public void onAnimationRepeat();
	public void onAnimationCancel();
	
}
