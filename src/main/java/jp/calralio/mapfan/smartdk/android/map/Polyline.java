package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

import java.util.ArrayList;

/* 
 テクスチャ（image）とストローク効果指定
ストローク色と透過色指定
透過色および枠線指定*/

/**
 * Polyline用クラス.<br>
 * データの集合体を表すクラス.<br>
 * <br>
 * 線分作成時は、線の頂点・線幅・線色を設定する。<br>
 * 線の種類(ストローク 等)、線分のスタイルは設定しなくても<br>
 * デフォルト値が設定される。<br>
 */
public class Polyline extends Geometry {
	/**
	 * Each setter below passes a distinct power of two to addChangedItemFlg: 1 for positions, 256
	 * width, 512 color, 1024 stroke width, 2048 stroke color, 8192 style.
	 */
	private int			imageID_;			//!< イメージID
	private float 		width_;				//!< 線分の幅
	private int 		color_;				//!< 線分の色
	private boolean		strokeEnabled_;		//!< ストロークの有無
	private float 		strokeWidth_;		//!< ストロークの幅
	private int 		strokeColor_;		//!< ストロークの色
	private int 		style_;				//!< スタイル

	static final int POLYLINE_STYLE_SOLID		= 0;
	static final int POLYLINE_STYLE_DASH		= 1;
	static final int POLYLINE_STYLE_DOT			= 2;
	static final int POLYLINE_STYLE_DASHDOT		= 3;
	static final int POLYLINE_STYLE_DASHDOTDOT	= 4;


	/**
	 * コンストラクタ.<br>
	 * 線分描画に必要となるデフォルト値の設定を行う。<br>
	 */
	public Polyline(){
		// Alpha値は最大値の255に設定

		// デフォルト値設定
		imageID_		= 0;  //!< イメージID
		// strokeEnabled_ must be set before setWidth and setColor, because both derive the stroke
		// width and stroke color from it.
		strokeEnabled_	= true; //!< ストロークの有無
		// With the stroke on, width 10 gives a stroke width of 10 * 1.1 - 10, which is 1.0 after
		// the cast to float.
		setWidth(10);			//!< デフォルトの線分の幅
		// With the stroke on, this also sets the stroke color to opaque gray.
		setColor(Color.argb(255, 0xaf, 0xee, 0xee));
		style_	    	= POLYLINE_STYLE_SOLID;			//!< スタイル
	}

	/**
      * 緯度経度情報を設定する.<br>
	 * <br>
	 * 本関数は使用しないこと。<br>
	 * 使用した場合は {@link IllegalArgumentException} の例外を発生させる。<br>
	 *
	 * @param [in]		location			緯度経度情報
	 *
	 * @exception		NullPointerException
	 *                      緯度経度情報にnullが指定された時に発生。<br>
	 * @exception		IllegalArgumentException
	 *                      常に発生。<br>
	 */
	@Override
	public void setPosition(Location location) throws NullPointerException, IllegalArgumentException{
		// setPosition never accepts a value: null gives NullPointerException and anything else
		// gives IllegalArgumentException, because one point cannot form a polyline. Use the
		// addPosition or setPositions methods.
		if(location == null){
			throw(new NullPointerException("locations is null."));
		}
		throw(new IllegalArgumentException("Point number is not enough to Polyline."));
	}

	/**
      * 緯度経度情報を設定する.<br>
	 * <br>
	 * 本関数は既に登録済の緯度経度情報の終端に指定された緯度経度情報を追加する。<br>
	 *
	 * @param [in]		location			緯度経度情報
	 *
	 * @exception		NullPointerException	 引数がnullの場合に発生する。
	 */
	public void addPosition (Location location) throws NullPointerException {
        // No minimum point count is enforced here, so single additions can leave fewer than 2
        // points.
        if (location == null) {
            throw (new NullPointerException("location is null."));
        }

		// ポジションリストを設定
        synchronized (locations_) {
            locations_.add(location);
        }

		// 変更反映
		addChangedItemFlg(ITEM_LOCATIONS);
	}

