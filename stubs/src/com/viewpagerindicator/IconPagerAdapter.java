/*
 * Stand-in for the icon adapter contract of the ViewPagerIndicator library, which the app's pager
 * adapters implement and IconPageIndicator reads.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** The number of icons: the real number of items, which a looping pager repeats. */
	int getIconCount();

	/** The drawable resource of the icon for an item. */
	int getIconResId(int index);
}
