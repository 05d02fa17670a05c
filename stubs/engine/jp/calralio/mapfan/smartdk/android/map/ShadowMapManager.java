package jp.calralio.mapfan.smartdk.android.map;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import standin.OnlineData;

/**
 * Stand-in for the native map-resource check and download (libmapview) behind MapManager, a client
 * of the online-data server (standin.MapDataServer): "resource.txt" holds the served resource
 * version, "resource.zip" the resources. The installed version is the online folder's
 * "resource.txt". Check: 400 when the versions differ or none is installed, 402 when they are
 * equal, -406 when the server can't be reached or answers an error. Download: unpacks the archive
 * into the online folder with its version, 400; -406 when a fetch fails, -408 when the archive is
 * broken.
 */
@DoNotInstrument
@Implements(MapManager.class)
public class ShadowMapManager {
	static final String VERSION = "resource.txt", ARCHIVE = "resource.zip";

	@Implementation
	protected int nativeIsNecessaryUpdateDownloadResource(String host, String onlineFolder, String proxy, String proxyCredentials, String logfoldepath) {
		try {
			byte[] served = OnlineData.fetch(host, VERSION, proxy, proxyCredentials);
			File installed = new File(onlineFolder, VERSION);
			return installed.isFile() && Arrays.equals(served, Files.readAllBytes(installed.toPath()))
					? NotificationsDef.UNNECESSARY_UPDATES_ON_MAP_RESOURCE : NotificationsDef.NECESSARY_UPDATES_ON_MAP_RESOURCE;
		} catch (IOException e) {
			return NotificationsDef.ERROR_VERSION_CHECK_ON_MAP_RESOURCE;
		}
	}

	@Implementation
	protected int nativeDownloadResourceManager(String host, String onlineFolder, String proxy, String proxyCredentials, String logfoldepath, int dpi) {
		try {
			byte[] version = OnlineData.fetch(host, VERSION, proxy, proxyCredentials);
			Map<String, byte[]> files;
			try {
				files = OnlineData.unzip(OnlineData.fetch(host, ARCHIVE, proxy, proxyCredentials));
			} catch (ZipException e) {
				return NotificationsDef.ERROR_DECOMPRESS_ON_MAP_RESOURCE;
			}
			files.put(VERSION, version);
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				File file = new File(onlineFolder, f.getKey());
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), f.getValue());
			}
			return NotificationsDef.SUCCESS_ON_MAP_RESOURCE;
		} catch (IOException e) {
			return NotificationsDef.ERROR_VERSION_CHECK_ON_MAP_RESOURCE;
		}
	}
}
