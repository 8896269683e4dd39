package com.baidu.travel.walkthrough.ui.event;

import com.baidu.travel.walkthrough.io.model.AppListData;

/**
 * The app list of the "more" screen; response is null when no successful list is known.
 */
public class AppListEvent {
	public final AppListData response;

	public AppListEvent(AppListData response) {
		this.response = response;
	}
}
