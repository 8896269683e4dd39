/*
 * Takes the first non-null fix and passes it through LocationUtil.convertPoint. The result is
 * stored as the activity's current location, and then the activity's locationListener is
 * unregistered so updates stop.
 */
package com.baidu.travel.walkthrough.ui;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.travel.walkthrough.util.LocationUtil;

class SiteMapLocationListener implements LocationListener {
    final SiteMapActivity activity;

    SiteMapLocationListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Degrees are scaled to integer millionths for GeoPoint; e.g. latitude 24.48 becomes
            // 24480000, with the fraction cut toward zero.
            GeoPoint convertedLocation = LocationUtil.convertPoint(new GeoPoint((int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6)));
            if (convertedLocation != null) {
                this.activity.currentLocation = convertedLocation;
            }
            // Updates stop even when conversion gave null, which leaves the previous
            // currentLocation in place.
            this.activity.mapManager.getLocationManager()
                    .removeUpdates(this.activity.locationListener);
        }
    }
}
