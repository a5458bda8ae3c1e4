/*
 * Log levels from debug to critical, each coded by its ordinal, 0 through 4.
 */
package com.qualerex.cloudroomvideosdk.model;

//-----------------used by sdk core------------
public enum SDK_LOG_LEVEL_DEF {
	SDKLEVEL_DEBUG, //debug
	SDKLEVEL_INFO,
	SDKLEVEL_WARN,
	SDKLEVEL_ERR,
	SDKLEVEL_CRIT;// critical
	public int value() {
		return this.ordinal();
	}
	private int SDK_LOG_LEVEL_DEF_value() {
		return value();
	}
	/**
	 * Searches by ordinal; any value outside 0..4, such as 7, falls back to SDKLEVEL_DEBUG.
	 */
	private static SDK_LOG_LEVEL_DEF valueOf(final int value) {
		SDK_LOG_LEVEL_DEF tmp = SDKLEVEL_DEBUG;
		SDK_LOG_LEVEL_DEF[] vals = SDK_LOG_LEVEL_DEF.values();
		for (SDK_LOG_LEVEL_DEF val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
