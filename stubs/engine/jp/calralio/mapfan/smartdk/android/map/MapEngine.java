package jp.calralio.mapfan.smartdk.android.map;


import android.view.MotionEvent;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in engine model, see ShadowMapFragment: the camera (centre, display scale, rotation, tilt,
 * centre offset, view size) with one projection for screen<->geo, the 2D render state, style,
 * language, collision and online flags, and the engine's life cycle.
 *
 * Projection: spherical Mercator; the display scale d (MapFragment.UNIT_DISP2, 2^29 at level 0)
 * gives a world 256 * 2^29 / d pixels wide. The centre location sits at the view's centre plus the
 * centre offset; the map angle turns the map content clockwise (at 90 north lies to the view's
 * right), as MapCompassView and MapScalerView draw it.
 * The tilt (camera angle) is kept but not projected.
 */
@DoNotInstrument
class MapEngine {
	static final int NONE = 0, RENDER = 2, IDLE = 3, DESTROY = 4;
	/** Map area the engine reports in its geometry definition; centres outside it are refused. */
	static final double LOWER_LEFT_LON = 122.0, LOWER_LEFT_LAT = 19.0, UPPER_RIGHT_LON = 155.554432, UPPER_RIGHT_LAT = 52.554432;

	final ShadowMapFragment shadow;

	boolean created, paused;
	int renderState = NONE;
	int width, height;
	double lon = 139.767365, lat = 35.68124;
	long dispScale = 16384;
	double angle, tilt;
	android.graphics.Point offset = new android.graphics.Point(0, 0);
	int minView = 5, maxView = 19;
	int style, language, screenMode = 1, noMapColor;
	boolean online = true, collision = true, aggMode = true, perspective;
	String offlineDataPath;
	/** Where the online data comes from: the API domain, proxy "host:port" and "user:pass" the SDK hands the engine. */
	String apiDomain, proxy, proxyCredentials;

	/* gesture in progress (nativeSendTouchEvent) */
	private boolean dragging;
	private float lastX, lastY;
	private long zoomBase;
	private double zoomSum, rotatePrev = Double.NaN, tiltBase = Double.NaN;

	MapEngine(ShadowMapFragment shadow) {
		this.shadow = shadow;
	}

	// ---- model, also used by OverlayEngine ----

	/** Marks the map as needing a redraw: the render state is RENDER until the next draw. */
	void changed() {
		if (created && renderState != DESTROY) {
			renderState = RENDER;
		}
	}

	/** Pixels across the whole Mercator world at the current display scale. */
	double world() {
		return 256.0 * 0x20000000L / dispScale;
	}

