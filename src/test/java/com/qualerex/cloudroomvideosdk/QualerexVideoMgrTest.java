package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static org.junit.Assert.*;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CLIENT_STATUS;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QualerexVideoMgrTest {
	private final QualerexVideoMgr mgr = QualerexVideoMgr.getInstance();
	private final CallRecorder<QualerexVideoMgrCallback> rec = CallRecorder.of(QualerexVideoMgrCallback.class);

	/** Logs in as userID with rec registered. */
	private void login(String userID) {
		SdkTestEnv.login(userID);
		mgr.registerCallback(rec.listener);
	}

	@After
	public void tearDown() {
		mgr.unregisterCallback(rec.listener);
	}

	private static Object[] a(Object... args) {
		return args;
	}

	@Test
	public void logInAndOut() {
		SdkTestEnv.init();
		mgr.registerCallback(rec.listener);
		LoginDat dat = new LoginDat();
		dat.authAcnt = "app";
		dat.authPswd = "secret";
		dat.privAcnt = "j2a";
		mgr.login(dat, "c1");
		SdkTestEnv.idle();
		assertArrayEquals(a("j2a", "c1"), rec.last("loginSuccess"));
		assertEquals(0, mgr.getUserAuthErrCode());
		dat.authPswd = "";
		mgr.login(dat, "c2");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_ANCTPSWD_ERR, "c2"), rec.last("loginFail"));
		assertEquals(CRVIDEOSDK_ANCTPSWD_ERR.value(), mgr.getUserAuthErrCode());
		assertFalse(mgr.getUserAuthErrDesc().isEmpty());

		mgr.loginByToken("tok", "nick", "j2b", "", "c3");
		mgr.updateToken("tok2");
		mgr.loginByToken("", "nick", "j2c", "", "c4");
		SdkTestEnv.idle();
		assertArrayEquals(a("j2b", "c3"), rec.last("loginSuccess"));
		assertArrayEquals(a(CRVIDEOSDK_TOKEN_AUTHINFOERR, "c4"), rec.last("loginFail"));
		mgr.loginByToken("tok", "nick", "j2b", "", "c5");
		mgr.updateToken("tok3");
		assertEquals("tok3", ShadowQualerexVideoMgr.get().token);

		mgr.logout();
		mgr.createMeeting("c6");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c6"), rec.last("createMeetingFail"));
	}

	@Test
	public void userStatusAndDND() {
		SdkTestEnv.enterMeeting("j3");
		mgr.registerCallback(rec.listener);
		mgr.setDNDStatus(1, "d1");
		mgr.startUserStatusNotify("p");
		mgr.setDNDStatus(2, "d2");
		mgr.getUserStatus("[{\"id\":\"j3\"},{\"id\":\"j3-away\"}]", "s");
		SdkTestEnv.idle();
		assertEquals("[setDNDStatusSuccess, startStatusPushRslt, setDNDStatusSuccess, notifyUserStatus, getUserStatusRslt]", rec.names.toString());
		assertEquals("j3:CLIENT_MEETING:2", rec.last("notifyUserStatus")[0].toString());
		assertEquals(CRVIDEOSDK_NOERR, rec.last("getUserStatusRslt")[0]);
		assertEquals("[j3:CLIENT_MEETING:2, j3-away:CLIENT_OFFLINE:0]", rec.last("getUserStatusRslt")[1].toString());

		QualerexVideoMeeting.getInstance().exitMeeting();
		mgr.stopUserStatusNotify("q");
		mgr.setDNDStatus(0, "d3");
		mgr.getUserStatus("", "all");
		SdkTestEnv.idle();
		assertEquals(1, rec.count("notifyUserStatus"));
		assertArrayEquals(a(CRVIDEOSDK_NOERR, "q"), rec.last("stopStatusPushRslt"));
		assertEquals("[j3:CLIENT_ONLINE:0]", rec.last("getUserStatusRslt")[1].toString());

		mgr.logout();
		mgr.setDNDStatus(1, "d4");
		mgr.startUserStatusNotify("p2");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "d4"), rec.last("setDNDStatusFail"));
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "p2"), rec.last("startStatusPushRslt"));
	}

	@Test
	public void meetings() {
		login("j4");
		mgr.createMeeting("m", false, "c1");
		SdkTestEnv.idle();
		MeetInfo info = (MeetInfo) rec.last("createMeetingSuccess")[0];
		assertEquals("c1", rec.last("createMeetingSuccess")[1]);
		mgr.getMeetings("c2");
		mgr.destroyMeeting(info.ID, "c3");
		mgr.destroyMeeting(info.ID, "c4");
		mgr.getMeetings("c5");
		SdkTestEnv.idle();
		List<?> before = (List<?>) rec.args.get(rec.names.indexOf("getMeetingSuccess"))[0];
		assertTrue(before.contains(info));
		assertFalse(((List<?>) rec.last("getMeetingSuccess")[0]).contains(info));
		assertArrayEquals(a(CRVIDEOSDK_MEETNOTEXIST, "c4"), rec.last("destroyMeetingRslt"));
		assertEquals(CRVIDEOSDK_NOERR, rec.args.get(rec.names.indexOf("destroyMeetingRslt"))[0]);
		mgr.logout();
		mgr.getMeetings("c6");
		mgr.destroyMeeting(info.ID, "c7");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c6"), rec.last("getMeetingFailed"));
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c7"), rec.last("destroyMeetingRslt"));
	}
}
