package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

/**
 * ガイド中のタイムリーな情報を保持するクラスです。
 * <p>
 * ガイド中のタイムリーな情報を保持するクラスです。<br>
 * </p>
*/

public class GuideInfo {
	/**
	 * These fields are protected and have no setters in this class. The getters return them as
	 * stored, including the facility list itself rather than a copy.
	 */
	protected DestinationInfo mDestination;
	//次交差点情報
	protected NextPointInfo mNext;
	//現在地情報
	protected CurrentPointInfo mCurrent;
	//次交差点の主要道路名
	protected String mGuideCross;
	//次交差点の主要道路名の読み
	protected String mGuideCrossYomi;
	//次交差点の補助情報
	protected String mGuideAppendix;
	//曲がる道路の情報
	protected GuideRoad mGuideRoad;
	//次交差点の看板情報
	protected GuideDirectionSign mGuideDirectionSign;
	//レーン情報
	protected GuideLane mGuideLane;
	//施設情報
	protected ArrayList<GuideFacility> mGuideFacility;
	//料金所情報
	protected GuideToll mGuideToll;
	//進む方向を示す値
	protected int mGuideDirection;


	/**
	 * 目的地の情報を取得します
	 *
	 * @return 目的地の情報
	*/
	public DestinationInfo getDestinationInfo() {
		return mDestination;
	}
	/**
	 * 現在地の情報を取得します
	 *
	 * @return 現在地の情報
	*/
	public CurrentPointInfo getCurrent() {
		return mCurrent;
	}
	/**
	 * 次交差点の情報を取得します
	 *
	 * @return 次交差点の情報
	*/
	public NextPointInfo getNext() {
		return mNext;
	}
	/**
	 * 次交差点の主要道路名(次交差点で曲がってから続く道の名称)を取得します
	 *
	 * @return 次交差点の主要道路名
	*/

	public String getGuideCross() {
		return mGuideCross;
	}
	/**
	 * 次交差点の主要道路名(次交差点で曲がってから続く道の読み)の読みを取得します
	 *
	 * @return 次交差点の主要道路名の読み
	*/
	public String getGuideCrossYomi() {
		return mGuideCrossYomi;
	}
	/**
	 * 次交差点の補助案内情報を取得します
	 *
	 * @return 次交差点の補助案内情報
	*/
	public String getGuideAppendix() {
		return mGuideAppendix;
	}
	/**
	 * 曲がる道路の情報を取得します
	 *
	 * @return 曲がる道路の情報
	*/
	public GuideRoad getGuideRoad() {
		return mGuideRoad;
	}
	/**
	 * 次交差点の基本図拡大図の看板情報を取得します
	 *
	 * @return 次交差点の基本図拡大図の看板情報
	*/
	public GuideDirectionSign getGuideDirectionSign() {
		return mGuideDirectionSign;
	}
	/**
	 * レーン情報を取得します
	 *
	 * @return レーン情報
	*/
	public GuideLane getGuideLane() {
		return mGuideLane;
	}
	/**
	 * 車両通過地点にあるSAを示す値を取得します
	 *
	 * @return 車両通過地点にあるSA
	*/
	public ArrayList<GuideFacility> getGuideFacility() {
		return mGuideFacility;
	}
	/**
	 * 車両通過地点にある料金所の情報を取得します。
	 *
	 * @return 車両通過地点にある料金所の情報
	*/
	public GuideToll getGuideToll() {
		return mGuideToll;
	}
	/**
	 * 進む方向を示す値を取得します
	 *
	 * @return 進む方向を示す値
	*/
	public GuideDirection getGuideDirection() {
		// The stored int is converted on every call, so an out-of-range value yields UNKNOWN
		// instead of an exception.
		return convertGuideDirection(mGuideDirection);

	}

	/**
	 * guide方向を取得します
	 *
	 * @param direction guide方向
	 * @return  guide方向
	*/
	protected static GuideDirection convertGuideDirection(int direction) {
		GuideDirection[] value = GuideDirection.values();

		GuideDirection ret = GuideDirection.UNKNOWN;

		// Values 0–13 map by ordinal: 1 gives FOLLOW, 2 gives DIRECTION12 and 3 gives DIRECTION1.
		// Negative values or 14 and above fall back to UNKNOWN. Reordering the constants changes
		// every mapping.
		if (direction >= 0 && direction < value.length) {
			ret = value[direction];
		}

		return ret;
	}

	/**
	 * guide方向種別列挙型
	 * <p>
	 * guide方向種別の方向を定義<br>
	 * </p>
	*/
    public enum GuideDirection {
		/**値の初期化*/
		UNKNOWN,
		/**直進方向*/
		FOLLOW,
		/**12方面真上方向*/
		DIRECTION12,
		/**1方面方向*/
		DIRECTION1,
		/**2方面方向*/
		DIRECTION2,
		/**3方面方向*/
		DIRECTION3,
		/**4方面方向*/
		DIRECTION4,
		/**5方面方向*/
		DIRECTION5,
		/**6方面方向*/
		DIRECTION6,
		/**7方面方向*/
		DIRECTION7,
		/**8方面方向*/
		DIRECTION8,
		/**9方面方向*/
		DIRECTION9,
		/**10方面方向*/
		DIRECTION10,
		/**11方面方向*/
		DIRECTION11,
	}
}
