/*
 * Whiteboard kinds coded by ordinal, 0 for WB_WHITE and 1 for WB_DOC; any other code looks up as
 * WB_WHITE.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_TYPE {
	WB_WHITE,
	WB_DOC;
	
	public int value() {
		return this.ordinal();
	}
	
	protected static WB_TYPE valueOf(final int value) {
		WB_TYPE tmp = WB_WHITE;
		WB_TYPE[] vals = WB_TYPE.values();
		for (WB_TYPE val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
