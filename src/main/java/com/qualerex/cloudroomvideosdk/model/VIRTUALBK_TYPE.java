/*
 * Virtual background modes with int codes 0 to 2: none, color key and human segmentation.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum VIRTUALBK_TYPE{///-----------used by cjni---------
	VBKT_NULL(0),
	VBKT_COLORKEY(1),
	VBKT_HUMANSEG(2);

	private int value;
	VIRTUALBK_TYPE(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
	private int VIRTUALBK_TYPE_value() {
		return this.value;
	}
	/**
	 * Matches the code exactly; any other value, such as 3 or -1, yields VBKT_NULL.
	 */
	protected static VIRTUALBK_TYPE valueOf(final int value) {
		VIRTUALBK_TYPE tmp = VBKT_NULL;
		VIRTUALBK_TYPE[] vals = VIRTUALBK_TYPE.values();
		for (VIRTUALBK_TYPE val : vals) {
			if (val.value == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
