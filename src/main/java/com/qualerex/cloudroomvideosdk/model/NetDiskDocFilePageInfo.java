package com.qualerex.cloudroomvideosdk.model;

import java.util.ArrayList;

/**
 * The pages of a converted net-disk document.
 */
public class NetDiskDocFilePageInfo {
	public String fileName = "";
	/**
	 * pageCount is kept apart from pageFiles.size(). Both start at zero.
	 */
	public int pageCount = 0;
	public ArrayList<String> pageFiles = new ArrayList<String>();
}
