package com.baidu.travel.walkthrough.ui.event;

/**
 * The page now shown by a guide pager, out of count pages, with its title.
 */
public class PageSelectedEvent {
	public final int page;
	public final int count;
	public final String title;

	public PageSelectedEvent(int page, int count, String title) {
		this.page = page;
		this.count = count;
		this.title = title;
	}
}
