/*
 * Base class for graphics drawn on the map, holding one graphic's coordinates, title, texture,
 * visibility, scale mask, priority, label options and popup settings. Setters that affect drawing
 * record a change bit through addChangedItemFlg, which also registers this object with
 * MapFragment.mFragment as changed. The label colour, size and gravity setters only store values.
 * The edge and offset setters raise offsetFlg_, and setLabelVisible asks the shared label object
 * to refresh. Popups go through the shared GeometryManager.popUp, which is created on first use;
 * showing and hiding are posted to the map fragment's handler.
 */
package jp.calralio.mapfan.smartdk.android.map;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * 地図に書き込まれるグラフィックデータの最小単位
 * <p><p>
 * 地図上に書き込むジオメトリの基底クラスです。<br/>
 * 
 */
public class Geometry extends GeometryManager {
    
    /**
     * ジオメトリの座標情報を保持する変数
     */
    protected ArrayList<Location> locations_ = new ArrayList<Location>();//座標データ
    /**
    *@var texture_fit_
    * テクスチャデータをデータの座標にフィットさせる場合の設定情報です。
    *<br/>
    */
    private boolean texture_fit_ = false;//!< テクスチャデータのフィット設定
    /**
  	*@var geoPopUpParams_
    * 現在地ポップアップ情報です。
    *<br/>
    */
    private GeoPopUpParams geoPopUpParams_ = new GeoPopUpParams();//!< 現在地ポップアップ情報
    
    /**
     * ラベルのオフセットを変更するフラグ
     */
    private boolean offsetFlg_ = true;
    
    public static final int FONT_GRAVITY_LEFT = 0;	/* 左寄せ */
    public static final int FONT_GRAVITY_CENTER = 1;	/* センタリング */
    public static final int FONT_GRAVITY_RIGHT = 2;	/* 右寄せ */
    public static final int LABEL_OFFSET_CENTER = 0;	/* センタリング */
    public static final int LABEL_OFFSET_TOP = 1;	/* 上寄せ */
    public static final int LABEL_OFFSET_BOTTOM = 2;	/* 下寄せ */
    public static final int LABEL_OFFSET_LEFT = 3;	/* 左寄せ */
    public static final int LABEL_OFFSET_RIGHT = 4;	/* 右寄せ */
    public static final int IMAGE_OFFSET_CENTER = 0;	/* 中央配置 */
    public static final int IMAGE_OFFSET_TOP = 1;	/* 中上配置 */
    public static final int IMAGE_OFFSET_BOTTOM = 2;	/* 中下配置 */
    public static final int IMAGE_OFFSET_LEFT_TOP = 3;	/* 左上配置 */
    public static final int IMAGE_OFFSET_LEFT = 4;	/* 左中配置 */
    public static final int IMAGE_OFFSET_LEFT_BOTTOM = 5;	/* 左下配置 */
    public static final int IMAGE_OFFSET_RIGHT_TOP = 6;	/* 右上配置 */
    public static final int IMAGE_OFFSET_RIGHT = 7;	/* 右中配置 */
    public static final int IMAGE_OFFSET_RIGHT_BOTTOM = 8;	/* 右下配置 */
    
    private String title_ = "";		/* 表示文字列 */
    private String comment_ = "";
    private String texture_ = "";
    /**
     * Held on a 0 to 255 scale; the texture opacity accessors convert to and from 0 to 100.
     */
    private int opacity_ = 255;
    private Object tag_ = null;
    
    /**
     * By default every bit from 0 to 0x000fffff is set, which is the widest value
     * setScaleLevelMask accepts.
     */
    int scaleMask_ = 0x000fffff;						/*!< ScaleLevelMask 情報 */
    
    private int parentScaleMask_ = 0x000fffff;						/*!< 親グループ のScaleLevelMask 情報 */
    private boolean visible_ = true;
    private boolean parentVisible_ = true;						/*< 親グループ のVisible */
    private double priority_ = 0;
    private int titleColor_ = 0xffffffff;
    private int titleSize_ = 35;
    private int labelColor_ = 0xffcccccc;
    private int gravity_ = FONT_GRAVITY_LEFT;				//!< ラベルを表示する位置の設定
    private boolean enabledEdge_ = false;
    private int labelOffsetType_ = LABEL_OFFSET_TOP;
    private boolean labelVisible_ = true;

