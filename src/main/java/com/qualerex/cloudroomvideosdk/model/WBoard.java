package com.qualerex.cloudroomvideosdk.model;

public class WBoard {
	public SubPage page;
	public String title;
	public int width;
	public int height;
	
	/**
	 * Stores the given page by reference; width and height are kept as passed.
	 */
	public WBoard(SubPage sp, String t, int w,int h) {
		page = sp;
		title = t;
		width =w;
		height=h;
	}
}
