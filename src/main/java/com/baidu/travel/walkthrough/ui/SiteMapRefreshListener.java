/*
 * Reloads the site map whenever an overlay item is selected; the category passed in is not used.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.util.OverlaySelectionListener;

class SiteMapRefreshListener implements OverlaySelectionListener {
    final SiteMapActivity activity;

    SiteMapRefreshListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int category) {
        this.activity.reload();
    }
}
