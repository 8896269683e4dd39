package com.baidu.travel.walkthrough.ui.event;

import com.baidu.travel.walkthrough.io.model.TravelEntry;

/**
 * A guide of the travel-guide index was picked.
 */
public class GuideItemSelectedEvent {
	public final TravelEntry guide;

	public GuideItemSelectedEvent(TravelEntry guide) {
		this.guide = guide;
	}
}
