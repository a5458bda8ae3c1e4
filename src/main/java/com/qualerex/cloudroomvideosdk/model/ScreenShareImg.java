/*
 * Holds a shared screen image as int pixels with its width and height.
 */
package com.qualerex.cloudroomvideosdk.model;

public class ScreenShareImg {
	/**
	 * Keeps rgbDat when its length matches, otherwise replaces it with a new array.
	 */
	private int[] getRGBDat(int length) {
		if (rgbDat == null || rgbDat.length != length) {
			rgbDat = new int[length];
		}
		return rgbDat;
	}
	
	public int rgbWidth;
	public int rgbHeight;
	public int[] rgbDat;
}
