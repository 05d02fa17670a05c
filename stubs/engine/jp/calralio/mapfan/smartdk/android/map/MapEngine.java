package jp.calralio.mapfan.smartdk.android.map;

import java.util.ArrayList;

import org.robolectric.annotation.internal.DoNotInstrument;

/** Stand-in engine model, see ShadowMapFragment. */
@DoNotInstrument
class MapEngine {
	final ShadowMapFragment shadow;

	MapEngine(ShadowMapFragment shadow) {
		this.shadow = shadow;
	}

	void nativeSendPackagePath(String packagepath) {}

	boolean nativeSetOfflineDataPath(String name) {
		return false;
	}

	void nativeSendTouchEvent(IrrlichtEvent event) {}

	void nativeReRenderer() {}

	int nativeGetScreenMode() {
		return 0;
	}

	void nativeSetScreenMode(int scrmode) {}

	boolean nativeResize(int width, int height) {
		return false;
	}

	void nativeRefresh2DMap() {}

	static double nativeGetTiltAngleByScaleIndex(int mapscaleIndex) {
		return 0;
	}

	boolean nativeIs2DPerspective() {
		return false;
	}

	void nativeChange2DProjectionMatrix(boolean perspective) {}

	void nativeLoadConfigFile(String onlineFolder, String autoPath, String mapPath) {}

	void nativeOnPause() {}

	void nativeOnResume() {}

	boolean nativeGetScreenPos2LonLat(android.graphics.Point screenpos, android.graphics.Point lonlat) {
		return false;
	}

	String nativeGetSiCREWVersion() {
		return null;
	}

	void nativeSetAGGMode(boolean mode) {}

	void nativeSetVisibleCenter(boolean visible) {}

	boolean nativeGetVisibleCenter() {
		return false;
	}

	void nativeSetVisibleCompass(boolean visible) {}

	boolean nativeGetVisibleCompass() {
		return false;
	}

	void nativeSetVisibleGuage(boolean visible) {}

	boolean nativeGetVisibleGuage() {
		return false;
	}

	boolean nativeImportPalette(String filename) {
		return false;
	}

	boolean nativeExportPalette(String filename) {
		return false;
	}

	int nativeCreateSGRDevice(int width, int heigth, String label, String viewer, String driver, MapStartUpParameter param) {
		return 0;
	}

	void nativeSetLogPath(String logpath) {}

	String nativeGetOdvProvisionTime() {
		return null;
	}

	void nativeSetOnlineMapMode(boolean onlinemode) {}

	boolean nativeSetMinMaxViewScaleIndex(int min, int max) {
		return false;
	}

	boolean nativeReadSGRConfig(IrrlichtParams param, MapFragment mapfragment, String autoPath, String onlinePath, String guestPath, boolean online) {
		return false;
	}

	int nativeIsValidMapView(String smartdkid) {
		return 0;
	}

	void nativeZoomIn() {}

	void nativeZoomOut() {}

	boolean nativeSetCenterLL(Location location, boolean flag) {
		return false;
	}

	void nativeZoomInOut2D(int zoomodd, boolean easingflag) {}

	boolean nativeGetLonLat2ScreenPos(android.graphics.Point loc, android.graphics.Point coordinate) {
		return false;
	}

	android.graphics.Point nativeGetLonLatToScreenPos(Location location) {
		return null;
	}

	Location nativeGetScreenPosToLonLat(android.graphics.Point coordinate) {
		return null;
	}

	void nativeSetScaleByRect(Location loc, Location loc2, boolean easingflag) {}

	void nativeSetCameraAngle(double direction, boolean easingflag) {}

	double nativeGetCameraAngle() {
		return 0;
	}

	void nativeSetRotateAngle(double direction, boolean easingflag) {}

	double nativeGetTotalRotateAngle() {
		return 0;
	}

	boolean nativeSetCenterOffset(android.graphics.Point offset, boolean pixel, boolean easingflag) {
		return false;
	}

	android.graphics.Point nativeGetCenterOffset() {
		return null;
	}

	boolean nativeGetCenterLL(Location location) {
		return false;
	}

	void nativeOnDestroy() {}

	void nativeGetStatus(IrrlichtStatus status) {}

	int nativeGetMapStyle() {
		return 0;
	}

	boolean nativeSetMapStyle(int mapstyle, boolean visibleLog) {
		return false;
	}

	void nativeSetMapSymbol(MapParams params) {}

	void nativeSetNoMapColor(int nomapcolor) {}

	boolean nativeSetLanguageID(int id) {
		return false;
	}

	int nativeGetLanguageID() {
		return 0;
	}

	void nativeSwitchAnnoCollision(boolean collision) {}

	void nativeSetMapDispScale(long dispscale) {}

	long nativeGetMapDispScale() {
		return 0;
	}

	void nativeSetMapScaleIndex(int scaleindex, boolean easingflag) {}

	int nativeGetMapScaleIndex() {
		return 0;
	}

	boolean nativeGetMapGeometryDef(MapGeometryDef geometrydef) {
		return false;
	}

	boolean nativeIsSGRInitialize() {
		return false;
	}

	boolean nativeDrawCenterMark() {
		return false;
	}

	boolean nativeDrawCompass() {
		return false;
	}

	boolean nativeDrawGuage() {
		return false;
	}

	int nativeGet2DRenderState() {
		return 0;
	}

	void nativeDrawIteration() {}
}
