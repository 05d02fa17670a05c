package jp.calralio.mapfan.smartdk.android.map;

/** 地図に関するUI設定を管理するクラス。<br />
 *  地図上に表示するUIを設定します。
 */
public class MapUiSettings {

	/**  回転ジェスチャ */
	private boolean  rotateGesturesEnabled_        			 = true ;
	/**  ズームジェスチャ */
	private boolean  zoomGesturesEnabled_           		 = true ;
	/**  スクロールジェスチャ */
	private boolean  scrollGesturesEnabled_         		 = true ;

	/**  ダブルタップスクロールジェスチャ */
	private boolean  doubleTapScrollGesturesEnabled_         = true ;

	
	/**  コンパス表示有無 */
	private boolean  compassEnabled_           		         = true ;
	/**  センタマーク表示有無 */
	private boolean  centerMarkEnabled_        		         = true ;
	/**  スケーラ表示有無 */
	private boolean  scalerEnabled_        		        	 = true ;
	/**  コピーライト表示有無 */
	private boolean  copyRightEnabled_        		         = true ;	

	
	/**  コンパスの表示位置情報 */
	private	android.graphics.Point compassOffSet_		= new android.graphics.Point(0,0) ;				
	/**  スケーラの表示位置情報 */
	private	android.graphics.Point scalerOffSet_		= new android.graphics.Point(0,0) ;
	/**  コピーライトの表示位置情報 */
	private	android.graphics.Point copyrightOffSet_		= new android.graphics.Point(0,0) ;	
	
	
	
	/**  回転ジェスチャの使用可否設定 <br>
	 * @param enable	true:使用可能 false:使用不可 
	 */
	public void    setRotateGesturesEnabled(boolean enable){
		// Gesture setters only skip the redundant assignment. No other side effect depends on the
		// change.
		if (rotateGesturesEnabled_ == enable) 
			return ;
		rotateGesturesEnabled_ = enable;
	}
	
	/**  回転ジェスチャの使用可否設定を返す。<br>
	 *  @return 回転ジェスチャ 
	 *  		true:使用可能 	
	 *  		false:使用不可 
	 */
	public boolean isRotateGesturesEnabled(){
		return rotateGesturesEnabled_ ;
	}
	
	
	/**  ズームジェスチャの使用可否設定を設定する。<br>
	 * @param enable	true:使用可能 false:使用不可 
	 */
	public void    setZoomGesturesEnabled(boolean enable){
		if (zoomGesturesEnabled_ == enable) 
			return ;
		zoomGesturesEnabled_ = enable;
	}
	
	/**  ズームジェスチャを取得する。<br>
	 * 
	 *  @return ズームジェスチャ 
	 *  		true:使用可能 	false:使用不可 
	 *  
	 */
	public boolean isZoomGesturesEnabled(){
		return zoomGesturesEnabled_ ;
	}
	
	/**  スクロールジェスチャの使用可否設定する。<br>
	 *  
	 * @param enable	true:使用可能 false:使用不可 
	 */
	public void    setScrollGesturesEnabled(boolean enable){
		if (scrollGesturesEnabled_ == enable) 
			return ;
		scrollGesturesEnabled_ = enable;
	}
	
	/**  スクロールジェスチャを取得する。<br>
	 * 
	 *  @return  スクロールジェスチャ 
	 *  		true:使用可能 	
	 *  		false:使用不可
	 */
	public boolean isScrollGesturesEnabled(){
		return scrollGesturesEnabled_ ;
	}		
	
	
	/**  ダブルタップズーム・スクロールジェスチャの使用可否設定する。<br>
	 *  
	 * @param enable	true:使用可能 false:使用不可 
	 */
	public void    setDoubleTapScrollGesturesEnabled(boolean enable){
		if (doubleTapScrollGesturesEnabled_ == enable) 
			return ;
		doubleTapScrollGesturesEnabled_ = enable;
	}
	
	/**  ダブルタップズーム・スクロールジェスチャの使用可否設定を取得する。<br>
	 * 
	 *  @return  ダブルタップズーム・スクロールジェスチャ 
	 *  		true:使用可能 	
	 *  		false:使用不可
	 */
	public boolean isDoubleTapScrollGesturesEnabled(){
		return doubleTapScrollGesturesEnabled_ ;
	}		
	
	
	/**  コンパスの表示・非表示を設定する。<br>
	 * @param enable	true:表示 false:非表示
	 */
	public void	   setCompassEnabled(boolean enable){
		// The early return means deleteCompass runs only on a true-to-false change. Enabling only
		// sets the flag.
		if (compassEnabled_ == enable) 
			return ;
		compassEnabled_ = enable;
		if (compassEnabled_ == false) {
			MapFragment.mFragment.deleteCompass() ;
		}
	}
	
