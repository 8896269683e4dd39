/*
 * OK handler for the network prompt. It opens the system wireless settings with
 * startActivityForResult, so the activity receives the request code in onActivityResult after the
 * user returns.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int requestCode;

    WirelessSettingsClickListener(final Activity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
