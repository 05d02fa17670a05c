package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the map-data download server that SicrewDownloadController talks to, and for the
 * online-data server that the engine stand-in fetches from (standin.OnlineData, at the API domain
 * {@link #host()}). A form POST (the file-list request: authid, curdatver, uuid) is where the
 * server judges the licence: it always answers the list XML with status 301 (invalid licence). A
 * GET serves a file of the folder by name, honouring "Range: bytes=from-to" with 206; a missing
 * file is 404. The online data files, in the stand-in's own formats:
 * - "resource.txt": the map resources' version (any text), "resource.zip": the resources;
 * - "orbis.zip": a zip holding "orbis.txt", the speed-camera file (format in ShadowOrbisManager);
 * - "traffic.txt": traffic data, its first line the provision time ("HH:mm").
 * Bound to 127.0.0.1 on a free port; started and stopped by whoever needs it.
 */
public class MapDataServer {
	/** The Range header of every GET, in order (null when none was sent). */
	public final List<String> ranges = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final File folder;
	private volatile long holdAfter = -1;
	private volatile CountDownLatch held;

	public MapDataServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The URL of a file of the folder, or with "" the URL of the file-list request. */
	public String url(String name) {
		return "http://" + host() + "/" + name;
	}

	/** "host:port" of the server, as an app hands it to the SDK as the API domain. */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** The next GET sends only {@code bytes} bytes, then waits for {@link #release()} and drops the connection. */
	public void holdAfter(long bytes) {
		held = new CountDownLatch(1);
		holdAfter = bytes;
	}

	public void release() {
		if (held != null) {
			held.countDown();
		}
	}

	public void stop() {
		release();
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				ex.getRequestBody().readAllBytes();
				byte[] list = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<filelist>\n<info>\n<status>301</status>\n"
						+ "</info>\n</filelist>\n").getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, list.length);
				ex.getResponseBody().write(list);
				return;
			}
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			File file = new File(folder, ex.getRequestURI().getPath().substring(1));
			if (!file.isFile()) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			long from = 0;
			long to = file.length() - 1;
			if (range != null && range.startsWith("bytes=")) {
				String[] fromTo = range.substring(6).split("-", -1);
				from = Long.parseLong(fromTo[0]);
				if (!fromTo[1].isEmpty()) {
					to = Math.min(to, Long.parseLong(fromTo[1]));
				}
			}
			byte[] body = new byte[(int) (to - from + 1)];
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				in.seek(from);
				in.readFully(body);
			}
			ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
			OutputStream out = ex.getResponseBody();
			long hold = holdAfter;
			if (hold >= 0 && hold < body.length) {
				holdAfter = -1;
				out.write(body, 0, (int) hold);
				out.flush();
				held.await(30, TimeUnit.SECONDS);
				return;
			}
			out.write(body);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			ex.close();
		}
	}
}
