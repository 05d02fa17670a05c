package jp.calralio.mapfan.smartdk.android.route;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * マッチングパラメータ<br>
 *
 */
public class MatchingParameter {
	private double mAltitude = 0;	
	private int mAngle = 0;
	private boolean mFixSetting = false;
	private double mLat = 35.68124;
	private double mLon = 139.767365;
	
	/**
	 * 標高値のセット<br>
	 * @param altitude 標高
	 */
	public void setAltitude(final double altitude) {
		mAltitude = altitude;
	}
	
	/**
	 * 標高値の取得<br>
	 * @return 標高値
	 */
	public double getAltitude() {
		return mAltitude;
	}
	
	/**
	 * 進行方向のセット<br>
	 * @param angle(0-359)
	 */
	public void setAngle(final int angle) {
		mAngle = angle;
	}

	/**
	 * 進行方向の取得<br>
	 * @return 進行方向(0-359)
	 */
	public int getAngle() {
		return mAngle;
	}

	/**
	 * 特定の測位機器が使われているかの設定<br>
	 * @param mode true:測位機器/false:ネットワーク
	 */
	public void setFixEquipment(final boolean mode) {
		mFixSetting = mode;
	}

	/**
	 * 特定の測位機器が使われているかの判定<br>
	 * @return true:測位機器/false:ネットワーク
	 */
	public boolean getFixEquipment() {
		return mFixSetting;
	}

	/**
	 * 初期位置のセット<br>
	 * @param position 位置情報
	 */
	public void setInitialLocation(final Location position) {
		mLat = position.getLatitude();
		mLon = position.getLongitude();
	}
	
	/**
	 * 初期位置の取得<br>
	 * @return Location 位置情報
	 */
	public Location getInitialLocation(){
		return new Location(mLon,mLat);
	}

	protected double getLat() {
		return mLat;
	}

	protected double getLon() {
		return mLon;
	}
}
