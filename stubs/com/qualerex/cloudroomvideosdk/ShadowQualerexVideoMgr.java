// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexVideoMgr's natives. It serves this one client: who is logged in and the
// meetings created; every result goes back through the MgrCallback handed to setCallback, posted to the
// main looper.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(QualerexVideoMgr.class)
public class ShadowQualerexVideoMgr {
	QualerexVideoMgrCallback cb;
	/** The logged-in user, null when nobody is. */
	String userID;
	String nickName;
	final Map<Integer, MeetInfo> meetings = new LinkedHashMap<>();
	int nextMeetID = 10000;

	static ShadowQualerexVideoMgr get() {
		return Shadow.extract(QualerexVideoMgr.getInstance());
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Implementation
	protected void setCallback(QualerexVideoMgrCallback callback) {
		cb = callback;
	}

	@Implementation
	protected void loginByAppID(String appID, String appSecret, String nickName, String userID, String userAuthCode, String cookie) {
		if (appID == null || appID.isEmpty() || appSecret == null || appSecret.isEmpty() || userID == null || userID.isEmpty()) {
			post(() -> cb.loginFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ANCTPSWD_ERR, cookie));
			return;
		}
		this.userID = userID;
		this.nickName = nickName;
		post(() -> cb.loginSuccess(userID, cookie));
	}

	@Implementation
	protected void logout() {
		userID = null;
	}

	@Implementation
	protected void createMeeting(String cookie) {
		if (userID == null) {
			post(() -> cb.createMeetingFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN, cookie));
			return;
		}
		MeetInfo info = new MeetInfo();
		info.ID = nextMeetID++;
		info.subject = "";
		info.pswd = "";
		meetings.put(info.ID, info);
		post(() -> cb.createMeetingSuccess(info, cookie));
	}
}
