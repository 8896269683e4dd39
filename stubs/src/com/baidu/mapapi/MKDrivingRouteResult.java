/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the answer to MKSearch.drivingSearch; the
 * stand-in computes one plan.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKRoutePlan plan) {
        this.plan = plan;
    }

    /** Returns null for an index that has no plan. */
    public MKRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
