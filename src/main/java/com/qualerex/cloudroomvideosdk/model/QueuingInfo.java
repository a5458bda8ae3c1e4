/*
 * Records a user's place in one queue and how long they have waited; only the ID and wait time
 * have private accessors.
 */
package com.qualerex.cloudroomvideosdk.model;

public class QueuingInfo {
	/** 队列ID */
	public int queID;
	/** 用户在该队列中的位置 */
	public int position;

	private void QueuingInfo_setQueID(int queID) { this.queID = queID;}
	private int QueuingInfo_getQueID() { return queID;}
	private int QueuingInfo_getQueuingTime() { return queuingTime;}
	private void QueuingInfo_setQueuingTime(int queuingTime) { this.queuingTime = queuingTime;}

	/** 用户排队时间 */
	public int queuingTime;
}
