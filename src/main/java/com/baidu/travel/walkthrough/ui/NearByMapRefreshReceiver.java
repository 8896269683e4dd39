/*
 * Broadcast receiver that ignores the intent's contents and makes the nearby map activity call
 * refreshViewState on every broadcast it receives.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NearByMapRefreshReceiver extends BroadcastReceiver {
    final NearByMapActivity activity;

    NearByMapRefreshReceiver(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshViewState();
    }

}
