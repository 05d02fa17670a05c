/*
 * Bridges the route-guidance listener interface to managed .NET code under Xamarin.Android. The
 * static block registers two native methods with the managed invoker type. Each callback then
 * forwards its arguments unchanged to its native method. The constructor creates the managed peer,
 * and the reference list keeps Java objects alive for it.
 */
package mono.jp.calralio.mapfan.smartdk.android.route;

public class GuideListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.route.GuideListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two newline-ended entries, one per callback, each giving the native name, JNI signature,
		// handler member and managed type.
		__md_methods = 
			"n_onGuideEvent:(Ljp/calralio/mapfan/smartdk/android/route/Guide$GuideEvent;Ljp/calralio/mapfan/smartdk/android/route/GuideInfo;Ljava/util/ArrayList;)V:GetOnGuideEvent_Ljp_calralio_mapfan_smartdk_android_route_Guide_GuideEvent_Ljp_calralio_mapfan_smartdk_android_route_GuideInfo_Ljava_util_ArrayList_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onRequireOrbisVoice:(Ljava/util/ArrayList;)V:GetOnRequireOrbisVoice_Ljava_util_ArrayList_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// Must complete before either callback fires; otherwise the native calls below have no
		// binding.
		mono.android.Runtime.register ("JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", GuideListenerImplementor.class, __md_methods);
	}
	
	
	public GuideListenerImplementor ()
			throws java.lang.Throwable
	{
		super ();
		// Skipped for subclasses, so only a direct instance gets this managed type activated with
		// no arguments.
		if (getClass () == GuideListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * The ArrayList is passed through untyped and uncopied; any change the managed side makes to
	 * it is visible to the caller.
	 */
	public void onGuideEvent (jp.calralio.mapfan.smartdk.android.route.Guide.GuideEvent p0, jp.calralio.mapfan.smartdk.android.route.GuideInfo p1, java.util.ArrayList p2)
	{
		n_onGuideEvent (p0, p1, p2);
	}
	
	private native void n_onGuideEvent (jp.calralio.mapfan.smartdk.android.route.Guide.GuideEvent p0, jp.calralio.mapfan.smartdk.android.route.GuideInfo p1, java.util.ArrayList p2);
	
	
	public void onRequireOrbisVoice (java.util.ArrayList p0)
	{
		n_onRequireOrbisVoice (p0);
	}
	
	private native void n_onRequireOrbisVoice (java.util.ArrayList p0);
	
	private java.util.ArrayList refList;
	/**
	 * Lazily allocates the list and appends without checking for duplicates or null.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
