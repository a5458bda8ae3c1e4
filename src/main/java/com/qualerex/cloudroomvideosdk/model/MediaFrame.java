/*
 * Holds one media frame's bytes, format, size and time.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MediaFrame {
	/**
	 * Reuses buf when its length already matches, otherwise allocates a new zeroed array.
	 */
	private byte[] getBuf(int length) {
		if (buf == null || buf.length != length) {
			buf = new byte[length];
		}
		return buf;
	}
	
	public byte[] buf;
	public int fmt;
	public int w;
	public int h;
	public long frameTime;
}
