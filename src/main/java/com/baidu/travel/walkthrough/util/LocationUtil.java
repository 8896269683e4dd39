package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearchListener;

/**
 * 定位助手: one map manager for the app, the device location, and the current city, which
 * LocationUpdateListener and CityLocationListener find by reverse geocoding the first fixes.
 */
public class LocationUtil {
    // 地图key: a placeholder, nothing checks it
    private static final String MAP_KEY = "MAP_KEY_PLACEHOLDER";

    static String city = "";
    static BMapManager mapManager;
    static LocationListener locationListener;
    static MKSearchListener addrSearchListener;

    /**
     * Creates the map manager once and starts locating; each fix is reverse-geocoded until the
     * city is known, then the updates stop (CityLocationListener).
     */
    public static void init(final Context context) {
        if (mapManager != null) {
            return;
        }
        mapManager = new BMapManager(context.getApplicationContext());
        mapManager.init(MAP_KEY, new NetworkStateListener());
        locationListener = new LocationUpdateListener();
        addrSearchListener = new CityLocationListener();
        mapManager.getLocationManager().requestLocationUpdates(locationListener);
        mapManager.start();
    }

    public static BMapManager getMapManager(final Context context) {
        init(context);
        return mapManager;
    }

    public static String getCurrentCity() {
        return city;
    }

    public static void saveCity(final String cityName) {
        city = cityName;
    }

    /**
     * Turns a location fix into a map point. The map draws in the coordinates of the fixes, so a
     * valid point is kept as it is; a missing or out-of-range point gives null.
     */
    public static GeoPoint convertPoint(final GeoPoint point) {
        if ((point == null) || (Math.abs(point.getLatitudeE6()) > 90000000) || (Math.abs(point.getLongitudeE6()) > 180000000)) {
            return null;
        }
        return point;
    }

    /**
     * The newer of the last GPS and network fixes as a map point, or null when there is none.
     */
    public static GeoPoint getLastKnownLocation(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (final String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (manager.getAllProviders().contains(provider)) {
                final Location location = manager.getLastKnownLocation(provider);
                if ((location != null) && ((best == null) || (location.getTime() > best.getTime()))) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return null;
        }
        return convertPoint(new GeoPoint((int) (best.getLatitude() * 1E6), (int) (best.getLongitude() * 1E6)));
    }

    public static boolean isGpsEnabled(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isLocationEnabled(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
