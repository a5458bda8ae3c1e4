/*
 * Carries one screen mark's type, owner, id and mouse-position bytes; marks are identified by
 * markID alone, which each new instance takes from AndroidTool.CreateUUID().
 */
package com.qualerex.cloudroomvideosdk.model;

import com.rtc.tool.AndroidTool;

public class ScreenMarkData {
	public int type = 1;	//data type
	public String userID;
	public String markID = AndroidTool.CreateUUID();
	public byte[] mousePosSeq;

	private void setType(int type) {
		this.type = type;
	}

	private int getType() {
		return type;
	}

	private String getUserID() {
		return userID;
	}

	private void setUserID(String userID) {
		this.userID = userID;
	}

	private String getMarkID() {
		return markID;
	}

	private void setMarkID(String markID) {
		this.markID = markID;
	}

	/**
	 * Allocates a new array of size bytes, replaces any earlier one, and returns it for the caller
	 * to fill.
	 */
	private byte[] getMousePosSeq(int size) {
		mousePosSeq = new byte[size];
		return mousePosSeq;
	}
	public boolean equals(Object o){
		try{
			if(o instanceof ScreenMarkData){		
				ScreenMarkData obj = (ScreenMarkData)o;
				// A null markID on the other object throws here, and the catch then falls through
				// to identity comparison.
				if(!obj.markID.equals(this.markID)){
					return false;
				}
				return true;
			}
		} catch (Exception e) {
		}
		return super.equals(o);
	}
}
