/*
 * Drives ActivityMonitor through its declared IntentService with hand-built recognition results.
 * It first syncs settings that set the minimum confidence to 60 and the active duration to 300.
 * States passed to the listener are collected in a list, and getLastActivity is checked after the
 * deliveries. tearDown shuts GlobalPreference down and clears the monitor's static instance, so
 * the next test starts from scratch.
 */
package com.pririlix.probesdk;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import standin.ProbeSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMonitorTest {
	@Rule public TemporaryFolder tables = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		GlobalPreference.shutdown();
		// the_instance is a private static field, so reflection is used to reset it between tests.
		Field instance = ActivityMonitor.class.getDeclaredField("the_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Hands a recognition result to the declared service, as Play services would through its PendingIntent. */
	private static void deliver(Context app, long time, DetectedActivity... activities) {
		// The caller chooses the result's wall-clock time, while its elapsed-realtime stamp is
		// always now.
		Intent intent = new Intent(app, ActivityMonitor.ActivityService.class).putExtra(
				"com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
				new ActivityRecognitionResult(Arrays.asList(activities), time, SystemClock.elapsedRealtime()));
		Robolectric.buildIntentService(ActivityMonitor.ActivityService.class, intent).create().handleIntent();
	}

	@Test
	public void vehicleStateFollowsInVehicleConfidence() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Throws when the service is missing from the manifest, so that case fails here rather
		// than at delivery.
		app.getPackageManager().getServiceInfo(new ComponentName(app, ActivityMonitor.ActivityService.class), 0);
		ProbeSettingsServer.start(tables.getRoot());
		GlobalPreferenceTest.table(tables.getRoot(),
				"probe_activity_min_confidence\t60\nprobe_active_duration\t300\n");
		// Drops any instance built earlier, so the next getInstance syncs against the table just
		// written.
		GlobalPreference.shutdown();
		GlobalPreference.getInstance(app);
		// Waits up to about 5 s for a sync time to be stored, which shows that the settings answer
		// was applied.
		for (int i = 0; i < 100 && PreferenceManager.getDefaultSharedPreferences(app).getLong("gp.lastsync", 0) == 0; i++) Thread.sleep(50);

		List<Boolean> states = new ArrayList<>();
		GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(ActivityRecognition.API).build();
		client.connect();
		ActivityMonitor monitor = ActivityMonitor.newInstance(app, client, states::add);
		monitor.startActivityRecognition();
		// -1 means that no activity has been recorded yet.
		assertEquals(-1, monitor.getLastActivity());

		long now = System.currentTimeMillis();
		// Both results have in-vehicle confidence at or above the minimum of 60, yet the assertion
		// below expects a single true, so only a change of state reaches the listener.
		deliver(app, now, new DetectedActivity(DetectedActivity.IN_VEHICLE, 80), new DetectedActivity(DetectedActivity.STILL, 20));
		deliver(app, now, new DetectedActivity(DetectedActivity.IN_VEHICLE, 60), new DetectedActivity(DetectedActivity.STILL, 40));
		assertEquals(Arrays.asList(true), states);
		assertEquals(DetectedActivity.IN_VEHICLE, monitor.getLastActivity());
		// Sleeps 400 ms, longer than the configured active duration of 300, before a still result
		// at 90 turns the state to false.
		Thread.sleep(400);
		deliver(app, System.currentTimeMillis(), new DetectedActivity(DetectedActivity.STILL, 90), new DetectedActivity(DetectedActivity.IN_VEHICLE, 10));
		assertEquals(Arrays.asList(true, false), states);
		assertEquals(DetectedActivity.STILL, monitor.getLastActivity());
		// A result stamped 61 s in the past clears the last activity back to -1 instead of
		// recording WALKING.
		deliver(app, System.currentTimeMillis() - 61000, new DetectedActivity(DetectedActivity.WALKING, 90));
		assertEquals(-1, monitor.getLastActivity());
	}
}
