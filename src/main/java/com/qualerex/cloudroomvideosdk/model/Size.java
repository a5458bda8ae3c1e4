/*
 * Pixel width and height, both 0 by default; toString prints, for example, "640*480".
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * Width and height in pixels.
 */
public class Size {
	public int width = 0;
	public int height = 0;

	public Size() {
	}

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public String toString() {
		return width + "*" + height;
	}
}
