package com.qualerex.cloudroomvideosdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Brings the SDK up for a test as an app does: init, log in, create and enter a meeting. */
final class SdkTestEnv {
	private SdkTestEnv() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The SDK's singletons outlive a test while Robolectric gives each test a new application: forget
	 * the old one so that init runs again against this test's.
	 */
	static QualerexVideoSDK init() {
		try {
			Field f = QualerexVideoSDK.class.getDeclaredField("bInitSDKSuccess");
			f.setAccessible(true);
			f.set(null, false);
			f = MeetingCallback.class.getDeclaredField("mAppContext");
			f.setAccessible(true);
			f.set(MeetingCallback.getInstance(), null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		QualerexVideoSDK sdk = QualerexVideoSDK.getInstance(RuntimeEnvironment.getApplication());
		sdk.init(RuntimeEnvironment.getApplication(), new SdkInitDat());
		return sdk;
	}

	/** init, then log in as userID. */
	static void login(String userID) {
		init();
		QualerexVideoMgr.getInstance().login("appId", "secret", userID + "-nick", userID, "", "");
		idle();
	}

	/** login, then create a meeting and enter it; returns its id. */
	static int enterMeeting(String userID) {
		login(userID);
		CallRecorder<QualerexVideoMgr.QualerexVideoMgrCallback> rec = CallRecorder.of(QualerexVideoMgr.QualerexVideoMgrCallback.class);
		QualerexVideoMgr.getInstance().registerCallback(rec.listener);
		QualerexVideoMgr.getInstance().createMeeting("");
		idle();
		QualerexVideoMgr.getInstance().unregisterCallback(rec.listener);
		int meetID = ((MeetInfo) rec.last("createMeetingSuccess")[0]).ID;
		QualerexVideoMeeting.getInstance().enterMeeting(meetID);
		idle();
		return meetID;
	}
}
