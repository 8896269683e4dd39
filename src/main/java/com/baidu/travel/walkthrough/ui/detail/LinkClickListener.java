/*
 * Routes a click on a phone cell to onLinkTextClick with the stored content view, whose text is
 * scanned for numbers, rather than the clicked cell.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class LinkClickListener implements View.OnClickListener {

	private final TextView textView;
	final CommonDetailFragment fragment;

	LinkClickListener(CommonDetailFragment fragment, TextView tv) {
		this.fragment = fragment;
		textView = tv;
	}

	@Override
	public void onClick(View v) {
		fragment.onLinkTextClick(textView);
	}
}
