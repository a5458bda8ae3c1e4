package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Brings the SDK up for a test as an app does: init, log in, create and enter a meeting. */
final class SdkTestEnv {
	/**
	 * Only static helpers; never instantiated.
	 */
	private SdkTestEnv() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (work also runs on the SDK's meeting and render threads). */
	static void await(BooleanSupplier cond) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s. The sleep lets the meeting and render threads
		// run between idles.
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		// Re-checks after the loop so that a timeout fails the test instead of returning quietly.
		assertTrue(cond.getAsBoolean());
	}

	/** Runs r on a thread of its own; returns what it threw, or null. */
	static Throwable offMainThread(Runnable r) throws InterruptedException {
		// Carries the throwable from the worker thread back to the caller.
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		Thread t = new Thread(() -> {
			try {
				r.run();
			} catch (Throwable e) {
				thrown.set(e);
			}
		});
		t.start();
		// join before reading, so the value seen is the one the thread left.
		t.join();
		return thrown.get();
	}

	/**
	 * The SDK's singletons outlive a test while Robolectric gives each test a new application: forget
	 * the old one so that init runs again against this test's.
	 */
	static QualerexVideoSDK init() {
		// Without this reset init would be skipped, because the flag stays set from an earlier
		// test.
		ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "bInitSDKSuccess", false);
		// Cleared so the callback takes up this test's application context again.
		ReflectionHelpers.setField(MeetingCallback.getInstance(), "mAppContext", null);
		QualerexVideoSDK sdk = QualerexVideoSDK.getInstance(RuntimeEnvironment.getApplication());
		sdk.init(RuntimeEnvironment.getApplication(), new SdkInitDat());
		return sdk;
	}

	/** init, then log in as userID. */
	static void login(String userID) {
		init();
		QualerexVideoMgr.getInstance().login("appId", "secret", userID + "-nick", userID, "", "");
		// Delivers the login callbacks before the caller goes on.
		idle();
	}

	/** login, then create a meeting and enter it; returns its id. */
	static int enterMeeting(String userID) {
		login(userID);
		CallRecorder<QualerexVideoMgr.QualerexVideoMgrCallback> rec = CallRecorder.of(QualerexVideoMgr.QualerexVideoMgrCallback.class);
		// Registered only around createMeeting, so the recorder sees this call's result and
		// nothing later.
		QualerexVideoMgr.getInstance().registerCallback(rec.listener);
		QualerexVideoMgr.getInstance().createMeeting("");
		idle();
		QualerexVideoMgr.getInstance().unregisterCallback(rec.listener);
		// The id comes from the createMeetingSuccess recorded while the looper idled.
		int meetID = ((MeetInfo) rec.last("createMeetingSuccess")[0]).ID;
		QualerexVideoMeeting.getInstance().enterMeeting(meetID);
		idle();
		return meetID;
	}
}
