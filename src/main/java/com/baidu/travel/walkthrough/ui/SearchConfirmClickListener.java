/*
 * Hides the search panel and fills the current search field with the current location when one is
 * known. It then shows panel 1.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

class SearchConfirmClickListener implements View.OnClickListener {
    final SiteMapActivity activity;

    SearchConfirmClickListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchPanel.setVisibility(View.GONE);
        // Both checks must pass before the location label and point are written as the result.
        if (this.activity.currentLocation != null && this.activity.hasCurrentLocation()) {
            this.activity.setSearchResult(this.activity.searchTarget, this.activity.locationLabel,
                    this.activity.currentLocation);
        }
        this.activity.showPanel(1);
    }
}
