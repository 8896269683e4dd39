package com.baidu.travel.walkthrough.ui.animation;

/**
 * Adapts compatibility-library animator events to FlipCallback; no cancel event is forwarded.
 */
class FlipCompatListener implements com.b.a.b {
	
	private final FlipCallback cb;
	
	FlipCompatListener(FlipCallback cb) {
		this.cb = cb;
	}

	@Override
	public void a(com.b.a.a animation) {
		cb.onStart();
	}

	@Override
	public void b(com.b.a.a animation) {
		cb.onRepeat();
	}

	@Override
	public void c(com.b.a.a animation) {
		cb.onEnd();
	}

}
