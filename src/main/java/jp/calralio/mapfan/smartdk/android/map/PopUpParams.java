/*
 * Holds popup settings: size in dp, font size and color for title, comment and link text, the
 * order of image and comment, and a map-centering flag. Every setter except setMoveCenter stores
 * its value and then, when GeometryManager.popUp exists, has MapFragment delete that popup, since
 * PopUp reads its size in its constructor and lays out its views only once. The size setters
 * reject values below a minimum before storing anything.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.graphics.Color;

/**
 * PopUpの各要素設定クラス.<br>
 * PopUpウィンドウの基本統一設定を定義するクラス.
 * <br>
 */
public class PopUpParams {

	/**
	 * 関連表示要素位置インデックス<br>
	 */
	public enum PositionStyle{
		/**
		 * Read by PopUp.run: LEFT places the image before the comment and RIGHT places the comment
		 * before the image.
		 */
		POSITION_STYLE_LEFT,	/** 左*/
		POSITION_STYLE_RIGHT	/** 右*/
	}
	
	/*! POPUPの横幅 */
	private int popupWidth_;
	/*! POPUPの縦幅 */
	private int popupHeight_;
	
	/*! TITLEの表示フォントサイズ */
	private int titleFontSize_;
	/*! TITLEの表示フォントカラー */
	private int titleFontColor_;
	/*! COMMENTの表示フォントサイズ */
	private int commentFontSize_;
	/*! COMMENTの表示フォントカラー */
	private int commentFontColor_;
	/*! LINKTEXTの表示フォントサイズ */
	private int linktextFontSize_;
	/*! LINKTEXTの表示フォントカラー */
	private int linktextFontColor_;
	
	/**
	 * Read by PopUp.run when the views are first laid out.
	 */
	private PositionStyle positionStyle_;
	
	private boolean moveCenter_;
	

	public PopUpParams(){
		popupWidth_ = 200;
		popupHeight_ = 120;
		
		titleFontSize_ = 20;
		titleFontColor_ = Color.BLACK;
		commentFontSize_ = 12;
		commentFontColor_ = Color.BLACK;
		linktextFontSize_ = 10;
		linktextFontColor_ = Color.BLUE;
		
		positionStyle_ = PositionStyle.POSITION_STYLE_LEFT;
		
		moveCenter_ = false;
	}
	
	/**
	 * POPUPの横幅指定(dp単位)指定.<br>
	 * 
	 * @param width		横幅サイズ(dp単位)<br>
	 */
	public void setWidth(int width) throws IllegalArgumentException{
		// A rejected width leaves the stored value and any shown popup unchanged; 49 throws, 50 is
		// accepted.
		if(width < 50)
			throw new IllegalArgumentException("width is 50dp or more.");
		
		popupWidth_ = width;

		// The shown popup is removed rather than resized, so only a popup built afterward uses the
		// new width.
		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * POPUPの横幅指定値取得.<br>
	 * 指定されていない場合、200(dp単位)を返す。<br>
	 * @return 指定値
	 */
	public int getWidth(){
		return popupWidth_;
	}

	/**
	 * POPUPの縦幅指定(dp単位)指定.<br>
	 * 
	 * @param height	縦幅サイズ(dp単位)<br>
	 */
	public void setHeight(int height) throws IllegalArgumentException{
		// Same rule as setWidth with a floor of 30 dp.
		if(height < 30)
			throw new IllegalArgumentException("height is 30dp or more.");
		
		popupHeight_ = height;
		
		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}

	}

	/**
	 * POPUPの縦幅指定値取得.<br>
	 * 指定されていない場合、120(dp単位)を返す。<br>
	 * @return 指定値
	 */
	public int getHeight(){
		return popupHeight_;
	}
	
	

