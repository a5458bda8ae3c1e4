/*
 * Video codec ids with fixed int codes via value(); 0 is CODEC_UNKNOWN.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum SDK_CODEC_ID {
	CODEC_UNKNOWN(0),
	CODEC_H264(1),
	CODEC_H265(2),
	CODEC_VP8(3);
	private int value;
	SDK_CODEC_ID(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
}
