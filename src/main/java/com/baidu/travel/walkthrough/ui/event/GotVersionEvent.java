package com.baidu.travel.walkthrough.ui.event;

import com.baidu.travel.walkthrough.io.model.VersionResponse;

/**
 * The newest version known to the server; response may be null.
 */
public class GotVersionEvent {
	public final VersionResponse.VersionData response;

	public GotVersionEvent(VersionResponse.VersionData response) {
		this.response = response;
	}
}
