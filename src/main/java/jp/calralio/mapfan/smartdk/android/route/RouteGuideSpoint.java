/*
 * Serializable holder of public start and end index and position values, with a fixed
 * serialVersionUID.
 */
package jp.calralio.mapfan.smartdk.android.route;

import java.io.Serializable;

/**
 * ルート案内<br>
 */
class RouteGuideSpoint implements Serializable {
	private static final long serialVersionUID = 5185987404814578509L;
	public int mEndIndex;
	public int mEndPos;
	public int mStartIndex;
	public int mStartPos;
}
