/*
 * Java peer for a managed state listener with two independent boolean callbacks, one for power
 * state and one for screen state. Each callback is forwarded unchanged to its own native method,
 * and those methods are bound to managed handlers when the class loads. The constructor attaches
 * the managed instance, and the reference list keeps added Java objects reachable while the peer
 * is.
 */
package mono.com.pririlix.probesdk;

public class StateMonitor_StateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pririlix.probesdk.StateMonitor.StateListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		// There are two entries, one per callback. As (Z)V shows, each takes a single boolean and
		// returns void.
		__md_methods = 
			"n_onPowerStateChanged:(Z)V:GetOnPowerStateChanged_ZHandler:Com.Pririlix.Probesdk.StateMonitor/IStateListenerInvoker, BindingProbeSdk.Droid\n" +
			"n_onScreenStateChanged:(Z)V:GetOnScreenStateChanged_ZHandler:Com.Pririlix.Probesdk.StateMonitor/IStateListenerInvoker, BindingProbeSdk.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Pririlix.Probesdk.StateMonitor+IStateListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", StateMonitor_StateListenerImplementor.class, __md_methods);
	}


	public StateMonitor_StateListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// Activation happens only for an instance of exactly this class, so a subclass constructor
		// can activate its own managed type instead.
		if (this.getClass () == StateMonitor_StateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pririlix.Probesdk.StateMonitor+IStateListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onPowerStateChanged (boolean p0)
	{
		n_onPowerStateChanged (p0);
	}

	private native void n_onPowerStateChanged (boolean p0);


	public void onScreenStateChanged (boolean p0)
	{
		n_onScreenStateChanged (p0);
	}

	private native void n_onScreenStateChanged (boolean p0);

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