	/**
	 * コンストラクタ
     */
	public Geometry() {
		super();
		// Replaces the params from the field initializer. The new object has no owning geometry
		// until setGeoPopUpParams is called.
		geoPopUpParams_ = new GeoPopUpParams();
	}


	/**
	 * 位置座標の設定 <br/>
	 * 既存の座標は指定した1点に置き換えられる<br/>
	 * @param location Locationオブジェクト<br/>
     */
    public void setPosition(Location location) throws NullPointerException {
    	if ( location == null ) {
    		throw new NullPointerException("location is null.");
    	} else {
	    	// locations_ is the lock for both setPosition and getPositions. Example: [a,b] becomes
	    	// [x,a,b] and then [x], and an empty list becomes [x].
	    	synchronized ( locations_ ) {
				locations_.add(0, location);
				locations_.subList(1, locations_.size()).clear();
	    	}
	    	// The flag is raised outside the lock, once the list already holds only the new point.
	    	addChangedItemFlg(ITEM_LOCATIONS);
    	}
    }

	/**
	 * すべてのロケーションオブジェクトを取得します。<br/>
	 * @return ArrayList<Location>
	 * 座標リストのコピーを返す
     */
    public ArrayList<Location> getPositions() {
    	synchronized ( locations_ ) {
    		// The copy is made under the lock, so callers can iterate it without holding the lock;
    		// the Location objects themselves are shared with this geometry.
    		return new ArrayList<Location> ( locations_ );
    	}
    }

    /**
     * タイトル文字列の設定(32文字まで)<br/>
	 * 
	 * @param title 表示文字列<br/>
	 * @throws IllegalArgumentException
     */
    public void setTitle(String title) throws IllegalArgumentException {
    	// A null title throws NullPointerException from length(). 32 characters pass, and 33 throw
    	// before anything changes.
    	if ( title.length() > 32 ) {
    		throw new IllegalArgumentException("Title string is longer than 32 characters.");
    	}
    	this.title_ = title;
    	MapFragment.mFragment.deletePopUp(this);
    }
    public String getTitle() {
    	return this.title_;
    }
    
    /**
     * テクスチャデータの設定
     * @param texture image file path<br/>
     */
    void setTexture(String texture){
    	this.texture_ = texture;
    	addChangedItemFlg(ITEM_TEXTURE);
    }
    String getTexture() {
    	return new String(this.texture_);
    }
    
    /**
     * テクスチャデータの不透明度の設定
     * <br/>
     * @param opacity 0-100まで<br/>
     * @throws IllegalArgumentException 
     */
    void setTextureOpacity(int opacity) throws IllegalArgumentException{
    	if ( opacity < 0 || 100 < opacity ) {
    		throw new IllegalArgumentException("opacity is an invalid value.");     
    	}
		// Integer division truncates: 50 gives 12750 / 100 = 127, and 100 gives 255.
		opacity_ = opacity * 255 / 100; //　実質0~255
    	addChangedItemFlg(ITEM_PERMEABILITY);
    }
    /**
     * テクスチャデータの不透明度の取得
     * <br/>
	 * @return 0 ～ 100<br/> 
     */
    int getTextureOpacity(){
    	// Rounding restores the percent: 127 gives round(49.8) = 50. Because truncation loses less
    	// than half a percent, every whole percent from 0 to 100 comes back unchanged.
    	return Math.round(opacity_ * 100.0f / 255.0f);
    }
    
    /**
     * テクスチャデータ画像フィット設定
     * @param fit true:データの座標にフィットさせる false:等倍で表示<br/>
     */
    private void setTextureFit(boolean fit){
    	this.texture_fit_ = fit;
    	addChangedItemFlg(ITEM_TEXTURE);
    }
    /**
     * テクスチャデータ画像フィット設定取得
     * @return true:データの座標にフィットする false:等倍で表示<br/>
     */
    private boolean getTextureFit(){
    	return this.texture_fit_;
    }
    
