package com.baidu.travel.walkthrough;

import com.baidu.mapapi.GeoPoint;

/**
 * Constants of the city this guide is built for: Xiamen (厦门).
 */
public final class WalkThroughConfig {

    /** The city name; reverse geocoding gives it with a suffix (厦门市), so callers use startsWith. */
    public static final String CITY_NAME = "厦门";
    /** Default map centre, the city centre (latitude, longitude in 1E6 degrees). */
    public static final GeoPoint CITY_LOCATION = new GeoPoint(24479834, 118089425);
    /** The "app=" value the server knows this city guide by. */
    public static final String CITY_AREA_CODE = "xiamen";
    /** The package of this app, sent when asking for a push access token. */
    public static final String CITY_PACKAGE = "com.baidu.travel.walkthrough.xiamen";
    /** Share key sent with the push token request: a placeholder that nothing checks. */
    public static final String CITY_SHARE_KEY = "CITY_SHARE_KEY_PLACEHOLDER";
    /** Turns on the startup timing log. */
    public static final boolean IS_DEBUG_MODE = false;

    /* Asset names under json_data/. */
    public static final String TRAVEL_GUIDE_JSON_PATH = "travel_guide.json";
    public static final String SCENE_POT_JSON_PATH = "scene_list.json";
    public static final String HOTEL_JSON_PATH = "hotel_list.json";
    public static final String RESTAURANT_JSON_PATH = "restaurant_list.json";
    public static final String SHOPPING_JSON_PATH = "shopping_list.json";
}
