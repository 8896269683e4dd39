/*
 * Pairs a group title with its menu items; the list reference is stored exactly as passed in, not
 * copied.
 */
package com.baidu.travel.walkthrough.ui.event;

import com.baidu.travel.walkthrough.ui.MenuItem;

import java.util.List;


public class EntryGroup {
	public final String title;
	public final List<MenuItem> entries;

	public EntryGroup(String title, List<MenuItem> entries) {
		this.title = title;
		this.entries = entries;
	}
}
