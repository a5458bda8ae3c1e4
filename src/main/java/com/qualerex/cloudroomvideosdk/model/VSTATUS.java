/*
 * Video status values with int codes 0 to 4.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VSTATUS {
	VUNKNOWN(0), //未知状态
	VNULL(1),
	VCLOSE(2),
	VOPEN(3),
	VOPENING(4);
	private int value;
	VSTATUS(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
	private int VSTATUS_value() {
		return value();
	}
	/**
	 * Returns the constant with this code; any code outside 0..4 yields VUNKNOWN.
	 */
	private static VSTATUS valueOf(final int value) {
		VSTATUS tmp = VUNKNOWN;
		VSTATUS[] vals = VSTATUS.values();
		for (VSTATUS val : vals) {
			if (val.value == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
