/*
 * Bridges MapFan SDK route-search callbacks into a managed Mono type. Loading the class runs the
 * static block, which binds the four private native n_ methods before any instance exists. The
 * constructor then pairs the new object with its managed instance. The SDK calls the public
 * listener methods, and each one passes its arguments unchanged to the matching native method, so
 * all handling happens on the managed side.
 */
package md5aee04ea865e6b54f0df51bc43d005469;

public class MFXRouteSearch
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.route.RouteSearchListener
{
	public static final String __md_methods;
	// Registers the managed peer type and its native callbacks with the Mono runtime.
	static {
		// Each line holds four parts separated by colons: the native method name, its JNI
		// signature, the managed getter that supplies the handler, and the invoker type with its
		// assembly. In (...NearLinkResult;Z...Location;)V the Z is the boolean isInView and V
		// means void, and $ marks a nested class.
		__md_methods = 
			"n_onCheckNearLinkResult:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$NearLinkResult;ZLjp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnCheckNearLinkResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_NearLinkResult_ZLjp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onNearLinkRoadTypeResult:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$RoadTypeResult;Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$PointRoadType;Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnNearLinkRoadTypeResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_RoadTypeResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_PointRoadType_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onRouteSearchComplete:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$RouteSearchStatus;Ljp/calralio/mapfan/smartdk/android/route/RouteResult;)V:GetOnRouteSearchComplete_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_RouteSearchStatus_Ljp_calralio_mapfan_smartdk_android_route_RouteResult_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onSetLocationError:(Ljava/util/ArrayList;)V:GetOnSetLocationError_Ljava_util_ArrayList_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		mono.android.Runtime.register ("LibMapFanSdk.RouteSearch.MFXRouteSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXRouteSearch.class, __md_methods);
	}
	public MFXRouteSearch () throws java.lang.Throwable
	{
		super ();
		// Subclasses activate their own managed peer.
		if (getClass () == MFXRouteSearch.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.RouteSearch.MFXRouteSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	public void onCheckNearLinkResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult refData, boolean isInView, jp.calralio.mapfan.smartdk.android.map.Location refDestination)
	{
		n_onCheckNearLinkResult (refData, isInView, refDestination);
	}
	private native void n_onCheckNearLinkResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult refData, boolean isInView, jp.calralio.mapfan.smartdk.android.map.Location refDestination);
	public void onNearLinkRoadTypeResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult enResult, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType enType, jp.calralio.mapfan.smartdk.android.map.Location refDestination)
	{
		n_onNearLinkRoadTypeResult (enResult, enType, refDestination);
	}
	private native void n_onNearLinkRoadTypeResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult enResult, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType enType, jp.calralio.mapfan.smartdk.android.map.Location refDestination);
	public void onRouteSearchComplete (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus enStatus, jp.calralio.mapfan.smartdk.android.route.RouteResult refResult)
	{
		n_onRouteSearchComplete (enStatus, refResult);
	}
	private native void n_onRouteSearchComplete (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus enStatus, jp.calralio.mapfan.smartdk.android.route.RouteResult refResult);
	/**
	 * The raw ArrayList carries no element type, so nothing about its contents is checked before
	 * it reaches the managed handler.
	 */
	public void onSetLocationError (java.util.ArrayList locList)
	{
		n_onSetLocationError (locList);
	}
	private native void n_onSetLocationError (java.util.ArrayList locList);
	/**
	 * Holds strong references, so each object passed to monodroidAddReference stays reachable on
	 * the Java side for as long as this peer does.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add; duplicates and null are stored as given, since
		// ArrayList accepts both.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		// Before any add the field is null and this is a no-op; afterwards the emptied list is
		// kept for reuse.
		if (refList != null)
			refList.clear ();
	}
}
