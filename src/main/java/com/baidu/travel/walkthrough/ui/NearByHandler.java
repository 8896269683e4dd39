package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

class NearByHandler extends Handler {
    final NearByMapActivity activity;

    NearByHandler(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the timeout message while loading, with a listener, reports a failed address lookup
        // as null with -1.
        if (msg.what == activity.TIME_OUT_MESSAGE && activity.mDisplayMode == NearByMapActivity.DISPLAY_MODE_LOADING && activity.searchListener != null) {
            activity.searchListener.onGetAddrResult(null, -1);
        }
    }
}
