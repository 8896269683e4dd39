/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): one plan of a driving or walking search; the
 * stand-in computes one route per plan.
 */
package com.baidu.mapapi;

public class MKRoutePlan {
    private final MKRoute route;

    MKRoutePlan(MKRoute route) {
        this.route = route;
    }

    /** Returns null for an index that has no route. */
    public MKRoute getRoute(int index) {
        return index == 0 ? route : null;
    }
}
