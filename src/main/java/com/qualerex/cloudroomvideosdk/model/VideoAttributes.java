package com.qualerex.cloudroomvideosdk.model;

/**
 * Attributes of a local video.
 */
public class VideoAttributes {
	/**
	 * Defaults to a 640x360 frame; fps and maxbps start at -1.
	 */
	public Size size = new Size(640, 360);
	public int fps = -1;
	public int maxbps = -1;
}
