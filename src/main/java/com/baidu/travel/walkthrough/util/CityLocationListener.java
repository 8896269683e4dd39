/*
 * Receives reverse-geocode results and stores the city in LocationUtil.city. On an error code, a
 * null result or a missing city, it stores an empty string instead.
 */
package com.baidu.travel.walkthrough.util;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;

class CityLocationListener extends AddressSearchListener {

	@Override
	public void onGetAddrResult(final MKAddrInfo result, final int iError) {
		if ((iError != 0) || (result == null) || (result.addressComponents == null) || TextUtils.isEmpty(result.addressComponents.city)) {
			LocationUtil.city = "";
		} else {
			LocationUtil.city = result.addressComponents.city;
			if (!TextUtils.isEmpty(LocationUtil.city) && (LocationUtil.mapManager != null)) {
				// Once a city is known, location updates stop; LocationUpdateListener also skips
				// lookups while a city is set.
				LocationUtil.mapManager.getLocationManager().removeUpdates(LocationUtil.locationListener);
			}
		}
	}
}
