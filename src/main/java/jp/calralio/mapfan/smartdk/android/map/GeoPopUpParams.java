/*
 * Holds the comment, link, link text and image shown in a geometry's popup. Each setter stores its
 * value, then drops any popup already made for the owning geometry through
 * MapFragment.mFragment.deletePopUp. The owning geometry is set by Geometry.setGeoPopUpParams and
 * stays null until then.
 */
package jp.calralio.mapfan.smartdk.android.map;

/**
 * 現在地ポップアップ表示を制御するクラスです。
 */
public class GeoPopUpParams {

    private String comment_ = "";
    private String linkURL_ = "";
    private String linkText_ = "";
    private String popupImage_ = "";
    /**
    *@var geometry_
    *Geometryオブジェクト
    */
    private Geometry geometry_ = null;//Geometryオブジェクト
    
	/**
	 * 現在地ポップアップに表示する文字列を設定します。
	 * @param comment ポップアップに表示する文字列
	 */
    public void setComment(String comment) {
        this.comment_ = comment;
        MapFragment.mFragment.deletePopUp(geometry_);
    }
    
	/**
	 * 現在地ポップアップに表示する文字列を返します。
	 */
    public String getComment() {
        return comment_;
    }
    
    /**
	 * 現在地ポップアップのリンクを開く先のＵＲＩを設定します。
     * @param linkUrl ＵＲＩを表す文字列
     * @throws NullPointerException 
     * @throws IllegalArgumentException 
     */
    public void setLinkURL(String linkUrl) throws IllegalArgumentException {
    	// length() makes a null argument throw NullPointerException. 1024 characters pass, and
    	// 1025 throw IllegalArgumentException before the value or the popup changes.
    	if ( linkUrl.length() > 1024 ) {
    		throw new IllegalArgumentException("linkUrl string is longer than 1024 characters.");
    	}
        this.linkURL_ = linkUrl;
        MapFragment.mFragment.deletePopUp(geometry_);
    }

	/**
	 * 現在地ポップアップのリンクを開く先のＵＲＩを返します。
	 */
    public String getLinkURL() {
        return this.linkURL_;
    }

	/**
	 * 現在地ポップアップのリンクを開く先のＵＲＩを表す文字列を設定します。
     * @param linkText ＵＲＩを表す文字列
     */
	public void setLinkText(String linkText) {
		this.linkText_ = linkText;
        MapFragment.mFragment.deletePopUp(geometry_);
    }
    
    /**
	 * 現在地ポップアップのリンクを開く先のＵＲＩを表す文字列を返します。
	 */
    public String getLinkText() {
        return this.linkText_;
    }
    
    /**
	 * 現在地ポップアップに表示する画像を設定します。
     * @param imagePath 画像のパスを表す文字列
     */
    public void setImage(String imagePath) {
        this.popupImage_ = imagePath;
        MapFragment.mFragment.deletePopUp(geometry_);
    }
    
    /**
	 * 現在地ポップアップに表示する画像を表す文字列を返します。
	 */
    public String getImage() {
        return this.popupImage_;
    }

    /**
     * Called from Geometry.setGeoPopUpParams, so that the setters above know which geometry's
     * popup to drop.
     */
    void setGeometry(Geometry geometry) {
        this.geometry_ = geometry;
    }
}
