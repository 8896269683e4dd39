/*
 * Stand-in for the icon adapter contract of the ViewPagerIndicator library (its IconPagerAdapter,
 * named b where the app's pager adapters implement it), read by IconPageIndicator.
 */
package com.viewpagerindicator;

public interface b {
	/** The number of icons: the real number of items, which a looping pager repeats. */
	int a();

	/** The drawable resource of the icon for an item. */
	int a(int index);
}
