package com.baidu.travel.walkthrough.ui.event;

/**
 * The number the user chose to call.
 */
public class PhoneCallConfirmedEvent {
	public final String phoneNumber;

	public PhoneCallConfirmedEvent(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
