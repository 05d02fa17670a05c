/*
 * Hosts a map that native libraries draw into an OpenGL view, and connects that map to Android
 * lifecycle callbacks and app listeners through JNI. onCreate loads the libraries and, on the UI
 * thread, builds a stack of FrameLayouts: the GL view, item, label and popup layers, and an
 * optional sample overlay. Some public setters call native code at once and request a render.
 * Others only queue a change (geometries, style, online mode, map params, cache, traffic info,
 * tile layers), and refresh() later sends these queued changes to native code under the drawEnable
 * lock. The render thread calls onDrawFrame every frame; it compares center, angle, scale and
 * camera angle with the previous frame and posts listener events through the manager singleton's
 * Handler. Most native link failures are logged and swallowed, so getters then fall back to the
 * default values set locally.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.utility.Utility;

/**
 * 地図制御クラス
 * Fragmentを継承し、地図制御を実装する
 */
public class MapFragment extends Fragment implements GestureDetector.OnGestureListener {

	/**
	 * Render states read from nativeGet2DRenderState and cached in _2DDrawState. onDrawFrame keeps
	 * requesting GL frames while the state is not IDLE, re-arms _renderRequest for RENDER and
	 * INIT, and clears it on IDLE or DESTROY.
	 */
	private static final int SGR_2D_NONE = 0;       /** 2D描画レンダリング不要      */
    private static final int SGR_2D_INIT = 1;       /** 2D描画レンダリング初回      */
    private static final int SGR_2D_RENDER = 2;     /** 2D描画レンダリング必要      */
    private static final int SGR_2D_IDLE = 3;       /** 2D描画レンダリング待ち      */
    private static final int SGR_2D_DESTROY = 4;    /** 2D描画レンダリングDisable   */
	
    /**
     * The enum order does not match the native style codes. getMapStyle and refresh translate
     * between them explicitly, and the two navigation styles use native codes 9 and 10, not their
     * ordinals 5 and 6.
     */
    public enum MapStyle {
        MAP_STYLE_STANDARD,
        MAP_STYLE_MIDNIGHT,
        MAP_STYLE_STANDARD_SIMPLE,
        MAP_STYLE_MIDNIGHT_SIMPLE,
        MAP_STYLE_GRAYMAP,
        MAP_STYLE_NAVI_STANDARD,
        MAP_STYLE_NAVI_MIDNIGHT,
    }

    /**
     * Passed unchanged to nativeSetLanguageID. setAnnotationLanguage accepts only the contiguous
     * range from JP to KO, that is 0 to 4.
     */
    public static final int ANNOTATION_LANGUAGE_JP = 0;
    public static final int ANNOTATION_LANGUAGE_EN = 1;
    public static final int ANNOTATION_LANGUAGE_ZH_CN = 2;
    public static final int ANNOTATION_LANGUAGE_ZH_TW = 3;
    public static final int ANNOTATION_LANGUAGE_KO = 4;

    /** 描画解像度 */
    static final int LOW_RESOLUTION = 1;
    /**
     * Each density name shares its value with a resolution constant, so getResolution and
     * getGeneralizedDensities both return values from 1 to 3. Only XXXHDPI, value 4, has no
     * resolution counterpart.
     */
    static final int HDPI = 1;
    static final int HIGH_RESOLUTION = 2;
    static final int XHDPI = 2;
    static final int SUPER_RESOLUTION = 3;
    static final int XXHDPI = 3;
    static final int XXXHDPI = 4;

    /** SiCREW更新(成功)                    */
    private static final int SICREW_UPDATE_SUCCESS = 0;
    /** SiCREW更新(エラー)                  */
    private static final int SICREW_UPDATE_ERROR = -1;
    /** SiCREW更新(ダウンロードエラー)      */
    private static final int SICREW_UPDATE_DOWNLOAD_ERROR = -2;
    /** SiCREW更新(インクワイアエラー)      */
    private static final int SICREW_UPDATE_INQUIRE_ERROR = -3;

    /**
     * 通常フォント属性
     */
    public static final int FONT_NORMAL = 0;
    /**
     * 太文字フォント属性
     */
    public static final int FONT_BOLD = 1;
    /**
     * イタリック体フォント属性
     */
    public static final int FONT_ITALIC = 2;
    /**
     * 太文字フォント属性＋イタリック体フォント属性
     */
    public static final int FONT_BOLD_ITALIC = 3;

    /**
     * Codes exchanged with nativeGetScreenMode and nativeSetScreenMode. getScreenMode treats TWIN,
     * and any code it does not know, as 2D.
     */
    private static final int ESM_SCREEN_TWIN = 0; /** ２面同期           */
    private static final int ESM_SCREEN_2D = 1;   /** ２次元のみ         */
    private static final int ESM_SCREEN_3D = 2;   /** ３次元のみ         */

    /**
     * Nineteen display-scale steps, each half of the one before it. zoomOut indexes this table
     * with getMapScaleIndex when the scale set is 0. getMapDispScale rescales native values onto
     * it when the scale set is 1.
     */
    static final long[] UNIT_DISP = {25600000,12800000,6400000,3200000,1600000,800000,400000,
            200000,100000,50000,25000,12500,6250,3125,1562,781,390,195,97};

    /**
     * Twenty-two power-of-two display scales, from 2^29 down to 2^8 and strictly decreasing. An
     * index into this table is a scale level, and a fractional level lies linearly between two
     * neighbouring entries; setMapScaleLevel(double) and getMapScaleLevel convert in the two
     * directions.
     */
    static final long[] UNIT_DISP2 = {
        0x20000000, 0x10000000, 0x08000000, 0x04000000,
        0x02000000, 0x01000000, 0x00800000, 0x00400000,
        0x00200000, 0x00100000, 0x00080000, 0x00040000,
        0x00020000, 0x00010000, 0x00008000, 0x00004000,
        0x00002000, 0x00001000, 0x00000800, 0x00000400,
        0x00000200, 0x00000100
    };

    /**
     * Holds the most recently constructed instance. The static dp/pixel converters and the posted
     * style and online callbacks read through it, so with two instances those calls reach the
     * newer one.
     */
    static MapFragment mFragment = null;

    /**
     * 2D 3D描画切替用スクリーンショットオブジェクト
     */
    private SnapShot _snapshot;

    /**
     * MapControlGLViewオブジェクト
     */
    private MapControlGLView _mapcontrolGLView = null;
    
    /**
     * GeometryCollectionオブジェクト
     */
    private GeometryCollection _geometryCollection = new GeometryCollection(true);
    
    /**
     * RouteCollectionオブジェクト
     */
    private RouteCollection _routeCollection = new RouteCollection();

    /** GestureDetectorオブジェクト */
    private GestureDetector _gestureDetector = null;

    /** OnMapListenerオブジェクト */
    private OnMapListener _onMapListener = null;

    /** OnGestureListenerオブジェクト */
    private OnGestureListener _onGestureListener = null;

    /** OnGeometryListenerオブジェクト */
    private OnGeometryListener _onGeometryListener = null;

    private OnVicsListener _onVicsListener = null;

    /**
     * Geometries queued for the next refresh(); addChangedGeometries keeps the list free of
     * duplicates. The list also serves as a lock, so the queue is not modified while
     * nativeDrawIteration runs.
     */
    private ArrayList<Geometry> changedGeometries_ = new ArrayList<Geometry>();

    /**
     * Overlay layers are created inside onCreate and stay null until then. The getters below hand
     * them to other classes that add views into them.
     */
    private FrameLayout labelLayout_ = null;

    private FrameLayout popupLayout_ = null;

    private FrameLayout mapitemLayout_ = null;

    private FrameLayout map2itemLayout_ = null;

    /**
     * Overlay widgets created in onCreate. For each widget enabled in mapUiSettings_, onDrawFrame
     * posts the widget itself as a Runnable to _handler every frame.
     */
    private MapCompass mapCompass_ = null;

    private MapCenter mapCenter_ = null;

    private MapScaler mapScaler_ = null;

    private MapCopyRight mapCopyRight_ = null;

    /**
     * Geometries removed since the last refresh(). refresh deletes their labels, closes a popup
     * that shows one of them, and then clears the list.
     */
    private ArrayList<Geometry> deletedGeometries_ = new ArrayList<Geometry>();

    private MapUiSettings mapUiSettings_ = new MapUiSettings();

    /**
     * Root view returned by onCreateView. It is filled in the UI-thread task started from
     * onCreate.
     */
    private FrameLayout mapLayout_ = null;

    /**
     * Sample overlay, added only when nativeIsValidMapView returns a non-zero status for the id.
     * The null check in onCreate keeps it from being added twice.
     */
    private FrameLayout sampleMapLayout_ = null;
    private SampleMapView sampleMapView_ = null;

    private PopUpParams popupParams_ = new PopUpParams();
    
    /**
     * Tile-layer definitions. addChangedExtendData queues changed layers in changedExtendData_,
     * and refresh sends that queue through nativeRefreshTileLayer.
     */
    private ExtendDataCollection _extendDataCollection = new ExtendDataCollection();
    
    private ArrayList<ExtendData> changedExtendData_ = new ArrayList<ExtendData>();
    
    /**
     * Style requested by setMapStyle; null means no change is pending. refresh turns it into the
     * native code and sets it back to null.
     */
    private MapStyle changedMapStyle_ = null;
    
    boolean flgCompass_ = true;
    
    boolean flgCenter_ = true;
    
    boolean flgScaler_ = true;
    
    boolean flgCopyRight_ = true;
    
    /**
     * Lock shared by onDrawFrame and refresh, so no frame is drawn while refresh is sending queued
     * changes. Its _drawEnable field is false only while refresh holds the lock.
     */
    private DrawEnable drawEnable = new DrawEnable();

    /**
     * Set by OnActivateView and cleared first thing in onDestroy. refresh does nothing while this
     * is false.
     */
    private boolean alive_ = false;
    
    /**
     * Current map source. onCreate overwrites it from the startup parameter, and setUseOnlineMap
     * changes it later.
     */
    private boolean onlineMapMode_ = true;
    
    /**
     * Set when the map source changes. The next refresh sends onlineMapMode_ to native code once
     * and then clears this flag.
     */
    boolean changedOnlineFlag_ = false;
    
    /**
     * Raised by refresh after a successful native style or online-mode change. The next
     * onDrawFrame posts the matching listener event and lowers the flag again.
     */
    private boolean refreshMapStyleFlag_ = false;
    
    private boolean refreshMapOnlineFlag_ = false;

    /**
     * Set by onConfigurationChanged; setConfigurationChanged controls when it may be cleared.
     */
    private boolean configurationChanged_ = false;

    /**
     * Filled by nativeGetMapGeometryDef in OnActivateView. It supplies the scale-set flag and the
     * valid scale-index range that the scale methods check, so before activation they see whatever
     * this new object holds.
     */
    MapGeometryDef mapGeometryDef = new MapGeometryDef();
    
    private Utility util = new Utility();

    /**
     * Loads the eight native libraries in the order listed. Each failure is logged with the
     * expected .so path and loading continues, so a missing library shows up later as an
     * UnsatisfiedLinkError from a native method. System.loadLibrary ignores a library that is
     * already loaded, which makes calls from both onCreate and downloadResource harmless.
     */
    private static void sharedLibraryLoad() {
		// Used only to build the paths in the error logs.
		String nativeLibDir = SmartDKManager.getInstance().getContext().getApplicationInfo().nativeLibraryDir;

		try {
			System.loadLibrary("coll");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libcoll.so");
		}

		try {
			System.loadLibrary("opt");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libopt.so");
		}

		try {
			System.loadLibrary("time");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libtime.so");
		}

		try {
			System.loadLibrary("gsp");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libgsp.so");
		}

		try {
			System.loadLibrary("ecli");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libecli.so");
		}

		try {
			System.loadLibrary("dif");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libdif.so");
		}

		try {
			System.loadLibrary("utility");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libutility.so");
		}

		try {
			System.loadLibrary("mapview");
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.e("", nativeLibDir+"/libmapview.so");
		}
    }

    private static native int nativeDownloadResource(String apiDomain, String packagePath, String proxy, String proxyCredentials, String logPath, int densityDpi);

    /**
     * Collects the API domain, folders, proxy settings, log directory and screen density from the
     * manager singleton and hands them to the native downloader; the native status code is
     * returned unchanged. Because the method is static and does not rely on onCreate having run,
     * it loads the libraries itself first.
     */
    private static int downloadResource() {
    	sharedLibraryLoad();
    	String apiDomain = SmartDKManager.getInstance().getApiDomain();
    	String packagePath = SmartDKManager.getInstance().getOnlineFolder();
		// The online folder is created if it is missing. The result of mkdirs is not checked, so
		// native code receives the same path whether or not creation succeeded.
		File dir = new File(packagePath);
		if( !dir.exists() ) {
			dir.mkdirs();
		}
    	String proxy = SmartDKManager.getInstance().getProxyPort();
    	String proxyCredentials = SmartDKManager.getInstance().getUserPass();
    	String logPath = SmartDKManager.getInstance().getLogDir();
    	int densityDpi = SmartDKManager.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
    	return nativeDownloadResource(apiDomain, packagePath, proxy, proxyCredentials, logPath, densityDpi);
    }

	
    native void nativeSendPackagePath(String packagepath);
    native boolean nativeSetOfflineDataPath(String name);
    native void nativeSendTouchEvent(IrrlichtEvent event);
    native void nativeReRenderer();
    private native int nativeGetScreenMode();
    private native void nativeSetScreenMode(int scrmode);
    native boolean nativeResize(int width, int height);
    private native void nativeRefresh2DMap();
    private native static double nativeGetTiltAngleByScaleIndex(int mapscaleIndex);
    private native boolean nativeIs2DPerspective();
    private native boolean nativeSaveScreenShot(String filepath);
    private native void nativeChange2DProjectionMatrix(boolean perspective);
    native void nativeLoadConfigFile(String onlineFolder, String autoPath, String mapPath);
    native void nativeOnPause();
    native void nativeOnResume();
    
