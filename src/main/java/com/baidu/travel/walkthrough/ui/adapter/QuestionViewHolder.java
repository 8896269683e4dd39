/*
 * Holds a question row's title and content views for reuse.
 */
package com.baidu.travel.walkthrough.ui.adapter;

import android.widget.TextView;

class QuestionViewHolder {
	TextView titleView;
	TextView contentView;
}
