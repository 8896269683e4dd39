/*
 * Writes the tapped suggestion's name and point into the current search field, then shows panel 1.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.widget.AdapterView;


class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final SiteMapActivity activity;

    SuggestionItemClickListener(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, equal to its position, indexes the activity's poiResults, so that list must
        // match the adapter's items.
        this.activity.setSearchResult(this.activity.searchTarget,
                this.activity.poiResults.get((int) id).name,
                this.activity.poiResults.get((int) id).pt);
        this.activity.showPanel(1);
    }
}
