/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): draws the device's position as a blue dot. It
 * starts from the last known fix when enabled; while enabled it takes fixes from the location
 * manager of the BMapManager that its MapActivity was initialised with (so they come only while
 * that manager is started).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;

public class MyLocationOverlay extends Overlay {
    private final Context context;
    private final MapView mapView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MKLocationManager locationManager;
    private GeoPoint myLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
                mapView.invalidate();
            }
        }
    };

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /** Returns false when the context is no MapActivity with a map manager. */
    public boolean enableMyLocation() {
        BMapManager manager = (context instanceof MapActivity) ? ((MapActivity) context).getMapManager() : null;
        if (manager == null) {
            return false;
        }
        locationManager = manager.getLocationManager();
        GeoPoint last = locationManager.lastKnownPoint();
        if (last != null) {
            myLocation = last;
        }
        locationManager.requestLocationUpdates(listener);
        return true;
    }

    public void disableMyLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @Override
    public void draw(Canvas canvas, MapView view) {
        if (myLocation == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float x = view.pixelX(myLocation);
        float y = view.pixelY(myLocation);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, 9 * density, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, y, 6 * density, paint);
    }
}
