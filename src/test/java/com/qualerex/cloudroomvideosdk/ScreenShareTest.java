/*
 * Tests the screen-share path of QualerexVideoMeeting under Robolectric. It covers the permission
 * activity and capture service that sharing starts, custom screen images reaching
 * ScreenShareUIView, touch strokes encoded as ScreenMarkData, the size limit on custom images, and
 * remote marks drawn back. The helpers enter a meeting, register rec, share a custom screen into a
 * view of fixed size, and wait in setScreen until a new frame has been fully taken before any
 * assertion. The view's scale is its size over the screen size, and both mark tests depend on that
 * ratio.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.screencapture.PermissionActivity;
import com.qualerex.screencapture.ScreenCaptureService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
	private final QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance();
	private final Application app = RuntimeEnvironment.getApplication();
	private final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);

	@After
	public void unregister() {
		meeting.unregisterCallback(rec.listener);
	}

	/** setCustomizeScreenImg, then wait until the SDK takes the next custom image again. */
	private void setScreen(Object viewOrBitmap) throws Exception {
		// The count taken before the call is what lets the wait below tell that a new frame has
		// arrived.
		int n = rec.count("notifyScreenShareData");
		if (viewOrBitmap instanceof View) {
			meeting.setCustomizeScreenImg((View) viewOrBitmap);
		} else {
			meeting.setCustomizeScreenImg((Bitmap) viewOrBitmap);
		}
		// Waiting also for mUpatingCustomizeScreen to clear ensures the update has finished, so
		// getShareScreenDecodeImg and the view see this image rather than the previous one.
		SdkTestEnv.await(() -> rec.count("notifyScreenShareData") > n && !ReflectionHelpers.<Boolean>getField(meeting, "mUpatingCustomizeScreen"));
	}

	/** Enters a meeting as userID and shares a custom screen; the app's listeners: rec and the view's. */
	private ScreenShareUIView shareCustomScreen(String userID, int viewW, int viewH) {
		SdkTestEnv.enterMeeting(userID);
		meeting.registerCallback(rec.listener);
		// Custom capture is switched on before startScreenShare, so the shared frames come from
		// setCustomizeScreenImg.
		meeting.setCustomizeCatchScreen(true);
		meeting.startScreenShare();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenShareUIView view = new ScreenShareUIView(activity);
		// The fixed layout size sets the view's scale against the shared image, e.g. 640x360
		// against 1280x720 gives 0.5.
		activity.setContentView(view, new ViewGroup.LayoutParams(viewW, viewH));
		SdkTestEnv.idle();
		return view;
	}

	private static View sizedView(int w, int h, int color) {
		View v = new View(RuntimeEnvironment.getApplication());
		v.setBackgroundColor(color);
		// Laying the view out gives it a size without a parent. An unlaid-out View is skipped, as
		// customScreenRules checks.
		v.layout(0, 0, w, h);
		return v;
	}

	/** Draws the view's mark layer; returns the paint of each path drawn, bounds gets the last path's bounds. */
	private static List<Paint> drawMarks(ScreenShareUIView view, RectF bounds) {
		List<Paint> paints = new ArrayList<>();
		// The canvas override records each drawPath call instead of drawing. The Paint is copied
		// so that later changes to it do not alter what was recorded, and bounds is overwritten
		// each time, so it ends as the last path's bounds.
		view.getChildAt(1).draw(new Canvas(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint p) {
				paints.add(new Paint(p));
				path.computeBounds(bounds, true);
			}
		});
		return paints;
	}

	private static void touch(View v, int action, float x, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState, all dispatched in
		// view coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// job 13: the permission activity and the capture service, as the engine starts them
	@Test
	public void shareScreenThroughPermissionActivityAndService() {
		SdkTestEnv.enterMeeting("share13");
		meeting.registerCallback(rec.listener);
		// The app listener's configNotification and the builder lambda passed to startScreenShare
		// both shape the capture service's foreground notification, as the text and subtext checks
		// show.
		CRMeetingCallback appCb = new CRMeetingCallback() {
			@Override
			public void configNotification(Notification.Builder builder) {
				builder.setContentText("sharing in meeting");
			}
		};
		meeting.registerCallback(appCb);
		meeting.startScreenShare(builder -> builder.setSubText("by share13"));
		SdkTestEnv.idle();
		assertEquals(Arrays.asList("startScreenShareRslt", "notifyScreenShareStarted"), rec.names);
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, rec.last("startScreenShareRslt")[0]);
		assertTrue(meeting.isScreenShareStarted());
		assertEquals("share13", meeting.getScreenSharer());

		// Sharing starts PermissionActivity, which asks for capture via startActivityForResult. An
		// OK result finishes the activity and starts ScreenCaptureService with the returned
		// intent.
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
		ActivityController<PermissionActivity> perm = Robolectric.buildActivity(PermissionActivity.class, ask).setup();
		Intent capture = shadowOf(perm.get()).getNextStartedActivityForResult().intent;
		shadowOf(perm.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(perm.get().isFinishing());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ScreenCaptureService.class.getName(), start.getComponent().getClassName());

		// The service is driven through onCreate and onStartCommand with flags 0 and start id 1,
		// which posts the foreground notification.
		ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, start).create().startCommand(0, 1).get();
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("sharing in meeting", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("by share13", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

		// Stopping stops the service, clears the sharer to "" and reports notifyScreenShareStopped
		// once.
		meeting.stopScreenShare();
		SdkTestEnv.idle();
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, rec.last("stopScreenShareRslt")[0]);
		assertEquals(1, rec.count("notifyScreenShareStopped"));
		assertEquals(ScreenCaptureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(meeting.isScreenShareStarted());
		assertEquals("", meeting.getScreenSharer());
		meeting.unregisterCallback(appCb);
	}

	// job 13: a custom screen image shown in ScreenShareUIView
	@Test
	public void customScreenReachesScreenShareUIView() throws Exception {
		ScreenShareUIView view = shareCustomScreen("share13c", 640, 360);
		Bitmap img = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		img.eraseColor(Color.BLUE);
		setScreen(img);
		Object[] data = rec.last("notifyScreenShareData");
		assertEquals("share13c", data[0]);
		// The data callback gives the sharer, the frame rect and a Size that prints as
		// width*height.
		assertEquals(new android.graphics.Rect(0, 0, 320, 200), data[1]);
		assertEquals("320*200", data[2].toString());

		RawFrame frame = meeting.getShareScreenDecodeImg();
		assertEquals(320, frame.frameWidth);
		// There are 4 bytes per pixel, so 320*200*4 = 256000.
		assertEquals(320 * 200 * 4, frame.dat.length);
		// BGRA bytes of opaque blue
		assertArrayEquals(new byte[]{(byte) 0xFF, 0, 0, (byte) 0xFF}, Arrays.copyOf(frame.dat, 4));
		// The view's frame holds the same bytes as the meeting's decoded image.
		assertArrayEquals(frame.dat, view.getFrame(null).dat);
		Bitmap shown = view.getShowPic();
		assertEquals(Color.BLUE, shown.getPixel(5, 5));
		// Each getShowPic call returns a new Bitmap, and it returns null once sharing stops.
		assertNotSame(shown, view.getShowPic());
		meeting.stopScreenShare();
		SdkTestEnv.idle();
		assertNull(view.getShowPic());
	}

	// job 14: a touch stroke on a marking ScreenShareUIView goes out as ScreenMarkData and comes back
	@Test
	public void touchStrokeBecomesScreenMark() throws Exception {
		// a 1280x720 screen in a 640x360 view: the view shows it at scale 0.5
		ScreenShareUIView view = shareCustomScreen("mark14", 640, 360);
		setScreen(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		meeting.startScreenMark();
		SdkTestEnv.idle();
		assertTrue(meeting.isMarkedState());
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, rec.last("startScreenMarkRslt")[0]);
		assertEquals(1, rec.count("notifyScreenMarkStarted"));

		view.setMarkColor(0xFF112233);
		view.setMarkWidth((short) 300);
		// Expected values for the scale of 0.5: (10,20) → (20,40), (30,40.9) → (60,81) with 81.8
		// truncated, (50,60) → (100,120). Width 300 is 0x012C and the point count is 3.
		touch(view, MotionEvent.ACTION_DOWN, 10, 20);
		touch(view, MotionEvent.ACTION_MOVE, 30, 40.9f);
		touch(view, MotionEvent.ACTION_UP, 50, 60);
		SdkTestEnv.idle();
		ScreenMarkData mark = (ScreenMarkData) rec.last("sendMarkData")[0];
		assertEquals("mark14", mark.userID);
		assertEquals(1, mark.type);
		// colour A,B,G,R; width and count big-endian; then x,y of each point in screen pixels
		assertArrayEquals(new byte[]{(byte) 0xFF, 0x33, 0x22, 0x11, 0x01, 0x2C, 0, 3, 0, 20, 0, 40, 0, 60, 0, 81, 0, 100, 0, 120},
				mark.mousePosSeq);
		// the stroke is kept once (the echo has its mark id) and drawn back at the view's scale
		RectF bounds = new RectF();
		// The echoed stroke is drawn once and scaled back by 0.5 to the view points
		// (10,20)–(50,60), with the colour that was set.
		List<Paint> paints = drawMarks(view, bounds);
		assertEquals(1, paints.size());
		assertEquals(0xFF112233, paints.get(0).getColor());
		assertEquals(new RectF(10, 20, 50, 60), bounds);

		List<String> ids = Arrays.asList(mark.markID);
		meeting.delMarkData(ids);
		meeting.clearAllMarks();
		meeting.enableOtherMark(true);
		SdkTestEnv.idle();
		// delMarkData's callback carries the id list and the local userID.
		assertEquals(Arrays.asList(ids, "mark14"), Arrays.asList(rec.last("delMarkData")));
		assertEquals(1, rec.count("clearAllMarks"));
		assertEquals(true, rec.last("enableOtherMark")[0]);
		assertTrue(meeting.isEnableOtherMark());
		// Other-mark is switched off before marking stops, so the next test does not start with it
		// enabled.
		meeting.enableOtherMark(false);
		meeting.stopScreenMark();
		SdkTestEnv.idle();
		assertFalse(meeting.isMarkedState());
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, rec.last("stopScreenMarkRslt")[0]);
		assertEquals(1, rec.count("notifyScreenMarkStopped"));
		meeting.stopScreenShare();
		SdkTestEnv.idle();
	}

	// rules: custom images are scaled down by Java to fit 1280x1280 with their aspect kept; other screen-share branches
	@Test
	public void customScreenRules() throws Exception {
		shareCustomScreen("rules13", 100, 100);
		// Each case is {width, height, expected width, expected height}. 2560x1440 halves to
		// 1280x720, 800x600 already fits and is unchanged, and 1000x2560 halves to 500x1280 since
		// its height sets the factor.
		int[][] cases = {{2560, 1440, 1280, 720}, {800, 600, 800, 600}, {1000, 2560, 500, 1280}};
		for (int[] c : cases) {
			setScreen(sizedView(c[0], c[1], Color.RED));
			Size size = (Size) rec.last("notifyScreenShareData")[2];
			assertEquals(c[2] + "*" + c[3], size.toString());
		}
		// The last image is red, so its first BGRA bytes are 0, 0, 0xFF, 0xFF.
		assertArrayEquals(new byte[]{0, 0, (byte) 0xFF, (byte) 0xFF}, Arrays.copyOf(meeting.getShareScreenDecodeImg().dat, 4));
		// an image not yet laid out, or none, is skipped
		int n = rec.count("notifyScreenShareData");
		// Neither call produces a frame, and after stopping the decoded image is null.
		meeting.setCustomizeScreenImg(new View(app));
		meeting.setCustomizeScreenImg((Bitmap) null);
		meeting.stopScreenShare();
		SdkTestEnv.idle();
		assertEquals(n, rec.count("notifyScreenShareData"));
		assertNull(meeting.getShareScreenDecodeImg());
		// marking needs a share
		meeting.startScreenMark();
		SdkTestEnv.idle();
		// Without an active share, startScreenMark reports CRVIDEOSDK_CATCH_SCREEN_ERR and marking
		// stays off.
		assertEquals(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CATCH_SCREEN_ERR, rec.last("startScreenMarkRslt")[0]);
		assertFalse(meeting.isMarkedState());
	}

	// rules: the capture permission refused; a remote mark drawn from its bytes at the view's scale
	@Test
	public void refusedPermissionAndRemoteMarkDrawing() throws Exception {
		ActivityController<PermissionActivity> perm = Robolectric.buildActivity(PermissionActivity.class).setup();
		Intent capture = shadowOf(perm.get()).getNextStartedActivityForResult().intent;
		// A cancelled result finishes the activity without starting any service.
		shadowOf(perm.get()).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertTrue(perm.get().isFinishing());
		assertNull(shadowOf(app).getNextStartedService());

		ScreenShareUIView view = shareCustomScreen("draw14", 640, 360);
		setScreen(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		meeting.startScreenMark();
		SdkTestEnv.idle();
		ScreenMarkData remote = new ScreenMarkData();
		remote.userID = "peer";
		// colour A,B,G,R = opaque 0x102030; width 6; two points (200,100) and (400,300)
		remote.mousePosSeq = new byte[]{(byte) 0xFF, 0x30, 0x20, 0x10, 0, 6, 0, 2, 0, (byte) 200, 0, 100, 1, (byte) 144, 1, 44};
		meeting.sendMarkData(remote);
		SdkTestEnv.idle();
		RectF bounds = new RectF();
		List<Paint> paints = drawMarks(view, bounds);
		assertEquals(1, paints.size());
		Paint paint = paints.get(0);
		assertEquals(0xFF102030, paint.getColor());
		assertEquals(6f, paint.getStrokeWidth(), 0f);
		// At a scale of 0.5 the points map to (100,50) and (200,150), while the stroke width stays
		// 6.
		assertEquals(new RectF(100, 50, 200, 150), bounds);
		meeting.stopScreenShare();
		SdkTestEnv.idle();
	}
}
