package jp.calralio.mapfan.smartdk.android.map;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * A listener interface of an event with the touch on the Geometry. 
 *
 */
public interface OnGeometryListener extends EventListener {

	/**
	 * Callback function which is called after Geometry is selected. 
	 * @param geometrylist Geometries which are under touch position.
	 */
	public void onSelectedGeometry(ArrayList<Geometry> geometrylist);

	/**
	 * Callback function which is called by when tapping geometry view.
	 * @param event {@link android.view.MotionEvent MotionEvent} Motion event.
	 */
	public void onPopUpTouchEvent(MotionEvent event);

	/**
	 * Callback function which is called by when tapping Geometry.
	 * @param event {@link android.view.MotionEvent MotionEvent} Motion event.
	 * @param geometry Tapped Geometry.
	 */
	public void onPopUpTouchEvent(MotionEvent event, Geometry geometry);
}
