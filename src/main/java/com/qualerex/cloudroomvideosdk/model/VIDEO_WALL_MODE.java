/*
 * Video wall layouts keyed by an int code, with a lookup that rounds an unknown code down.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: 视频墙的模式<br/>
 *</p>
 *
 */
public enum VIDEO_WALL_MODE {
	VLO_1v1_M(0),
	VLO_WALL1_M(1),
	VLO_WALL2(2),
	VLO_WALL4(4),
	VLO_WALL5_M(5),
	VLO_WALL6_M(6),
	VLO_WALL9(9),
	VLO_WALL13_M(13),
	VLO_WALL16(16),
	VLO_WALL25(25),
	VLO_WALL27_M(27),
	VLO_WALL33_M(33),
	VLO_WALL36(36);

	private int value = 0;
	VIDEO_WALL_MODE(int value) {
		this.value = value;
	}
	private int value() {
		return this.value;
	}
	private int VIDEO_WALL_MODE_value() {
		return this.value;
	}
	/**
	 * Constants are scanned in ascending code order, so a miss keeps the last smaller one: 3 gives
	 * VLO_WALL2, 40 gives VLO_WALL36, and a negative code gives VLO_1v1_M.
	 */
	private static VIDEO_WALL_MODE valueOf(final int value) {
		VIDEO_WALL_MODE tmp = VLO_1v1_M;
		VIDEO_WALL_MODE[] vals = VIDEO_WALL_MODE.values();
		for (VIDEO_WALL_MODE val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}else if (val.value() < value){
				tmp = val;
			}
		}
		return tmp;
	}
}
