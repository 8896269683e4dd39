/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): one marker of an ItemizedOverlay. The stand-in
 * shows no snippet, so the constructor does not keep it.
 */
package com.baidu.mapapi;

public class OverlayItem {
    private final GeoPoint point;
    private final String title;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
