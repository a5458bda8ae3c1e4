/*
 * Tests the meeting singleton across entering and leaving, members and nicknames, audio settings,
 * page and video-wall state, messages, meeting and user attributes, and room locking. enter() has
 * SdkTestEnv prepare a meeting for the user and only then attaches the recorder. Each operation is
 * followed by SdkTestEnv.idle(), after which the recorded callback arguments and the getters are
 * checked.
 */
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static org.junit.Assert.*;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QualerexVideoMeetingTest {
	private final QualerexVideoMeeting m = QualerexVideoMeeting.getInstance();
	private final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);

	/**
	 * Returns the meeting ID from SdkTestEnv. The recorder is attached only afterwards, so it
	 * misses any callbacks raised while setting up.
	 */
	private int enter(String uid) {
		int id = SdkTestEnv.enterMeeting(uid);
		m.registerCallback(rec.listener);
		return id;
	}

	@After
	public void tearDown() {
		m.unregisterCallback(rec.listener);
	}

	/**
	 * Builds a two-entry HashMap. Equal keys collapse into one entry, which attributeJson uses to
	 * get a single pair.
	 */
	private static <K, V> HashMap<K, V> map(K k1, V v1, K k2, V v2) {
		HashMap<K, V> map = new HashMap<>();
		map.put(k1, v1);
		map.put(k2, v2);
		return map;
	}

	@Test
	public void enterMembersNickNameKickout() throws Exception {
		int id = enter("u9");
		m.enterMeeting(id);
		SdkTestEnv.idle();
		assertEquals(CRVIDEOSDK_NOERR, rec.last("enterMeetingRslt")[0]);
		assertEquals("u9", rec.last("userEnterMeeting")[0]);
		assertEquals("u9", m.getMyUserID());
		MemberInfo mi = m.getAllMembers().get(0);
		// A new member starts with audio and video closed and a nickname of the user ID plus
		// -nick.
		assertEquals(Arrays.asList("u9", "u9-nick", ASTATUS.ACLOSE, VSTATUS.VCLOSE), Arrays.asList(mi.userId, mi.nickName, mi.audioStatus, mi.videoStatus));
		assertNull(m.getMemberInfo("ghost"));
		assertFalse(m.isUserInMeeting("ghost"));

		m.setNickName("u9", "Nine");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "u9", "Nine"}, rec.last("setNickNameRsp"));
		// notifyNickNameChanged carries the user, the old nickname and the new one.
		assertArrayEquals(new Object[]{"u9", "u9-nick", "Nine"}, rec.last("notifyNickNameChanged"));
		assertEquals("Nine", m.getMemberInfo("u9").nickName);

		// Kicking yourself out yields kickoutRslt, userLeftMeeting, and meetingDropped with reason
		// KICKOUT.
		m.kickout("u9");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "u9"}, rec.last("kickoutRslt"));
		assertEquals("u9", rec.last("userLeftMeeting")[0]);
		assertEquals(CRVIDEOSDK_MEETING_DROPPED_REASON.CRVIDEOSDK_DROPPED_KICKOUT, rec.last("meetingDropped")[0]);
		assertFalse(m.isUserInMeeting("u9"));
	}

	@Test
	public void enterAndExitRules() throws Exception {
		int id = enter("u9b");
		m.exitMeeting();
		assertTrue(m.getAllMembers().isEmpty());
		// An ID of -7 is answered with MEETNOTEXIST.
		m.enterMeeting(-7);
		SdkTestEnv.idle();
		assertEquals(CRVIDEOSDK_MEETNOTEXIST, rec.last("enterMeetingRslt")[0]);
		// A call made off the main thread produces no enterMeetingRslt, so the count stays at the
		// one from the -7 attempt.
		SdkTestEnv.offMainThread(() -> m.enterMeeting(id));
		SdkTestEnv.idle();
		assertEquals(1, rec.count("enterMeetingRslt"));
		m.enterMeeting(id);
		SdkTestEnv.idle();
		// Operations on a user who is not present fail with ERR_USER_NOT_FOUND and leave the
		// caller in the meeting.
		m.kickout("ghost");
		m.setNickName("ghost", "x");
		SdkTestEnv.idle();
		assertEquals(CRVIDEOSDK_ERR_USER_NOT_FOUND, rec.last("kickoutRslt")[0]);
		assertEquals(CRVIDEOSDK_ERR_USER_NOT_FOUND, rec.last("setNickNameRsp")[0]);
		assertTrue(m.isUserInMeeting("u9b"));
	}

	@Test
	public void audio() {
		enter("u10");
		m.openMic("u10");
		SdkTestEnv.idle();
		// audioStatusChanged carries the user, the old status and the new one.
		assertArrayEquals(new Object[]{"u10", ASTATUS.ACLOSE, ASTATUS.AOPEN}, rec.last("audioStatusChanged"));
		assertEquals(ASTATUS.AOPEN, m.getAudioStatus("u10"));
		m.setAllAudioClose();
		SdkTestEnv.idle();
		// notifyAllAudioClose names the user who issued it, and that user's mic is closed as well.
		assertEquals("u10", rec.last("notifyAllAudioClose")[0]);
		assertArrayEquals(new Object[]{"u10", ASTATUS.AOPEN, ASTATUS.ACLOSE}, rec.last("audioStatusChanged"));
		assertEquals(ASTATUS.ACLOSE, m.getAudioStatus("u10"));
		assertEquals(ASTATUS.AUNKNOWN, m.getAudioStatus("ghost"));

		assertTrue(m.setMicVolume(100) && m.setSpeakerVolume(50));
		// 256 and -1 return false and leave 100 and 50 in place. Because setMicVolume(256) is
		// false, the || evaluates setSpeakerVolume(-1) too.
		assertFalse(m.setMicVolume(256) || m.setSpeakerVolume(-1));
		assertEquals(Arrays.asList(100, 50), Arrays.asList(m.getMicVolume(), m.getSpeakerVolume()));
		m.setSpeakerOut(false);
		m.setSpeakerMute(true);
		assertFalse(m.getSpeakerOut());
		assertTrue(m.getSpeakerMute());
		AudioCfg cfg = new AudioCfg();
		cfg.agc = false;
		cfg._micName = "mic2";
		m.setAudioCfg(cfg);
		// The config read back is compared through AudioCfg.equals.
		assertEquals(cfg, m.getAudioCfg());
	}

	@Test
	public void pagesVideoWallMainVideo() {
		enter("u12");
		SubPage sub = new SubPage();
		sub.userID = "u12";
		sub.pageID = 3;
		// All three changes are queued before a single idle. Each produces its notification, and
		// notifyMainVideoChanged is sent exactly once.
		m.switchToPage(MAIN_PAGE.MAINPAGE_WHITEBOARD, sub);
		m.setVideoWallMode(VIDEO_WALL_MODE.VLO_WALL9);
		m.setMainVideo("u12");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{MAIN_PAGE.MAINPAGE_WHITEBOARD, sub}, rec.last("notifySwitchToPage"));
		assertEquals(MAIN_PAGE.MAINPAGE_WHITEBOARD, m.getCurrentMainPage());
		assertEquals(sub, m.getCurrentSubPage());
		assertEquals(VIDEO_WALL_MODE.VLO_WALL9, rec.last("notifyVideoWallMode")[0]);
		assertEquals(VIDEO_WALL_MODE.VLO_WALL9, m.getVideoWallMode());
		assertEquals(1, rec.count("notifyMainVideoChanged"));
		assertEquals("u12", m.getMainVideo());
	}

	@Test
	public void mainPageMapsByCode() {
		enter("u12b");
		// Every page reads back as the same constant. Writing a raw 9 into the shadow's mainPage
		// makes the getter return MAINPAGE_UNKNOW.
		for (MAIN_PAGE page : MAIN_PAGE.values()) {
			m.switchToPage(page, new SubPage());
			assertEquals(page, m.getCurrentMainPage());
		}
		((ShadowMeetingBase) Shadow.extract(m)).mainPage = 9;
		assertEquals(MAIN_PAGE.MAINPAGE_UNKNOW, m.getCurrentMainPage());
	}

	@Test
	public void meetingMessages() {
		enter("u20");
		// The empty target succeeds and the sender itself receives the message. The unknown target
		// fails with ERR_USER_NOT_FOUND and delivers nothing, so one notification arrives.
		m.sendMeetingCustomMsg("{\"k\":1}", "");
		m.sendMeetingCustomMsg("lost", "ghost");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, ""}, rec.first("sendMeetingCustomMsgRslt"));
		assertArrayEquals(new Object[]{CRVIDEOSDK_ERR_USER_NOT_FOUND, "ghost"}, rec.last("sendMeetingCustomMsgRslt"));
		assertEquals(1, rec.count("notifyMeetingCustomMsg"));
		assertArrayEquals(new Object[]{"{\"k\":1}", "u20"}, rec.last("notifyMeetingCustomMsg"));

		// The returned ID reappears in sendIMmsgRlst and as the first argument of notifyIMmsg. A
		// second send gets a different ID.
		String msgID = m.sendIMmsg("hi", "u20");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{msgID, CRVIDEOSDK_NOERR, "u20"}, rec.last("sendIMmsgRlst"));
		assertEquals(Arrays.asList(msgID, "u20"), Arrays.asList(rec.last("notifyIMmsg")).subList(0, 2));
		assertNotEquals(msgID, m.sendIMmsg("again", "u20"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void attributesAndRoomLock() {
		enter("u21");
		HashMap<String, Object> opts = new HashMap<>();
		// setMeetingAttrs replaces the whole set, so a and b are reported as new keys.
		m.setMeetingAttrs(map("a", "1", "b", "2"), opts, "c1");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "c1"}, rec.last("resetMeetingAttrsRslt"));
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), ((Map<String, MeetingAttr>) rec.last("notifyMeetingAttrsChanged")[0]).keySet());
		m.addOrUpdateMeetingAttrs(map("b", "3", "c", "4"), opts, "c2");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "c2"}, rec.last("addOrUpdateMeetingAttrsRslt"));
		// notifyMeetingAttrsChanged carries added keys first, updated entries second and deleted
		// keys third. Here c is added and b is updated to 3.
		Object[] upd = rec.last("notifyMeetingAttrsChanged");
		assertEquals(Collections.singleton("c"), ((Map<String, MeetingAttr>) upd[0]).keySet());
		assertEquals("3", ((Map<String, MeetingAttr>) upd[1]).get("b").value);
		// Deleting the missing key zz still succeeds, but only a is listed as deleted.
		m.delMeetingAttrs(Arrays.asList("a", "zz"), opts, "c3");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "c3"}, rec.last("delMeetingAttrsRslt"));
		assertEquals(Collections.singletonList("a"), rec.last("notifyMeetingAttrsChanged")[2]);

		m.getMeetingAllAttrs("c4");
		m.getMeetingAttrs(Collections.singletonList("c"), "c5");
		SdkTestEnv.idle();
		// The meeting now holds b and c, each recording the user who last changed it.
		Map<String, MeetingAttr> all = (Map<String, MeetingAttr>) rec.last("getMeetingAllAttrsSuccess")[0];
		assertEquals(new HashSet<>(Arrays.asList("b", "c")), all.keySet());
		assertEquals("u21", all.get("b").lastModifyUserID);
		assertEquals(Collections.singleton("c"), ((Map<String, MeetingAttr>) rec.last("getMeetingAttrsSuccess")[0]).keySet());
		m.clearMeetingAttrs(opts, "c6");
		SdkTestEnv.idle();
		// Clearing reports every remaining key as deleted. The list is compared as a set, so order
		// does not matter.
		assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>((List<String>) rec.last("notifyMeetingAttrsChanged")[2]));

		// Deleting n leaves only k for the user. notifyUserAttrsChanged carries the user first and
		// the deleted keys fourth. The ghost user fails with ERR_USER_NOT_FOUND.
		m.setUserAttrs("u21", map("k", "v", "n", "1"), opts, "c7");
		m.delUserAttrs("u21", Collections.singletonList("n"), opts, "c8");
		m.getUserAttrs(Collections.singletonList("u21"), Collections.emptyList(), "c9");
		m.setUserAttrs("ghost", map("k", "v", "n", "1"), opts, "c10");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "c7"}, rec.first("setUserAttrsRslt"));
		assertArrayEquals(new Object[]{CRVIDEOSDK_ERR_USER_NOT_FOUND, "c10"}, rec.last("setUserAttrsRslt"));
		assertEquals(Arrays.asList("u21", Collections.singletonList("n")), Arrays.asList(rec.last("notifyUserAttrsChanged")[0], rec.last("notifyUserAttrsChanged")[3]));
		Map<String, Map<String, MeetingAttr>> users = (Map<String, Map<String, MeetingAttr>>) rec.last("getUserAttrsSuccess")[0];
		assertEquals("v", users.get("u21").get("k").value);
		assertEquals(1, users.get("u21").size());

		m.lockRoom(true);
		SdkTestEnv.idle();
		// The lock result echoes the requested state with the code, and notifyRoomStateChanged
		// reports true.
		assertArrayEquals(new Object[]{true, CRVIDEOSDK_NOERR}, rec.last("lockRoomRslt"));
		assertEquals(true, rec.last("notifyRoomStateChanged")[0]);
		assertTrue(m.isRoomLocked());
		m.exitMeeting();
		// Once the meeting is exited, attribute reads fail with MEETNOTEXIST through
		// getMeetingAllAttrsFail.
		m.getMeetingAllAttrs("c11");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_MEETNOTEXIST, "c11"}, rec.last("getMeetingAllAttrsFail"));
	}

	@Test
	public void attributeJson() throws Exception {
		// The JSON array keeps the list order, b before a.
		assertEquals("[\"b\",\"a\"]", CRJsonHelper.stringListToJsonStr(Arrays.asList("b", "a")));
		assertEquals("{\"k\":\"v\"}", CRJsonHelper.stringMapToJsonStr(map("k", "v", "k", "v")));
		// Integer, String, Boolean and Double keep their JSON types. A Character becomes a
		// one-letter string, and a plain Object is left out.
		HashMap<String, Object> opts = map("i", (Object) 1, "s", "x");
		opts.putAll(map("b", true, "d", 1.5));
		opts.putAll(map("c", 'z', "o", new Object()));
		JSONObject json = new JSONObject(CRJsonHelper.objectMapToJsonStr(opts));
		assertEquals(1, json.get("i"));
		assertEquals("x", json.get("s"));
		assertEquals(true, json.get("b"));
		assertEquals(1.5, json.get("d"));
		assertEquals("z", json.get("c"));
		assertFalse(json.has("o"));
	}
}
