/*
 * Runs SicrewDownloader against a local MapDataServer whose files and FileList.xml each test
 * writes itself. Listener callbacks are collected in Events, and the test thread waits on them
 * with await, which idles the main looper between checks so queued callbacks get delivered. The
 * server can hold a transfer after a given byte count and release it later. That lets tests stop,
 * resume or overlap a download at a known point and then check the results, the progress figures
 * and the Range headers the server saw.
 */
package jp.calralio.mapfan.smartdk.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import android.content.Context;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.DownloadExecuteStatus;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult;
import standin.MapDataServer;

@RunWith(RobolectricTestRunner.class)
public class SicrewDownloaderTest {
	/**
	 * The lists are CopyOnWriteArrayList because callbacks are appended while await reads the
	 * lists from the test thread.
	 */
	private static class Events implements SicrewDownloadListener {
		final List<String> queries = new CopyOnWriteArrayList<>();
		final List<long[]> progress = new CopyOnWriteArrayList<>();
		final List<ErrorCode> completes = new CopyOnWriteArrayList<>();
		final List<String> serverInfos = new CopyOnWriteArrayList<>();

		@Override public void onQueryComplete(QueryResult queryResult, ErrorCode errorCode) { queries.add(queryResult + "/" + errorCode); }
		@Override public void onDownloadProgress(long done, long total, long rawDone, long rawTotal, DownloadExecuteStatus status) {
			// Each entry keeps the order done, total, rawDone, rawTotal, and the status is not
			// recorded.
			progress.add(new long[] {done, total, rawDone, rawTotal});
		}
		@Override public void onDownloadComplete(ErrorCode errorCode) { completes.add(errorCode); }
		@Override public void onCompleteServerDataInfoDownload(ErrorCode errorCode, DataInfo dataInfo) { serverInfos.add(errorCode + "/" + dataInfo); }
	}

	private MapDataServer server;
	private File served;
	private SicrewDownloader downloader;
	private final Events events = new Events();
	private SmartDKManager sdk;