	/**
	 * TITLEの表示フォントサイズ指定.<br>
	 * 
	 * @param fontSize		TITLEの表示フォントサイズ<br>
	 */
	public void setTitleFontSize(int fontSize) throws IllegalArgumentException{
		// Any size from 1 upward is accepted; 0 or a negative value throws before anything
		// changes.
		if(fontSize < 1)
			throw new IllegalArgumentException("fontSize is 1sp or more.");

		titleFontSize_ = fontSize;

		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * TITLEの表示フォントサイズ指定値取得.<br>
	 * @return 指定値
	 */
	public int getTitleFontSize(){
		return titleFontSize_;
	}


	/**
	 * TITLEの表示フォント色指定.<br>
	 * 
	 * @param fontColor		TITLEの表示フォント色<br>
	 */
	public void setTitleFontColor(int fontColor){
		// Colors are not checked; any int, alpha included, is stored.
		titleFontColor_ = fontColor;
		
		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * TITLEの表示フォント色指定値取得.<br>
	 * @return 指定値
	 */
	public int getTitleFontColor(){
		return titleFontColor_;
	}
	
	
	/**
	 * COMMENTの表示フォントサイズ指定.<br>
	 * 
	 * @param fontSize		COMMENTの表示フォントサイズ<br>
	 */
	public void setCommentFontSize(int fontSize) throws IllegalArgumentException{
		if(fontSize < 1)
			throw new IllegalArgumentException("fontSize is 1sp or more.");

		commentFontSize_ = fontSize;
		
		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * COMMENTの表示フォントサイズ指定値取得.<br>
	 * @return 指定値
	 */
	public int getCommentFontSize(){
		return commentFontSize_;
	}

	/**
	 * COMMENTの表示フォント色指定.<br>
	 * 
	 * @param fontColor		COMMENTの表示フォント色<br>
	 */
	public void setCommentFontColor(int fontColor){
		commentFontColor_ = fontColor;

		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * COMMENTの表示フォント色指定値取得.<br>
	 * @return 指定値
	 */
	public int getCommentFontColor(){
		return commentFontColor_;
	}


	/**
	 * LINKTEXTの表示フォントサイズ指定.<br>
	 * 
	 * @param fontSize		LINKTEXTの表示フォントサイズ<br>
	 */
	public void setLinkTextFontSize(int fontSize) throws IllegalArgumentException{
		if(fontSize < 1)
			throw new IllegalArgumentException("fontSize is 1sp or more.");

		linktextFontSize_ = fontSize;

		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * LINKTEXTの表示フォントサイズ指定値取得.<br>
	 * @return 指定値
	 */
	public int getLinkTextFontSize(){
		return linktextFontSize_;
	}

	/**
	 * LINKTEXTの表示フォント色指定.<br>
	 * 
	 * @param fontColor		LINKTEXTの表示フォント色<br>
	 */
	public void setLinkTextFontColor(int fontColor){
		linktextFontColor_ = fontColor;

		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * LINKTEXTの表示フォント色指定値取得.<br>
	 * @return 指定値
	 */
	public int getLinkTextFontColor(){
		return linktextFontColor_;
	}


	/**
	 * ポップアップ位置スタイル指定.<br>
	 * 
	 * @param positionStyle		ポップアップ位置スタイル<br>
	 */
	public void setPositionStyle(PositionStyle positionStyle){
		// A null style is stored as is; PopUp.run compares only against LEFT, so null lays out
		// like RIGHT.
		positionStyle_ = positionStyle;

		if(GeometryManager.popUp != null){
			MapFragment.mFragment.deletePopUp(GeometryManager.popUp.getGeometry());
		}
	}
	
	/**
	 * ポップアップ位置スタイル指定値取得.<br>
	 * @return 指定値
	 */
	public PositionStyle getPositionStyle(){
		return positionStyle_;
	}

	
	/**
	 * ポップアップ表示時の地図中心移動についてのフラグを設定.<br>
	 * 
	 * @param moveCenter		地図中心移動フラグ<br>
	 */
	public void setMoveCenter(boolean moveCenter){
		// Only stores the flag; unlike the other setters it leaves any shown popup in place.
		moveCenter_ = moveCenter;
	}
	
	/**
	 * ポップアップ表示時の地図中心移動についてのフラグを取得.<br>
	 * @return 指定値
	 */
	public boolean isMoveCenter(){
		return moveCenter_;
	}

}
