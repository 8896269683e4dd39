/*
 * Refreshes the cover fragment's coverView on each message, then reposts an empty message 5000 ms
 * later, so one message starts a repeating five-second refresh.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

class CoverRefreshHandler extends Handler {
    final CityCoverFragment coverFragment;

    CoverRefreshHandler(CityCoverFragment fragment) {
        this.coverFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        coverFragment.coverView.refresh();
        sendEmptyMessageDelayed(0, 1000*5);
    }

}
