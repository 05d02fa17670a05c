/*
 * Java peer for a managed download listener with two callbacks. shouldStartDownload asks managed
 * code whether a request may begin and returns its answer. onDownloadFinished delivers the request
 * together with the downloaded bytes. Both calls go to native methods that the static block binds
 * to managed handlers, and the constructor attaches the managed instance.
 */
package mono.com.pririlix.probesdk;

public class AsyncDownload_OnDownloadListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.pririlix.probesdk.AsyncDownload.OnDownloadListener
{
	public static final String __md_methods;
	// Registers the native callbacks with the Mono runtime
	static {
		// [B in the first signature is a byte array, and the trailing Z in the second marks a
		// boolean return. These must match the native declarations below for binding to succeed.
		__md_methods = 
			"n_onDownloadFinished:(Lcom/pririlix/probesdk/AsyncDownload$Request;[B)V:GetOnDownloadFinished_Lcom_pririlix_probesdk_AsyncDownload_Request_arrayBHandler:Com.Pririlix.Probesdk.AsyncDownload/IOnDownloadListenerInvoker, BindingProbeSdk.Droid\n" +
			"n_shouldStartDownload:(Lcom/pririlix/probesdk/AsyncDownload$Request;)Z:GetShouldStartDownload_Lcom_pririlix_probesdk_AsyncDownload_Request_Handler:Com.Pririlix.Probesdk.AsyncDownload/IOnDownloadListenerInvoker, BindingProbeSdk.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Pririlix.Probesdk.AsyncDownload+IOnDownloadListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", AsyncDownload_OnDownloadListenerImplementor.class, __md_methods);
	}


	public AsyncDownload_OnDownloadListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == AsyncDownload_OnDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pririlix.Probesdk.AsyncDownload+IOnDownloadListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onDownloadFinished (com.pririlix.probesdk.AsyncDownload.Request p0, byte[] p1)
	{
		// The byte array reference is passed as is; no copy is made on the Java side.
		n_onDownloadFinished (p0, p1);
	}

	private native void n_onDownloadFinished (com.pririlix.probesdk.AsyncDownload.Request p0, byte[] p1);


	public boolean shouldStartDownload (com.pririlix.probesdk.AsyncDownload.Request p0)
	{
		// The boolean decided in managed code is returned unchanged to the caller.
		return n_shouldStartDownload (p0);
	}

	private native boolean n_shouldStartDownload (com.pririlix.probesdk.AsyncDownload.Request p0);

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
