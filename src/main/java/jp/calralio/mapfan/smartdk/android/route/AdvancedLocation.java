/*
 * Holds one route point's latitude, longitude and numeric road class, and exposes them as a
 * Location and a point road type.
 */
package jp.calralio.mapfan.smartdk.android.route;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * AdvancedLocation
 * <p>
 * ルートの属する各走行点を保持します<br>
 *
 * </p>
*/
public class AdvancedLocation {

	private double mLat;
	private double mLon;
	private int mRoadClass;

	/**
	 * ロケーションクラス取得
	*
	*@return 位置情報
	*/
	public Location getLocation(){
		// Longitude is passed first.
		return new Location(mLon, mLat);
	}
	/**
	 * 走行点の属性を取得します。
	*
	*@return 走行点の属性
	*/
	public RouteSearch.PointRoadType getRoadType(){
		Road.Type type = Road.convertRoadType(mRoadClass);
		return Road.convertRoadTypeToPointRoadType(type);
	}
}