    /**
     * タグ情報の設定
     * @param tag タグ情報<br/>
     */
    public void setTag(Object tag) {
    	this.tag_ = tag;
    }
    /**
     * タグの取得
     * @return タグ情報<br/>
     */
    public Object getTag() {
    	return this.tag_;
    }
    
    /**
     * マップの指定スケールレベルで表示するかの設定
	 * @param scalelevel ScaleMask(0～0x000fffff)<br/>
	 * @throws IllegalArgumentException 
     */
    public void setScaleLevelMask(int scalelevel) throws IllegalArgumentException {
    	// Accepts 0 to 0x000fffff inclusive; negative values and any bit above that range are
    	// rejected.
    	if ( scalelevel < 0 || 0x000fffff < scalelevel ) {
    		throw new IllegalArgumentException("ScaleLevelMask is an invalid value.");     
    	}
    	scaleMask_ = scalelevel;
    	addChangedItemFlg(ITEM_SCALEMASK);
    }
    
    /**
     * マップの指定スケールレベルで表示するかの設定の取得
     *
     * @return ScaleMask
     */
    public int getScaleLevelMask(){
    	return this.scaleMask_;
    }

    /**
     * 親グループの設定スケールレベルの設定
	 * @param scalemask ScaleMask(0x000fffff)<br/>
     */
    void setParentScaleMask(int scalemask)
    {
    	// Takes any value, with no range check as in setScaleLevelMask.
    	parentScaleMask_ = scalemask;
    	addChangedItemFlg(ITEM_PARENTSCALEMASK);
    }

    /**
     * 親グループの設定スケールレベルの取得
     * @return 親グループ のScaleLevelMask<br/>
     */
    int getParentScaleMask(){
    	return this.parentScaleMask_;
    }

    /**
     * Fileからの読み込み（処理なし）
	 * @param filepath 読み込むファイルのパス<br/>
     * @return 常に true<br/>
     */
    @Deprecated
    private boolean loadObject(String filepath) {
   		return true;
    }
    /**
     * Fileへの書き込み（処理なし）
	 * @param filepath 書き込むファイルのパス<br/>
     * @return 常に true<br/>
     */
    @Deprecated
    private boolean saveObject(String filepath) {
	    return true;
    }

