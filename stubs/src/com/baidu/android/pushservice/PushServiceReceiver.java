/*
 * Stand-in for the service side of the Baidu push SDK (com.baidu.android.pushservice), which is
 * not rebuilt: it answers an app's bind request ("com.baidu.android.pushservice.action.METHOD"
 * with method "method_bind") by making a push user id for the asking app, kept for later binds,
 * and broadcasting the bind result ("com.baidu.android.pushservice.action.RECEIVE": method,
 * error_msg 0 and user_id, or error_msg 1 without an access token) to that app. It pushes no
 * messages.
 */
package com.baidu.android.pushservice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;

public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"method_bind".equals(intent.getStringExtra("method"))) {
			return;
		}
		PendingIntent app = intent.getParcelableExtra("app");
		String token = intent.getStringExtra("access_token");
		if (app == null) {
			return;
		}
		String packageName = app.getCreatorPackage();
		Intent result = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		result.setPackage(packageName);
		result.putExtra("method", "method_bind");
		if (TextUtils.isEmpty(token)) {
			result.putExtra("error_msg", 1);
		} else {
			result.putExtra("error_msg", 0);
			result.putExtra("user_id", userIdOf(context, packageName));
		}
		context.sendBroadcast(result);
	}

	private static String userIdOf(Context context, String packageName) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		String userId = prefs.getString(packageName, null);
		if (userId == null) {
			userId = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
			prefs.edit().putString(packageName, userId).commit();
		}
		return userId;
	}
}
