/*
 * Collects per-ID drawing overrides for map rendering in seven string-keyed maps: font paths,
 * on/off flags, colors, widths, font sizes, annotation types and font zoom rates. Public setters
 * validate the caller's id, prepend a category prefix such as anno, road, railway or logo_,
 * normalize case through checkIdentify, and write through the private set*List helpers. The
 * all-items variants instead generate one ID per scale index from
 * MapFragment.mFragment.mapGeometryDef, and for annotations one per code 0x00..0x61 as well. Every
 * write ORs a bit into _changedParamMask, so changedMapParams reports true from the first write
 * until clear() resets the mask and empties every map. Readers take snapshots through the get*List
 * copies, and many setters do nothing at all, validation included, while
 * MapFragment.mFragment.isUseOnlineMap() is true.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.annotation.SuppressLint;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;

/**
 * The constructor, getters, clear and changedMapParams are package-private, so only classes in
 * this package build instances and read the collected values; callers outside the package use the
 * public setters.
 */
public class MapParams{

	/**
	 * Bit flags, each a distinct power of two, ORed into _changedParamMask to record which maps
	 * were written; for example an enabled write followed by a color write leaves 2 | 4 = 6.
	 */
	private final int ON_ANNOTATION_FONT_LIST 			= 1;			//文字フォントリスト有効
	private final int ON_ENABLED_LIST		  			= 2;			//全パラメータVisible有効
	private final int ON_COLOR_LIST						= 4;			//全パラメータ色有効
	private final int ON_WIDTH_LIST						= 8;			//全パラメータ幅有効
	private final int ON_FONTSIZE_LIST					= 16;			//全パラメータ文字サイズ有効
	private final int ON_ANNOTATION_TYPE_LIST			= 32;			//全パラメータ注記タイプ有効	
	private final int ON_FONTRATE_LIST					= 64;			//文字フォント比率 有効

	//地図生成リクエストのパラメータ識別用
	private int _changedParamMask = 0;

	// 文字フォントリスト
	HashMap<String,String> _annotationFontPathList;
	//Visibleパラメータリスト
	HashMap<String,Boolean> _enabledList;
	//色パラメータリスト
	HashMap<String,Integer> _colorList;
	//幅パラメータリスト
	HashMap<String,Float> _widthList;
	//文字サイズリスト
	HashMap<String,Integer> _annotationFontSizeList;
	//注記タイプリスト
	HashMap<String,Integer> _annotationTypeList;
	//文字比率リスト
	HashMap<String,Float> _annotationFontRateList;

	//現在の文字フォント比率
	private float _previousRate = 1.0f;
	// 無地地図の色
	private int _noMapBeforeColor = Color.LTGRAY;
	/**
	 * Both no-map colors start as Color.LTGRAY, so getNoMapColor and getNoMapBeforeColor return
	 * the same value until setNoMapColor or setNoMapBeforeColor changes one of them.
	 */
	private int _noMapColor = Color.LTGRAY;
	
	/**
	 * The maps must exist before clear() runs, because clear synchronizes on each map and
	 * synchronizing on a null reference throws NullPointerException; clear then leaves the mask at
	 * 0.
	 */
	MapParams(){
		_annotationFontPathList = new HashMap<String, String>();
		_enabledList = new HashMap<String, Boolean>();
		_colorList = new HashMap<String, Integer>();
		_widthList = new HashMap<String, Float>();
		_annotationFontSizeList = new HashMap<String, Integer>();
		_annotationTypeList = new HashMap<String, Integer>();
		_annotationFontRateList = new HashMap<String, Float>();
		clear();
	}

	/**
	 * 設定されたフォントパスリストを取得する
	 * @return フォントパスリスト
	 */
	HashMap<String,String> getFontPathList(){
		// The copy is made under the map's own lock, so the caller gets a snapshot that later
		// setters and clear() cannot change; keys and values are immutable Strings or boxed
		// numbers, so the shallow copy shares nothing mutable.
		synchronized(_annotationFontPathList)
		{
			return new HashMap<String, String>(_annotationFontPathList);
		}
	}

