/*
 * Receives each non-null result polled by Matching's one-second timer.
 */
package jp.calralio.mapfan.smartdk.android.route;

public interface MatchingListener {
	public abstract void onMatchingNotify( final MatchingLocation result );
}
