/*
 * Transfer states whose int value is their declaration order, from 0 for HTTPFS_NULL to 3 for
 * HTTPFS_FINISHED.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum HttpTransferState {
	HTTPFS_NULL,
	HTTPFS_QUEUE,
	HTTPFS_TRANSFERING,
	HTTPFS_FINISHED;
	
	public int value() {
		return this.ordinal();
	}
	/**
	 * Maps an int back to a state, and any out-of-range input such as -1 or 4 yields HTTPFS_NULL.
	 */
	private static HttpTransferState Get(int i) {
		HttpTransferState[] array =  HttpTransferState.values();
		if (i < array.length && i>=0) {
			return array[i];
		} else {
			return HTTPFS_NULL;
		}
	}
}
