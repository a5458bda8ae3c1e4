/*
 * Reads the binary forms of whiteboard colours, length-prefixed byte arrays, UTF-8 strings,
 * bitmaps and rectangles on top of DataInputStream. Lengths are big-endian ints by default, or
 * little-endian when the caller passes shouldInvert. The colour and rectangle layouts match what
 * WBDataOutputStream writes.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class WBDataInputStream extends DataInputStream {
	public WBDataInputStream(InputStream input) {
		super(input);
	}

	/**
	 * Consumes 11 bytes: a leading byte, then for alpha, red, green and blue one kept byte
	 * followed by one skipped byte, then a short. With writeColor writing each channel twice, the
	 * kept bytes are the channel values.
	 */
	public int readColor() throws Exception {
		readByte();
		byte a = readByte();
		readByte();
		byte r = readByte();
		readByte();
		byte g = readByte();
		readByte();
		byte b = readByte();
		readByte();
		readShort();

		int alpha = a & 0xFF;
		int red = r & 0xFF;
		int green = g & 0xFF;
		int blue = b & 0xFF;

		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * A non-positive length gives an empty string rather than null.
	 */
	String readString() throws Exception {
		byte[] data = readBytes(false);
		if(data==null) {
			return "";
		}
		return new String(data, "UTF-8");
	}

	byte[] readBytes() throws Exception {
		return readBytes(false);
	}

	byte[] readBytes(boolean shouldInvert) throws Exception {
		int length = shouldInvert ? readLitteEndianInt() : readInt();
		// A zero or negative length reads no payload and returns null.
		if (length <= 0) {
			return null;
		}
		return readBytesInChunks(length);
	}

	private byte[] readBytesInChunks(int length) throws IOException {
		// Reads in pieces of at most 8192 bytes and loops because read may return fewer bytes than
		// asked. For example, 20000 bytes arrive as 8192 + 8192 + 3616 or in smaller pieces, and
		// an early end of stream throws EOFException.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] buf = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = read(buf, 0, Math.min(remaining, buf.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	Bitmap readBitmap(boolean shouldInvert) throws Exception {
		byte[] data = readBytes(shouldInvert);

		try {
			Bitmap bitmap = null;
			// Payloads of 20,000,000 bytes or more are read from the stream but not decoded;
			// decode exceptions are logged and give null.
			if(data.length < 20000000) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

			} else {
				bitmap = null;
			}

			return bitmap;
		} catch(Exception ex) {
			CRLog.i("readBitmap ex:" + ex);
			return null;
		}
	}

	/**
	 * Builds the int from the low byte up, so bytes 01 02 00 00 give 0x0201 = 513.
	 */
	int readLitteEndianInt() throws Exception {
		int iRst;
		iRst = readByte() & 0xFF;
		iRst = iRst | ((readByte() & 0xFF) << 8);
		iRst = iRst | ((readByte() & 0xFF) << 16);
		iRst = iRst | ((readByte() & 0xFF) << 24);
		return iRst;
	}

	/**
	 * The four shorts are left, top, width and height, so 10, 20, 30, 40 becomes Rect(10, 20, 40,
	 * 60).
	 */
	Rect readRect() throws Exception {
		short left = readShort();
		short top = readShort();
		short width = readShort();
		short height = readShort();
		return new Rect(left, top, left + width, top + height);
	}
}
