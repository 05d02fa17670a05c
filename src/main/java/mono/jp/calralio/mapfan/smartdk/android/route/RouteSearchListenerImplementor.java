/*
 * Bridges the route-search listener interface to managed .NET code under Xamarin.Android. Each of
 * the four callbacks passes its arguments unchanged to a private native method. The static block
 * registers those methods with the managed invoker type when the class loads, so it always runs
 * before any callback. Each new instance is paired with a managed peer in the constructor, and
 * refList holds Java objects that must stay reachable while the instance lives.
 */
package mono.jp.calralio.mapfan.smartdk.android.route;

public class RouteSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.route.RouteSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Four newline-ended entries, each with the native method name, its JNI signature, the
		// member supplying the managed handler and the managed type. In the signatures, Z marks
		// the boolean parameter of onCheckNearLinkResult, and $ marks nested types such as
		// RouteSearch$NearLinkResult.
		__md_methods = 
			"n_onCheckNearLinkResult:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$NearLinkResult;ZLjp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnCheckNearLinkResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_NearLinkResult_ZLjp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onNearLinkRoadTypeResult:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$RoadTypeResult;Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$PointRoadType;Ljp/calralio/mapfan/smartdk/android/map/Location;)V:GetOnNearLinkRoadTypeResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_RoadTypeResult_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_PointRoadType_Ljp_calralio_mapfan_smartdk_android_map_Location_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onRouteSearchComplete:(Ljp/calralio/mapfan/smartdk/android/route/RouteSearch$RouteSearchStatus;Ljp/calralio/mapfan/smartdk/android/route/RouteResult;)V:GetOnRouteSearchComplete_Ljp_calralio_mapfan_smartdk_android_route_RouteSearch_RouteSearchStatus_Ljp_calralio_mapfan_smartdk_android_route_RouteResult_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onSetLocationError:(Ljava/util/ArrayList;)V:GetOnSetLocationError_Ljava_util_ArrayList_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// Links all four native methods at once. A missing or mistyped entry above would leave
		// that callback unbound and failing at call time.
		mono.android.Runtime.register ("JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RouteSearchListenerImplementor.class, __md_methods);
	}
	
	
	public RouteSearchListenerImplementor ()
			throws java.lang.Throwable
	{
		super ();
		// A subclass instance fails this exact-class comparison and is not activated here. A
		// direct instance gets a managed peer built with no arguments.
		if (getClass () == RouteSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * The boolean and both objects go to the native side in the same order, with no checks or
	 * defaults applied here.
	 */
	public void onCheckNearLinkResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult p0, boolean p1, jp.calralio.mapfan.smartdk.android.map.Location p2)
	{
		n_onCheckNearLinkResult (p0, p1, p2);
	}
	
	private native void n_onCheckNearLinkResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.NearLinkResult p0, boolean p1, jp.calralio.mapfan.smartdk.android.map.Location p2);
	
	
	public void onNearLinkRoadTypeResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult p0, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType p1, jp.calralio.mapfan.smartdk.android.map.Location p2)
	{
		n_onNearLinkRoadTypeResult (p0, p1, p2);
	}
	
	private native void n_onNearLinkRoadTypeResult (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RoadTypeResult p0, jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType p1, jp.calralio.mapfan.smartdk.android.map.Location p2);
	
	
	public void onRouteSearchComplete (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus p0, jp.calralio.mapfan.smartdk.android.route.RouteResult p1)
	{
		n_onRouteSearchComplete (p0, p1);
	}
	
	private native void n_onRouteSearchComplete (jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus p0, jp.calralio.mapfan.smartdk.android.route.RouteResult p1);
	
	
	/**
	 * The list is forwarded as is, so an empty or null list reaches the managed handler unchanged.
	 */
	public void onSetLocationError (java.util.ArrayList p0)
	{
		n_onSetLocationError (p0);
	}
	
	private native void n_onSetLocationError (java.util.ArrayList p0);
	
	private java.util.ArrayList refList;
	/**
	 * The list is allocated on first use, and every call appends, including repeated objects.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clears held references but keeps the list. Before the first add, this call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
