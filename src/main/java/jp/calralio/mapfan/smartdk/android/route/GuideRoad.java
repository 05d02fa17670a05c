package jp.calralio.mapfan.smartdk.android.route;

/**
 *
* 次交差点で曲がる道路のデータクラス
* <p>
* 次交差点で曲がる道路を示すデータを保持するクラスです。<br>
* </p>
*/
public class GuideRoad {

	private String mCrossName; /* 交差点名 */
	private String mCrossYomi; /* 交差点名の読み */
	private String mGuideAppendix; /* 交差点名の補助情報 */
	private String mRoadName; /* 曲がる道路名称情報 */
	private int mRoadNo; /* 曲がる道路標記 */
	private int mRoadType;

	/**
	 * 道路種別取得
	 *
	 * @return 道路種別
	 */
	public Road.Type getRoadType() {
		// The raw road type is converted through Road.convertRoadType on every call.
		return Road.convertRoadType(mRoadType);
	}
	/**
	 * 交差点名取得
	 *
	 * @return 交差点名
	 */
	public String getCrossName() {
		return mCrossName;
	}
	/**
	 * 交差点名の読み取得
	 *
	 * @return 交差点名の読み
	 */
	public String getCrossNameYomi() {
		return mCrossYomi;
	}
	/**
	 * 曲がる道路名称取得
	 *
	 * @return 曲がる道路名称
	 */
	public String getRoadName() {
		return mRoadName;
	}
	/**
	 * 曲がる道路標記取得
	 *
	 * @return 曲がる道路標記
	 */
	public int getRoadNo() {
		// The road number is returned as the raw stored int, without conversion.
		return mRoadNo;
	}
	/**
	 * 交差点名の補助名称取得
	 *
	 * @return 交差点名の補助名称
	 */
	public String getGuideAppendix() {
		return mGuideAppendix;
	}
}
