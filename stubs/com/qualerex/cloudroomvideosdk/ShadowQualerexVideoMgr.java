// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexVideoMgr's natives. It serves this one client: who is logged in, the
// meetings created, calls, invitations and sends under way, status push and video marks; every result goes
// back through the MgrCallback handed to setCallback, posted to the main looper. A call, invitation or data
// addressed to the logged-in user comes back to it as the peer's notification; to anyone else it fails.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CLIENT_STATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import static com.qualerex.cloudroomvideosdk.ShadowMeetingBase.post;
import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;

/**
 * Keeps all state in fields of this shadow, reaches the callback only through post, and get() lets
 * the other shadows read the same instance. One counter numbers calls, invitations, sends and
 * child calls: a first call gives call_1, a following invite invite_2, then a child of call_1
 * call_1_3. A send stays in sends until its posted arrival runs, so cancelSend before that
 * suppresses delivery, and afterwards it reports CRVIDEOSDK_TRANSID_INVALID. A failed login sets
 * authErr but keeps the previous userID. Mark ids continue from the highest kept, so removing the
 * last frees its id again.
 */
@Implements(QualerexVideoMgr.class)
public class ShadowQualerexVideoMgr {
	QualerexVideoMgrCallback cb;
	/** The logged-in user, null when nobody is. */
	String userID;
	String nickName;
	final Map<Integer, MeetInfo> meetings = new LinkedHashMap<>();
	int nextMeetID = 10000;
	/** The token of a token login, as updateToken last set it. */
	String token;
	CRVIDEOSDK_ERR_DEF authErr = CRVIDEOSDK_NOERR;
	int dnd;
	boolean statusPush;
	int nextID;
	/** Calls under way (callID -> meeting) and invitations under way (inviteID -> meetID). */
	final Map<String, MeetInfo> calls = new HashMap<>();
	final Map<String, String> invites = new HashMap<>();
	/** Sends not delivered yet; cancelSend takes one out before it arrives. */
	final Set<String> sends = new HashSet<>();
	/** videoID -> markID -> the mark as JSON. */
	final Map<String, TreeMap<Integer, JSONObject>> marks = new HashMap<>();

	static ShadowQualerexVideoMgr get() {
		return Shadow.extract(QualerexVideoMgr.getInstance());
	}

	private String newID(String kind) {
		return kind + "_" + ++nextID;
	}

	private boolean isMe(String id) {
		return userID != null && userID.equals(id);
	}

	@Implementation
	protected void setCallback(QualerexVideoMgrCallback callback) {
		cb = callback;
	}

