/*
 * Runs OrbisManager's download and load against a local server whose folder holds a zipped
 * orbis.txt, and checks each outcome in turn: success, no update, a broken archive, a stopped
 * server, a missing file, a file with too few fields, then a valid file. Every listener callback
 * appends its result to results, and next() waits for the one a call adds. The steps depend on
 * their order, since each reuses the files and server state left by the one before. Last, it
 * checks that a result still queued on the main looper when the listener is removed is dropped
 * without an exception.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.MapOverlayTest;
import standin.MapDataServer;

@RunWith(RobolectricTestRunner.class)
public class OrbisManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final List<Object> results = new ArrayList<>();
	private Orbis info;

	/**
	 * Returns the first result the call adds. It idles the main looper and sleeps 10 ms up to 500
	 * times (about 5 s) because the callback can arrive after call.run() returns, and it fails
	 * with "no callback" if nothing comes.
	 */
	private Object next(Runnable call) throws InterruptedException {
		int before = results.size();
		call.run();
		for (int i = 0; i < 500 && results.size() == before; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (results.size() == before) {
			fail("no callback");
		}
		return results.get(before);
	}

	@Test
	public void downloadFromTheServerAndLoadReadsTheOnlineFolder() throws Exception {
		File served = tmp.newFolder();
		MapDataServer server = new MapDataServer(served);
		// The local server's host goes in as the third argument, so the downloads below reach the
		// served folder.
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), null, server.host(), null, null, null, null, null, null);
		OrbisManager orbis = new OrbisManager();
		// Load results also keep the Orbis in info, so a failed load that passes null clears it.
		OnOrbisListener listener = new OnOrbisListener() {
			@Override
			public void onCompleteOrbisLoad(OrbisLoadResult eResult, Orbis orbisInfo) {
				info = orbisInfo;
				results.add(eResult);
			}

			@Override
			public void onCompleteOrbisFileDownload(OrbisFileDownloadResult eResult) {
				results.add(eResult);
			}
		};
		orbis.setOrbisListener(listener);
		// First line: the provider, the data version and a third field, tab-separated. Second
		// line: longitude then latitude.
		MapOverlayTest.zip(new File(served, "orbis.zip"), "orbis.txt", "MapFan\t2027.01\t20270105\n139.7\t35.6\n");
		assertEquals(OnOrbisListener.OrbisFileDownloadResult.SUCCESS, next(orbis::downloadOrbisFile));
		assertEquals(OnOrbisListener.OrbisLoadResult.SUCCESS, next(orbis::loadOrbis));
		assertEquals("2027.01", info.getDataVersion());
		assertEquals(35.6, ShadowOrbisManager.cameras().get(0)[1], 0);
		// The archive has not changed, so the second download reports no update.
		assertEquals(OnOrbisListener.OrbisFileDownloadResult.SUCCESS_NO_UPDATE, next(orbis::downloadOrbisFile));
		// These bytes are not a zip, so the download fails while unpacking.
		Files.write(new File(served, "orbis.zip").toPath(), "broken".getBytes(StandardCharsets.UTF_8));
		assertEquals(OnOrbisListener.OrbisFileDownloadResult.FAILED_DECOMPRESS, next(orbis::downloadOrbisFile));
		server.stop();
		assertEquals(OnOrbisListener.OrbisFileDownloadResult.FAILED_DOWNLOAD, next(orbis::downloadOrbisFile));

		// The successful download unpacked orbis.txt here, and loadOrbis read it from this folder.
		File file = new File(SmartDKManager.getInstance().getOnlineFolder(), "orbis.txt");
		file.delete();
		assertEquals(OnOrbisListener.OrbisLoadResult.FAILED_FILE_NOT_EXIST, next(orbis::loadOrbis));

		// Each line lacks its last field, so the load is refused and the listener gets a null
		// Orbis.
		Files.write(file.toPath(), "MapFan\t2026.12\n139.767125\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(OnOrbisListener.OrbisLoadResult.FAILED_FILE_UNAVAILABLE, next(orbis::loadOrbis));
		assertNull(info);

		Files.write(file.toPath(), "MapFan\t2026.12\t20261201\n139.767125\t35.684236\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(OnOrbisListener.OrbisLoadResult.SUCCESS, next(orbis::loadOrbis));
		assertEquals("MapFan", info.getProviderName());
		assertEquals("2026.12", info.getDataVersion());

		// A listener removed while its result waits on the handler gets none, and nothing throws.
		for (Runnable call : new Runnable[] {orbis::loadOrbis, orbis::downloadOrbisFile}) {
			orbis.setOrbisListener(listener);
			int before = results.size();
			call.run();
			// Waits until the result has been posted but not yet run, so that the listener is
			// removed before idle() delivers it.
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(10);
			}
			orbis.removeOrbisListener();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(before, results.size());
		}
	}
}
