package jp.calralio.mapfan.smartdk.android.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native speed-camera (Orbis) library behind OrbisManager. There is no camera
 * server, so a download fails as without network. Loading reads "orbis.txt" in the online folder:
 * a first line "provider TAB version TAB yyyyMMdd", then one camera a line, "longitude TAB latitude".
 * The guidance stand-in alarms near the loaded cameras.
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
		return NotificationsDef.ERROR_NETWORK_ON_ORBIS_RESOURCE;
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
