/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): told by BMapManager about network errors of a
 * search (2: no connection). The stand-in checks no permission, so onGetPermissionState is never
 * called by it.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
