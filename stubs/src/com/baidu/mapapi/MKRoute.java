/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): a driving or walking route that MKSearch
 * computed, as a list of steps from start to end.
 */
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
    final List<MKStep> steps;

    MKRoute(List<MKStep> steps) {
        this.steps = steps;
    }
}
