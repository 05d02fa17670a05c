package jp.calralio.mapfan.smartdk.android.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native map-resource download (libmapview) behind MapManager. No resource server
 * can be reached from here, so the version check and the download fail as they do offline.
 */
@DoNotInstrument
@Implements(MapManager.class)
public class ShadowMapManager {
	@Implementation
	protected int nativeIsNecessaryUpdateDownloadResource(String host, String onlineFolder, String proxy, String proxyCredentials, String logfoldepath) {
		return -406;
	}

	@Implementation
	protected int nativeDownloadResourceManager(String host, String onlineFolder, String proxy, String proxyCredentials, String logfoldepath, int dpi) {
		return -406;
	}
}
