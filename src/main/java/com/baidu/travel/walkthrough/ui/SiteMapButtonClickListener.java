/*
 * Routes taps on the site map buttons by view id to the activity. Buttons center the map on the
 * user or on the site, page back and forward, switch mode, search routes, or pick travel mode 0, 1
 * or 2 for bus, drive and walk.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.xiamen.R;

class SiteMapButtonClickListener implements View.OnClickListener {
    final SiteMapActivity activity;

    SiteMapButtonClickListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.site_map_btn_locate:
            // A known location is reused; otherwise one lookup is tried, and if locateCurrent
            // returns null the map does not move.
            if (this.activity.currentLocation != null) {
                this.activity.mapController.animateTo(this.activity.currentLocation);
            } else {
                this.activity.currentLocation = this.activity.locateCurrent();
                if (this.activity.currentLocation != null) {
                    this.activity.mapController.animateTo(this.activity.currentLocation);
                }
            }
            break;
        case R.id.site_map_btn_site:
            this.activity.mapController.animateTo(this.activity.siteLocation);
            break;
        case R.id.site_map_btn_prev:
            this.activity.showPrevious();
            break;
        case R.id.site_map_btn_next:
            this.activity.showNext();
            break;
        case R.id.site_map_btn_switch:
            this.activity.toggleMode();
            break;
        case R.id.site_map_btn_search_routes:
            this.activity.searchRoutes();
            break;
        case R.id.site_map_btn_bus:
            this.activity.setTravelMode(0);
            break;
        case R.id.site_map_btn_drive:
            this.activity.setTravelMode(1);
            break;
        case R.id.site_map_btn_walk:
            this.activity.setTravelMode(2);
            break;
        // Ids not listed are ignored.
        default:
            break;
        }
    }
}
