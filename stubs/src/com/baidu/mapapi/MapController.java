/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): moves and zooms its MapView. The stand-in does
 * not animate: animateTo moves the centre at once.
 */
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    /** Zoom levels run from 3 to 19; returns the level set. */
    public int setZoom(int level) {
        return mapView.zoomTo(level);
    }

    public void zoomToSpan(int latSpanE6, int lngSpanE6) {
        mapView.zoomToSpan(latSpanE6, lngSpanE6);
    }
}
