package com.baidu.travel.walkthrough.util;

import android.util.Log;

/**
 * 日志输出: static wrappers over android.util.Log; a tag is the simple class name or a given name.
 */
public final class Logger {

	public static String makeTag(final Class<?> cls) {
		return cls.getSimpleName();
	}

	public static String makeTag(final String name) {
		return name;
	}

	public static void debug(final String tag, final String msg) {
		Log.d(tag, msg);
	}

	public static void warn(final String tag, final String msg) {
		Log.w(tag, msg);
	}

	public static void error(final String tag, final String msg) {
		Log.e(tag, msg);
	}
}
