/*
 * Location listener for the nearby map that turns each non-null fix into a converted GeoPoint
 * stored in the activity's myLocation, then unregisters the activity's locationListener from the
 * map manager's location manager.
 */
package com.baidu.travel.walkthrough.ui;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.travel.walkthrough.util.LocationUtil;

class NearByMapLocationListener implements LocationListener
{
    final NearByMapActivity activity;

    NearByMapLocationListener(NearByMapActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onLocationChanged(Location location)
    {
        if (location != null) {
            System.out.println("onLocationChanged");

            // GeoPoint takes integer microdegrees, so degrees are scaled by 1e6 and truncated: a
            // latitude of 24.5 becomes 24500000.
            GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6));

            point = LocationUtil.convertPoint(point);
            // A null conversion keeps the previous myLocation, yet updates are still removed
            // below.
            if (point != null) {
                activity.myLocation = point;
            }

            // 获取到位置之后，主动取消定位
            activity.mapManager.getLocationManager().removeUpdates(activity.locationListener);
        }
    }

}
