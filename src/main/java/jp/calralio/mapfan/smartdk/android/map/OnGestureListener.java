package jp.calralio.mapfan.smartdk.android.map;

import java.util.EventListener;

/**
 * A listener interface of an event with Gesture.
 */
public interface OnGestureListener extends EventListener {

	/**
	 * Callback function which is called when long touch event occurred. 
	 * @param loc Location.
	 */
	public void onLongPress(Location loc);
	
	/**
	 * Callback function which is called when double tap event occurred. 
	 * @param loc Location.
	 */
	public void onDoubleTap(Location loc);
	
	/**
	 * Callback function which is called when dragging starts.
	 * @param loc Location.
	 */
	public void onDragStart(Location loc);
	
	/**
	 * Callback function which is called when dragging finished. 
	 * @param loc Location.
	 */
	public void onDragEnd(Location loc);
	
	/**
	 * Callback function which is called by moving location when dragging. 
	 * @param loc Location.
	 */
	public void onDragMove(Location loc);
	
	/**
	 * Callback function which is called when map rotating starts.
	 */
	public void onRotateStart();
	
	/**
	 * Callback function which is called when single tap appears.
	 * @param loc Location.
	 */
	public void onSingleTapConfirmed(Location loc);
}
