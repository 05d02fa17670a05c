package jp.calralio.mapfan.smartdk.android.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import jp.calralio.mapfan.smartdk.android.search.SearchData;
import standin.OnlineData;

/**
 * Stand-in engine model, see ShadowMapFragment: the geometry store and its hit tests, tile layers
 * from MBTiles files, map queries on the offline data files, traffic, tile cache and speed-camera
 * settings. Traffic comes from "traffic.txt" of the online-data server (standin.MapDataServer),
 * whose first line is the data's provision time.
 */
@DoNotInstrument
class OverlayEngine {
	final ShadowMapFragment shadow;
	/** Geometries as last added or refreshed, by key. */
	final Map<Integer, Shape> shapes = new LinkedHashMap<>();
	/** Tile sets of each connected MBTiles file, by access tag. */
	final Map<String, List<TileSet>> connections = new HashMap<>();
	/** Appended tile layers as last refreshed, by layer id. */
	final Map<Integer, Layer> layers = new LinkedHashMap<>();
	private int nextKey = 1;
	private int nextLayerId = 1;
	Cache cache;
	Vics vics;
	private OrbisInfo orbis;
	/** Provision time of the last traffic data fetched. */
	private volatile String provisionTime;

	/** What the engine holds of one geometry. */
	@DoNotInstrument
	static class Shape {
		final Geometry g;
		ArrayList<Location> pts;
		boolean shown;
		int mask;
		double priority;

		Shape(Geometry g) {
			this.g = g;
			take();
		}

		void take() {
			pts = g.getPositions();
			shown = g.isVisible() & g.getParentVisible();
			mask = g.getScaleLevelMask() & g.getParentScaleMask();
			priority = g.getPriority();
			g.resetChangedItemFlg();
		}
	}

	/** What the engine holds of one tile layer. */
	@DoNotInstrument
	static class Layer {
		final ExtendData d;
		int opacity;
		double priority;
		boolean shown;

		Layer(ExtendData d) {
			this.d = d;
			take();
		}

		void take() {
			opacity = d.getOpacity();
			priority = d.getPriority();
			shown = d.isVisible() & d.isParentVisible();
		}
	}

	OverlayEngine(ShadowMapFragment shadow) {
		this.shadow = shadow;
	}



	/** Keeps the settings; a clear request empties the cache folder. */
	void nativeSetTileCache(Cache cache) {
		this.cache = cache;
		if ((ReflectionHelpers.<Integer>getField(cache, "state_") & 1) != 0) {
			File[] files = new File((String) ReflectionHelpers.getField(cache, "path_")).listFiles();
			for (File f : files == null ? new File[0] : files) {
				delete(f);
			}
		}
	}

	private static void delete(File f) {
		File[] files = f.listFiles();
		for (File c : files == null ? new File[0] : files) {
			delete(c);
		}
		f.delete();
	}

	/** Keeps the settings; with traffic shown, updates the traffic on another thread and notifies the result. */
	void nativeSetVicsInfo(Vics vics) {
		this.vics = vics;
		if (vics.isUseVics()) {
			final MapFragment fragment = shadow.fragment;
			final MapEngine map = shadow.map;
			final boolean inRange = map.scaleIndex() >= vics.getMinScaleLevel() && map.scaleIndex() <= vics.getMaxScaleLevel();
			new Thread(new Runnable() {
				@Override
				public void run() {
					fragment.onNotify(inRange ? updateTraffic(map) : NotificationsDef.SCALE_OUT_OF_RANGE_ON_VICS);
				}
			}).start();
		}
	}

	/** 210 with new traffic data, 211 when its provision time is unchanged, -202 on a server error, -203 when unreachable. */
	private int updateTraffic(MapEngine map) {
		try {
			String time = new String(OnlineData.fetch(map.apiDomain, "traffic.txt", map.proxy, map.proxyCredentials),
					StandardCharsets.UTF_8).split("\n", 2)[0].trim();
			if (time.equals(provisionTime)) {
				return NotificationsDef.NO_UPDATE_ON_VICS;
			}
			provisionTime = time;
			return NotificationsDef.UPDATE_ON_VICS;
		} catch (OnlineData.ServerError e) {
			return NotificationsDef.ERROR_SERVER_ON_VICS;
		} catch (IOException e) {
			return NotificationsDef.ERROR_NETWORK_ON_VICS;
		}
	}

