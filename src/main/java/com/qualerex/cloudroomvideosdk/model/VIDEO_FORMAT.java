/*
 * Video pixel and stream formats with explicit int codes; the codes skip 1.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: RawFrame object contains VIDEO_FORMAT value.<br/>
 *</p>
 *
 */

public enum VIDEO_FORMAT{
  VFMT_UNKNOW(-1),
  VFMT_YUV420P (0),
  VFMT_ARGB32 (2),
  VFMT_H264 (3),
  VFMT_OESTEXTURE (4),
  VFMT_NV21 (5),
  VFMT_NV12 (6);
	
	private int value;
	VIDEO_FORMAT(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
	private int VIDEO_FORMAT_value() {
		return this.value;
	}
	/**
	 * An unmatched code, including 1, maps to VFMT_YUV420P rather than VFMT_UNKNOW; only -1 maps
	 * to VFMT_UNKNOW.
	 */
	protected static VIDEO_FORMAT valueOf(final int value) {
		VIDEO_FORMAT tmp = VFMT_YUV420P;
		VIDEO_FORMAT[] vals = VIDEO_FORMAT.values();
		for (VIDEO_FORMAT val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
