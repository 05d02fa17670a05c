/*
 * Puts an old map file and a MAP_DIFF patch on disk, then walks FileDiffUpdate through backup,
 * patch, status, rollback and the direct copy calls. It checks the file contents after each step.
 * The backup taken first is what the later rollback restores, and the final check shows that
 * rollback fails once that backup is deleted.
 */
package jp.calralio.mapfan.smartdk.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

@RunWith(RobolectricTestRunner.class)
public class FileDiffUpdateTest {
	@Test
	public void backupPatchStatusAndRollback() throws IOException {
		SmartDKManager sdk = SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), null, null, null, null,
				null, null, null, null);
		String map = sdk.getMapFolder();
		write(map + "/road/a.dat", "old");
		// The patch folder copies the map folder's layout, so road/a.dat replaces the existing
		// file and b.dat is new.
		String patch = sdk.getDownloadDataFolder() + "/MAP_D/1/BIN/MAP_DIFF";
		write(patch + "/road/a.dat", "new");
		write(patch + "/b.dat", "added");

		FileDiffUpdate update = new FileDiffUpdate();
		assertEquals(0, update.mapFileDiffBackup());
		// A second backup while one already exists returns 204, not 0.
		assertEquals(204, update.mapFileDiffBackup());
		assertEquals(0, update.getDiffUpdateStatus());
		assertEquals(0, update.mapFileDiffUpdate(patch));
		assertEquals("new", read(map + "/road/a.dat"));
		assertEquals("added", read(map + "/b.dat"));
		// After a patch the status reads 2, and deleteBeforeDiffUpdateStatus brings it back to 0.
		assertEquals(2, update.getDiffUpdateStatus());
		assertTrue(update.deleteBeforeDiffUpdateStatus());
		assertEquals(0, update.getDiffUpdateStatus());

		// Rollback restores the old content and also removes b.dat, which the patch had added.
		assertEquals(0, update.mapFileDiffRollback());
		assertEquals("old", read(map + "/road/a.dat"));
		assertFalse(new File(map + "/b.dat").exists());

		String routeDiff = sdk.getDownloadDataFolder() + "/ROUTE/ROUTE_DIFF";
		write(routeDiff + "/diff.dat", "route diff");
		assertEquals(0, update.routeDiffFileDataCopy(routeDiff, sdk.getRouteFolder() + "/ROUTE_DIFF"));
		assertEquals("route diff", read(sdk.getRouteFolder() + "/ROUTE_DIFF/diff.dat"));
		// mapDiffFileDataCopy puts the patch files back into the map folder, so b.dat returns.
		assertEquals(0, update.mapDiffFileDataCopy(patch));
		assertEquals("added", read(map + "/b.dat"));

		assertEquals(0, update.deleteMapFileBackup());
		// With the backup deleted there is nothing to roll back to, and the call returns -1.
		assertEquals(-1, update.mapFileDiffRollback());
	}

	/**
	 * Creates the parent folders first, so the test can write nested paths into empty folders.
	 */
	private static void write(String path, String text) throws IOException {
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}
}
