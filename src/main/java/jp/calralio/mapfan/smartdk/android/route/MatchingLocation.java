/*
 * Carries one matching result as raw integer fields with no setters. The getters turn those fields
 * into enums and a map Location: matching and positioning status by enum ordinal, online cache
 * status by a fixed code table, and road kind through Road.convertRoadType.
 */
package jp.calralio.mapfan.smartdk.android.route;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * マッチング結果クラス<br>
 *
 */
public class MatchingLocation {
	
	/**
	 * Raw codes expected in mOnlineCacheStatus; getOnlineCacheStatus maps each one to an
	 * OnlineCacheStatus.
	 */
	private static final int ONLINE_CACHE_NONE = 0;
	private static final int ONLINE_CACHE_AUTHENTICATION_ERROR = -300;
	private static final int ONLINE_CACHE_NETWORK_ERROR = -400;
	private static final int ONLINE_CACHE_SERVER_ERROR = -500;

	private int mAngle;
	private double mLat;
	private double mLon;
	private int mMatchingStatus;
	private int mOnlineCacheStatus;
	private int mPositioningStatus;
	private int mRoadKind;
	private double mRouteDistance;
	
	/**
	 * マッチング後の測位の角度を取得<br>
	 * @return 角度(0-359)
	 */
	public int getAngle() {
		return mAngle;
	}

	/**
	 * マッチング結果のステータスを取得<br>
	 * @return (@link MatchingStatus)
	 */
	public MatchingStatus getMatchingStatus() {
		MatchingStatus[] items = MatchingStatus.values();
		// Uses the code as an ordinal: 0 is OFFROAD, 1 is ONROAD and 2 is ONROUTE. Any other value
		// throws ArrayIndexOutOfBoundsException.
		return items[mMatchingStatus];
	}

	/**
	 * マッチング後の座標を取得<br>
	 * @return オブジェクト -> (@link jp.calralio.mapfan.smartdk.android.map.Location)
	 */
	public Location getLocation() {
		// The Location constructor takes longitude first, then latitude.
		return new Location( mLon, mLat );
	}
	
	/**
	 * マッチング結果の属性情報を取得<br>
	 * @return (@link Type)
	 */
	public Road.Type getRoadType() {
		return Road.convertRoadType(mRoadKind);
	}

	/**
	 * ルートオブジェクトにおける本線上のマッチング座標の距離(m)情報を取得<br>
	 * @return 距離(m)
	 */
	public double getRouteDistance() {
		return mRouteDistance;
	}

	/**
	 * マッチング計算の結果利用された測位のステータスの取得<br>
	 * @return マッチング結果 (@link PositioningStatus)
	 */
	public PositioningStatus getPositioningStatus() {
		PositioningStatus[] items = PositioningStatus.values();
		// Same ordinal rule: valid codes are 0 to 2.
		return items[mPositioningStatus];
	}

	/**
	 * マッチング結果がオンラインマッチングにより算出されたものであるかの取得<br>
	 * @return マッチング結果
	 */
	public OnlineCacheStatus getOnlineCacheStatus() {
		OnlineCacheStatus reStatus = OnlineCacheStatus.NONE;
		
		// Any unlisted code, such as -200, falls through to NONE, the same as 0.
		switch ( mOnlineCacheStatus ) {
		case ONLINE_CACHE_NONE:
			reStatus = OnlineCacheStatus.NONE;
			break;
		case ONLINE_CACHE_AUTHENTICATION_ERROR:
			reStatus = OnlineCacheStatus.AUTHENTICATION_ERROR;
			break;
		case ONLINE_CACHE_NETWORK_ERROR:
			reStatus = OnlineCacheStatus.NETWORK_ERROR;
			break;
		case ONLINE_CACHE_SERVER_ERROR:
			reStatus = OnlineCacheStatus.SERVER_ERROR;
			break;
		}
		
		return reStatus;
	}
	
	/**
	 * マッチング結果のステータス定義<br>
	 *
	 */
	public enum MatchingStatus
	{
		OFFROAD,
		ONROAD,
		ONROUTE
	}
	
	/**
	 * 測位のステータス定義<br>
	 *
	 */
	public enum PositioningStatus
	{
		USED_LOCATION,	
		NOT_USED_LOCATION,
		NOT_RECOMMEND
	}
	
	/**
	 * オンラインマッチング利用結果定義<br>
	 *
	 */
	public enum OnlineCacheStatus
	{
		AUTHENTICATION_ERROR,
		NETWORK_ERROR,
		SERVER_ERROR,
		NONE
	}
}
