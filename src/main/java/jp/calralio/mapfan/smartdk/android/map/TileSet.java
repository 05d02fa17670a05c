package jp.calralio.mapfan.smartdk.android.map;

/**
 * タイルセット情報
 */
class TileSet {
	/**
	 * Every field starts as an empty string rather than null, so these getters return "" until the
	 * fields are filled.
	 */
	private String layerName_ = "";
	private String imageFormat_ = "";
	private String style_ = "";
	private String title_ = "";
	private String tileSet_ = "";
	private String crs_ = "";

	//==========================================================================================
	/**
	 * Return layer name
	 *
	 * @return layerName_
	 */
	String getLayerName() {
		return layerName_;
	}

	/**
	 * Return image format
	 *
	 * @return imageFormat_
	 */
	String getImageFormat() {
		return imageFormat_;
	}

	/**
	 * Return style
	 *
	 * @return style_
	 */
	String getStyle() {
		return style_;
	}

	/**
	 * Return title
	 *
	 * @return title_
	 */
	String getTitle() {
		return title_;
	}

	/**
	 * Return tile set name
	 *
	 * @return tileSet_
	 */
	String getTileSetName() {
		return tileSet_;
	}

	/**
	 * Return CRS
	 *
	 * @return crs_
	 */
	String getCRS() {
		return crs_;
	}
}
