package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: 描述呼叫于呼叫队列中等待应答呼叫的用户相关信息<br/>
 *</p>
 *
 */

public class UserInfo{

	public int     queID;                   ///the ID of queue
	public String  usrID;                   ///the ID of user
	public String  name;                    ///the name
	public int     queuingTime;             ///the queuing time
	public String  usrExtDat = "";          ///extend data

	/**
	 * Accessors cover queID, name, queuingTime and usrExtDat; usrID is reached only through its
	 * field.
	 */
	private void UserInfo_setQueID(int queID) {
		this.queID = queID;
	}
	private int UserInfo_getQueID() {
		return this.queID;
	}
	private String UserInfo_getName() {
		return this.name;
	}
	private void UserInfo_setName(String name) {
		this.name = name;
	}
	private int UserInfo_getQueuingTime() {
		return this.queuingTime;
	}
	private void UserInfo_setQueuingTime(int queuingTime) {
		this.queuingTime = queuingTime;
	}
	private String UserInfo_getUsrExtDat() {
		return this.usrExtDat;
	}
	private void UserInfo_setUsrExtDat(String usrExtDat) {
		this.usrExtDat = usrExtDat;
	}
}
