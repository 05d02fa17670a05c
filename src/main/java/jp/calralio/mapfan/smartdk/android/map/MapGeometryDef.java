package jp.calralio.mapfan.smartdk.android.map;

/**
 * マップの定義を管理するクラス
 *
 */
class MapGeometryDef {

	/** マップニュー最大スケールNo. */
	static final int NEW_MAP_MAXSCALE = 21;

	/** デフォルトのスケールNo. */
	static final int NEW_MAP_DEFAULT_SCALE_INDEX = 15;

	/** 旧マップ最大スケールNo. */
	static final int OLD_MAP_MAXSCALE = 18;

	/** マップニュー最大スケールマスク最大値. */
	static final int NEW_MAP_SCALEMASK_MAXSCALE = 19;

	/** 旧マップ最大スケールマスク最大値. */
	static final int OLD_MAP_SCALEMASK_MAXSCALE = 15;

	/** 新旧混在時のスケールNo. */
	static final int NEW_OLD_MAP_SCALE_INDEX = 3;

	/** マップBOX座標左下インデックス. */
	static final int LOWER_LEFT = 0;

	/** マップBOX座標右上インデックス. */
	static final int UPPER_LEFT = 1;

	/** マップ描画の最小スケールNo. */
	private int _minViewScaleIndex = 5;

	/** マップ描画の最大スケールNo. */
	private int _maxViewScaleIndex = 19;

	/** デフォルトのスケール */
	private double _defaultScale = 5.36870912E08;

	/** GUIスケールのセット(デフォルトは新マップ) */
	private int _scaleSet = 1;

	/** 最大スケールNo(デフォルトは新マップ) */
	private int _maxScaleIndex = NEW_MAP_MAXSCALE - 1;

	/** マップBOX左下経度. */
	private double _lowerLeftLon = 122.0;

	/** マップBOX左下緯度. */
	private double _lowerLeftLat = 19.0;

	/** マップBOX右上経度. */
	private double _upperRightLon = 155.554432;

	/** マップBOX右上緯度. */
	private double _upperRightLat = 52.554432;

	/**
	 * 描画の最小スケール番号(内部使用)
	 * @return 描画の最小スケール番号
	 */
	int getMinViewScaleIndex() {
		return _minViewScaleIndex;
	}

	/**
	 * 描画の最大スケール番号(内部使用)
	 * @return 描画の最大スケール番号
	 */
	int getMaxViewScaleIndex() {
		return _maxViewScaleIndex;
	}

	/**
	 * 描画の最大スケール番号(内部使用)
	 * @param max 最大スケール番号
	 */
	void setMaxViewScaleIndex(int max) {
		// No range check is made on the value.
		_maxViewScaleIndex = max;
	}



	/**
	 * デフォルトのスケール(Mapの1/1)を取得する。
	 * @return デフォルトスケール
	 */
	double getDefaultScale() {
		return _defaultScale;
	}

	/**
	 * スケールセットを取得する。
	 * @return スケールセット
	 */
	int getScaleSet() {
		return _scaleSet;
	}

	/**
	 * 最大スケール番号を取得する。
	 * @return 最大スケール番号
	 */
	int getMaxScaleIndex() {
		return _maxScaleIndex;
	}

	/**
	 * マップBOX左下経度を取得.
	 * @return マップBOX左下経度
	 */
	double getLowerLeftLon() {
		return _lowerLeftLon;
	}

	/**
	 * マップBOX左下緯度を取得.
	 * @return マップBOX左下緯度
	 */
	double getLowerLeftLat() {
		return _lowerLeftLat;
	}

	/**
	 * マップBOX右上経度を取得.
	 * @return マップBOX右上経度
	 */
	double getUpperRightLon() {
		return _upperRightLon;
	}

	/**
	 * マップBOX右上緯度を取得.
	 * @return マップBOX右上緯度
	 */
	double getUpperRightLat() {
		return _upperRightLat;
	}

	/**
	 * スケールindex→スケールマスク変換関数.
	 * @param scalemask　マスク変換を行うスケール番号
	 * @return　マスク後のスケール番号
	 */
	static int getIndexToLevel(int scalemask) {
		// The value is shifted left and its low bit copied into bit 0. E.g. 5 gives 11 and 4 gives
		// 8.
		int temp = scalemask << 1;
		if ((scalemask & 1) != 0) {
			temp |= 1;
		}
		return temp;
	}

	/**
	 * スケールマスク→スケールindex変換関数.
	 * @param scalemask　マスク変換を行うスケール番号
	 * @return　マスク後のスケール番号
	 */
	static  int getLevelToIndex(int scalemask) {
		// The unsigned shift drops bit 0 and the mask keeps 16 bits, so 11 and 10 both give 5.
		// This inverts getIndexToLevel for indices 0 to 65535.
		return (scalemask >>> 1) & 0xFFFF;
	}
}
