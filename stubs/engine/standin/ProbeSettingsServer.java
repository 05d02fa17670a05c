package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the probe settings server (com.pririlix.probesdk.Constants.HTTP_SERVER): the SQL query
 * service that GlobalPreference.syncWithRemote() asks with GET /api/v2/sql?format=json&q=SELECT * FROM ft.pref;
 * It answers "SELECT * FROM table" (a closing ';' allowed) with {"rows":[{"key":..,"value":..},..]} read from
 * the file named as the table in the tables folder, one row a line, key TAB value (a line without a tab is a row
 * without a value); any other query, or a table without a file, gets status 400. It listens on 127.0.0.1 on a
 * free port, one per sandbox; start() points the system property probesdk.server (read by Constants) at it,
 * so it must run before Constants is first used.
 */
public class ProbeSettingsServer {
	private static final Pattern SELECT_ALL = Pattern.compile("(?i)\\s*SELECT\\s+\\*\\s+FROM\\s+(\\w+(?:\\.\\w+)*)\\s*;?\\s*");
	private static ProbeSettingsServer running;

	/** Decoded queries in the order they came. */
	public final List<String> queries = new CopyOnWriteArrayList<>();
	private volatile File tables;

	public static synchronized ProbeSettingsServer start(File tables) throws IOException {
		if (running == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			running = new ProbeSettingsServer();
			server.createContext("/api/v2/sql", running::answer);
			server.start();
			System.setProperty("probesdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
		}
		running.queries.clear();
		running.tables = tables;
		return running;
	}

	private void answer(HttpExchange ex) throws IOException {
		String query = null;
		for (String param : ex.getRequestURI().getRawQuery().split("&")) {
			if (param.startsWith("q=")) query = URLDecoder.decode(param.substring(2), "UTF-8");
		}
		queries.add(String.valueOf(query));
		Matcher m = SELECT_ALL.matcher(query == null ? "" : query);
		File file = m.matches() ? new File(tables, m.group(1)) : null;
		int status = 400;
		String body = "{\"error\":[\"query not supported\"]}";
		if (file != null && file.isFile()) {
			try {
				JSONArray rows = new JSONArray();
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					if (line.isEmpty()) continue;
					String[] cols = line.split("\t", 2);
					JSONObject row = new JSONObject().put("key", cols[0]);
					if (cols.length > 1) row.put("value", cols[1]);
					rows.put(row);
				}
				body = new JSONObject().put("rows", rows).toString();
				status = 200;
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