	/**  コンパスの表示・非表示設定を取得する。<br>
	 * 
	 *  @return  コンパスの設定  true:表示 false:非表示 */
	public boolean isCompassEnabled(){
		return compassEnabled_ ;
	}	

	
	
	/**  センタマークの表示・非表示を設定する。<br>
	 *  
	 * @param enable	 true:表示 false:非表示
	 *  
	 */
	public void	   setCenterMarkEnabled(boolean enable){
		if (centerMarkEnabled_ == enable) 
			return ;
		centerMarkEnabled_ = enable;
		if (centerMarkEnabled_ == false) {
			// Runs only on a true-to-false change, for the same reason as the compass.
			MapFragment.mFragment.deleteCenterMark() ;
		}
	}
	
	/**  センタマークの表示・非表示設定を取得する。<br>
	 * 
	 * @return  センタマークの設定  true:表示 false:非表示
	 */
	public boolean isCenterMarkEnabled(){
		return centerMarkEnabled_ ;
	}	

	
	
	/**  スケーラの表示・非表示を設定する。<br>
	 * @param enable	 true:表示 false:非表示
	 */
	public void	   setScalerEnabled(boolean enable){
		if(scalerEnabled_ == enable)
			return ;
		scalerEnabled_ = enable ;
		if (scalerEnabled_ == false) {
			// Runs only on a true-to-false change. Repeated false calls do not delete again.
			MapFragment.mFragment.deleteScaler() ;
		}

	}
	
	/**  スケーラの表示・非表示設定を取得する。<br>
	 * @return  スケーラの設定  true:表示 false:非表示
	 */
	public boolean isScalerEnabled(){
		return scalerEnabled_ ;
	}	
	
	
	
	/**  コピーライトの表示・非表示を設定する。<br>
	 *  
	 * @param enable	 true:表示 false:非表示
	 *  
	 */
	public void	   setCopyRightEnabled(boolean enable){
		if (copyRightEnabled_ == enable) 
			return ;
		copyRightEnabled_ = enable;
		if (copyRightEnabled_ == false){
			// Runs only on a true-to-false change.
			MapFragment.mFragment.deleteCopyRight() ;			
		}
	}
	
	/**  コピーライトの表示・非表示設定を取得する。<br>
	 * 
	 *  @return   コピーライトの設定 true:表示 false:非表示
	 *
	 */
	public boolean isCopyRightEnabled(){
		return copyRightEnabled_ ;
	}	
	

	
	
	/**  コンパス表示位置を設定する。<br>
	 *  
	 * @param offset	コンパスのオフセット
	 *  
	 */
	public void	   setCompassOffSet(android.graphics.Point offset){
		// The reference is stored, so later changes to the caller's Point are visible here.
		compassOffSet_ = offset ;
	}
	
	/**  コンパス表示位置を取得する。<br>
	 *  
	 * @return コンパスのオフセット
	 *  
	 */
	public android.graphics.Point getCompassOffSet(){
		return compassOffSet_ ;
	}	

	
	
	/**  スケーラの表示位置を設定する。<br>
	 *  
	 * @param offset	スケーラのオフセット
	 *  
	 */
	public void	   setScalerOffSet(android.graphics.Point offset){
		// The reference is stored, not copied. MapScalerView reads x and y from it on every
		// invalidate, so null is not allowed, and mutating the passed Point later moves the
		// scaler.
		scalerOffSet_ = offset ;
	}
	
	/**  スケーラの表示位置を取得する。<br>
	 * 
	 * 
	 * @return スケーラのオフセット
	 *  
	 */
	public android.graphics.Point getScalerOffSet(){
		return scalerOffSet_ ;
	}		
	

	
	
	/**  コピーライトの表示位置を設定する。 <br>
	 *  
	 * @param offset コピーライトのオフセット
	 *  
	 */
	public void	   setCopyRightOffSet(android.graphics.Point offset){
		copyrightOffSet_ = offset ;
	}
	
	/**  コピーライトの表示位置を取得する。 <br>
	 * @return コピーライトのオフセット
	 *  
	 */
	public android.graphics.Point getCopyRightOffSet(){
		return copyrightOffSet_ ;
	}		
	
	
	
}