	/**
      * 緯度経度情報を設定する.<br>
	 * <br>
	 * 本関数は既に登録済の緯度経度情報の指定されたインデックスの位置に緯度経度情報を追加する。<br>
	 * 指定したインデックス以降の既存の要素は、追加した要素数だけ後ろにシフトされる。<br>
	 *
	 * @param [in]		index			緯度経度情報の新しい開始インデックス値。
	 * 									最小値は0で、最大値は登録済の緯度経度情報数となる。
	 * @param [in]		location		地図内における緯度経度情報。
     *
	 * @exception		IndexOutOfBoundsException		indexが有効な範囲: 0 から緯度経度情報コレクション数まで以外の場合に発生。
     * @exception		NullPointerException	 引数がnullの場合に発生する。
	 */
	public void addPosition (int index, Location location) throws IndexOutOfBoundsException, NullPointerException {
        // index == size() is allowed and appends at the end. The range is checked before null, so
        // a bad index with a null location gives IndexOutOfBoundsException.
        if ((index < 0) || (index > locations_.size())) {
            throw (new IndexOutOfBoundsException("The specified index is outside the range."));
        }
        if (location == null) {
            throw (new NullPointerException("location is null."));
        }

		// ポジションリストを設定
        synchronized (locations_) {
            locations_.add(index, location);
        }

		// 変更反映
		addChangedItemFlg(ITEM_LOCATIONS);
	}

	/**
      * 緯度経度情報を設定する.<br>
	 * <br>
	 * 本関数は既に登録済の緯度経度情報の終端に指定された緯度経度情報を順次追加する。<br>
	 *
	 * @param [in]		locations			緯度経度リスト
	 *
	 * @exception		NullPointerException	 引数がnullの場合に発生する。
	 */
	public void addPositions (ArrayList<Location> locations) throws NullPointerException {
        // Only the list itself is checked; null elements inside it are added as they are. An empty
        // list adds nothing but still raises the change flag.
        if (locations == null) {
            throw (new NullPointerException("locations is null."));
        }

		// ポジションリストを設定
        synchronized (locations_) {
            locations_.addAll(locations);
        }

		// 変更反映
		addChangedItemFlg(ITEM_LOCATIONS);
	}

	/**
      * 緯度経度情報を設定する.<br>
	 * <br>
	 * 本関数は既に登録済の緯度経度情報の指定されたインデックスの位置に緯度経度情報を追加する。<br>
	 * 指定したインデックス以降の既存の要素は、追加した要素数だけ後ろにシフトされる。<br>
	 *
	 * @param [in]		index			緯度経度情報の新しい開始インデックス値。
	 * 									最小値は0で、最大値は登録済の緯度経度情報数となる。
	 * @param [in]		locations		地図内における緯度経度情報(ArrayList)。
	 *
	 * @exception		IndexOutOfBoundsException		indexが有効な範囲: 0 から緯度経度情報コレクション数まで以外の場合に発生。
	 * @exception		NullPointerException	 引数がnullの場合に発生する。
	 */
	public void addPositions (int index, ArrayList<Location> locations) throws IndexOutOfBoundsException, NullPointerException {
		// As in addPosition(int, Location), the index check comes first and index == size()
		// appends.
		if ((index < 0) || (index > locations_.size())) {
            throw (new IndexOutOfBoundsException("The specified index is outside the range."));
        }
        if (locations == null) {
            throw (new NullPointerException("locations is null."));
        }

		// ポジションリストを設定
        synchronized (locations_) {
            locations_.addAll(index, locations);
        }

		// 変更反映
		addChangedItemFlg(ITEM_LOCATIONS);
	}

	/**
	 * 緯度経度情報を設定する.<br>
	 * <br>
	 * 指定された形状と関連付けられた緯度経度情報を削除し、引数で渡された緯度経度情報の追加を行う。<br>
	 *
	 * @param [in]		locations			緯度経度情報リスト
	 *
	 * @exception		NullPointerException	Locationリストにnullが設定された時に発生。<br>
	 * @exception		IllegalArgumentException	緯度経度情報リストの点数が２点未満の時に発生。<br>
	 */
	public void setPositions(ArrayList<Location> locations) throws NullPointerException, IllegalArgumentException{
		if(locations == null){
			throw(new NullPointerException("locations is null."));
		}
		// The new points are inserted at the head and then the old tail is cleared, all inside one
		// synchronized block. Code that locks locations_ therefore never sees an empty list.
		// Example: 3 old points and 2 new ones make a list of 5, then sublist [2, 5) is cleared.
		if(locations.size() < 2){
			throw(new IllegalArgumentException("Point number is not enough to Polyline."));
		}

		// ポジションリストを設定
		synchronized(locations_){
			// 新しいリストを先頭に挿入
			locations_.addAll(0, locations);

            // 前のはクリア
            locations_.subList(locations.size(), locations_.size()).clear();
		}

		// 変更反映
	 	addChangedItemFlg(ITEM_LOCATIONS);
	}

