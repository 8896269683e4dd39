/*
 * Handles the navigation back control by the activity's navState. State 0 finishes the activity,
 * and state 1 finishes only when canFinish is set, otherwise showing panel 0. States 2 to 6 show
 * panel 1, and any other state does nothing.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

class SiteMapNavClickListener implements View.OnClickListener {
    final SiteMapActivity activity;

    SiteMapNavClickListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.activity.navState) {
        case 0:
            this.activity.finish();
            break;
        case 1:
            if (this.activity.canFinish) {
                this.activity.finish();
            } else {
                this.activity.showPanel(0);
            }
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            this.activity.showPanel(1);
            break;
        default:
            break;
        }
    }
}
