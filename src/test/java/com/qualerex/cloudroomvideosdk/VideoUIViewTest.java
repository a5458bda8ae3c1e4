/*
 * Drives VideoUIView against the meeting singleton under Robolectric and reads results back two
 * ways: a CallRecorder listener that keeps the latest arguments of each callback, and the view's
 * own getters. Frames reach the view only after both the main looper and the render thread's
 * looper have run, which settle does in that order. Every view is added to one shared
 * LinearLayout. tearDown empties it and unregisters the recorder, because the meeting object and
 * its listeners outlive a single test. The tests cover frame display and saving, camera ids
 * derived from quality levels, texture sizing per scale type, and the batching of watched videos.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VideoUIViewTest {
	/**
	 * A process-wide singleton: a listener left on it would also receive callbacks fired by later
	 * tests.
	 */
	private final QualerexVideoMeeting m = QualerexVideoMeeting.getInstance();
	private final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);
	/**
	 * setupActivity runs the activity through its lifecycle, so views placed under root get
	 * attached and laid out.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final LinearLayout root = new LinearLayout(activity);

	@After
	public void tearDown() {
		root.removeAllViews();
		m.unregisterCallback(rec.listener);
	}

	/**
	 * root is attached to the activity only on first use. Each view is added at 320x240 before its
	 * id and level are set, so it is already in the hierarchy when the id arrives.
	 */
	private VideoUIView addView(UsrVideoId id, int level) {
		if (root.getParent() == null) {
			activity.setContentView(root);
		}
		VideoUIView v = new VideoUIView(activity, null);
		root.addView(v, 320, 240);
		v.setUsrVideoId(id, level);
		return v;
	}

	/** Runs the main looper past SDKUIHelper's batching delay, then the render thread, then the main looper again. */
	private static void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The render handler is a static field of CRGLTextureView, read by reflection. Idling its
		// looper runs the queued GL-side work, and the last idle picks up whatever that work
		// queued back on the main looper.
		shadowOf(ReflectionHelpers.<Handler>getStaticField(CRGLTextureView.class, "mRenderHandler").getLooper()).idle();
		SdkTestEnv.idle();
	}

	@Test
	public void videoShownInVideoUIView() throws Exception {
		SdkTestEnv.enterMeeting("u11");
		m.registerCallback(rec.listener);
		VideoCfg cfg = new VideoCfg();
		cfg.size = new Size(32, 24);
		// The 32x24 size set here is the size the later width and bitmap checks expect of the
		// shown frames.
		m.setVideoCfg(cfg);
		assertEquals(24, m.getVideoCfg().size.height);
		m.openVideo("u11");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{"u11", VSTATUS.VCLOSE, VSTATUS.VOPEN}, rec.last("videoStatusChanged"));
		assertArrayEquals(new Object[]{"u11", true}, rec.last("openVideoRslt"));
		assertEquals(VSTATUS.VOPEN, m.getVideoStatus("u11"));

		VideoUIView v = addView(null, 1);
		TextureView tv = (TextureView) v.getChildAt(0);
		// Robolectric provides no real surface, so the test fires the availability callback
		// itself. The view is created with a null id so the surface exists before the real id is
		// set.
		tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
		v.setUsrVideoId(new UsrVideoId("u11", m.getDefaultVideo("u11")));
		settle();
		// The second callback argument is read as a long. The later before/after comparison relies
		// on it growing as frames arrive.
		assertTrue((long) rec.last("notifyVideoData")[1] > 0);
		assertEquals(32, v.getPicWidth());
		assertTrue(v.getPicFrameTime() > 0);
		Bitmap pic = v.getShowPic();
		assertEquals(Arrays.asList(32, 24, Color.rgb(128, 128, 128)), Arrays.asList(pic.getWidth(), pic.getHeight(), pic.getPixel(5, 5)));
		File file = new File(ShadowQualerexVideoSDK.dataPath(), "u11.png");
		// 0 is the success result expected here; the file goes under the shadow SDK's data path.
		assertEquals(0, v.savePicToFile(file.getPath(), Bitmap.CompressFormat.PNG));
		assertTrue(file.length() > 0);
		assertNotNull(v.savePicToBase64(Bitmap.CompressFormat.JPEG));

		// The app's own video device: its pixels come back as frames.
		short dev = m.createCustomVideoDev("mine", VIDEO_FORMAT.VFMT_YUV420P, 2, 2, "");
		v.setUsrVideoId(new UsrVideoId("u11", dev));
		settle();
		long before = (long) rec.last("notifyVideoData")[1];
		// 2x2 YUV420P takes 6 bytes: 4 luma samples, then one U and one V. The first luma value
		// 200 is expected back in the engine's frame and as grey 200 at pixel (0,0).
		m.inputCustomVideoDat(dev, new byte[]{(byte) 200, 100, 50, 0, (byte) 128, (byte) 128}, 6);
		settle();
		assertTrue((long) rec.last("notifyVideoData")[1] > before);
		VideoFrame frame = m.getVideoImg(new UsrVideoId("u11", dev));
		assertEquals(200, frame.dat[0] & 255);
		assertEquals(2, v.getPicWidth());
		assertEquals(Color.rgb(200, 200, 200), v.getShowPic().getPixel(0, 0));

		// Closing clears both the picture held by the view and the frame the engine kept for the
		// custom device.
		m.closeVideo("u11");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{"u11", VSTATUS.VOPEN, VSTATUS.VCLOSE}, rec.last("videoStatusChanged"));
		assertNull(v.getShowPic());
		assertNull(m.getVideoImg(new UsrVideoId("u11", dev)));
	}

	@Test
	public void qualityLevelIdsAndSetUsrVideoIdRules() {
		SdkTestEnv.login("u11b");
		VideoUIView v = new VideoUIView(activity, null);
		// Each row is {camera id, level, expected camID}. For id 2, level 2 adds 100 (102) and
		// level 3 adds 200 (202), while levels 1 and 4 keep 2. For -1 the offset is subtracted
		// (-101, -201).
		short[][] cases = {{2, 1, 2}, {2, 2, 102}, {2, 3, 202}, {2, 4, 2}, {-1, 2, -101}, {-1, 3, -201}};
		for (short[] c : cases) {
			v.setUsrVideoId(new UsrVideoId("peer", c[0]), c[1]);
			assertEquals(c[2], v.getCamID());
			assertEquals(c[1], v.getQualityLevel());
		}
		// For the logged-in user's own video, level 3 falls back to 1 and the id stays 2.
		v.setUsrVideoId(new UsrVideoId("u11b", (short) 2), 3);
		assertEquals(Arrays.asList(1, (short) 2), Arrays.asList(v.getQualityLevel(), v.getCamID()));

		// The frame size is kept when only the camera of the same user changes, and reset to 0
		// when the user changes.
		v.onFrameSize(64, 48, -1);
		v.setUsrVideoId(new UsrVideoId("u11b", (short) 3));
		assertEquals(64, v.getPicWidth());
		v.setUsrVideoId(new UsrVideoId("peer", (short) 3));
		assertEquals(0, v.getPicWidth());
		v.setUsrVideoId(null);
		assertNull(v.getUsrVideoId());
		assertEquals(-1, v.getCamID());
		assertNull(v.getShowPic());
	}

	@Test
	public void textureViewFitAndCropSizes() {
		VideoUIView v = new VideoUIView(activity, null);
		v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 400, 400);
		// The view is 400x400. Fitting the 640x320 frame scales by 400/640 = 0.625, giving
		// 400x200. Centre-crop scales by 400/320 = 1.25, giving 800x400. With aspect keeping off
		// the picture takes the whole view. Under AUTO the 2:1 frame is fitted again.
		v.onFrameSize(640, 320, -1);
		assertEquals(Arrays.asList(400, 200), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERCROP);
		assertEquals(Arrays.asList(800, 400), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.setKeepAspectRatio(false);
		assertEquals(Arrays.asList(400, 400), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.setScaleType(CRGLTextureView.SCALE_TYPE_AUTO);
		assertEquals(Arrays.asList(400, 200), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.onFrameSize(400, 320, -1); // near the view's shape: auto crops
		// AUTO crops the 400x320 frame by 400/320 = 1.25, giving 500x400.
		assertEquals(Arrays.asList(500, 400), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.setScaleType(CRGLTextureView.SCALE_TYPE_CENTERINSIDE);
		v.onFrameSize(400, 390, -1); // within 5% of the view: fills it
		assertEquals(Arrays.asList(400, 400), Arrays.asList(v.getPicViewWidth(), v.getPicViewHeight()));
		v.onFrameSize(320, 640, -1); // height-limited: 200x400, centred
		v.layout(0, 0, 600, 400); // the view grows wider, the picture keeps its size and is centred again
		View tv = v.getChildAt(0);
		// 320x640 scales by 400/640 to 200x400; in the 600-wide view, left = (600 - 200) / 2 =
		// 200.
		assertEquals(Arrays.asList(200, 200, 400), Arrays.asList(tv.getLeft(), tv.getWidth(), tv.getHeight()));
	}

	@Test
	public void watchedVideosBatchedWithoutDuplicates() {
		SdkTestEnv.enterMeeting("u11c");
		ShadowMeetingBase s = Shadow.extract(m);
		// The two level-2 views on peerA camera 1 map to 101 and the level-3 view to 201. The
		// duplicate 101 is sent once, and the hidden peerB view and the null view add nothing.
		addView(new UsrVideoId("peerA", (short) 1), 2);
		addView(new UsrVideoId("peerA", (short) 1), 2);
		addView(new UsrVideoId("peerA", (short) 1), 3);
		VideoUIView hidden = addView(new UsrVideoId("peerB", (short) 1), 1);
		hidden.setVisibility(View.GONE);
		addView(null, 1);
		// A plain idle does not advance the clock, so nothing is sent before the 10 ms batching
		// delay has passed.
		SdkTestEnv.idle();
		assertTrue(s.watched.stream().noneMatch(id -> id.userId.startsWith("peer")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		List<String> peers = s.watched.stream().filter(id -> id.userId.startsWith("peer")).map(UsrVideoId::toString).collect(Collectors.toList());
		assertEquals(Arrays.asList("peerA.101", "peerA.201"), peers);
		// Once the views are removed, the next batch drops the peer entries.
		root.removeAllViews();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(s.watched.stream().noneMatch(id -> id.userId.startsWith("peer")));
	}
}