    native Cache nativeGetTileCache();
    
    native void nativeSetTileCache(Cache cache);
    
    native Vics nativeGetVicsInfo();
    
    native void nativeSetVicsInfo(Vics vics);

    native OrbisInfo nativeGetOrbisInfo();
    native void nativeSetOrbisInfo(OrbisInfo orbisinfo);

    private native boolean nativeGetScreenPos2LonLat(android.graphics.Point screenpos, android.graphics.Point lonlat);

    private native String nativeGetSiCREWVersion();

    private native void nativeRefreshGeometry(ArrayList<Geometry> changedGeometries);
    
    native void nativeSetAGGMode(boolean mode);

    private native void nativeSetVisibleCenter(boolean visible);
    private native boolean nativeGetVisibleCenter();
    private native void nativeSetVisibleCompass(boolean visible);
    private native boolean nativeGetVisibleCompass();
    private native void nativeSetVisibleGuage(boolean visible);
    private native boolean nativeGetVisibleGuage();
    private native boolean nativeImportPalette(String filename);
    private native boolean nativeExportPalette(String filename);

    native int nativeCreateSGRDevice(int esVersion, int dpi, String apiDomain, String proxy, String proxyCredentials, MapStartUpParameter param);

    native void nativeSetLogPath(String logpath);
    
    native String nativeGetOdvProvisionTime();

    native boolean nativeAddIcon(Marker marker, Geometry geometry);
    native boolean nativeAddPoint(Point point, Geometry geometry);
    native boolean nativeAddCircle(Circle circle, Geometry geometry);
    native boolean nativeAddPolyline(Polyline polyline, Geometry geometry);
    native boolean nativeAddPolygon(Polygon polygon, Geometry geometry);
    native boolean nativeAddPoi(Poi poi, Geometry geometry);
    native boolean nativeRemoveGeometry(Geometry geometry);

    native ExtendData nativeTileLayerAppend(ExtendData extendData);
    native boolean nativeTileLayerRemove(int layerID);
    native boolean nativeTileLayerConnect(String layerName, String url);
    native boolean nativeTileLayerDisconnect(String layerName);
    native boolean nativeTileLayerClear();

     native TileSet[] nativeGetTileSet(String type);

     native void nativeSetOnlineMapMode(boolean onlinemode);
     native boolean nativeSetMinMaxViewScaleIndex(int min, int max);

     native boolean nativeReadSGRConfig(IrrlichtParams param, MapFragment mapfragment, String autoPath, String onlinePath, String guestPath, boolean online);
     native int nativeIsValidMapView(String smartdkid);
     
     native void nativeZoomIn();
     native void nativeZoomOut();
     native boolean nativeSetCenterLL(Location location, boolean flag);

     native void nativeZoomInOut2D(int zoomodd, boolean easingflag);
     
     private native boolean nativeGetLonLat2ScreenPos(android.graphics.Point loc, android.graphics.Point coordinate);
     private native android.graphics.Point nativeGetLonLatToScreenPos(Location location);
     private native Location nativeGetScreenPosToLonLat(android.graphics.Point coordinate);

     native void nativeSetScaleByRect(Location loc, Location loc2, boolean easingflag);
     
     private native void nativeSetCameraAngle(double direction, boolean easingflag);
     private native double nativeGetCameraAngle();
     
     private native void nativeSetRotateAngle(double direction, boolean easingflag);
     private native double nativeGetTotalRotateAngle();
     
     private native boolean nativeSetCenterOffset(android.graphics.Point offset, boolean pixel, boolean easingflag);
     private native android.graphics.Point nativeGetCenterOffset();

     private native boolean nativeGetCenterLL(Location location);
     
     native void nativeOnDestroy();
     native void nativeGetStatus(IrrlichtStatus status);

     private native int nativeGetMapStyle();
     private native boolean nativeSetMapStyle(int mapstyle, boolean visibleLog);
     private native void nativeSetMapSymbol(MapParams params);
     private native void nativeSetNoMapColor(int nomapcolor);
     private native boolean nativeSetLanguageID(int id);
     private native int nativeGetLanguageID();
     private native Annotation[] nativeGetAnnotation(Location location, double r, int type, boolean coll);
     private native Annotation[] nativeGetPluralAnnotation(Location location, double r, ArrayList<Integer> types, boolean coll);
     private native String[] nativeSearchReAddr(Location location);
     private native boolean nativeExistsCityMap(Location location);
     private native boolean nativeExistsMapData(Location location, String folder, boolean check);
     private native void nativeSwitchAnnoCollision(boolean collision);

     private native void nativeSetMapDispScale(long dispscale);
     private native long nativeGetMapDispScale();
     private native void nativeSetMapScaleIndex(int scaleindex, boolean easingflag);
     native int nativeGetMapScaleIndex();
     
     private native int[] nativeGeometryHitTest(Location location, double screenpix);
     private native int[] nativeGeometryHitTest(Location location, double screenpix, boolean polyinside);
     private native int[] nativeGeometryHitTestNearPoint(Location location, int px);
     private native int[] nativeGeometryHitTestNearPoint(Location location, int px, boolean polyinside);
     private native int[] nativeGeometryHitTestArea(ArrayList<Location> cordinates, boolean contain_inside);
     
     private native Location[] nativeGetShapeOfBuilding(Location location);

     native boolean nativeGetMapGeometryDef(MapGeometryDef geometrydef);

     native boolean nativeIsSGRInitialize();

     private native boolean nativeDrawCenterMark();
     private native boolean nativeDrawCompass();
     private native boolean nativeDrawGuage();

     private native void nativeRefreshTileLayer(ArrayList<ExtendData> extendDataList);

     private native int nativeGet2DRenderState();
     
     private native void nativeDrawIteration();

    /**
     * Registers this instance in mFragment and resets the comparison values. As a result, the
     * first onDrawFrame always reports the center, while angle, scale and camera angle are
     * reported only when they differ from 0.
     */
    public MapFragment(){
    	
    	mFragment = this;

    	_preLocation = null;
    	_prevAngle = 0;
    	_preDispScale = 0;
    	_preCameraAngle = 0;
    	mapStartMapDrawFlag_ = false;
    	onPause_ = false;
    }

    /**
     * 地図を切り替えます。<br>
     * 既にオンライン地図が参照されている場合は変更を適用しません。
     * @param online	true：オンライン地図、false：オフライン地図
     */
    public void setUseOnlineMap(boolean online){
        // Only a real change has an effect. The cache folder switches and, for offline mode,
        // native code is pointed at the map folder right away. The mode switch itself waits for
        // refresh() through changedOnlineFlag_.
        if(onlineMapMode_ != online){
        	onlineMapMode_ = online;
            changedOnlineFlag_ = true;
            // getCache creates tilecache_ on first use. This call therefore also creates the Cache
            // object that refresh checks later.
            getCache().setCacheFolderOnOffline();
            if(onlineMapMode_ == false){
            	String mapFolder = SmartDKManager.getInstance().getMapFolder();
            	nativeSetOfflineDataPath(mapFolder);
            }
        }
    }
    /**
     * 現在参照されている地図を取得します。
     * @return	true：オンライン地図、false：オフライン地図
     */
    public boolean isUseOnlineMap(){
        return onlineMapMode_;
    }

    /** 描画状態取得 */
    private int _2DDrawState = SGR_2D_NONE;

    int get2DDrawState() {
    	return _2DDrawState;
    }

    private void set2DDrawState(int DrawState) {
    	_2DDrawState = DrawState;
    }

    /**
     * Caches the native render state. Unlike the other native calls in onDrawFrame, a link failure
     * here is rethrown and leaves onDrawFrame.
     */
    void update2DDrawState() throws UnsatisfiedLinkError {
        try {
            set2DDrawState(nativeGet2DRenderState());
        } catch ( UnsatisfiedLinkError e ) {
            throw e;
        }
    }

    private Location _preLocation = null;
    private int _prevAngle = 0;
    private long _preDispScale = 0;
    private int _preCameraAngle = 0;
    /**
     * Tells onDrawFrame whether to keep asking the GL view for frames. onStartDrawMap sets it,
     * refresh sets it when the renderer is idle, and non-idle states set it. IDLE, DESTROY and the
     * task posted by onPause clear it.
     */
    private boolean _renderRequest = true;

    private boolean _collision = true;

    private MapParams _mapParams = new MapParams();

    private Handler _handler = new Handler();

    /**
     * True between the posted onStartDrawMap event and the posted onEndDrawMap event, so each
     * burst of drawing produces one start event and one end event.
     */
    private boolean mapStartMapDrawFlag_;

    /**
     * While the fragment is paused, this stops onStartDrawMap from opening a new burst.
     */
    private boolean onPause_;

    /**
     * Scratch objects reused by the package-private coordinate converters instead of being
     * allocated on each call; every caller shares them.
     */
    Location l_location = new Location(0.0, 0.0);
    android.graphics.Point l_point = new android.graphics.Point(0,0);

    /**
     * -1 means unset. Any other value stored here before onCreate is applied to the GL view once
     * that view has been built.
     */
    private int _initTouchActionType = -1;

