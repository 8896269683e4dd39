package com.baidu.travel.walkthrough.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's replies: a successful bind hands its user id to PushManager.onBind,
 * which then registers the device with the server.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("method_bind".equals(intent.getStringExtra("method")) && intent.getIntExtra("error_msg", -1) == 0) {
			PushManager.onBind(context.getApplicationContext(), intent.getStringExtra("user_id"));
		}
	}
}