	/**
	 * 設定されたEnableリストを取得する
	 * @return Enableリスト
	 */
	HashMap<String,Boolean> getEnabledList(){
		synchronized(_enabledList)
		{
			return new HashMap<String, Boolean>(_enabledList);
		}
	}

	/**
	 * 設定された色リストを取得する
	 * @return 色リスト
	 */
	HashMap<String,Integer> getColorList(){
		synchronized(_colorList)
		{
			return new HashMap<String, Integer>(_colorList);
		}
	}

	/**
	 * 設定された幅リストを取得する
	 * @return 幅リスト
	 */
	HashMap<String,Float> getWidthList(){
		synchronized(_widthList)
		{
			return new HashMap<String, Float>(_widthList);
		}
	}
	
	/**
	 * 設定された文字サイズリストを取得する
	 * @return 文字サイズリスト
	 */
	HashMap<String,Integer> getFontSizeList(){
		synchronized(_annotationFontSizeList)
		{
			return new HashMap<String, Integer>(_annotationFontSizeList);
		}
	}
	
	/**
	 * 設定された注記タイプリストを取得する
	 * @return 注記タイプリスト
	 */
	HashMap<String,Integer> getTypeList(){
		synchronized(_annotationTypeList)
		{
			return new HashMap<String, Integer>(_annotationTypeList);
		}
	}
	
	/**
	 * 設定された文字ズーム比リストを取得する
	 * @return 文字ズーム比リスト
	 */
	HashMap<String,Float> getFontRateList(){
		synchronized(_annotationFontRateList)
		{
			return new HashMap<String, Float>(_annotationFontRateList);
		}
	}

	/**
	 * 全パラメータクリア
	 */
	synchronized void clear(){
		// Resetting the mask together with emptying all seven maps returns the object to its
		// constructed state, after which changedMapParams is false until the next setter call.
		_changedParamMask = 0;
		
		synchronized(_annotationFontPathList)
		{
			_annotationFontPathList.clear();
		}
		synchronized(_annotationFontSizeList)
		{
			_annotationFontSizeList.clear();
		}
		synchronized(_enabledList)
		{
			_enabledList.clear();
		}
		synchronized(_colorList)
		{
			_colorList.clear();
		}
		synchronized(_widthList)
		{
			_widthList.clear();
		}
		synchronized(_annotationTypeList)
		{
			_annotationTypeList.clear();
		}
		synchronized(_annotationFontRateList)
		{
			_annotationFontRateList.clear();
		}
	}

	/**
	 * パラメータ変更チェック処理
	 * @return true パラメータの何かが変更
	 * false パラメータに変更なし (地図生成しない)
	 */
	synchronized boolean changedMapParams(){
		// Returns true from the first setter call after construction or clear() until the next
		// clear(); no method in this class clears individual bits.
		return _changedParamMask != 0 ? true : false;
	}

	/**
	 * リストに設定する
	 * @param id リストキー
	 * @param enabled true/false
	 */
	private void setEnabledList(String id ,boolean enabled){
		// The helper takes no lock itself; every caller already holds the _enabledList lock. An
		// existing entry is dropped before put, so the map keeps one value per ID, the last one
		// written.
		if (_enabledList.containsKey(id)) _enabledList.remove(id);
		_enabledList.put(id, enabled);
		// The bit is set even when the stored value does not change, so rewriting an identical
		// flag still marks the parameters as changed.
		_changedParamMask |= ON_ENABLED_LIST;
	}

	/**
	 * 注記タイプリストに設定する
	 * @param id キー
	 * @param type 注記タイプ
	 */
	private void setTypeList(String id ,int type){
		if(_annotationTypeList.containsKey(id)) _annotationTypeList.remove(id);
		_annotationTypeList.put(id, type);
		_changedParamMask |= ON_ANNOTATION_TYPE_LIST;
	}

