/*
 * Turns each location fix into a reverse-geocode request, but only while no city is known, the map
 * manager exists and the network is available. The result goes to LocationUtil.addrSearchListener.
 */
package com.baidu.travel.walkthrough.util;

import android.location.Location;
import android.text.TextUtils;

import com.baidu.common.net.NetworkChecker;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.travel.walkthrough.WalkThroughApp;

class LocationUpdateListener implements LocationListener {

    @Override
    public void onLocationChanged(final Location location) {
        if (location != null) {
            // 封装成GeoPoint后需要转换坐标
            final GeoPoint geoPoint = LocationUtil.convertPoint(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
            if ((LocationUtil.mapManager != null) && NetworkChecker.isNetworkAvailable(WalkThroughApp.getAppContext()) && TextUtils.isEmpty(LocationUtil.city)) {
                // A new MKSearch is made for each fix, so fixes keep starting searches until a
                // city is stored.
                final MKSearch mapSearch = new MKSearch();
                mapSearch.init(LocationUtil.mapManager, LocationUtil.addrSearchListener);
                mapSearch.reverseGeocode(geoPoint);
            }
        }
    }
}
