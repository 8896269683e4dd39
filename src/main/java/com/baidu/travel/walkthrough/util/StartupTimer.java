/*
 * Measures startup intervals by tag: markStart stores the current elapsedRealtime, and in debug
 * mode logElapsed logs the difference and drops the tag. For example, a start at 1000 ms and a log
 * at 1350 ms gives 350ms.
 */
package com.baidu.travel.walkthrough.util;

import android.os.SystemClock;

import com.baidu.travel.walkthrough.WalkThroughConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Just for trace time.
 */
public class StartupTimer {
	public static final String TAG = Logger.makeTag(StartupTimer.class);
	private static Map<String, Long> startTimes = new HashMap<String, Long>();

	public static void markStart(String tag) {
		startTimes.put(tag, SystemClock.elapsedRealtime());
	}

	public static void logElapsed(String tag) {
		// With debug mode off nothing is logged and the stored start time stays in the map.
		if (startTimes.containsKey(tag) && WalkThroughConfig.IS_DEBUG_MODE) {
			long costTime = SystemClock.elapsedRealtime() - startTimes.get(tag);
			Logger.debug(
					TAG,
					String.format("launch [%s] cost time : %sms", tag,
							String.valueOf(costTime)));
			startTimes.remove(tag);
		}
	}
}