	/**
	 * 色リストに設定する
	 * @param id キー
	 * @param color 色
	 */
	private void setColorList(String id ,int color){
		if(_colorList.containsKey(id)) _colorList.remove(id);
		// Alpha is forced to 255 while the RGB channels are kept, so a translucent 0x80FF0000 is
		// stored as opaque 0xFFFF0000.
		_colorList.put(id, Color.argb(255, Color.red (color), Color.green (color), Color.blue (color)));
		_changedParamMask |= ON_COLOR_LIST;
	}

	/**
	 * 幅リストに設定する
	 * @param id キー
	 * @param width 幅
	 */
	private void setWidthList(String id ,float width){
		if(_widthList.containsKey(id)) _widthList.remove(id);
		_widthList.put(id, width);
		_changedParamMask |= ON_WIDTH_LIST;
	}

	/**
	 * 全注記フォント変更処理
	 * @param fontPath フォントのパス
	 * @throws NullPointerException フォントパスが未設定
	 * @throws IllegalArgumentException フォントパスが不正
	 */
	private void setAnnotationFont(String fontPath)throws NullPointerException,
	IllegalArgumentException{

		// A null path throws NullPointerException and an empty one IllegalArgumentException before
		// any entry is touched, so a rejected call leaves every map and the mask unchanged.
		if(fontPath == null) 
			throw new NullPointerException( 
					"Call Method annotationFont (String id, String fontPath): id or fonrPath, is null." );
		if(fontPath.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationFont (String id, String fontPath): fontPath is illegular" );

		// The _enabledList lock is held around the whole loop, as in setAnnotationZoom and
		// setAnnotationSize(int), while the font path map is locked per entry.
		synchronized(_enabledList)
		{
			// Covers every scale index from the minimum to the maximum view scale index inclusive,
			// re-reading the maximum on each test; with minimum 5 and maximum 7 that is three
			// scales.
			for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				// The byte counter runs 0x00..0x61 inclusive, 98 codes; 0x61 is below
				// Byte.MAX_VALUE, so the <= test ends the loop without wrapping.
				for(byte command = 0x00;command <=0x61;command++){
					// IDs take the form anno + two lowercase hex digits + two-digit scale + 0000,
					// so code 0x1a at scale 5 gives anno1a050000; that is already the form
					// checkIdentify produces, and uppercasing the decimal scale changes nothing.
					String inputid = "anno" + String.format("%1$02x", command) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					synchronized(_annotationFontPathList)
					{
						if(_annotationFontPathList.containsKey(inputid)) _annotationFontPathList.remove(inputid);
						_annotationFontPathList.put(inputid, fontPath);
						_changedParamMask |= ON_ANNOTATION_FONT_LIST;
					}
				}
			}
		}
	}
	
