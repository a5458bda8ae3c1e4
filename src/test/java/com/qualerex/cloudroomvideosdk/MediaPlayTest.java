/*
 * Drives media playback through the shared meeting singleton under Robolectric, with callbacks
 * captured by a CallRecorder. The mediaFile helper enters a meeting, registers the recorder and
 * sets 160x90 frames at 10 fps. The play helper then advances the main looper's clock, which is
 * what makes frames arrive. For example, 300 ms at 10 fps gives three notifyMediaData calls. The
 * @After hook unregisters the recorder, so one test's callbacks never reach another test's
 * recorder.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STATE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {
	/**
	 * getInstance returns the same object in every test, so state left by one test is seen by the
	 * next.
	 */
	private final QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance();
	private final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);

	@After
	public void unregister() {
		meeting.unregisterCallback(rec.listener);
	}

	/** Enters a meeting as userID and sets media frames of 160x90 at 10 fps; returns a media file of 1234 bytes. */
	private String mediaFile(String userID) throws Exception {
		SdkTestEnv.enterMeeting(userID);
		meeting.registerCallback(rec.listener);
		VideoCfg cfg = new VideoCfg();
		cfg.fps = 10;
		cfg.size = new Size(160, 90);
		assertTrue(meeting.setMediaCfg(cfg));
		File file = File.createTempFile("clip", ".mp4");
		file.deleteOnExit();
		// Only the byte count matters here: notifyMediaOpened reports it as 1234.
		Files.write(file.toPath(), new byte[1234]);
		return file.getPath();
	}

	private static void play(Duration d) {
		// Runs every main-looper task due within d, so playback advances by exactly that much
		// virtual time.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	// job 15: a media file played, shown and snapshotted in MediaUIView
	@Test
	public void playMediaInMediaUIView() throws Exception {
		String path = mediaFile("media15");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MediaUIView view = new MediaUIView(activity);
		// The view is laid out at twice the frame size, which does not change the frame size
		// getPicWidth reports.
		activity.setContentView(view, new ViewGroup.LayoutParams(320, 180));
		SdkTestEnv.idle();
		// what the system does once the view's texture is ready to draw on
		view.onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);

		meeting.startPlayMedia(path, true, false);
		SdkTestEnv.idle();
		// Right after start, these two callbacks and nothing else have arrived, in this order.
		assertEquals(Arrays.asList("notifyMediaOpened", "notifyMediaStart"), rec.names);
		assertEquals(1234, rec.last("notifyMediaOpened")[0]);
		assertEquals("160*90", rec.last("notifyMediaOpened")[1].toString());
		assertEquals(path, rec.last("notifyMediaStart")[0]);
		play(Duration.ofMillis(300));
		// 300 ms at 10 fps is three frames; the last notifyMediaData carries 300.
		assertEquals(3, rec.count("notifyMediaData"));
		assertArrayEquals(new Object[]{path, 300}, rec.last("notifyMediaData"));
		RawFrame frame = meeting.getMediaImg(path);
		assertEquals(160, frame.frameWidth);
		assertEquals(90, frame.frameHeight);
		// Four bytes per pixel: 160 × 90 × 4 = 57,600 bytes.
		assertEquals(160 * 90 * 4, frame.dat.length);
		assertEquals(MEDIA_STATE.MEDIA_START, meeting.getMediaInfo().state);
		assertEquals(path, meeting.getMediaInfo().mediaName);
		// The view's picture updates asynchronously, so the test waits for it instead of reading
		// it straight away.
		SdkTestEnv.await(() -> view.getPicWidth() == 160);
		Bitmap snap = view.getShowPic();
		assertEquals(90, snap.getHeight());
		assertEquals(0xFF030303, snap.getPixel(7, 7));

		meeting.pausePlayMedia(true);
		meeting.setMediaVolume(60);
		// While paused, no frames are delivered, so the notifyMediaData count stays at three.
		play(Duration.ofMillis(300));
		assertArrayEquals(new Object[]{path, true}, rec.last("notifyMediaPause"));
		assertEquals(MEDIA_STATE.MEDIA_PAUSE, meeting.getMediaInfo().state);
		assertEquals(3, rec.count("notifyMediaData"));
		assertEquals(60, rec.last("notifyMediaVolumeChanged")[0]);
		assertEquals(60, meeting.getMediaVolume());
		// Stopping clears both the meeting's media info and the picture the view shows.
		meeting.stopPlayMedia();
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{path, MEDIA_STOP_REASON.MEDIA_CLOSE}, rec.last("notifyMediaStop"));
		assertNull(meeting.getMediaInfo());
		assertNull(view.getShowPic());
	}

	// rules: a missing file, a bad media config, and which frames MediaUIView.getFrame lets through
	@Test
	public void mediaRulesAndGetFrame() throws Exception {
		String path = mediaFile("rules15");
		String missing = path + ".gone";
		// A path that does not exist ends with notifyMediaStop and a file-open reason, and leaves
		// no media info.
		meeting.startPlayMedia(missing, true, false);
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{missing, MEDIA_STOP_REASON.MEDIA_FILEOPEN_ERR}, rec.last("notifyMediaStop"));
		assertNull(meeting.getMediaInfo());
		VideoCfg bad = new VideoCfg();
		bad.size = new Size(0, 90);
		// A zero width is rejected and the earlier 160*90 config is kept.
		assertFalse(meeting.setMediaCfg(bad));
		assertEquals("160*90", meeting.getMediaCfg().size.toString());

		// This view is never added to a window, yet getFrame still returns frames while it is
		// visible.
		MediaUIView view = new MediaUIView(RuntimeEnvironment.getApplication());
		meeting.startPlayMedia(path, false, true);
		SdkTestEnv.idle();
		assertNull(view.getFrame(path)); // no frame played yet
		play(Duration.ofMillis(100));
		RawFrame frame = view.getFrame(path);
		assertEquals(160, frame.frameWidth);
		assertEquals(1, frame.dat[0]);
		// A path other than the playing one yields null.
		assertNull(view.getFrame(missing));
		// Once the view is GONE, getFrame returns null even for the playing path.
		view.setVisibility(View.GONE);
		assertNull(view.getFrame(path));
		// Stops playback so the shared singleton carries none into the next test.
		meeting.stopPlayMedia();
		SdkTestEnv.idle();
	}
}
