package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.travel.walkthrough.util.AddressSearchListener;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Handles the reverse-geocode result for the nearby map and cancels the pending timeout.
 */
class NearByMapAddressListener extends AddressSearchListener {
    final NearByMapActivity activity;

    NearByMapAddressListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo info, int error) {
        // Removes the pending timeout message so the timeout path does not also run
        // once a result has arrived.
        activity.timeoutHandler.removeMessages(activity.TIME_OUT_MESSAGE);

        // Succeeds only with error 0 and a non-empty city; any other result clears currentCity.
        if (error == 0 && info != null && info.addressComponents != null &&
            !TextUtils.isEmpty(info.addressComponents.city)) {
            activity.currentCity = info.addressComponents.city;

            LocationUtil.saveCity(activity.currentCity);
            activity.refreshViewState();
        } else {
            activity.currentCity = "";
            // Falls back to the normal mode with a toast only while loading; in other modes the
            // failure is silent.
            if (activity.mDisplayMode == NearByMapActivity.DISPLAY_MODE_LOADING) {
                activity.showToast(R.string.nearby_map_load_city_error);
                activity.setDisplayMode(NearByMapActivity.DISPLAY_MODE_NORMAL);
            }
        }
    }
}
