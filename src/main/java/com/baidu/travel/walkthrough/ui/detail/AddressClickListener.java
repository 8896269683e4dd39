package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

//地址栏的点击监听
class AddressClickListener implements View.OnClickListener {

	/**
	 * The address cell keeps its content view, and a click posts an OpenMapEvent.
	 */
	private final TextView textView;
	final CommonDetailFragment fragment;

	AddressClickListener(CommonDetailFragment fragment, TextView tv) {
		this.fragment = fragment;
		textView = tv;
	}

	@Override
	public void onClick(View v) {
		fragment.onAddressClick(textView);
	}

}
