package com.baidu.travel.walkthrough.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局事件总线: the one Otto bus of the app. Every poster and subscriber runs on the UI thread
 * (fetch results arrive through AsyncTask.onPostExecute), so the bus enforces the main thread.
 */
public final class EventBus {
	private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

	public static Bus getInstance() {
		return BUS;
	}
}
