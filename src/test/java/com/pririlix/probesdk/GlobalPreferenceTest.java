package com.pririlix.probesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ProbeSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalPreferenceTest {
	@Rule public TemporaryFolder tables = new TemporaryFolder();
	private ProbeSettingsServer server;
	private Context app;
	private SharedPreferences stored;

	@Before
	public void setUp() throws Exception {
		server = ProbeSettingsServer.start(tables.getRoot());
		GlobalPreference.shutdown();
		app = RuntimeEnvironment.getApplication();
		stored = PreferenceManager.getDefaultSharedPreferences(app);
	}

	@After
	public void tearDown() {
		GlobalPreference.shutdown();
	}

	/** Writes the settings table the stand-in serves as ft.pref. */
	static void table(File dir, String rows) throws Exception {
		Files.write(new File(dir, "ft.pref").toPath(), rows.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits (bounded) until the stand-in has had n queries, then a little for the answer to be handled. */
	private void awaitQueries(int n) throws InterruptedException {
		for (int i = 0; i < 100 && server.queries.size() < n; i++) Thread.sleep(50);
		assertEquals(n, server.queries.size());
		Thread.sleep(200);
	}

	@Test
	public void syncOverlaysStoredSettingsAndLaterInstanceLoadsThem() throws Exception {
		table(tables.getRoot(), "probe_interval\t3000\nsunrise\t05:30\n");
		GlobalPreference gp = GlobalPreference.getInstance(app);
		for (int i = 0; i < 100 && stored.getLong("gp.lastsync", 0) == 0; i++) Thread.sleep(50);
		assertTrue(Math.abs(System.currentTimeMillis() - stored.getLong("gp.lastsync", 0)) < 10000);
		assertEquals("SELECT * FROM ft.pref;", server.queries.get(0));
		assertEquals("3000", gp.get("probe_interval"));
		// Defaults that the answer leaves out stay, in memory and in storage.
		assertEquals("51", gp.get("probe_activity_min_confidence"));
		assertEquals("05:30", stored.getString("gp.sunrise", null));
		assertEquals("60000", stored.getString("gp.probe_activity_detection_interval", null));

		GlobalPreference.shutdown();
		table(tables.getRoot(), "probe_interval\t1\n");
		gp = GlobalPreference.getInstance(app);
		assertEquals("3000", gp.get("probe_interval"));
		assertEquals("05:30", gp.get("sunrise"));
		awaitQueries(1);
	}

	@Test
	public void failedSyncLeavesSettingsAsTheyWere() throws Exception {
		// No ft.pref table: the stand-in answers 400; the defaults stay stored and no sync time is set.
		GlobalPreference gp = GlobalPreference.getInstance(app);
		awaitQueries(1);
		assertEquals("5000", stored.getString("gp.probe_interval", null));
		assertEquals("51", gp.get("probe_activity_min_confidence"));
		assertEquals(0, stored.getLong("gp.lastsync", 0));

		// A row without a value: parsing fails midway and nothing is replaced. No sync time yet, so the
		// next instance asks again.
		table(tables.getRoot(), "probe_interval\t3000\nsunrise\n");
		GlobalPreference.shutdown();
		gp = GlobalPreference.getInstance(app);
		awaitQueries(2);
		assertEquals("5000", gp.get("probe_interval"));
		assertEquals("06:00", stored.getString("gp.sunrise", null));
		assertEquals(0, stored.getLong("gp.lastsync", 0));
	}
}
