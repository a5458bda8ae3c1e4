/*
 * Four client presence states, each with a fixed int code from value(), starting at 0.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CLIENT_STATUS {
	CLIENT_OFFLINE(0),
	CLIENT_ONLINE(1),
	CLIENT_BUSY(2),
	CLIENT_MEETING(3);
	private int value;
	CLIENT_STATUS(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
}
