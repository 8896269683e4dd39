package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Behaves the same as NearByMapRefreshReceiver; every broadcast triggers refreshViewState.
 */
class NearByMapRefreshReceiver2 extends BroadcastReceiver {
    final NearByMapActivity activity;

    NearByMapRefreshReceiver2(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshViewState();
    }

}
