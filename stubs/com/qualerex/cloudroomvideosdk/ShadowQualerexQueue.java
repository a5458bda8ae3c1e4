// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexQueue's natives; results go back through the QueueCallback handed to
// setCallback, posted to the main looper.
//
// initQueue's data, as this stand-in reads it: a JSON array with one object per queue,
//   [{"queID": 1, "name": "Sales", "desc": "Before you buy", "prio": 2}, ...]
// queID (int) and name are required, desc (default "") and prio (default 0) optional; any other text is
// CRVIDEOSDK_PARAM_ERR. Loading replaces the queues and forgets who waits and serves.
// It serves one client, the logged-in user, who may serve queues (an agent) and wait in one (a client):
// a waiting user in a served queue is offered to the agent (autoAssignUser) until accepted or rejected.
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.ShadowMeetingBase.me;
import static com.qualerex.cloudroomvideosdk.ShadowMeetingBase.post;
import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;

import android.os.SystemClock;

import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;
import com.qualerex.cloudroomvideosdk.model.VideoSessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(QualerexQueue.class)
public class ShadowQualerexQueue {
	QualerexQueueCallback cb;
	final Map<Integer, QueueInfo> queues = new LinkedHashMap<>();
	/** The queues the logged-in user serves: queID -> service type. */
	final Map<Integer, Integer> served = new LinkedHashMap<>();
	/** The logged-in user while waiting in a queue, and the user offered to the agent. */
	UserInfo waiting, assigned;
	long waitSince, sessionSince;
	VideoSessionInfo session;
	int sessionQueID;

	private static int secondsSince(long t) {
		return (int) ((SystemClock.elapsedRealtime() - t) / 1000);
	}

	@Implementation
	protected void setCallback(QualerexQueueCallback callback) {
		cb = callback;
	}

