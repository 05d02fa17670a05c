package jp.calralio.mapfan.smartdk.android.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * location
 */
public class Location implements Serializable {
	private static final long serialVersionUID = -3836529527077565980L;

	/**
	 * Format version written ahead of the coordinates. readObject accepts only data whose version
	 * is not newer than this.
	 */
	private static double mVersion = 1.1;

	private double longitude;
	private double latitude;

	@SuppressWarnings("unused")
	private Location() {
	}

	/**
	 * 要求されたfeature用ロケーションを生成する。
	 *
	 * @param lon 経度
	 * @param lat 緯度
	 */
	public Location(int lon, int lat) {
		this.setLonLat(lon, lat);
	}

	/**
	 * 要求された経度・緯度からロケーションを生成する。
	 *
	 * @param longitude 経度([-180, 180])
	 * @param latitude  緯度([-90, 90])
	 */
	public Location(double longitude, double latitude) {
		setLongitudeLatitude(longitude, latitude);
	}

	/**
	 * 経度[P.SDK単位](経度[度]×3600×256)を取得する。
	 */
	public int getLon() {
		// Degrees become units of 1/256 arc-second (×921600), rounded to the nearest unit on both
		// sides of 0; for example, 139.5° gives 128563200.
		return (int)Math.round(longitude * 3600.0 * 256.0);
	}

	/**
	 * 緯度[P.SDK単位](緯度[度]×3600×256)を取得する。
	 */
	public int getLat() {
		return (int)Math.round(latitude * 3600.0 * 256.0);
	}

	/**
	 * 経度を取得する。
	 *
	 * @return 経度[-180, 180]
	 */
	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * 緯度を取得する。
	 *
	 * @return 緯度[-90, 90]
	 */
	public double getLatitude() {
		return this.latitude;
	}

	/**
	 * 経度・緯度[P.SDK単位](度×3600×256)をセットする。
	 */
	public void setLonLat(int lon, int lat) {
		// Inverse of getLon/getLat; for example, 921600 gives 1.0°.
		longitude = ((double)lon / 3600.0 / 256.0);
		latitude = ((double)lat / 3600.0 / 256.0);
	}

	/**
	 * 経度・緯度をセットする。
	 *
	 * @param longitude 経度[-180, 180]
	 * @param latitude  緯度[-90, 90]
	 */
	public void setLongitudeLatitude(double longitude, double latitude) {
		// No range check is made; values outside the documented range are stored as given.
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * 経度[P.SDK単位](経度[度]×3600×256)をセットする。
	 */
	void setLon(int lon) {
		longitude = ((double)lon / 3600.0 / 256.0);
	}

	/**
	 * 緯度[P.SDK単位](緯度[度]×3600×256)をセットする。
	 */
	void setLat(int lat) {
		latitude = ((double)lat / 3600.0 / 256.0);
	}

	/**
	 * 経度[度]をセットする。
	 *
	 * @param longitude 経度[-180, 180]
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 緯度をセットする。
	 *
	 * @param latitude 緯度[-90, 90]
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * オブジェクトのフィールドを出力ストリームに書き込む
	 *
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeDouble(mVersion);

		out.writeDouble(longitude);
		out.writeDouble(latitude);
	}

	/**
	 * 入力ストリームからフィールドを読み込んで、そのオブジェクトのフィールドを復元する
	 *
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		double dataVersion = in.readDouble();
		// For a newer stream version the coordinates are not read and stay 0.0.
		if (dataVersion <= mVersion) {
			longitude = in.readDouble();
			latitude = in.readDouble();
		}
	}

}
