/*
 * After each edit of the start or end field, chosen by the activity's searchTarget (0 start, 1
 * end), stores the trimmed query. The endpoint is bound to the current location, shown in blue,
 * only when the text equals locationLabel exactly and a location is known. Otherwise the endpoint
 * is cleared and the default color restored. Non-empty text then starts an in-city POI search,
 * whose results reach the activity's searchListener, while empty text clears the suggestions.
 */
package com.baidu.travel.walkthrough.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class SearchTextWatcher implements TextWatcher {
    final SiteMapActivity activity;

    SearchTextWatcher(SiteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText autoCompleteTextView;
        switch (this.activity.searchTarget) {
        case 0:
            autoCompleteTextView = this.activity.startInput;
            this.activity.startQuery = autoCompleteTextView.getText().toString().trim();
            // The untrimmed text is compared, so a trailing space after the label counts as typed
            // text and drops the location binding.
            if (!autoCompleteTextView.getText().toString()
                    .equals(this.activity.locationLabel) || this.activity.currentLocation == null) {
                autoCompleteTextView.setTextColor(this.activity.defaultTextColor);
                this.activity.startPoint = null;
            } else {
                autoCompleteTextView.setTextColor(Color.BLUE);
                this.activity.startPoint = this.activity.currentLocation;
            }
            break;
        case 1:
            autoCompleteTextView = this.activity.endInput;
            this.activity.endQuery = autoCompleteTextView.getText().toString().trim();
            if (!autoCompleteTextView.getText().toString()
                    .equals(this.activity.locationLabel) || this.activity.currentLocation == null) {
                autoCompleteTextView.setTextColor(this.activity.defaultTextColor);
                this.activity.endPoint = null;
            } else {
                autoCompleteTextView.setTextColor(Color.BLUE);
                this.activity.endPoint = this.activity.currentLocation;
            }
            break;
        default:
            // Any other searchTarget skips both the field update and the search.
            return;
        }
        if (TextUtils.isEmpty(autoCompleteTextView.getText().toString())) {
            SiteMapActivity.updateSuggestions(this.activity, null);
        } else {
            // The search is initialised again with the map manager and listener before every
            // query.
            this.activity.poiSearch.init(this.activity.mapManager, this.activity.searchListener);
            this.activity.poiSearch.poiSearchInCity("", autoCompleteTextView.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
