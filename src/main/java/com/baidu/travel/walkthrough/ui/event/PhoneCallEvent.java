package com.baidu.travel.walkthrough.ui.event;

/**
 * Asks to call one of the numbers; the host lets the user choose.
 */
public class PhoneCallEvent {
	public final String[] phoneNumbers;

	public PhoneCallEvent(String[] phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
}
