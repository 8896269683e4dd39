/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): one place found by MKSearch.poiSearchInCity.
 */
package com.baidu.mapapi;

public class MKPoiInfo {
    public String name;
    public GeoPoint pt;
}
