// Stand-in for the Mono runtime's binding of SicrewDownloadListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.jp.calralio.mapfan.smartdk.android.download;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Runtime.invoke only records a call and returns null when no handler is set for the managed type,
 * so these callbacks then have no effect.
 */
@DoNotInstrument
@Implements(SicrewDownloadListenerImplementor.class)
public class ShadowSicrewDownloadListenerImplementor {
	@RealObject
	SicrewDownloadListenerImplementor peer;

	@Implementation
	protected void n_onCompleteServerDataInfoDownload(jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0, jp.calralio.mapfan.smartdk.android.download.DataInfo p1) {
		Runtime.invoke(peer, "n_onCompleteServerDataInfoDownload", p0, p1);
	}

	@Implementation
	protected void n_onDownloadComplete(jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p0) {
		Runtime.invoke(peer, "n_onDownloadComplete", p0);
	}

	@Implementation
	protected void n_onDownloadProgress(long p0, long p1, long p2, long p3, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.DownloadExecuteStatus p4) {
		Runtime.invoke(peer, "n_onDownloadProgress", p0, p1, p2, p3, p4);
	}

	@Implementation
	protected void n_onQueryComplete(jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult p0, jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode p1) {
		Runtime.invoke(peer, "n_onQueryComplete", p0, p1);
	}
}
