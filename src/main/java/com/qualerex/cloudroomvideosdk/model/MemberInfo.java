/*
 * Describes a meeting member by user ID, nickname, and audio and video status. The statuses are
 * set from int codes, and identity depends only on the user ID.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MemberInfo {

	public String           userId;
	public String           nickName;
	public ASTATUS          audioStatus;
	public VSTATUS          videoStatus;

	/**
	 * The code is reduced modulo the number of ASTATUS constants before indexing, so a code equal
	 * to that count maps to the first constant.
	 */
	private void setAudioStatus(int status) {
		ASTATUS[] values = ASTATUS.values();
		this.audioStatus = values[status%values.length];
	}
	/**
	 * Uses the same modulo mapping as setAudioStatus, applied to the VSTATUS constants.
	 */
	private void setVideoStatus(int status) {
		VSTATUS[] values = VSTATUS.values();
		this.videoStatus = values[status%values.length];
	}
	private void MemberInfo_setUserId(String userId) { this.userId = userId;}
	private String MemberInfo_getUserId() { return this.userId;}
	private void MemberInfo_setNickName(String nickName) { this.nickName = nickName;}
	private String MemberInfo_getNickName() { return this.nickName;}

	/**
	 * Equality depends only on userId; a null userId on this side throws. hashCode follows userId
	 * to match.
	 */
	@Override
    public boolean equals(Object o) {
	    if(null==o) return false;
	    if (!(o instanceof MemberInfo)) return false;

	    MemberInfo mem = (MemberInfo)o;
	    return this.userId.equals(mem.userId);
    }

	@Override
	public int hashCode() {
		return userId != null ? userId.hashCode() : 0;
	}
}
