/*
 * Points the SDK at a local MapDataServer with an id that the server rejects, and makes the
 * binding peer the downloader's listener. It runs a query and then pumps the main looper until
 * Runtime.calls records an entry. The first recorded call must be n_onQueryComplete with the
 * FAILED result and the INVALID_SMARTDK_ID code as its arguments.
 */
package jp.calralio.mapfan.smartdk.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult;
import mono.android.Runtime;
import mono.jp.calralio.mapfan.smartdk.android.download.SicrewDownloadListenerImplementor;
import standin.MapDataServer;

/** The download binding peer, used as the downloader's listener, hands the query's answer to the managed side. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPeerTest {
	@Test
	public void queryAnswerReachesTheManagedSide() throws Throwable {
		MapDataServer server = new MapDataServer(Files.createTempDirectory("served").toFile());
		try {
			SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "app-smartdk-id", null, server.url(""),
					null, null, null, null, null);
			SicrewDownloader downloader = new SicrewDownloader();
			downloader.setListener(new SicrewDownloadListenerImplementor());
			downloader.query();
			// Polls at most 500 times, 10 ms apart, which is about 5 s. Each round idles the main
			// looper so any callback queued there is run.
			for (int i = 0; i < 500 && Runtime.calls.isEmpty(); i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			assertEquals("n_onQueryComplete", Runtime.calls.get(0).entry.name);
			assertArrayEquals(new Object[] {QueryResult.FAILED, ErrorCode.INVALID_SMARTDK_ID}, Runtime.calls.get(0).args);
		} finally {
			server.stop();
		}
	}
}