    /**
     * Per-frame driver that holds drawEnable, so refresh cannot run in the middle. Step order:
     * open a draw burst; run one native draw iteration under the geometry lock; post center,
     * angle, scale and camera-angle events by comparing with the previous frame; post pending
     * style and online events; post the overlay Runnables; update the render state to decide
     * whether to request another frame; close the burst once the renderer is idle.
     */
    void onDrawFrame() throws InterruptedException{
    	synchronized(drawEnable){
	        onStartDrawMap();
	
	        try{
	            // Holding changedGeometries_ stops addChangedGeometries from changing the queue
	            // while native code draws.
	            synchronized(changedGeometries_){
	                nativeDrawIteration();
	            }
	        }catch( UnsatisfiedLinkError e ){
	        	Log.e(Log.tag(), "nativeDrawIteration() (Java native interface error.)");
	        }
	        
	    try{
	        // Each frame creates a new Location because the posted Runnable captures it and runs
	        // later on another thread. If one object were reused, the next frame could overwrite
	        // what the listener reads.
	        Location location = new Location(139.767365, 35.68124);
	        nativeGetCenterLL(location);
	        // The first frame, with no previous location, always reports the center. Later frames
	        // report only when one of the coordinates differs exactly, and _preLocation changes
	        // only on such a report.
	        if(_preLocation != null){
	            if(_preLocation.getLongitude() != location.getLongitude() || _preLocation.getLatitude() != location.getLatitude()){
	                if(_onMapListener != null){
	                	EventPost(new Runnable(){
	                	    @Override
	                		public void run(){
	                	        _onMapListener.onChangedMapCenter(location);
	                		}
	                	});
	                }
	                _preLocation = location;
	            }
	        }
	        else{
	            if(_onMapListener != null){
	            	EventPost(new Runnable(){
	            	    @Override
	            		public void run(){
	            	        _onMapListener.onChangedMapCenter(location);
	            		}
	            	});
	            }
	            _preLocation = location;
	        }
	    }catch( UnsatisfiedLinkError e ){
	    	Log.e(Log.tag(), "nativeGetCenterLL() (Java native interface error.)");
	    }catch(Exception e){
	    	Log.e(Log.tag(), "nativeDrawIteration() (interrupted exception.)");
	    }
	
	    try{
	        // Rounded to whole degrees, so rotations smaller than the rounding step post no event.
	        final int angle = getMapAngle();
	        if(_prevAngle != angle){
	            if(_onMapListener != null){
	            	EventPost(new Runnable(){
	            	    @Override
	            		public void run(){
	            	        _onMapListener.onChangedMapAngle(angle);
	            		}
	            	});
	            }
	            _prevAngle = angle;
	        }
	    }catch( UnsatisfiedLinkError e ){
	    	Log.e(Log.tag(), "nativeGetTotalRotateAngle() (Java native interface error.)");
	    }
	    try{
	        long dispScale = getMapDispScale();
	        if(dispScale != _preDispScale){
	            if(_onMapListener != null){
	                // The level is computed only when a listener exists. The change test uses the
	                // display scale, but the listener receives the fractional scale level from
	                // getMapScaleLevel.
	                final double level = getMapScaleLevel();
	            	EventPost(new Runnable(){
	            	    @Override
	            		public void run(){
	            	        _onMapListener.onChangedMapScaleLevel(level);
	            		}
	            	});
	            }
	            _preDispScale = dispScale;
	        }
	    }catch( UnsatisfiedLinkError e ){
			Log.e(Log.tag(), "nativeGetMapDispScale() (Java native interface error.)");
	    }
	    try{
	        final int cameraangle = getCameraAngle();
	        if(_preCameraAngle != cameraangle){
	            if(_onMapListener != null){
	            	EventPost(new Runnable(){
	            	    @Override
	            		public void run(){
	        	            _onMapListener.onChangedCameraAngle(cameraangle);
	            		}
	            	});
	            }
	            _preCameraAngle = cameraangle;
	        }
	    }catch( UnsatisfiedLinkError e ){
	    	Log.e(Log.tag(), "nativeGetCameraAngle() (Java native interface error.)");
	    }
	    // These flags are set by refresh, which may run on another thread. The Runnable reads the
	    // style and online mode through mFragment when it runs, so it reports the values current
	    // at delivery time.
	    if(refreshMapStyleFlag_){
	        if(_onMapListener != null){
	        	EventPost(new Runnable(){
	        	    @Override
	        		public void run(){
	        	        _onMapListener.onChangedMapStyle(mFragment.getMapStyle());
	        		}
	        	});
	        }
	        refreshMapStyleFlag_ = false;
	    }
	    if(refreshMapOnlineFlag_){
	        if(_onMapListener != null){
	        	EventPost(new Runnable(){
	        	    @Override
	        		public void run(){
	        	        _onMapListener.onChangedOnlineMap(mFragment.isUseOnlineMap());
	        		}
	        	});
	        }
	        refreshMapOnlineFlag_ = false;
	    }
	    
	    // Overlays are posted to _handler, a Handler created with the fragment and bound to the
	    // Looper of the thread that constructed it. Their view work therefore runs on that thread
	    // and not on the render thread.
	    if(mapCompass_ != null && mapUiSettings_.isCompassEnabled()){
	        getMapFragmentHandler().post(mapCompass_);
	    }
	    if(mapCenter_ != null && mapUiSettings_.isCenterMarkEnabled()){
	        getMapFragmentHandler().post(mapCenter_);
	    }
	    if(mapScaler_ != null && mapUiSettings_.isScalerEnabled()){
	        getMapFragmentHandler().post(mapScaler_);
	    }
	    
	    if(mapCopyRight_ != null && mapUiSettings_.isCopyRightEnabled()){
	        getMapFragmentHandler().post(mapCopyRight_);
	    }
	
	    // The label and popup are static members of GeometryManager, shared by every instance of
	    // this class.
	    if(GeometryManager.label != null){
	        getMapFragmentHandler().post(GeometryManager.label);
	    }
	
	    if(GeometryManager.popUp != null){
	        getMapFragmentHandler().post(GeometryManager.popUp);
	    }
	
	    // Nothing in this method catches the rethrow from update2DDrawState.
	    update2DDrawState();
	    // RENDER with _renderRequest true requests a frame and keeps the flag set. IDLE requests
	    // nothing and clears the flag, so no further requestRender comes from here until
	    // onStartDrawMap or refresh sets it again. DESTROY still requests one frame if the flag
	    // was set, then clears it. NONE requests a frame when the flag is set and leaves the flag
	    // unchanged.
	    if(_renderRequest && get2DDrawState() != SGR_2D_IDLE){
	        if(_mapcontrolGLView != null){
	        	_mapcontrolGLView.requestRender();
	        }
	    }
	    if(get2DDrawState() == SGR_2D_DESTROY){
	        _renderRequest = false;
	    }else if(get2DDrawState() == SGR_2D_IDLE){
	        if(_renderRequest){
	            _renderRequest = false;
	        }
	    }else if(get2DDrawState() != SGR_2D_NONE){
	        _renderRequest = true;
	    }

	    onEndDrawMap();
    }
}
    /**
     * Posts the start event at most once per burst: only when a listener exists, no burst is open,
     * and the fragment is not paused. It also forces _renderRequest on, so the burst keeps
     * rendering until the renderer reports IDLE.
     */
    void onStartDrawMap(){
        if(_onMapListener != null && mapStartMapDrawFlag_ == false && onPause_ == false){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        _onMapListener.onStartDrawMap();
        		}
        	});
            _renderRequest = true;
            mapStartMapDrawFlag_ = true;
        }
    }
    /**
     * Posts the start event without touching mapStartMapDrawFlag_ or _renderRequest, so it does
     * not take part in the start/end pairing.
     */
    void onStartDrawMap2(){
        if(_onMapListener != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        _onMapListener.onStartDrawMap();
        		}
        	});
        }
    }
    /**
     * Closes a burst only when a start event was posted and native rendering has reached IDLE.
     * Lowering the flag lets the next activity open a new burst.
     */
    void onEndDrawMap(){
        if(_onMapListener != null && mapStartMapDrawFlag_ == true && get2DDrawState() == SGR_2D_IDLE){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        _onMapListener.onEndDrawMap();
        		}
        	});

            mapStartMapDrawFlag_ = false;
        }
    }
    /**
     * Posts the end event without any state check or flag change.
     */
    void onEndDrawMap2(){
        if(_onMapListener != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        _onMapListener.onEndDrawMap();
        		}
        	});
        }
    }

    /**
     * Maps native map error codes to listener codes. A code with no case, including
     * ERROR_SDK_AUTHENTICATION, passes through unchanged.
     */
    void onError(int error){
        switch(error){
        case NotificationsDef.ERROR_AUTHENTICATION_ON_MAP:
        	error = OnMapListener.ERROR_AUTHENTICATION;
			break;
        case NotificationsDef.ERROR_SERVER_ON_MAP:
        	error = OnMapListener.ERROR_SERVER;
			break;
        case NotificationsDef.ERROR_NETWORK_ON_MAP:
        	error = OnMapListener.ERROR_CONNECTION;
			break;
        case NotificationsDef.ERROR_SDK_RESOURCE_ON_MAP:
        	error = OnMapListener.ERROR_SDK_RESOURCE;
			break;
        case NotificationsDef.ERROR_DESIGN_RESOURCE_ON_MAP:
        	error = OnMapListener.ERROR_DESIGN_RESOURCE;
			break;
        case OnMapListener.ERROR_SDK_AUTHENTICATION:
        default:
        	break;
        }
        // With no listener yet, a background thread waits one second and delivers the error only
        // if a listener has been registered by then; otherwise the error is dropped.
        if(_onMapListener == null){
        	// リスナー未登録の場合は登録を待ってから通知する
        	final int errno = error;
        	new Thread(new Runnable(){
        	    @Override
        		public void run(){
        	        try {
        	            Thread.sleep(1000);
        	        } catch (InterruptedException e) {
        	            e.printStackTrace();
        	        }        	        
        	        if(_onMapListener != null){
        	        	EventPost(new Runnable(){
        	        	    @Override
        	        		public void run(){
        	        	        _onMapListener.onError(errno);
        	        		}
        	        	});
        	        }
        		}
        	}).start();
        }
        else{
        	final int errno = error;
        	EventPost(new Runnable(){
			    @Override
				public void run(){
			        _onMapListener.onError(errno);
				}
			});
        }
    }

    /**
     * Reports the outcome of traffic-info updates to _onVicsListener on the manager's Handler;
     * without a listener the status is ignored. The native provision time is read only for
     * UPDATE_ON_VICS; every other status sends "--:--".
     */
    void onNotify(int status){
        if(_onVicsListener != null){
            final String _timestamp;
            String timestamp = "--:--";

            if(status == NotificationsDef.UPDATE_ON_VICS){
                try{
                    timestamp = nativeGetOdvProvisionTime();
                }catch( UnsatisfiedLinkError e ){
                	Log.e(Log.tag(), "nativeGetOdvProvisionTime() (Java native interface error.)");
                }
            }
            _timestamp = timestamp;
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        switch(status){
        	        case NotificationsDef.RE_RENDER_ON_VICS:
        	        case NotificationsDef.UPDATE_ON_VICS:
        	            _onVicsListener.onCompleteVicsUpdate(OnVicsListener.VicsUpdateStatus.SUCCESS, _timestamp);
        	            break;
        	        case NotificationsDef.NO_UPDATE_ON_VICS:
        	            _onVicsListener.onCompleteVicsUpdate(OnVicsListener.VicsUpdateStatus.NO_UPDATE, _timestamp);
        	            break;
        	        case NotificationsDef.SCALE_OUT_OF_RANGE_ON_VICS:
        	            _onVicsListener.onCompleteVicsUpdate(OnVicsListener.VicsUpdateStatus.SCALE_OUT_RANGE, _timestamp);
        	            break;
        	        case NotificationsDef.ERROR_SERVER_ON_VICS:
        	            _onVicsListener.onFailedVicsUpdate(OnVicsListener.VicsUpdateErrorStatus.ERROR_SERVER);
        	            break;
        	        case NotificationsDef.ERROR_NETWORK_ON_VICS:
        	            _onVicsListener.onFailedVicsUpdate(OnVicsListener.VicsUpdateErrorStatus.ERROR_NETWORK);
        	            break;
        	        case NotificationsDef.ERROR_AUTHENTICATION_ON_VICS:
        	            _onVicsListener.onFailedVicsUpdate(OnVicsListener.VicsUpdateErrorStatus.ERROR_AUTHENTICATION);
        	            break;
        	        }

        	        // Any non-negative status except out-of-scale triggers a re-render, including
        	        // statuses that have no case above. Negative statuses never trigger one.
        	        if(status >= 0 && status != NotificationsDef.SCALE_OUT_OF_RANGE_ON_VICS){
        	            if(_mapcontrolGLView != null){
        	            	_mapcontrolGLView.renderRequest();
        	            }
        	        }
        		}
        	});
        }
    }
    void onTapCompass(){
        if(_onMapListener != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	        _onMapListener.onTapCompass();
        		}
        	});
        }
    }

    /**
     * Listener events go through here to the manager singleton's Handler. It returns false without
     * posting when the Runnable or that Handler is null, so events raised before the manager has a
     * Handler are dropped.
     */
    final boolean EventPost(Runnable r){
    	return ( (r != null) && (SmartDKManager.getInstance().getHandler() != null) ) ? SmartDKManager.getInstance().getHandler().post(r) : false;
    }

    /**
     * indexOf uses equals, so a geometry that is already queued is not added a second time; each
     * add scans the whole list.
     */
    void addChangedGeometries(Geometry geometry){
        synchronized(changedGeometries_){
            int index = changedGeometries_.indexOf(geometry);
            if(-1 == index){
            	changedGeometries_.add(geometry);
            }
        }
    }
    
    void addDeleteGeometries(Geometry geometry){
        synchronized(deletedGeometries_){
            int index = deletedGeometries_.indexOf(geometry);
            if(-1 == index){
            	deletedGeometries_.add(geometry);
            }
        }
    }
    
    /**
     * Entries whose layer ID is -1 are skipped, so only layers that carry an ID reach
     * nativeRefreshTileLayer.
     */
    void addChangedExtendData(ExtendData extendData){

        synchronized(changedExtendData_){
        	if( extendData.getLayerID() != -1 ){
        		int index = changedExtendData_.indexOf(extendData);
        		if(-1 == index){
        			changedExtendData_.add(extendData);
        		}
        	}
        }
    }
    
    FrameLayout getLabelLayout(){ 
        return labelLayout_;
    }
    
    FrameLayout getPopUpLayout(){ 
        return popupLayout_;
    }

    FrameLayout getMapItemLayout(){
        return mapitemLayout_;
    }
    FrameLayout getMap2ItemLayout(){
        return map2itemLayout_;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setConfigurationChanged(true);
    }
    boolean isConfigurationChanged(){
        return configurationChanged_;
    }
    /**
     * Raising the flag always works. Clearing it is refused while a draw burst is open. Example:
     * after a rotation the flag is true; setConfigurationChanged(false) during drawing is ignored,
     * and the same call after onEndDrawMap clears it.
     */
    void setConfigurationChanged(boolean configurationChanged){
        if(configurationChanged == true || mapStartMapDrawFlag_ == false){
            configurationChanged_ = configurationChanged;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	/**
	 * Loads the libraries, takes the online/offline mode from the startup parameter and deletes
	 * the geometry image directory, all before any view is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) throws UnsatisfiedLinkError {
       	super.onCreate(savedInstanceState);
       	
       	sharedLibraryLoad();
       	onlineMapMode_ = SmartDKManager.getInstance().getMapStartUpParameter().getUseOnlineMap();

		GeometryCollection.deleteImageDir();
		
       	// onCreate runs on the UI thread, so runOnUiThread runs this task at once. mapLayout_
       	// therefore exists before onCreateView returns it.
       	getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        // If the manager throws, smartdk_id stays null. Then no GL view is created, the
		        // validity check is skipped, and only empty overlay layers are built.
		        String smartdk_id = null;
		        try{
			        smartdk_id = SmartDKManager.getInstance().getSmartdkId();                        
		        }catch(UnsupportedOperationException e){
		            // SmartDKID取得エラー通知
					onError(-10);
		        }

				// Created before the layouts; from then on onDrawFrame posts them each frame.
				mapCompass_ = new MapCompass(getActivity());
				mapCenter_ = new MapCenter(getActivity());
				mapScaler_ = new MapScaler(getActivity());
				mapCopyRight_ = new MapCopyRight(getActivity());
				GeometryManager.label = new Label(getActivity());
				mapLayout_ = new FrameLayout(getActivity());

		        // リソースにsmartDKMapFragmentのIDが無い場合は、SDK側でaddViewする
		       	if (smartdk_id != null) {
		   	       	_mapcontrolGLView = new MapControlGLView(getActivity(), mFragment);
		            // getIdentifier returns 0 when the app defines no view id named
		            // smartDKMapFragment. In that case the layout is attached to the activity's
		            // content directly; otherwise the app's own fragment container receives it
		            // through onCreateView.
		            int target_string_id = (getActivity().getResources()).getIdentifier("smartDKMapFragment", "id", getActivity().getPackageName());
		            if (target_string_id == 0) {
		            	getActivity().addContentView(mapLayout_, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		            }
		            mapLayout_.addView(_mapcontrolGLView);
		        }
		       if(_initTouchActionType != -1 && _mapcontrolGLView != null){
		    	   _mapcontrolGLView.setTouchActionType(_initTouchActionType);
		       }

		       // The fragment is the detector's listener, but those callbacks return false. Taps
		       // and drags reach the public listener through the package-private handlers further
		       // down.
		       _gestureDetector = new GestureDetector(mFragment);

		       // The order in which layers are added is their z-order: GL view at the bottom, then
		       // map items, labels, the second item layer and popups on top. The sample overlay is
		       // added last and sits above them all.
		       mapitemLayout_ = new FrameLayout(getActivity());

		       mapLayout_.addView(mapitemLayout_,
		                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		       labelLayout_ = new FrameLayout(getActivity());
		       
		       mapLayout_.addView(labelLayout_,
		                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		        map2itemLayout_ = new FrameLayout(getActivity());

		        mapLayout_.addView(map2itemLayout_,
		                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		        popupLayout_ = new FrameLayout(getActivity());

		        mapLayout_.addView(popupLayout_,
		                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        
		        // サンプルマップでの使用確認
		        if (smartdk_id != null) {

		            try{
		                // A non-zero status adds the sample overlay. A link failure here is logged
		                // and leaves the map without the overlay.
		                int user_status = nativeIsValidMapView(smartdk_id);
		                if(user_status != 0 ){  // サンプルマップ表示時
		                    if(sampleMapLayout_ == null){
		                    	sampleMapLayout_ = new FrameLayout(getActivity());

		                    	mapLayout_.addView(sampleMapLayout_,
		                                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		                    	sampleMapView_ = new SampleMapView(getActivity());
		                    	sampleMapLayout_.addView(sampleMapView_);
		                    	sampleMapView_.invalidate();
		                    }
		                }

		            } catch( UnsatisfiedLinkError e ) {
		            	Log.e(Log.tag(), "nativeIsValidMapView() (Java native interface error.)");
		            }
		        }
				if(_mapcontrolGLView != null){
					_mapcontrolGLView.renderRequest();
				}
			}
		});
       		
        Log.d(Log.tag(),"-onCreate()");
	}

    /**
     * The inflater is not used; the view tree was already built in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
      	return mapLayout_;
    }

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public void onStart() {
		super.onStart();


	}

    /**
     * Clearing onPause_ lets the next frame open a new draw burst.
     */
    @Override
    public void onResume() throws UnsatisfiedLinkError {
        super.onResume();
        onPause_ = false;
        if(_mapcontrolGLView != null){
        	_mapcontrolGLView.onResume();
        }
    }

    @Override
    public void onPause() throws UnsatisfiedLinkError {
        super.onPause();
        onPause_ = true;
        // The end event and the render-flag reset run later on _handler, while the GL view below
        // pauses at once. No null check is needed for the listener: the flag is only set when a
        // listener exists, and setMapListener rejects null.
        getMapFragmentHandler().post(new Runnable() {
			@Override
			public void run() {
		        if (mapStartMapDrawFlag_) {
		        	EventPost(new Runnable(){
		        	    @Override
		        		public void run(){
		        	    	_onMapListener.onEndDrawMap();
		        		}
		        	});

		            mapStartMapDrawFlag_ = false;
		        }
		        _renderRequest = false;
			}
        });
        if(_mapcontrolGLView != null){
        	_mapcontrolGLView.onPause();
        }
    }

    /**
     * alive_ is cleared first, so any refresh arriving during teardown does nothing. Then the GL
     * view is destroyed and the collection's geometries are deleted.
     */
    @Override
    public void onDestroy() throws UnsatisfiedLinkError {
       	alive_ = false;
        super.onDestroy();
        if(_mapcontrolGLView != null){
        	_mapcontrolGLView.onDestroy();
        }

        _geometryCollection.deleteGeometry();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * 現在の地図の画面の上側が示す方位角を取得します。
     * @return 地図の画面の上側の方位角（真北を０度、真東を９０度とする角度）を返します。（単位：度）
     */
    public int getMapAngle(){
        // Rounds the native rotation half up to whole degrees, and a result of 360 wraps to 0.
        // Example: 359.6 becomes (int)360.1 = 360, which is reported as 0. If the native method is
        // missing, 0 is returned.
        int angle = 0;
        try{
            angle =(int)(nativeGetTotalRotateAngle() + 0.5);
            if(angle >= 360) angle = 0;
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetTotalRotateAngle() (Java native interface error.)");
        }
        return angle;
    }

    /**
     * 地図の方位を設定します。<br>
     * 方位角は真北を０度、真東を９０度とするもので、
     * 地図の方位が真北を指す時は 方位角０度（デフォルト）になります。
     * @param angle	方位角（単位：度）指定可能な範囲：０度（デフォルト） ≦ angle ≦ ３５９度
     * @param easingflag	アニメーションフラグ 　true:アニメーション実行　false:無効
     * @throws IllegalArgumentException	　指定された値が無効な値の時に発生
     */
    public void setMapAngle(int angle, boolean easingflag) throws IllegalArgumentException{
        if(angle < 0 || angle > 359){
            throw new IllegalArgumentException("An angle is an invalid value.");
        }
        // Any open popup is closed before the view moves. The center, scale, camera and offset
        // setters do the same.
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }
        try{
            nativeSetRotateAngle(angle, easingflag);
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetRotateAngle() (Java native interface error.)");
        }

    }
    
    /**
     * カメラの角度を取得します。
     * @return カメラの角度を返します。（単位：度）
     */
    public int getCameraAngle(){
        int camera_angle = 0;
        try{
            // Rounds half up to whole degrees; returns 0 if the native method is missing.
            camera_angle =(int)(nativeGetCameraAngle() + 0.5);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetCameraAngle() (Java native interface error.)");
        }
        return camera_angle;
    }
    
    /**
     * カメラの角度を設定します。現在のスケールで可能な最大角度を超える値は最大角度に丸められます。
     * @param angle	入力するカメラの角度
     * @param animation	アニメーションフラグ 　true:アニメーション実行　false:無効
     */
    public void setCameraAngle(int angle, boolean animation){
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }
        try{
            // Only the upper bound is enforced. The maximum tilt comes from native code for the
            // truncated scale level, rounded to whole degrees. Example: level 14.7 uses index 14;
            // if that allows 60.4, the limit is 60 and a request for 75 becomes 60. Negative
            // angles pass through unchanged.
            int tiltangle = (int)(nativeGetTiltAngleByScaleIndex((int)getMapScaleLevel()) + 0.5);
            nativeSetCameraAngle(angle > tiltangle ? tiltangle : angle, animation);
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetTiltAngleByScaleIndex() or nativeSetCameraAngle() (Java native interface error.)");
        }
    }

    /**
     * 地図の回転基準点からの補正座標を取得します。
     * @return 回転基準点からの補正座標を返します。（単位：dp）
     */
    public android.graphics.Point getCenterOffset(){
        // Converts native pixels to dp and rounds half away from zero on each axis. Example: at
        // 480 dpi the factor is 3, so -10 px gives -3.33 dp and is returned as -3, while 11 px
        // gives 3.67 and is returned as 4.
        android.graphics.Point center_offset = new android.graphics.Point(0, 0);
        try{
            center_offset = nativeGetCenterOffset();
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetCenterOffset() (Java native interface error.)");
        }

        float x = convertPixelsToDp(center_offset.x);
        float y = convertPixelsToDp(center_offset.y);

        if(x >= 0){
            center_offset.x = (int)(x + 0.5);
        }else{
            center_offset.x = (int)(x - 0.5);
        }

        if(y >= 0){
            center_offset.y = (int)(y + 0.5);
        }else{
            center_offset.y = (int)(y - 0.5);
        }

        return center_offset;
    }
    
    /**
     * 地図の回転基準点からの補正座標を設定します
     * @param offset 回転基準座標の補正値　dp単位
     * @param pixel ネイティブ側に渡す座標指定フラグ
     * @param animation アニメーションフラグ
     */
    public void setCenterOffset(android.graphics.Point offset, boolean pixel, boolean animation){
        if(GeometryManager.popUp != null){
        	deletePopUp(GeometryManager.popUp.getGeometry());
        }

        try{
        	android.graphics.Point offset_ = new android.graphics.Point(0,0);

        	// The reverse conversion, dp to pixels, with the same symmetric rounding; at 320 dpi,
        	// -3 dp becomes -6 px. The conversion always happens, and the pixel flag is only
        	// passed on to native code.
        	float x = convertDpToPixel(offset.x);
            float y = convertDpToPixel(offset.y);

            if(x >= 0){
                offset_.x = (int)(x + 0.5);
            }else{
                offset_.x = (int)(x - 0.5);
            }

            if(y >= 0){
                offset_.y = (int)(y + 0.5);
            }else{
                offset_.y = (int)(y - 0.5);
            }

            nativeSetCenterOffset(offset_, pixel, animation);
	        if(_mapcontrolGLView != null){
	        	_mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
         	Log.e(Log.tag(), "nativeSetCenterOffset() (Java native interface error.)");
        }

    }

    /**
     * 地図の中心座標を取得します。
     * @return 地図の中心座標を返します。
     */
    public Location getCenterPosition(){
        Location location = new Location(139.767365, 35.68124);
        try{
            // Returns null when native code reports failure. If the native method itself is
            // missing, the initial coordinates built above are returned instead.
            boolean ret = nativeGetCenterLL(location);
            if(ret == false){
                location = null;
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetCenterLL() (Java native interface error.)");
        }
        return location;
    }

    /**
     * 地図の中心座標を設定します。
     * @param location	地図の中心座標
     * @param easingflag	アニメーションフラグ
     * @throws NullPointerException	設定する位置座標がnullの時に発生
     * @throws IllegalArgumentException	地図中心座標位置が無効な値の時に発生
     */
    public void setCenterPosition(Location location, boolean easingflag) throws NullPointerException, IllegalArgumentException{
        if(location == null) {
            throw new NullPointerException("location pointer is null.");
        }
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }
        try{
            // A new Location built from the caller's values is passed, so anything native code
            // writes into it does not reach the caller's object. A false native result becomes an
            // IllegalArgumentException that names the coordinates; only link errors are caught.
            Location center = new Location(location.getLongitude(), location.getLatitude());
            boolean ret = nativeSetCenterLL(center, easingflag);
            if(ret == false){
                throw new IllegalArgumentException("lon=" + center.getLongitude() + "," + "lat=" + center.getLatitude());
            }
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetCenterLL() (Java native interface error.)");
        }
    }
    
    // 2D3D管理クラス
    private enum SCREEN_DIMENSION
    {
        SCREEN_2D,
        SCREEN_3D
    }
    
    // 描画画面モード取得
    private SCREEN_DIMENSION getScreenMode()
    {
        // Falls back to 2D for TWIN, for unknown codes and when the native method is missing.
        SCREEN_DIMENSION ret = SCREEN_DIMENSION.SCREEN_2D;
        try{
            int mode = nativeGetScreenMode();
            switch (mode)
            {
                case ESM_SCREEN_2D:
                    ret = SCREEN_DIMENSION.SCREEN_2D;
                    break;
                case ESM_SCREEN_3D:
                    ret = SCREEN_DIMENSION.SCREEN_3D;
                    break;
                default:
                    ret = SCREEN_DIMENSION.SCREEN_2D;
                    break;
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetScreenMode() (Java native interface error.)");
        }
        return ret;
    }
    private void setScreenMode(SCREEN_DIMENSION mode)
    {
        // Any mode other than 3D, including null, is sent as 2D.
        int set = ESM_SCREEN_2D;
        if (mode == SCREEN_DIMENSION.SCREEN_2D) {
            set = ESM_SCREEN_2D;
        } else if (mode == SCREEN_DIMENSION.SCREEN_3D) {
            set = ESM_SCREEN_3D;
        }
        try{
            nativeSetScreenMode(set);
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetScreenMode() (Java native interface error.)");
        }
    }

    /**
     * Does nothing without a GL view. A SnapShot sized to the current surface is prepared and
     * given the view's GL handle. A background thread then hands it to the renderer, sets
     * mScreenShotFlag, requests a render and polls every 200 ms until the flag is cleared or the
     * thread is interrupted. The method returns at once; the only sign of completion is that flag.
     */
    public void saveScreenShot(String filepath){
        if(_mapcontrolGLView != null){
        	_snapshot = new SnapShot();
        	_snapshot.init(_mapcontrolGLView.getRender().getSurfaceWidth(), _mapcontrolGLView.getRender().getSurfaceHeight(), filepath);
        	_snapshot.copyShot(_mapcontrolGLView.getGL());

        	new Thread(new Runnable(){
                @Override
            	public void run(){
              		_mapcontrolGLView.getRender()._snapshot=_snapshot;
              		_mapcontrolGLView.getRender().mScreenShotFlag= true;
              		_mapcontrolGLView.renderRequest();
              		while(_mapcontrolGLView.getRender().mScreenShotFlag){
            	        try{
              	            Thread.sleep(200);
                    	}catch( InterruptedException e ){
                    	    e.printStackTrace();
                        	break;
                    	}
              		}
            	}
        	}).start();
        }
    }

    /**
     * Defaults to true when the native method is missing.
     */
    private boolean isPerspective(){
        boolean ret = true;
        try{
            ret = nativeIs2DPerspective();
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeIs2DPerspective() (Java native interface error.)");
        }
        return ret;
    }
    private void change2DProjectionMatrix(boolean perspective)
    {
        try{
            nativeChange2DProjectionMatrix(perspective);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeChange2DProjectionMatrix() (Java native interface error.)");
        }
    }

    /**
     * アノテーションの表示優先順位を有効にするかのオンオフを設定します。
     * 無効の場合、後ろの優先度以下のアノテーションも全て表示されます。
     * @param collision	表示優先順位フラグ　true:有効　false:無効(すべて表示)
     */
    public void setAnnotationCollision(boolean collision){
        try{
            // _collision is stored before the native call, so getAnnotationCollision reports the
            // requested value even when that call fails.
            _collision = collision;
            nativeSwitchAnnoCollision(collision);
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeChange2DProjectionMatrix() (Java native interface error.)");
        }
    }
    public boolean getAnnotationCollision(){
        return _collision;
    }

    /**
     * 地図の表示スケールを指定します。
     * @param scaleLevel	スケール値(有効な値の範囲 最小スケール値 ≦ scaleLevel ≦ 最大スケール値)
     * @param easingflag	true:アニメーションフラグ　false:無効
     * @throws IllegalArgumentException	指定された値が現在表示可能な地図スケールの範囲を超えていた場合に発生
     */
    public void setMapScaleLevel(int scaleLevel, boolean easingflag) throws IllegalArgumentException{
        // The bounds come from mapGeometryDef. They hold the native limits only after
        // OnActivateView, which may have lowered the maximum from the ExtendMaxScale resource.
        if(scaleLevel < mapGeometryDef.getMinViewScaleIndex() || scaleLevel > mapGeometryDef.getMaxViewScaleIndex()){
            throw new IllegalArgumentException("scaleLevel is an invalid value.");
        }
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }
        try{
            nativeSetMapScaleIndex(scaleLevel, easingflag);
            if(_mapcontrolGLView != null){
                _mapcontrolGLView.renderRequest();
            }
        }catch( UnsatisfiedLinkError e ){
	       	Log.e(Log.tag(), "nativeSetMapScaleIndex() (Java native interface error.)");
        }
    }
    
    /**
     * 地図の表示スケールを指定します。
     * @param scaleLevel	スケール値(有効な値の範囲は地図が表示可能な最小スケールから最大スケールの範囲を指定可能)
     * @throws IllegalArgumentException	指定された値が現在表示可能な地図スケールの範囲を超えていた場合に発生
     */
    public void setMapScaleLevel(double scaleLevel) throws IllegalArgumentException{

        if(scaleLevel < mapGeometryDef.getMinViewScaleIndex() || scaleLevel > mapGeometryDef.getMaxViewScaleIndex()){
            throw new IllegalArgumentException("scaleLevel is an invalid value.");
        }

        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }
        try{
            // Splits the level into an integer index and a fraction, and interpolates linearly
            // between neighbouring UNIT_DISP2 entries. Example: 12.25 uses 131072 at index 12 and
            // 65536 at index 13; 65536 × 0.25 = 16384, so 131072 − 16384 = 114688 is sent. A whole
            // level sends the table entry directly, so the maximum index never reads past the
            // table. This variant has no easing.
            double index = Math.floor(scaleLevel);
            double scale = scaleLevel - index;
            long dispscale;
            long l = UNIT_DISP2[mapGeometryDef.getMinViewScaleIndex()];
            if(scale == 0){
                dispscale = UNIT_DISP2[(int)index];
            }
            else{
                // 隣接するスケール間を線形補間する
                double unit_disp = UNIT_DISP2[(int)index] - UNIT_DISP2[(int)index + 1];
                dispscale = UNIT_DISP2[(int)index] - (long)(unit_disp * scale);
            }
            this.nativeSetMapDispScale(dispscale);

            if(_mapcontrolGLView != null){
            	_mapcontrolGLView.renderRequest();
            }
        }catch( UnsatisfiedLinkError e ){
            Log.e(Log.tag(), "nativeSetMapScaleIndex() (Java native interface error.)");
        }
    }
    
    /**
     * Falls back to 2 if the native method is missing. With scale set 1 the native index is
     * shifted down by 3; native 15 becomes 12.
     */
    int getMapScaleIndex(){
        int scaleIndex = 2;
        try{
            scaleIndex = nativeGetMapScaleIndex();
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetMapScaleIndex() (Java native interface error.)");
        }
        if(mapGeometryDef.getScaleSet() == 1){
        	scaleIndex -= 3;
        }
        return scaleIndex;
    }

    /**
     * 現在の地図の表示スケールを取得します。
     * @return 地図の表示スケールを返します。
     */
    public double getMapScaleLevel(){
        // Inverse of setMapScaleLevel(double). It finds i with UNIT_DISP2[i] ≥ d > UNIT_DISP2[i+1]
        // and adds the fraction of the way toward i+1. Example: d = 114688 lies between 131072 and
        // 65536; (114688 − 65536) / 65536 = 0.75, so the level is 12 + (1 − 0.75) = 12.25. Falls
        // back to the minimum view index when the native method is missing.
        double scaleLevel = mapGeometryDef.getMinViewScaleIndex();
        long l = UNIT_DISP2[mapGeometryDef.getMinViewScaleIndex()];
        try{
            long dispScale = this.nativeGetMapDispScale();

            int scaleNum = 0;
            int dispMaxIndex = UNIT_DISP2.length - 1;
            
            // Scales at or below the smallest entry give level 21. Scales above the largest entry
            // keep scaleNum 0, and the formula then gives a level below 0.
            if(dispScale <= UNIT_DISP2[dispMaxIndex]){
            	scaleLevel = dispMaxIndex;
        	}else{
        		
                if(dispScale <= UNIT_DISP2[0]){
                    for(int i = 0; i < dispMaxIndex; i++){
                        if(UNIT_DISP2[i] >= dispScale && dispScale > UNIT_DISP2[i + 1]){
                            scaleNum = i;
                            break;
                        }
                    }
                }
                else{
                    scaleNum = 0;
                }
                
            	if(dispScale == UNIT_DISP2[scaleNum]){
        			scaleLevel = scaleNum;
            	}else{
        			scaleLevel = scaleNum + (1 - (double)(dispScale - UNIT_DISP2[scaleNum + 1]) / (UNIT_DISP2[scaleNum] - UNIT_DISP2[scaleNum + 1]));
            	}
        	}
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetMapScaleIndex() (Java native interface error.)");
        }
        return scaleLevel;
    }

    /**
     * With scale set 0 the native value is returned as it is; 390 is the fallback. With scale set
     * 1 the native power-of-two value is moved onto the UNIT_DISP grid, using the ratio of entries
     * counted from the end of each table.
     */
    long getMapDispScale(){
        long dispScale = 390; // 195*2^1
        try{
            dispScale = this.nativeGetMapDispScale();
            // Example: native 1024 matches i = 19, giving scaleNum = 2, and becomes 390 / 1024 ×
            // 1024 + 0.5, that is 390. Values below 256 use scaleNum 0. Values whose scaleNum
            // reaches 18 or more are clamped to UNIT_DISP[0].
            if(mapGeometryDef.getScaleSet() == 1){

                int scaleNum = 0;
                int dispMaxIndex = UNIT_DISP2.length - 1;
                
                if(dispScale < UNIT_DISP2[dispMaxIndex]){
                    scaleNum = 0;
                }
                else{
                    if(dispScale < UNIT_DISP2[0]){
                        for(int i = dispMaxIndex; i > 0; i--){
                            if(UNIT_DISP2[i] <= dispScale && dispScale < UNIT_DISP2[i - 1]){
                                scaleNum = dispMaxIndex - i;
                                break;
                            }
                        }
                    }
                    else{
                        scaleNum = dispMaxIndex;
                    }
                }
                
                if(scaleNum >= UNIT_DISP.length - 1){
                	dispScale = UNIT_DISP[0];
                }else{
                	dispScale = (long)((double)UNIT_DISP[(UNIT_DISP.length - 1) - scaleNum] / UNIT_DISP2[(UNIT_DISP2.length - 1) - scaleNum] * dispScale + 0.5);
                }
                
            }

        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetMapDispScale() (Java native interface error.)");
        }
        return dispScale;
    }
    
    /**
     * Raw native display scale, with no rescaling; 256 is the fallback.
     */
    long getMapDispScale2(){
        long dispScale = 256;
        try{
            dispScale = this.nativeGetMapDispScale();
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetMapDispScale() (Java native interface error.)");
        }
        return dispScale;
    }
    
    /**
     * Removal is posted to the manager singleton's Handler. The draw-time updates are posted to
     * _handler instead.
     */
    void deleteCompass(){
        if(mapCompass_ != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
                    mapCompass_.deleteCompass();
        		}
        	});
        }
    }
    void deleteCenterMark(){
        if(mapCenter_ != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
                    mapCenter_.deleteCenter();
        		}
        	});
        }
    }
    void deleteScaler(){
        if(mapScaler_ != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	    	mapScaler_.deleteScaler();
        		}
        	});
        }
    }
    void deleteCopyRight(){
        if(mapCopyRight_ != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        	    	mapCopyRight_.deleteCopyRight();   
        		}
        	});
        }
    }
    
    /**
     * Returns the live object. Changes made to it are sent at the next refresh, which locks on it.
     */
    public MapParams getMapParams(){
        return _mapParams;
    }

    /**
     * 地図の表示スタイルを変更します。<br>
     * なお、選択した地図スタイルにおいて表示対象とならないアノテーションは表示されません。
     * @param mapStyle	表示する地図スタイル
     *					<pre>　MAP_STYLE_STANDARD：標準地図
     *						　MAP_STYLE_STANDARD_SIMPLE：シンプル標準地図
     *						　MAP_STYLE_MIDNIGHT：ミッドナイト地図
     *						　MAP_STYLE_MIDNIGHT_SIMPLE：シンプルミッドナイト地図
     *						　MAP_STYLE_GRAYMAP：グレー地図
     *						　MAP_STYLE_NAVI_STANDARD：ドライブ地図(標準)
     *						　MAP_STYLE_NAVI_MIDNIGHT：ドライブ地図(ミッドナイト)</pre>
     * @throws IllegalArgumentException	無効な地図スタイルが指定された場合に発生
     */
    public void setMapStyle(MapStyle mapStyle) throws IllegalArgumentException{
        // Only records the request; refresh() applies it. The comparison is with the style native
        // code reports now. So asking for the current style is ignored even while a different
        // style is pending, and a new request overwrites a pending one. null differs from every
        // constant and is rejected.
        if(mapStyle != this.getMapStyle()){
            if(     mapStyle != MapStyle.MAP_STYLE_STANDARD &&
                    mapStyle != MapStyle.MAP_STYLE_MIDNIGHT &&
                    mapStyle != MapStyle.MAP_STYLE_STANDARD_SIMPLE &&
                    mapStyle != MapStyle.MAP_STYLE_MIDNIGHT_SIMPLE &&
                    mapStyle != MapStyle.MAP_STYLE_GRAYMAP &&
                    mapStyle != MapStyle.MAP_STYLE_NAVI_STANDARD &&
                    mapStyle != MapStyle.MAP_STYLE_NAVI_MIDNIGHT){
                throw new IllegalArgumentException("mapStyle is an invalid value.");
            }
            changedMapStyle_ = mapStyle;
        }
    }

    /**
     * 現在の地図の表示スタイルを取得します。
     * @return 現在の表示地図スタイル
     *			<pre>　MAP_STYLE_STANDARD：標準地図
     *				　MAP_STYLE_STANDARD_SIMPLE：シンプル標準地図
     *				　MAP_STYLE_MIDNIGHT：ミッドナイト地図
     *				　MAP_STYLE_MIDNIGHT_SIMPLE：シンプルミッドナイト地図
     *				　MAP_STYLE_GRAYMAP：グレー地図
     *				　MAP_STYLE_NAVI_STANDARD：ドライブ地図(標準)
     *				　MAP_STYLE_NAVI_MIDNIGHT：ドライブ地図(ミッドナイト)</pre>
     */
    public MapStyle getMapStyle(){
        // Native codes outside the mapped set, such as 5 to 8, fall back to STANDARD, as does a
        // missing native method.
        MapStyle mapStyle = MapStyle.MAP_STYLE_STANDARD;
        try{
        	int style = nativeGetMapStyle();
            switch(style){
            case 0: mapStyle = MapStyle.MAP_STYLE_STANDARD; break;
            case 1: mapStyle = MapStyle.MAP_STYLE_MIDNIGHT; break;
            case 2: mapStyle = MapStyle.MAP_STYLE_STANDARD_SIMPLE; break;
            case 3: mapStyle = MapStyle.MAP_STYLE_MIDNIGHT_SIMPLE; break;
            case 4: mapStyle = MapStyle.MAP_STYLE_GRAYMAP; break;
            case 9: mapStyle = MapStyle.MAP_STYLE_NAVI_STANDARD; break;
            case 10: mapStyle = MapStyle.MAP_STYLE_NAVI_MIDNIGHT; break;
            default:break;
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetMapStyle() (Java native interface error.)");
        }

        return mapStyle;
    }

    /**
     * 指定された座標の住所文字列を取得します。<br>
     * オンライン地図参照時はnullを返します。
     * @param location	所在地の緯度経度
     * @return 住所文字列配列
     * @throws NullPointerException	locationがnullの際に発生
     */
    public String[] getAddressName(Location location) throws NullPointerException, UnsatisfiedLinkError{
        String[] address = null;
        // Online mode returns null before the null check, so a null location is rejected only in
        // offline mode.
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
            address = null;
        }
        else{
	        if(location == null) {
	            throw new NullPointerException("location pointer is null.");
	        }
	
	        try{
	            address = nativeSearchReAddr(location);
	        }catch( UnsatisfiedLinkError e ){
	        	Log.e(Log.tag(), "nativeSearchReAddr() (Java native interface error.)");
	        }
        }
        return address;
    }

    /**
     * 指定された座標のアノテーションを取得します。
     * @param location	アノテーション情報を取得する位置座標
     * @param area	指定座標からの矩形領域半径
     * @param annotationType	アノテーションタイプ
     * @param baseDisplay	ベース情報表示有無フラグ
     * @return 取得したアノテーションの配列
     * @throws NullPointerException	locationがnullの際に発生
     * @throws IllegalArgumentException	areaが無効な値の際に発生
     */
    public Annotation[] getAnnotationName(Location location, double area, int annotationType, boolean baseDisplay) throws NullPointerException, IllegalArgumentException{
        if(location == null) {
            throw new NullPointerException("location pointer is null.");
        }
        // area must lie between 0 and 10000 inclusive.
        if(area < 0.0 || 10000.0 < area) {
            throw new IllegalArgumentException("range is an invalid value.");
        }
        Annotation[] anno = null;
        try{
            anno = nativeGetAnnotation(location, area, annotationType, baseDisplay);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetAnnotation() (Java native interface error.)");
        }
        return anno;
    }
   
    public Annotation[] getAnnotationNameMultipleTypes(Location location, double area, ArrayList<Integer> annotationType, boolean baseDisplay) throws NullPointerException, IllegalArgumentException{
        if(location == null) {
            throw new NullPointerException("location pointer is null.");
        }
        if(area < 0.0 || 10000.0 < area) {
            throw new IllegalArgumentException("range is an invalid value.");
        }
        Annotation[] anno = null;
        try{
            anno = nativeGetPluralAnnotation(location, area, annotationType, baseDisplay);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetPluralAnnotation() (Java native interface error.)");
        }
        return anno;
    }

    /**
     * アノテーションの言語を変更します。<br>
     * オフライン地図のみで有効です。
     * @param id	表示する言語種別<br>
     * 				0：日本語 <br>
     * 				1：英語 <br>
     * 				2：中国語（簡体字） <br>
     * 				3：中国語（繁体字） <br>
     * 				4：韓国語 <br>
     * @throws IllegalArgumentException　　アノテーションの言語として無効なIDが入力された際に発生<br>
     */
    public void setAnnotationLanguage(int id) throws IllegalArgumentException{
        // In online mode this returns silently without validating id. A render is requested only
        // when native code accepts the id.
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
            return;
        }
        if(id < ANNOTATION_LANGUAGE_JP || id > ANNOTATION_LANGUAGE_KO){
            throw new IllegalArgumentException("language is an invalid value.");
        }
        try{
            boolean ret = nativeSetLanguageID(id);
            if(ret == true){
            	if(_mapcontrolGLView != null){
					_mapcontrolGLView.renderRequest();
				}
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetLanguageID() (Java native interface error.)");
        }
    }

    /**
     * 現在設定されているアノテーションの言語を取得します。
     * @return　言語種別
     *			<pre>	　0：日本語
     *					　1：英語
     *					　2：中国語（簡体字）
     *					　3：中国語（繁体字）
     *					　4：韓国語</pre>
     */
    public int getAnnotationLanguage(){
        int language = 0;
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
            return language;
        }
        try{
            language = nativeGetLanguageID();
            
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetLanguageID() (Java native interface error.)");
        }
        return language;
    }

    /**
     * 緯度経度を指定して、その緯度経度が位置する建物の形状を取得します。
     * @param location	建物形状を知りたい地点の緯度経度
     * @return 建物形状座標配列
     * @throws NullPointerException	locationがnullの際に発生
     */
    public ArrayList<Location> getShapeOfBuilding(Location location) throws NullPointerException{
        // Online mode returns null. Offline mode returns a list, which is empty when native code
        // returns null or nothing, or when the method is missing.
        ArrayList<Location> a_loc;
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
        	a_loc = null;
        }else{
	        if(location == null) {
	            throw new NullPointerException("location pointer is null.");
	        }
	        a_loc = new ArrayList<Location>();
	
	        try{
	            Location[] loc = nativeGetShapeOfBuilding(location);
	
	            if(loc != null && loc != null && loc.length != 0){
	                for(int i = 0; i < loc.length; i++){
	                    a_loc.add(loc[i]);
	                }
	            }
	        }catch( UnsatisfiedLinkError e ){
	        	Log.e(Log.tag(), "nativeGetShapeOfBuilding() (Java native interface error.)");
	        }
        }
        
        return a_loc;
    }

    /**
     * 座標、矩形の一片からの距離を指定して、その座標や矩形とヒットするジオメトリを通知します。（OnGeometryListener.onSelectedGeometry()）<br>
     * ヒットするジオメトリがない場合はonSelectedGeometry()が呼び出されず、onError()も呼び出されません。
     * @param location	ヒットテストの座標
     * @param range	矩形の一片からの距離
     * @param visibleonly	ヒットテストで検出可能なGeometryの対象を限定
     *						<pre>　false:全ジオメトリ <br>
     *							 　true:有効なジオメトリのみ</pre>
     * @return ヒットするジオメトリが無い場合はfalse
     * @throws NullPointerException	Location情報がNULL<br>
     * @throws IllegalArgumentException	range設定値異常<br>
     */
    public boolean getHitGeometry(Location location, double range, boolean visibleonly)
    throws NullPointerException, IllegalArgumentException{
        if(location == null) {
            throw new NullPointerException("location pointer is null.");
        }
        if(range < 0.0 || 10000.0 < range) {
            throw new IllegalArgumentException("range is an invalid value.");
        }

        int[] id;
        
        try{
            id = nativeGeometryHitTest(location, range, visibleonly);

            if(id == null || id.length == 0){
                return false;
            }
            
            // Native ids are turned into Geometry objects. If that yields an empty list, the
            // result is false and no event is posted.
            final ArrayList<Geometry> geo = _geometryCollection.getHitGeometryList(id);
            
            if(geo.size() == 0){
                return false;
            }
            
            // The result is true once any geometry is hit, even when no listener is registered.
            // The listener event is posted, so it arrives after this method returns.
            if(_onGeometryListener != null){
            	EventPost(new Runnable(){
            	    @Override
            		public void run(){
                		_onGeometryListener.onSelectedGeometry(geo);
            		}
            	});
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetLanguageID() (Java native interface error.)");
        	return false;
        }
        return true;
    }

    /**
     * ピクセル単位の座標、矩形の一片からの距離を指定して、その座標や矩形とヒットするジオメトリを通知します。（OnGeometryListener.onSelectedGeometry()）<br>
     * ヒットするジオメトリがない場合はonSelectedGeometry()が呼び出されず、onError()も呼び出されません。
     * @param location	ヒットテストの座標
     * @param range	矩形の一片からの距離(pixel)
     * @param visibleonly	ヒットテストで検出可能なGeometryの対象を限定
     * 						<pre>　false:全ジオメトリ <br>
     * 						 　true:有効なジオメトリのみ</pre>
     * @return ヒットするジオメトリが無い場合はfalse
     * @throws NullPointerException	Location情報がNULL<br>
     * @throws IllegalArgumentException	range設定値異常
     */
    public boolean getHitGeometryPX(Location location, int range, boolean visibleonly)
    throws NullPointerException, IllegalArgumentException{
        if(location == null) {
            throw new NullPointerException("location pointer is null.");
        }
        Display disp = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point outSize = new android.graphics.Point();
        disp.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        // The range limit is half the shorter display side. Example: a 1080×1920 display allows 0
        // to 540.
        int pixelMax = width < height ? width : height; 
        if(range < 0 || pixelMax / 2 < range) {
            throw new IllegalArgumentException("range is an invalid value.");
        }


        int[] id;
        try{
            id = nativeGeometryHitTestNearPoint(location, range, visibleonly);

            if(id == null || id.length == 0){
                return false;
            }
            
            final ArrayList<Geometry> geo = _geometryCollection.getHitGeometryList(id);
            if(geo.size() == 0){
                return false;
            }
            if(_onGeometryListener != null){
            	EventPost(new Runnable(){
		            @Override
		            public void run(){
		                _onGeometryListener.onSelectedGeometry(geo);
		            }
		        });
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetLanguageID() (Java native interface error.)");
        	return false;
        }

        return true;
    }

    /**
     * 緯度経度座標で表された地理的領域のリストを指定して、その領域に入っているジオメトリを通知します。（OnGeometryListener.onSelectedGeometry()）<br>
     * ヒットするジオメトリがない場合はonSelectedGeometry()が呼び出されず、onError()も呼び出されません。
     * @param locations 緯度経度座標配列
     * @param visibleonly	ヒットテストで検出可能なGeometryの対象を限定<br>　
     *						<pre>false:全ジオメトリ <br>　
     *							 true:有効なジオメトリのみ</pre>
     * @return ヒットするジオメトリが無い場合はfalse
     * @throws NullPointerException	Locationの情報が無い(NULLである)<br>
     * @throws IllegalArgumentException	locationsの点数が3未満<br>
     */
    public boolean getHitGeometryArea(ArrayList<Location> locations, boolean visibleonly)
            throws NullPointerException, IllegalArgumentException{
        if(locations == null) {
            throw new NullPointerException("locations pointer is null.");
        }
        
        int[] id;
        // A polygon needs at least 3 points; null is checked before size.
        if(locations.size() < 3){
            throw new IllegalArgumentException("locations is an invalid value as polygons.");
        }
        try{
        	
            id = nativeGeometryHitTestArea(locations, visibleonly);

            if(id == null || id.length == 0){
                return false;
            }
            
            final ArrayList<Geometry> geo = _geometryCollection.getHitGeometryList(id);
            
            if(geo.size() == 0){
                return false;
            }
            if(_onGeometryListener != null){
            	EventPost(new Runnable(){
            	    @Override
            		public void run(){
            	        _onGeometryListener.onSelectedGeometry(geo);
            		}
            	});
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGeometryHitTestArea() (Java native interface error.)");
        	return false;
        }
        return true;
    }
    
    void onPopUpTouchEvent(MotionEvent event){
    	// The event is copied with MotionEvent.obtain because the framework may recycle the
    	// original after dispatch. The copy is recycled after the listener has used it.
    	final MotionEvent m_event = MotionEvent.obtain(event);
        if(_onGeometryListener != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        			_onGeometryListener.onPopUpTouchEvent(m_event);
        			if(m_event != null){
        				m_event.recycle();
        			}
        		}
        	});
        }
    }
    void onPopUpTouchEvent(MotionEvent event, Geometry geometry){
    	final MotionEvent m_event = MotionEvent.obtain(event);
        if(_onGeometryListener != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
        			_onGeometryListener.onPopUpTouchEvent(m_event, geometry);
        			if(m_event != null){
        				m_event.recycle();
        			}
        		}
        	});
        }
    }
    /**
     * OnMapListenerのリスナーを登録します。
     * @param listener	OnMapListenerオブジェクト
     * @throws NullPointerException	listenerがnullの際に発生
     */
    public void setMapListener(final OnMapListener listener){
        // null is rejected, so the map listener can be replaced but never cleared; only the Vics
        // listener has a remove method.
        if(listener == null) {
            throw new NullPointerException("OnMapListener pointer is null.");
        }
        _onMapListener = listener;
    }

    /**
     * OnGestureListenerのリスナーを登録します。
     * @param listener	OnGestureListener
     * @throws NullPointerException	listenerがnullの際に発生
     */
    public void setGestureListener(OnGestureListener listener){
        if(listener == null) {
            throw new NullPointerException("OnGestureListener pointer is null.");
        }
        _onGestureListener = listener;
    }

    /**
     * OnGeometryListenerのリスナーを登録します。
     * @param listener	OnGeometryListener
     * @throws NullPointerException	listenerがnullの際に発生
     */
    public void setGeometryListener(OnGeometryListener listener){
        if(listener == null) {
            throw new NullPointerException("OnGeometryListener pointer is null.");
        }
        _onGeometryListener = listener;
    }
    
    /**
     * OnVicsListener のリスナーを登録する
     * @param listener	OnVicsListener
     * @throws NullPointerException	listenerがnullの際に発生
     */
    public void setVicsListener(OnVicsListener listener){
        if(listener == null) {
            throw new NullPointerException("OnVicsListener pointer is null.");
        }
        _onVicsListener = listener;
    }
    
    /**
     * OnVicsListenerの登録を削除する
     */
    public void removeVicsListener(){
        _onVicsListener = null;
    }

    /**
     * 登録済み Geometryの変数を取得します。
     * @return	GeometryCollection
     */
    public GeometryCollection getGeometryCollection(){
        return _geometryCollection;
    }

    /**
     * 登録済みRouteの変数を取得します。
     * @return	RouteCollection
     */
    public RouteCollection getRouteCollection(){
        return _routeCollection;
    }
    
    /**
     * GetExtendDataCollection
     * @short 外部タイルレイヤーをコレクションで取得
     * @return ExtendDataCollection
     * @internal
     */
    public ExtendDataCollection getExtendDataCollection(){
        return _extendDataCollection;
    }

    /**
     * GetMapUiSettings
     * @short MapUiのオブジェクトを取得します
     * @return MapUiSettings
     * @internal
     * オブジェクト
     */
    public MapUiSettings getMapUiSettings(){
        return mapUiSettings_;
    }

    /**
    * GetPopUpParams
    * @short ポップアップのパラメータを取得
    * @return PopUpParams
    * @internal
    */
   public PopUpParams getPopUpParams(){
       return popupParams_;
   }

    /**
     * 地図のMap Componentを更新します。<br />
     * 更新後の情報（地図スタイル、表示スケール、表示領域等）を含む定義情報に基づいて更新します。
     */
    public synchronized void refresh(){
    	// Sends every queued change to native code in one pass while holding drawEnable, and does
    	// nothing until OnActivateView sets alive_. Order: changed geometries, deleted geometries,
    	// style, online mode, map params and no-map color, tile cache, traffic info, tile layers,
    	// then a re-render if idle. The geometry, style, online and tile-layer queues are cleared
    	// even when their native call fails. Map params, cache and traffic info are cleared only
    	// on success, so they are sent again next time.
    	try {
	        if(IsActivateView()){
		        synchronized(drawEnable){
		            drawEnable._drawEnable = false;
		
		            synchronized(changedGeometries_){
		            	// Geometry labels are refreshed before the changed list is handed to
		            	// native code.
		            	if(changedGeometries_.size() > 0){
		
		            		_geometryCollection.refreshGeometryLabel();
			            	try{
			            	    nativeRefreshGeometry(changedGeometries_);
			            	}catch( UnsatisfiedLinkError e ){
			                	Log.e(Log.tag(), "nativeRefreshGeometry() (Java native interface error.)");
			            	}
			            	changedGeometries_.clear();
		            	}
		            }
		synchronized(deletedGeometries_){
						for(int i = 0; i < deletedGeometries_.size(); i++){
	            		// ラベルの削除処理
	            		GeometryManager.label.deleteLabel(deletedGeometries_.get(i));
	            		// ポップアップの削除
	            		if( GeometryManager.popUp != null && GeometryManager.popUp.getGeometry() != null ){
	            			// Matching uses geometryKey_, so a different object with the same key
	            			// also closes the popup.
	            			if( deletedGeometries_.get(i).geometryKey_ == GeometryManager.popUp.getGeometry().geometryKey_ ){
	            				// 消されるGeometryがポップアップ中の場合、ポップアップの削除
	            				deletePopUp(deletedGeometries_.get(i));
	            			}
	            		}
	            	}
	
	            	deletedGeometries_.clear();
	            }
			if(changedMapStyle_ != null){
				synchronized(changedMapStyle_){
			        // The same code table as getMapStyle, read in reverse: the navigation styles
			        // map to 9 and 10.
			        int style = 0;
			        if(changedMapStyle_ == MapStyle.MAP_STYLE_STANDARD){
			            style = 0;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_MIDNIGHT){
			            style = 1;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_STANDARD_SIMPLE){
			            style = 2;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_MIDNIGHT_SIMPLE){
			            style = 3;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_GRAYMAP){
			            style = 4;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_NAVI_STANDARD){
			            style = 9;
			        }
			        else if(changedMapStyle_ == MapStyle.MAP_STYLE_NAVI_MIDNIGHT){
			            style = 10;
			        }
			        try{
			        	nativeSetMapStyle(style, false);
			        	// Raised only after the native call returns; onDrawFrame turns it into
			        	// onChangedMapStyle.
			        	refreshMapStyleFlag_ = true;
			        }catch( UnsatisfiedLinkError e ) {
			        	Log.e(Log.tag(), "nativeSetMapStyle() (Java native interface error.)");
			        }
			        finally {
			        	changedMapStyle_ = null;
			        }
				}
			}
			
		    // The online-mode event is likewise raised only after the native call succeeds.
		    if(changedOnlineFlag_ == true){
		        try{
		        	nativeSetOnlineMapMode(onlineMapMode_);
		        	refreshMapOnlineFlag_ = true;
		            
		        }catch( UnsatisfiedLinkError e ) {
		        	Log.e(Log.tag(), "nativeSetOnlineMapMode() (Java native interface error.)");
		        }
		        finally {
		        	changedOnlineFlag_ = false;
		        }
		    }

		    // Held so that changes to _mapParams cannot interleave with the send and the clear.
		    synchronized(_mapParams){
				    if(_mapParams.changedMapParams() == true){
				        try{
					        nativeSetMapSymbol(_mapParams);
					        _mapParams.clear();
				        }catch( UnsatisfiedLinkError e ){
	        	            Log.e(Log.tag(), "nativeSetMapSymbol() (Java native interface error.)");
		                }
				    }
				    // The no-map color is sent only when it differs from the last value sent, and
				    // that value is updated only on success.
				    if(_mapParams.getNoMapColor() != _mapParams.getNoMapBeforeColor()){
				        try{
					        nativeSetNoMapColor(_mapParams.getNoMapColor());
					        _mapParams.setNoMapBeforeColor(_mapParams.getNoMapColor());
				        }catch( UnsatisfiedLinkError e ){
	        	            Log.e(Log.tag(), "nativeSetNoMapColor() (Java native interface error.)");
		                }
				    }
		    }
		    
			// tilecache_ and vicsinfo_ exist only after getCache or getVics has been called; until
			// then they are skipped.
			if(tilecache_ != null){
				synchronized(tilecache_){
				    if(tilecache_.isChangeParam() == true){
				        try{
			            	nativeSetTileCache(tilecache_);
			            	tilecache_.clear();
				        }catch( UnsatisfiedLinkError e ){
				        	Log.e(Log.tag(), "nativeSetTileCache() (Java native interface error.)");
		                }
				    }
				}
			}
			
		    if(vicsinfo_ != null){
		    	synchronized(vicsinfo_){
					if(vicsinfo_.isChangeParam() == true) {
				        try{
					        nativeSetVicsInfo(vicsinfo_);
					        vicsinfo_.clear();
				        }catch( UnsatisfiedLinkError e ){
	        	            Log.e(Log.tag(), "nativeSetVicsInfo() (Java native interface error.)");
		                }
		            }
	            }
	        }
			
	        synchronized(changedExtendData_){
	            if(changedExtendData_.size() > 0){
	            	try{
	            		nativeRefreshTileLayer(changedExtendData_);
	            	}catch( UnsatisfiedLinkError e ) {
	            		Log.e(Log.tag(), "nativeRefreshTileLayer() (Java native interface error.)");
	            	}
		            changedExtendData_.clear();
	            }
	        }
			
		            // When rendering has settled into IDLE, native code is asked to redraw and
		            // _renderRequest is re-armed, so onDrawFrame requests frames again for the new
		            // state.
		            if(get2DDrawState() == SGR_2D_IDLE){
		                nativeReRenderer();
						_renderRequest = true;
		            }
	                drawEnable._drawEnable = true;    
		        }
		        if(_mapcontrolGLView != null){
		        	_mapcontrolGLView.renderRequest();
		        }
	        }
	    }catch( UnsatisfiedLinkError e ) {
	    	// Only link errors not caught by an inner block reach here, such as one from
	    	// nativeReRenderer. They are logged and rethrown as a new error, so callers of refresh
	    	// must expect UnsatisfiedLinkError.
	    	Log.e(Log.tag(), "nativeReRenderer() (Java native interface error.)");
	        throw new UnsatisfiedLinkError("nativeReRenderer() (Java native interface error.)");
	    }
    }
    private boolean IsActivateView(){
        return alive_;
    }
    /**
     * Loads the native geometry definition, may cap the maximum scale, then sets alive_ so refresh
     * starts working, and posts onActivateView to the listener.
     */
    void OnActivateView(){
        nativeGetMapGeometryDef(mapGeometryDef);
        int scaleIndex = 15;
        if(mapGeometryDef.getScaleSet() == 0){
        	scaleIndex -= 3;
        }
		// The cap applies only when the AGGMode resource turns AGG off and an ExtendMaxScale
		// resource exists.
		if(!CheckAGGMode()){
			int maxScale = getExtendMaxScale();
			if(maxScale!=-1){
				// Values above 21, the last UNIT_DISP2 index, are capped; ExtendMaxScale 25
				// becomes 21. The Java-side definition is updated to match the native limits.
				maxScale = maxScale > 21 ? 21 : maxScale;
				nativeSetMinMaxViewScaleIndex(mapGeometryDef.getMinViewScaleIndex(),maxScale);
				mapGeometryDef.setMaxViewScaleIndex(maxScale);
			}
		}

        alive_ = true;
        if(_onMapListener != null){
	        EventPost(new Runnable(){
			    @Override
				public void run(){
			        _onMapListener.onActivateView();
				}
	        });        
        }
    }

	/**
	 * リソースファイルを呼び出しAGGモードか判定する(デフォルト：true)
	 * @short AGGモード判定
	 * @return 判定結果
	 * @internal
	 */
	boolean CheckAGGMode() {
	    // Defaults to true. Only an AGGMode string resource whose lowercased value is "false" or
	    // "0" turns it off; lowercasing uses the default locale.
	    boolean mode = true;
		// リソースが読み込まれているか判定
	    int target_string_id = (getActivity().getResources()).getIdentifier("AGGMode", "string", getActivity().getApplicationContext().getPackageName());
	    if ( target_string_id != 0 ) {
	        String target_string = (getActivity().getApplicationContext()).getResources().getString(target_string_id);
	        
	        target_string = target_string.toLowerCase(Locale.getDefault());
	
	        // 設定値が"false"または"0"の場合は無効
	        if(("false").equals(target_string) || ("0").equals(target_string)){
	            mode = false;
	        }
	    }
	    return mode;
	}

	/**
	 * リソースファイルを呼び出しMaxScaleが宣言されていれば呼び出す
	 * @short MaxScale取得
	 * @return MaxScale 宣言されていない場合は-1を返す
	 * @internal
	 */
	int getExtendMaxScale() {
		// Returns -1 when the resource is absent. A value that is not a number makes
		// Integer.parseInt throw NumberFormatException, and OnActivateView does not catch it.
		int maxScale = -1;
		// リソースが読み込まれているか判定
	    int target_string_id = (getActivity().getApplicationContext().getResources()).getIdentifier("ExtendMaxScale", "string", getActivity().getApplicationContext().getPackageName());

	    if ( target_string_id != 0 ) {
	        String target_string = (getActivity().getApplicationContext()).getResources().getString(target_string_id);
	        maxScale = Integer.parseInt(target_string);
	    }
		return maxScale;
	}

    /**
     * 地図を縮小します。
     * @param animation アニメーションフラグ
     */
    public void zoomOut(boolean animation){
        // Example with scale set 1: level 12.25 truncates to 12, and raw scale 114688 differs from
        // UNIT_DISP2[12] = 131072, so 0 is sent; at exactly 131072, -1 is sent. With scale set 0
        // the raw scale is compared with UNIT_DISP at the native index.
        try{
            // 表示スケールが段階の境界と一致する場合は1段階、そうでなければ直近の段階へ縮小
            if(mapGeometryDef.getScaleSet() == 0){
                if(getMapDispScale() == UNIT_DISP[getMapScaleIndex()]){
                    nativeZoomInOut2D(-1, animation);
                }else{
                    nativeZoomInOut2D(0, animation);
                }
            }else if(getMapDispScale2() == UNIT_DISP2[(int)getMapScaleLevel()]){
                nativeZoomInOut2D(-1, animation);
            }else{
                nativeZoomInOut2D(0, animation);
            }
            if(_mapcontrolGLView != null){
                _mapcontrolGLView.renderRequest();
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeZoomInOut2D() (Java native interface error.)");
        }
    }

    /**
     * 地図を拡大します。
     * @param animation アニメーションフラグ
     */
    public void zoomIn(boolean animation){
        // Always one step in; there is no on-step check as in zoomOut.
        try{
            nativeZoomInOut2D(1, animation);
            if(_mapcontrolGLView != null){
                _mapcontrolGLView.renderRequest();
            }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeZoomInOut2D() (Java native interface error.)");
        }
    }

    /**
     * Examples: 240 dpi gives LOW (1), 480 gives HIGH (2), and 560 or more gives SUPER (3).
     */
    int getResolution() {
    	DisplayMetrics dMetrics = getActivity().getResources().getDisplayMetrics();
    	int dpi = dMetrics.densityDpi;
    	int result;
    	if (dpi < 320) {
    		result = LOW_RESOLUTION;
    	} else if (320 <= dpi && dpi < 560) {
    		result = HIGH_RESOLUTION;
    	} else {
    		result = SUPER_RESOLUTION;
    	}
   		return result;
    }
    
    /**
     * Examples: 400 dpi gives XXHDPI (3), 640 gives XXXHDPI (4). Everything at or below 240 maps
     * to HDPI (1).
     */
    int getGeneralizedDensities(){
        DisplayMetrics dMetrics = getActivity().getResources().getDisplayMetrics();
    	int dpi = dMetrics.densityDpi;
    	int result;
    	if (dpi <= 240) {
    		result = HDPI;
    	} else if (240 < dpi && dpi <= 320) {
    		result = XHDPI;
    	} else if (320 < dpi && dpi <= 480) {
    		result = XXHDPI;
    	} else {
    		result = XXXHDPI;
    	}
   		return result;
    }

    void deletePopUp(Geometry geo){
        if(geo == null){
            return;
        }
        // The key is captured now, so the check compares against the geometry as it was when
        // deletion was requested.
        final int geoKey = geo.geometryKey_;
        EventPost(new Runnable(){
		    @Override
			public void run(){
		        if(GeometryManager.popUp != null){
		            // The shared popup reference is cleared only when the popup confirms it showed
		            // that key, so a newer popup for another geometry stays open.
		            if(GeometryManager.popUp.deletePopUp(geoKey) == true){
		                GeometryManager.popUp = null;
		            }
		        }
			}
		});
    }

    Handler getMapFragmentHandler(){
    	return _handler;
    }

    /**
     * 座標を指定して、その地点のオフライン地図が存在するか確認します。<br>
     * オンライン地図モードの時は常にfalseを返します。
     * @param location	地図データの有無を問い合わせる対象の緯度経度
     * @return true:地図データが存在<br>false:地図データが存在しない
     * @throws NullPointerException	Location情報がnullの場合
     */
    public boolean existsCityMap(Location location) throws NullPointerException{
        boolean ret = false;
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
            return ret;
        }
        if(location == null){
            throw new NullPointerException("location pointer is null.");
	    }
        try{
	        // The location goes through util.convertJGDToTokyo before the native lookup; a link
	        // failure gives false.
	        ret = nativeExistsCityMap(util.convertJGDToTokyo(location, false));
        }catch( UnsatisfiedLinkError e ){
	    	Log.e(Log.tag(), "nativeExistsCityMap() (Java native interface error.)");
        }
        return ret;
    }

    /**
     * 座標を指定して、その地点のオフライン地図が存在するか確認します。<br>
     * オンライン地図モードの時は常にfalseを返します。
     * @param location	地図データの有無を問い合わせる対象の緯度経度
     * @return true:地図データが存在<br>false:地図データが存在しない
     * @throws NullPointerException	Location情報がnullの場合
     */
    public boolean isDividedAreaMap(Location location) throws NullPointerException{
        boolean ret = false;
        if(isUseOnlineMap()){//オフライン地図参照時のみ有効
            return ret;
        }
	    if(location == null){
            throw new NullPointerException("location pointer is null.");
	    }
	    try{
	        // Same conversion as existsCityMap, with the folder argument "exist_basemesh" and the
	        // check flag on.
	        ret = nativeExistsMapData(util.convertJGDToTokyo(location, false), "exist_basemesh", true);
	    }catch( UnsatisfiedLinkError e ){
	    	Log.e(Log.tag(), "this.nativeExistsMapData() (Java native interface error.)");
        }
	    return ret;
    }

    /**
     * 画面ピクセルの座標を緯度経度に変換します。
     * @param point	画面座標(単位：ピクセル)
     * @return 緯度経度
     * @throws	NullPointerException	Point情報がnullの場合
     */
    public Location getScreenToLocation(android.graphics.Point point) throws NullPointerException{
        // Returns null when native code returns null or the method is missing.
        if(point == null){
            throw new NullPointerException("point pointer is null.");
        }

        Location location = null;

        try{
            location = nativeGetScreenPosToLonLat(point);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetScreenPosToLonLat() (Java native interface error.)");
        }

        return location;
    }
    
    /**
     * 緯度経度を画面ピクセルの座標に変換します。
     * @param location	特定座標の緯度経度
     * @return 画面座標(単位：ピクセル)
     * @throws NullPointerException	Location情報がnullの場合
     */
    public android.graphics.Point getLocationToScreen(Location location) throws NullPointerException{
        if(location == null){
            throw new NullPointerException("location pointer is null.");
	    }

        android.graphics.Point point = null;

        try{
            point = nativeGetLonLatToScreenPos(location);
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetLonLatToScreenPos() (Java native interface error.)");
        }

        return point;
    }

    boolean getScreenToLocation(android.graphics.Point points, Location location) throws IllegalArgumentException{
    	if(location == null || points == null){
    		throw new IllegalArgumentException("Point or Location is Null.");
    	}
        try{
            // The result passes through the shared field l_location rather than a local variable
            // before being copied into the caller's Location.
            l_location = nativeGetScreenPosToLonLat(points);

        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeGetScreenPosToLonLat() (Java native interface error.)");
        }
    	
    	boolean ret = false;
    	if(l_location != null){
    		location.setLongitudeLatitude(l_location.getLongitude(), l_location.getLatitude());
			ret = true;
    	}
    	
    	return ret;
    	
    }

    boolean getLocationToScreen(Location location, android.graphics.Point point) throws IllegalArgumentException{
    	if(location == null || point == null){
    		throw new IllegalArgumentException("Point or Location is Null.");
    	}
    	
    	// The location's integer lon/lat values are copied into the shared l_point, and native
    	// code fills the caller's point. The native success flag is returned, or false if the
    	// method is missing.
    	l_point.x = location.getLon();
    	l_point.y = location.getLat();
    	
    	boolean ret = false;
        try{
            ret = nativeGetLonLat2ScreenPos(l_point, point);
        }catch( UnsatisfiedLinkError e ){
    	    Log.e(Log.tag(), "nativeGetLonLatToScreenPos() (Java native interface error.)");
        }
		return ret;
    	
    }

    /**
     * _gestureDetector is created in onCreate, so this must not be called earlier.
     */
    boolean onTouchEvent(MotionEvent ev){
        return _gestureDetector.onTouchEvent(ev);
    }

    /**
     * 表示領域の範囲を緯度経度で指定して地図を表示します。<br>
     * 指定された地理的範囲を表示する範囲に設定します。
     * 表示方位角と領域範囲の関係によっては実際に指定した範囲より表示される地図領域が広くなる場合があります。
     * @param loc1 地理的領域左上隅の座標
     * @param loc2 地理的領域右下隅の座標
     * @param easingflag アニメーションフラグ
     * @throws NullPointerException Locationがnullの場合
     */
    public void setScaleByRect(Location loc1, Location loc2, boolean easingflag) throws NullPointerException{
    	if((loc1 == null) || (loc2 == null)){
    		throw new NullPointerException("Location pointer is null.");
    	}
    	
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }

        try{
        	nativeSetScaleByRect(loc1, loc2, easingflag);
	        if(_mapcontrolGLView != null){
	            _mapcontrolGLView.renderRequest();
	        }
        }catch( UnsatisfiedLinkError e ){
        	Log.e(Log.tag(), "nativeSetScaleByRect() (Java native interface error.)");
        }
    }

    /**
     * フォントタイプを設定します。<br>
     * 再度読み込まれたアノテーションのフォントタイプが設定値になります。
     * @param fonttype フォントタイプ<br>FONT_NORMAL:通常<br>FONT_BOLD:太文字<br>FONT_ITALIC:イタリック体<br>FONT_BOLD_ITALIC:太文字＋イタリック体
     */
    public void setLabelFontType(int fonttype){
        if(GeometryManager.label != null){
            GeometryManager.label.setLabelFontType(fonttype);
        }
    }

    /**
     * 設定されているフォントタイプを取得します。   
     * @return フォントタイプ<br>FONT_NORMAL:通常<br>FONT_BOLD:太文字<br>FONT_ITALIC:イタリック体<br>FONT_BOLD_ITALIC:太文字＋イタリック体
     */
    public int getLabelFontType(){
        return (GeometryManager.label != null ? GeometryManager.label.getLabelFontType() : -1);
    }

    /**
     * The platform detector callbacks are no-ops that return false. Public gesture events come
     * from the package-private methods below.
     */
    @Override
    public boolean onDown(MotionEvent ev) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent ev) {
    }
    /**
     * View pixels go through the public converter. No event is posted when the conversion gives
     * null.
     */
    void LongPress(MotionEvent ev) {
        if(_onGestureListener != null){
        	android.graphics.Point point = new android.graphics.Point((int)ev.getX(), (int)ev.getY());
        	final Location location = getScreenToLocation(point);

        	if(location != null){
        		EventPost(new Runnable(){
        		    @Override
        			public void run(){
                        _onGestureListener.onLongPress(location);
        			}
        		});
        	}
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }
    @Override
    public void onShowPress(MotionEvent ev) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }
    /**
     * Always returns false, whether or not a listener received the event.
     */
    boolean onSingleTapConfirmed(MotionEvent ev) {
        if(_onGestureListener != null){
        	android.graphics.Point point = new android.graphics.Point((int)ev.getX(), (int)ev.getY());
        	final Location location = getScreenToLocation(point);

        	if(location != null){
        		EventPost(new Runnable(){
        		    @Override
        			public void run(){
                        _onGestureListener.onSingleTapConfirmed(location);
        			}
        		});
        	}
        }
        return false;
    }
    boolean onDoubleTap(MotionEvent ev) {
        if(_onGestureListener != null){
        	android.graphics.Point point = new android.graphics.Point((int)ev.getX(), (int)ev.getY());
        	final Location location = getScreenToLocation(point);

        	if(location != null){
        		EventPost(new Runnable(){
        		    @Override
        			public void run(){
                        _onGestureListener.onDoubleTap(location);
        			}
        		});
        	}
        }
        return false;
    }

    boolean onDragStart(PointF e) {
        if(GeometryManager.popUp != null){
            deletePopUp(GeometryManager.popUp.getGeometry());
        }

        android.graphics.Point pt = new android.graphics.Point((int)e.x,(int)e.y);

        // The native converter is called directly, so unlike getScreenToLocation a missing method
        // throws here instead of being logged.
        final Location location = nativeGetScreenPosToLonLat(pt);

        if(_onGestureListener != null && location != null) {
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
                    _onGestureListener.onDragStart(location);
        		}
        	});
        }
        return false;
    }
    boolean onDragMove(PointF e) {
        android.graphics.Point pt = new android.graphics.Point((int)e.x,(int)e.y);

    	final Location location = nativeGetScreenPosToLonLat(pt);

        if(_onGestureListener != null && location != null){
        	EventPost(new Runnable(){
        		@Override
        	    public void run(){
                    _onGestureListener.onDragMove(location);
        		}
        	});
        }
        return false;
    }
    boolean onDragEnd(PointF e) {
        android.graphics.Point pt = new android.graphics.Point((int)e.x, (int)e.y);

        final Location location = nativeGetScreenPosToLonLat(pt);

        if(_onGestureListener != null && location != null){
        	EventPost(new Runnable(){
        	    @Override
        		public void run(){
                    _onGestureListener.onDragEnd(location);
        		}
        	});
        }
        return false;
    }
    /**
     * Unlike the other gesture events, this is called directly on the caller's thread instead of
     * being posted.
     */
    void onRotateStart() {
        if(_onGestureListener != null){
        	_onGestureListener.onRotateStart();
        }
    }

    /**
     * Uses densityDpi / 160 as the factor and reads through mFragment, so the fragment must be
     * attached to an activity. Example: 2 dp at 480 dpi is 6 px.
     */
    static float convertDpToPixel(float dp){
        DisplayMetrics metrics = mFragment.getActivity().getApplicationContext().getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * The inverse of convertDpToPixel: 6 px at 480 dpi is 2 dp.
     */
    static float convertPixelsToDp(float px){
        DisplayMetrics metrics = mFragment.getActivity().getApplicationContext().getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Created on first use by getCache. Changes made through the returned Cache are sent at the
     * next refresh.
     */
    private Cache tilecache_ = null;
    public Cache getCache(){
        if(tilecache_ == null){
            tilecache_ = new Cache();
        }
        return tilecache_;
    }

    /**
     * Created on first use by getVics. Changes are sent at the next refresh, like the cache.
     */
    private Vics vicsinfo_ = null;
    public Vics getVics(){
        if(vicsinfo_ == null){
            vicsinfo_ = new Vics();
        }
        return vicsinfo_;
    }
    
    private OrbisInfo orbisinfo_ = null;
    /**
     * Unlike cache and traffic settings, this is applied immediately instead of waiting for
     * refresh. clear runs only after the native call returns.
     */
    public void setOrbisVisible(boolean visible){
        if(orbisinfo_ == null){
        	orbisinfo_ = new OrbisInfo();
        }
        orbisinfo_.setVisible(visible);
        try{
            nativeSetOrbisInfo(orbisinfo_);
            orbisinfo_.clear();
        } catch( UnsatisfiedLinkError e ) {
        	Log.e(Log.tag(), "nativeSetOrbisInfo() (Java native interface error.)");
       }
        if(_mapcontrolGLView != null){
            _mapcontrolGLView.renderRequest();
        }
    }
    
    /**
     * Reports the Java-side flag instead of asking native code, and creates the object on first
     * use, as setOrbisVisible does.
     */
    public boolean isOrbisVisible(){
        if(orbisinfo_ == null){
        	orbisinfo_ = new OrbisInfo();
        }
        return orbisinfo_.isVisible();
    }
}
