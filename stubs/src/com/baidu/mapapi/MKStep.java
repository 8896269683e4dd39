/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): one step of a computed route, a point with its
 * instruction.
 */
package com.baidu.mapapi;

public class MKStep {
    private final GeoPoint point;
    private final String content;

    MKStep(GeoPoint point, String content) {
        this.point = point;
        this.content = content;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getContent() {
        return content;
    }
}
