package com.qualerex.cloudroomvideosdk.model;

import android.annotation.SuppressLint;

/**
 *<p>
 *Description: Local video configurations. Sent to C++ core.<br/>
 *</p>
 *
 */

@SuppressLint("DefaultLocale")
public class VideoCfg {
	public int fps = 12; //frame rate. -1 means default.
	public int maxbps = -1; //Max bit rate to send video. -1 means default.
	public int minQuality = -1;//-1 means default.
	public int maxQuality = -1;
	public Size size = new Size(640, 360); //Local video's width and length in pixel.

	/**
	 * Resets fps to -1, so new instances start with -1 rather than the field's 12.
	 */
	public VideoCfg() {
		fps = -1;
		maxbps = -1;
		minQuality = -1;
		maxQuality = -1;
		// Each instance gets its own 640x360 Size.
		size = new Size(640, 360);
	}

    public String toString(){
        return String.format("fps:%d maxbps:%d quality:%d-%d size:%s",fps,maxbps,minQuality,maxQuality,size.toString());
    }
}
