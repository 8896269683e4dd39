/*
 * Stand-in for IconPageIndicator of the ViewPagerIndicator library. The library's indicator counts
 * icons with the pager's getCount(), which a looping pager makes 100 times the items; this one
 * shows one icon for each of the adapter's getIconCount() items, in a row, and selects
 * (setSelected) the icon of the current page, taken modulo that count. It listens to the pager
 * and passes the pager's page changes on to the listener given with setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager.OnPageChangeListener listener;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Shows the icons of the pager's adapter, which implements IconPagerAdapter.
	 */
	public void setViewPager(ViewPager pager) {
		pager.setOnPageChangeListener(this);
		IconPagerAdapter adapter = (IconPagerAdapter) pager.getAdapter();
		int count = adapter.getIconCount();
		int gap = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(adapter.getIconResId(i));
			icon.setPadding(gap, 0, gap, 0);
			addView(icon);
		}
		selectIcon(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectIcon(int position) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int index = position % count;
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectIcon(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