	/**
	 * 注記フォント変更処理
	 * @param id 変更対象のID("anno"は不要)
	 * @param fontPath フォントのパス
	 * @throws NullPointerException フォントパスまたはIDが未設定
	 * @throws IllegalArgumentException フォントパスまたはIDが不正
	 */
	public void setAnnotationFont(String id ,String fontPath)throws NullPointerException,
	IllegalArgumentException{

		if(id == null || fontPath == null) 
			throw new NullPointerException( 
					"Call Method annotationFont (String id, String fontPath): id or fonrPath, is null." );
		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationFont (String id, String fontPath): id is illegular" );
		if(fontPath.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationFont (String id, String fontPath): fontPath is illegular" );

		// The caller passes the ID without the anno prefix; since the prefix supplies four
		// characters, id needs at least two more or checkIdentify returns an empty string and the
		// call throws. For example id 1A050000 becomes anno1a050000.
		String inputid = checkIdentify("anno" + id);
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationFont (String id, int fontSize): id is illegular" );

		synchronized(_annotationFontPathList)
		{
			if(_annotationFontPathList.containsKey(inputid)) _annotationFontPathList.remove(inputid);
			_annotationFontPathList.put(inputid, fontPath);
			_changedParamMask |= ON_ANNOTATION_FONT_LIST;
		}
	}
	
	/**
	 * 全注記のズーム比率を設定する
	 * @param zoomRate 倍率:0.5～3.0
	 * @throws IllegalArgumentException 倍率が不正
	 */
	public void setAnnotationZoom(float zoomRate)throws IllegalArgumentException{

		if(zoomRate == 0)
			throw new IllegalArgumentException( 
					"Call Method annotationZoom (float zoomRate): zoomRate is illegular" );
		// Accepts 0.5 to 3.0 inclusive, so 0.49 or 3.01 throw; NaN fails both comparisons and
		// throws as well.
		if(!(zoomRate >= 0.5f && zoomRate <= 3.0f))
			throw new IllegalArgumentException( 
					"Call Method annotationZoom (float zoomRate): zoomRate is illegular" );
		
		synchronized(_enabledList)
		{
			// There is no isUseOnlineMap check here, so the rate is recorded in either mode, and
			// every annotation ID on every scale gets the same value, replacing any earlier per-ID
			// rate.
			for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				for(byte command = 0x00;command <=0x61;command++){
					String inputid = "anno" + String.format("%1$02x", command) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					synchronized(_annotationFontRateList)
					{
						if(_annotationFontRateList.containsKey(inputid))_annotationFontRateList.remove(inputid);
						_annotationFontRateList.put(inputid, zoomRate);
						_changedParamMask |= ON_FONTRATE_LIST;
					}
				}
			}
		}
	}
	
	/**
	 * 全注記サイズ変更処理
	 * @param fontSize 注記サイズ(ピクセル)
	 * @throws IllegalArgumentException 注記サイズが不正
	 */
	private void setAnnotationSize(int fontSize)throws IllegalArgumentException{

		// Sizes of zero or below are rejected; no upper bound is checked.
		if(fontSize <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationSize (String id, int fontSize): fontSize is illegular" );

		synchronized(_enabledList)
		{
			for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				for(byte command = 0x00;command <=0x61;command++){
					String inputid = "anno" + String.format("%1$02x", command) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					synchronized(_annotationFontSizeList)
					{
						if(_annotationFontSizeList.containsKey(inputid)) _annotationFontSizeList.remove(inputid);
						_annotationFontSizeList.put(inputid, fontSize);
						_changedParamMask |= ON_FONTSIZE_LIST;
					}
				}
			}
		}
	}
	
	/**
	 * 注記サイズ変更処理
	 * @param id 変更対象のID("anno"は不要)
	 * @param fontSize 注記サイズ(ピクセル)
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDまたは注記サイズが不正
	 */
	public void setAnnotationSize(String id ,int fontSize)throws NullPointerException,
	IllegalArgumentException{

		if(id == null) 
			throw new NullPointerException( 
					"Call Method annotationSize (String id, int fontSize): id is null." );
		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationSize (String id, int fontSize): id is illegular" );
		if(fontSize <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationSize (String id, int fontSize): fontSize is illegular" );

		String inputid = checkIdentify("anno" + id);
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationSize (String id, int fontSize): id is illegular" );

		synchronized(_annotationFontSizeList)
		{
			if(_annotationFontSizeList.containsKey(inputid)) _annotationFontSizeList.remove(inputid);
			_annotationFontSizeList.put(inputid, fontSize);
			_changedParamMask |= ON_FONTSIZE_LIST;
		}
	}
	
	/**
	 * 全注記の描画のON/OFF設定
	 * @param enabled true/false
	 */
	public void setEnabledAnnotation(boolean enabled){
		// Writes 98 entries per scale through setEnabledList, each replacing any per-ID value set
		// earlier; a single annotation can only differ from the rest if the single-ID overload is
		// called after this.
		synchronized(_enabledList)
		{
			for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				for(byte command = 0x00;command <=0x61;command++){
					String inputid = "anno" + String.format("%1$02x", command) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					setEnabledList(inputid,enabled);
				}
			}
		}
	}
	
