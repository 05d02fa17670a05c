/*
 * Robolectric runs these methods in place of MapFragment's native calls, so no native library is
 * loaded and every call is answered by Java code. Each shadowed fragment gets its own MapEngine
 * and OverlayEngine, which keep its map and overlay state between calls. Every method hands its
 * arguments unchanged to one of the two engines and returns that engine's result. The static tilt
 * lookup needs no engine instance and goes straight to a static MapEngine method.
 */
package jp.calralio.mapfan.smartdk.android.map;

import java.util.ArrayList;

import org.robolectric.annotation.internal.DoNotInstrument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native map engine (libmapview and friends): MapFragment's natives, handed to
 * the plain models MapEngine (camera, drawing, style) and OverlayEngine (geometries, tiles, queries).
 */
@DoNotInstrument
@Implements(MapFragment.class)
public class ShadowMapFragment {
	@RealObject
	MapFragment fragment;
	final MapEngine map = new MapEngine(this);
	final OverlayEngine overlay = new OverlayEngine(this);

	@Implementation
	protected void nativeSendPackagePath(String packagepath) {
		map.nativeSendPackagePath(packagepath);
	}

	@Implementation
	protected boolean nativeSetOfflineDataPath(String name) {
		return map.nativeSetOfflineDataPath(name);
	}

	@Implementation
	protected void nativeSendTouchEvent(IrrlichtEvent event) {
		map.nativeSendTouchEvent(event);
	}

	@Implementation
	protected void nativeReRenderer() {
		map.nativeReRenderer();
	}

	@Implementation
	protected int nativeGetScreenMode() {
		return map.nativeGetScreenMode();
	}

	@Implementation
	protected void nativeSetScreenMode(int scrmode) {
		map.nativeSetScreenMode(scrmode);
	}

	@Implementation
	protected boolean nativeResize(int width, int height) {
		return map.nativeResize(width, height);
	}

	@Implementation
	protected static double nativeGetTiltAngleByScaleIndex(int mapscaleIndex) {
		return MapEngine.nativeGetTiltAngleByScaleIndex(mapscaleIndex);
	}

	@Implementation
	protected boolean nativeIs2DPerspective() {
		return map.nativeIs2DPerspective();
	}

	@Implementation
	protected void nativeChange2DProjectionMatrix(boolean perspective) {
		map.nativeChange2DProjectionMatrix(perspective);
	}

	@Implementation
	protected void nativeOnPause() {
		map.nativeOnPause();
	}

	@Implementation
	protected void nativeOnResume() {
		map.nativeOnResume();
	}

	@Implementation
	protected void nativeSetTileCache(Cache cache) {
		overlay.nativeSetTileCache(cache);
	}

	@Implementation
	protected void nativeSetVicsInfo(Vics vics) {
		overlay.nativeSetVicsInfo(vics);
	}

	@Implementation
	protected void nativeSetOrbisInfo(OrbisInfo orbisinfo) {
		overlay.nativeSetOrbisInfo(orbisinfo);
	}

	@Implementation
	protected void nativeRefreshGeometry(ArrayList<Geometry> changedGeometries) {
		overlay.nativeRefreshGeometry(changedGeometries);
	}

	@Implementation
	protected void nativeSetAGGMode(boolean mode) {
		map.nativeSetAGGMode(mode);
	}

	@Implementation
	protected int nativeCreateSGRDevice(int esVersion, int dpi, String apiDomain, String proxy, String proxyCredentials, MapStartUpParameter param) {
		return map.nativeCreateSGRDevice(esVersion, dpi, apiDomain, proxy, proxyCredentials, param);
	}

	@Implementation
	protected void nativeSetLogPath(String logpath) {
		map.nativeSetLogPath(logpath);
	}

	@Implementation
	protected String nativeGetOdvProvisionTime() {
		return overlay.nativeGetOdvProvisionTime();
	}

	@Implementation
	protected boolean nativeAddIcon(Marker marker, Geometry geometry) {
		return overlay.nativeAddIcon(marker, geometry);
	}

	@Implementation
	protected boolean nativeAddPoint(Point point, Geometry geometry) {
		return overlay.nativeAddPoint(point, geometry);
	}

