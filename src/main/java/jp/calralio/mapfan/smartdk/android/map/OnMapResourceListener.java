package jp.calralio.mapfan.smartdk.android.map;

import java.util.EventListener;

/**
 * A listener interface of an event with map data.
 *
 */
public interface OnMapResourceListener extends EventListener {
	
	/**
	 * Map data update status.
	 */
	public enum MapResourceDownloadResult {
		/** Success of Download. */
		SUCCESS,
		/** Failure of Download. */
		FAILED_DOWNLOAD,
		/** Failure of decompression. */
		FAILED_DECOMPRESS
	}
	
	/**
	 * Status of checking latest version.
	 */
	public enum CheckResourceVersionResult {
		/** Succeeded in checking and new version exists. */
		SUCCESS_NEED_UPDATE,
		/** Succeeded in checking and no new version exists.  */
		SUCCESS_NO_UPDATE,
		/** Failed in checking latest version. */
		FAILED_VERSION_CHECK,
	}
	
	/**
	 * Callback function after update your map data.
	 * @param status A result {@link #MapResourceDownloadResult 
	 * MapResourceDownloadResult}
	 */
	public void onCompleteMapResourceDownload(MapResourceDownloadResult status);

	/**
	 * Callback function which is called after checking resource's newest version.
	 * @param status A result {@link #CheckResourceVersionResult 
	 * CheckResourceVersionResult}
	 */
	public void onCompleteCheckResourceVersion(CheckResourceVersionResult status);
}
