/*
 * Java peer that forwards an ad-id listener callback into managed code. The String and boolean it
 * receives go unchanged to a native method that is bound to a managed handler when the class
 * loads. The constructor attaches the managed instance, and the reference list keeps added objects
 * reachable.
 */
package mono.com.pririlix.probesdk;

public class LocationUtil_AdIdListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pririlix.probesdk.LocationUtil.AdIdListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		// Ljava/lang/String;Z means a String followed by a boolean, returning void, which matches
		// n_onGetAdId below.
		__md_methods = 
			"n_onGetAdId:(Ljava/lang/String;Z)V:GetOnGetAdId_Ljava_lang_String_ZHandler:Com.Pririlix.Probesdk.LocationUtil/IAdIdListenerInvoker, BindingProbeSdk.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Pririlix.Probesdk.LocationUtil+IAdIdListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", LocationUtil_AdIdListenerImplementor.class, __md_methods);
	}


	public LocationUtil_AdIdListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == LocationUtil_AdIdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pririlix.Probesdk.LocationUtil+IAdIdListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onGetAdId (java.lang.String p0, boolean p1)
	{
		// The String is forwarded without any check, so a null reaches the managed handler as is.
		n_onGetAdId (p0, p1);
	}

	private native void n_onGetAdId (java.lang.String p0, boolean p1);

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
