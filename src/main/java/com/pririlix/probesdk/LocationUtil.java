/*
 * Only declares the callback that receives an advertising ID together with its limit-tracking
 * flag.
 */
package com.pririlix.probesdk;

public class LocationUtil {
	public interface AdIdListener {
		void onGetAdId(String adId, boolean limitAdTracking);
	}
}
