package com.baidu.travel.walkthrough.ui.event;

/**
 * Which back button a title bar shows: none, back to the list, or back to the cover.
 */
public enum BackActionType {
	NONE, LIST_BACK, COVER_BACK
}
