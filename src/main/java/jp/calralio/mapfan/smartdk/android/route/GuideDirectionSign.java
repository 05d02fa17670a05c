package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;

/**
 * 交差点分岐の情報を保持するクラスです。
 * <p>
 * 交差点拡大図の種類、矢印種類、看板情報を保持します。<br>
 * </p>
*/
public class GuideDirectionSign {
	/**
	 * 交差点拡大図の種類
	 */
	public enum BoardType {
		NONE,					/* 交差点拡大なし */
		CROSS_UNDER,			/* 右直アンダー交差点図拡大 */
		CROSS_OVER,				/* 右直オーバー交差点図拡大 */
		CROSS,					/* 交差点図拡大 */
		STRAIGHT_AND_LEFT,		/* 直進左折分岐図拡大 */
		STRAIGHT_AND_RIGHT,		/* 直進右折分岐図拡大 */
		Y_BRANCH,				/* Y分岐図拡大 */
		T_BRANCH,				/* T分岐図拡大 */
		STRAIGHT_AND_DIAGONAL_LEFT,		/* 直進斜め左分岐図拡大 */
		STRAIGHT_AND_DIAGONAL_RIGHT,	/* 直進斜め右分岐図拡大 */
		Y_AND_STRAIGHT,			/* Y字型直進分岐図拡大 */
	}
	/**
	 * 矢印種類
	 */
	public enum DirectionType {
		NONE,
		STRAIGHT,
		STRAIGHT_UNDER,
		DIAGONAL_LEFT,
		LEFT,
		LEFT_OVER,
		DIAGONAL_RIGHT,
		RIGHT,
		RIGHT_UNDER,
		RIGHT_OVER,
	}

	private int boardType;							/** 看板の種類 */
	private int directionType;

	private ArrayList<DirectionName> diagonalLeftName;	/** 斜め左方向の看板情報 */
	private ArrayList<DirectionName> topName;			/** 直進方向の看板情報 */
	private ArrayList<DirectionName> diagonalRightName;	/** 斜め右方向の看板情報 */
	private ArrayList<DirectionName> leftName;			/** 左方向の看板情報 */
	private ArrayList<DirectionName> rightName;			/** 右方向の看板情報 */

	/**
	 * 交差点拡大図の種類情報取得
	 *
	 * @return 交差点拡大図の種類情報
	 */
	public BoardType getBoardType() {
		// boardType is an ordinal into BoardType, valid from 0 to 10. Other values throw
		// ArrayIndexOutOfBoundsException, and reordering the constants changes the meaning of
		// stored numbers.
		BoardType[] types = BoardType.values();
		return types[boardType];
	}

	/**
	 * 矢印種類　情報取得
	 *
	 * @return 矢印種類　情報
	 */
	public DirectionType getDirectionType() {
		// directionType is an ordinal from 0 to 9. Values outside that range throw, as above.
		DirectionType[] dtypes = DirectionType.values();
		return dtypes[directionType];
	}

	/**
	 * 斜め左　看板名取得
	 *
	 * @return 斜め左　道路名称情報
	 */
	public ArrayList<DirectionName> getDiagonalLeftNameList() {
		// These getters return the field itself rather than a copy, so a caller's changes to the
		// list affect this object.
		return diagonalLeftName;
	}

	/**
	 * 直進　看板名取得
	 *
	 * @return 直進　道路名称情報
	 */
	public ArrayList<DirectionName> getTopNameList() {
		return topName;
	}

	/**
	 * 斜め右　看板名取得
	 *
	 * @return 斜め右　道路名称情報
	 */
	public ArrayList<DirectionName> getDiagonalRightNameList() {
		return diagonalRightName;
	}

	/**
	 * 左　看板名取得
	 *
	 * @return 左　道路名称情報
	 */
	public ArrayList<DirectionName> getLeftNameList() {
		return leftName;
	}

	/**
	 * 右　看板名取得
	 *
	 * @return 右　道路名称情報
	 */
	public ArrayList<DirectionName> getRightNameList() {
		return rightName;
	}
}
