/*
 * Pairs a user ID with a client status and a DND type, and the private accessors convert the
 * status to and from its enum ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description:  Contains properties of the user's status. <br/>
 *</p>
 *it is called by cJNI
 */
public class UserStatus {

	public String userID;               // userid
	public CLIENT_STATUS userStatus;
	public int DNDType = 0;

	private String UserStatus_getUserID() {
		return userID;
	}

	private void UserStatus_setUserID(String userID) {
		this.userID = userID;
	}

	private int UserStatus_getUserStatus() {
		// Throws NullPointerException until a status has been set.
		return this.userStatus.ordinal();
	}

	private void UserStatus_setUserStatus(int userStatus) {
		// Indexes values() directly, so the int must be a valid ordinal; any other value throws
		// ArrayIndexOutOfBoundsException.
		this.userStatus = CLIENT_STATUS.values()[userStatus];
	}
	private int UserStatus_getDNDType() {
		return this.DNDType;
	}

	private void UserStatus_setDNDType(int dNDType) {
		this.DNDType = dNDType;
	}

	public String toString() {
		StringBuffer tmp = new StringBuffer();
		tmp.append(this.userID).append(":").append(this.userStatus)
				.append(":").append(this.DNDType);
		return tmp.toString();

	}


}
