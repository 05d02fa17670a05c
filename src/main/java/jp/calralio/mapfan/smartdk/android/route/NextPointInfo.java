package jp.calralio.mapfan.smartdk.android.route;

public class NextPointInfo {
	
	private boolean mContinuity;
	private double mDistance;
	private int mIndex;
	private int mKind;
	
	/**
	 * 現在地点との連続判定結果を取得<br>
	 * @return true：連続/false：非連続
	 */
	public boolean getContinuity() {
		return mContinuity;
	}

	/**
	 * 現在地点との直線距離(m)を取得<br>
	 * @return 距離(m)
	 */
	public double getDistance() {
		return mDistance;
	}
	
	/**
	 * VIA・目的種別/ガイドコードインデックス/高速道路進入/出情報の取得<br>
	 * @return 0～：VIAのindex(このindexは目的品のカウントは含みません)、-1：目的地、-2：ガイドポイント、-3：高速道路の進入、-4：高速道路の出
	 */
	public int getIndex() {
		return mIndex;
	}
	
	/**
	 * 種別取得
	 * @return (@link NextPointInfo.ContinuityKind クラス)
	 */
	public ContinuityKind getKind() {
		ContinuityKind[] items = ContinuityKind.values();
		return items[mKind];
	}

	/**
	 * 補間種別定義<br>
	 * 
	 */
	public enum ContinuityKind
	{
		/**
		 * 指定なし
		 */
		NONE,
		/**
		 * VIA
		 */
		VIA,
		/**
		 * 目的地
		 */
		DESTINATION,
		/**
		 * ガイドポイント
		 */
		GUIDECODE,
		/**
		 * 高速道路の進入
		 */
		ENTER,
		/**
		 * 高速道路の出
		 */
		EXIT
	}

}
