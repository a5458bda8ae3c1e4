/*
 * Audio sample formats, each with the fixed int code value() returns.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum AUDIO_FORMAT {
	AFMT_PCM16BIT(0),
	AFMT_PCM8BIT(1),
	AFMT_FLOAT(2);
	private int value;
	AUDIO_FORMAT(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
}
