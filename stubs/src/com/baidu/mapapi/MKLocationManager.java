/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): hands location requests on to Android's
 * LocationManager (GPS and network providers, fixes delivered on the main looper) while its
 * BMapManager is started.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MKLocationManager {
    private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
    private final LocationManager system;
    private final Map<LocationListener, Forwarder> requests = new LinkedHashMap<LocationListener, Forwarder>();
    private boolean running;

    MKLocationManager(Context context) {
        this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean requestLocationUpdates(LocationListener listener) {
        if (listener == null || requests.containsKey(listener)) {
            return false;
        }
        Forwarder forwarder = new Forwarder(listener);
        requests.put(listener, forwarder);
        if (running) {
            forwarder.register();
        }
        return true;
    }

    public boolean removeUpdates(LocationListener listener) {
        Forwarder forwarder = requests.remove(listener);
        if (forwarder == null) {
            return false;
        }
        forwarder.unregister();
        return true;
    }

    /** The newest last known fix of the providers as a point, or null. */
    GeoPoint lastKnownPoint() {
        Location best = null;
        for (String provider : PROVIDERS) {
            if (system != null && system.getAllProviders().contains(provider)) {
                Location location = system.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best == null ? null : new GeoPoint((int) (best.getLatitude() * 1E6), (int) (best.getLongitude() * 1E6));
    }

    void resume() {
        if (!running) {
            running = true;
            for (Forwarder forwarder : requests.values()) {
                forwarder.register();
            }
        }
    }

    void pause() {
        running = false;
        for (Forwarder forwarder : requests.values()) {
            forwarder.unregister();
        }
    }

    private class Forwarder implements android.location.LocationListener {
        private final LocationListener listener;

        Forwarder(LocationListener listener) {
            this.listener = listener;
        }

        void register() {
            if (system == null) {
                return;
            }
            for (String provider : PROVIDERS) {
                if (system.getAllProviders().contains(provider)) {
                    system.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                }
            }
        }

        void unregister() {
            if (system != null) {
                system.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
