package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: VideoStreamStatic contains all static informations about a video stream.
 *	Such as KBPS, FPS, CRF and etc.<br/>
 *</p>
 *
 */

public class VideoStreamStatic extends UsrVideoId {
	public float fps;
	public int nBPS;// bit per second
	public short crf;

	/**
	 * KBPS divides nBPS by 1024: 2048000 gives 2000.00.
	 */
	public String toString() {
		return String.format("%s fps:%.2f, crf:%d, KBPS:%.2f", super.toString(), fps, crf, nBPS / 1024.0f);
	}
}
