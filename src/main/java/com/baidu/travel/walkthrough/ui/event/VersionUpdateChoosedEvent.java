package com.baidu.travel.walkthrough.ui.event;

/**
 * The answer to the update prompt: confirmed is true when the user wants the new version.
 */
public class VersionUpdateChoosedEvent {
	public final boolean confirmed;

	public VersionUpdateChoosedEvent(boolean confirmed) {
		this.confirmed = confirmed;
	}
}
