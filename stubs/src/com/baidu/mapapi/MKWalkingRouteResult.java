/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the answer to MKSearch.walkingSearch; the
 * stand-in computes one plan.
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKRoutePlan plan) {
        this.plan = plan;
    }

    /** Returns null for an index that has no plan. */
    public MKRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
