package com.baidu.travel.walkthrough.ui;

import android.app.ProgressDialog;

import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Progress shown while a route search runs. Cancelling it (back key) takes the same path as the
 * activity's cancel button (CancelButtonClickListener).
 */
class SiteMapDialog extends ProgressDialog {
    final SiteMapActivity activity;

    SiteMapDialog(SiteMapActivity activity) {
        super(activity);
        this.activity = activity;
        setMessage(activity.getString(R.string.site_map_searching));
        setIndeterminate(true);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new CancelButtonClickListener(this));
    }
}
