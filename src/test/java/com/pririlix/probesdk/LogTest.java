/*
 * Checks that the static Log level drops calls below it, whether the level is given as a constant
 * or by name, and that file logging appends the kept calls to a file named for the current day.
 * Each line in that file ends with the level, tag and message, separated by tabs.
 */
package com.pririlix.probesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
	@After
	public void restore() {
		// The level and file flag are static, so they are reset after each test to keep later
		// tests from inheriting a filter or file logging.
		Log.setLogLevel(Log.ALL, false);
	}

	@Test
	public void levelFiltersByPriorityAndName() {
		Log.setLogLevel(Log.INFO);
		// A call dropped by the level returns 0.
		assertEquals(0, Log.d("T", "dropped"));
		Log.i("T", "kept");
		Log.setLogLevel("error");
		Log.w("T", "dropped too");
		Log.e("T", "kept too");
		Log.setLogLevel("nonsense");
		// The unrecognised name still leaves WARN calls dropped, so only two entries reach
		// ShadowLog.
		Log.w("T", "still dropped");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
		assertEquals(2, logs.size());
		assertEquals("kept", logs.get(0).msg);
		assertEquals("kept too", logs.get(1).msg);
	}

	@Test
	public void fileLogAppendsToTheDaysFile() throws Exception {
		Log.setLogLevel(Log.WARN, true);
		Log.w("Tag", "first");
		Log.i("Tag", "filtered");
		Log.e("Tag", "second");
		// The path is rebuilt from today's date, so the test expects the writes and this read to
		// fall on the same day.
		File file = new File(new File(Environment.getExternalStorageDirectory(), "pririlix"),
				new SimpleDateFormat("MM-dd", Locale.JAPAN).format(new Date()) + ".log");
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith("\tWARN\tTag\tfirst"));
		assertTrue(lines.get(1).endsWith("\tERROR\tTag\tsecond"));
		assertFalse(lines.get(1).contains("filtered"));
	}
}
