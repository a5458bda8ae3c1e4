package com.qualerex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
	public void run() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		for (String line : activity.log) {
			System.out.println(line);
		}
	}
}