	String nativeGetOdvProvisionTime() {
		return provisionTime;
	}

	void nativeSetOrbisInfo(OrbisInfo orbisinfo) {
		orbis = orbisinfo;
	}

	void nativeRefreshGeometry(ArrayList<Geometry> changedGeometries) {
		for (Geometry g : changedGeometries) {
			Shape s = shapes.get(g.getGeometryKey());
			if (s != null) {
				s.take();
			}
			g.resetChangedItemFlg();
		}
	}

	/** Stores the geometry under a new key; a shape with too few points is refused. */
	private boolean add(Geometry g, int minPoints) {
		if (g.getPositions().size() < minPoints) {
			return false;
		}
		int key = nextKey++;
		g.setGeometryKey(key);
		shapes.put(key, new Shape(g));
		return true;
	}

	boolean nativeAddIcon(Marker marker, Geometry geometry) {
		return add(geometry, 1);
	}

	boolean nativeAddPoint(Point point, Geometry geometry) {
		return add(geometry, 1);
	}

	boolean nativeAddCircle(Circle circle, Geometry geometry) {
		return add(geometry, 1);
	}

	boolean nativeAddPolyline(Polyline polyline, Geometry geometry) {
		return add(geometry, 2);
	}

	boolean nativeAddPolygon(Polygon polygon, Geometry geometry) {
		return add(geometry, 3);
	}

	boolean nativeAddPoi(Poi poi, Geometry geometry) {
		return add(geometry, 1);
	}

	boolean nativeRemoveGeometry(Geometry geometry) {
		return shapes.remove(geometry.getGeometryKey()) != null;
	}

	/** Appends a layer of a connected file; the engine gives it its id. */
	ExtendData nativeTileLayerAppend(ExtendData extendData) {
		List<TileSet> sets = connections.get(extendData.getAccessTag());
		if (sets == null) {
			return null;
		}
		for (TileSet t : sets) {
			if (t.getLayerName().equals(extendData.getLayerTag())) {
				int id = nextLayerId++;
				ReflectionHelpers.setField(extendData, "layer_id_", id);
				layers.put(id, new Layer(extendData));
				return extendData;
			}
		}
		return null;
	}

	boolean nativeTileLayerRemove(int layerID) {
		return layers.remove(layerID) != null;
	}

