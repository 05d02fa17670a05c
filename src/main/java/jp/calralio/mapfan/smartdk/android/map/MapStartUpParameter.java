package jp.calralio.mapfan.smartdk.android.map;

import jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle;

/** Mapの起動時に指定するパラメータを設定します。
 */
public class MapStartUpParameter {
	/** 地図起動パラメータのセット状態：なし.*/
	private final int  MAP_STARTUP_PARAMETER_STATE_NONE = 0  ;
		/**	地図起動パラメータのセット状態：判定用（地図の位置・角度系） */
	private final int  MAP_STARTUP_PARAMETER_STATE_PARAM  =  1 ; 
	/** 地図起動パラメータのセット状態：スタイル */
	private final int  MAP_STARTUP_PARAMETER_STATE_STYLE  =  2 ;
	/** 地図起動パラメータのセット状態：シンボル系 */
	private final int  MAP_STARTUP_PARAMETER_STATE_SYMBOL =  4 ;
	
	/** 地図起動情報：オンライン地図表示か否か */
	private boolean     useOnlineMap 	 ;

	/** 地図起動情報：中心経緯度 */
	private Location 	centerPosition 	 ;  

	/** 地図起動情報：地図角度 */
	private int 		mapAngle	 	 ;
	
	private int         cameraAngle   ;

	/** 地図起動情報：地図の縮尺 */
	private double 		mapScaleLevel 	 ;

	/** 地図起動情報：地図の縮小率 */
	private int 		dispscale 		 ;

	/** 地図スタイル */
	private MapStyle 	mapStyle 	  = MapStyle.MAP_STYLE_STANDARD ;

	/** 地図スタイル値 */
	private int         style         =  0 ;

	/** 文字の拡大率 */
	private float       annotationZoomRate  =  1.0f  ;

	/** ロゴマーク.trueなら表示する */
	private boolean logo_mark_enabled   = true  ;

	/** マップパラメータクラス */
	private MapParams    	    mapParams        ;

	/**
	 * Bit set of PARAM(1), STYLE(2) and SYMBOL(4). Setters OR their bit in and only clear() resets
	 * it. For example, setMapAngle followed by setAnnotationZoom gives 5.
	 */
	private int state_;
	
	public MapStartUpParameter() {
		useOnlineMap = true ;
		centerPosition = new Location(139.767365, 35.68124) ;
		mapAngle = 0 ;
		cameraAngle = 0 ;
		mapScaleLevel = 15.0 ;
		// This default is not derived from mapScaleLevel. Only setMapScaleLevel keeps the two in
		// step.
		dispscale = 16384 ;
		mapStyle = MapStyle.MAP_STYLE_STANDARD ;
		style = 0 ;
		this.annotationZoomRate = 1.0f  ;
		logo_mark_enabled = true  ;
		
		mapParams =new MapParams();
		     
	
		// The defaults above set no bit, so isChangeParam() stays false until a marking setter
		// runs.
		state_ = MAP_STARTUP_PARAMETER_STATE_NONE;
	}	
	
	/**	セットフラグをクリアする.	 */
	void  clear()
	{
		state_ = MAP_STARTUP_PARAMETER_STATE_NONE;
	}
	
	/** パラメータがセットされたか否かを返す.<br>
	 *  @return セットされていた場合True
	 */
	boolean  isChangeParam()
	{
		// True if any marking setter ran since construction or the last clear().
		return state_ != MAP_STARTUP_PARAMETER_STATE_NONE;
	}
	
	
	
	
	/** オンライン地図を使用するか否かを設定します。
	 * 
	 *  @param online   true：オンライン地図を使用する
	 *  
	 *  
	 */
	public void setUseOnlineMap(boolean online) {
		// Sets no bit, so changing only this keeps isChangeParam() false.
		useOnlineMap = online ;
		
		// ここでの設定値は上書きするのみで、セット状態は操作しない.
	}	
	
	/** オンライン地図を使用するか否かを取得します。<br>
	 * 
	 *  @return true：オンライン地図を使用する
	 *  
	 */
	public boolean getUseOnlineMap(){
		return	useOnlineMap ;
	}
	
	
	
	/** 地図起動位置を設定します。
	 * 
	 * @param location 地図起動位置
	 *  
	 */
	public void setCenterPosition(Location location)
	{
		// The reference is stored, not copied. Later changes to the caller's Location are seen
		// here.
		centerPosition = location ;
		state_ |= MAP_STARTUP_PARAMETER_STATE_PARAM;
	}

	/** 地図起動位置を取得します。
	 * 
	 * @return 地図起動位置

	 */
	public Location	getCenterPosition()
	{
		return	centerPosition ;
	}
	
	
	
	
	/** 地図角度を設定します。<br>
	 *  マップの北方向が上方向となる0°を基本に設定します。
	 *  
	 *  @param angle	マップ角度
	 *  
	 */
	public void  setMapAngle(int angle)
	{
		mapAngle = angle ;
		state_ |= MAP_STARTUP_PARAMETER_STATE_PARAM;
	}	
	
	/** 地図角度を取得します。<br>
	 * マップの北方向が上方向となる0°を基本に値を返します。
	 * 
	 *   @return  マップ角度
	 */
	public int  getMapAngle()
	{
		return	mapAngle ;
	}
	
	
	

	/** カメラ角度を設定します。
	 *  
	 *  @param angle カメラ角度
	 *  
	 */
	public void  setCameraAngle(int angle)
	{
		cameraAngle = angle ;
		state_ |= MAP_STARTUP_PARAMETER_STATE_PARAM;
	}
	
