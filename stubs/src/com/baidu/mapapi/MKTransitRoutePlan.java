/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): a computed public transport plan (walk to a
 * stop, ride one line, walk on to the end) as a list of steps.
 */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
    final List<MKStep> steps;

    MKTransitRoutePlan(List<MKStep> steps) {
        this.steps = steps;
    }
}
