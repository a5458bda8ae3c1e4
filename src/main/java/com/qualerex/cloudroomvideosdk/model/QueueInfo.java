/*
 * Describes a service queue by ID, name, description and priority; only the ID and name have
 * private accessors.
 */
package com.qualerex.cloudroomvideosdk.model;

public class QueueInfo {

	public int         queID;
	public String      name;

	private void QueueInfo_setQueID(int queID) { this.queID = queID;}
	private int QueueInfo_getQueID() { return queID;}
	private String QueueInfo_getName() { return this.name;}
	private void QueueInfo_setName(String name) { this.name = name; }

	/** 队列简介 */
	public String      desc;
	/** 队列优先级 */
	public int		   prio;
}
