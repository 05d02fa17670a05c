/*
 * Drives a live MapFragment under Robolectric and checks, through public calls, what reaches the
 * overlay engine and the listener callbacks. showMap starts a local data server, initialises the
 * SDK with online map use off, attaches the fragment, waits for onActivateView and then takes the
 * OverlayEngine from the fragment's shadow. Each test adds geometries, routes, tile layers or data
 * files, then reads back engine.shapes, engine.layers or callback arguments. Every listener
 * callback lands in the shared calls map through one dynamic proxy. idleUntil pumps the main
 * looper until a named entry appears and then removes it.
 */
package jp.calralio.mapfan.smartdk.android.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.GeometryCollection.GeometryCollectionErrorCode;
import jp.calralio.mapfan.smartdk.android.route.RouteResult;
import jp.calralio.mapfan.smartdk.android.route.RouteSection;
import standin.MapDataServer;

/** Geometries, labels, popups, hit tests, routes, tile layers, queries, traffic, cache, snapshot and resources on a running map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics for the popup's text, real PNG encoding
public class MapOverlayTest {
	/**
	 * Reference point for every test position; at() offsets from it in degrees, longitude first as
	 * the Location constructor takes it.
	 */
	static final Location TOKYO = new Location(139.7671, 35.6812);

	/** Last arguments of each listener callback, by method name. */
	final Map<String, Object[]> calls = new HashMap<>();
	/**
	 * One proxy implementing the four listener interfaces; each call is stored under method name
	 * plus argument count, so onSelectedGeometry with one argument becomes "onSelectedGeometry1"
	 * and overloads of different arity stay apart.
	 */
	Object listener;
	ActivityController<Activity> activity;
	MapFragment map;
	/**
	 * Read from the fragment's shadow once the map is active; tests inspect its shapes and layers
	 * maps to see what the overlay actually holds.
	 */
	OverlayEngine engine;

	/** The online-data server; its files lie in "served" of the app's files. */
	MapDataServer server;

	@Before
	public void showMap() throws Exception {
		// The server is created first so its host can be handed to initInstance below.
		server = new MapDataServer(new File(RuntimeEnvironment.getApplication().getFilesDir(), "served"));
		MapStartUpParameter start = new MapStartUpParameter();
		start.setUseOnlineMap(false);
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "some-id", server.host(), null, null, null, null, null, start);
		activity = Robolectric.buildActivity(Activity.class).setup();
		map = new MapFragment();
		// A later call under the same key overwrites the earlier arguments, so only the latest
		// call of each kind is kept.
		listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {OnMapListener.class, OnGeometryListener.class, OnVicsListener.class, OnMapResourceListener.class},
				(proxy, method, args) -> calls.put(method.getName() + (args == null ? 0 : args.length), args));
		// Listeners are set before the fragment is added, so the activation callback is caught.
		map.setMapListener((OnMapListener) listener);
		map.setGeometryListener((OnGeometryListener) listener);
		map.setVicsListener((OnVicsListener) listener);
		// commitNow attaches the fragment at once, but activation arrives later, hence the wait
		// below.
		activity.get().getFragmentManager().beginTransaction().add(map, "map").commitNow();
		idleUntil("onActivateView0");
		engine = ((ShadowMapFragment) Shadow.extract(map)).overlay;
	}

	@After
	public void stopServer() {
		// Runs after every test, including those that already stopped the server partway through.
		server.stop();
	}

	/** Writes a zip archive holding one text file. */
	public static void zip(File archive, String name, String text) throws IOException {
		archive.getParentFile().mkdirs();
		// Closing the stream through try-with-resources also finishes the archive; the single
		// entry holds the text as UTF-8.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
			out.putNextEntry(new ZipEntry(name));
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Idles the main looper (and lets worker threads run) until the callback has come. */
	Object[] idleUntil(String call) {
		// At most 250 rounds of idling plus a 20 ms sleep, about 5 s, which leaves time for
		// callbacks posted from worker threads.
		for (int i = 0; i < 250 && !calls.containsKey(call); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeps only when this idle did not deliver the call, so a prompt callback costs no
			// delay.
			if (!calls.containsKey(call)) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// The failure message lists the keys that did arrive.
		assertTrue(call + " in " + calls.keySet(), calls.containsKey(call));
		// Removing the entry means the next wait for the same callback needs a fresh call and
		// cannot match this one.
		return calls.remove(call);
	}

	/** The public overload, as an app outside the package binds it. */
	static GeometryCollectionErrorCode add(GeometryCollection collection, Object object, String key) {
		return collection.addObject(object, key);
	}

	static Location at(double east, double north) {
		// For example, at(0.01, 0) is longitude 139.7771, latitude 35.6812.
		return new Location(TOKYO.getLongitude() + east, TOKYO.getLatitude() + north);
	}

	@Test
	public void geometriesInNestedCollections() {
		GeometryCollection top = map.getGeometryCollection();
		Marker marker = new Marker();
		marker.setPosition(TOKYO);
		// the pin image from the app's resources, copied to a file the engine reads
		marker.setImageID(activity.get().getResources().getIdentifier("hierarchical_onpoi", "drawable", activity.get().getPackageName()));
		// getImage gives the copied file's path, which must end in the resource name and hold
		// bytes.
		assertTrue(new File(marker.getImage()).getPath().endsWith("/hierarchical_onpoi") && new File(marker.getImage()).length() > 0);
		Polyline line = new Polyline();
		line.addPosition(at(-0.01, 0.01));
		line.addPosition(at(0.01, 0.01));
		Polygon area = new Polygon();
		// A square 0.01 degrees wide centred on TOKYO, so the marker at TOKYO lies inside it.
		for (Location l : new Location[] {at(-0.005, -0.005), at(0.005, -0.005), at(0.005, 0.005), at(-0.005, 0.005)}) {
			area.addPosition(l);
		}
		Circle circle = new Circle();
		circle.setPosition(at(0.02, 0.02));
		circle.setRadius(300);
		Point point = new Point();
		point.addPosition(at(0.03, 0));
		Poi poi = new Poi();
		poi.setPosition(at(0.04, 0));
		GeometryCollection nested = new GeometryCollection();
		// A collection not yet on the map refuses children.
		assertEquals(GeometryCollectionErrorCode.CODE_COLLECTION_IT_HAS_NOT_BEEN_ADD_OBJECT, add(nested, circle, "circle"));
		assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(top, area, "area"));
		assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(top, marker, "marker"));
		assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(top, line, "line"));
		// Once nested is on the map it accepts children, and they count toward engine.shapes.
		assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(top, nested, "nested"));
		for (Object[] o : new Object[][] {{circle, "circle"}, {point, "point"}, {poi, "poi"}}) {
			assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(nested, o[0], (String) o[1]));
		}
		// Rejections in turn: a key already used, an object already held under another key, a
		// non-geometry, a polyline with no points, and a null key.
		assertEquals(GeometryCollectionErrorCode.CODE_SAME_KEY_SPECIFIED, add(top, new Marker(), "marker"));
		assertEquals(GeometryCollectionErrorCode.CODE_INVALID_OBJECT, add(top, marker, "again"));
		assertEquals(GeometryCollectionErrorCode.CODE_INVALID_OBJECT, add(top, "text", "text"));
		assertEquals(GeometryCollectionErrorCode.CODE_NATIVE_ERROR, add(top, new Polyline(), "empty"));
		assertEquals(GeometryCollectionErrorCode.CODE_KEY_POINTER_NULL, add(top, new Marker(), null));
		// Six shapes: area, marker and line, plus circle, point and poi from nested; the
		// collection itself and every rejected add contribute none.
		assertEquals(6, engine.shapes.size());
		assertSame(poi, nested.getObject("poi"));
		assertSame(nested, top.getObject("nested"));

		// the marker lies on the area: the later one is in front, until the area is brought forward
		assertTrue(map.getHitGeometry(TOKYO, 10, false));
		// Hits arrive front first: the marker, added after the area, comes before it.
		assertEquals(Arrays.asList(marker, area), idleUntil("onSelectedGeometry1")[0]);
		// After BringToFront and a refresh, the area leads the hit list.
		assertTrue(top.ZOrder(area, GeometryCollection.ZOrder.BringToFront));
		map.refresh();
		assertTrue(map.getHitGeometry(TOKYO, 10, false));
		assertEquals(Arrays.asList(area, marker), idleUntil("onSelectedGeometry1")[0]);

		// hiding or masking the nested collection reaches its geometries once refreshed
		nested.setVisible(false);
		map.refresh();
		// With the third argument true the hidden circle is missed; with false it is still found.
		assertFalse(map.getHitGeometry(at(0.02, 0.02), 0, true));
		assertTrue(map.getHitGeometry(at(0.02, 0.02), 0, false));
		assertEquals(Arrays.asList(circle), idleUntil("onSelectedGeometry1")[0]);
		nested.setVisible(true);
		// Mask 0 makes the circle unhittable at the current scale, and 0x000fffff makes it
		// hittable again, each only after a refresh.
		nested.setScaleLevelMask(0);
		map.refresh();
		assertFalse(map.getHitGeometry(at(0.02, 0.02), 0, true));
		nested.setScaleLevelMask(0x000fffff);
		map.refresh();
		assertTrue(map.getHitGeometry(at(0.02, 0.02), 0, true));
		// Drains this callback so it cannot satisfy a later wait.
		idleUntil("onSelectedGeometry1");

		// removal: by key and by object, the nested collection with its children
		assertTrue(top.remove("line"));
		assertTrue(top.remove(nested));
		assertFalse(top.isObject("line"));
		// The line and nested's three children are gone, leaving 6 - 4 = 2 shapes: area and
		// marker.
		assertEquals(2, engine.shapes.size());
		// The point at at(0.03, 0) left together with nested.
		assertFalse(map.getHitGeometry(at(0.03, 0), 10, false));

		// after the map is gone the collection holds no stale keys
		activity.pause().stop().destroy();
		Marker later = new Marker();
		later.setPosition(TOKYO);
		// The key "marker" is free again after the activity is destroyed, so adding under it
		// succeeds.
		assertEquals(GeometryCollectionErrorCode.CODE_SUCCESS, add(top, later, "marker"));
		assertSame(later, top.getObject("marker"));
	}

	@Test
	public void labelAndPopup() throws Exception {
		Marker marker = new Marker();
		marker.setPosition(TOKYO);
		marker.setTitle("Station");
		GeoPopUpParams params = new GeoPopUpParams();
		params.setComment("Exit 3");
		params.setImage(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/image/balloon_jet1.png");
		marker.setGeoPopUpParams(params);
		add(map.getGeometryCollection(), marker, "station");
		map.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		marker.setPopupStatus(true);
		map.refresh();
		PopUp popup = null;
		// The popup is built on the main looper; up to 50 idles poll GeometryManager.popUp until
		// it exists and has its title view.
		for (int i = 0; i < 50 && (popup == null || popup.titleView_ == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			popup = GeometryManager.popUp;
		}
		android.graphics.Point p = map.getLocationToScreen(TOKYO);
		// The label is looked up by marker in the static GeometryManager.label, and its screen
		// position must equal the marker's projected point.
		GeoLabel label = GeometryManager.label.labelmap_.get(marker);
		assertEquals(Arrays.asList("Station"), label.textArray_);
		assertEquals(p, new android.graphics.Point(label.ScreenX_, label.ScreenY_));

		// the popup's views take their text when drawn
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		popup.titleView_.draw(canvas);
		popup.commentView_.draw(canvas);
		assertEquals("Station", popup.titleView_.getText().toString());
		assertEquals("Exit 3", popup.commentView_.getText().toString());
		assertTrue(popup.imageView_ != null);
		// drawn again, the comment asks for no further redraw
		shadowOf(popup.commentView_).clearWasInvalidated();
		popup.commentView_.draw(canvas);
		assertFalse(shadowOf(popup.commentView_).wasInvalidated());
		// a file that holds no image: the popup draws no image, the label sits as for a missing file
		String noImage = writeText("no-image.png", "no image").getPath();
		params.setImage(noImage);
		popup.imageView_.draw(canvas);
		marker.setImage(noImage);
		GeometryManager.label.labelView_.draw(canvas);
		assertFalse(marker.isChangeLabelOffset());
		// The popup frame hangs in the map's popup layout.
		assertSame(popup.popupFrame1_.getParent(), map.getPopUpLayout());
		// A touch on the title reports the two-argument onPopUpTouchEvent with the marker second,
		// and the one-argument overload as well.
		popup.titleView_.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertSame(marker, idleUntil("onPopUpTouchEvent2")[1]);
		idleUntil("onPopUpTouchEvent1");

		// Closing the popup clears the static GeometryManager.popUp after one idle.
		marker.setPopupStatus(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(GeometryManager.popUp);
	}

	@Test
	public void labelsRefreshedWhileDeleted() throws Exception {
		Marker marker = new Marker();
		marker.setPosition(TOKYO);
		marker.setTitle("Station");
		// Uses the static label manager directly; the marker is never added to the map.
		Label label = GeometryManager.label;
		// the map's thread adds and deletes the label while the app shows, hides and moves it
		Thread drawing = new Thread(() -> {
			// 100000 add and delete cycles give the loop below many chances to meet a label in
			// mid-deletion.
			for (int i = 0; i < 100000; i++) {
				label.setLabel(marker);
				label.deleteLabel(marker);
			}
		});
		// The array lets the handler record an exception from the other thread; without it, a
		// failure there would not fail the test.
		Throwable[] failed = {null};
		drawing.setUncaughtExceptionHandler((thread, e) -> failed[0] = e);
		drawing.start();
		// Keeps refreshing for as long as the other thread runs; i only alternates the visibility.
		for (int i = 0; drawing.isAlive(); i++) {
			marker.setLabelVisible(i % 2 == 0);
			label.refreshLabel(marker);
		}
		// join also makes the write to failed[0] visible to this thread before the check.
		drawing.join();
		assertNull(failed[0]);
	}

	@Test
	public void circleEdgeHiddenAfterFillChange() {
		Circle circle = new Circle();
		circle.setEnabledEdge(false);
		circle.setFillColor(Color.GREEN);
		// With the edge off, setting the fill also gives the stroke the fill colour and width 0,
		// so no edge shows.
		assertEquals(Color.GREEN, circle.getStrokeColor());
		assertEquals(0, circle.getStrokeWidth(), 0);
		circle.setEnabledEdge(true);
		// Turning the edge back on restores stroke colour 0xFF888888 rather than the fill colour.
		assertEquals(0xFF888888, circle.getStrokeColor());
	}

	@Test
	public void hitTests() {
		GeometryCollection top = map.getGeometryCollection();
		Circle circle = new Circle();
		circle.setPosition(TOKYO);
		circle.setRadius(100);
		Polyline line = new Polyline();
		line.addPosition(at(-0.01, 0.0005));
		line.addPosition(at(0.01, 0.0005));
		add(top, circle, "circle");
		add(top, line, "line");
		map.refresh();

		// 0.0005 degrees north is about 55 m: inside the circle and within 10 m of the line only at range 60
		assertTrue(map.getHitGeometry(at(0, 0.0004), 20, false));
		assertEquals(Arrays.asList(line, circle), idleUntil("onSelectedGeometry1")[0]);
		assertTrue(map.getHitGeometry(at(0, -0.0004), 20, false));
		assertEquals(Arrays.asList(circle), idleUntil("onSelectedGeometry1")[0]);
		assertFalse(map.getHitGeometry(at(0, -0.01), 20, false));

		// in pixels: the line is a few pixels above the point
		android.graphics.Point onLine = map.getLocationToScreen(at(0.005, 0.0005));
		// 8 px below a point on the line: a 4 px range misses it, a 12 px range reaches it.
		Location below = map.getScreenToLocation(new android.graphics.Point(onLine.x, onLine.y + 8));
		assertFalse(map.getHitGeometryPX(below, 4, false));
		assertTrue(map.getHitGeometryPX(below, 12, false));
		assertEquals(Arrays.asList(line), idleUntil("onSelectedGeometry1")[0]);

		// an area holding the circle's centre but only part of the line
		ArrayList<Location> box = new ArrayList<>(Arrays.asList(at(-0.002, -0.002), at(0.002, -0.002), at(0.002, 0.002), at(-0.002, 0.002)));
		// Only the circle is reported; the line, reaching 0.01 degrees each way, is not.
		assertTrue(map.getHitGeometryArea(box, false));
		assertEquals(Arrays.asList(circle), idleUntil("onSelectedGeometry1")[0]);
		// Dropping the fourth corner and moving the third to at(-0.0015, -0.0015) leaves a
		// triangle wholly south of -0.0015 degrees, beyond the circle's reach of about 0.0009
		// degrees of latitude, so nothing is hit.
		box.remove(3);
		box.set(2, at(-0.0015, -0.0015));
		assertFalse(map.getHitGeometryArea(box, false));
	}

	static void set(Object o, String field, Object value) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, so inherited fields are not
		// found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	@Test
	public void routeDrawnOneLinePerRoadType() throws Exception {
		// sections east along the equator of Tokyo: national, national, minor, highway, highway
		ArrayList<RouteSection> sections = new ArrayList<>();
		int[] roadClass = {1, 1, 8, 101, 101};
		for (int i = 0; i < roadClass.length; i++) {
			RouteSection section = new RouteSection();
			set(section, "mLocation", new ArrayList<>(Arrays.asList(at(i * 0.01, 0), at(i * 0.01 + 0.01, 0))));
			set(section, "mRoadType", roadClass[i]);
			sections.add(section);
		}
		RouteResult result = new RouteResult();
		set(result, "mRouteSection", sections);
		RouteCollection routes = map.getRouteCollection();
		// Toll roads are to be drawn in red.
		routes.routeColor(RouteCollection.TOLL_ROAD, Color.RED);
		// The returned route object wraps the very result passed in.
		assertSame(result, routes.addRouteObject(result, "home").getRouteResult());

		List<Polyline> lines = new ArrayList<>();
		// The shapes are read in the order the map yields them, and the loop below expects route
		// order.
		for (OverlayEngine.Shape s : engine.shapes.values()) {
			lines.add((Polyline) s.g);
		}
		// Adjacent sections of one class merge: 1, 1 give one line ending at 0.02; 8 gives one
		// ending at 0.03; 101, 101 give one ending at 0.05; three lines in all.
		assertEquals(3, lines.size());
		int[] colours = {RouteCollection.ORDINARY_ROAD_COLOR, RouteCollection.NARROW_STREET_COLOR, Color.RED};
		double[] ends = {0.02, 0.03, 0.05};
		for (int i = 0; i < 3; i++) {
			ArrayList<Location> pts = lines.get(i).getPositions();
			assertEquals(colours[i], lines.get(i).getColor());
			assertEquals(TOKYO.getLongitude() + ends[i], pts.get(pts.size() - 1).getLongitude(), 1e-9);
		}
		// Removing by key clears all three lines from the engine.
		assertTrue(routes.remove("home"));
		assertTrue(engine.shapes.isEmpty());
	}

	@Test
	public void tileLayersFromMbtiles() {
		File mbtiles = new File(RuntimeEnvironment.getApplication().getFilesDir(), "area.mbtiles");
		// A minimal MBTiles file: metadata with name, format and a json entry listing the vector
		// layers, and an empty tiles table.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mbtiles, null);
		db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
		db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
		for (String[] meta : new String[][] {{"name", "area"}, {"format", "pbf"}, {"json", "{\"vector_layers\":[{\"id\":\"roads\"},{\"id\":\"water\"}]}"}}) {
			db.execSQL("INSERT INTO metadata VALUES (?, ?)", meta);
		}
		db.close();
		String dir = mbtiles.getParent();
		ExtendDataCollection tiles = map.getExtendDataCollection();

		// regist returns the vector layer ids from the json metadata, in order.
		assertArrayEquals(new String[] {"roads", "water"}, tiles.regist(mbtiles.getPath(), "area"));
		assertArrayEquals(new String[] {"roads", "water"}, tiles.getLayerList("area"));
		ExtendData roads = tiles.addObject("area", "roads", dir);
		ExtendData water = tiles.addObject("area", "water", dir);
		// A layer not listed in the metadata gives null.
		assertNull(tiles.addObject("area", "rail", dir));
		assertSame(water, tiles.getObject("area", "water"));

		// Opacity and z-order reach the engine's layer only with the refresh.
		roads.setOpacity(40);
		assertTrue(tiles.ZOrder(roads, ExtendDataCollection.ZOrder.BringToFront));
		map.refresh();
		OverlayEngine.Layer shownRoads = engine.layers.get(roads.getLayerID());
		assertEquals(40, shownRoads.opacity);
		assertTrue(shownRoads.priority > engine.layers.get(water.getLayerID()).priority);

		assertTrue(tiles.remove("area", "water"));
		// Each added object is one engine layer: removing water leaves roads, and unregist removes
		// the rest and forgets the layer list.
		assertEquals(1, engine.layers.size());
		assertTrue(tiles.unregist("area"));
		assertTrue(engine.layers.isEmpty());
		assertNull(tiles.getLayerList("area"));
		// A file that is not an MBTiles database registers as null.
		assertNull(tiles.regist(writeText("plain.txt", "no tiles").getPath(), "plain"));

		// tiles moved below the geometries while none is registered: the next layer is added below them
		tiles.setGeometryPosition(false);
		tiles.regist(mbtiles.getPath(), "area");
		// With tiles set below the geometries, the new layer's priority is under the geometry
		// collection's start priority.
		assertTrue(tiles.addObject("area", "roads", dir).getPriority() < map.getGeometryCollection().getStartPriority());
	}

	static File writeText(String name, String text) {
		// Names may contain subfolders or "..", since the file is resolved against the files dir.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		f.getParentFile().mkdirs();
		try {
			java.nio.file.Files.write(f.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			// The IOException becomes an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
		return f;
	}

	@Test
	public void mapQueriesFromOfflineData() {
		// the search engine's address records (SearchData): code parent level name yomi zip tel lon lat major minor
		String[][] places = {{"1", "0", "1", "東京都", "139.6917", "35.6895", "0"}, {"2", "1", "2", "千代田区", "139.7536", "35.6940", "0"},
				{"3", "2", "3", "丸の内一丁目", "139.7671", "35.6812", "10"}, {"4", "2", "3", "千代田", "139.7528", "35.6852", "10"},
				{"5", "1", "2", "港区", "139.7516", "35.6581", "0"}, {"6", "5", "3", "芝公園四丁目", "139.7454", "35.6586", "20"}};
		StringBuilder address = new StringBuilder();
		// Each record has 11 tab-separated columns in the order listed above; yomi, zip, tel and
		// minor stay empty.
		for (String[] p : places) {
			Location l = new Location(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
			address.append(String.join("\t", p[0], p[1], p[2], p[3], "", "", "", "" + l.getLon(), "" + l.getLat(), p[6], "")).append('\n');
		}
		writeText("smartdk/data/search/address.tsv", address.toString());
		String data = "smartdk/data/map/";
		// One building footprint, four corners around TOKYO, 0.0012 degrees wide and 0.0008 tall;
		// at(0.01, 0) lies outside it.
		writeText(data + "buildings.tsv", "139.7665,35.6808\t139.7677,35.6808\t139.7677,35.6816\t139.7665,35.6816\n");
		// Empty files; with them present, existsCityMap and isDividedAreaMap hold at TOKYO, and
		// existsCityMap is false at (135.50, 34.69).
		writeText(data + "citymap/5339", "");
		writeText(data + "exist_basemesh/5339", "");

		// Resolved through the parent column, from record 3 (parent 2) to record 2 (parent 1) to
		// record 1, and returned from the top down.
		assertArrayEquals(new String[] {"東京都", "千代田区", "丸の内一丁目"}, map.getAddressName(at(0.0005, 0)));
		// Type 10 within 2000 m: record 3 sits on TOKYO and record 4 lies about 1.4 km away, and
		// record 4 comes second.
		Annotation[] near = map.getAnnotationName(TOKYO, 2000, 10, true);
		assertEquals(2, near.length);
		assertEquals("千代田", near[1].getAnnotation());
		assertEquals(4, near[1].getId());
		// Widening to types 10 and 20 and 5000 m adds record 6 at about 3.2 km, giving 3.
		assertEquals(3, map.getAnnotationNameMultipleTypes(TOKYO, 5000, new ArrayList<>(Arrays.asList(10, 20)), true).length);
		assertEquals(4, map.getShapeOfBuilding(TOKYO).size());
		assertTrue(map.getShapeOfBuilding(at(0.01, 0)).isEmpty());
		assertTrue(map.existsCityMap(TOKYO));
		assertTrue(map.isDividedAreaMap(TOKYO));
		assertFalse(map.existsCityMap(new Location(135.50, 34.69)));

		// With online maps on, the same offline lookups give null, false or an empty array.
		map.setUseOnlineMap(true);
		assertNull(map.getAddressName(TOKYO));
		assertFalse(map.existsCityMap(TOKYO));
		assertEquals(0, map.getAnnotationName(TOKYO, 2000, 10, true).length);
	}

	@Test
	public void trafficAndTileCache() {
		// The served file's content comes back as the update time, the second argument of
		// onCompleteVicsUpdate.
		writeText("served/traffic.txt", "08:15\n");
		// Scale 16 sits at or above the minimum levels of 15 set below, and under the 17 that
		// triggers SCALE_OUT_RANGE.
		map.setMapScaleLevel(16, false);
		Vics vics = map.getVics();
		vics.setUseVics(true);
		map.refresh();
		assertArrayEquals(new Object[] {OnVicsListener.VicsUpdateStatus.SUCCESS, "08:15"}, idleUntil("onCompleteVicsUpdate2"));
		// Each refresh that hands the settings on with traffic on updates it again.
		vics.setMinScaleLevel(15);
		map.refresh();
		// The same served file again gives NO_UPDATE.
		assertEquals(OnVicsListener.VicsUpdateStatus.NO_UPDATE, idleUntil("onCompleteVicsUpdate2")[0]);
		vics.setMinScaleLevel(17);
		map.refresh();
		assertEquals(OnVicsListener.VicsUpdateStatus.SCALE_OUT_RANGE, idleUntil("onCompleteVicsUpdate2")[0]);
		// With the server up but the file gone the error is ERROR_SERVER; once the server is
		// stopped it is ERROR_NETWORK.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "served/traffic.txt").delete();
		vics.setMinScaleLevel(15);
		map.refresh();
		assertEquals(OnVicsListener.VicsUpdateErrorStatus.ERROR_SERVER, idleUntil("onFailedVicsUpdate1")[0]);
		server.stop();
		vics.setMinScaleLevel(15);
		map.refresh();
		assertEquals(OnVicsListener.VicsUpdateErrorStatus.ERROR_NETWORK, idleUntil("onFailedVicsUpdate1")[0]);

		Cache cache = map.getCache();
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiles");
		assertTrue(cache.setCacheFolder(folder.getPath()));
		assertTrue(cache.setCacheEnable(true));
		map.refresh();
		// Written through a path relative to the files dir; clearCacheAll must then remove it
		// while the cache/offline folder stays.
		File tile = writeText("../cache/tiles/cache/offline/15/1.png", "tile");
		cache.clearCacheAll();
		map.refresh();
		assertFalse(tile.exists());
		assertTrue(new File(folder, "cache/offline").isDirectory());
	}

	@Test
	public void screenShotWritesPng() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
		map.saveScreenShot(png.getPath());
		// Saving finishes later, so this polls up to 250 times 20 ms until the file has bytes.
		for (int i = 0; i < 250 && png.length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Only the first four bytes are checked: 0x89 followed by "PNG", the start of the PNG
		// signature.
		byte[] head = Arrays.copyOf(java.nio.file.Files.readAllBytes(png.toPath()), 4);
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
	}

	@Test
	public void mapResourcesFromTheServer() throws Exception {
		File served = new File(RuntimeEnvironment.getApplication().getFilesDir(), "served");
		writeText("served/resource.txt", "2026.12");
		// The first check sees an update, the download unpacks style/day.txt into the SDK's online
		// folder, and a second check sees none.
		zip(new File(served, "resource.zip"), "style/day.txt", "day style");
		MapManager manager = new MapManager();
		manager.setMapResourceListener((OnMapResourceListener) listener);
		manager.checkResourceVersion();
		assertEquals(OnMapResourceListener.CheckResourceVersionResult.SUCCESS_NEED_UPDATE, idleUntil("onCompleteCheckResourceVersion1")[0]);
		manager.downloadResource();
		assertEquals(OnMapResourceListener.MapResourceDownloadResult.SUCCESS, idleUntil("onCompleteMapResourceDownload1")[0]);
		File online = new File(SmartDKManager.getInstance().getOnlineFolder());
		assertEquals("day style", new String(java.nio.file.Files.readAllBytes(new File(online, "style/day.txt").toPath()), StandardCharsets.UTF_8));
		manager.checkResourceVersion();
		assertEquals(OnMapResourceListener.CheckResourceVersionResult.SUCCESS_NO_UPDATE, idleUntil("onCompleteCheckResourceVersion1")[0]);

		// A newer version paired with a file that is not an archive makes the download fail at
		// decompression.
		writeText("served/resource.txt", "2027.01");
		writeText("served/resource.zip", "not a zip");
		manager.downloadResource();
		assertEquals(OnMapResourceListener.MapResourceDownloadResult.FAILED_DECOMPRESS, idleUntil("onCompleteMapResourceDownload1")[0]);
		// With the server stopped, both the check and the download fail.
		server.stop();
		manager.checkResourceVersion();
		assertEquals(OnMapResourceListener.CheckResourceVersionResult.FAILED_VERSION_CHECK, idleUntil("onCompleteCheckResourceVersion1")[0]);
		manager.downloadResource();
		assertEquals(OnMapResourceListener.MapResourceDownloadResult.FAILED_DOWNLOAD, idleUntil("onCompleteMapResourceDownload1")[0]);
	}
}
