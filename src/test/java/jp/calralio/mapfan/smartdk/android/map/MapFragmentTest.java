/*
 * Drives MapFragment inside a Robolectric activity, with one dynamic proxy that records each
 * OnMapListener and OnGestureListener callback name and its first argument. show starts the SDK,
 * attaches the fragment, finds the GL view and idles until the first map draw has ended. The touch
 * helpers build single-finger and two-finger MotionEvents, send them to that view, and then idle
 * the main looper so the queued map work runs. The tests cover the start-up parameter, the camera
 * setters and their range checks, screen and location conversion, gestures, style settings applied
 * on refresh, and the scale bar and widget switches.
 */
package jp.calralio.mapfan.smartdk.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
	/** OnMapListener / OnGestureListener callbacks in order, and the last argument of each. */
	final List<String> events = new ArrayList<>();
	final Map<String, Object> args = new HashMap<>();
	ActivityController<Activity> activity;
	MapFragment map;
	MapControlGLView view;

	void show(MapStartUpParameter parameter) {
		// Passing null for the parameter starts the map from its defaults.
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "some-id", null, null, null, null, null, null, parameter);
		activity = Robolectric.buildActivity(Activity.class).setup();
		map = new MapFragment();
		// Every callback of either interface appends its method name to events and stores its
		// first argument, or null when there are no arguments.
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {OnMapListener.class, OnGestureListener.class},
				(proxy, method, a) -> {
					events.add(method.getName());
					args.put(method.getName(), a == null ? null : a[0]);
					return null;
				});
		map.setMapListener((OnMapListener) listener);
		map.setGestureListener((OnGestureListener) listener);
		// commitNow attaches the fragment synchronously, so getView is usable on the next line.
		activity.get().getFragmentManager().beginTransaction().add(map, "map").commitNow();
		view = (MapControlGLView) ((ViewGroup) map.getView()).getChildAt(0);
		// Tests start only once the first draw has finished.
		idleUntil("onEndDrawMap");
	}

	void idleUntil(String event) {
		// Advances the looper clock in 100 ms steps, at most 50 times (5 s of looper time). The
		// assertion message then lists the events that did arrive.
		for (int i = 0; i < 50 && !events.contains(event); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(event + " in " + events, events.contains(event));
	}

	/** Idles until the event has come (since the last events.clear()) and returns its argument. */
	Object next(String event) {
		idleUntil(event);
		return args.get(event);
	}

	static void assertLocation(double lon, double lat, Location l) {
		assertEquals(lon, l.getLongitude(), 1e-6);
		assertEquals(lat, l.getLatitude(), 1e-6);
	}

	/**
	 * Searches depth-first and checks children before the node itself, so a matching descendant is
	 * returned ahead of a matching group.
	 */
	static View find(View v, Class<?> type) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(v) ? v : null;
	}

	/**
	 * The count includes v itself when it matches.
	 */
	static int count(View v, Class<?> type) {
		int n = type.isInstance(v) ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), type);
		}
		return n;
	}

	/** A touch on the map view; the looper then runs what it queued (as the GL thread would, between touches). */
	void touch(int action, long down, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A two-finger touch; the pointer ids (7, 3) differ from the indices. */
	void touch2(int action, long down, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[0].id = 7;
		props[1].id = 3;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		// The trailing arguments are metaState 0, buttonState 0, x and y precision 1, and zero for
		// deviceId, edgeFlags, source and flags.
		view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A twist: one finger stays at (100, 200), the other goes down at (200, 200) and moves through the points x, y, ... */
	void twist(float... points) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 200);
		float x = 200, y = 200;
		// Shifting 1 into the pointer index marks the second pointer as the one going down. The
		// same is done for its lift below.
		touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, down, 100, 200, x, y);
		for (int i = 0; i < points.length; i += 2) {
			x = points[i];
			y = points[i + 1];
			touch2(MotionEvent.ACTION_MOVE, down, 100, 200, x, y);
		}
		// The moving finger lifts first, at its last point, and then the fixed finger lifts.
		touch2(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, down, 100, 200, x, y);
		touch(MotionEvent.ACTION_UP, down, 100, 200);
	}

	@Test
	public void mapStartsFromTheStartUpParameterWithSampleOverlayAndWidgets() {
		MapStartUpParameter parameter = new MapStartUpParameter();
		parameter.setCenterPosition(new Location(135.5, 34.7));
		parameter.setMapScaleLevel(16);
		parameter.setUseOnlineMap(false);
		show(parameter);
		assertTrue(events.toString(), events.indexOf("onActivateView") < events.indexOf("onStartDrawMap"));
		assertTrue(events.indexOf("onStartDrawMap") < events.indexOf("onEndDrawMap"));
		assertLocation(135.5, 34.7, map.getCenterPosition());
		assertEquals(16.0, map.getMapScaleLevel(), 0);
		assertFalse(map.isUseOnlineMap());
		View root = map.getView();
		assertEquals(1, count(root, SampleMapView.class));
		for (Class<?> widget : new Class<?>[] {MapCompassView.class, MapCenterView.class, MapScalerView.class, MapCopyRightView.class}) {
			assertEquals(widget.getSimpleName(), 1, count(root, widget));
		}
		events.clear();
		// Pausing and resuming the activity must bring another finished draw. Once the activity is
		// destroyed, the fragment no longer reports a center.
		activity.pause().resume();
		next("onEndDrawMap");
		activity.destroy();
		assertNull(map.getCenterPosition());
	}

	@Test
	public void cameraReadsBackAndReports() {
		show(null);
		events.clear();
		map.setCenterPosition(new Location(135.5, 34.7), false);
		map.setMapScaleLevel(16, false);
		map.setMapAngle(90, false);
		map.setCameraAngle(75, false);
		assertLocation(135.5, 34.7, (Location) next("onChangedMapCenter"));
		assertEquals(16.0, (Double) next("onChangedMapScaleLevel"), 0);
		assertEquals(90, next("onChangedMapAngle"));
		// A camera angle of 75 was requested, but the callback reports 60.
		assertEquals(60, next("onChangedCameraAngle"));
		map.setMapScaleLevel(12.25);
		assertEquals(12.25, map.getMapScaleLevel(), 1e-9);
		map.zoomIn(false);
		// zoomIn moves 12.25 up to 13, and two zoomOut calls then give 11.
		assertEquals(13.0, map.getMapScaleLevel(), 0);
		map.zoomOut(false);
		map.zoomOut(false);
		assertEquals(11.0, map.getMapScaleLevel(), 0);
		map.setCenterOffset(new android.graphics.Point(10, -20), true, false);
		assertEquals(new android.graphics.Point(10, -20), map.getCenterOffset());
		events.clear();
		map.setScaleByRect(new Location(139.6, 35.8), new Location(139.9, 35.6), false);
		// The longitude is the midpoint of 139.6 and 139.9. The latitude is 35.7000627, not the
		// arithmetic mean of 35.7.
		assertLocation(139.75, 35.7000627, (Location) next("onChangedMapCenter"));
		for (Location l : new Location[] {new Location(139.6, 35.8), new Location(139.9, 35.6)}) {
			android.graphics.Point corner = map.getLocationToScreen(l);
			assertTrue(corner.toString(), corner.x >= 0 && corner.y >= 0 && corner.x <= view.getWidth() && corner.y <= view.getHeight());
		}
		// Fitting the rectangle leaves the level near 10.8 with both corners inside the view.
		assertEquals(10.8, map.getMapScaleLevel(), 0.05);
		// Level 22, level 2, angle 360 and the location (0, 0) are each rejected.
		assertThrows(IllegalArgumentException.class, () -> map.setMapScaleLevel(22.0));
		assertThrows(IllegalArgumentException.class, () -> map.setMapScaleLevel(2, false));
		assertThrows(IllegalArgumentException.class, () -> map.setMapAngle(360, false));
		assertThrows(IllegalArgumentException.class, () -> map.setCenterPosition(new Location(0.0, 0.0), false));
	}

	@Test
	public void screenAndLocationRoundTrip() {
		show(null);
		// With the default camera, the view's center pixel maps to 139.767365, 35.68124.
		assertLocation(139.767365, 35.68124, map.getScreenToLocation(new android.graphics.Point(view.getWidth() / 2, view.getHeight() / 2)));
		map.setMapAngle(30, false);
		android.graphics.Point p = new android.graphics.Point(40, 300);
		Location l = map.getScreenToLocation(p);
		assertNotEquals(139.767365, l.getLongitude(), 1e-4);
		// At a 30° map angle, a pixel converted to a location and back returns the same pixel.
		assertEquals(p, map.getLocationToScreen(l));
		map.setMapAngle(90, false);
		android.graphics.Point north = map.getLocationToScreen(new Location(139.767365, 35.69));
		// At a 90° map angle, a point due north of the center is drawn more than 50 px to its
		// right, on the center row within 1 px.
		assertTrue(north.toString(), north.x > view.getWidth() / 2 + 50 && Math.abs(north.y - view.getHeight() / 2) <= 1);
		assertEquals(north, map.getLocationToScreen(map.getScreenToLocation(north)));
	}

	@Test
	public void gesturesReachTheListenerAndMoveTheMap() {
		show(null);
		// The location under (100, 120) is read before any gesture moves the map.
		Location tapped = map.getScreenToLocation(new android.graphics.Point(100, 120));
		events.clear();
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 120);
		touch(MotionEvent.ACTION_UP, down, 100, 120);
		assertLocation(tapped.getLongitude(), tapped.getLatitude(), (Location) next("onSingleTapConfirmed"));

		// Idling for 1 s keeps the next tap from pairing with the previous one as a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		events.clear();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 120);
		touch(MotionEvent.ACTION_UP, down, 100, 120);
		// The second tap follows 100 ms later, which makes a double tap. The map zooms to level
		// 16, and no single tap is confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 100, 120);
		touch(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 100, 120);
		assertLocation(tapped.getLongitude(), tapped.getLatitude(), (Location) next("onDoubleTap"));
		assertEquals(16.0, (Double) next("onChangedMapScaleLevel"), 0);
		assertFalse(events.contains("onSingleTapConfirmed"));

		// The location is read again because the zoom has changed what lies under (100, 120).
		tapped = map.getScreenToLocation(new android.graphics.Point(100, 120));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		events.clear();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 120);
		// The long press is reported while the finger is still down.
		assertLocation(tapped.getLongitude(), tapped.getLatitude(), (Location) next("onLongPress"));
		touch(MotionEvent.ACTION_UP, down, 100, 120);

		events.clear();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 120);
		touch(MotionEvent.ACTION_MOVE, down, 130, 160);
		touch(MotionEvent.ACTION_MOVE, down, 150, 200);
		touch(MotionEvent.ACTION_UP, down, 150, 200);
		// Drag start and end both report the location first touched. Afterwards that location sits
		// under the final finger point, (150, 200).
		assertLocation(tapped.getLongitude(), tapped.getLatitude(), (Location) next("onDragStart"));
		assertLocation(tapped.getLongitude(), tapped.getLatitude(), (Location) next("onDragEnd"));
		assertEquals(new android.graphics.Point(150, 200), map.getLocationToScreen(tapped));
		map.getMapUiSettings().setScrollGesturesEnabled(false);
		events.clear();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 150, 200);
		touch(MotionEvent.ACTION_MOVE, down, 200, 250);
		touch(MotionEvent.ACTION_UP, down, 200, 250);
		// With scrolling off, the move brings no drag and the map stays where it was.
		assertFalse(events.contains("onDragStart"));
		assertEquals(new android.graphics.Point(150, 200), map.getLocationToScreen(tapped));

		map.getMapUiSettings().setScrollGesturesEnabled(true);
		events.clear();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 100, 170);
		touch(MotionEvent.ACTION_MOVE, down, 100, 200);
		// A second finger landing during a one-finger drag ends the drag.
		touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, down, 100, 200, 200, 200);
		next("onDragEnd");
		touch2(MotionEvent.ACTION_MOVE, down, 80, 200, 220, 200);
		touch2(MotionEvent.ACTION_MOVE, down, 50, 200, 250, 200);
		touch2(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, down, 50, 200, 250, 200);
		touch(MotionEvent.ACTION_UP, down, 50, 200);
		// The finger gap grows from 100 to 200 px, which doubles it, and the level goes from 16 to
		// 17.
		assertEquals(17.0, (Double) next("onChangedMapScaleLevel"), 0);

		events.clear();
		// The second finger turns about 60° towards negative screen angles around (100, 200), and
		// the angle reads 330. The next twist turns it 90° the other way, and 330 becomes 30.
		twist(187, 150, 150, 113);
		next("onRotateStart");
		assertEquals(330, next("onChangedMapAngle"));
		events.clear();
		twist(187, 250, 150, 287, 100, 300);
		assertEquals(30, next("onChangedMapAngle"));
		// A finger lifts mid-twist and the other moves alone; when it lands again the twist resumes with no jump.
		down = SystemClock.uptimeMillis();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, down, 100, 200);
		touch2(MotionEvent.ACTION_POINTER_DOWN | second, down, 100, 200, 200, 200);
		touch2(MotionEvent.ACTION_MOVE, down, 100, 200, 200, 100);
		touch2(MotionEvent.ACTION_MOVE, down, 100, 200, 100, 100);
		// Turning from -45° to -90° around (100, 200) takes the angle from 30 to 345.
		assertEquals(345, map.getMapAngle());
		touch2(MotionEvent.ACTION_POINTER_UP | second, down, 100, 200, 100, 100);
		touch(MotionEvent.ACTION_MOVE, down, 120, 200);
		touch2(MotionEvent.ACTION_POINTER_DOWN | second, down, 120, 200, 220, 100);
		// After the finger lands again, the turn is measured from the new pair, -45° to -90°,
		// which takes 345 to 300.
		touch2(MotionEvent.ACTION_MOVE, down, 120, 200, 120, 100);
		touch2(MotionEvent.ACTION_POINTER_UP | second, down, 120, 200, 120, 100);
		touch(MotionEvent.ACTION_UP, down, 120, 200);
		assertEquals(300, map.getMapAngle());

		// Idling for 1 s lets the previous gesture settle before the compass is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View compass = find(map.getView(), MapCompassView.class);
		events.clear();
		compass.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		compass.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		// Tapping the compass reports onTapCompass and resets the map angle to 0.
		next("onTapCompass");
		assertEquals(0, next("onChangedMapAngle"));
		assertEquals(0, map.getMapAngle());
	}

	@Test
	public void styleOnlineAndLanguageApplyOnRefresh() {
		show(null);
		events.clear();
		map.setMapStyle(MapStyle.MAP_STYLE_MIDNIGHT);
		map.setUseOnlineMap(false);
		map.setAnnotationLanguage(MapFragment.ANNOTATION_LANGUAGE_EN);
		map.refresh();
		// The three setters take effect on refresh, which reports the new style and online flag. A
		// language value of 5 is rejected.
		assertEquals(MapStyle.MAP_STYLE_MIDNIGHT, next("onChangedMapStyle"));
		assertEquals(false, next("onChangedOnlineMap"));
		assertEquals(MapStyle.MAP_STYLE_MIDNIGHT, map.getMapStyle());
		assertEquals(MapFragment.ANNOTATION_LANGUAGE_EN, map.getAnnotationLanguage());
		assertThrows(IllegalArgumentException.class, () -> map.setAnnotationLanguage(5));
	}

	/** Draws the view and returns {length of its horizontal line, its text}. */
	static Object[] drawBar(View scaler) {
		Object[] bar = new Object[2];
		// The 8 by 8 bitmap only backs the canvas. The overrides capture the last horizontal
		// line's length and the last text drawn.
		scaler.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				if (y0 == y1) {
					bar[0] = x1 - x0;
				}
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				bar[1] = text;
			}
		});
		return bar;
	}

	@Test
	public void disabledWidgetsLeaveTheMap() {
		show(null);
		View scaler = find(map.getView(), MapScalerView.class);
		// A bar drawn at another level first: a turned bar that reused the last length would differ.
		map.setMapScaleLevel(12, false);
		drawBar(scaler);
		map.setCenterPosition(new Location(141.6730, 45.4156), false);
		map.setMapScaleLevel(15, false);
		map.setMapAngle(30, false);
		Object[] turned = drawBar(scaler);
		map.setMapAngle(0, false);
		Object[] level = drawBar(scaler);
		// The bar drawn at 30° has the same text as the one at 0°, and its length is within 1 px.
		assertEquals(level[1], turned[1]);
		assertEquals((Float) level[0], (Float) turned[0], 1);
		MapUiSettings ui = map.getMapUiSettings();
		ui.setCompassEnabled(false);
		ui.setCenterMarkEnabled(false);
		ui.setScalerEnabled(false);
		ui.setCopyRightEnabled(false);
		events.clear();
		map.setMapAngle(10, false);
		// Changing the angle triggers a redraw. After it ends, none of the four disabled widgets
		// remains in the view tree.
		next("onEndDrawMap");
		for (Class<?> widget : new Class<?>[] {MapCompassView.class, MapCenterView.class, MapScalerView.class, MapCopyRightView.class}) {
			assertEquals(widget.getSimpleName(), 0, count(map.getView(), widget));
		}
	}
}
