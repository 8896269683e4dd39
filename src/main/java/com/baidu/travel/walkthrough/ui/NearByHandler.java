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
        // Only message 1000 in display mode 2 with a listener reports a failed address lookup as
        // null with -1.
        if (msg.what == 1000 && activity.mDisplayMode == 2 && activity.searchListener != null) {
            activity.searchListener.onGetAddrResult(null, -1);
        }
    }
}
