package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Color;

/**
 * The pen of a BoardView: its colour and line width.
 */
public class BoardViewToolAttr {
	public int color = Color.RED;
	/**
	 * A new instance is a red pen of width 4.
	 */
	public int lineWidth = 4;
}
