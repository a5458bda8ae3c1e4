package com.qualerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;

import com.qualerex.cloudroomvideosdk.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The example's host, not a test: builds ExampleActivity under Robolectric with the engine stand-in,
 * runs the main looper until the flow is done and prints what the Activity logged.
 * Run: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws InterruptedException {
		// setup() runs onCreate through resume, which starts the login flow.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		TextureView shown = null;
		// Ten rounds of 100 ms of looper time, with 20 ms of real sleep in each round.
		for (int i = 0; i < 10; i++) {
			// The host's display: give the video view's TextureView (made anew on a reset) its surface.
			TextureView tv = (TextureView) activity.mVideoView.getChildAt(0);
			// The surface is given once per TextureView instance, and again only when a new
			// instance replaces it.
			if (tv != shown) {
				tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
				shown = tv;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20); // the views' render thread runs on its own
		}
		activity.log.add("video picture " + (activity.mVideoView.getShowPic() != null));

		// The user draws one pen stroke on the board's first page.
		BoardView board = activity.mBoardView;
		// The touch y is offset by the first child's top, so the points are relative to that
		// layer.
		int top = board.getChildAt(0).getTop();
		float[][] points = {{40, 30}, {80, 45}, {120, 60}, {160, 75}};
		for (int i = 0; i < points.length; i++) {
			// The first point is DOWN, the last is UP and the ones between are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i][0], top + points[i][1], 0));
		}
		// Runs the posted work, so the undo state read next includes the stroke.
		shadowOf(Looper.getMainLooper()).idle();
		activity.log.add("stroke drawn, undo enabled " + board.getUndoEnableState());
		for (String line : activity.log) {
			System.out.println(line);
		}
	}
}
