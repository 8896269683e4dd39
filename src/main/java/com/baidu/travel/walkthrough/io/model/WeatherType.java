/*
 * Maps a weather description to the ordinal of a WeatherType by testing keywords in a fixed order.
 * The first match wins and -1 means no match.
 */
package com.baidu.travel.walkthrough.io.model;

import android.text.TextUtils;

public enum WeatherType {
    SUN, CLOUDS, CLOUDYSKY, RAIN, SNOW, FOG, THUNDERSTORMS, DUST;

    /**
     * The order decides mixed strings. "多云转晴" holds the SUN keyword, which is tested first, so it
     * gives SUN. "雷阵雨" matches the thunder check before the rain check and gives THUNDERSTORMS.
     * Null or empty input returns -1. Reordering the constants changes the returned numbers.
     */
    public static int getTypeIntValue(String weatherStr) {
        int index = -1;
        if (!TextUtils.isEmpty(weatherStr)) {
            if (weatherStr.contains("晴")) {
                index = SUN.ordinal();
            } else if (weatherStr.contains("多云")) {
                index = CLOUDS.ordinal();
            } else if (weatherStr.contains("阴")) {
                index = CLOUDYSKY.ordinal();
            } else if (weatherStr.contains("雷")) {
                index = THUNDERSTORMS.ordinal();
            } else if (weatherStr.contains("雨")) {
                index = RAIN.ordinal();
            } else if (weatherStr.contains("雪")) {
                index = SNOW.ordinal();
            } else if (weatherStr.contains("雾")) {
                index = FOG.ordinal();
            } else if (weatherStr.contains("沙尘")) {
                index = DUST.ordinal();
            }
        }
        return index;
    }
}
