/*
 * Attaches a MapFragment whose map, gesture, geometry and VICS listeners are all one MFMapControl.
 * It then checks through the recorded Runtime.calls that activation, a centre change and a single
 * tap each reach that peer with the expected arguments.
 */
package jp.calralio.mapfan.smartdk.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import md5b588789d81a6d4142605afceb4bb572f.MFMapControl;
import mono.android.Runtime;

/** MFMapControl, set as the map's listeners, hands the map's real callbacks to the managed side. */
@RunWith(RobolectricTestRunner.class)
public class MapPeerTest {
	/**
	 * Scans Runtime.calls for an entry by name, idling the main looper 100 ms at a time up to 50
	 * times, and returns that call's arguments; entries are not removed.
	 */
	private static Object[] idleUntil(String name) {
		for (int i = 0; i < 50; i++) {
			for (Runtime.Call call : Runtime.calls) {
				if (call.entry.name.equals(name)) {
					return call.args;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		throw new AssertionError(name);
	}

	@Test
	public void mapCallbacksReachTheManagedSide() throws Throwable {
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "some-id", null, null, null, null, null, null, null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapFragment map = new MapFragment();
		MFMapControl peer = new MFMapControl();
		map.setMapListener(peer);
		map.setGestureListener(peer);
		map.setGeometryListener(peer);
		map.setVicsListener(peer);
		activity.getFragmentManager().beginTransaction().add(map, "map").commitNow();
		idleUntil("n_onActivateView");
		// Only the part of the type name before the first comma is compared.
		assertEquals("LibMapFanSdk.Map.MFMapControl", Runtime.calls.get(0).entry.typeName.split(",")[0]);

		// Cleared before each action so idleUntil cannot find an earlier call.
		Runtime.calls.clear();
		map.setCenterPosition(new Location(139.7, 35.6), false);
		Location center = (Location) idleUntil("n_onChangedMapCenter")[0];
		assertEquals(139.7, center.getLongitude(), 1e-6);
		assertEquals(35.6, center.getLatitude(), 1e-6);

		MapControlGLView view = (MapControlGLView) ((ViewGroup) map.getView()).getChildAt(0);
		// The expected location is computed before the tap for the same screen point (100, 120).
		Location tapped = map.getScreenToLocation(new android.graphics.Point(100, 120));
		Runtime.calls.clear();
		long down = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 120, 0));
		// Down and up 50 ms apart at one spot make a single tap.
		view.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 120, 0));
		Location location = (Location) idleUntil("n_onSingleTapConfirmed")[0];
		assertEquals(tapped.getLongitude(), location.getLongitude(), 1e-6);
		// Every recorded call came through this one peer.
		assertTrue(Runtime.calls.stream().allMatch(call -> call.peer == peer));
	}
}
