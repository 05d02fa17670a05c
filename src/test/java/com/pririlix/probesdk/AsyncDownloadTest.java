/*
 * Serves one path with a five-byte body and one that returns 404, and reserves a port that nothing
 * listens on. It sends one download to each through the shared AsyncDownload. Each listener
 * releases a latch once its callback has run, so the test waits up to 10 s per request.
 */
package com.pririlix.probesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncDownloadTest {
	private static class Result implements AsyncDownload.OnDownloadListener {
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Starts non-null, so assertNull shows the callback delivered null rather than never
		 * running.
		 */
		byte[] body = "unset".getBytes();

		@Override public boolean shouldStartDownload(AsyncDownload.Request req) { return true; }
		@Override public void onDownloadFinished(AsyncDownload.Request req, byte[] bytes) { body = bytes; done.countDown(); }
	}

	@Test
	public void fetchesBodyAndReportsNullOnFailure() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", ex -> {
			byte[] b = "hello".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		// A length of -1 sends no body; the 404 makes fetch return null before it reads anything.
		server.createContext("/missing", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); });
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		int closedPort;
		// Closed straight away, so a connection to this port is refused and the third request ends
		// with null.
		try (ServerSocket s = new ServerSocket(0)) { closedPort = s.getLocalPort(); }
		try {
			Result ok = new Result(), missing = new Result(), refused = new Result();
			AsyncDownload.getInstance().download(new AsyncDownload.Request(base + "/ok", ok));
			AsyncDownload.getInstance().download(new AsyncDownload.Request(base + "/missing", missing));
			AsyncDownload.getInstance().download(new AsyncDownload.Request("http://127.0.0.1:" + closedPort + "/", refused));
			// The three requests finish in any order on the pool, so each latch is awaited
			// separately.
			assertTrue(ok.done.await(10, TimeUnit.SECONDS));
			assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), ok.body);
			assertTrue(missing.done.await(10, TimeUnit.SECONDS));
			assertNull(missing.body);
			assertTrue(refused.done.await(10, TimeUnit.SECONDS));
			assertNull(refused.body);
		} finally {
			server.stop(0);
		}
	}
}
