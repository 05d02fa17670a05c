package jp.calralio.mapfan.smartdk.android.route;

/**
 * 次料金所情報を保持するクラスです。
 * <p>
 * 次料金所情報を保持するクラスです。<br>
 * </p>
*/

public class GuideToll {
	//料金所情報名
	private String mName;
	//料金所種別
	private int mTollGateType;
	//料金額
	private int mToll;
	/**
	 * 料金所種別を取得します
	 *
	 * @return 料金所種別
	*/
	public TollgateType getTollgateType() {
		TollgateType[] value = TollgateType.values();
		// mTollGateType is an ordinal: 0 is NONE and 5 is INDEPENDENT_PAY. Values outside 0–5
		// throw ArrayIndexOutOfBoundsException.
		return value[mTollGateType];
	}
	/**
	 * 次料金所名を取得します。
	 *
	 * @return 次料金所名
	*/
	public String getName() {
		return mName;
	}
	/**
	 * 次料金所の料金を取得します。
	 *
	*@return 次料金所の料金
	*/
	public int getToll() {
		return mToll;
	}
	public enum TollgateType {
	/*料金所種別を示す定数列挙クラス
		*/
		/**なし*/
		NONE,
		/**一般発券*/
		ISSUE,
		/**一般精算*/
		PAY,
		/**一般自動*/
	    INDEPENDENT,
	    /**一般発券自動*/
	    INDEPENDENT_ISSUE,
	    /**一般精算自動*/
	    INDEPENDENT_PAY,
	}
}
