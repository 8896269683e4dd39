/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): shows a public transport plan (see
 * StepOverlay). The activity is not needed by the stand-in, which draws no SDK images.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends StepOverlay {

    public TransitOverlay(Activity activity, MapView mapView) {
        super(mapView);
    }

    public void setData(MKTransitRoutePlan plan) {
        setSteps(plan.steps);
    }
}
