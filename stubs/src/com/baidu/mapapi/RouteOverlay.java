/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): shows a driving or walking route (see
 * StepOverlay). The activity is not needed by the stand-in, which draws no SDK images.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends StepOverlay {

    public RouteOverlay(Activity activity, MapView mapView) {
        super(mapView);
    }

    public void setData(MKRoute route) {
        setSteps(route.steps);
    }
}
