package com.baidu.travel.walkthrough.ui.animation;

/**
 * Receives the lifecycle events of a flip; onCancel is called only on the framework path.
 */
public interface FlipCallback {
	
	public void onStart();
	public void onEnd();
	public void onRepeat();
	public void onCancel();
	
}
