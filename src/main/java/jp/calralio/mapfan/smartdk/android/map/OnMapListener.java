package jp.calralio.mapfan.smartdk.android.map;

import java.util.EventListener;

/**
 * A listener interface of an event with Map display.
 *
 */
public interface OnMapListener extends EventListener {
	
	/** 
	 * Authentication error of engine initialization.
	 * @hide 
	 */
	static final int ERROR_INIT_ENGINE = -100;
	
	/** 
	 * Connection error of engine initialization.
	 * @hide 
	 */
	static final int ERROR_DB_CONNECTION = -200;
	
	/** 
	 * SDK authentication error.
	 * @hide 
	 */
	static final int ERROR_AUTHENTICATION = -300;
	
	/** 
	 * Connecting error in communication.
	 *  @hide 
	 * */
	static final int ERROR_CONNECTION = -400;
	
	/** 
	 * Server error in communication. 
	 * @hide
	 */
	static final int ERROR_SERVER = -500;
	
	/** 
	 * SDK Initialize error.
	 * @hide 
	 */
	static final int ERROR_SDK_RESOURCE = -600;
	
	/** 
	 * Resources Initialize error.
	 * @hide 
	 */
	static final int ERROR_DESIGN_RESOURCE = -700;
	
	/** 
	 * SDK authentication error.
	 */
	static final int ERROR_SDK_AUTHENTICATION= -10;
	
	
	/**
	 * Callback function which is called after specifying map scale level.
	 * @param scale Map display scale level.
	 */
	public void onChangedMapScaleLevel(double scale);
	
	/**
	 * Callback function which is called after specifying map center coordinate. 
	 * @param loc Location.
	 */
	public void onChangedMapCenter(Location loc);
	
	/**
	 * Callback function which is called after map display angle change.
	 * @param angle Map display angle. 
	 */
	public void onChangedMapAngle(int angle);
	
	/**
	 * Callback function which is called after camera angle change.
	 * @param angle Camera angle.
	 */
	public void onChangedCameraAngle(int angle);

	/**
	 * Callback function which is called after specifying map display method.
	 * @param style Display style set with 
	 * {@link jp.calralio.mapfan.smartdk.android.map.MapFragment.MapStyle MapStyle}.
	 */
	public void onChangedMapStyle(MapFragment.MapStyle style);
	
	/**
	 * Callback function which is called after changing online/ofline state.
	 * @param onlineflg Online flag.
	 */
	public void onChangedOnlineMap(boolean onlineflg);
	
	/**
	 * Callback function started drawing map. 
	 */
	public void onStartDrawMap();
	
	/**
	 * Callback function ended drawing map.
	 */
	public void onEndDrawMap();
	
	/**
	 * Callback function which is called after complete initialization and 
	 * you can call the APIs. 
	 */
	public void onActivateView();
	
	/**
	 * Callback function error.
	 * @param status Error code.
	 */
	public void onError(int status);
	
	/**
	 * Callback function taped Compass. 
	 */
	public void onTapCompass();

}
