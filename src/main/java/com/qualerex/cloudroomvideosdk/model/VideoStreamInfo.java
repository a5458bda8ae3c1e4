/*
 * Holds a video stream's codec id, fps, bps and short-typed fields with package-private access and
 * no accessors.
 */
package com.qualerex.cloudroomvideosdk.model;

public class VideoStreamInfo {
	SDK_CODEC_ID codecID;
	short w;
	short h;
	float fps;
	int bps;
}
