package jp.calralio.mapfan.smartdk.android.map;

import java.util.EventListener;

/**
 * A listener interface of an event with update of VICS display.
 *
 */
public interface OnVicsListener extends EventListener {
	/** 
	 * State of updating VICS.
	 */
	public enum VicsUpdateStatus {
		/** Complete update VICS data. */
		SUCCESS,
		/** No update VICS data. */ 
		NO_UPDATE,
		/** Scale out of range VICS data. */
		SCALE_OUT_RANGE,
	}
	
	/** 
	 * Error status when updating VICS data.
	 */
	public enum VicsUpdateErrorStatus {
		/** Authentication error. */
		ERROR_AUTHENTICATION,
		/** Server error. */
		ERROR_SERVER,
		/** Network error. */
		ERROR_NETWORK
	}
	
	/**
	 * Update completion notification.
	 * @param status {@link #VicsUpdateStatus VicsUpdateStatus}.
	 * @param updatetime New update time.
	 */
	public void onCompleteVicsUpdate(VicsUpdateStatus status, String updatetime);
	
	/**
	 * Failure of Update.
	 * @param status {@link #VicsUpdateErrorStatus VicsUpdateErrorStatus}.
	 */
	public void onFailedVicsUpdate(VicsUpdateErrorStatus status);
}
