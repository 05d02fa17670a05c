package jp.calralio.mapfan.smartdk.android.route;

/**
 * SA/PAに存在する設備のデータクラス
 * <p>
 * SA/PAに存在する設備を示すデータを保持するクラスです。<br>
 * </p>
 */
public class GuideFacility {

	private String mName; /* スポット名称 */

	private int mFacilityType; /* スポット種別設備状況 */

	/**
	 * All facility flags are plain booleans with no setters in this class. They stay false unless
	 * assigned.
	 */
	private boolean mHasToilet; /* トイレ */
	private boolean mHasShower; /* シャワールーム */
	private boolean mHasLaundry; /* ランドリー */
	private boolean mHasMailbox; /* 宅配便ロッカー */
	private boolean mHasFax; /* FAX/コピーコーナー */
	private boolean mHasCashservice; /* 現金自動預け払い機 */
	private boolean mHasHwyoasis; /* ハイウェイオアシス */
	private boolean mHasResting; /* 休憩スペース */
	private boolean mHasNap; /* 仮眠室 */
	private boolean mHasCafeteria; /* 軽食コーナー */
	private boolean mHasRestaurant; /* レストラン */
	private boolean mHasGs; /* ガソリンスタンド */
	private boolean mHasCarwash; /* 洗車機 */
	private boolean mHasInformation; /* インフォメーション */
	private boolean mHasHandicap; /* 身障者用設備 */
	private boolean mHasInfodesk; /* 情報コーナー */
	private boolean mHasMultiplestore; /* マルチコンビニ */
	private boolean mHasSouvenir; /* おみやげショップ */
	private boolean mHasSpa; /* 温泉 */
	private boolean mHasDogrun; /* ドッグラン */

	/**
	 * スポット設備状況情報取得
	 *
	 * @return スポット種別設備状況
	 */
	public FacilityType getFacilityType() {
		FacilityType[] array = FacilityType.values();
		// mFacilityType is an ordinal into FacilityType: 0 is NONE, 1 is SA, 7 is SMART_IC. Values
		// outside 0–7 throw ArrayIndexOutOfBoundsException. The order of the enum constants must
		// match the stored numbers.
		return array[mFacilityType];
	}

	/**
	 * 軽食コーナー取得
	 *
	 * @return 軽食コーナー指定 true:有り false:無し
	 */
	public boolean hasCafeteria() {
		return mHasCafeteria;
	}

	/**
	 * 洗車機取得
	 *
	 * @return 洗車機指定 true:有り false:無し
	 */
	public boolean hasCarwash() {
		return mHasCarwash;
	}

	/**
	 * 現金自動預け払い機取得
	 *
	 * @return 現金自動預け払い機指定 true:有り false:無し
	 */
	public boolean hasCashservice() {
		return mHasCashservice;
	}

	/**
	 * FAX/コピーコーナー取得
	 *
	 * @return FAX/コピーコーナー指定 true:有り false:無し
	 */
	public boolean hasFax() {
		return mHasFax;
	}

	/**
	 * ガソリンスタンド取得
	 *
	 * @return ガソリンスタンド指定 true:有り false:無し
	 */
	public boolean hasGs() {
		return mHasGs;
	}

	/**
	 * 身障者用設備取得
	 *
	 * @return 身障者用設備指定 true:有り false:無し
	 */
	public boolean hasHandicap() {
		return mHasHandicap;
	}

	/**
	 * ハイウェイオアシス取得
	 *
	 * @return ハイウェイオアシス指定 true:有り false:無し
	 */
	public boolean hasHighwayOasis() {
		// The method name differs from the field: hasHighwayOasis reads mHasHwyoasis.
		return mHasHwyoasis;
	}

	/**
	 * 情報コーナー取得
	 *
	 * @return 情報コーナー指定 true:有り false:無し
	 */
	public boolean hasInfodesk() {
		return mHasInfodesk;
	}

	/**
	 * インフォメーション取得
	 *
	 * @return インフォメーション指定 true:有り false:無し
	 */
	public boolean hasInfo() {
		// hasInfo reads mHasInformation. This is a separate flag from mHasInfodesk, which
		// hasInfodesk returns.
		return mHasInformation;
	}

	/**
	 * ランドリー取得
	 *
	 * @return ランドリー指定 true:有り false:無し
	 */
	public boolean hasLaundry() {
		return mHasLaundry;
	}

	/**
	 * 宅配便ロッカー取得
	 *
	 * @return 宅配便ロッカー指定 true:有り false:無し
	 */
	public boolean hasMailbox() {
		return mHasMailbox;
	}
	/**
	 * マルチコンビニ取得
	 *
	 * @return マルチコンビニ指定 true:有り false:無し
	 */
	public boolean hasMultiplestore() {
		return mHasMultiplestore;
	}
	/**
	 * 仮眠室取得
	 *
	 * @return 仮眠室指定 true:有り false:無し
	 */
	public boolean hasNap() {
		return mHasNap;
	}
	/**
	 * レストラン取得
	 *
	 * @return レストラン指定 true:有り false:無し
	 */
	public boolean hasRestaurant() {
		return mHasRestaurant;
	}
	/**
	 * 休憩スペース取得
	 *
	 * @return 休憩スペース指定 true:有り false:無し
	 */
	public boolean hasResting() {
		return mHasResting;
	}
	/**
	 * シャワールーム取得
	 *
	 * @return シャワールーム指定 true:有り false:無し
	 */
	public boolean hasShower() {
		return mHasShower;
	}
	/**
	 * おみやげショップ取得
	 *
	 * @return おみやげショップ指定 true:有り false:無し
	 */
	public boolean hasSouvenir() {
		return mHasSouvenir;
	}
	/**
	 * 温泉取得
	 *
	 * @return 温泉指定 true:有り false:無し
	 */
	public boolean hasSpa() {
		return mHasSpa;
	}
	/**
	 * トイレ取得
	 *
	 * @return トイレ指定 true:有り false:無し
	 */
	public boolean hasToilet() {
		return mHasToilet;
	}
	/**
	 * ドッグラン取得
	 *
	 * @return ドッグラン指定 true:有り false:無し
	 */
	public boolean hasDogrun() {
		return mHasDogrun;
	}
	/**
	 * 名称取得
	 *
	 * @return 名称
	 */
	public String getName() {
		return mName;
	}

	/**
	 * スポット設備状況を示す定数列挙体クラス
	 */
    public enum FacilityType {
		/**なし*/
		NONE,
		/**SA*/
    	SA,
    	/**PA*/
    	PA,
    	/**JCT*/
    	JCT,
    	/**ランプウェイ*/
    	RAMP,
    	/**IC*/
    	IC,
    	/**料金所*/
    	TOLL,
    	/**スマートIC*/
    	SMART_IC
    }



}
