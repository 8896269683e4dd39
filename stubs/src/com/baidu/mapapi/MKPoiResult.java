/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the answer to MKSearch.poiSearchInCity.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
