/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): an Activity that hosts MapViews. The manager
 * given to initMapActivity is the one whose location MyLocationOverlay shows.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    private BMapManager mapManager;

    protected abstract boolean isRouteDisplayed();

    public boolean initMapActivity(BMapManager manager) {
        this.mapManager = manager;
        return manager != null;
    }

    BMapManager getMapManager() {
        return mapManager;
    }
}
