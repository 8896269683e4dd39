/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the start or end of a route search, a point or,
 * when pt is null, a place name that the search looks up in the city.
 */
package com.baidu.mapapi;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
