package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.travel.walkthrough.ui.animation.FlipAnimation;

import java.util.ArrayList;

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
        // Same as TravelGuideFragment.flipPage: index 0 stays the face that is showing.
        ArrayList<View> page = fragment.pageViews.get(fragment.currentPage);
        View front = page.get(0), back = page.get(1);
        page.clear();
        page.add(back);
        page.add(front);
        FlipAnimation.flip(back, front, fragment, 500);

        fragment.currentPage = (fragment.currentPage + 1) % fragment.pageViews.size();
        sendEmptyMessageDelayed(0, 2000);
    }
}
