/*
 * Only declares the callback for changes in power connection and in screen on or off state.
 */
package com.pririlix.probesdk;

public class StateMonitor {
	public interface StateListener {
		void onPowerStateChanged(boolean connected);
		void onScreenStateChanged(boolean on);
	}
}
