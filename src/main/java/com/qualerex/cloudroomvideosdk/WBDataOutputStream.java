/*
 * Writes whiteboard colours and rectangles in the layouts that WBDataInputStream reads.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class WBDataOutputStream extends DataOutputStream {

	public WBDataOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Writes 11 bytes: a zero byte, each channel twice, then a zero short.
	 */
	public void writeColor(int color) throws Exception {
		writeByte(0);
		writeByte(Color.alpha(color));
		writeByte(Color.alpha(color));
		writeByte(Color.red(color));
		writeByte(Color.red(color));
		writeByte(Color.green(color));
		writeByte(Color.green(color));
		writeByte(Color.blue(color));
		writeByte(Color.blue(color));
		writeShort((short) 0);
	}

	/**
	 * Stores width and height in place of right and bottom, and the short casts cut each value to
	 * 16 bits.
	 */
	void writeRect(Rect rect) throws Exception {
		writeShort((short) rect.left);
		writeShort((short) rect.top);
		writeShort((short) (rect.right - rect.left));
		writeShort((short) (rect.bottom - rect.top));
	}
}
