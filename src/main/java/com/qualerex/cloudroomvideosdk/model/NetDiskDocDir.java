package com.qualerex.cloudroomvideosdk.model;

import java.util.ArrayList;

/**
 * A folder of net-disk documents: its path, sub folders and files.
 */
public class NetDiskDocDir {
	public String dirPath = "";
	/**
	 * A new instance has empty lists, never null.
	 */
	public ArrayList<String> subDirs = new ArrayList<String>();
	public ArrayList<FileInfo> files = new ArrayList<FileInfo>();
}
