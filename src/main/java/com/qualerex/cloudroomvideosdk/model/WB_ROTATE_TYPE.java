/*
 * Rotation steps coded by ordinal: 0 through 3 map to WB_ROTATE_0 through WB_ROTATE_270.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_ROTATE_TYPE {
	WB_ROTATE_0,
	WB_ROTATE_90,
	WB_ROTATE_180,
	WB_ROTATE_270;
	
	public int value() {
		return this.ordinal();
	}
	
	/**
	 * Any other code, such as 4, gives WB_ROTATE_0.
	 */
	protected static WB_ROTATE_TYPE valueOf(final int value) {
		WB_ROTATE_TYPE tmp = WB_ROTATE_0;
		WB_ROTATE_TYPE[] vals = WB_ROTATE_TYPE.values();
		for (WB_ROTATE_TYPE val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
