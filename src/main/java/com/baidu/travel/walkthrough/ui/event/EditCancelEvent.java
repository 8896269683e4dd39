package com.baidu.travel.walkthrough.ui.event;

/**
 * The answer to "discard the text?": cancel is true when the user leaves without saving.
 */
public class EditCancelEvent {
	public final boolean cancel;

	public EditCancelEvent(boolean cancel) {
		this.cancel = cancel;
	}
}
