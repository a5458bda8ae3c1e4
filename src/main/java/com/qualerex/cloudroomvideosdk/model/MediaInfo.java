/*
 * Holds one media item's playback state, owner user ID and name; the state crosses as an int code
 * through the private accessors.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MediaInfo {
	/** 媒体播放状态 */
	public MEDIA_STATE  state;
	public String       userID;
	/** 媒体名称 */
	public String           mediaName;

	private int MediaInfo_getState() { return state.value();}
	private void MediaInfo_setState(int state) { this.state = MEDIA_STATE.valueOf(state);}
}
