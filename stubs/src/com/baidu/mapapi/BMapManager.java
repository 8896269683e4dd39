/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the engine's manager. It owns the location
 * manager (which hands location on to Android's LocationManager while the manager is started) and
 * tells its MKGeneralListener about network errors of a search. The key is a placeholder that
 * nothing checks.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BMapManager {
    private final Context context;
    private final MKLocationManager locationManager;
    private MKGeneralListener generalListener;

    public BMapManager(Context context) {
        this.context = context;
        this.locationManager = new MKLocationManager(context);
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.generalListener = listener;
        return true;
    }

    /** Starts location: every requested listener gets fixes from now on. */
    public boolean start() {
        locationManager.resume();
        return true;
    }

    /** Stops location; the requests are kept and resume with the next start(). */
    public boolean stop() {
        locationManager.pause();
        return true;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    void reportNetworkError() {
        if (generalListener != null) {
            generalListener.onGetNetworkState(MKSearch.ERROR_NETWORK_CONNECT);
        }
    }
}