	private boolean login(boolean ok, CRVIDEOSDK_ERR_DEF err, String nickName, String userID, String cookie) {
		authErr = ok ? CRVIDEOSDK_NOERR : err;
		if (!ok) {
			post(() -> cb.loginFail(err, cookie));
			return false;
		}
		if (userID.equals(this.userID)) {
			// The account logs in anew: the server drops its session that was online.
			post(() -> cb.lineOff(CRVIDEOSDK_KICKOUT_BY_RELOGIN));
		}
		this.userID = userID;
		this.nickName = nickName;
		post(() -> cb.loginSuccess(userID, cookie));
		return true;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	@Implementation
	protected void loginByAppID(String appID, String appSecret, String nickName, String userID, String userAuthCode, String cookie) {
		login(!empty(appID) && !empty(appSecret) && !empty(userID), CRVIDEOSDK_ANCTPSWD_ERR, nickName, userID, cookie);
	}

	@Implementation
	protected void loginByToken(String accessToken, String nickName, String userID, String userAuthCode, String cookie) {
		if (login(!empty(accessToken) && !empty(userID), CRVIDEOSDK_TOKEN_AUTHINFOERR, nickName, userID, cookie)) {
			token = accessToken;
		}
	}

	@Implementation
	protected int getUserAuthErrCode() {
		return authErr.value();
	}

	@Implementation
	protected String getUserAuthErrDesc() {
		return authErr == CRVIDEOSDK_NOERR ? "" : authErr.name();
	}

	@Implementation
	protected void updateToken(String token) {
		this.token = token;
	}

	@Implementation
	protected void logout() {
		userID = null;
		token = null;
		statusPush = false;
	}

	private UserStatus status(String id) {
		UserStatus s = new UserStatus();
		s.userID = id;
		boolean inMeeting = ((ShadowMeetingBase) Shadow.extract(QualerexVideoMeeting.getInstance())).meetID != 0;
		s.userStatus = !isMe(id) ? CLIENT_STATUS.CLIENT_OFFLINE : inMeeting ? CLIENT_STATUS.CLIENT_MEETING : CLIENT_STATUS.CLIENT_ONLINE;
		s.DNDType = isMe(id) ? dnd : 0;
		return s;
	}

	@Implementation
	protected void setDNDStatus(int DNDStatus, String cookie) {
		if (userID == null) {
			post(() -> cb.setDNDStatusFail(CRVIDEOSDK_NOT_LOGIN, cookie));
			return;
		}
		dnd = DNDStatus;
		post(() -> cb.setDNDStatusSuccess(cookie));
		pushStatus();
	}

	/** With the status push on, the user's status as it is now goes out. */
	void pushStatus() {
		if (statusPush) {
			UserStatus s = status(userID);
			post(() -> cb.notifyUserStatus(s));
		}
	}

	@Implementation
	protected void getUserStatus(String userIDs, String cookie) {
		ArrayList<UserStatus> list = new ArrayList<>();
		if (userID != null) {
			try {
				JSONArray ids = new JSONArray(empty(userIDs) ? "[]" : userIDs);
				for (int i = 0; i < ids.length(); i++) {
					list.add(status(ids.getJSONObject(i).getString("id")));
				}
			} catch (JSONException e) {
				post(() -> cb.getUserStatusRslt(CRVIDEOSDK_PARAM_ERR, list, cookie));
				return;
			}
			if (list.isEmpty()) {
				list.add(status(userID));
			}
		}
		CRVIDEOSDK_ERR_DEF err = userID == null ? CRVIDEOSDK_NOT_LOGIN : CRVIDEOSDK_NOERR;
		post(() -> cb.getUserStatusRslt(err, list, cookie));
	}

	@Implementation
	protected void startUserStatusNotify(String cookie) {
		statusPush = userID != null;
		CRVIDEOSDK_ERR_DEF err = statusPush ? CRVIDEOSDK_NOERR : CRVIDEOSDK_NOT_LOGIN;
		post(() -> cb.startStatusPushRslt(err, cookie));
	}

	@Implementation
	protected void stopUserStatusNotify(String cookie) {
		statusPush = false;
		post(() -> cb.stopStatusPushRslt(userID == null ? CRVIDEOSDK_NOT_LOGIN : CRVIDEOSDK_NOERR, cookie));
	}

	@Implementation
	protected void createMeeting(String cookie) {
		if (userID == null) {
			post(() -> cb.createMeetingFail(CRVIDEOSDK_NOT_LOGIN, cookie));
			return;
		}
		MeetInfo info = new MeetInfo();
		info.ID = nextMeetID++;
		info.subject = "";
		info.pswd = "";
		meetings.put(info.ID, info);
		post(() -> cb.createMeetingSuccess(info, cookie));
	}

	@Implementation
	protected void destroyMeeting(int meetID, String cookie) {
		CRVIDEOSDK_ERR_DEF err = userID == null ? CRVIDEOSDK_NOT_LOGIN : meetings.remove(meetID) == null ? CRVIDEOSDK_MEETNOTEXIST : CRVIDEOSDK_NOERR;
		post(() -> cb.destroyMeetingRslt(err, cookie));
	}

	@Implementation
	protected void getMeetings(String cookie) {
		if (userID == null) {
			post(() -> cb.getMeetingFailed(CRVIDEOSDK_NOT_LOGIN, cookie));
			return;
		}
		ArrayList<MeetInfo> list = new ArrayList<>(meetings.values());
		post(() -> cb.getMeetingSuccess(list, cookie));
	}

	@Implementation
	protected String call(String calledUserID, MeetInfo meetInfo, String userExtDat, String cookie) {
		String callID = newID("call");
		boolean ok = Arrays.stream(calledUserID.split(";")).allMatch(this::isMe);
		if (!ok) {
			post(() -> cb.callFail(callID, userID == null ? CRVIDEOSDK_NOT_LOGIN : CRVIDEOSDK_ERR_OFFLINE, cookie));
			return callID;
		}
		calls.put(callID, meetInfo);
		post(() -> {
			cb.callSuccess(callID, cookie);
			cb.notifyCallIn(callID, meetInfo, userExtDat, cookie);
		});
		return callID;
	}

	@Implementation
	protected void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat, String cookie) {
		if (!calls.containsKey(callID)) {
			post(() -> cb.acceptCallFail(callID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		post(() -> {
			cb.acceptCallSuccess(callID, cookie);
			cb.notifyCallAccepted(callID, meetInfo, usrExtDat);
		});
	}

	@Implementation
	protected void rejectCall(String callID, String usrExtDat, String cookie) {
		if (calls.remove(callID) == null) {
			post(() -> cb.rejectCallFail(callID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		post(() -> {
			cb.rejectCallSuccess(callID, cookie);
			cb.notifyCallRejected(callID, CRVIDEOSDK_ERR_REFUSE, usrExtDat);
		});
	}

	@Implementation
	protected void hangupCall(String callID, String usrExtDat, String cookie) {
		if (calls.remove(callID) == null) {
			post(() -> cb.hangupCallFail(callID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		post(() -> {
			cb.hangupCallSuccess(callID, cookie);
			cb.notifyCallHungup(callID, usrExtDat);
		});
	}

	/** A further party of a call under way: a new child call id, ringing. */
	@Implementation
	protected String callMoreParty(String callID, MeetInfo meetInfo, String usrExtDat, String cookie) {
		if (!calls.containsKey(callID)) {
			post(() -> cb.callMorePartyRslt(callID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return "";
		}
		post(() -> {
			cb.callMorePartyRslt(callID, CRVIDEOSDK_NOERR, cookie);
			cb.notifyCallMorePartyStatus(callID, INVITE_STATUS.IS_RINGING);
		});
		return newID(callID);
	}

	@Implementation
	protected void cancelCallMoreParty(String callID, String usrID, String cookie) {
		CRVIDEOSDK_ERR_DEF err = calls.containsKey(callID) ? CRVIDEOSDK_NOERR : CRVIDEOSDK_INVALID_CALLID;
		post(() -> cb.cancelCallMorePartyRslt(callID, err, cookie));
	}

	/** The meeting id reaches the invitee as the inviter's extension data of notifyInviteIn. */
	@Implementation
	protected String invite(String userID, String meetID, String cookie) {
		String inviteID = newID("invite");
		if (!isMe(userID)) {
			post(() -> cb.inviteFail(inviteID, this.userID == null ? CRVIDEOSDK_NOT_LOGIN : CRVIDEOSDK_ERR_OFFLINE, cookie));
			return inviteID;
		}
		invites.put(inviteID, meetID);
		post(() -> {
			cb.inviteSuccess(inviteID, cookie);
			cb.notifyInviteIn(inviteID, userID, meetID);
		});
		return inviteID;
	}

	@Implementation
	protected void acceptInvite(String inviteID, String usrExtDat, String cookie) {
		if (invites.remove(inviteID) == null) {
			post(() -> cb.acceptInviteFail(inviteID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		String me = userID;
		post(() -> {
			cb.acceptInviteSuccess(inviteID, cookie);
			cb.notifyInviteAccepted(inviteID, me);
		});
	}

	@Implementation
	protected void rejectInvite(String inviteID, String usrExtDat, String cookie) {
		if (invites.remove(inviteID) == null) {
			post(() -> cb.rejectInviteFail(inviteID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		String me = userID;
		post(() -> {
			cb.rejectInviteSuccess(inviteID, cookie);
			cb.notifyInviteRejected(inviteID, CRVIDEOSDK_ERR_REFUSE, me);
		});
	}

	@Implementation
	protected void cancelInvite(String inviteID, String usrExtDat, String cookie) {
		if (invites.remove(inviteID) == null) {
			post(() -> cb.cancelInviteFail(inviteID, CRVIDEOSDK_INVALID_CALLID, cookie));
			return;
		}
		String me = userID;
		post(() -> {
			cb.cancelInviteSuccess(inviteID, cookie);
			cb.notifyInviteCanceled(inviteID, CRVIDEOSDK_NOERR, me);
		});
	}

	/** Posts a send's arrival, given its send id, unless cancelSend takes it back first. */
	private String send(Consumer<String> arrive) {
		String sendID = newID("send");
		sends.add(sendID);
		post(() -> {
			if (sends.remove(sendID)) {
				arrive.accept(sendID);
			}
		});
		return sendID;
	}

	@Implementation
	protected String sendCmd(String userID, String cmd) {
		boolean ok = isMe(userID);
		return send(id -> {
			cb.sendCmdRlst(userID, ok ? CRVIDEOSDK_NOERR : CRVIDEOSDK_SENDDATA_TARGETINVALID, id);
			if (ok) {
				cb.notifyCmdData(userID, cmd);
			}
		});
	}

	@Implementation
	protected String sendBuffer(String userID, String buffer) {
		boolean ok = isMe(userID);
		return send(id -> {
			cb.sendBufferRlst(userID, ok ? CRVIDEOSDK_NOERR : CRVIDEOSDK_SENDDATA_TARGETINVALID, id);
			if (ok) {
				cb.notifyBufferData(userID, buffer);
			}
		});
	}

	/** The receiver's copy lands in the SDK data path's recv/ folder, named after the send id. */
	@Implementation
	protected String sendFile(String userID, String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		CRVIDEOSDK_ERR_DEF err = !isMe(userID) ? CRVIDEOSDK_SENDDATA_TARGETINVALID : file.isFile() ? CRVIDEOSDK_NOERR : CRVIDEOSDK_SENDFILE_FILEINERROR;
		return send(id -> {
			if (err != CRVIDEOSDK_NOERR) {
				cb.sendFileRlst(userID, name, err, id);
				return;
			}
			File copy = new File(ShadowQualerexVideoSDK.dataPath(), "recv/" + id + "_" + name);
			if (!ShadowMeetingRecord.copy(file, copy)) {
				cb.sendFileRlst(userID, name, CRVIDEOSDK_FILE_WRITE_ERR, id);
				return;
			}
			cb.sendProgress(id, (int) file.length(), (int) file.length(), "100");
			cb.sendFileRlst(userID, name, CRVIDEOSDK_NOERR, id);
			cb.notifyFileData(userID, name, copy.getPath());
		});
	}

	@Implementation
	protected void cancelSend(String sendID) {
		if (!sends.remove(sendID)) {
			post(() -> cb.cancelSendRlst(sendID, CRVIDEOSDK_TRANSID_INVALID, ""));
			return;
		}
		post(() -> {
			cb.cancelSendRlst(sendID, CRVIDEOSDK_NOERR, "");
			cb.notifyCancelSend(sendID);
		});
	}

	@Implementation
	protected void setMarkText(String videoID, int markTime, String text) {
		TreeMap<Integer, JSONObject> m = marks.computeIfAbsent(videoID, k -> new TreeMap<>());
		int markID = m.isEmpty() ? 1 : m.lastKey() + 1;
		try {
			m.put(markID, new JSONObject().put("id", markID).put("time", markTime).put("text", text));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected void removeMarkText(String videoID, int markID) {
		marks.getOrDefault(videoID, new TreeMap<>()).remove(markID);
	}

	@Implementation
	protected String getAllMarks(String videoID) {
		return new JSONArray(marks.getOrDefault(videoID, new TreeMap<>()).values()).toString();
	}

	@Implementation
	protected String getVideoMarkFile(String videoID) {
		File f = new File(ShadowQualerexVideoSDK.dataPath(), "marks/" + videoID + ".json");
		return ShadowMeetingRecord.write(f.getPath(), getAllMarks(videoID)) ? f.getPath() : "";
	}
}
