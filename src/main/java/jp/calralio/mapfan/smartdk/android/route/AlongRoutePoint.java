package jp.calralio.mapfan.smartdk.android.route;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * 道なり走行の取得データクラス
 * <p>
 * 道なり走行の取得データを保持します。<br>
 * </p>
*/
public class AlongRoutePoint {

	//緯度経度
	private double mLat;
	private double mLon;
	//道の種別
	private int mRoadClass;
	private double mDistance; //ルート先端までの延長
	private double mPerpendicular; //中心線からの距離
	private int mAngle; //先端方向とノード方向の角度差(度)
	private boolean mSetInfo;//道なり情報の有無

	/**
	 * ロケーションクラス取得
	 *
	 * @return 位置情報
	*/
	public Location getLocation() {
		// Longitude comes first, then latitude, in the same order as AdvancedLocation.
		return new Location(mLon, mLat);

	}
	/**
	 * 走行点の属性を取得します。
	 *
	 * @return 走行点の属性
	*/
	public Road.Type getRoadType() {
		// The stored int is converted on every call. Values that Road.convertRoadType maps decide
		// the result.
		return Road.convertRoadType(mRoadClass);

	}
	/**
	 * ルート先端までの延長を取得します。
	 *
	 * @return ルート先端までの延長（m)
	*/
	public double getDistance() {
		return mDistance;
	}
	/**
	 * 中心線からの距離を取得します。
	 *
	 * @return 中心線からの距離（m)
	*/
	public double getPerpendicular() {
		return mPerpendicular;
	}

	/**
	 * 先端方向とノード方向の角度差を取得します。
	 *
	 * @return 角度差（度）
	*/
	public int getAngle() {
		return mAngle;
	}

	/**
	 * 道なり走行情報有無を取得します
	 *
	 * @return true:道なり情報有り false:情報無し
	*/
	protected boolean getSetInfo() {
		return mSetInfo;
	}
}
