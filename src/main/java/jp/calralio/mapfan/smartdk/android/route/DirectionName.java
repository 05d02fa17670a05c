package jp.calralio.mapfan.smartdk.android.route;

/**
 * CLASS: DirectionName
 * <p>
 * 方面看板項目をその種別と組みを保持します
 * </p>
 */
public class DirectionName {
	private int type;
	private String name;
	public enum DirectionNameType {
		/**項目なし*/
		NONE,
		/**一般道サイト名*/
		SITE_NORMAL,
		/**有料道路サイト名*/
	    SITE_TOLL,
	    /**国道一般道標記*/
	    NATIONAL_NUMBER_NORMAL,
	    /**県道一般道標記*/
	    PREF_NUMBER_NORMAL,
	    /**料金所*/
	    TOLLNAME,
	    /**国道有料道標記*/
	    NATIONAL_NUMBER_TOLL,
	    /**県道有料道標記*/
	    PREF_NUMBER_TOLL,
	    /**その他道路標記*/
	    OTHER
	}
	/**
	 * 方面看板項目種別情報取得
	 *
	 * @return 看板種別
	*/
	public DirectionNameType getType() {
		// type is used directly as an ordinal: 0 is NONE and 8 is OTHER. Anything outside 0–8
		// throws ArrayIndexOutOfBoundsException. Reordering the constants changes the mapping.
		DirectionNameType[] types = DirectionNameType.values();
		return types[type];
	}

	/**
	 * 方面看板地名取得
	 *
	 * @return 地名
	*/
	public String getName() {
		return name;
	}
}
