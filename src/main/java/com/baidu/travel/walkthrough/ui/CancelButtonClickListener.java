/*
 * Turns a cancel of the site map dialog into a click on the activity's cancel button, so both
 * paths run the same handler.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class CancelButtonClickListener implements DialogInterface.OnCancelListener {
    final SiteMapDialog owner;

    CancelButtonClickListener(SiteMapDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.activity.cancelButton.performClick();
    }
}
