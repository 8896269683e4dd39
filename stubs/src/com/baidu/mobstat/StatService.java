/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat), which the app reaches through
 * StatHelper. Plain: it sends nothing; it only logs what it is given, one line each, under the tag
 * "mobstat" (android.util.Log), so a run or a test can read the statistics back.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StatService {
	public static final String TAG = "mobstat";

	/** A page (activity) starts being shown. */
	public static void onPageStart(Activity activity) {
		Log.i(TAG, "page start: " + activity.getClass().getName());
	}

	/** A page (activity) stops being shown. */
	public static void onPageEnd(Activity activity) {
		Log.i(TAG, "page end: " + activity.getClass().getName());
	}

	/** The app's distribution channel. */
	public static void setAppChannel(String channel) {
		Log.i(TAG, "channel: " + channel);
	}

	/** An event with its label. */
	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event: " + eventId + " label: " + label);
	}
}
