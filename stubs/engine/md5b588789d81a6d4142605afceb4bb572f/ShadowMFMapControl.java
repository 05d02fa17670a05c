// Stand-in for the Mono runtime's binding of MFMapControl's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package md5b588789d81a6d4142605afceb4bb572f;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(MFMapControl.class)
public class ShadowMFMapControl {
	@RealObject
	MFMapControl peer;

	/** Between tests the managed side starts empty: no handlers, calls or activations. */
	@Resetter
	public static void reset() {
		Runtime.clear();
		TypeManager.activations.clear();
	}

	@Implementation
	protected void n_onActivateView() {
		Runtime.invoke(peer, "n_onActivateView");
	}

	@Implementation
	protected void n_onChangedCameraAngle(int angle) {
		Runtime.invoke(peer, "n_onChangedCameraAngle", angle);
	}

	@Implementation
	protected void n_onChangedMapAngle(int angle) {
		Runtime.invoke(peer, "n_onChangedMapAngle", angle);
	}

	@Implementation
	protected void n_onChangedMapCenter(jp.calralio.mapfan.smartdk.android.map.Location center) {
		Runtime.invoke(peer, "n_onChangedMapCenter", center);
	}

	@Implementation
	protected void n_onChangedMapScaleLevel(double scaleLevel) {
		Runtime.invoke(peer, "n_onChangedMapScaleLevel", scaleLevel);
	}

	@Implementation
	protected void n_onChangedMapStyle(jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle style) {
		Runtime.invoke(peer, "n_onChangedMapStyle", style);
	}

	@Implementation
	protected void n_onChangedOnlineMap(boolean online) {
		Runtime.invoke(peer, "n_onChangedOnlineMap", online);
	}

	@Implementation
	protected void n_onEndDrawMap() {
		Runtime.invoke(peer, "n_onEndDrawMap");
	}

	@Implementation
	protected void n_onError(int errorCode) {
		Runtime.invoke(peer, "n_onError", errorCode);
	}

	@Implementation
	protected void n_onStartDrawMap() {
		Runtime.invoke(peer, "n_onStartDrawMap");
	}

	@Implementation
	protected void n_onTapCompass() {
		Runtime.invoke(peer, "n_onTapCompass");
	}

	@Implementation
	protected void n_onDoubleTap(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onDoubleTap", location);
	}

	@Implementation
	protected void n_onDragEnd(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onDragEnd", location);
	}

	@Implementation
	protected void n_onDragMove(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onDragMove", location);
	}

	@Implementation
	protected void n_onDragStart(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onDragStart", location);
	}

	@Implementation
	protected void n_onLongPress(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onLongPress", location);
	}

	@Implementation
	protected void n_onRotateStart() {
		Runtime.invoke(peer, "n_onRotateStart");
	}

	@Implementation
	protected void n_onSingleTapConfirmed(jp.calralio.mapfan.smartdk.android.map.Location location) {
		Runtime.invoke(peer, "n_onSingleTapConfirmed", location);
	}

	@Implementation
	protected void n_onPopUpTouchEvent(android.view.MotionEvent event) {
		Runtime.invoke(peer, "n_onPopUpTouchEvent", event);
	}

	@Implementation
	protected void n_onPopUpTouchEvent(android.view.MotionEvent event, jp.calralio.mapfan.smartdk.android.map.Geometry geometry) {
		Runtime.invoke(peer, "n_onPopUpTouchEvent", event, geometry);
	}

	@Implementation
	protected void n_onSelectedGeometry(java.util.ArrayList geometries) {
		Runtime.invoke(peer, "n_onSelectedGeometry", geometries);
	}

	@Implementation
	protected void n_onCompleteVicsUpdate(jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateStatus status, java.lang.String message) {
		Runtime.invoke(peer, "n_onCompleteVicsUpdate", status, message);
	}

	@Implementation
	protected void n_onFailedVicsUpdate(jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateErrorStatus status) {
		Runtime.invoke(peer, "n_onFailedVicsUpdate", status);
	}
}
