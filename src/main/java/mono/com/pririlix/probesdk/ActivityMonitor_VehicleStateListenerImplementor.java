/*
 * Java peer that lets managed code receive vehicle-state updates. The single listener callback
 * passes its boolean straight to a native method, which is bound to a managed handler while the
 * class loads. The constructor creates the managed instance, and the reference list keeps added
 * Java objects reachable while the peer is.
 */
package mono.com.pririlix.probesdk;

public class ActivityMonitor_VehicleStateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pririlix.probesdk.ActivityMonitor.VehicleStateListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		__md_methods = 
			"n_onVehicleStateUpdated:(Z)V:GetOnVehicleStateUpdated_ZHandler:Com.Pririlix.Probesdk.ActivityMonitor/IVehicleStateListenerInvoker, BindingProbeSdk.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Pririlix.Probesdk.ActivityMonitor+IVehicleStateListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", ActivityMonitor_VehicleStateListenerImplementor.class, __md_methods);
	}


	public ActivityMonitor_VehicleStateListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// The empty signature and empty argument array select the managed type's parameterless
		// constructor.
		if (this.getClass () == ActivityMonitor_VehicleStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pririlix.Probesdk.ActivityMonitor+IVehicleStateListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onVehicleStateUpdated (boolean p0)
	{
		n_onVehicleStateUpdated (p0);
	}

	private native void n_onVehicleStateUpdated (boolean p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Duplicates are allowed; each add appends one more strong reference until the list is
		// cleared.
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