	/** Opens an MBTiles file (SQLite) and reads its layers from the metadata table. */
	boolean nativeTileLayerConnect(String layerName, String url) {
		Map<String, String> meta = new HashMap<>();
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(url, null, SQLiteDatabase.OPEN_READONLY, db1 -> { });
			try (Cursor c = db.rawQuery("SELECT name, value FROM metadata", null)) {
				while (c.moveToNext()) {
					meta.put(c.getString(0), c.getString(1));
				}
			} finally {
				db.close();
			}
		} catch (RuntimeException e) {
			return false;
		}
		List<String> names = new ArrayList<>();
		try {
			JSONArray vectorLayers = new JSONObject(meta.get("json")).getJSONArray("vector_layers");
			for (int i = 0; i < vectorLayers.length(); i++) {
				names.add(vectorLayers.getJSONObject(i).getString("id"));
			}
		} catch (Exception e) {
			names.add(meta.containsKey("name") ? meta.get("name") : layerName);
		}
		List<TileSet> sets = new ArrayList<>();
		for (String name : names) {
			TileSet t = new TileSet();
			ReflectionHelpers.setField(t, "layerName_", name);
			ReflectionHelpers.setField(t, "imageFormat_", meta.containsKey("format") ? meta.get("format") : "png");
			ReflectionHelpers.setField(t, "title_", meta.containsKey("description") ? meta.get("description") : name);
			ReflectionHelpers.setField(t, "tileSet_", layerName);
			ReflectionHelpers.setField(t, "crs_", "EPSG:3857");
			sets.add(t);
		}
		connections.put(layerName, sets);
		return true;
	}

	boolean nativeTileLayerDisconnect(String layerName) {
		layers.values().removeIf(l -> l.d.getAccessTag().equals(layerName));
		return connections.remove(layerName) != null;
	}

	TileSet[] nativeGetTileSet(String type) {
		List<TileSet> sets = connections.get(type);
		return sets == null ? new TileSet[0] : sets.toArray(new TileSet[0]);
	}

	void nativeRefreshTileLayer(ArrayList<ExtendData> extendDataList) {
		for (ExtendData d : extendDataList) {
			Layer l = layers.get(d.getLayerID());
			if (l != null) {
				l.take();
			}
		}
	}

	Annotation[] nativeGetAnnotation(Location location, double r, int type, boolean coll) {
		return nativeGetPluralAnnotation(location, r, new ArrayList<>(Collections.singletonList(type)), coll);
	}

	Annotation[] nativeGetPluralAnnotation(Location location, double r, ArrayList<Integer> types, boolean coll) {
		List<Annotation> found = new ArrayList<>();
		if (!shadow.fragment.isUseOnlineMap()) {
			for (SearchData.Address p : MapData.places()) {
				if (types.contains(p.major) && MapData.metres(location, MapData.location(p)) <= r) {
					Annotation a = new Annotation();
					ReflectionHelpers.setField(a, "annotation", p.name);
					ReflectionHelpers.setField(a, "id", (int) p.code);
					ReflectionHelpers.setField(a, "location", MapData.location(p));
					found.add(a);
				}
			}
		}
		return found.toArray(new Annotation[0]);
	}

	String[] nativeSearchReAddr(Location location) {
		return MapData.address(location);
	}

	boolean nativeExistsCityMap(Location location) {
		return MapData.hasMesh("citymap", location);
	}

	boolean nativeExistsMapData(Location location, String folder, boolean check) {
		return MapData.hasMesh(folder, location);
	}

	Location[] nativeGetShapeOfBuilding(Location location) {
		return MapData.building(location);
	}

	/** Keys of the geometries within range metres of the point, front-most first. */
	int[] nativeGeometryHitTest(Location location, double screenpix, boolean polyinside) {
		return hits(location, screenpix, null, polyinside);
	}

	/** The same in screen pixels, turned into metres at the point by the camera's projection. */
	int[] nativeGeometryHitTestNearPoint(Location location, int px, boolean polyinside) {
		android.graphics.Point p = shadow.map.nativeGetLonLatToScreenPos(location);
		if (p == null) {
			return new int[0];
		}
		Location q = shadow.map.nativeGetScreenPosToLonLat(new android.graphics.Point(p.x + px, p.y));
		return hits(location, q == null ? 0 : MapData.metres(location, q), null, polyinside);
	}

	/** Keys of the geometries lying wholly inside the area, front-most first. */
	int[] nativeGeometryHitTestArea(ArrayList<Location> cordinates, boolean contain_inside) {
		return hits(cordinates.get(0), 0, cordinates, contain_inside);
	}

	private int[] hits(Location at, double range, List<Location> area, boolean visibleOnly) {
		List<Shape> hit = new ArrayList<>();
		for (Shape s : shapes.values()) {
			if (visibleOnly && !(s.shown && (s.mask & (1 << scaleBit())) != 0)) {
				continue;
			}
			if (area != null ? MapData.inside(area, s.pts) : near(s, at, range)) {
				hit.add(s);
			}
		}
		hit.sort((a, b) -> Double.compare(b.priority, a.priority));
		int[] keys = new int[hit.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = hit.get(i).g.getGeometryKey();
		}
		return keys;
	}

	/** The scale-mask bit of the current scale, as the popup and labels read it. */
	private int scaleBit() {
		MapFragment f = shadow.fragment;
		if (f.mapGeometryDef.getScaleSet() == 0) {
			return 15 - Math.min(f.getMapScaleIndex(), 15);
		}
		return 19 - Math.min((int) f.getMapScaleLevel(), 19);
	}

	private static boolean near(Shape s, Location at, double range) {
		double[][] xy = MapData.toMetres(at, s.pts);
		if (s.g instanceof Circle) {
			return Math.hypot(xy[0][0], xy[0][1]) <= ((Circle) s.g).getRadius() + range;
		}
		if (s.g instanceof Polygon && MapData.contains(xy, 0, 0)) {
			return true;
		}
		if (s.g instanceof Polyline || s.g instanceof Polygon) {
			int n = s.g instanceof Polygon ? xy.length : xy.length - 1;
			for (int i = 0; i < n; i++) {
				if (MapData.segmentDistance(xy[i], xy[(i + 1) % xy.length]) <= range) {
					return true;
				}
			}
			return false;
		}
		for (double[] p : xy) {
			if (Math.hypot(p[0], p[1]) <= range) {
				return true;
			}
		}
		return false;
	}
}
