package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: VideoFrame object contains video view data/picture frame data, Also contains information about which camera it came from.<br/>
 *</p>
 *
 */

public class VideoFrame extends RawFrame {
	public int		camShowNo = 0;	//视频号
}
