/*
 * Bridges the download listener interface to managed .NET code under Xamarin.Android. The SDK
 * invokes one of four callbacks, and each passes its arguments unchanged to a private native
 * method that the runtime binds to a managed handler. The static block registers those bindings
 * when the class loads, before any native method can be called. The constructor then pairs each
 * new instance with a managed peer, and the reference list keeps Java objects reachable while the
 * instance lives.
 */
package mono.jp.calralio.mapfan.smartdk.android.download;

public class SicrewDownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.calralio.mapfan.smartdk.android.download.SicrewDownloadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds colon-separated fields: the native method name, its JNI
		// signature, the managed member that supplies the handler, and the managed type with its
		// assembly. The closing empty string only ends the concatenation, and the order of entries
		// carries no meaning.
		__md_methods = 
			"n_onCompleteServerDataInfoDownload:(Ljp/calralio/mapfan/smartdk/android/download/SicrewDownloader$ErrorCode;Ljp/calralio/mapfan/smartdk/android/download/DataInfo;)V:GetOnCompleteServerDataInfoDownload_Ljp_calralio_mapfan_smartdk_android_download_SicrewDownloader_ErrorCode_Ljp_calralio_mapfan_smartdk_android_download_DataInfo_Handler:JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDownloadComplete:(Ljp/calralio/mapfan/smartdk/android/download/SicrewDownloader$ErrorCode;)V:GetOnDownloadComplete_Ljp_calralio_mapfan_smartdk_android_download_SicrewDownloader_ErrorCode_Handler:JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onDownloadProgress:(JJJJLjp/calralio/mapfan/smartdk/android/download/SicrewDownloader$DownloadExecuteStatus;)V:GetOnDownloadProgress_JJJJLjp_calralio_mapfan_smartdk_android_download_SicrewDownloader_DownloadExecuteStatus_Handler:JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerInvoker, BindingMFSDK.Droid\n" +
			"n_onQueryComplete:(Ljp/calralio/mapfan/smartdk/android/download/SicrewDownloader$QueryResult;Ljp/calralio/mapfan/smartdk/android/download/SicrewDownloader$ErrorCode;)V:GetOnQueryComplete_Ljp_calralio_mapfan_smartdk_android_download_SicrewDownloader_QueryResult_Ljp_calralio_mapfan_smartdk_android_download_SicrewDownloader_ErrorCode_Handler:JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerInvoker, BindingMFSDK.Droid\n" +
			"";
		// Binds every native method listed above to the named managed type. Until this runs, a
		// call to any n_ method would fail with UnsatisfiedLinkError.
		mono.android.Runtime.register ("JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", SicrewDownloadListenerImplementor.class, __md_methods);
	}
	
	
	public SicrewDownloadListenerImplementor ()
			throws java.lang.Throwable
	{
		super ();
		// Compares the exact runtime class, so only a direct instance is activated here and a
		// subclass instance skips this call. The empty signature and empty array mean the managed
		// peer is built with no constructor arguments.
		if (getClass () == SicrewDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Calralio.Mapfan.Smartdk.Android.Download.ISicrewDownloadListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * The native call is synchronous, so each callback returns only after the managed handler
	 * finishes, on the same thread the SDK used to call it.
	 */
	public void onCompleteServerDataInfoDownload (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0, jp.calralio.mapfan.smartdk.android.download.DataInfo p1)
	{
		n_onCompleteServerDataInfoDownload (p0, p1);
	}
	
	private native void n_onCompleteServerDataInfoDownload (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0, jp.calralio.mapfan.smartdk.android.download.DataInfo p1);
	
	
	public void onDownloadComplete (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0)
	{
		n_onDownloadComplete (p0);
	}
	
	private native void n_onDownloadComplete (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0);
	
	
	/**
	 * The four long values and the status are forwarded in their original order, with no range
	 * checks or conversion on this side.
	 */
	public void onDownloadProgress (long p0, long p1, long p2, long p3, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.DownloadExecuteStatus p4)
	{
		n_onDownloadProgress (p0, p1, p2, p3, p4);
	}
	
	private native void n_onDownloadProgress (long p0, long p1, long p2, long p3, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.DownloadExecuteStatus p4);
	
	
	public void onQueryComplete (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult p0, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p1)
	{
		n_onQueryComplete (p0, p1);
	}
	
	private native void n_onQueryComplete (jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult p0, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p1);
	
	/**
	 * Created lazily on the first added reference, so an instance that never receives one keeps
	 * this field null.
	 */
	private java.util.ArrayList refList;
	/**
	 * Each added object stays strongly reachable from this instance until the list is cleared.
	 * Duplicates are kept, because ArrayList allows them.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Empties the list but keeps it allocated for later adds. Calling it before any add does
	 * nothing, because of the null check.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
