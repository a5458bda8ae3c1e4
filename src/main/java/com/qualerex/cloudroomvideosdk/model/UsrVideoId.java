package com.qualerex.cloudroomvideosdk.model;

/**
 * A user's video: the user and the camera id. Two ids are equal when both parts are.
 */
public class UsrVideoId {
	public String userId = "";
	/**
	 * A new instance has an empty user and videoID -1.
	 */
	public short videoID = -1;

	public UsrVideoId() {
	}

	public UsrVideoId(String userId, short videoID) {
		this.userId = userId;
		this.videoID = videoID;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UsrVideoId)) {
			return false;
		}
		UsrVideoId id = (UsrVideoId) o;
		// userId is compared null-safely: two null ids are equal.
		return videoID == id.videoID && (userId == null ? id.userId == null : userId.equals(id.userId));
	}

	@Override
	public int hashCode() {
		// Consistent with equals. A null userId hashes as 0, so ("", -1) and (null, -1) both hash
		// to -1.
		return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
	}

	public String toString() {
		return userId + "." + videoID;
	}
}
