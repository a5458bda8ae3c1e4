/*
 * Checks QualerexVideoSDK's init and uninit lifecycle under Robolectric, reading the state that
 * init leaves through the shadows of the SDK, manager and meeting. Each test first calls
 * SdkTestEnv.init() and then uninit(), so its own init runs on an uninitialised SDK.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QualerexVideoSDKTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void initAndUninit() {
		QualerexVideoSDK sdk = SdkTestEnv.init();
		sdk.uninit();
		SdkInitDat dat = new SdkInitDat();
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, sdk.init(ctx, dat));
		assertTrue(sdk.isInitSuccess());
		// init fills sdkDatSavePath in the passed SdkInitDat with a trailing '/'. It also attaches
		// the getInstance() objects of MgrCallback, MeetingCallback and WBMgrHelper to the manager
		// and meeting.
		assertTrue(dat.sdkDatSavePath.endsWith("/"));
		assertNotNull(sdk.GetQualerexVideoSDKVer());
		assertSame(MgrCallback.getInstance(), ((ShadowQualerexVideoMgr) Shadow.extract(QualerexVideoMgr.getInstance())).cb);
		ShadowQualerexVideoMeeting meeting = Shadow.extract(QualerexVideoMeeting.getInstance());
		assertSame(MeetingCallback.getInstance(), meeting.cb);
		assertSame(WBMgrHelper.getInstance(), meeting.wbHelper);

		sdk.setServerAddr("127.0.0.1:2727");
		assertEquals("127.0.0.1:2727", sdk.serverAddr());
		sdk.setLogOpen(true);
		// A format with a bad conversion such as %q is logged as the raw format text, while a
		// valid one is formatted. Each log entry reads as the level ordinal, ':' and the text.
		sdk.writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, "n=%d %q", 5);
		sdk.writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, "n=%d", 5);
		assertTrue(ShadowQualerexVideoSDK.logs.contains(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO.ordinal() + ":n=%d %q"));
		assertTrue(ShadowQualerexVideoSDK.logs.contains(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO.ordinal() + ":n=5"));

		sdk.uninit();
		assertFalse(sdk.isInitSuccess());
		// After uninit the stored init data is cleared and writeLog adds nothing.
		assertNull(ShadowQualerexVideoSDK.initDat);
		int before = ShadowQualerexVideoSDK.logs.size();
		sdk.writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, "dropped");
		assertEquals(before, ShadowQualerexVideoSDK.logs.size());
	}

	@Test
	public void deprecatedParamsGiveWayToInitDatParams() {
		QualerexVideoSDK sdk = SdkTestEnv.init();
		sdk.uninit();
		Map<String, String> old = new HashMap<>();
		old.put("a", "old");
		old.put("b", "old");
		// Params set through setSDKParams before init are merged into the init data, and a key
		// also present in dat.params keeps the dat value. The later setSDKParams(null) leaves them
		// unchanged.
		sdk.setSDKParams(old);
		SdkInitDat dat = new SdkInitDat();
		dat.params.put("a", "new");
		sdk.init(ctx, dat);
		sdk.setSDKParams(null);
		assertEquals("new", ShadowQualerexVideoSDK.initDat.params.get("a"));
		assertEquals("old", ShadowQualerexVideoSDK.initDat.params.get("b"));
	}

	@Test
	public void engineCodesMapByValue() {
		QualerexVideoSDK sdk = SdkTestEnv.init();
		sdk.uninit();
		SdkInitDat dat = new SdkInitDat();
		dat.datEncType = "9";
		// This datEncType makes init return CRVIDEOSDK_DATAENCRYPT_ERR and leaves the SDK
		// uninitialised. A following default init still succeeds.
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_DATAENCRYPT_ERR, sdk.init(ctx, dat));
		assertFalse(sdk.isInitSuccess());
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, sdk.init(ctx, new SdkInitDat()));
	}

	@Test
	public void initOffTheMainThreadThrows() throws Exception {
		assertTrue(SdkTestEnv.offMainThread(() -> QualerexVideoSDK.getInstance(ctx).init(ctx, new SdkInitDat())) instanceof RuntimeException);
	}
}
