package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

/**
  * ガイド中の走行レーン情報を保持するクラスです。
  * <p>
  * ガイド中の走行レーン情報を保持するクラスです。<br>
  * </p>
 */

public class GuideLane {
	/*レーンの方向を示す列挙*/
    public enum LaneDirection {
		/**値の初期化*/
		NONE,
		/**直進*/
		STRAIGHT,
		/**斜め右*/
		DIAGONAL_RIGHT,
		/**右*/
		RIGHT,
		/**転回+右*/
		BACK_RIGHT,
		/**転回*/
		BACK,
		/**転回+左*/
		BACK_LEFT,
		/**左*/
		LEFT,
		/**斜め左*/
		DIAGONAL_LEFT,
	}
	//レーン種別別向き
	private ArrayList<ArrayList<LaneDetail>> mLaneDetail;
	//左変更車線数
	private int mLeftCnt;
	//右変更車線数
	private int mRightCnt;


	/**
	 * 道路分岐表示用本線レーン数を取得します。
	 *
	 * @return 道路分岐表示用本線レーン数
	*/
	public int getMainLaneNumber() {
		// Returns 0 when mLaneDetail is null; otherwise one count per outer list entry.
		return mLaneDetail!=null ? mLaneDetail.size() : 0;
	}
	/**
	 * 左車線数を取得します。
	 *
	 * @return 左車線数
	*/
	public int getLeftLaneChanges() {
		return mLeftCnt;
	}
	/**
	 * 右車線数を取得します。
	 *
	 * @return 右車線数
	*/
	public int getRightLaneChanges() {
		return mRightCnt;
	}
	/**
	 * レーン方向を示す配列を取得します。
	 * <p>
	 * 各レーンの進行方向を示す配列を取得します。<br>
	 * </p>
	*@return レーン方向を示す配列
	*/
	public ArrayList<LaneDirection> getDirectionList() {
		LaneDirection[] directions = LaneDirection.values();
		ArrayList<LaneDirection> ret = new ArrayList<LaneDirection>();

		// Each outer entry is one lane, and the result has one direction per lane. A lane with no
		// detail marked mToOut gives NONE.
		for (ArrayList<LaneDetail> lane : mLaneDetail) { //ベクトル配列
			LaneDirection direction = LaneDirection.NONE;
			for (LaneDetail detail : lane) {
				if (detail.mToOut) {
					direction = directions[detail.mDir];
					// Stops at the first mToOut detail, so later matches in the same lane are
					// ignored.
					break;
				}
			}
			ret.add(direction);
		}
		return ret;
	}
	/**
	 * レーン種別別のレーン方向を示す配列のArrayListを取得します。
	 * <p>
	 * 各レーンの走行方向を示す配列のArrayListが取得できます。<br>
	 * </p>
	*@return 各レーンの走行方向を示す配列のArrayList
	*/
	public ArrayList<ArrayList<LaneDirection>> getLaneTypeList() {
		LaneDirection[] values = LaneDirection.values();
		ArrayList<ArrayList<LaneDirection>> ret = new ArrayList<ArrayList<LaneDirection>>();

		for (ArrayList<LaneDetail> lane : mLaneDetail) { //ベクトル配列
			ArrayList<LaneDirection> details = new ArrayList<LaneDirection>();
			for (LaneDetail detail : lane) {
				// mDir is an ordinal: 0 is NONE and 8 is DIAGONAL_LEFT. Values outside that range
				// throw ArrayIndexOutOfBoundsException.
				details.add(values[detail.mDir]);
			}
			ret.add(details);
		}
		return ret;
	}
}
