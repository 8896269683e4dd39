package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the guide tiles one after another: each message 0 flips the current tile to its other
 * face, moves on to the next tile and sends the next message 2 seconds later. The loop stops when
 * the fragment removes messages 0 (onPause).
 */
class PageRotateHandler extends Handler {
    final TravelGuideFragment fragment;

    PageRotateHandler(TravelGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        fragment.flipPage(fragment.pageViews.get(fragment.currentPage));
        fragment.currentPage = (fragment.currentPage + 1) % fragment.pageViews.size();
        sendEmptyMessageDelayed(0, 2000);
    }
}
