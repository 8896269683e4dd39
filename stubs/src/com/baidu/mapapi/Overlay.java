/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): a layer that MapView draws over its background,
 * in list order, and offers each tap to, from the top layer down.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    public abstract void draw(Canvas canvas, MapView mapView);

    /** Returns true when the tap was handled; the map then offers it to no lower layer. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
