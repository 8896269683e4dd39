/*
 * Caches a note row's four child views for reuse in bindView.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NoteViewHolder {
	TextView titleView;
    ImageView imageView;
    TextView timeView;
    TextView avatarView;
}
