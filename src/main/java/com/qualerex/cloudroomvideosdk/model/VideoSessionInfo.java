package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: VideoSessionInfo contains the information about the current conversation status.<br/>
 *</p>
 *
 */

public class VideoSessionInfo {
	public String peerID;       // peer user ID
	public String peerName;     // peer user name
	public boolean bCallAccepted;// whether the call is accepted by peer
	public String callID;
	public int meetingID;
	public String meetingPswd;
	public int duration;
}
