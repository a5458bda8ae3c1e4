/*
 * Describes a whiteboard by its page, title, width and height, all set by the one constructor.
 */
package com.qualerex.cloudroomvideosdk.model;

public class WBoard {
	public SubPage page;
	public String title;
	public int width;
	public int height;
	
	public WBoard(SubPage page, String title, int width,int height) {
		this.page = page;
		this.title = title;
		this.width =width;
		this.height=height;
	}
}
