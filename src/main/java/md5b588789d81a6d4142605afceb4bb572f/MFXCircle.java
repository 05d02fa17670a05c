/*
 * Pairs a Java object with a managed circle type built on MFXGeometry. Constructing one runs
 * MFXGeometry's no-argument constructor first. Its class check fails because getClass() returns
 * MFXCircle, so only MFXCircle's own Activate call runs and each object is activated once.
 */
package md5b588789d81a6d4142605afceb4bb572f;

public class MFXCircle
	extends md5b588789d81a6d4142605afceb4bb572f.MFXGeometry
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("LibMapFanSdk.Map.MFXCircle, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXCircle.class, __md_methods);
	}
	public MFXCircle () throws java.lang.Throwable
	{
		super ();
		// Subclasses activate their own managed peer.
		if (getClass () == MFXCircle.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXCircle, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	public MFXCircle (jp.calralio.mapfan.smartdk.android.map.Geometry geometry)
		throws java.lang.Throwable
	{
		super ();
		// The geometry reaches the managed side only through this call, since super() here invokes
		// the parameterless parent constructor, not the one taking a Geometry.
		if (getClass () == MFXCircle.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXCircle, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "JP.Calralio.Mapfan.Smartdk.Android.Map.Geometry, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", this, new java.lang.Object[] { geometry });
	}
	/**
	 * This list and the overriding methods below replace MFXGeometry's for circle instances, so
	 * references added to a circle are kept here.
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
