/*
 * Package-private holder of one geometry label's state, with no methods: its map location, a
 * screen position that starts at Label.LABEL_CLIPPING, text lines, visibility, a scale mask and
 * offsets to the base point.
 */
package jp.calralio.mapfan.smartdk.android.map;

import java.util.ArrayList;

/**
* ジオメトリのラベル表示情報
* 
*/
class GeoLabel {
	Location loc_ = new Location(0.0, 0.0);
	int ScreenX_ = Label.LABEL_CLIPPING;						//!< ラベルの表示位置(X座標)
	int ScreenY_ = Label.LABEL_CLIPPING;						//!< ラベルの表示位置(Y座標)
	String title_ = null;							//!< ラベルの表示文字列
	ArrayList<String> textArray_ = new ArrayList<String>();
	boolean visible_ = true;							//!< ラベルの表示/非表示
	int scaleMask_ = 0xffff;
	float baseOffsetX_ = 0;					//!< ラベルの BASE点を求める為のオフセットX値
	float baseOffsetY_ = 0;					//!< ラベルの BASE点を求める為のオフセットY値
	
}
