/*
 * Describes one recording file by name, start time, duration and size; clear resets the name,
 * duration and size but leaves startTime.
 */
package com.qualerex.cloudroomvideosdk.model;

public class RecordFileInfo {
	/**
	 * file name
	 */
	public String fileName;
	public long startTime;
	/** file's duration */
	public int               duration;
	/** file's size */
	public int               fileSize;

	{
		fileName = "";
	}

	public void clear() {
		fileName = "";
		duration = 0;
		fileSize = 0;
	}
}
