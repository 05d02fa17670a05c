/*
 * Java peer for a managed matching listener: each location notification is handed straight to a
 * native method that the static block binds to a managed handler. Unlike the search peers, it
 * extends Object directly. Its constructor therefore activates the managed type whenever this
 * class itself, not a subclass, is instantiated.
 */
package md5eebf9a65dcb76b0ef791204ba0bc4043;

public class MFXMatching
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.route.MatchingListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		// There is a single entry because the listener has one callback. The L...; form in the
		// signature names the location object type it receives.
		__md_methods = 
			"n_onMatchingNotify:(Ljp/calralio/mapfan/smartdk/android/route/MatchingLocation;)V:GetOnMatchingNotify_Ljp_calralio_mapfan_smartdk_android_route_MatchingLocation_Handler:JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		mono.android.Runtime.register ("LibMapFanSdk.MFXMatching, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXMatching.class, __md_methods);
	}


	public MFXMatching () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == MFXMatching.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.MFXMatching, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onMatchingNotify (jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0)
	{
		n_onMatchingNotify (p0);
	}

	private native void n_onMatchingNotify (jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0);

	private java.util.ArrayList refList;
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
