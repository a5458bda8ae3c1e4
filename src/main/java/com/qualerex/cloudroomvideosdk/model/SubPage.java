/*
 * Identifies a page by user ID and page number; equality, hashing and the text form all build on
 * these two fields.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: SubPage contains the sub page attributes.<br/>
 *</p>
 *
 */
public class SubPage {
	public String userID = null; //userID
	public short pageID = 0; //page id
	
	public boolean equals(Object o) {
		boolean rslt = false;
		if (o instanceof SubPage) {
			SubPage subPage = (SubPage) o;
			rslt = this.pageID == subPage.pageID && java.util.Objects.equals(this.userID, subPage.userID);
		} else {
			rslt = super.equals(o);
		}
		return rslt;
	}
	public String toString(){
		return this.userID + "_" + this.pageID;
	}
	public int hashCode() {
		// Hashes the joined text, so userID "a" with pageID 5 hashes as "a5"; equal pages always
		// hash alike, and a null userID is joined as "null".
		return (this.userID + this.pageID).hashCode();
	}
	private void SubPage_setUserID(String userID) {
		this.userID = userID;
	}
	private String SubPage_getUserID() {
		return this.userID;
	}
	private short SubPage_getPageID() {
		return this.pageID;
	}
	private void SubPage_setPageID(short pageID) {
		this.pageID = pageID;
	}
}
