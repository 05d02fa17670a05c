/*
 * Pairs a Java object with a managed Mono annotation type. It exposes no callbacks, so the static
 * block binds no native methods. Either constructor activates the managed counterpart, and the
 * second one also hands over an SDK Annotation.
 */
package md5b588789d81a6d4142605afceb4bb572f;

public class MFXAnnotation
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the managed peer type with the Mono runtime.
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("LibMapFanSdk.Map.MFXAnnotation, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXAnnotation.class, __md_methods);
	}
	public MFXAnnotation () throws java.lang.Throwable
	{
		super ();
		// Subclasses activate their own managed peer.
		if (getClass () == MFXAnnotation.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXAnnotation, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	public MFXAnnotation (jp.calralio.mapfan.smartdk.android.map.Annotation annotation)
		throws java.lang.Throwable
	{
		super ();
		// The second string names the managed parameter type, so the runtime picks the
		// one-argument managed constructor, and the Annotation travels in the argument array.
		if (getClass () == MFXAnnotation.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Map.MFXAnnotation, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "JP.Calralio.Mapfan.Smartdk.Android.Map.Annotation, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", this, new java.lang.Object[] { annotation });
	}
	/**
	 * Holds strong references so that objects added by the runtime stay reachable from Java; the
	 * list is created on the first add and emptied but kept on clear.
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
