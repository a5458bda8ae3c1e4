/*
 * Exercises QualerexVideoMgr under Robolectric. Each test logs in or enters a meeting through
 * SdkTestEnv, registers the CallRecorder listener, queues manager calls, then runs
 * SdkTestEnv.idle() before checking the recorded callbacks by name with last, first and count.
 * Most calls take a cookie as their final argument, and it comes back as the final argument of the
 * matching result callback, so assertions can tie each result to its request. Several calls are
 * often queued before one idle(), so the assertions depend on the manager handling them in the
 * order they were issued. The closing tests check the dispatch rules: default cookie and ext in
 * the short overloads, the single setMgrCallBack slot, main-thread registration, and unregistering
 * during delivery.
 */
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

@RunWith(RobolectricTestRunner.class)
public class QualerexVideoMgrTest {
	private final QualerexVideoMgr mgr = QualerexVideoMgr.getInstance();
	/**
	 * rec keeps each callback's name in names and its arguments in args, in arrival order, and the
	 * tests read them back with last, first and count.
	 */
	private final CallRecorder<QualerexVideoMgrCallback> rec = CallRecorder.of(QualerexVideoMgrCallback.class);

	/** Logs in as userID with rec registered. */
	private void login(String userID) {
		SdkTestEnv.login(userID);
		// Registering after the login keeps the login's own callbacks out of rec, so rec.names
		// starts with the test's own calls.
		mgr.registerCallback(rec.listener);
	}

	@After
	public void tearDown() {
		// Without this, rec stays registered on the instance from getInstance() and could collect
		// callbacks after its test has ended.
		mgr.unregisterCallback(rec.listener);
	}

	/**
	 * Varargs helper that builds the expected argument array for assertArrayEquals, e.g. a("j2a",
	 * "c1") for loginSuccess(userID, cookie).
	 */
	private static Object[] a(Object... args) {
		return args;
	}

