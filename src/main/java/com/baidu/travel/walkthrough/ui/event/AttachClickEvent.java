/*
 * Message posted on the EventBus when a row's attachment link is tapped; it carries the
 * attachment's source and ID.
 */
package com.baidu.travel.walkthrough.ui.event;

public class AttachClickEvent {
	public final String attachSource;
	public final String attachId;

	public AttachClickEvent(String attachSource, String attachId) {
		this.attachSource = attachSource;
		this.attachId = attachId;
	}

}
