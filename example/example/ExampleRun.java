/*
 * Runs ExampleActivity under Robolectric against a local map-data server, whose address it writes
 * into the activity's static fields before building it. It advances the main looper in 100 ms
 * steps until the camera moves are drawn. It then sends a tap and a two-step drag through the
 * window. Finally it waits for the download query before stopping the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.time.Duration;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.MapDataServer;

/** Starts the example app on Robolectric, lets it run, then taps and drags the map as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	ExampleActivity app;

	/**
	 * Advances the paused main looper by this much time, running the messages that fall due.
	 */
	void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, long down, float x, float y) {
		// All events of one gesture share the same down time; the 20 ms of looper time after each
		// lets it be handled before the next.
		app.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
		idle(20);
	}

	@Test
	public void run() throws Exception {
		MapDataServer server = new MapDataServer(Files.createTempDirectory("mapdata").toFile());
		// Must be set before buildActivity, because onCreate passes both values to the SDK.
		ExampleActivity.downloadUrl = server.url("");
		ExampleActivity.apiDomain = server.host();
		app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// At most 100 steps of 100 ms, that is 10 s of looper time; the run carries on even if
		// moved never becomes true.
		for (int i = 0; i < 100 && !app.moved; i++) {
			idle(100);
		}
		ExampleActivity.print("user taps at (160,240)");
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 160, 240);
		touch(MotionEvent.ACTION_UP, down, 160, 240);
		idle(1000);
		ExampleActivity.print("user drags (160,240) -> (220,300)");
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 160, 240);
		touch(MotionEvent.ACTION_MOVE, down, 190, 270);
		touch(MotionEvent.ACTION_MOVE, down, 220, 300);
		touch(MotionEvent.ACTION_UP, down, 220, 300);
		idle(1000);
		// The query answer comes from another thread, so real time passes by sleeping as well as
		// by idling the looper, for at most about 100 rounds.
		for (int i = 0; i < 100 && !app.queried; i++) {
			Thread.sleep(50);
			idle(10);
		}
		server.stop();
	}
}
