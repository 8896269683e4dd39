/*
 * Pairs a menu item with a fixed int index; both are set once at construction.
 */
package com.baidu.travel.walkthrough.ui.event;

import com.baidu.travel.walkthrough.ui.MenuItem;

public class IndexedItem {
	public final int index;
	public final MenuItem item;
	
	public IndexedItem(int index, MenuItem item) {
		this.index = index;
		this.item = item;
	}
}
