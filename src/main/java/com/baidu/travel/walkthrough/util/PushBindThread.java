/*
 * Runs one step of push setup off the calling thread: get an access token, bind, or register the
 * device, using state kept in PushManager.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;

class PushBindThread extends Thread {
	private final Context context;

	PushBindThread(Context ctx) {
		this.context = ctx;
	}

	@Override
	public void run() {
		if (PushManager.accessToken == null) {
			PushManager.accessToken = PushManager.fetchAccessToken();
			if (PushManager.accessToken == null) {
				return;
			}
		}

		if (!PushManager.bound) {
			PushManager.bindOnline(context, PushManager.accessToken);
			// Registration happens in a later run, which PushManager.onBind starts once it marks
			// the binding done.
			return;
		}
		
		if (!PushManager.registered) {
			PushManager.registerDevice(PushManager.deviceId);
		}
	}
}
