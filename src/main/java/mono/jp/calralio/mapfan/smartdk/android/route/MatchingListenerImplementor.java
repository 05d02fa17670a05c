/*
 * Bridges the single-callback matching listener interface to managed .NET code under
 * Xamarin.Android. onMatchingNotify hands its location straight to a native method, which is
 * registered with the managed invoker type when the class loads. The constructor creates the
 * managed peer, and refList keeps Java objects reachable for it.
 */
package mono.jp.calralio.mapfan.smartdk.android.route;

public class MatchingListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.route.MatchingListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMatchingNotify:(Ljp/calralio/mapfan/smartdk/android/route/MatchingLocation;)V:GetOnMatchingNotify_Ljp_calralio_mapfan_smartdk_android_route_MatchingLocation_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// Registers the one native method. Without this, onMatchingNotify would fail with
		// UnsatisfiedLinkError.
		mono.android.Runtime.register ("JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MatchingListenerImplementor.class, __md_methods);
	}
	
	
	public MatchingListenerImplementor ()
			throws java.lang.Throwable
	{
		super ();
		// Only an instance of exactly this class triggers activation with an empty argument list.
		if (getClass () == MatchingListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onMatchingNotify (jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0)
	{
		n_onMatchingNotify (p0);
	}
	
	private native void n_onMatchingNotify (jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0);
	
	private java.util.ArrayList refList;
	/**
	 * Appends to a lazily created list, so references accumulate until monodroidClearReferences
	 * runs.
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
