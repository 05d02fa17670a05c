/*
 * Abstract base peer for the search types. Its static block registers the managed type with an
 * empty method list because it declares no callbacks of its own.
 */
package md5e69e1cd3c479f0151171136cc488f92e;

public abstract class MFXSearch
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	// Registers the type with the Mono runtime
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("LibMapFanSdk.Search.MFXSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXSearch.class, __md_methods);
	}


	public MFXSearch () throws java.lang.Throwable
	{
		super ();
		// Because the class is abstract, it is only ever built as part of a subclass, so this
		// check fails here. The subclass constructor performs activation with its own type after
		// super() returns.
		if (this.getClass () == MFXSearch.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Search.MFXSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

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
