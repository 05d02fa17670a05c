package jp.calralio.mapfan.smartdk.android.route;

/**
 *目的地の情報を保持するクラスです。
 * <p>
 * 目的地の情報を保持するクラスです。<br>
 * </p>
*/

public class DestinationInfo {
	//目的地までの延長
	private double mDestDistance;
	//目的地までの走行時間
	private double mDestTime;
	//最寄りの目的地までの延長
	private double mNearDestDistance;
	//最寄りの目的地までの走行時間
	private double mNearDestTime;
	//最寄りの目的地のインデックス
	private int mNearDestIndex;
	//次交差点情報
	protected NextPointInfo mNext;
	//現在地情報
	protected CurrentPointInfo mCurrent;
	/**
	 * 目的地までの延長を取得します
	 *
	 * @return 目的地までの延長
	*/
	public double getDestDistance() {
		// No setters here. mNext and mCurrent are protected fields without getters, and GuideInfo
		// has separate fields with the same names.
		return mDestDistance;
	}
	/**
	 * 目的地までの走行時間を取得します
	 *
	 * @return 目的地までの走行時間
	*/
	public double getDestTime() {
		return mDestTime;
	}
	/**
	 * 最寄りの目的地までの延長を取得します
	 *
	 * @return 最寄りの目的地までの延長
	*/
	public double getNearDestDistance() {
		return mNearDestDistance;
	}
	/**
	 * 最寄りの目的地までの走行時間を取得します
	 *
	 * @return 最寄りの目的地までの走行時間
	*/
	public double getNearDestTime() {
		return mNearDestTime;
	}
	/**
	 * 最寄りの目的地のインデックスを取得します
	 *
	 * @return 最寄りの目的地のインデックス
	*/
	public int getNearDestIndex() {
		// The index is returned as stored, without a range check.
		return mNearDestIndex;
	}
}
