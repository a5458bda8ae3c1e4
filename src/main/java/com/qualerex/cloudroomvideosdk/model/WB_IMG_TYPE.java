/*
 * Whiteboard image kinds coded by ordinal, 0 to 2; an unmatched code looks up as WD_IMG.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_IMG_TYPE {
	WD_IMG,
	WD_PPTANIM,
	WD_PPT;
	
	public int value() {
		return this.ordinal();
	}
	
	protected static WB_IMG_TYPE valueOf(final int value) {
		WB_IMG_TYPE tmp = WD_IMG;
		WB_IMG_TYPE[] vals = WB_IMG_TYPE.values();
		for (WB_IMG_TYPE val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
