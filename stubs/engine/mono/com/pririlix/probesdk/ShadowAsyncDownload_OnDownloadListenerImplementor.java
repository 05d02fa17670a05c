// Stand-in for the Mono runtime's binding of AsyncDownload_OnDownloadListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.com.pririlix.probesdk;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(AsyncDownload_OnDownloadListenerImplementor.class)
public class ShadowAsyncDownload_OnDownloadListenerImplementor {
	@RealObject
	AsyncDownload_OnDownloadListenerImplementor peer;

	@Implementation
	protected void n_onDownloadFinished(com.pririlix.probesdk.AsyncDownload.Request p0, byte[] p1) {
		Runtime.invoke(peer, "n_onDownloadFinished", p0, p1);
	}

	@Implementation
	protected boolean n_shouldStartDownload(com.pririlix.probesdk.AsyncDownload.Request p0) {
		return Boolean.TRUE.equals(Runtime.invoke(peer, "n_shouldStartDownload", p0));
	}
}
