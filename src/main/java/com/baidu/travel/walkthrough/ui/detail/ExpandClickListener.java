/*
 * Expands a collapsed cell: a click lifts the line limit and restores the full original text that
 * collapseText replaced with a three-line excerpt and a more button.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class ExpandClickListener implements View.OnClickListener {

	private final TextView	textView;
	private final String	text;

	final CommonDetailFragment fragment;

	ExpandClickListener(CommonDetailFragment fragment, TextView tv, String text) {
		this.fragment = fragment;
		textView = tv;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		textView.setMaxLines(Integer.MAX_VALUE);
		textView.setText(text);
	}

}
