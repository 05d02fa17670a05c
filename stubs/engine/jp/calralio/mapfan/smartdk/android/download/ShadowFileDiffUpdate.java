package jp.calralio.mapfan.smartdk.android.download;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native file updater (libfileupdate and friends) behind FileDiffUpdate, by plain
 * file copies. The backup is the folder "<map>.backup" beside the map folder; the diff status is
 * the number in the file "<map>.diffstatus" (none: 0): 1 while a patch is being copied, 2 once it
 * is applied, cleared by deleteBeforeDiffUpdateStatus and by a rollback.
 * Results: 0 done, 204 a backup already exists, -1 failed.
 */
@DoNotInstrument
@Implements(FileDiffUpdate.class)
public class ShadowFileDiffUpdate {
	@Implementation
	protected int nativeMapDataBackup(String mapFolder) {
		File backup = new File(mapFolder + ".backup");
		return backup.exists() ? 204 : copy(new File(mapFolder), backup);
	}

	@Implementation
	protected int nativeMapDataRollBack(String mapFolder) {
		File backup = new File(mapFolder + ".backup");
		if (!backup.isDirectory() || !delete(new File(mapFolder))) {
			return -1;
		}
		new File(mapFolder + ".diffstatus").delete();
		return copy(backup, new File(mapFolder));
	}

	@Implementation
	protected int nativeDeleteMapDataBackup(String mapFolder) {
		return delete(new File(mapFolder + ".backup")) ? 0 : -1;
	}

	@Implementation
	protected int nativeMapFileDiffUpdate(String mapFolder, String patchDir) {
		File patch = new File(patchDir);
		if (!patch.exists() || !status(mapFolder, 1)) {
			return -1;
		}
		int ret = copy(patch, patch.isDirectory() ? new File(mapFolder) : new File(mapFolder, patch.getName()));
		return ret == 0 && status(mapFolder, 2) ? 0 : -1;
	}

	@Implementation
	protected int nativeMapDiffFileDataCopy(String fromPath, String toPath) {
		return copy(new File(fromPath), new File(toPath));
	}

	@Implementation
	protected int nativeRouteDiffFileDataCopy(String fromPath, String toPath) {
		return copy(new File(fromPath), new File(toPath));
	}

	@Implementation
	protected int nativeGetDiffUpdateStatus(String mapFolder) {
		try {
			File status = new File(mapFolder + ".diffstatus");
			return status.exists() ? Integer.parseInt(Files.readString(status.toPath()).trim()) : 0;
		} catch (IOException | NumberFormatException e) {
			return -1;
		}
	}

	@Implementation
	protected boolean nativeDeleteBeforeDiffUpdateStatus(String mapFolder) {
		File status = new File(mapFolder + ".diffstatus");
		return !status.exists() || status.delete();
	}

	private static boolean status(String mapFolder, int value) {
		try {
			Files.write(new File(mapFolder + ".diffstatus").toPath(), String.valueOf(value).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies a file, or a folder's tree merged over the target; 0 or -1. */
	private static int copy(File from, File to) {
		try {
			if (from.isDirectory()) {
				to.mkdirs();
				for (File child : from.listFiles()) {
					if (copy(child, new File(to, child.getName())) != 0) {
						return -1;
					}
				}
				return 0;
			}
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (IOException | NullPointerException e) {
			return -1;
		}
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return !file.exists() || file.delete();
	}
}