	@Implementation
	protected boolean nativeAddCircle(Circle circle, Geometry geometry) {
		return overlay.nativeAddCircle(circle, geometry);
	}

	@Implementation
	protected boolean nativeAddPolyline(Polyline polyline, Geometry geometry) {
		return overlay.nativeAddPolyline(polyline, geometry);
	}

	@Implementation
	protected boolean nativeAddPolygon(Polygon polygon, Geometry geometry) {
		return overlay.nativeAddPolygon(polygon, geometry);
	}

	@Implementation
	protected boolean nativeAddPoi(Poi poi, Geometry geometry) {
		return overlay.nativeAddPoi(poi, geometry);
	}

	@Implementation
	protected boolean nativeRemoveGeometry(Geometry geometry) {
		return overlay.nativeRemoveGeometry(geometry);
	}

	@Implementation
	protected ExtendData nativeTileLayerAppend(ExtendData extendData) {
		return overlay.nativeTileLayerAppend(extendData);
	}

	@Implementation
	protected boolean nativeTileLayerRemove(int layerID) {
		return overlay.nativeTileLayerRemove(layerID);
	}

	@Implementation
	protected boolean nativeTileLayerConnect(String layerName, String url) {
		return overlay.nativeTileLayerConnect(layerName, url);
	}

	@Implementation
	protected boolean nativeTileLayerDisconnect(String layerName) {
		return overlay.nativeTileLayerDisconnect(layerName);
	}

	@Implementation
	protected TileSet[] nativeGetTileSet(String type) {
		return overlay.nativeGetTileSet(type);
	}

	@Implementation
	protected void nativeSetOnlineMapMode(boolean onlinemode) {
		map.nativeSetOnlineMapMode(onlinemode);
	}

	@Implementation
	protected boolean nativeSetMinMaxViewScaleIndex(int min, int max) {
		return map.nativeSetMinMaxViewScaleIndex(min, max);
	}

	@Implementation
	protected int nativeIsValidMapView(String smartdkid) {
		return map.nativeIsValidMapView(smartdkid);
	}

	@Implementation
	protected boolean nativeSetCenterLL(Location location, boolean flag) {
		return map.nativeSetCenterLL(location, flag);
	}

	@Implementation
	protected void nativeZoomInOut2D(int zoomodd, boolean easingflag) {
		map.nativeZoomInOut2D(zoomodd, easingflag);
	}

	@Implementation
	protected boolean nativeGetLonLat2ScreenPos(android.graphics.Point loc, android.graphics.Point coordinate) {
		return map.nativeGetLonLat2ScreenPos(loc, coordinate);
	}

	@Implementation
	protected android.graphics.Point nativeGetLonLatToScreenPos(Location location) {
		return map.nativeGetLonLatToScreenPos(location);
	}

	@Implementation
	protected Location nativeGetScreenPosToLonLat(android.graphics.Point coordinate) {
		return map.nativeGetScreenPosToLonLat(coordinate);
	}

	@Implementation
	protected void nativeSetScaleByRect(Location loc, Location loc2, boolean easingflag) {
		map.nativeSetScaleByRect(loc, loc2, easingflag);
	}

	@Implementation
	protected void nativeSetCameraAngle(double direction, boolean easingflag) {
		map.nativeSetCameraAngle(direction, easingflag);
	}

	@Implementation
	protected double nativeGetCameraAngle() {
		return map.nativeGetCameraAngle();
	}

	@Implementation
	protected void nativeSetRotateAngle(double direction, boolean easingflag) {
		map.nativeSetRotateAngle(direction, easingflag);
	}

	@Implementation
	protected double nativeGetTotalRotateAngle() {
		return map.nativeGetTotalRotateAngle();
	}

	@Implementation
	protected boolean nativeSetCenterOffset(android.graphics.Point offset, boolean pixel, boolean easingflag) {
		return map.nativeSetCenterOffset(offset, pixel, easingflag);
	}

	@Implementation
	protected android.graphics.Point nativeGetCenterOffset() {
		return map.nativeGetCenterOffset();
	}