	/**
	 * 線分に単色テクスチャを適用.<br>
	 * 単色テクスチャを適用する描画対象データを指定する場合に使用する。<br>
	 * 
	 * @param	[in]	textureFilePath			テクスチャ画像ファイルパス
	 */
	@Override
	public void setTexture(String textureFilePath) {
		super.setTexture(textureFilePath);
	}

	/**
	 * 線分のテクスチャ取得.<br>
	 * 設定されたテクスチャ画像ファイルパスを取得する。<br>
	 * 
	 * @return テクスチャ画像ファイルパス
	 */
	@Override
	public String getTexture() {
		return super.getTexture();
	}

	/**
	 * 画像ID向けのテクスチャ設定処理.<br>
	 * 画像IDに対応するファイルパスをテクスチャとして設定する。 <br>
	 * 
	 * @param	[in]	imageID			テクスチャ画像ID
	 */
	public void setImageID(int imageID) throws IllegalStateException {
		// imageID_ is stored before the path lookup, so it already holds the new ID if
		// getFilePathWithCreateIfNeed throws.
		imageID_ = imageID;
		setTexture(GeometryCollection.getFilePathWithCreateIfNeed(imageID));
	}

	/**
	 * テクスチャ画像IDの取得.<br>
	 * 
	 * @return テクスチャ画像ID
	 */
	public int getImageID() {
		return imageID_;
	}

	/**
	 * 透過度設定処理.<br>
	 * 図形の透過度を設定する。<br>
	 * 
	 * @param	[in]	opacity			透過度
	 * @exception		IllegalArgumentException	透過度指定値が0よりも小さい または 255よりも大きい場合に発生。
	 */
	@Override
	public void setTextureOpacity(int opacity)
			throws IllegalArgumentException {
		super.setTextureOpacity(opacity);
	}

	/**
	 * 透過度設定取得処理.<br>
	 * 図形の設定に対応する透過度を取得する。<br>
	 * 
	 * @return 指定された値
	 */
	@Override
	public int getTextureOpacity() {
		return super.getTextureOpacity();
	}

	/**
	 * 形状の線幅のセット.<br>
	 * 形状の線幅を設定する。<br>
	 * 
	 * @param	[in]	width			線幅
	 * @exception		IllegalArgumentException	線幅指定値が1よりも小さい または 100よりも大きい場合に発生。
	 */
	public void setWidth(int width) throws IllegalArgumentException {
		// 入力値をチェック
		if (width < 1 || 100 < width) {
			throw new IllegalArgumentException(
					"Line width is an invalid value.");
		}

		// 線幅を設定
		width_ = width;

		// 変更反映
		if (getGeometryKey() != -1) {
			// Change flags are raised only when the geometry key is not -1. This guard also
			// applies when the constructor calls this method.
			addChangedItemFlg(ITEM_WIDTH);
		}
		// ストローク幅、色の設定
        if(strokeEnabled_){
            // The stroke width is 10% of the line width. For example, width 100 gives about 10.0.
            // It is computed in double and then narrowed to float.
            setStrokeWidth((float)((width * 1.1) - width));
        }else{
            setStrokeWidth(0);
        }
	}

	/**
	 * 形状の線幅のゲット.<br>
	 * 形状の線幅を取得する。<br>
	 * 前回指定された値を返します。<br>
	 * 指定されていない場合、デフォルト値10が返ります。
	 *
	 * @return 指定された値
	 */
	public int getWidth() {
		// width_ is only assigned ints from 1 to 100, so this cast loses nothing.
		return (int) width_;
	}

