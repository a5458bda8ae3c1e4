/*
 * Extends DataInputStream with readers for whiteboard fields: colors, length-prefixed byte blocks
 * and strings, bitmaps, little-endian ints and rectangles. Values are big-endian unless
 * littleEndian picks readLitteEndianInt for a block length.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.InputStream;

public class WBDataInputStream extends DataInputStream {

	public WBDataInputStream(InputStream in) {
		super(in);
	}
	
	public int readColor() throws Exception {
		// Consumes 11 bytes: four pairs whose second byte gives alpha, red, green and blue, then
		// one byte and one short that are dropped.
		this.readByte();
		int alpha = this.readByte() & 0xFF;//透明度, 0-255
		this.readByte();
		int red = this.readByte() & 0xFF;//0-255
		this.readByte();
		int green = this.readByte() & 0xFF;//0-255
		this.readByte();
		int blue = this.readByte() & 0xFF; //0-255
		this.readByte();
		this.readShort();
		return  Color.argb(alpha, red, green, blue);		
	}
	
	String readString() throws Exception {
		byte[] bytes = readBytes(false);//4 byte len + data
		if(null == bytes){
			return "";
		}
		return new String(bytes, "UTF-8");
	}
	byte[] readBytes() throws Exception{
		return readBytes(false);//4 byte len + data
	}
	byte[] readBytes(boolean littleEndian) throws Exception{
		int len = littleEndian ? this.readLitteEndianInt() : this.readInt();
		// A zero or negative length returns null and reads nothing more; a stream that ends early
		// makes readFully throw EOFException.
		if(len <= 0){
			return null;
		}
		byte[] bytes = new byte[len];
		this.readFully(bytes);
		return bytes;
	}
	
	Bitmap readBitmap(boolean littleEndian) throws Exception{
		byte[] imgBytes = this.readBytes(littleEndian);
		try{
			// Blocks of 20,000,000 bytes or more give null; a null block from readBytes throws
			// here, and the catch returns null.
			if(imgBytes.length >= 20000000){
				return null;
			}
			return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	int readLitteEndianInt() throws Exception {
		// Lowest byte first: bytes 01 02 00 00 give 0x0201, which is 513.
		int iRst = this.readByte() & 0xFF;
		iRst |= ((this.readByte()) & 0xFF)<<8;
		iRst |= ((this.readByte()) & 0xFF)<<16;
		iRst |= ((this.readByte()) & 0xFF)<<24;
		return iRst;
	}
	
	Rect readRect() throws Exception {
		short x = this.readShort();
		short y = this.readShort();
		short w = this.readShort();
		short h = this.readShort();
		// Converts origin plus size to edges: x=10, y=20, w=30, h=40 gives Rect(10, 20, 40, 60).
		return new Rect(x, y, w + x, h + y);
	}
}
