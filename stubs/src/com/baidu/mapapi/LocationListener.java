/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): receives the fixes that MKLocationManager
 * hands on from Android's LocationManager.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