    /**
     * Geometryオブジェクトのポップアップステータスを変更します<br/>
     * @param popupStatus ポップアップ可否<br/>
     */
    public void setPopupStatus(boolean popupStatus)
    {
	    if( popupStatus ) {
	    	// Recentering uses the first position, so at least one position must be set before the
	    	// popup is turned on.
	    	if (MapFragment.mFragment.getPopUpParams().isMoveCenter()) {
	    		// ポップアップ表示時、自動的にジオメトリ座標が画面中央となる
	    		MapFragment.mFragment.setCenterPosition(getPositions().get(0), true);		// 強制移動
	    	}
	    	
	    	// Showing and hiding are posted to the map fragment's handler, so they run on that
	    	// handler's thread rather than inside this call.
	    	MapFragment.mFragment.getMapFragmentHandler().post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	    	setPopUp();
	    	    }
	    	});
	    } else {
	    	MapFragment.mFragment.getMapFragmentHandler().post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	    	deletePopUp();
	    	    }
	    	});
	    }
    }

    /**
     * 管理データ 表示の可否
     * @param visible true:表示 false:非表示 <br/>
     */
    public void setVisible(boolean visible) {
    	this.visible_ = visible;
    	addChangedItemFlg(ITEM_VISIBLE);
    }
    public boolean isVisible(){
    	return this.visible_;
    }
    
    /**
     * 親グループの表示の可否
     * @param visible true:表示 false:非表示 <br/>
     */
    void setParentVisible(boolean visible) {
    	this.parentVisible_ = visible;
    	addChangedItemFlg(ITEM_PARENTVISIBLE);
    }
    
    boolean getParentVisible(){
    	return this.parentVisible_;
    }
    
    /**
     * 描画優先度の設定<br/>
	 * @param priority
     */
    void setPriority(double priority){
    	Log.d(Log.tag(),"new priority=" + String.format("%f", priority) + 
    			",old priority ="+String.format("%f", this.priority_) );
    	this.priority_ = priority;
    	addChangedItemFlg(ITEM_PRIORITY);
    }
    double getPriority(){
    	return this.priority_;
    }
    
    /**
     * ラベルの描画実行
     */
    void setLabel(){
    	// Does nothing while no shared label object exists.
    	if (GeometryManager.label != null) {
    		GeometryManager.label.setLabel(this);               		
    	}
    }

    /**
     * ポップアップの描画実行
     */    
	private void setPopUp() {
		// The shared popup is created on first use. If its constructor throws
		// FileNotFoundException, the trace is printed, popUp stays null and nothing is shown.
		if (GeometryManager.popUp == null) {
			try {
				GeometryManager.popUp = new PopUp(SmartDKManager.getInstance().getContext());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (GeometryManager.popUp != null) {
			GeometryManager.popUp.setGeometry(this);
		}
	}
	
	//ポップアップ情報の削除
	private void deletePopUp(){
		if (GeometryManager.popUp != null) {
			// The shared reference is cleared only when deletePopUp returns true for this
			// geometry's geometryKey_.
			if (GeometryManager.popUp.deletePopUp(geometryKey_)) {
				GeometryManager.popUp = null;
			}
		}
	}
	
	//変更フラグを更新し、変更ジオメトリとして登録する
	@Override
	void addChangedItemFlg(/*@NativeParam@*/int changedItemFlg) {
		// Every change flag, including those from the setters in this class, also puts this
		// geometry on MapFragment.mFragment's changed list.
		super.addChangedItemFlg(changedItemFlg);
		MapFragment.mFragment.addChangedGeometries(this);
	}
	
	/**
     * ラベルオプション（テキストカラー）を設定します。<br/>
     * @param color テキストカラー<br/>
     */
    public void setLabelTextColor(int color){
    	// Only stores the value; no change flag is raised and no label refresh follows.
    	this.titleColor_ = color;
    }
    
    /**
     * ラベルオプション（テキストカラー）を取得します。<br/>
     * @return テキストカラー<br/>
     */
    public int getLabelTextColor(){
    	return this.titleColor_;
    }
    
    /**
     * ラベルオプション（テキストサイズ）を設定します。<br/>
     * @param size テキストサイズ<br/>
     */
    public void setLabelTextSize(int size){
    	this.titleSize_ = size;
    }
    
    /**
     * ラベルオプション（テキストサイズ）を取得します。<br/>
     * @return テキストサイズ<br/>
     */
    public int getLabelTextSize(){
    	return this.titleSize_;
    }
    
    /**
     * ラベルオプション（背景色）を設定します。<br/>
     * @param color 背景色<br/>
     */
    public void setLabelColor(int color){
    	this.labelColor_ = color;
    }
    
    /**
     * ラベルオプション（背景色）を取得します。<br/>
	 * @return 背景色<br/>
     */
    public int getLabelColor(){
    	return this.labelColor_;
    }
    
    /**
     * ラベルオプション（テキストグラビティ）を設定します。<br/>
	 * @param gravity FONT_GRAVITY_* の定数を指定する<br/>
	 * @throws IllegalArgumentException 
     */
    public void setLabelTextGravity(int gravity) throws IllegalArgumentException{
    	// Accepts FONT_GRAVITY_LEFT through FONT_GRAVITY_RIGHT, that is 0 to 2.
    	if ( gravity < 0 || FONT_GRAVITY_RIGHT < gravity ) {
    		throw new IllegalArgumentException("Gravity is an invalid value.");     
    	}
    	this.gravity_ = gravity;
    }
    
    /**
     * ラベルオプション（テキストグラビティ）を取得します。<br/>
     * 通常、左寄せ<br/>
	 * @return int テキストグラビティ <br/>
     */
    public int getLabelTextGravity(){
    	return this.gravity_;
    }
    
    /**
     * ラベルオプション（背景エッジ）を設定します。<br/>
     * @param enabled true:背景エッジを有効にする false:無効にする <br/>
     */
    public void setLabelEnabledEdge(boolean enabled){
    	// Only a real change sets the label offset flag.
    	if(this.enabledEdge_ != enabled){
    		this.enabledEdge_ = enabled;
    		setChangeLabelOffset(true);
    	}
    }
    
    /**
     * ラベルオプション（背景エッジ）を取得します。<br/>
	 * @return true:背景エッジを有効にする false:無効にする<br/>
     */
    public boolean isLabelEnabledEdge(){
    	return this.enabledEdge_;
    }
    
    /**
     * ラベル（ジオメトリ座標地からのオフセット）を設定します。<br/>
     * 種類は下記のとおり<br/>
     * <p></p>
     * ・センタリング<br/>
     * ・上寄せ<br/>
     * ・下寄せ<br/>
     * ・左寄せ<br/>
     * ・右寄せ*
	 * @param labeloffsetType LABEL_OFFSET_* の定数を指定する<br/> 
	 * @throws IllegalArgumentException 
     */
    public void setLabelOffsetType(int labeloffsetType) throws IllegalArgumentException {
    	// Accepts 0 through LABEL_OFFSET_RIGHT. Unlike the edge setter, this sets the offset flag
    	// even when the type is unchanged.
    	if ( labeloffsetType < 0 || LABEL_OFFSET_RIGHT < labeloffsetType ) {
    		throw new IllegalArgumentException("labeloffset is an invalid value.");     
    	}
    	this.labelOffsetType_ = labeloffsetType;
    	setChangeLabelOffset(true);
    }
    /**
     * ラベル（ジオメトリ座標地からのオフセット）を取得します。<br/>
     * <p></p>
     * 種類は下記のとおり<br/>
     * ・センタリング<br/>
     * ・上寄せ<br/>
     * ・下寄せ<br/>
     * ・左寄せ<br/>
     * ・右寄せ<br/>
	 * @return LABEL_OFFSET_* の定数<br/> 
     */
    public int getLabelOffsetType(){
    	return this.labelOffsetType_;
    }
    
    /**
     * ラベル（表示可否）を設定します。<br/>
     * @param visible true: ラベルを表示する false:ラベルを表示しない<br/> 
     */
    public void setLabelVisible(boolean visible){
    	if(this.labelVisible_ != visible){
    		this.labelVisible_ = visible;
        	// The shared label is asked to refresh only on a real change, and only when that label
        	// exists.
        	if (GeometryManager.label != null) {
            	GeometryManager.label.refreshLabelVisible(this);               		
        	}
    	}
    }
    /**
     * ラベル（表示可否）を取得します。<br/>
	 * @return true: ラベルを表示する false:ラベルを表示しない<br/> 
     */
    public boolean isLabelVisible(){
    	return this.labelVisible_;
    }
    
    /**
     * 現在地ポップアップ表示用の情報格納
     * @param geopopupparams GeoPopUpParamsオブジェクト<br/>
     */
    public void setGeoPopUpParams(GeoPopUpParams geopopupparams){
        this.geoPopUpParams_ = geopopupparams;
        // Linking back lets the params' setters drop this geometry's popup. A null argument throws
        // NullPointerException here, after the field has already been set to null.
        this.geoPopUpParams_.setGeometry(this);
        MapFragment.mFragment.deletePopUp(this);
    }
    /**
     * 現在地ポップアップ表示用の情報取得
     * @return GeoPopUpParamsオブジェクト
     */
    public GeoPopUpParams getGeoPopUpParams(){
        return this.geoPopUpParams_;
    }

    /**
     * ラベルのオフセット変更
     *
     */
    void setChangeLabelOffset(boolean offsetFlg){
    	// The check has the same effect as assigning offsetFlg directly.
    	if(this.offsetFlg_ != offsetFlg){
    		this.offsetFlg_ = offsetFlg;
    	}
   }
    /**
     * ラベルのオフセット変更情報の取得
     *
     */
    boolean isChangeLabelOffset(){
    	return this.offsetFlg_;
   }
    
}
