/*
 * Runs once after the content view's first layout. It removes itself from the tree observer before
 * acting, then calls collapseText only when the text wraps past seven lines; an eight-line text,
 * for instance, is cut to three.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.travel.walkthrough.util.CompatUtil;

class LineCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final TextView textView;
	private final String text;
	final CommonDetailFragment fragment;

	LineCountListener(CommonDetailFragment fragment, TextView tv, String text) {
		this.fragment = fragment;
		textView = tv;
		this.text = text;
	}

	@Override
	public void onGlobalLayout() {
		CompatUtil.removeLayoutListener(textView.getViewTreeObserver(), this);
		if (textView.getLineCount() > 7) {
			fragment.collapseText(textView, text);
		}
	}
}