	/**
	 * 形状の線色設定.<br>
	 * 形状の線色を設定する。<br>
	 * 
	 * @param	[in]	color			色
	 */
	public void setColor(int color) {
		color_ = color;

		// 変更反映
		if (getGeometryKey() != -1) {
			addChangedItemFlg(ITEM_COLOR);
		}
		// ストローク幅、色の設定
		if(strokeEnabled_){
            // ストローク色が灰色（グレー）に強制的に設定されます。
            setStrokeColor(Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)));
        }else{
		    // With the stroke off, the stroke color follows the line color.
		    setStrokeColor(getColor());
        }
	}

	/**
	 * 形状の線色設定.<br>
	 * 形状の線色を取得する。<br>
	 * 前回指定された値を返します。<br>
	 * 指定されていない場合、デフォルト値(ARGB: 255, 0xaf, 0xee, 0xee)が返ります。<br>
	 *
	 * @return 指定された値
	 */
	public int getColor() {
		return color_;
	}

	/**
	 * ストローク設定.<br>
	 * ストロークを設定する。<br>
	 * <br>
	 * 有効時はストローク色が灰色（グレー）に強制的に設定されます。<br>
	 * ストロークの幅は線幅の1割の値になります。<br>
	 *
	 * @param	[in]	enabled			有効/無効指定
	 */
	public void setEnabledEdge(boolean enabled){
		// Nothing happens when the state is unchanged, so no change flags are raised.
		if(strokeEnabled_ != enabled){
			strokeEnabled_ = enabled;
			if(strokeEnabled_){
				// Re-running the public setters recomputes the gray stroke color and the 10%
				// stroke width now that the flag is true. This also raises the color and width
				// flags again.
				setColor(getColor());
				setWidth(getWidth());
			}else{
				// When disabling, the stroke fields are set directly, so the line color and width
				// flags are not raised.
				setStrokeColor(getColor());
				setStrokeWidth(0);
			}
		}
	}

	/**
	 * ストローク設定取得処理.<br>
	 * ストロークの設定値を取得する。<br>
	 * 前回指定された値を返します。<br>
	 * 指定されていない場合、trueが返ります。
	 * @return 指定された値
	 */
	public boolean isEnabledEdge(){
		return strokeEnabled_;	
	}

	/**
	 * 形状の線幅（ストローク）設定.<br>
	 * 形状の線幅（ストローク）を設定する。<br>
	 * 
	 * @param	[in]	strokeWidth		線幅
	 */
	void setStrokeWidth(float strokeWidth) {
		strokeWidth_ = strokeWidth;

		// 変更反映
		if (getGeometryKey() != -1) {
			addChangedItemFlg(ITEM_STROKEWIDTH);
		}
	}

	/**
	 * 形状の線幅（ストローク）設定.<br>
	 * 形状の線幅（ストローク）を取得する。<br>
	 * 前回指定された値を返します。<br>
	 *
	 * @return 指定された値
	 */
	float getStrokeWidth() {
		return strokeWidth_;
	}

	/**
	 * 形状の線色（ストローク）設定.<br>
	 * 形状の線色（ストローク）を設定する。<br>
	 * 
	 * @param	[in]	strokeColor	色
	 */
	void setStrokeColor(int strokeColor) {
		strokeColor_ = strokeColor;

		// 変更反映
		if (getGeometryKey() != -1) {
			addChangedItemFlg(ITEM_STROKECOLOR);
		}
	}

	/**
	 * 形状の線色（ストローク）設定.<br>
	 * 形状の線色（ストローク）を取得する。<br>
	 * 前回指定された値を返します。<br>
	 *
	 * @return 指定された値
	 */
	int getStrokeColor() {
		return strokeColor_;
	}

	/**
	 * 線分スタイルのセット.<br>
	 * 線分スタイルを設定する。<br>
	 * 
	 * @param	[in]	style		線分スタイル。
	 */
	@Deprecated
	private void setStyle(int style) {
		style_ = style;

		// 変更反映
		addChangedItemFlg(ITEM_STYLE);
	}

	/**
	 * 線分スタイルの設定値取得.<br>
	 * 線分スタイルの設定値を取得する。<br>
	 * 前回指定された値を返します。<br>
	 * 指定されていない場合、{@link #POLYLINE_STYLE_SOLID}が返ります。<br>
	 *
	 * @return 指定された値
	 */
	@Deprecated
	private int getStyle() {
		return style_;
	}
}
