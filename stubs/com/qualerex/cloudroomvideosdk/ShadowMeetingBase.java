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
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingBase {
	/** Each member has one camera, its default video. */
	static final short CAMERA = 1;
	private static final CRVIDEOSDK_ERR_DEF NOERR = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
	private static final CRVIDEOSDK_ERR_DEF NOT_FOUND = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ERR_USER_NOT_FOUND;

	QualerexVideoCallback cb;
	WBMgrHelper wbHelper;
	/** The meeting entered, 0 when none. */
	int meetID;
	/** userID -> nickname of the members of the meeting entered. */
	final Map<String, String> members = new LinkedHashMap<>();
	final Map<String, ASTATUS> audio = new HashMap<>();
	final Map<String, VSTATUS> video = new HashMap<>();
	AudioCfg audioCfg = new AudioCfg();
	VideoCfg videoCfg = new VideoCfg();
	int micVolume = 255, speakerVolume = 255;
	boolean speakerOut = true, speakerMute;
	/** Videos asked for by watchVideos, as the caller named them (quality level in the id). */
	final List<UsrVideoId> watched = new ArrayList<>();
	/** The last frame of each open video device (user, device id); the render thread reads it. */
	final Map<UsrVideoId, VideoFrame> frames = new ConcurrentHashMap<>();
	/** My custom video devices: id -> format and size, and id -> name. */
	final TreeMap<Short, VideoFrame> customDevs = new TreeMap<>();
	final Map<Short, String> customNames = new HashMap<>();
	long lastFrameTime;
	int mainPage = MAIN_PAGE.MAINPAGE_VIDEOWALL.value();
	SubPage subPage;
	VIDEO_WALL_MODE wallMode = VIDEO_WALL_MODE.VLO_WALL4;
	String mainVideo = "";
	int lastMsgID;
	/** Meeting id -> its attributes and its lock, kept as the server keeps them. */
	final Map<Integer, Map<String, MeetingAttr>> meetAttrs = new HashMap<>();
	final Map<Integer, Boolean> roomLocked = new HashMap<>();
	final Map<String, Map<String, MeetingAttr>> userAttrs = new HashMap<>();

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
		exitMeetingN();
		meetID = iMeetID;
		String uid = mgr.userID;
		members.put(uid, mgr.nickName);
		audio.put(uid, ASTATUS.ACLOSE);
		video.put(uid, VSTATUS.VCLOSE);
		post(() -> {
			cb.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
			cb.userEnterMeeting(uid);
		});
		mgr.pushStatus();
	}

	@Implementation
	protected void exitMeetingN() {
		boolean left = meetID != 0;
		meetID = 0;
		members.clear();
		audio.clear();
		video.clear();
		watched.clear();
		frames.clear();
		mainPage = MAIN_PAGE.MAINPAGE_VIDEOWALL.value();
		subPage = null;
		mainVideo = "";
		userAttrs.clear();
		if (left) {
			ShadowQualerexVideoMgr.get().pushStatus();
		}
	}

	// ---- members ----
	@Implementation
	protected boolean isUserInMeeting(String userID) {
		return members.containsKey(userID);
	}

	@Implementation
	protected String getNickName(String userID) {
		String nick = members.get(userID);
		return nick == null ? "" : nick;
	}

	@Implementation
	protected void setNickName(String userID, String nickName) {
		if (!members.containsKey(userID)) {
			post(() -> cb.setNickNameRsp(NOT_FOUND, userID, nickName));
			return;
		}
		String old = members.put(userID, nickName);
		post(() -> {
			cb.setNickNameRsp(NOERR, userID, nickName);
			cb.notifyNickNameChanged(userID, old, nickName);
		});
	}

	@Implementation
	protected void getAllMembers(ArrayList<MemberInfo> list) {
		for (String uid : members.keySet()) {
			MemberInfo info = new MemberInfo();
			getMemberInfo(uid, info);
			list.add(info);
		}
	}

	@Implementation
	protected boolean getMemberInfo(String userID, MemberInfo info) {
		if (!members.containsKey(userID)) {
			return false;
		}
		info.userId = userID;
		info.nickName = members.get(userID);
		info.audioStatus = audio.get(userID);
		info.videoStatus = video.get(userID);
		return true;
	}

	@Implementation
	protected void kickout(String userID) {
		if (!members.containsKey(userID)) {
			post(() -> cb.kickoutRslt(NOT_FOUND, userID));
			return;
		}
		boolean self = userID.equals(me());
		if (self) {
			exitMeetingN();
		} else {
			members.remove(userID);
		}
		post(() -> {
			cb.kickoutRslt(NOERR, userID);
			cb.userLeftMeeting(userID);
			if (self) {
				cb.meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON.CRVIDEOSDK_DROPPED_KICKOUT);
			}
		});
	}

	// ---- audio ----
	private void setAudio(String userID, ASTATUS status) {
		ASTATUS old = audio.get(userID);
		if (old == null || old == status) {
			return;
		}
		audio.put(userID, status);
		post(() -> cb.audioStatusChanged(userID, old, status));
	}

	@Implementation
	protected void openMic(String userID) {
		setAudio(userID, ASTATUS.AOPEN);
	}

	@Implementation
	protected void closeMic(String userID) {
		setAudio(userID, ASTATUS.ACLOSE);
	}

	@Implementation
	protected int getAudioStatusInt(String userID) {
		ASTATUS s = audio.get(userID);
		return (s == null ? ASTATUS.AUNKNOWN : s).value();
	}

	@Implementation
	protected void setAllAudioClose() {
		if (meetID == 0) {
			return;
		}
		for (String uid : members.keySet()) {
			closeMic(uid);
		}
		String op = me();
		post(() -> cb.notifyAllAudioClose(op));
	}

	@Implementation
	protected void setAudioCfg(AudioCfg cfg) {
		audioCfg = copy(cfg, new AudioCfg());
	}

	@Implementation
	protected void getAudioCfg(AudioCfg cfg) {
		copy(audioCfg, cfg);
	}

	private static AudioCfg copy(AudioCfg from, AudioCfg to) {
		to._micName = from._micName;
		to._speakerName = from._speakerName;
		to.agc = from.agc;
		to.ans = from.ans;
		to.aec = from.aec;
		return to;
	}

	@Implementation
	protected boolean setMicVolume(int value) {
		if (value < 0 || value > 255) {
			return false;
		}
		micVolume = value;
		return true;
	}

	@Implementation
	protected int getMicVolume() {
		return micVolume;
	}

	@Implementation
	protected boolean setSpeakerVolume(int value) {
		if (value < 0 || value > 255) {
			return false;
		}
		speakerVolume = value;
		return true;
	}

	@Implementation
	protected int getSpeakerVolume() {
		return speakerVolume;
	}

	@Implementation
	protected boolean setSpeakerOut(boolean bOut) {
		speakerOut = bOut;
		return true;
	}

	@Implementation
	protected boolean getSpeakerOut() {
		return speakerOut;
	}

	@Implementation
	protected void setSpeakerMute(boolean bMute) {
		speakerMute = bMute;
	}

	@Implementation
	protected boolean getSpeakerMute() {
		return speakerMute;
	}

	// ---- video ----
	/** The device a video id names: the quality level (+100, +200) dropped, a negative id is the camera. */
	static UsrVideoId device(UsrVideoId id) {
		return new UsrVideoId(id.userId, id.videoID < 0 ? CAMERA : (short) (id.videoID % 100));
	}

	private void setVideo(String userID, VSTATUS status) {
		VSTATUS old = video.get(userID);
		if (old == null) {
			if (status == VSTATUS.VOPEN) {
				post(() -> cb.openVideoRslt(userID, false));
			}
			return;
		}
		video.put(userID, status);
		if (status != VSTATUS.VOPEN) {
			frames.keySet().removeIf(d -> d.userId.equals(userID));
		}
		post(() -> {
			if (status == VSTATUS.VOPEN) {
				cb.openVideoRslt(userID, true);
			}
			if (old != status) {
				cb.videoStatusChanged(userID, old, status);
			}
		});
		cameraFrames();
	}

	@Implementation
	protected void openVideo(String userID) {
		setVideo(userID, VSTATUS.VOPEN);
	}

	@Implementation
	protected void closeVideo(String userID) {
		setVideo(userID, VSTATUS.VCLOSE);
	}

	@Implementation
	protected int getVideoStatusInt(String userID) {
		VSTATUS s = video.get(userID);
		return (s == null ? VSTATUS.VUNKNOWN : s).value();
	}

	/** A member's cameras by id: the stand-in's camera, then the custom devices of mine. */
	@Implementation
	protected ArrayList<UsrVideoInfo> getAllVideoInfo(String userID) {
		ArrayList<UsrVideoInfo> list = new ArrayList<>();
		if (!members.containsKey(userID)) {
			return list;
		}
		list.add(videoInfo(userID, CAMERA, "camera", false));
		if (userID.equals(me())) {
			for (Short id : customDevs.keySet()) {
				list.add(videoInfo(userID, id, customNames.get(id), true));
			}
		}
		return list;
	}

	private static UsrVideoInfo videoInfo(String userID, short id, String name, boolean custom) {
		UsrVideoInfo v = new UsrVideoInfo();
		v.isCustomCamera = custom;
		v.userId = userID;
		v.videoID = id;
		v.videoName = name;
		return v;
	}

	/** Each camera of the members whose video is open. */
	@Implementation
	protected void getWatchableVideos(ArrayList<UsrVideoId> list) {
		for (String uid : members.keySet()) {
			if (video.get(uid) == VSTATUS.VOPEN) {
				list.addAll(getAllVideoInfo(uid));
			}
		}
	}

	@Implementation
	protected short getDefaultVideo(String userID) {
		return members.containsKey(userID) ? CAMERA : -1;
	}

	static VideoCfg copy(VideoCfg from, VideoCfg to) {
		to.fps = from.fps;
		to.maxbps = from.maxbps;
		to.minQuality = from.minQuality;
		to.maxQuality = from.maxQuality;
		to.size = new Size(from.size.width, from.size.height);
		return to;
	}

	@Implementation
	protected void setVideoCfg(VideoCfg cfg) {
		videoCfg = copy(cfg, new VideoCfg());
	}

	@Implementation
	protected VideoCfg getVideoCfg() {
		return copy(videoCfg, new VideoCfg());
	}

	@Implementation
	protected void watchVideos(ArrayList<UsrVideoId> ids) {
		watched.clear();
		watched.addAll(ids);
		cameraFrames();
	}

	private final Handler frameClock = new Handler(Looper.getMainLooper());
	private final Runnable nextFrames = this::cameraFrames;

	/** Each watched open camera gives a flat grey frame of the configured size. */
	private void cameraFrames() {
		Set<UsrVideoId> cams = new LinkedHashSet<>();
		for (UsrVideoId id : watched) {
			UsrVideoId d = device(id);
			if (d.videoID == CAMERA && video.get(d.userId) == VSTATUS.VOPEN) {
				cams.add(d);
			}
		}
		for (UsrVideoId d : cams) {
			int w = videoCfg.size.width, h = videoCfg.size.height;
			// Every byte is 0x80, which in YUV420P makes the luma plane mid grey and both chroma
			// planes neutral, so each frame is a blank grey picture and not a captured image as a
			// real camera gives. For a 640x360 size the buffer is 640*360*3/2 = 345600 bytes.
			byte[] dat = new byte[w * h * 3 / 2];
			Arrays.fill(dat, (byte) 0x80);
			newFrame(d, VIDEO_FORMAT.VFMT_YUV420P, w, h, dat);
		}
		// A camera goes on giving frames while it is open and watched, at the configured rate (15 fps when unset).
		frameClock.removeCallbacks(nextFrames);
		if (!cams.isEmpty()) {
			// The delay uses integer division: 15 fps gives 1000/15 = 66 ms and 30 fps gives 33
			// ms. Under Robolectric the main looper's clock moves only when the test advances it,
			// so the next frame arrives only after the test runs the looper past that delay. A
			// live camera keeps delivering frames on its own.
			frameClock.postDelayed(nextFrames, 1000 / (videoCfg.fps > 0 ? videoCfg.fps : 15));
		}
	}

	/** A device of an open video gets a new frame; each watched video of it hears of it. */
	private void newFrame(UsrVideoId dev, VIDEO_FORMAT fmt, int w, int h, byte[] dat) {
		if (video.get(dev.userId) != VSTATUS.VOPEN) {
			return;
		}
		VideoFrame f = new VideoFrame();
		f.fmt = fmt;
		f.frameWidth = w;
		f.frameHeight = h;
		f.dat = dat;
		f.frameTime = ++lastFrameTime;
		frames.put(dev, f);
		for (UsrVideoId id : watched) {
			if (dev.equals(device(id))) {
				post(() -> cb.notifyVideoData(id, f.frameTime));
			}
		}
	}

	@Implementation
	protected boolean getVideoImg(UsrVideoId id, VideoFrame frame) {
		VideoFrame f = frames.get(device(id));
		if (f == null) {
			return false;
		}
		frame.fmt = f.fmt;
		frame.frameWidth = f.frameWidth;
		frame.frameHeight = f.frameHeight;
		frame.frameTime = f.frameTime;
		frame.dat = f.dat.clone();
		return true;
	}

	@Implementation
	protected short createCustomVideoDev(String name, int pixFmt, int w, int h, String pExtParam) {
		if (me() == null || w <= 0 || h <= 0) {
			return -1;
		}
		short id = (short) (customDevs.isEmpty() ? CAMERA + 1 : customDevs.lastKey() + 1);
		VideoFrame f = new VideoFrame();
		for (VIDEO_FORMAT fmt : VIDEO_FORMAT.values()) {
			if (fmt.value() == pixFmt) {
				f.fmt = fmt;
			}
		}
		f.frameWidth = w;
		f.frameHeight = h;
		customDevs.put(id, f);
		customNames.put(id, name);
		return id;
	}

	@Implementation
	protected void destroyCustomVideoDev(short id) {
		customDevs.remove(id);
		customNames.remove(id);
		frames.remove(new UsrVideoId(me(), id));
	}

	@Implementation
	protected void inputCustomVideoDat(short id, byte[] data, int len) {
		VideoFrame d = customDevs.get(id);
		if (d != null && me() != null) {
			newFrame(new UsrVideoId(me(), id), d.fmt, d.frameWidth, d.frameHeight, Arrays.copyOf(data, len));
		}
	}

	// ---- pages, video wall, main video ----
	@Implementation
	protected void switchToPage(MAIN_PAGE page, SubPage sub) {
		mainPage = page.value();
		subPage = sub;
		post(() -> cb.notifySwitchToPage(page, sub));
	}

	@Implementation
	protected int getCurrentMainPageInt() {
		return mainPage;
	}

	@Implementation
	protected boolean getCurrentSubPage(SubPage sub) {
		if (subPage == null) {
			return false;
		}
		sub.userID = subPage.userID;
		sub.pageID = subPage.pageID;
		return true;
	}

	@Implementation
	protected VIDEO_WALL_MODE getVideoWallMode() {
		return wallMode;
	}

	@Implementation
	protected void setVideoWallMode(VIDEO_WALL_MODE mode) {
		wallMode = mode;
		post(() -> cb.notifyVideoWallMode(mode));
	}

	@Implementation
	protected void setMainVideo(String userID) {
		if (members.containsKey(userID)) {
			mainVideo = userID;
			post(() -> cb.notifyMainVideoChanged());
		}
	}

	@Implementation
	protected String getMainVideo() {
		return mainVideo;
	}

	// ---- messages: this one client is every member a message reaches ----
	@Implementation
	protected void sendMeetingCustomMsg(String content, String toUserID) {
		String from = me();
		CRVIDEOSDK_ERR_DEF err = sendErr(toUserID);
		post(() -> {
			cb.sendMeetingCustomMsgRslt(err, toUserID);
			if (err == NOERR) {
				cb.notifyMeetingCustomMsg(content, from);
			}
		});
	}

	@Implementation
	protected String sendIMmsg(String content, String toUserID, String replyMsgID) {
		String msgID = String.valueOf(++lastMsgID);
		String from = me();
		CRVIDEOSDK_ERR_DEF err = sendErr(toUserID);
		post(() -> {
			cb.sendIMmsgRlst(msgID, err, toUserID);
			if (err == NOERR) {
				cb.notifyIMmsg(msgID, from, 0);
			}
		});
		return msgID;
	}

	/** A message reaches the whole meeting (no target) or a member. */
	private CRVIDEOSDK_ERR_DEF sendErr(String toUserID) {
		boolean all = toUserID == null || toUserID.isEmpty();
		return meetID == 0 ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST : all || members.containsKey(toUserID) ? NOERR : NOT_FOUND;
	}

	// ---- room lock ----
	@Implementation
	protected void lockRoom(boolean bLock) {
		CRVIDEOSDK_ERR_DEF err = meetID == 0 ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST : NOERR;
		if (err == NOERR) {
			roomLocked.put(meetID, bLock);
		}
		post(() -> {
			cb.lockRoomRslt(bLock, err);
			if (err == NOERR) {
				cb.notifyRoomStateChanged(bLock);
			}
		});
	}

	@Implementation
	protected boolean isRoomLocked() {
		return roomLocked.getOrDefault(meetID, false);
	}

	// ---- meeting and user attributes ----
	private interface Rslt {
		void call(CRVIDEOSDK_ERR_DEF err, String cookie);
	}

	private static List<String> keys(String json) {
		List<String> keys = new ArrayList<>();
		try {
			JSONArray a = new JSONArray(json);
			for (int i = 0; i < a.length(); i++) {
				keys.add(a.getString(i));
			}
		} catch (JSONException e) {
			// not a key list: no keys
		}
		return keys;
	}

	/**
	 * Changes the attribute map: with clear, every key not in kvJson goes; then the keys of kvJson
	 * are set and delKeys removed. Answers rslt and raises the change notice.
	 */
	private void change(String uid, boolean clear, String kvJson, List<String> delKeys, Rslt rslt, String cookie) {
		if (meetID == 0 || (uid != null && !members.containsKey(uid))) {
			CRVIDEOSDK_ERR_DEF err = meetID == 0 ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST : NOT_FOUND;
			post(() -> rslt.call(err, cookie));
			return;
		}
		Map<String, MeetingAttr> attrs = uid == null ? meetAttrs.computeIfAbsent(meetID, k -> new HashMap<>()) : userAttrs.computeIfAbsent(uid, k -> new HashMap<>());
		HashMap<String, MeetingAttr> added = new HashMap<>(), updated = new HashMap<>();
		List<String> deleted = new ArrayList<>();
		JSONObject kv;
		try {
			kv = new JSONObject(kvJson == null ? "{}" : kvJson);
		} catch (JSONException e) {
			post(() -> rslt.call(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR, cookie));
			return;
		}
		List<String> gone = new ArrayList<>(delKeys);
		if (clear) {
			gone.addAll(attrs.keySet());
		}
		for (String k : gone) {
			if (!kv.has(k) && attrs.remove(k) != null) {
				deleted.add(k);
			}
		}
		for (Iterator<String> it = kv.keys(); it.hasNext(); ) {
			String k = it.next();
			MeetingAttr a = new MeetingAttr();
			a.value = kv.optString(k);
			a.lastModifyUserID = me();
			a.lastModifyTs = System.currentTimeMillis();
			(attrs.put(k, a) == null ? added : updated).put(k, a);
		}
		post(() -> {
			rslt.call(NOERR, cookie);
			if (added.isEmpty() && updated.isEmpty() && deleted.isEmpty()) {
				return;
			}
			if (uid == null) {
				cb.notifyMeetingAttrsChanged(added, updated, deleted);
			} else {
				cb.notifyUserAttrsChanged(uid, added, updated, deleted);
			}
		});
	}

	private static HashMap<String, MeetingAttr> pick(Map<String, MeetingAttr> attrs, List<String> keys) {
		HashMap<String, MeetingAttr> out = new HashMap<>();
		for (Map.Entry<String, MeetingAttr> e : attrs.entrySet()) {
			if (keys == null || keys.contains(e.getKey())) {
				out.put(e.getKey(), e.getValue());
			}
		}
		return out;
	}

	@Implementation
	protected void getMeetingAllAttrs(String cookie) {
		getAttrs(true, null, cookie);
	}

	@Implementation
	protected void getMeetingAttrs(String keysJson, String cookie) {
		getAttrs(false, keys(keysJson), cookie);
	}

	private void getAttrs(boolean all, List<String> keys, String cookie) {
		if (meetID == 0) {
			CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
			post(() -> { if (all) cb.getMeetingAllAttrsFail(err, cookie); else cb.getMeetingAttrsFail(err, cookie); });
			return;
		}
		HashMap<String, MeetingAttr> out = pick(meetAttrs.getOrDefault(meetID, new HashMap<>()), keys);
		post(() -> { if (all) cb.getMeetingAllAttrsSuccess(out, cookie); else cb.getMeetingAttrsSuccess(out, cookie); });
	}

	@Implementation
	protected void setMeetingAttrs(String kvJson, String optionsJson, String cookie) {
		change(null, true, kvJson, new ArrayList<>(), cb::resetMeetingAttrsRslt, cookie);
	}

	@Implementation
	protected void addOrUpdateMeetingAttrs(String kvJson, String optionsJson, String cookie) {
		change(null, false, kvJson, new ArrayList<>(), cb::addOrUpdateMeetingAttrsRslt, cookie);
	}

	@Implementation
	protected void delMeetingAttrs(String keysJson, String optionsJson, String cookie) {
		change(null, false, null, keys(keysJson), cb::delMeetingAttrsRslt, cookie);
	}

	@Implementation
	protected void clearMeetingAttrs(String optionsJson, String cookie) {
		change(null, true, null, new ArrayList<>(), cb::clearMeetingAttrsRslt, cookie);
	}

	@Implementation
	protected void getUserAttrs(String uIdsJson, String keysJson, String cookie) {
		if (meetID == 0) {
			post(() -> cb.getUserAttrsFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST, cookie));
			return;
		}
		HashMap<String, HashMap<String, MeetingAttr>> out = new HashMap<>();
		List<String> keys = keys(keysJson);
		for (String uid : keys(uIdsJson)) {
			if (userAttrs.containsKey(uid)) {
				out.put(uid, pick(userAttrs.get(uid), keys.isEmpty() ? null : keys));
			}
		}
		post(() -> cb.getUserAttrsSuccess(out, cookie));
	}

	@Implementation
	protected void setUserAttrs(String uid, String kvJson, String optionsJson, String cookie) {
		change(uid, true, kvJson, new ArrayList<>(), cb::setUserAttrsRslt, cookie);
	}

	@Implementation
	protected void addOrUpdateUserAttrs(String uid, String kvJson, String optionsJson, String cookie) {
		change(uid, false, kvJson, new ArrayList<>(), cb::addOrUpdateUserAttrsRslt, cookie);
	}

	@Implementation
	protected void delUserAttrs(String uid, String keysJson, String optionsJson, String cookie) {
		change(uid, false, null, keys(keysJson), cb::delUserAttrsRslt, cookie);
	}

	@Implementation
	protected void clearUserAttrs(String uid, String optionsJson, String cookie) {
		change(uid, true, null, new ArrayList<>(), cb::clearUserAttrsRslt, cookie);
	}

	@Implementation
	protected void clearAllUserAttrs(String optionsJson, String cookie) {
		if (meetID == 0) {
			post(() -> cb.clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST, cookie));
			return;
		}
		for (String uid : new ArrayList<>(userAttrs.keySet())) {
			change(uid, true, null, new ArrayList<>(), (e, c) -> { }, cookie);
		}
		post(() -> cb.clearAllUserAttrsRslt(NOERR, cookie));
	}
}
