/*
 * Caches an attachment row's four child views for reuse in bindView.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AttachViewHolder {
	TextView titleView;
    ImageView imageView;
    TextView contentView;
    TextView linkView;
}
