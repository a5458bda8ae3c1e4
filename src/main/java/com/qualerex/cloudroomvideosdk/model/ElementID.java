/*
 * Holds a user ID string paired with a short element number.
 */
package com.qualerex.cloudroomvideosdk.model;

public class ElementID {
	private void ElementID_setUserID(String userID) {
		this.userID = userID;
	}
	private String ElementID_getUserID() {
		return userID;
	}
	
	public String userID;
	public short elementID;
}
