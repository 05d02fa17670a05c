/*
 * Acts as the Java peer of a managed address-search object: both search-listener callbacks arrive
 * here and are passed unchanged to native methods that the static block binds to managed handlers.
 * The constructor then attaches the managed instance, and the reference list keeps added Java
 * objects reachable for as long as this peer is.
 */
package md5e69e1cd3c479f0151171136cc488f92e;

public class MFXAddressSearch
	extends md5e69e1cd3c479f0151171136cc488f92e.MFXSearch
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.search.SearchListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		// Each line holds four colon-separated fields: a native method name, its JNI signature, a
		// handler getter and the invoker type. In the signatures, (II)V takes two ints and (ZI)V
		// takes a boolean and an int, both returning void.
		__md_methods = 
			"n_complete:(II)V:GetComplete_IIHandler:JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_completeSearchResultExistence:(ZI)V:GetCompleteSearchResultExistence_ZIHandler:JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		mono.android.Runtime.register ("LibMapFanSdk.Search.MFXAddressSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MFXAddressSearch.class, __md_methods);
	}


	public MFXAddressSearch () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == MFXAddressSearch.class)
			mono.android.TypeManager.Activate ("LibMapFanSdk.Search.MFXAddressSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void complete (int p0, int p1)
	{
		n_complete (p0, p1);
	}

	private native void n_complete (int p0, int p1);


	public void completeSearchResultExistence (boolean p0, int p1)
	{
		n_completeSearchResultExistence (p0, p1);
	}

	private native void n_completeSearchResultExistence (boolean p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference holds no
		// list at all.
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
