/*
 * Routes search listener callbacks into managed .NET code. A static block registers the native
 * method table for a managed type, the constructor activates a managed peer, and each callback
 * passes its arguments unchanged to a native method. A list holds strong references to added
 * objects until it is cleared.
 */
package mono.jp.calralio.mapfan.smartdk.android.search;

public class SearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.search.SearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line gives a native method, its JNI signature, a handler name and the managed type
		// that handles it.
		__md_methods = 
			"n_complete:(II)V:GetComplete_IIHandler:JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerInvoker, BindingMFSDK.Droid\n" +
			"n_completeSearchResultExistence:(ZI)V:GetCompleteSearchResultExistence_ZIHandler:JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// This runs once when the class loads, before any instance exists.
		mono.android.Runtime.register ("JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", SearchListenerImplementor.class, __md_methods);
	}


	public SearchListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// A subclass fails this check, so only a direct instance of this class activates the
		// managed peer here.
		if (getClass () == SearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Calralio.Mapfan.Smartdk.Android.Search.ISearchListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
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
		// The list is created on the first add, so clearing before any add does nothing.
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
