/*
 * Plain holder for a meeting's ID, subject, meeting code, communication address and host code.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MeetInfo {
	public int        ID;
	public String     subject;
	/** 会议码 */
	public String     pswd;
	/** 会议沟通地址 */
	public String     pubMeetUrl;
	/** 主持人码 */
	@Deprecated
	public String	 hostPswd;
}
