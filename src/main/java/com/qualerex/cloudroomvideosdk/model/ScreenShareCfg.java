package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: ScreenShareCfg is used to modify configurations of the screen sharing.<br/>
 *</p>
 *
 */

public class ScreenShareCfg {
	public int maxFps = 8; //frequency of screen capture
	/**
	 * 800000 bits per second is 800 kbit/s.
	 */
	public int maxBps = 800000; //max bit rate of the screen sharing video.
	/**
	 * Lower qp raises quality and bitrate.
	 */
	public int qp = 24; //0 ~ 51. The smaller, the better quality, but the bigger bit rate.
}
