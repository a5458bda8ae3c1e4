/*
 * Snapshot of one queue's counts of online agents, waiting users and users being served.
 */
package com.qualerex.cloudroomvideosdk.model;

public class QueueStatus {
	/** 队列ID */
	public int queID;
	/** 该队列上线客服数量 */
	public int agent_num;
	/** 该队列中等待排队人数 */
	public int wait_num;
	/** 该队列中正在服务人数 */
	public int srv_num;

	private void QueueStatus_setQueID(int queID) { this.queID = queID;}
	private int QueueStatus_getQueID() { return queID;}
}
