/*
 * On each broadcast it checks connectivity. When offline, it shows the network dialog the first
 * time and a network tip string after that. The process-wide networkTipShown flag on
 * SiteMapActivity decides which is shown.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.common.net.NetworkChecker;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.xiamen.R;

class NetworkStateReceiver extends BroadcastReceiver {
    final SiteMapActivity activity;

    NetworkStateReceiver(SiteMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkChecker.isNetworkAvailable(context)) {
            if (!SiteMapActivity.networkTipShown) {
                DialogHelper.showNetworkDialog(this.activity, 0);
                // Set after showing, so only the first offline broadcast gets the dialog.
                SiteMapActivity.networkTipShown = true;
            } else {
                SiteMapActivity.showNetworkTip(this.activity, R.string.dialog_network_tips);
            }
        }
    }
}
