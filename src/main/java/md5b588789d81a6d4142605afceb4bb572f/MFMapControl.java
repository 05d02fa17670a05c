/*
 * Receives map, gesture, geometry and Vics callbacks from the MapFan SDK and passes each one to a
 * managed Mono type. Loading the class binds the 23 private native n_ methods listed in
 * __md_methods, and the constructor then creates the managed counterpart for a plain MFMapControl.
 * Because it implements all four listener interfaces, one object can be handed to the SDK as each
 * listener kind. Every public callback forwards its arguments unchanged to its native twin.
 * refList keeps Java objects supplied through monodroidAddReference reachable for as long as this
 * object is.
 */
package md5b588789d81a6d4142605afceb4bb572f;

public class MFMapControl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.map.OnMapListener,
		java.util.EventListener,
		jp.calralio.mapfan.smartdk.android.map.OnGestureListener,
		jp.calralio.mapfan.smartdk.android.map.OnGeometryListener,
		jp.calralio.mapfan.smartdk.android.map.OnVicsListener
{
	public static final String __md_methods;
	// Registers the managed peer type and its native callbacks with the Mono runtime.
	static {
		// Entries are grouped by the managed invoker that supplies their handler: 11 from
		// IOnMapListenerInvoker, 7 from IOnGestureListenerInvoker, 3 from
		// IOnGeometryListenerInvoker and 2 from IOnVicsListenerInvoker. Each line reads name, JNI
		// signature, handler getter, then invoker type and assembly. For example, (I)V takes one
		// int and returns void, and ()V takes nothing.
		__md_methods = 
			"n_onActivateView:()V:GetOnActivateViewHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedCameraAngle:(I)V:GetOnChangedCameraAngle_IHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedMapAngle:(I)V:GetOnChangedMapAngle_IHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedMapCenter:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnChangedMapCenter_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedMapScaleLevel:(D)V:GetOnChangedMapScaleLevel_DHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedMapStyle:(Ljp/calralio/mapfan/smartdk/android/map/MapFragment$MapStyle;)V:GetOnChangedMapStyle_Ljp_calralio_mapfan_smartdk_android_map_MapFragment_MapStyle_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onChangedOnlineMap:(Z)V:GetOnChangedOnlineMap_ZHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onEndDrawMap:()V:GetOnEndDrawMapHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onError:(I)V:GetOnError_IHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onStartDrawMap:()V:GetOnStartDrawMapHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onTapCompass:()V:GetOnTapCompassHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnMapListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDoubleTap:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnDoubleTap_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDragEnd:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnDragEnd_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDragMove:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnDragMove_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDragStart:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnDragStart_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onLongPress:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnLongPress_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onRotateStart:()V:GetOnRotateStartHandler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onSingleTapConfirmed:(Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnSingleTapConfirmed_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGestureListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onPopUpTouchEvent:(Landroid/view/MotionEvent;)V:GetOnPopUpTouchEvent_Landroid_view_MotionEvent_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGeometryListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onPopUpTouchEvent:(Landroid/view/MotionEvent;Ljp/calralio/mapfan/smartdk/android/map/Geometry;)V:GetOnPopUpTouchEvent_Landroid_view_MotionEvent_Ljp_calralio_mapfan_smartdk_android_map_Geometry_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGeometryListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onSelectedGeometry:(Ljava/util/ArrayList;)V:GetOnSelectedGeometry_Ljava_util_ArrayList_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnGeometryListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onCompleteVicsUpdate:(Ljp/calralio/mapfan/smartdk/android/map/OnVicsListener$VicsUpdateStatus;Ljava/lang/String;)V:GetOnCompleteVicsUpdate_Ljp_calralio_mapfan_smartdk_android_map_OnVicsListener_VicsUpdateStatus_Ljava_lang_String_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnVicsListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onFailedVicsUpdate:(Ljp/calralio/mapfan/smartdk/android/map/OnVicsListener$VicsUpdateErrorStatus;)V:GetOnFailedVicsUpdate_Ljp_calralio_mapfan_smartdk_android_map_OnVicsListener_VicsUpdateErrorStatus_Handler:JP.Calralio.Mapfan.Smartdk.Android.Map.IOnVicsListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// This runs once when the class loads, ahead of any constructor, so the native methods are
		// bound before the SDK can call a listener method on an instance.
		mono.android.Runtime.register ("LibMapFanSdk.Map.MFMapControl, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFMapControl.class, __md_methods);
	}
	public MFMapControl () throws java.lang.Throwable
	{
		super ();
		// Subclasses activate their own managed peer.
		if (getClass () == MFMapControl.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFMapControl, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	/**
	 * The map callbacks from here through onTapCompass implement OnMapListener; each calls its
	 * native method and returns nothing to the SDK.
	 */
	public void onActivateView ()
	{
		n_onActivateView ();
	}
	private native void n_onActivateView ();
	/**
	 * The angle is passed as given; no range check or normalisation happens here, so any int the
	 * SDK reports reaches the managed handler.
	 */
	public void onChangedCameraAngle (int angle)
	{
		n_onChangedCameraAngle (angle);
	}
	private native void n_onChangedCameraAngle (int angle);
	public void onChangedMapAngle (int angle)
	{
		n_onChangedMapAngle (angle);
	}
	private native void n_onChangedMapAngle (int angle);
	public void onChangedMapCenter (jp.calralio.mapfan.smartdk.android.map.Location center)
	{
		n_onChangedMapCenter (center);
	}
	private native void n_onChangedMapCenter (jp.calralio.mapfan.smartdk.android.map.Location center);
	/**
	 * The scale level is a double, matching the D in its (D)V signature, and it is forwarded
	 * without rounding.
	 */
	public void onChangedMapScaleLevel (double scaleLevel)
	{
		n_onChangedMapScaleLevel (scaleLevel);
	}
	private native void n_onChangedMapScaleLevel (double scaleLevel);
	/**
	 * MapStyle is nested in MapFragment, which is why its registered signature reads
	 * MapFragment$MapStyle rather than a dotted name.
	 */
	public void onChangedMapStyle (jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle style)
	{
		n_onChangedMapStyle (style);
	}
	private native void n_onChangedMapStyle (jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle style);
	public void onChangedOnlineMap (boolean online)
	{
		n_onChangedOnlineMap (online);
	}
	private native void n_onChangedOnlineMap (boolean online);
	public void onEndDrawMap ()
	{
		n_onEndDrawMap ();
	}
	private native void n_onEndDrawMap ();
	/**
	 * The error code is forwarded as a raw int; interpreting it is left to the managed handler.
	 */
	public void onError (int errorCode)
	{
		n_onError (errorCode);
	}
	private native void n_onError (int errorCode);
	public void onStartDrawMap ()
	{
		n_onStartDrawMap ();
	}
	private native void n_onStartDrawMap ();
	public void onTapCompass ()
	{
		n_onTapCompass ();
	}
	private native void n_onTapCompass ();
	/**
	 * The gesture callbacks from here through onSingleTapConfirmed implement OnGestureListener and
	 * each carries a Location, except onRotateStart, which takes no argument.
	 */
	public void onDoubleTap (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onDoubleTap (location);
	}
	private native void n_onDoubleTap (jp.calralio.mapfan.smartdk.android.map.Location location);
	public void onDragEnd (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onDragEnd (location);
	}
	private native void n_onDragEnd (jp.calralio.mapfan.smartdk.android.map.Location location);
	public void onDragMove (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onDragMove (location);
	}
	private native void n_onDragMove (jp.calralio.mapfan.smartdk.android.map.Location location);
	public void onDragStart (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onDragStart (location);
	}
	private native void n_onDragStart (jp.calralio.mapfan.smartdk.android.map.Location location);
	public void onLongPress (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onLongPress (location);
	}
	private native void n_onLongPress (jp.calralio.mapfan.smartdk.android.map.Location location);
	public void onRotateStart ()
	{
		n_onRotateStart ();
	}
	private native void n_onRotateStart ();
	public void onSingleTapConfirmed (jp.calralio.mapfan.smartdk.android.map.Location location)
	{
		n_onSingleTapConfirmed (location);
	}
	private native void n_onSingleTapConfirmed (jp.calralio.mapfan.smartdk.android.map.Location location);
	/**
	 * Two overloads share the name onPopUpTouchEvent. They stay distinct because their
	 * __md_methods entries differ in JNI signature and handler getter, and each overload calls the
	 * native method that has its own parameter list.
	 */
	public void onPopUpTouchEvent (android.view.MotionEvent event)
	{
		n_onPopUpTouchEvent (event);
	}
	private native void n_onPopUpTouchEvent (android.view.MotionEvent event);
	public void onPopUpTouchEvent (android.view.MotionEvent event, jp.calralio.mapfan.smartdk.android.map.Geometry geometry)
	{
		n_onPopUpTouchEvent (event, geometry);
	}
	private native void n_onPopUpTouchEvent (android.view.MotionEvent event, jp.calralio.mapfan.smartdk.android.map.Geometry geometry);
	/**
	 * The selected geometries arrive as a raw ArrayList and are forwarded without inspecting or
	 * copying the elements here.
	 */
	public void onSelectedGeometry (java.util.ArrayList geometries)
	{
		n_onSelectedGeometry (geometries);
	}
	private native void n_onSelectedGeometry (java.util.ArrayList geometries);
	/**
	 * The two Vics callbacks implement OnVicsListener. Completion carries a status plus a String,
	 * and failure carries only an error status; both enums are nested in OnVicsListener, as the $
	 * in their signatures shows.
	 */
	public void onCompleteVicsUpdate (jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateStatus status, java.lang.String message)
	{
		n_onCompleteVicsUpdate (status, message);
	}
	private native void n_onCompleteVicsUpdate (jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateStatus status, java.lang.String message);
	public void onFailedVicsUpdate (jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateErrorStatus status)
	{
		n_onFailedVicsUpdate (status);
	}
	private native void n_onFailedVicsUpdate (jp.calralio.mapfan.smartdk.android.map.OnVicsListener.VicsUpdateErrorStatus status);
	/**
	 * Holds strong Java references so that objects added through monodroidAddReference stay
	 * reachable for as long as this peer does.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add; null and duplicate entries are kept as given.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		// Before any add this is a no-op; afterwards the emptied list is kept for reuse.
		if (refList != null)
			refList.clear ();
	}
}