	/**
	 * 注記の描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setEnabledAnnotation(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(id == null) 
			throw new NullPointerException( 
					"Call Method enabledAnnotation (String id, boolean enabled): id is null." );

		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method enabledAnnotation (String id, boolean enabled): id is illegular" );

		String inputid = checkIdentify("anno" + id);
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method enabledAnnotation (String id, boolean enabled): id is illegular" );

		synchronized(_enabledList)
		{
			setEnabledList(inputid,enabled);
		}
	}

	/**
	 * 全注記タイプ変更処理
	 * @param type 注記タイプ
	 * @throws IllegalArgumentException タイプが不正
	 */
	public void setTypeAnnotation(int type)throws IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			// Valid types are 0, 1, 2 and 4; 3 and anything outside 0..4 throw. In online mode the
			// method returns without checking type at all.
			if (type < 0 ||4 < type || type == 3)
				throw new IllegalArgumentException( 
						"Call Method typeAnnotation (int type): type is illegular" );
			// The _annotationTypeList lock is held across the whole loop because setTypeList takes
			// no lock itself.
			synchronized(_annotationTypeList)
			{
				for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
					for(byte command = 0x00;command <=0x61;command++){
						String inputid = "anno" + String.format("%1$02x", command) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
						setTypeList(inputid,type);
					}
				}
			}
		}
	}
	
	/**
	 * 注記タイプ変更処理
	 * @param id 変更対象のID("anno"は不要)
	 * @param type 注記タイプ
	 * @throws NullPointerException 変更対象IDが未設定
	 * @throws IllegalArgumentException IDまたはタイプが不正
	 */
	public void setTypeAnnotation(String id ,int type)throws NullPointerException,
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			// Validation sits inside the offline branch, so in online mode even a null id returns
			// silently instead of throwing.
			if(id == null) 
				throw new NullPointerException( 
						"Call Method typeAnnotation (String id, int type): id is null." );
			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method typeAnnotation (String id, int type): id is illegular" );
			if (type < 0 ||4 < type || type == 3)
				throw new IllegalArgumentException( 
						"Call Method typeAnnotation (String id, int type): type is illegular" );
			String inputid = checkIdentify("anno" + id);
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method typeAnnotation (String id, int type): id is illegular" );
			
			synchronized(_annotationTypeList)
			{
				setTypeList(inputid,type);
			}
		}
	}
	
	/**
	 * 全道路描画のON/OFF設定
	 * @param enabled true/false
	 */
	public void setEnabledRoad(boolean enabled){
		if(!MapFragment.mFragment.isUseOnlineMap()){
			synchronized(_enabledList)
			{
				for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
					// Road IDs have no code part: each scale gets one road + two-digit scale +
					// 0000 entry, for example road050000.
					String inputid = "road" + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					setEnabledList(inputid,enabled);
				}
			}
		}
	}
	
	/**
	 * 道路の描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setEnabledRoad(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method enabledRoad (String id, boolean enabled): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRoad (String id, boolean enabled): id is illegular" );

			// The road prefix is four characters, so as with annotations id needs at least two
			// characters for checkIdentify to accept it.
			String inputid = checkIdentify("road" + id);
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRoad (String id, boolean enabled): id is illegular" );

			synchronized(_enabledList)
			{
				setEnabledList(inputid,enabled);
			}
		}
	}

	/**
	 * 全鉄道描画のON/OFF設定
	 * @param enabled true/false
	 */
	public void setEnabledRailway(boolean enabled){
		if(!MapFragment.mFragment.isUseOnlineMap()){
			synchronized(_enabledList)
			{
				for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
					// Same one-entry-per-scale pattern with the railway prefix, for example
					// railway050000 at scale 5.
					String inputid = "railway" + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					setEnabledList(inputid,enabled);
				}
			}
		}
	}
	
	/**
	 * 鉄道の描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setEnabledRailway(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method enabledRailway (String id, boolean enabled): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRailway (String id, boolean enabled): id is illegular" );

			// railway is seven characters, so any non-empty id already reaches the six-character
			// minimum and checkIdentify returns a normalized ID.
			String inputid = checkIdentify("railway" + id);
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRailway (String id, boolean enabled): id is illegular" );

			synchronized(_enabledList)
			{
				setEnabledList(inputid,enabled);
			}
		}
	}
	
	/**
	 * 全建物描画のON/OFF設定
	 * @param enabled true/false
	 */
	private void setEnabledBuilding(boolean enabled){
		// Unlike the road and railway variants, this method writes regardless of isUseOnlineMap.
		synchronized(_enabledList)
		{
			for(int scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex() ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				String inputid = "building" + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
				setEnabledList(inputid,enabled);
			}
		}
	}
	/**
	 * 建物の描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 */
	private void setEnabledBuilding(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(id == null) 
			throw new NullPointerException( 
					"Call Method enabledBuilding (String id, boolean enabled): id is null." );

		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method enabledBuilding (String id, boolean enabled): id is illegular" );

		// With the eight-character building prefix, any non-empty id yields at least nine
		// characters, so the empty-result check does not trigger here.
		String inputid = checkIdentify("building" + id);
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method enabledBuilding (String id, boolean enabled): id is illegular" );

		synchronized(_enabledList)
		{
			setEnabledList(inputid,enabled);
		}
	}
	
	/**
	 * 背景の描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setEnabledBackground(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method enabledBackground (String id, boolean enabled): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledBackground (String id, boolean enabled): id is illegular" );

			// Background IDs get no prefix, so id itself must be at least six characters; ab
			// throws, while Xy01AbCd is stored as xy01abcd.
			String inputid = checkIdentify(id);
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledBackground (String id, boolean enabled): id is illegular" );

			synchronized(_enabledList)
			{
				setEnabledList(inputid,enabled);
			}
		}
	}

	/**
	 * 注記の色変更処理
	 * @param id ID("anno"は不要)
	 * @param color 色
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setAnnotationColor(String id ,int color)throws NullPointerException, 
	IllegalArgumentException{
		if(id == null) 
			throw new NullPointerException( 
					"Call Method annotationColor (String id, int color): id is null." );

		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationColor (String id, int color): id is illegular" );
		
		// Not gated by isUseOnlineMap, unlike the road, railway and background colors, so
		// annotation colors are recorded in either mode.
		String inputid = checkIdentify("anno" + id );
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method annotationColor (String id, int color): id is illegular" );

		synchronized(_colorList)
		{
			setColorList(inputid, color);
		}
	}

	/**
	 * 道路の色変更処理
	 * @param id ID("road"は不要)
	 * @param color 色
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setRoadColor(String id ,int color) throws NullPointerException,
	IllegalArgumentException {
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null)
				throw new NullPointerException(
						"Call Method roadColor (String id, int color): id is null." );

			if(id.length() <= 0)
				throw new IllegalArgumentException(
						"Call Method roadColor (String id, int color): id is illegular" );

			String inputid = checkIdentify("road" + id );
			if(inputid.length() <= 0)
				throw new IllegalArgumentException(
						"Call Method roadColor (String id, int color): id is illegular" );
			synchronized(_colorList)
			{
				setColorList(inputid, color);
			}
		}
	}
	
	/**
	 * 鉄道の色変更処理
	 * @param id ID("railway"は不要)
	 * @param color 色
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setRailwayColor(String id ,int color) throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method railwayColor (String id, int color): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method railwayColor (String id, int color): id is illegular" );

			String inputid = checkIdentify("railway" + id );
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method railwayColor (String id, int color): id is illegular" );

			synchronized(_colorList)
			{
				setColorList(inputid, color);
			}
		}
	}
	
	/**
	 * 建物の色変更処理
	 * @param id ID("building"は不要)
	 * @param color 色
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	private void setBuildingColor(String id ,int color)throws NullPointerException, 
	IllegalArgumentException{
		if(id == null) 
			throw new NullPointerException( 
					"Call Method buildingColor (String id, int color): id is null." );

		if(id.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method buildingColor (String id, int color): id is illegular" );

		String inputid = checkIdentify("building" + id );
		if(inputid.length() <= 0) 
			throw new IllegalArgumentException( 
					"Call Method buildingColor (String id, int color): id is illegular" );

		synchronized(_colorList)
		{
			setColorList(inputid, color);
		}
	}
	
	/**
	 * 背景の色変更処理
	 * @param id ID
	 * @param color 色
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setBackgroundColor(String id ,int color)throws NullPointerException,
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method backgroundgColor (String id, int color): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method backgroundgColor (String id, int color): id is illegular" );

			String inputid = checkIdentify(id );
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method backgroundgColor (String id, int color): id is illegular" );

			synchronized(_colorList)
			{
				setColorList(inputid, color);
			}
		}
	}

	/**
	 * 道路の幅変更処理
	 * @param id ID("road"は不要)
	 * @param width 幅
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDまたは幅が不正
	 */
	public void setRoadWidth(String id ,float width)throws NullPointerException,
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method roadWidth (String id, int width): id is null." );

			// Width must be strictly positive here, whereas setBackgroundWidth accepts 0; the
			// value is stored as given, with no upper bound.
			if(id.length() <= 0 || width <= 0) 
				throw new IllegalArgumentException( 
						"Call Method roadWidth (String id, int width): id or width, is illegular" );

			String inputid = checkIdentify("road" + id );
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method roadWidth (String id, int width): id is illegular" );

			synchronized(_widthList)
			{			
				setWidthList(inputid, width);
			}
		}
	}
	
	/**
	 * 鉄道の幅変更処理
	 * @param id ID
	 * @param width 幅
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDまたは幅が不正
	 */
	public void setRailwayWidth(String id ,float width)throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method roadWidth (String id, int width): id is null." );

			if(id.length() <= 0 || width <= 0) 
				throw new IllegalArgumentException( 
						"Call Method roadWidth (String id, int width): id or width, is illegular" );

			String inputid = checkIdentify("railway" + id );
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method railwayWidth (String id, int width): id is illegular" );

			synchronized(_widthList)
			{			
				setWidthList(inputid, width);
			}
		}
	}

	/**
	 * 背景の幅変更処理
	 * @param id ID
	 * @param width 幅
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDまたは幅が不正
	 */
	public void setBackgroundWidth(String id ,float width)throws NullPointerException,
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method backgroundWidth (String id, int width): id is null." );

			// Only negative widths are rejected, so 0 is accepted for background entries.
			if(id.length() <= 0 || width < 0) 
				throw new IllegalArgumentException( 
						"Call Method backgroundWidth (String id, int width): id or width, is illegular" );

			String inputid = checkIdentify(id );
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method backgroundWidth (String id, int width): id is illegular" );

			synchronized(_widthList)
			{			
				setWidthList(inputid, width);
			}
		}
	}
	/**
	 * ロゴマークの描画のON/OFF設定
	 * @param enabled true/false
	 */
	public void setEnabledLogoMark(boolean enabled){
		// This overload has no online-map check, unlike the single-ID overload below.
		synchronized(_enabledList)
		{
			// Starts at scale 13 regardless of the minimum view scale index, so no logo entry is
			// written when the maximum is below 13. Codes run 0x00..0x11, 18 per scale, for
			// example logo_0a130000.
			for(int scale = 13 ; scale <= MapFragment.mFragment.mapGeometryDef.getMaxViewScaleIndex();scale++){
				for(byte command = 0x00;command <=0x11;command++){
					String inputid = "logo_" + String.format("%1$02x", command).toLowerCase(Locale.ENGLISH) + String.format("%1$02d", scale).toUpperCase(Locale.ENGLISH) + "0000";
					setEnabledList(inputid,enabled);
				}
			}
		}
	}
	
	/**
	 * ロゴマークの描画のON/OFF設定
	 * @param id ID
	 * @param enabled true/false
	 * @throws NullPointerException IDが未設定
	 * @throws IllegalArgumentException IDが不正
	 */
	public void setEnabledLogoMark(String id ,boolean enabled)throws NullPointerException, 
	IllegalArgumentException{
		if(!MapFragment.mFragment.isUseOnlineMap()){
			if(id == null) 
				throw new NullPointerException( 
						"Call Method enabledRoad (String id, boolean enabled): id is null." );

			if(id.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRoad (String id, boolean enabled): id is illegular" );

			// logo_ is five characters, so a one-character id already gives six and checkIdentify
			// accepts it.
			String inputid = checkIdentify("logo_" + id);
			if(inputid.length() <= 0) 
				throw new IllegalArgumentException( 
						"Call Method enabledRoad (String id, boolean enabled): id is illegular" );

			synchronized(_enabledList)
			{
				setEnabledList(inputid,enabled);
			}
		}
	}

	/**
	 * 無地地図の色を設定する
	 * @param color 色
	 */
	public void setNoMapColor(int color){
		if(!MapFragment.mFragment.isUseOnlineMap()){
			// Only the current color changes, and _noMapBeforeColor is left to
			// setNoMapBeforeColor; in online mode the call is ignored.
			_noMapColor = color;
		}
	}

	/**
	 * 前回設定されていた無地地図の色を取得する
	 * @return color
	 */
	int getNoMapBeforeColor(){
		return _noMapBeforeColor;
	}

	/**
	 * 前回設定されていた無地地図の色を保存する
	 * @param color 色
	 */
	void setNoMapBeforeColor(int color){
		_noMapBeforeColor = color;
	}

	/**
	 * 無地地図の色を取得する
	 * @return color
	 */
	int getNoMapColor(){
		return _noMapColor;
	}

	/**
	 * パラメータのvalidation
	 * @param id ID
	 * @return 正規化したID、不正な場合は空文字
	 */
	private String checkIdentify(String id) {

		// An ID under six characters becomes the empty string, which every caller turns into
		// IllegalArgumentException. Otherwise the last six characters are read as a two-character
		// level followed by a four-character footer.
		if(id.length() < 6){
			// 短すぎるIDは不正
			id = "";
		}else{
			// 末尾6文字のうち先頭2文字(レベル)のみ大文字、他は小文字にそろえる
			String header = id.substring(0, id.length() -6).toLowerCase(Locale.ENGLISH);
			String level = id.substring(id.length() -6 , id.length() - 4).toUpperCase(Locale.ENGLISH);
			String footer = id.substring(id.length() - 4).toLowerCase(Locale.ENGLISH);
			// For example ROADAb12XY splits into ROAD, Ab and 12XY and becomes roadAB12xy, so IDs
			// that differ only in letter case map to the same key.
			id = header + level + footer;
		}
		return id;
	}
	
	/**
	 * スケールインデックス→描画タイプレベル番号
	 * @param hextostr 16進のスケールインデックス
	 * @return レベル番号(2桁)
	 */
	@SuppressLint("DefaultLocale")
	private String convertIndexToLevel(String hextostr) {
		int scale;
		try{
			// The argument is parsed as hexadecimal; any parse failure, including a null argument,
			// falls back to the minimum view scale index.
			scale = Integer.parseInt(hextostr,16);
		}catch(Exception e){
			scale = MapFragment.mFragment.mapGeometryDef.getMinViewScaleIndex();
		}
		// The level is scale + 3, written with at least two decimal digits: 0a gives 10 + 3 = 13,
		// and 1 gives 04.
		return String.format("%1$02d", scale + 3);
	}
}
