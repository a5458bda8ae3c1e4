/*
 * Main page choices, each carrying an int code equal to its position.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MainPage {
	MAINPAGE_VIDEOWALL(0),
	MAINPAGE_SHARE(1),
	MAINPAGE_WHITEBOARD(2);
	
	private MainPage(int v) {
		value = v;
	}
	public int value() {
		return value;
	}
	/**
	 * Indexes by ordinal rather than the stored value, which matches because codes run 0 to 2 in
	 * order; other input gives MAINPAGE_VIDEOWALL.
	 */
	private static MainPage Get(int i) {
		MainPage[] array =  MainPage.values();
		if (i < array.length && i>=0) {
			return array[i];
		} else {
			return MAINPAGE_VIDEOWALL;
		}
	}
	private int value;
}
