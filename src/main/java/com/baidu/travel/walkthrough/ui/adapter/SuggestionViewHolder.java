/*
 * Caches a suggestion row's four child views; the protected constructor allows creation only
 * within this package and by subclasses.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SuggestionViewHolder {
    TextView titleView;
    ImageView imageView;
    TextView contentView;
    TextView suggestionView;
    
    protected SuggestionViewHolder() {}
}