	/** Metres on the ground per screen pixel at the centre. */
	double metersPerPixel() {
		return 2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(lat)) / world();
	}

	static double mercX(double lon) {
		return (lon + 180.0) / 360.0;
	}

	static double mercY(double lat) {
		return (1 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / Math.PI) / 2;
	}

	/** Screen position (pixels, x right, y down) of a location, unrounded. */
	double[] toScreen(double lon, double lat) {
		double w = world(), a = Math.toRadians(angle);
		double e = (mercX(lon) - mercX(this.lon)) * w, n = -(mercY(lat) - mercY(this.lat)) * w;
		return new double[] {width / 2.0 + offset.x + e * Math.cos(a) + n * Math.sin(a),
				height / 2.0 + offset.y - (n * Math.cos(a) - e * Math.sin(a))};
	}

	/** Location {lon, lat} at a screen position. */
	double[] toLonLat(double x, double y) {
		double w = world(), a = Math.toRadians(angle);
		double sx = x - width / 2.0 - offset.x, up = -(y - height / 2.0 - offset.y);
		double e = sx * Math.cos(a) - up * Math.sin(a), n = sx * Math.sin(a) + up * Math.cos(a);
		double mx = mercX(this.lon) + e / w, my = mercY(this.lat) - n / w;
		return new double[] {mx * 360.0 - 180.0, Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))))};
	}

	android.graphics.Point locationToScreen(Location location) {
		double[] p = toScreen(location.getLongitude(), location.getLatitude());
		return new android.graphics.Point((int) Math.round(p[0]), (int) Math.round(p[1]));
	}

	Location screenToLocation(double x, double y) {
		double[] l = toLonLat(x, y);
		return new Location(l[0], l[1]);
	}

	/** Integer scale level (UNIT_DISP2 index) at or above the display scale. */
	int scaleIndex() {
		int i = 0;
		while (i + 1 < MapFragment.UNIT_DISP2.length && MapFragment.UNIT_DISP2[i + 1] >= dispScale) {
			i++;
		}
		return i;
	}

	private void setScaleIndex(int index) {
		dispScale = MapFragment.UNIT_DISP2[Math.max(minView, Math.min(maxView, index))];
		changed();
	}

	private void setDispScaleClamped(double disp) {
		dispScale = (long) Math.max(MapFragment.UNIT_DISP2[maxView], Math.min(MapFragment.UNIT_DISP2[minView], disp));
		changed();
	}



	// ---- natives ----

	void nativeSendPackagePath(String packagepath) {}

	boolean nativeSetOfflineDataPath(String name) {
		offlineDataPath = name;
		return true;
	}

	/** Touches the Java side hands on: one-finger drag pans, pinch zooms, twist rotates, two-finger drag tilts. */
	void nativeSendTouchEvent(IrrlichtEvent event) {
		int action = event.getAction();
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
		switch (event.getTouchMode()) {
		case MultiTouchGestureDetector.LDRAG:
			if (action == MotionEvent.ACTION_MOVE && dragging) {
				double[] c = toScreen(lon, lat);
				double[] l = toLonLat(c[0] + lastX - event.getX(), c[1] + lastY - event.getY());
				lon = l[0];
				lat = l[1];
			}
			dragging = !end;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MultiTouchGestureDetector.MULTITOUCHZOOM:
			if (end) {
				zoomBase = 0;
			} else {
				if (zoomBase == 0) {
					zoomBase = dispScale;
					zoomSum = 1;
				}
				zoomSum += event.getScale();
				setDispScaleClamped(zoomBase / zoomSum);
			}
			break;
		case MultiTouchGestureDetector.MULTITOUCHROTATE:
			if (end) {
				rotatePrev = Double.NaN;
			} else {
				if (!Double.isNaN(rotatePrev)) {
					// The event's angle is counter-clockwise; the map turns with the fingers.
					nativeSetRotateAngle(angle - (event.getAngle() - rotatePrev), false);
				}
				rotatePrev = event.getAngle();
			}
			break;
		case MultiTouchGestureDetector.MULTITOUCHDRAG:
			if (end) {
				tiltBase = Double.NaN;
			} else {
				if (Double.isNaN(tiltBase)) {
					tiltBase = tilt;
				}
				nativeSetCameraAngle(tiltBase + event.getLength() / 4, false);
			}
			break;
		default:
			break;
		}
		changed();
	}

	void nativeReRenderer() {
		changed();
	}

	int nativeGetScreenMode() {
		return screenMode;
	}

	void nativeSetScreenMode(int scrmode) {
		screenMode = scrmode;
		changed();
	}

	boolean nativeResize(int width, int height) {
		this.width = width;
		this.height = height;
		changed();
		return true;
	}

	/** Steepest tilt per scale level: none up to level 9, then 10 degrees a level, at most 60. */
	static double nativeGetTiltAngleByScaleIndex(int mapscaleIndex) {
		return Math.max(0, Math.min(60, (mapscaleIndex - 9) * 10));
	}

	boolean nativeIs2DPerspective() {
		return perspective;
	}

	void nativeChange2DProjectionMatrix(boolean perspective) {
		this.perspective = perspective;
		changed();
	}

	void nativeOnPause() {
		paused = true;
	}

	void nativeOnResume() {
		paused = false;
		changed();
	}

	void nativeSetAGGMode(boolean mode) {
		aggMode = mode;
	}

	/** Creates the engine from the start-up parameter: centre, angles, scale, style, online flag. */
	int nativeCreateSGRDevice(int esVersion, int dpi, String apiDomain, String proxy, String proxyCredentials, MapStartUpParameter param) {
		Location c = param.getCenterPosition();
		lon = c.getLongitude();
		lat = c.getLatitude();
		angle = param.getMapAngle();
		tilt = param.getCameraAngle();
		dispScale = (Integer) ReflectionHelpers.getField(param, "dispscale");
		style = (Integer) ReflectionHelpers.getField(param, "style");
		online = param.getUseOnlineMap();
		this.apiDomain = apiDomain;
		this.proxy = proxy;
		this.proxyCredentials = proxyCredentials;
		created = true;
		renderState = RENDER;
		return 0;
	}

	void nativeSetLogPath(String logpath) {}

	void nativeSetOnlineMapMode(boolean onlinemode) {
		online = onlinemode;
		changed();
	}

	boolean nativeSetMinMaxViewScaleIndex(int min, int max) {
		minView = min;
		maxView = max;
		return true;
	}

	/** Licence: no SmartDK ID is valid here, so the map always shows its sample overlay. */
	int nativeIsValidMapView(String smartdkid) {
		return -1;
	}

	boolean nativeSetCenterLL(Location location, boolean flag) {
		double x = location.getLongitude(), y = location.getLatitude();
		if (!(x >= LOWER_LEFT_LON && x <= UPPER_RIGHT_LON && y >= LOWER_LEFT_LAT && y <= UPPER_RIGHT_LAT)) {
			return false;
		}
		lon = x;
		lat = y;
		changed();
		return true;
	}

	/** zoomodd 1: one level in, -1: one level out, 0: out to the level at or above the current scale. */
	void nativeZoomInOut2D(int zoomodd, boolean easingflag) {
		setScaleIndex(scaleIndex() + zoomodd);
	}

	boolean nativeGetLonLat2ScreenPos(android.graphics.Point loc, android.graphics.Point coordinate) {
		android.graphics.Point p = locationToScreen(new Location(loc.x, loc.y));
		coordinate.set(p.x, p.y);
		return true;
	}

	android.graphics.Point nativeGetLonLatToScreenPos(Location location) {
		return locationToScreen(location);
	}

	Location nativeGetScreenPosToLonLat(android.graphics.Point coordinate) {
		return screenToLocation(coordinate.x, coordinate.y);
	}

	/**
	 * Centres the rectangle and takes the largest scale at which it, turned by the map angle, fits
	 * the view around the offset centre.
	 */
	void nativeSetScaleByRect(Location loc, Location loc2, boolean easingflag) {
		double dx = Math.abs(mercX(loc2.getLongitude()) - mercX(loc.getLongitude()));
		double dy = Math.abs(mercY(loc2.getLatitude()) - mercY(loc.getLatitude()));
		double my = (mercY(loc.getLatitude()) + mercY(loc2.getLatitude())) / 2, a = Math.toRadians(angle);
		double fx = dx * Math.abs(Math.cos(a)) + dy * Math.abs(Math.sin(a)), fy = dx * Math.abs(Math.sin(a)) + dy * Math.abs(Math.cos(a));
		lon = (loc.getLongitude() + loc2.getLongitude()) / 2;
		lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		double w = Math.min(fx > 0 ? (width - 2 * Math.abs(offset.x)) / fx : Double.MAX_VALUE,
				fy > 0 ? (height - 2 * Math.abs(offset.y)) / fy : Double.MAX_VALUE);
		setDispScaleClamped(256.0 * 0x20000000L / w);
	}

	void nativeSetCameraAngle(double direction, boolean easingflag) {
		tilt = Math.max(0, Math.min(nativeGetTiltAngleByScaleIndex(scaleIndex()), direction));
		changed();
	}

	double nativeGetCameraAngle() {
		return tilt;
	}

	void nativeSetRotateAngle(double direction, boolean easingflag) {
		angle = (direction % 360 + 360) % 360;
		changed();
	}

	double nativeGetTotalRotateAngle() {
		return angle;
	}

	boolean nativeSetCenterOffset(android.graphics.Point offset, boolean pixel, boolean easingflag) {
		this.offset = new android.graphics.Point(offset);
		changed();
		return true;
	}

	android.graphics.Point nativeGetCenterOffset() {
		return new android.graphics.Point(offset);
	}

	boolean nativeGetCenterLL(Location location) {
		if (!created) {
			return false;
		}
		location.setLongitudeLatitude(lon, lat);
		return true;
	}

	void nativeOnDestroy() {
		created = false;
		renderState = DESTROY;
	}

	/** The engine never asks the Java side to quit or pause: the status is left as it is. */
	void nativeGetStatus(IrrlichtStatus status) {}

	int nativeGetMapStyle() {
		return style;
	}

	boolean nativeSetMapStyle(int mapstyle, boolean visibleLog) {
		if (mapstyle < 0 || (mapstyle > 4 && mapstyle != 9 && mapstyle != 10)) {
			return false;
		}
		style = mapstyle;
		changed();
		return true;
	}

	void nativeSetMapSymbol(MapParams params) {
		changed();
	}

	void nativeSetNoMapColor(int nomapcolor) {
		noMapColor = nomapcolor;
		changed();
	}

	boolean nativeSetLanguageID(int id) {
		language = id;
		changed();
		return true;
	}

	int nativeGetLanguageID() {
		return language;
	}

	void nativeSwitchAnnoCollision(boolean collision) {
		this.collision = collision;
		changed();
	}

	void nativeSetMapDispScale(long dispscale) {
		dispScale = dispscale;
		changed();
	}

	long nativeGetMapDispScale() {
		return dispScale;
	}

	void nativeSetMapScaleIndex(int scaleindex, boolean easingflag) {
		setScaleIndex(scaleindex);
	}

	int nativeGetMapScaleIndex() {
		return scaleIndex();
	}

	/** Fills the scale range, scale set (1: the UNIT_DISP2 levels) and map area the Java side reads. */
	boolean nativeGetMapGeometryDef(MapGeometryDef geometrydef) {
		ReflectionHelpers.setField(geometrydef, "_minViewScaleIndex", minView);
		ReflectionHelpers.setField(geometrydef, "_maxViewScaleIndex", maxView);
		ReflectionHelpers.setField(geometrydef, "_scaleSet", 1);
		ReflectionHelpers.setField(geometrydef, "_maxScaleIndex", MapGeometryDef.NEW_MAP_MAXSCALE - 1);
		ReflectionHelpers.setField(geometrydef, "_defaultScale", (double) MapFragment.UNIT_DISP2[0]);
		ReflectionHelpers.setField(geometrydef, "_lowerLeftLon", LOWER_LEFT_LON);
		ReflectionHelpers.setField(geometrydef, "_lowerLeftLat", LOWER_LEFT_LAT);
		ReflectionHelpers.setField(geometrydef, "_upperRightLon", UPPER_RIGHT_LON);
		ReflectionHelpers.setField(geometrydef, "_upperRightLat", UPPER_RIGHT_LAT);
		return true;
	}

	int nativeGet2DRenderState() {
		return renderState;
	}

	void nativeDrawIteration() {
		if (renderState == RENDER) {
			renderState = IDLE;
		}
	}
}
