/*
 * Holds one raw video frame: pixel format, width, height, timestamp and data buffer.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 单路视频帧的原始数据
 */
public class RawFrame {

	public VIDEO_FORMAT     fmt;
	public int              frameWidth;
	public int              frameHeight;
	public long             frameTime;
	public byte []          dat;

	{
		// Starting at VFMT_UNKNOW keeps getFmt from reading a null format.
		fmt = VIDEO_FORMAT.VFMT_UNKNOW;
	}

	/**
	 * Keeps the buffer when its length already matches; otherwise a new array replaces it, and
	 * earlier references no longer see updates.
	 */
	protected byte []getDat(int length) {
		if (dat == null || dat.length != length)
			dat = new byte[length];

		return dat;
	}
	protected int getFmt() { return fmt.value();}
	protected void RawFrame_setFmt(int fmt) { this.fmt = VIDEO_FORMAT.valueOf(fmt);}
}