	@Before
	public void setUp() throws IOException {
		// Each test gets a fresh served folder and server, and the SDK's base URL is pointed at
		// that server.
		served = Files.createTempDirectory("served").toFile();
		server = new MapDataServer(served);
		sdk = SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "app-smartdk-id", null, server.url(""),
				null, null, null, null, null);
		downloader = new SicrewDownloader();
		downloader.setListener(events);
		downloader.setProgressInterval(100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void serverRefusesTheLicence() {
		downloader.query();
		await(() -> events.queries.size() == 1);
		assertEquals("FAILED/INVALID_SMARTDK_ID", events.queries.get(0));
		downloader.getServerDataInfo();
		await(() -> events.serverInfos.size() == 1);
		assertEquals("INVALID_SMARTDK_ID/null", events.serverInfos.get(0));
	}

	@Test
	public void receiverTakesNoBroadcastsFromOtherApps() {
		// as on Android 14, where an app targeting 34 must say whether a receiver is exported
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		// The property makes Robolectric check the export flag when receivers are registered. It
		// is cleared in finally so other tests don't run with it set.
		Events own = new Events();
		try {
			new SicrewDownloader().setListener(own);
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		// Every receiver registered for QUERY_COMPLETE must carry RECEIVER_NOT_EXPORTED.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(SicrewDownloadController.QUERY_COMPLETE))
				.allMatch(w -> (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
		// The query comes from the setUp downloader, yet it reaches own, the listener of another
		// SicrewDownloader instance in the same app.
		downloader.query();
		await(() -> own.queries.size() == 1);
		assertEquals("FAILED/INVALID_SMARTDK_ID", own.queries.get(0));
	}

	@Test
	public void serverDataInfoLeavesAStartedDownloadAlone() throws IOException {
		// The slow server holds the list request until the latch is counted down, then replies
		// with 500.
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		slow.start();
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "app-smartdk-id", null,
				"http://127.0.0.1:" + slow.getAddress().getPort() + "/", null, null, null, null, null);
		writeList(0, "MAP01.zip");
		// The main server pauses after sending 40 bytes and waits for release().
		server.holdAfter(40);
		downloader.getServerDataInfo();
		downloader.startDownload();
		sleep(2000);
		answer.countDown(); // the list request answers while the download may be running
		await(() -> events.serverInfos.size() == 1);
		// The extra wait gives the downloader time to react to the failed list answer before it is
		// asked about its state.
		sleep(600);
		downloader.query();
		await(() -> events.queries.size() == 1);
		// The query still reports DOWNLOAD_IN_PROGRESS, so the failed data-info answer did not end
		// the running download.
		assertEquals("FAILED/DOWNLOAD_IN_PROGRESS", events.queries.get(0));
		await(() -> !events.progress.isEmpty() && events.progress.get(events.progress.size() - 1)[0] == 40);
		server.release();
		await(() -> events.completes.size() == 1);
		slow.stop(0);
	}

	@Test
	public void downloadsTheListedDataAndRemovesIt() throws IOException {
		long[] sizes = writeList(0, "MAP01.zip");
		downloader.query();
		await(() -> events.queries.size() == 1);
		assertEquals("DOWNLOAD_IS_POSSIBLE/SUCCESS", events.queries.get(0));
		sleep(700); // the app reads the size later, after the download thread's next idle polls
		// The expected size is the total raw size plus the compressed size of the last zip, taken
		// from writeList's return.
		assertEquals(sizes[1] + sizes[2], downloader.getDownloadDataSize());

		downloader.startDownload();
		await(() -> events.completes.size() == 1);
		assertEquals(ErrorCode.SUCCESS, events.completes.get(0));
		// At least one progress report has done equal to total at the compressed total, and
		// rawDone equal to rawTotal at the raw total.
		assertTrue(events.progress.stream().anyMatch(p -> p[0] == sizes[0] && p[1] == sizes[0] && p[2] == sizes[1] && p[3] == sizes[1]));
		// The zip entry MAP01\road\map.dat lands at road/map.dat under the map folder. The
		// backslashes act as separators and the leading folder name is dropped.
		assertEquals("map v1", read(sdk.getMapFolder() + "/road/map.dat"));
		assertEquals("route v1", read(sdk.getRouteFolder() + "/route.dat"));
		assertEquals("route diff", read(sdk.getRouteFolder() + "/ROUTE_DIFF/diff.dat"));
		assertEquals("search v1", read(sdk.getSearchFolder() + "/address.txt"));
		// version.def sits one folder above the map folder and begins with the target version from
		// the list.
		assertTrue(read(sdk.getMapFolder() + "/../version.def").startsWith("20170402\n"));
		DataInfo local = SicrewDownloader.getLocalDataInfo();
		// The list's month of 04 is read back as 4, which gives 2017/4/2.
		assertEquals("2017/04/2", local.getYear() + "/" + local.getMonth() + "/" + local.getRevision());

		downloader.query();
		await(() -> events.queries.size() == 2);
		// Once the listed version is installed, a new query finds no update.
		assertEquals("UPDATE_DOES_NOT_EXIST/SUCCESS", events.queries.get(1));

		// removeData deletes the map folder, and after that no local data info is found.
		assertEquals(ErrorCode.SUCCESS, downloader.removeData());
		assertFalse(new File(sdk.getMapFolder()).exists());
		assertNull(SicrewDownloader.getLocalDataInfo());
	}

	@Test
	public void stoppedDownloadResumesWithRange() throws IOException {
		writeList(0, "MAP01.zip");
		long zipSize = new File(served, "MAP01.zip").length();
		server.holdAfter(40);
		downloader.startDownload();
		// The progress callback reaches 40 bytes, where the server is holding the transfer.
		await(() -> !events.progress.isEmpty() && events.progress.get(events.progress.size() - 1)[0] == 40);
		downloader.stopDownload(false);
		sleep(500);
		server.release();
		await(() -> events.completes.size() == 1);
		assertEquals(ErrorCode.CANCELLED, events.completes.get(0));
		// The test polls until the downloader reports a suspended download. asked is fixed before
		// each query so that await waits for exactly one more answer, and more than 19 rounds
		// fails the test.
		while (!events.queries.contains("DOWNLOAD_SUSPENDED/SUCCESS")) {
			int asked = events.queries.size() + 1;
			assertTrue(asked < 20);
			sleep(200);
			downloader.query();
			await(() -> events.queries.size() == asked);
		}

		downloader.restartDownload();
		await(() -> events.completes.size() == 2);
		assertEquals(ErrorCode.SUCCESS, events.completes.get(1));
		// The resumed request asks for the file from byte 40, with the end value given as the file
		// length.
		assertTrue(server.ranges.contains("bytes=40-" + zipSize));
		assertEquals("map v1", read(sdk.getMapFolder() + "/road/map.dat"));
	}

	@Test
	public void missingFileAndBrokenList() throws IOException {
		// The MAP entry names a file that isn't in the served folder, so the download ends with
		// NETWORK_FILE_NOT_FOUND.
		writeList(0, "MISSING.zip");
		downloader.startDownload();
		await(() -> events.completes.size() == 1);
		assertEquals(ErrorCode.NETWORK_FILE_NOT_FOUND, events.completes.get(0));

		// A raw total that is off by one makes the query report DOWNLOAD_LIST_BROKEN.
		writeList(1, "MAP01.zip");
		downloader.query();
		await(() -> events.queries.size() == 1);
		assertEquals("FAILED/DOWNLOAD_LIST_BROKEN", events.queries.get(0));
	}

	/**
	 * Writes four zips to the served folder and FileList.xml above the download folder, the MAP
	 * entry pointing at mapName; the total raw size is off by rawError.
	 * @return total compressed size, total raw size, compressed size of the last file
	 */
	private long[] writeList(long rawError, String mapName) throws IOException {
		// Each row holds the section tag, the zip base name, the entry path inside the zip (with
		// backslashes), and the file content.
		String[][] files = {{"MAP", "MAP01", "road\\map.dat", "map v1"}, {"ROUTE", "ROUTE01", "route.dat", "route v1"},
				{"ROUTE_DIFF", "RDIFF01", "diff.dat", "route diff"}, {"SEARCH", "SEARCH01", "address.txt", "search v1"}};
		long[] sizes = new long[3];
		StringBuilder sections = new StringBuilder();
		for (String[] f : files) {
			File zip = new File(served, f[1] + ".zip");
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				out.putNextEntry(new ZipEntry(f[1] + "\\" + f[2]));
				out.write(f[3].getBytes(StandardCharsets.UTF_8));
			}
			// Only the MAP section uses mapName. The zip is always written as MAP01.zip, so any
			// other name points at a file the server doesn't have.
			String url = server.url(f[0].equals("MAP") ? mapName : zip.getName());
			sections.append("<" + f[0] + ">\n<file compresssize=\"" + zip.length() + "\" rawsize=\"" + f[3].length()
					+ "\" url=\"" + url + "\" filename=\"" + zip.getName() + "\"/>\n</" + f[0] + ">\n");
			sizes[0] += zip.length();
			// The contents are ASCII, so String.length equals the byte count stored as the raw
			// size.
			sizes[1] += f[3].length();
			// This is overwritten on every round, so it ends up holding the SEARCH zip's size.
			sizes[2] = zip.length();
		}
		String list = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<filelist>\n<info>\n<status>100</status>\n"
				+ "<targetversion>20170402</targetversion>\n<totalcompresssize>" + sizes[0] + "</totalcompresssize>\n"
				+ "<totalrawsize>" + (sizes[1] + rawError) + "</totalrawsize>\n<totalcount>4</totalcount>\n<year>2017</year>\n"
				+ "<month>04</month>\n<revision>2</revision>\n<datum>1</datum>\n<mfsdkversion>1</mfsdkversion>\n</info>\n"
				+ sections + "</filelist>\n";
		// The list goes one folder above the download data folder.
		Files.write(new File(sdk.getDownloadDataFolder() + "/../FileList.xml").toPath(), list.getBytes(StandardCharsets.UTF_8));
		return sizes;
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Tries up to 300 rounds, 50 ms apart, which is about 15 s. Each round idles the main looper
	 * before testing the condition, and the test fails if the condition never holds.
	 */
	private static void await(BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(50);
		}
		fail("timed out");
	}

	/**
	 * Rethrows an interrupt as an unchecked exception so that callers and lambdas need no throws
	 * clause.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
