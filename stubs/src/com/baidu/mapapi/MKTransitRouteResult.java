/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the answer to MKSearch.transitSearch; the
 * stand-in computes one plan.
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {
    private final MKTransitRoutePlan plan;

    MKTransitRouteResult(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    /** Returns null for an index that has no plan. */
    public MKTransitRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
