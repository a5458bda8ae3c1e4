/*
 * Tests the queue singleton as both a queuing user and the agent serving it, within one logged-in
 * session. setUp logs in as qUser, attaches the recorder and loads two queues from QUEUES. It then
 * pumps the looper, so the init result is already recorded when each test starts. Every call is
 * followed by idle(), after which recorded result codes, cookies and offered UserInfo are checked
 * alongside the getters.
 */
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.SdkTestEnv.idle;
import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static org.junit.Assert.*;

import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QualerexQueueTest {
	/**
	 * Queue 7 sets every field. Queue 8 gives only queID and name, so its desc and prio read back
	 * as empty and 0.
	 */
	private static final String QUEUES = "[{\"queID\":7,\"name\":\"Sales\",\"desc\":\"buy\",\"prio\":2},{\"queID\":8,\"name\":\"Help\"}]";
	private final QualerexQueue q = QualerexQueue.getInstance();
	private final CallRecorder<QualerexQueueCallback> rec = CallRecorder.of(QualerexQueueCallback.class);

	@Before
	public void setUp() {
		SdkTestEnv.login("qUser");
		q.registerCallback(rec.listener);
		q.initQueue(QUEUES);
		idle();
	}

	@After
	public void tearDown() {
		// The queue is a singleton, so the recorder is detached to keep it from hearing later
		// tests.
		q.unregisterCallback(rec.listener);
	}

	/**
	 * Also asserts that the status belongs to the requested queue. An unknown ID, for which
	 * getQueueStatus returns null, ends in a NullPointerException here.
	 */
	private QueueStatus status(int queID) {
		QueueStatus s = q.getQueueStatus(queID);
		assertEquals(queID, s.queID);
		return s;
	}

	@Test
	public void userWaitsAndIsServedByTheAgent() {
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, ""}, rec.last("initQueueDatRslt"));
		List<QueueInfo> all = q.getAllQueueInfo();
		assertEquals(2, all.size());
		assertEquals(Arrays.asList("Sales", "buy", 2, "Help", "", 0),
				Arrays.asList(all.get(0).name, all.get(0).desc, all.get(0).prio, all.get(1).name, all.get(1).desc, all.get(1).prio));

		q.startQueuing(7, "vip", "c1");
		// Advancing the Robolectric clock by 3 s before the looper runs makes queuingTime 3, both
		// here and in the later offer.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "c1"}, rec.last("startQueuingRslt"));
		QueuingInfo info = (QueuingInfo) rec.last("queuingInfoChanged")[0];
		assertEquals(7, info.queID);
		assertEquals(1, info.position);
		assertEquals(3, q.getQueuingInfo().queuingTime);
		int before = rec.count("queueStatusChanged");
		// One queueStatusChanged arrives per loaded queue, two in all. The second to last is queue
		// 7, with one waiting user and no agent yet.
		q.refreshAllQueueStatus();
		idle();
		assertEquals(before + 2, rec.count("queueStatusChanged"));
		QueueStatus s = (QueueStatus) rec.args.get(rec.names.lastIndexOf("queueStatusChanged") - 1)[0];
		assertEquals(Arrays.asList(7, 0, 1, 0), Arrays.asList(s.queID, s.agent_num, s.wait_num, s.srv_num));

		// Starting service on queue 7 offers the waiting user through autoAssignUser, with the ext
		// data and queuing time from its start.
		q.startService(7, 1, "s1");
		idle();
		assertArrayEquals(new Object[]{7, CRVIDEOSDK_NOERR, "s1"}, rec.last("startServiceRslt"));
		assertEquals(Arrays.asList(7), q.getServiceQueues());
		UserInfo u = (UserInfo) rec.last("autoAssignUser")[0];
		assertEquals(Arrays.asList(7, "qUser", "qUser-nick", "vip", 3), Arrays.asList(u.queID, u.usrID, u.name, u.usrExtDat, u.queuingTime));

		// Accepting opens a session with the user and removes it from the queue. Queuing info
		// falls back to queID 0, and queue 7 counts one agent and one served.
		q.acceptAssignUser(7, "qUser", "a1");
		idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "a1"}, rec.last("responseAssignUserRslt"));
		assertEquals("qUser", q.getSessionInfo().peerID);
		assertEquals(0, q.getQueuingInfo().queID);
		s = status(7);
		assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(s.agent_num, s.wait_num, s.srv_num));

		q.stopService(7, "s2");
		idle();
		assertArrayEquals(new Object[]{7, CRVIDEOSDK_NOERR, "s2"}, rec.last("stopServiceRslt"));
		assertTrue(q.getServiceQueues().isEmpty());
	}

	@Test
	public void errorsAndAssignments() {
		// Both malformed JSON and an entry lacking queID fail with PARAM_ERR, and the two loaded
		// queues stay in place.
		q.initQueue("not json");
		q.initQueue("[{\"name\":\"no id\"}]");
		idle();
		assertEquals(2, rec.args.stream().filter(a -> a.length == 2 && a[0] == CRVIDEOSDK_PARAM_ERR).count());
		assertEquals(2, q.getAllQueueInfo().size());
		assertNull(q.getQueueStatus(99));

		// Nothing is set up for these calls: an unknown queue, the value 3 for startService's
		// middle argument, stopping a service never started, and user operations with nobody
		// queued.
		q.startQueuing(99, "", "x");
		q.startService(99, "y");
		q.startService(8, 3, "z");
		q.stopService(8, "w");
		q.stopQueuing("v");
		q.reqAssignUser("qUser");
		q.acceptAssignUser(8, "qUser", "u");
		idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_QUE_ID_INVALID, "x"}, rec.last("startQueuingRslt"));
		// first is used here because the later startService(8, 3, ..) also reports
		// startServiceRslt.
		assertArrayEquals(new Object[]{99, CRVIDEOSDK_QUE_ID_INVALID, "y"}, rec.first("startServiceRslt"));
		assertArrayEquals(new Object[]{8, CRVIDEOSDK_PARAM_ERR, "z"}, rec.last("startServiceRslt"));
		assertEquals(CRVIDEOSDK_QUE_SERVICE_NOT_START, rec.last("stopServiceRslt")[1]);
		assertEquals(CRVIDEOSDK_QUE_NOUSER, rec.last("stopQueuingRslt")[0]);
		assertEquals(CRVIDEOSDK_QUE_NOUSER, rec.last("reqAssignUserRslt")[0]);
		assertEquals(CRVIDEOSDK_QUE_NOUSER, rec.last("responseAssignUserRslt")[0]);

		// Waiting in an unserved queue: no offer; asking for the user needs the service.
		q.startQueuing(8);
		q.startQueuing(7);
		q.reqAssignUser("qUser");
		idle();
		assertEquals(CRVIDEOSDK_ALREADY_OTHERQUE, rec.last("startQueuingRslt")[0]);
		assertEquals(CRVIDEOSDK_QUE_SERVICE_NOT_START, rec.last("reqAssignUserRslt")[0]);
		assertEquals(0, rec.count("autoAssignUser"));

		// A rejected user keeps waiting; the agent may ask for it again.
		q.startService(8, "s");
		idle();
		assertEquals(1, rec.count("autoAssignUser"));
		// After a reject the user stays in queue 8 and no offer is open. A following accept
		// therefore gets QUE_NOUSER, while reqAssignUser hands the user over again.
		q.rejectAssignUser(8, "qUser", "r");
		idle();
		assertEquals(CRVIDEOSDK_NOERR, rec.last("responseAssignUserRslt")[0]);
		assertEquals(8, q.getQueuingInfo().queID);
		q.acceptAssignUser(8, "qUser", "a");
		q.reqAssignUser("qUser");
		idle();
		assertEquals(CRVIDEOSDK_QUE_NOUSER, rec.last("responseAssignUserRslt")[0]);
		assertEquals(CRVIDEOSDK_NOERR, rec.last("reqAssignUserRslt")[0]);
		assertEquals(8, ((UserInfo) rec.last("reqAssignUserRslt")[1]).queID);

		// Leaving the queue withdraws the offer.
		q.stopQueuing("stop");
		q.acceptAssignUser(8, "qUser", "late");
		idle();
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, "stop"}, rec.last("stopQueuingRslt"));
		assertEquals(0, ((QueuingInfo) rec.last("queuingInfoChanged")[0]).queID);
		assertArrayEquals(new Object[]{CRVIDEOSDK_QUE_NOUSER, "late"}, rec.last("responseAssignUserRslt"));

		QualerexVideoMgr.getInstance().logout();
		q.startQueuing(8);
		idle();
		assertEquals(CRVIDEOSDK_NOT_LOGIN, rec.last("startQueuingRslt")[0]);
	}

	@Test
	public void setterReplacesListenerAndOverloadsFillDefaults() {
		CallRecorder<QualerexQueueCallback> first = CallRecorder.of(QualerexQueueCallback.class);
		CallRecorder<QualerexQueueCallback> second = CallRecorder.of(QualerexQueueCallback.class);
		// Only one listener is kept, so second replaces first. Setting null later clears it, while
		// the recorder added through registerCallback keeps receiving.
		q.setQueueCallback(first.listener);
		q.setQueueCallback(second.listener);
		q.startService(7, "svc");
		q.startQueuing(7, "ext");
		idle();
		assertEquals(0, first.names.size());
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, ""}, second.last("startQueuingRslt"));
		assertEquals("ext", ((UserInfo) second.last("autoAssignUser")[0]).usrExtDat);
		// The shadow's served entry for queue 7 holds 2 after the two-argument startService.
		assertEquals(2, (int) ((ShadowQualerexQueue) Shadow.extract(q)).served.get(7));

		q.setQueueCallback(null);
		q.stopQueuing("gone");
		// The one-argument startQueuing reports an empty cookie and passes empty ext data into the
		// offer.
		q.startQueuing(7);
		idle();
		assertNull(second.last("stopQueuingRslt"));
		assertArrayEquals(new Object[]{CRVIDEOSDK_NOERR, ""}, rec.last("startQueuingRslt"));
		assertEquals("", ((UserInfo) rec.last("autoAssignUser")[0]).usrExtDat);
	}
}
