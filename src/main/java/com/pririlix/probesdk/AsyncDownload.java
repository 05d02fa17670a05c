/*
 * Runs HTTP GETs on a fixed thread pool owned by a lazily created singleton. download only queues
 * a task. The fetch, and the listener's two calls, run on a pool thread. Requests run
 * concurrently, so they can finish in a different order from the one they were submitted in.
 */
package com.pririlix.probesdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads URLs on Constants.NUM_DOWNLOAD_THREADS worker threads. Each request's listener decides
 * whether it starts, then gets the body, or null on any failure.
 */
public class AsyncDownload {
	private static final String TAG = "AsyncDownload";
	private static AsyncDownload instance = null;
	/**
	 * Created together with the singleton; nothing here ever shuts it down.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(Constants.NUM_DOWNLOAD_THREADS);

	public interface OnDownloadListener {
		boolean shouldStartDownload(Request req);
		void onDownloadFinished(Request req, byte[] bytes);
	}

	public static class Request {
		final String url;
		final OnDownloadListener listener;

		public Request(String url, OnDownloadListener listener){
			this.url = url;
			this.listener = listener;
		}
	}

	public static synchronized AsyncDownload getInstance(){
		if (instance == null){
			instance = new AsyncDownload();
		}
		return instance;
	}

	public void download(final Request req){
		mExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// A false answer drops the request with no further callback, so the listener hears
				// nothing more about it.
				if (!req.listener.shouldStartDownload(req)) return;
				req.listener.onDownloadFinished(req, fetch(req.url));
			}
		});
	}

	private static byte[] fetch(String url){
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status outside 200–299, such as 404, gives null. Errors thrown while
				// connecting, such as a refused connection, are caught below and also give null.
				if (conn.getResponseCode() / 100 != 2) return null;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Copies chunk by chunk until read stops returning data; an empty body gives an
				// empty array, not null.
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				in.close();
				return out.toByteArray();
			} finally {
				// Runs on every path out of the inner try, including the early null return.
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.w(TAG, "download failed: " + url + " " + e);
			return null;
		}
	}
}