	@Implementation
	protected boolean nativeGetCenterLL(Location location) {
		return map.nativeGetCenterLL(location);
	}

	@Implementation
	protected void nativeOnDestroy() {
		map.nativeOnDestroy();
	}

	@Implementation
	protected void nativeGetStatus(IrrlichtStatus status) {
		map.nativeGetStatus(status);
	}

	@Implementation
	protected int nativeGetMapStyle() {
		return map.nativeGetMapStyle();
	}

	@Implementation
	protected boolean nativeSetMapStyle(int mapstyle, boolean visibleLog) {
		return map.nativeSetMapStyle(mapstyle, visibleLog);
	}

	@Implementation
	protected void nativeSetMapSymbol(MapParams params) {
		map.nativeSetMapSymbol(params);
	}

	@Implementation
	protected void nativeSetNoMapColor(int nomapcolor) {
		map.nativeSetNoMapColor(nomapcolor);
	}

	@Implementation
	protected boolean nativeSetLanguageID(int id) {
		return map.nativeSetLanguageID(id);
	}

	@Implementation
	protected int nativeGetLanguageID() {
		return map.nativeGetLanguageID();
	}

	@Implementation
	protected Annotation[] nativeGetAnnotation(Location location, double r, int type, boolean coll) {
		return overlay.nativeGetAnnotation(location, r, type, coll);
	}

	@Implementation
	protected Annotation[] nativeGetPluralAnnotation(Location location, double r, ArrayList<Integer> types, boolean coll) {
		return overlay.nativeGetPluralAnnotation(location, r, types, coll);
	}

	@Implementation
	protected String[] nativeSearchReAddr(Location location) {
		return overlay.nativeSearchReAddr(location);
	}

	@Implementation
	protected boolean nativeExistsCityMap(Location location) {
		return overlay.nativeExistsCityMap(location);
	}

	@Implementation
	protected boolean nativeExistsMapData(Location location, String folder, boolean check) {
		return overlay.nativeExistsMapData(location, folder, check);
	}

	@Implementation
	protected void nativeSwitchAnnoCollision(boolean collision) {
		map.nativeSwitchAnnoCollision(collision);
	}

	@Implementation
	protected void nativeSetMapDispScale(long dispscale) {
		map.nativeSetMapDispScale(dispscale);
	}

	@Implementation
	protected long nativeGetMapDispScale() {
		return map.nativeGetMapDispScale();
	}

	@Implementation
	protected void nativeSetMapScaleIndex(int scaleindex, boolean easingflag) {
		map.nativeSetMapScaleIndex(scaleindex, easingflag);
	}

	@Implementation
	protected int nativeGetMapScaleIndex() {
		return map.nativeGetMapScaleIndex();
	}

	@Implementation
	protected int[] nativeGeometryHitTest(Location location, double screenpix, boolean polyinside) {
		return overlay.nativeGeometryHitTest(location, screenpix, polyinside);
	}

	@Implementation
	protected int[] nativeGeometryHitTestNearPoint(Location location, int px, boolean polyinside) {
		return overlay.nativeGeometryHitTestNearPoint(location, px, polyinside);
	}

	@Implementation
	protected int[] nativeGeometryHitTestArea(ArrayList<Location> cordinates, boolean contain_inside) {
		return overlay.nativeGeometryHitTestArea(cordinates, contain_inside);
	}

	@Implementation
	protected Location[] nativeGetShapeOfBuilding(Location location) {
		return overlay.nativeGetShapeOfBuilding(location);
	}

	@Implementation
	protected boolean nativeGetMapGeometryDef(MapGeometryDef geometrydef) {
		return map.nativeGetMapGeometryDef(geometrydef);
	}

	@Implementation
	protected void nativeRefreshTileLayer(ArrayList<ExtendData> extendDataList) {
		overlay.nativeRefreshTileLayer(extendDataList);
	}

	@Implementation
	protected int nativeGet2DRenderState() {
		return map.nativeGet2DRenderState();
	}

	@Implementation
	protected void nativeDrawIteration() {
		map.nativeDrawIteration();
	}
}
