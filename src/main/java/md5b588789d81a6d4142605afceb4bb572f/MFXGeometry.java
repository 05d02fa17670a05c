/*
 * Pairs a Java object with a managed geometry type and serves as the base class of MFXCircle. It
 * binds no native methods. The exact-class checks in both constructors mean activation here
 * happens only when the object is a plain MFXGeometry.
 */
package md5b588789d81a6d4142605afceb4bb572f;

public class MFXGeometry
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("LibMapFanSdk.Map.MFXGeometry, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXGeometry.class, __md_methods);
	}
	public MFXGeometry () throws java.lang.Throwable
	{
		super ();
		// Subclasses activate their own managed peer.
		if (getClass () == MFXGeometry.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXGeometry, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	public MFXGeometry (jp.calralio.mapfan.smartdk.android.map.Geometry geometry)
		throws java.lang.Throwable
	{
		super ();
		// The Geometry goes into the argument array, and the second string names its managed type
		// so the runtime picks the matching one-parameter constructor.
		if (getClass () == MFXGeometry.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXGeometry, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "JP.Calralio.Mapfan.Smartdk.Android.Map.Geometry, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", this, new java.lang.Object[] { geometry });
	}
	/**
	 * Keeps objects added by monodroidAddReference strongly reachable; the list is created on the
	 * first add and emptied in place by monodroidClearReferences.
	 */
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
