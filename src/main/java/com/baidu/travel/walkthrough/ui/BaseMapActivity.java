package com.baidu.travel.walkthrough.ui;

import com.baidu.mapapi.MapActivity;

/**
 * Base of the map screens (NearByMapActivity, SiteMapActivity).
 */
public abstract class BaseMapActivity extends MapActivity {
}
