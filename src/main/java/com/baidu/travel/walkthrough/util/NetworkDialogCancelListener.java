/*
 * Cancel handler for the network dialog. It does nothing, and the dialog closes by itself after
 * the click.
 */
package com.baidu.travel.walkthrough.util;

import android.content.DialogInterface;

class NetworkDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // nothing to do
    }
}