	@Implementation
	protected void initQueue(String queueDat) {
		Map<Integer, QueueInfo> read = new LinkedHashMap<>();
		try {
			JSONArray a = new JSONArray(queueDat);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				QueueInfo q = new QueueInfo();
				q.queID = o.getInt("queID");
				q.name = o.getString("name");
				q.desc = o.optString("desc");
				q.prio = o.optInt("prio");
				read.put(q.queID, q);
			}
		} catch (Exception e) {
			post(() -> cb.initQueueDatRslt(CRVIDEOSDK_PARAM_ERR, ""));
			return;
		}
		queues.clear();
		queues.putAll(read);
		served.clear();
		waiting = assigned = null;
		session = null;
		post(() -> cb.initQueueDatRslt(CRVIDEOSDK_NOERR, ""));
	}

	@Implementation
	protected ArrayList<QueueInfo> getAllQueueInfo() {
		return new ArrayList<>(queues.values());
	}

	private QueueStatus status(int queID) {
		QueueStatus s = new QueueStatus();
		s.queID = queID;
		s.agent_num = served.containsKey(queID) ? 1 : 0;
		s.wait_num = waiting != null && waiting.queID == queID ? 1 : 0;
		s.srv_num = session != null && sessionQueID == queID ? 1 : 0;
		return s;
	}

	@Implementation
	protected void refreshAllQueueStatus() {
		for (int queID : queues.keySet()) {
			postStatus(queID);
		}
	}

	/** null for a queue that initQueue did not load. */
	@Implementation
	protected QueueStatus getQueueStatus(int queID) {
		return queues.containsKey(queID) ? status(queID) : null;
	}

	/** queID 0 when the user waits in no queue. */
	@Implementation
	protected QueuingInfo getQueuingInfo() {
		QueuingInfo i = new QueuingInfo();
		if (waiting != null) {
			i.queID = waiting.queID;
			i.position = 1; // one client: nobody waits ahead of it
			i.queuingTime = secondsSince(waitSince);
		}
		return i;
	}

	/** Posts queuingInfoChanged and the queue's status after a change. */
	private void changed(int queID) {
		QueuingInfo i = getQueuingInfo();
		post(() -> cb.queuingInfoChanged(i));
		postStatus(queID);
	}

	private void postStatus(int queID) {
		QueueStatus s = status(queID);
		post(() -> cb.queueStatusChanged(s));
	}

	/** Offers the waiting user to the agent when it serves that queue and has no offer pending. */
	private void assign() {
		if (assigned != null || waiting == null || !served.containsKey(waiting.queID)) {
			return;
		}
		UserInfo u = assigned = offer();
		post(() -> cb.autoAssignUser(u));
	}

	private UserInfo offer() {
		UserInfo u = new UserInfo();
		u.queID = waiting.queID;
		u.usrID = waiting.usrID;
		u.name = waiting.name;
		u.usrExtDat = waiting.usrExtDat;
		u.queuingTime = secondsSince(waitSince);
		return u;
	}

	@Implementation
	protected void startQueuing(int queID, String usrExtDat, String cookie) {
		CRVIDEOSDK_ERR_DEF err = me() == null ? CRVIDEOSDK_NOT_LOGIN : !queues.containsKey(queID) ? CRVIDEOSDK_QUE_ID_INVALID
				: waiting != null ? CRVIDEOSDK_ALREADY_OTHERQUE : CRVIDEOSDK_NOERR;
		post(() -> cb.startQueuingRslt(err, cookie));
		if (err != CRVIDEOSDK_NOERR) {
			return;
		}
		waiting = new UserInfo();
		waiting.queID = queID;
		waiting.usrID = me();
		waiting.name = ShadowQualerexVideoMgr.get().nickName;
		waiting.usrExtDat = usrExtDat;
		waitSince = SystemClock.elapsedRealtime();
		changed(queID);
		assign();
	}

	@Implementation
	protected void stopQueuing(String cookie) {
		if (waiting == null) {
			post(() -> cb.stopQueuingRslt(CRVIDEOSDK_QUE_NOUSER, cookie));
			return;
		}
		int queID = waiting.queID;
		waiting = assigned = null;
		post(() -> cb.stopQueuingRslt(CRVIDEOSDK_NOERR, cookie));
		changed(queID);
	}

	/** serviceType 1 (local queuing) or 2 (served inside the queue); others are CRVIDEOSDK_PARAM_ERR. */
	@Implementation
	protected void startService(int queID, int serviceType, String cookie) {
		CRVIDEOSDK_ERR_DEF err = me() == null ? CRVIDEOSDK_NOT_LOGIN : !queues.containsKey(queID) ? CRVIDEOSDK_QUE_ID_INVALID
				: serviceType != 1 && serviceType != 2 ? CRVIDEOSDK_PARAM_ERR : CRVIDEOSDK_NOERR;
		post(() -> cb.startServiceRslt(queID, err, cookie));
		if (err == CRVIDEOSDK_NOERR) {
			served.put(queID, serviceType);
			postStatus(queID);
			assign();
		}
	}

	@Implementation
	protected void stopService(int queID, String cookie) {
		CRVIDEOSDK_ERR_DEF err = served.remove(queID) == null ? CRVIDEOSDK_QUE_SERVICE_NOT_START : CRVIDEOSDK_NOERR;
		post(() -> cb.stopServiceRslt(queID, err, cookie));
		if (err == CRVIDEOSDK_NOERR) {
			if (assigned != null && assigned.queID == queID) {
				assigned = null;
			}
			postStatus(queID);
		}
	}

	@Implementation
	protected ArrayList<Integer> getServiceQueues() {
		return new ArrayList<>(served.keySet());
	}

	private boolean offered(int queID, String usrID) {
		return assigned != null && assigned.queID == queID && assigned.usrID.equals(usrID);
	}

	/** Accepting the offered user takes it out of the queue into a session with the agent. */
	@Implementation
	protected void acceptAssignUser(int queID, String usrID, String cookie) {
		if (!offered(queID, usrID)) {
			post(() -> cb.responseAssignUserRslt(CRVIDEOSDK_QUE_NOUSER, cookie));
			return;
		}
		session = new VideoSessionInfo();
		session.peerID = usrID;
		session.peerName = assigned.name;
		session.bCallAccepted = true;
		sessionQueID = queID;
		sessionSince = SystemClock.elapsedRealtime();
		waiting = assigned = null;
		post(() -> cb.responseAssignUserRslt(CRVIDEOSDK_NOERR, cookie));
		changed(queID);
	}

	/** The rejected user keeps waiting; it is offered again when the agent next starts serving its queue. */
	@Implementation
	protected void rejectAssignUser(int queID, String usrID, String cookie) {
		CRVIDEOSDK_ERR_DEF err = offered(queID, usrID) ? CRVIDEOSDK_NOERR : CRVIDEOSDK_QUE_NOUSER;
		if (err == CRVIDEOSDK_NOERR) {
			assigned = null;
		}
		post(() -> cb.responseAssignUserRslt(err, cookie));
	}

	@Implementation
	protected void reqAssignUser(String usrID) {
		CRVIDEOSDK_ERR_DEF err = waiting == null || !waiting.usrID.equals(usrID) ? CRVIDEOSDK_QUE_NOUSER
				: !served.containsKey(waiting.queID) ? CRVIDEOSDK_QUE_SERVICE_NOT_START : CRVIDEOSDK_NOERR;
		UserInfo u = err == CRVIDEOSDK_NOERR ? (assigned = offer()) : new UserInfo();
		u.usrID = usrID;
		post(() -> cb.reqAssignUserRslt(err, u, ""));
	}

	/** An empty VideoSessionInfo before any user has been accepted. */
	@Implementation
	protected VideoSessionInfo getSessionInfo() {
		if (session == null) {
			return new VideoSessionInfo();
		}
		session.duration = secondsSince(sessionSince);
		return session;
	}
}
