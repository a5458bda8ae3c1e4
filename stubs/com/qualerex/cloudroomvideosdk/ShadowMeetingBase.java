// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the first part of the Robolectric shadow of QualerexVideoMeeting's natives (meeting, members, audio, video,
// pages, messages, attributes). The parts that follow extend it (ShadowMeetingShare, ShadowMeetingRecord,
// ShadowQualerexVideoMeeting, the one listed in robolectric.properties); Robolectric finds a native in any
// of them because each one implements QualerexVideoMeeting. Results go back through the MeetingCallback
// handed to setCallback, posted to the main looper.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingBase {
	QualerexVideoCallback cb;
	WBMgrHelper wbHelper;
	/** The meeting entered, 0 when none. */
	int meetID;
	/** userID -> nickname of the members of the meeting entered. */
	final Map<String, String> members = new LinkedHashMap<>();

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static String me() {
		return ShadowQualerexVideoMgr.get().userID;
	}

	@Implementation
	protected void setCallback(QualerexVideoCallback callback) {
		cb = callback;
	}

	@Implementation
	protected void setWBHelper(WBMgrHelper helper) {
		wbHelper = helper;
	}

	@Implementation
	protected String getMyUserID() {
		String id = me();
		return id == null ? "" : id;
	}

	@Implementation
	protected void enterMeeting1(int iMeetID) {
		ShadowQualerexVideoMgr mgr = ShadowQualerexVideoMgr.get();
		if (mgr.userID == null || !mgr.meetings.containsKey(iMeetID)) {
			CRVIDEOSDK_ERR_DEF err = mgr.userID == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
			post(() -> cb.enterMeetingRslt(err));
			return;
		}
		meetID = iMeetID;
		members.clear();
		String uid = mgr.userID;
		members.put(uid, mgr.nickName);
		post(() -> {
			cb.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
			cb.userEnterMeeting(uid);
		});
	}

	@Implementation
	protected void exitMeetingN() {
		meetID = 0;
		members.clear();
	}
}
