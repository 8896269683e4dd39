/*
 * Map SDK status callback that only logs. It logs codes 2 and 3 from the network state and code
 * 300 from the permission state; other codes are ignored.
 */
package com.baidu.travel.walkthrough.util;

import com.baidu.mapapi.MKGeneralListener;

class NetworkStateListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(final int iError) {

		if (iError == 2) {
			Logger.error("BaiduMapHelper", "location network connect error");
		} else if (iError == 3) {
			Logger.error("BaiduMapHelper", "location network data error");
		}

	}

	@Override
	public void onGetPermissionState(final int iError) {

		if (iError == 300) {
			Logger.error("BaiduMapHelper", "location permission denied");
		}

	}

}
