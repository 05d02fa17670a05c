/*
 * Version and provider strings read back after OrbisManager passes a fresh instance to
 * nativeGetOrbisVersion.
 */
package jp.calralio.mapfan.smartdk.android.utility;

public class Orbis {

	private String provider_;
	private String version_;
	@SuppressWarnings("unused")
	private int date_;
	
	public String getDataVersion() {
		return version_;
	}

	public String getProviderName() {
		return provider_;
	}

}
