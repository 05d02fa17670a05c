package jp.calralio.mapfan.smartdk.android.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import standin.OnlineData;

/**
 * Stand-in for the native speed-camera (Orbis) library behind OrbisManager. Loading reads "orbis.txt"
 * in the online folder: a first line "provider TAB version TAB yyyyMMdd", then one camera a line,
 * "longitude TAB latitude". The download fetches "orbis.zip", which packs that file, from the
 * online-data server (standin.MapDataServer) and puts its "orbis.txt" in the online folder:
 * success, no update when its version equals the installed one, a network error when the server
 * can't be reached, a download error when it answers an error, a decompress error when the archive
 * is broken or holds no "orbis.txt". The guidance stand-in alarms near the loaded cameras.
 */
@DoNotInstrument
@Implements(OrbisManager.class)
public class ShadowOrbisManager {
	private static final List<double[]> CAMERAS = new ArrayList<>();
	private static String[] header;

	@Resetter
	public static synchronized void reset() {
		CAMERAS.clear();
		header = null;
	}

	/** The loaded cameras (lon, lat). */
	public static synchronized List<double[]> cameras() {
		return new ArrayList<>(CAMERAS);
	}

	@Implementation
	protected int nativeDownloadOrbisResource(String apiDomain, String packagePath, String proxy, String proxyCredentials,
			String logPath) {
		byte[] archive;
		try {
			archive = OnlineData.fetch(apiDomain, "orbis.zip", proxy, proxyCredentials);
		} catch (OnlineData.ServerError e) {
			return NotificationsDef.ERROR_DOWNLOAD_ON_ORBIS_RESOURCE;
		} catch (IOException e) {
			return NotificationsDef.ERROR_NETWORK_ON_ORBIS_RESOURCE;
		}
		try {
			byte[] served = OnlineData.unzip(archive).get("orbis.txt");
			if (served == null) {
				return NotificationsDef.ERROR_DECOMPRESS_ON_ORBIS_RESOURCE;
			}
			File file = new File(packagePath, "orbis.txt");
			if (file.isFile() && version(Files.readAllBytes(file.toPath())).equals(version(served))) {
				return NotificationsDef.UNNECESSARY_UPDATES_ON_ORBIS_RESOURCE;
			}
			Files.write(file.toPath(), served);
			return NotificationsDef.SUCCESS_ON_ORBIS_RESOURCE;
		} catch (ZipException e) {
			return NotificationsDef.ERROR_DECOMPRESS_ON_ORBIS_RESOURCE;
		} catch (IOException e) {
			return NotificationsDef.ERROR_DOWNLOAD_ON_ORBIS_RESOURCE;
		}
	}

	/** The version field of a camera file's first line ("" when it has none). */
	private static String version(byte[] cameraFile) {
		String[] head = new String(cameraFile, StandardCharsets.UTF_8).split("\n", 2)[0].split("\t");
		return head.length > 1 ? head[1] : "";
	}

	@Implementation
	protected int nativeInitializeOrbis(String resourcePath) {
		File file = new File(resourcePath, "orbis.txt");
		if (!file.isFile()) {
			return OrbisManager.ORBIS_FILE_READ_ERROR;
		}
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			String[] head = lines.get(0).split("\t");
			List<double[]> cameras = new ArrayList<>();
			for (String line : lines.subList(1, lines.size())) {
				String[] f = line.split("\t");
				cameras.add(new double[] {Double.parseDouble(f[0]), Double.parseDouble(f[1])});
			}
			Integer.parseInt(head[2]);
			synchronized (ShadowOrbisManager.class) {
				header = head;
				CAMERAS.clear();
				CAMERAS.addAll(cameras);
			}
			return OrbisManager.ORBIS_CREATE_SUCCESS;
		} catch (IOException | RuntimeException e) {
			return OrbisManager.ORBIS_DECRYPT_ERROR;
		}
	}

	@Implementation
	protected boolean nativeGetOrbisVersion(Orbis orbisInfo) {
		synchronized (ShadowOrbisManager.class) {
			if (header == null) {
				return false;
			}
			ReflectionHelpers.setField(orbisInfo, "provider_", header[0]);
			ReflectionHelpers.setField(orbisInfo, "version_", header[1]);
			ReflectionHelpers.setField(orbisInfo, "date_", Integer.parseInt(header[2]));
			return true;
		}
	}
}
