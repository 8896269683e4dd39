/*
 * Holds a route row's title and content views for reuse.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.TextView;

class RouteViewHolder {
	TextView titleView;
	TextView contentView;
}
