package jp.calralio.mapfan.smartdk.android.route;

/**
 * 現在地の情報を保持するクラスです。
 * <p>
 * 現在地の情報を保持するクラスです。<br>
 * </p>
*/
public class CurrentPointInfo {
	/**
	 * This class has no setters. The getters only read fields whose units are not fixed here.
	 */
	private double mDistance; //現在地からルート検索先方向に向かって次の交差点までの延長
	private int mIndex; //今、ルート検索始点から何個目の地点を通過しているか示す
	private double mTime; //現在地から次の交差点まで走行するのに必要な時間

	/**
	 * 現在地からルート検索先方向に向かって次の交差点までの延長を取得します
	 *
	 * @return 現在地からルート検索先方向に向かって次の交差点までの延長
	*/
	public double getDistance() {
		return mDistance;
	}
	/**
	 * 今、ルート検索始点から何個目の地点を通過しているかを示す値を
	 * 取得します
	 *
	 * @return ルート検索始点から何個目の地点を通過しているか
	*/
	public int getIndex() {
		return mIndex;
	}
	/**
	 * 現在地から次の交差点まで走行するのに必要な時間を取得します
	 *
	 * @return 現在地から次の交差点まで走行するのに必要な時間
	*/
	public double getTime() {
		return mTime;
	}
}