	/** カメラ角度を取得します。
	 * 
	 *  @return  カメラ角度
	 */
	public int  getCameraAngle()
	{
		return	cameraAngle ;
	}
	
	
	
	
	/** 地図縮尺値を設定します。
	 *  
	 *  @param level 縮尺値
	 */
	public void setMapScaleLevel(double level) 	
	{
		mapScaleLevel = level ;
		state_ |= MAP_STARTUP_PARAMETER_STATE_PARAM;
		
		// 縮尺を計算
		double index = Math.floor(level);
		double scale = level - index;
		// Whole levels read the entry directly. Only they can reach the last table entry.
		if (scale == 0.0) 
		{
			// 変化無し.そのまま.
			dispscale = (int) MapFragment.UNIT_DISP2[(int)index] ;
		}
		else
		{
			// 変化量を計算
			double  unit_disp = MapFragment.UNIT_DISP2[(int)index] -
					MapFragment.UNIT_DISP2[(int)index+1] ;
			// 縮小率=マップの拡大率-変化量
			dispscale = (int) (MapFragment.UNIT_DISP2[(int)index] - (long)(unit_disp * scale)) ;
		}	
	}
	
	/** 地図縮尺値を取得します。
	 * 
	 *  @return 地図縮尺値
	 */
	public double getMapScaleLevel() {
		return	mapScaleLevel ;
	}	
	
	
	
	
	 /** 地図のスタイルを設定します。
	 *  
	 * 	@param mapStyle マップの種類
	 *   <ul>
	 *   <li> MapStyle.MAP_STYLE_STANDARD   =  標準
	 *   <li> MapStyle.MAP_STYLE_MIDNIGHT =  夜間表示
	 *   <li> MapStyle.MAP_STYLE_STANDARD_SIMPLE  = シンプル表示
	 *   <li> MapStyle.MAP_STYLE_MIDNIGHT_SIMPLE  = シンプル夜間表示
	 *   <li> MapStyle.MAP_STYLE_GRAYMAP  = グレー
	 *   <li> MapStyle.MAP_STYLE_NAVI_STANDARD  = ナビ標準
	 *   <li> MapStyle.MAP_STYLE_NAVI_MIDNIGHT  = ナビ夜間
	 *	</ul>
	 *   
	 */
	public void setMapStyle(MapStyle mapStyle) {
		this.mapStyle = mapStyle;
		 
		state_ |= MAP_STARTUP_PARAMETER_STATE_STYLE;
		// Reset first, so null or an unlisted style leaves code 0 while mapStyle keeps the passed
		// value.
		style = 0; 
		if (mapStyle == MapStyle.MAP_STYLE_STANDARD) {
			style = 0;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_MIDNIGHT) {
			style = 1;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_STANDARD_SIMPLE) {
			style = 2;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_MIDNIGHT_SIMPLE) {
			style = 3;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_GRAYMAP) {
			style = 4;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_NAVI_STANDARD) {
			style = 9;
		}
		else if (mapStyle == MapStyle.MAP_STYLE_NAVI_MIDNIGHT) {
			style = 10;
		}
	}

	/** 地図のスタイルを取得します。
	 *  
	 *  
	 *  @return 地図のスタイル
	 */
	public MapStyle getMapStyle() {
		return mapStyle;
	}
	
	
	
	
	
	/** 文字の拡大/縮小の割合を設定します。<br>
	 *  通常1.(等倍) <br>
	 *  
	 * @param zoomRate	文字の割合 デフォルトは1.0。
	 */
	public void setAnnotationZoom(float zoomRate)
	{
		annotationZoomRate = zoomRate ;
		// Shares the SYMBOL bit with setEnabledLogoMark, so isChangeSymbolParam() cannot tell
		// which one was called.
		state_ |= MAP_STARTUP_PARAMETER_STATE_SYMBOL;
	}
	
	/** 文字の拡大/縮小の割合を取得します。<br>
	 * 
	 * @return	文字の割合 デフォルトは1.0。
	 */
	public float getAnnotationZoom()
	{
		return	annotationZoomRate ;
	}
	
	
	
	
	 /** ロゴマークの表示設定をします。<br>
	 *  通常true。
	 * @param  enabled true：表示する
	 *  		     false：表示しない
	 */
	public void setEnabledLogoMark(boolean enabled)
	{
		logo_mark_enabled = enabled ;
		state_ |= MAP_STARTUP_PARAMETER_STATE_SYMBOL;
	}
	
	/** ロゴマークの表示設定を返します。
	 * @return true：表示する
	 * 		false：表示しない
	 */
	public boolean IsEnabledLogoMark()
	{
		return	logo_mark_enabled ;
	}
	
	
	
	
	/**	Mapで管理するデータの塊を保持するパラメータクラスを取得する.
	 * 
	 * @return	MapParamsオブジェクトを返す	
	 */
	MapParams getMapParams()
	{
		return mapParams;
	}

	
	
	
	/**	シンボル系のセット動作があったか否かの確認を行う.<br>
	 *  セットがあったか否かだけを確認し、値の変化は見ていない。
	 *  @return true:セット動作があった場合
	 */
	boolean    isChangeSymbolParam()
	{
		return          (  state_ & MAP_STARTUP_PARAMETER_STATE_SYMBOL ) == MAP_STARTUP_PARAMETER_STATE_SYMBOL ;
	}
}