	@Test
	public void logInAndOut() {
		// This test calls only init, not login, and registers the recorder before logging in, so
		// loginSuccess and loginFail are both captured.
		SdkTestEnv.init();
		mgr.registerCallback(rec.listener);
		LoginDat dat = new LoginDat();
		dat.authAcnt = "app";
		dat.authPswd = "secret";
		dat.privAcnt = "j2a";
		mgr.login(dat, "c1");
		SdkTestEnv.idle();
		assertArrayEquals(a("j2a", "c1"), rec.last("loginSuccess"));
		// After a successful login the auth error code reads 0.
		assertEquals(0, mgr.getUserAuthErrCode());
		// An empty password makes the login fail with CRVIDEOSDK_ANCTPSWD_ERR. The error code
		// getter then returns that enum's value(), and the description is non-empty.
		dat.authPswd = "";
		mgr.login(dat, "c2");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_ANCTPSWD_ERR, "c2"), rec.last("loginFail"));
		assertEquals(CRVIDEOSDK_ANCTPSWD_ERR.value(), mgr.getUserAuthErrCode());
		assertFalse(mgr.getUserAuthErrDesc().isEmpty());

		// Three calls are queued before one idle(): a token login, a token update, and a login
		// with an empty token that fails with CRVIDEOSDK_TOKEN_AUTHINFOERR. The last loginSuccess
		// is therefore still the c3 one.
		mgr.loginByToken("tok", "nick", "j2b", "", "c3");
		mgr.updateToken("tok2");
		mgr.loginByToken("", "nick", "j2c", "", "c4");
		SdkTestEnv.idle();
		assertArrayEquals(a("j2b", "c3"), rec.last("loginSuccess"));
		assertArrayEquals(a(CRVIDEOSDK_TOKEN_AUTHINFOERR, "c4"), rec.last("loginFail"));
		// Logging in again as j2b, who is already logged in, ends the earlier session with
		// lineOff(CRVIDEOSDK_KICKOUT_BY_RELOGIN).
		mgr.loginByToken("tok", "nick", "j2b", "", "c5");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_KICKOUT_BY_RELOGIN), rec.last("lineOff"));
		// The token is read from the Robolectric shadow without idle(), so updateToken stores it
		// as soon as the call returns.
		mgr.updateToken("tok3");
		assertEquals("tok3", ShadowQualerexVideoMgr.get().token);

		mgr.logout();
		// After logout a meeting request still answers through its callback, as createMeetingFail
		// with CRVIDEOSDK_NOT_LOGIN and the cookie.
		mgr.createMeeting("c6");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c6"), rec.last("createMeetingFail"));
	}

	@Test
	public void userStatusAndDND() {
		SdkTestEnv.enterMeeting("j3");
		mgr.registerCallback(rec.listener);
		// The DND value set before startUserStatusNotify produces no push. Only the second
		// setDNDStatus, made after the push is started, yields notifyUserStatus, as the expected
		// name order shows.
		mgr.setDNDStatus(1, "d1");
		mgr.startUserStatusNotify("p");
		mgr.setDNDStatus(2, "d2");
		// getUserStatus takes a JSON array of {"id": ...} objects. An id that is not online, such
		// as j3-away, comes back as CLIENT_OFFLINE with DND 0.
		mgr.getUserStatus("[{\"id\":\"j3\"},{\"id\":\"j3-away\"}]", "s");
		SdkTestEnv.idle();
		assertEquals("[setDNDStatusSuccess, startStatusPushRslt, setDNDStatusSuccess, notifyUserStatus, getUserStatusRslt]", rec.names.toString());
		// Status objects print as userID:status:DND. Here that is in a meeting, with the DND value
		// 2 from d2.
		assertEquals("j3:CLIENT_MEETING:2", rec.last("notifyUserStatus")[0].toString());
		assertEquals(CRVIDEOSDK_NOERR, rec.last("getUserStatusRslt")[0]);
		assertEquals("[j3:CLIENT_MEETING:2, j3-away:CLIENT_OFFLINE:0]", rec.last("getUserStatusRslt")[1].toString());

		// leaving the meeting is pushed too
		QualerexVideoMeeting.getInstance().exitMeeting();
		SdkTestEnv.idle();
		// Leaving the meeting changes only the status to CLIENT_ONLINE and keeps DND at 2.
		assertEquals("j3:CLIENT_ONLINE:2", rec.last("notifyUserStatus")[0].toString());
		// Once the push is stopped, the setDNDStatus(0) below produces no push, so
		// notifyUserStatus stays at the two counted earlier.
		mgr.stopUserStatusNotify("q");
		mgr.setDNDStatus(0, "d3");
		// An empty id list returns only the logged-in user here, now with DND 0.
		mgr.getUserStatus("", "all");
		SdkTestEnv.idle();
		assertEquals(2, rec.count("notifyUserStatus"));
		assertArrayEquals(a(CRVIDEOSDK_NOERR, "q"), rec.last("stopStatusPushRslt"));
		assertEquals("[j3:CLIENT_ONLINE:0]", rec.last("getUserStatusRslt")[1].toString());

		// Once logged out both calls fail with CRVIDEOSDK_NOT_LOGIN. startStatusPushRslt carries
		// the error itself rather than going through a separate fail callback.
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
		// The result hands back the MeetInfo as its first argument, and its ID drives the destroy
		// calls below.
		mgr.createMeeting("m", false, "c1");
		SdkTestEnv.idle();
		MeetInfo info = (MeetInfo) rec.last("createMeetingSuccess")[0];
		assertEquals("c1", rec.last("createMeetingSuccess")[1]);
		// Because they are queued in this order, the first getMeetings sees the new meeting and
		// the last does not. The second destroy of the same ID finds nothing and reports
		// CRVIDEOSDK_MEETNOTEXIST.
		mgr.getMeetings("c2");
		mgr.destroyMeeting(info.ID, "c3");
		mgr.destroyMeeting(info.ID, "c4");
		mgr.getMeetings("c5");
		SdkTestEnv.idle();
		List<?> before = (List<?>) rec.first("getMeetingSuccess")[0];
		assertTrue(before.contains(info));
		assertFalse(((List<?>) rec.last("getMeetingSuccess")[0]).contains(info));
		assertArrayEquals(a(CRVIDEOSDK_MEETNOTEXIST, "c4"), rec.last("destroyMeetingRslt"));
		assertEquals(CRVIDEOSDK_NOERR, rec.first("destroyMeetingRslt")[0]);
		mgr.logout();
		// Both fail with CRVIDEOSDK_NOT_LOGIN once logged out. destroyMeeting reports it through
		// destroyMeetingRslt rather than a fail callback.
		mgr.getMeetings("c6");
		mgr.destroyMeeting(info.ID, "c7");
		SdkTestEnv.idle();
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c6"), rec.last("getMeetingFailed"));
		assertArrayEquals(a(CRVIDEOSDK_NOT_LOGIN, "c7"), rec.last("destroyMeetingRslt"));
	}

	@Test
	public void calls() {
		login("j5");
		MeetInfo meet = new MeetInfo();
		// call returns the call ID at once. Calling oneself makes j5 receive both callSuccess and
		// notifyCallIn, with the same ID, meeting and ext.
		String callID = mgr.call("j5", meet, "ext", "c1");
		// Parties are separated by ';'. One party that is not online makes the whole call fail
		// with CRVIDEOSDK_ERR_OFFLINE, even though j5 is online.
		String away = mgr.call("j5;j5-away", meet, "ext", "c2");
		SdkTestEnv.idle();
		assertArrayEquals(a(callID, "c1"), rec.last("callSuccess"));
		assertArrayEquals(a(callID, meet, "ext", "c1"), rec.last("notifyCallIn"));
		assertArrayEquals(a(away, CRVIDEOSDK_ERR_OFFLINE, "c2"), rec.last("callFail"));

		// The sequence is accept, a child invite via callMoreParty, its cancel, then hangup.
		// rejectCall after the hangup fails with CRVIDEOSDK_INVALID_CALLID because the call has
		// ended.
		mgr.acceptCall(callID, meet, "yes", "c3");
		String child = mgr.callMoreParty(callID, meet, "more", "c4");
		mgr.cancelCallMoreParty(callID, "j5", "c5");
		mgr.hangupCall(callID, "bye", "c6");
		mgr.rejectCall(callID, "no", "c7");
		SdkTestEnv.idle();
		assertFalse(child.isEmpty());
		assertArrayEquals(a(callID, meet, "yes"), rec.last("notifyCallAccepted"));
		assertArrayEquals(a(callID, "c3"), rec.last("acceptCallSuccess"));
		assertArrayEquals(a(callID, CRVIDEOSDK_NOERR, "c4"), rec.last("callMorePartyRslt"));
		// The added party's status is reported under the parent callID, not under the child ID
		// that callMoreParty returned.
		assertArrayEquals(a(callID, INVITE_STATUS.IS_RINGING), rec.last("notifyCallMorePartyStatus"));
		assertArrayEquals(a(callID, CRVIDEOSDK_NOERR, "c5"), rec.last("cancelCallMorePartyRslt"));
		assertArrayEquals(a(callID, "c6"), rec.last("hangupCallSuccess"));
		assertArrayEquals(a(callID, "bye"), rec.last("notifyCallHungup"));
		assertArrayEquals(a(callID, CRVIDEOSDK_INVALID_CALLID, "c7"), rec.last("rejectCallFail"));

		// A second call is made with empty ext and cookie. Once it is rejected, accept and hangup
		// on the same ID fail with CRVIDEOSDK_INVALID_CALLID, while notifyCallRejected carries
		// CRVIDEOSDK_ERR_REFUSE and the reject's ext.
		String second = mgr.call("j5", meet, "", "");
		mgr.rejectCall(second, "no", "c8");
		mgr.acceptCall(second, meet, "", "c9");
		mgr.hangupCall(second, "", "c10");
		SdkTestEnv.idle();
		assertArrayEquals(a(second, "c8"), rec.last("rejectCallSuccess"));
		assertArrayEquals(a(second, CRVIDEOSDK_ERR_REFUSE, "no"), rec.last("notifyCallRejected"));
		assertArrayEquals(a(second, CRVIDEOSDK_INVALID_CALLID, "c9"), rec.last("acceptCallFail"));
		assertArrayEquals(a(second, CRVIDEOSDK_INVALID_CALLID, "c10"), rec.last("hangupCallFail"));
	}

	@Test
	public void invitations() {
		login("j6");
		String[] ids = new String[3];
		// Three self-invites are sent with cookies i0, i1 and i2. invite returns each ID at once,
		// and the last inviteSuccess and notifyInviteIn belong to ids[2].
		for (int i = 0; i < 3; i++) {
			ids[i] = mgr.invite("j6", "77", "i" + i);
		}
		String away = mgr.invite("j6-away", "77", "i3");
		SdkTestEnv.idle();
		assertArrayEquals(a(ids[2], "i2"), rec.last("inviteSuccess"));
		assertArrayEquals(a(ids[2], "j6", "77"), rec.last("notifyInviteIn"));
		assertArrayEquals(a(away, CRVIDEOSDK_ERR_OFFLINE, "i3"), rec.last("inviteFail"));

		// In the first round, accept, reject and cancel each settle a different invite. The second
		// round aims at invites already settled, so each of those calls fails with
		// CRVIDEOSDK_INVALID_CALLID.
		mgr.acceptInvite(ids[0], "", "a");
		mgr.rejectInvite(ids[1], "", "r");
		mgr.cancelInvite(ids[2], "", "c");
		mgr.acceptInvite(ids[1], "", "a2");
		mgr.rejectInvite(ids[2], "", "r2");
		mgr.cancelInvite(ids[0], "", "c2");
		SdkTestEnv.idle();
		assertArrayEquals(a(ids[0], "a"), rec.last("acceptInviteSuccess"));
		assertArrayEquals(a(ids[0], "j6"), rec.last("notifyInviteAccepted"));
		assertArrayEquals(a(ids[1], "r"), rec.last("rejectInviteSuccess"));
		assertArrayEquals(a(ids[1], CRVIDEOSDK_ERR_REFUSE, "j6"), rec.last("notifyInviteRejected"));
		assertArrayEquals(a(ids[2], "c"), rec.last("cancelInviteSuccess"));
		assertArrayEquals(a(ids[2], CRVIDEOSDK_NOERR, "j6"), rec.last("notifyInviteCanceled"));
		assertArrayEquals(a(ids[1], CRVIDEOSDK_INVALID_CALLID, "a2"), rec.last("acceptInviteFail"));
		assertArrayEquals(a(ids[2], CRVIDEOSDK_INVALID_CALLID, "r2"), rec.last("rejectInviteFail"));
		assertArrayEquals(a(ids[0], CRVIDEOSDK_INVALID_CALLID, "c2"), rec.last("cancelInviteFail"));
	}

	@Test
	public void sendData() throws Exception {
		login("j7");
		// The send calls return task IDs at once. Results arrive after idle() carrying the target,
		// an error code and that ID.
		String cmd = mgr.sendCmd("j7", "go");
		String buf = mgr.sendBuffer("j7", "bytes");
		// A target that is not online gives CRVIDEOSDK_SENDDATA_TARGETINVALID.
		String lost = mgr.sendCmd("j7-away", "go");
		File src = File.createTempFile("j7-", ".txt");
		Files.write(src.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		String file = mgr.sendFile("j7", src.getPath());
		String missing = mgr.sendFile("j7", src.getPath() + ".none");
		// This buffer is cancelled before idle(), so it is never delivered and notifyBufferData is
		// counted once, for "bytes".
		String cancelled = mgr.sendBuffer("j7", "late");
		mgr.cancelSend(cancelled);
		SdkTestEnv.idle();
		assertArrayEquals(a("j7", CRVIDEOSDK_NOERR, cmd), rec.first("sendCmdRlst"));
		assertArrayEquals(a("j7", "go"), rec.last("notifyCmdData"));
		assertArrayEquals(a("j7-away", CRVIDEOSDK_SENDDATA_TARGETINVALID, lost), rec.last("sendCmdRlst"));
		assertArrayEquals(a("j7", CRVIDEOSDK_NOERR, buf), rec.last("sendBufferRlst"));
		assertArrayEquals(a("j7", "bytes"), rec.last("notifyBufferData"));
		assertEquals(1, rec.count("notifyBufferData"));
		// 5 is the byte length of "hello", reported as both the sent and the total size.
		assertArrayEquals(a(file, 5, 5, "100"), rec.last("sendProgress"));
		// The result names the file by its base name, not its full path. A path that does not
		// exist gives CRVIDEOSDK_SENDFILE_FILEINERROR.
		assertArrayEquals(a("j7", src.getName(), CRVIDEOSDK_NOERR, file), rec.first("sendFileRlst"));
		assertArrayEquals(a("j7", src.getName() + ".none", CRVIDEOSDK_SENDFILE_FILEINERROR, missing), rec.last("sendFileRlst"));
		// The received copy is saved under the SDK data path and holds the same bytes as the
		// source.
		Object[] got = rec.last("notifyFileData");
		assertEquals(src.getName(), got[1]);
		assertTrue(((String) got[2]).startsWith(ShadowQualerexVideoSDK.dataPath()));
		assertEquals("hello", new String(Files.readAllBytes(new File((String) got[2]).toPath()), StandardCharsets.UTF_8));
		// cancelSendRlst has an empty final argument, and the receiver is told of the cancel
		// through notifyCancelSend.
		assertArrayEquals(a(cancelled, CRVIDEOSDK_NOERR, ""), rec.last("cancelSendRlst"));
		assertArrayEquals(a(cancelled), rec.last("notifyCancelSend"));
		// The file transfer has already finished, so cancelling its ID reports
		// CRVIDEOSDK_TRANSID_INVALID.
		mgr.cancelSend(file);
		SdkTestEnv.idle();
		assertArrayEquals(a(file, CRVIDEOSDK_TRANSID_INVALID, ""), rec.last("cancelSendRlst"));
	}

	@Test
	public void videoMarks() throws Exception {
		SdkTestEnv.init();
		// A name built from System.nanoTime() keeps this test's marks apart from any marks stored
		// under other names.
		String video = "v" + System.nanoTime();
		mgr.setMarkText(video, 3, "start");
		mgr.setMarkText(video, 9, "end");
		mgr.setMarkText(video, 12, "gone");
		// getAllMarks returns a JSON array of objects with id, time and text, in the order they
		// were added here.
		JSONArray marks = new JSONArray(mgr.getAllMarks(video));
		assertEquals(3, marks.length());
		// Removing by the id read back drops the third mark. Removing from another video name
		// changes nothing here.
		mgr.removeMarkText(video, marks.getJSONObject(2).getInt("id"));
		mgr.removeMarkText(video + "x", 1);
		marks = new JSONArray(mgr.getAllMarks(video));
		assertEquals(2, marks.length());
		assertEquals(9, marks.getJSONObject(1).getInt("time"));
		assertEquals("end", marks.getJSONObject(1).getString("text"));
		// A video with no marks yields "[]".
		assertEquals("[]", mgr.getAllMarks(video + "x"));
		String path = mgr.getVideoMarkFile(video);
		// The mark file holds exactly the JSON text that getAllMarks returns.
		assertEquals(marks.toString(), new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
	}

	// ---- the rules the jobs rest on

	@Test
	public void overloadsDefaultCookieAndExt() {
		login("r1");
		MeetInfo meet = new MeetInfo();
		// An empty LoginDat has no password, so this login fails with CRVIDEOSDK_ANCTPSWD_ERR,
		// which is checked at the end.
		mgr.login(new LoginDat());
		mgr.setDNDStatus(1);
		mgr.getUserStatus();
		mgr.startUserStatusNotify();
		mgr.stopUserStatusNotify();
		mgr.createMeeting();
		mgr.createMeeting("s", true);
		// The outcome of destroying ID -1 is not asserted; its result only has to end in an empty
		// cookie like the rest.
		mgr.destroyMeeting(-1);
		mgr.getMeetings();
		// Each call here omits the cookie and, in the shorter forms, the ext.
		mgr.acceptCall(mgr.call("r1", meet, "x"), meet);
		mgr.acceptCall(mgr.call("r1", meet, "x"), meet, "e");
		mgr.rejectCall(mgr.call("r1", meet, "x"));
		mgr.rejectCall(mgr.call("r1", meet, "x"), "e");
		mgr.hangupCall(mgr.call("r1", meet, "x"));
		mgr.hangupCall(mgr.call("r1", meet, "x"), "e");
		SdkTestEnv.idle();
		// Every result callback, meaning every name not starting with notify, must end with the
		// empty cookie that the overloads supply. The callback name serves as the assertion
		// message, so a failure shows which one broke.
		for (int i = 0; i < rec.names.size(); i++) {
			String n = rec.names.get(i);
			Object[] args = rec.args.get(i);
			if (!n.startsWith("notify")) {
				assertEquals(n, "", args[args.length - 1]);
			}
		}
		assertEquals(2, rec.count("createMeetingSuccess"));
		assertEquals(2, rec.count("notifyCallAccepted"));
		// An omitted ext arrives as "", while an explicit "e" is passed through unchanged.
		assertEquals("", rec.first("notifyCallAccepted")[2]);
		assertEquals("", rec.first("notifyCallRejected")[2]);
		assertEquals("", rec.first("notifyCallHungup")[1]);
		assertEquals("e", rec.last("notifyCallHungup")[1]);
		assertEquals(CRVIDEOSDK_ANCTPSWD_ERR, rec.last("loginFail")[0]);
	}

	@Test
	public void setMgrCallBackReplacesThePreviousOne() {
		login("r2");
		CallRecorder<QualerexVideoMgrCallback> first = CallRecorder.of(QualerexVideoMgrCallback.class);
		CallRecorder<QualerexVideoMgrCallback> second = CallRecorder.of(QualerexVideoMgrCallback.class);
		// The second setMgrCallBack replaces the first, which receives nothing, and null then
		// clears the slot, so second sees only c1. rec, added through registerCallback, is
		// separate from this slot and gets both results.
		mgr.setMgrCallBack(first.listener);
		mgr.setMgrCallBack(second.listener);
		mgr.createMeeting("c1");
		SdkTestEnv.idle();
		mgr.setMgrCallBack(null);
		mgr.createMeeting("c2");
		SdkTestEnv.idle();
		assertEquals(0, first.names.size());
		assertEquals(1, second.count("createMeetingSuccess"));
		assertEquals(2, rec.count("createMeetingSuccess"));
	}

	@Test
	public void registrationRules() throws Exception {
		login("r3");
		// Registering the same listener a second time and registering null add nothing, so rec
		// still gets a single createMeetingSuccess.
		mgr.registerCallback(rec.listener);
		mgr.registerCallback(null);
		mgr.createMeeting("c1");
		SdkTestEnv.idle();
		assertEquals(1, rec.count("createMeetingSuccess"));

		CallRecorder<QualerexVideoMgrCallback> other = CallRecorder.of(QualerexVideoMgrCallback.class);
		// offMainThread returns what the call threw. registerCallback and both login forms throw a
		// RuntimeException off the main thread and take no effect, so other stays empty and no
		// loginSuccess is recorded.
		assertTrue(SdkTestEnv.offMainThread(() -> mgr.registerCallback(other.listener)) instanceof RuntimeException);
		assertTrue(SdkTestEnv.offMainThread(() -> mgr.login("app", "secret", "n", "r3", "", "")) instanceof RuntimeException);
		assertTrue(SdkTestEnv.offMainThread(() -> mgr.login(new LoginDat(), "")) instanceof RuntimeException);
		mgr.createMeeting("c2");
		SdkTestEnv.idle();
		assertEquals(0, other.names.size());
		assertEquals(0, rec.count("loginSuccess"));
	}

	/** A listener that unregisters the next one during a pass: each remaining listener is called once. */
	@Test
	public void unregisterDuringDelivery() {
		login("r4");
		CallRecorder<QualerexVideoMgrCallback> next = CallRecorder.of(QualerexVideoMgrCallback.class);
		CallRecorder<QualerexVideoMgrCallback> last = CallRecorder.of(QualerexVideoMgrCallback.class);
		// A one-element array lets the lambda keep a count.
		int[] calls = new int[1];
		QualerexVideoMgrCallback remover = (QualerexVideoMgrCallback) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[]{QualerexVideoMgrCallback.class}, (p, m, args) -> {
					if (m.getName().equals("createMeetingSuccess")) {
						calls[0]++;
						mgr.unregisterCallback(next.listener);
					}
					// The proxy answers equals, hashCode and toString itself, because a null
					// return from equals or hashCode would fail when unboxed. Every other method
					// returns null, which suits the void callbacks.
					return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 1 : m.getName().equals("toString") ? "remover" : null;
				});
		// Order matters here: remover is registered before next, so it removes next before next's
		// turn in the same pass. last, registered after it, is still called once, and rec from
		// login also receives one.
		mgr.registerCallback(remover);
		mgr.registerCallback(next.listener);
		mgr.registerCallback(last.listener);
		mgr.createMeeting("c1");
		SdkTestEnv.idle();
		mgr.unregisterCallback(remover);
		mgr.unregisterCallback(last.listener);
		assertEquals(1, calls[0]);
		assertEquals(0, next.count("createMeetingSuccess"));
		assertEquals(1, last.count("createMeetingSuccess"));
		assertEquals(1, rec.count("createMeetingSuccess"));
	}
}
