/*
 * Thin wrappers over the mobstat StatService for page start and end, the app channel, and events
 * with a label.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 移动统计接口
 * 
 */
public class StatHelper {
	private static final String TAG = Logger.makeTag(StatHelper.class);


	/**
	 * 记录打开的页面
	 * @param activity
	 */
	public static void startPageStat(final Activity activity) {
		com.baidu.mobstat.StatService.onPageStart(activity);
	}

	/**
	 * 设置渠道
	 */
	public static void setChannel(final String channelId) {
		System.out.println("setAppChannel:"+channelId);
		com.baidu.mobstat.StatService.setAppChannel(channelId);
	}

	/**
	 * 记录一个事件.
	 * @param context
	 * @param eventId
	 * @param eventLabel
	 */
	public static boolean onEvent(final Context context, final String eventId, final String eventLabel) {
		boolean result = false;
		// An event is sent only when both id and label are non-empty, and the return value tells
		// the caller whether it was sent.
		if (!TextUtils.isEmpty(eventLabel) && !TextUtils.isEmpty(eventId)) {
			// %1s and %2s are %s with minimum widths of 1 and 2, not positional indexes, so both
			// strings print in full.
			Logger.debug(TAG,String.format("on event[%1s] with label[%2s]", eventId, eventLabel));
			com.baidu.mobstat.StatService.onEvent(context, eventId, eventLabel);
			result = true;
		}
		return result;
	}

	/**
	 * 记录页面结束.
	 * @param activity
	 */
	public static void endPageStat(final Activity activity) {
		com.baidu.mobstat.StatService.onPageEnd(activity);
	}
}
