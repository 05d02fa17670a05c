package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the native engine's online client: fetches the online data files (names and formats
 * in MapDataServer) from the API domain ("host:port") the SDK hands the natives, through the proxy
 * "host:port" with "user:pass" when the SDK hands them.
 */
public final class OnlineData {
	private OnlineData() {}

	/** The server answered with an error status. */
	public static final class ServerError extends IOException {
		ServerError(int status) {
			super("HTTP " + status);
		}
	}

	/** The file's bytes; ServerError when the server answers an error, another IOException when it can't be reached. */
	public static byte[] fetch(String apiDomain, String name, String proxy, String proxyCredentials) throws IOException {
		if (apiDomain == null || apiDomain.isEmpty()) {
			throw new IOException("no API domain");
		}
		URL url = new URL("http://" + apiDomain + "/" + name);
		HttpURLConnection c;
		if (proxy == null || proxy.isEmpty()) {
			c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		} else {
			String[] hostPort = proxy.split(":");
			c = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]))));
			if (proxyCredentials != null && !proxyCredentials.isEmpty()) {
				c.setRequestProperty("Proxy-Authorization",
						"Basic " + Base64.getEncoder().encodeToString(proxyCredentials.getBytes(StandardCharsets.UTF_8)));
			}
		}
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerError(c.getResponseCode());
			}
			try (InputStream in = c.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			c.disconnect();
		}
	}

	/** The files of a zip archive by name; ZipException when it is broken or holds none. */
	public static Map<String, byte[]> unzip(byte[] archive) throws ZipException {
		Map<String, byte[]> files = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				if (!e.isDirectory()) {
					files.put(e.getName(), in.readAllBytes());
				}
			}
		} catch (IOException e) {
			files.clear();
		}
		if (files.isEmpty()) {
			throw new ZipException("broken archive");
		}
		return files;
	}
}
