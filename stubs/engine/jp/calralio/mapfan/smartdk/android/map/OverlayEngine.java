package jp.calralio.mapfan.smartdk.android.map;

import java.util.ArrayList;

import org.robolectric.annotation.internal.DoNotInstrument;

/** Stand-in engine model, see ShadowMapFragment. */
@DoNotInstrument
class OverlayEngine {
	final ShadowMapFragment shadow;

	OverlayEngine(ShadowMapFragment shadow) {
		this.shadow = shadow;
	}

	static int nativeDownloadResource(String apiDomain, String packagePath, String proxy, String proxyCredentials, String logPath, int densityDpi) {
		return 0;
	}

	boolean nativeSaveScreenShot(String filepath) {
		return false;
	}

	Cache nativeGetTileCache() {
		return null;
	}

	void nativeSetTileCache(Cache cache) {}

	Vics nativeGetVicsInfo() {
		return null;
	}

	void nativeSetVicsInfo(Vics vics) {}

	OrbisInfo nativeGetOrbisInfo() {
		return null;
	}

	void nativeSetOrbisInfo(OrbisInfo orbisinfo) {}

	void nativeRefreshGeometry(ArrayList<Geometry> changedGeometries) {}

	boolean nativeAddIcon(Marker marker, Geometry geometry) {
		return false;
	}

	boolean nativeAddPoint(Point point, Geometry geometry) {
		return false;
	}

	boolean nativeAddCircle(Circle circle, Geometry geometry) {
		return false;
	}

	boolean nativeAddPolyline(Polyline polyline, Geometry geometry) {
		return false;
	}

	boolean nativeAddPolygon(Polygon polygon, Geometry geometry) {
		return false;
	}

	boolean nativeAddPoi(Poi poi, Geometry geometry) {
		return false;
	}

	boolean nativeRemoveGeometry(Geometry geometry) {
		return false;
	}

	ExtendData nativeTileLayerAppend(ExtendData extendData) {
		return null;
	}

	boolean nativeTileLayerRemove(int layerID) {
		return false;
	}

	boolean nativeTileLayerConnect(String layerName, String url) {
		return false;
	}

	boolean nativeTileLayerDisconnect(String layerName) {
		return false;
	}

	boolean nativeTileLayerClear() {
		return false;
	}

	TileSet[] nativeGetTileSet(String type) {
		return null;
	}

	Annotation[] nativeGetAnnotation(Location location, double r, int type, boolean coll) {
		return null;
	}

	Annotation[] nativeGetPluralAnnotation(Location location, double r, ArrayList<Integer> types, boolean coll) {
		return null;
	}

	String[] nativeSearchReAddr(Location location) {
		return null;
	}

	boolean nativeExistsCityMap(Location location) {
		return false;
	}

	boolean nativeExistsMapData(Location location, String folder, boolean check) {
		return false;
	}

	int[] nativeGeometryHitTest(Location location, double screenpix) {
		return null;
	}

	int[] nativeGeometryHitTest(Location location, double screenpix, boolean polyinside) {
		return null;
	}

	int[] nativeGeometryHitTestNearPoint(Location location, int px) {
		return null;
	}

	int[] nativeGeometryHitTestNearPoint(Location location, int px, boolean polyinside) {
		return null;
	}

	int[] nativeGeometryHitTestArea(ArrayList<Location> cordinates, boolean contain_inside) {
		return null;
	}

	Location[] nativeGetShapeOfBuilding(Location location) {
		return null;
	}

	void nativeRefreshTileLayer(ArrayList<ExtendData> extendDataList) {}
}
