package com.qualerex.cloudroomvideosdk.model;

/**
 * The net disk's total capacity and used bytes.
 */
public class DiskSummary {
	/**
	 * Sizes in bytes. A long holds values past 2^31.
	 */
	public long totalSize = 0;
	public long usedSize = 0;
}
