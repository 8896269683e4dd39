package com.baidu.travel.walkthrough.util;

import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

/**
 * A search listener for reverse geocoding only: subclasses handle onGetAddrResult; the other
 * answers are never asked for by them and are ignored.
 */
public abstract class AddressSearchListener implements MKSearchListener {

    @Override
    public void onGetPoiResult(final MKPoiResult result, final int error) {
    }

    @Override
    public void onGetTransitRouteResult(final MKTransitRouteResult result, final int error) {
    }

    @Override
    public void onGetDrivingRouteResult(final MKDrivingRouteResult result, final int error) {
    }

    @Override
    public void onGetWalkingRouteResult(final MKWalkingRouteResult result, final int error) {
    }
}
