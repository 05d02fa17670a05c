package jp.calralio.mapfan.smartdk.android.map;

/**
 * Notify message definition
 */
class NotificationsDef {
	
	/**
	 * Map-view codes use base 100. Success codes count up from the base and errors count down.
	 * Each _ON_MAP constant is this base applied to the group-less code with the same name:
	 * RE_RENDER 1 becomes 101, and ERROR_SERVER -2 becomes -102.
	 */
	static final int FUNCTION_OF_MAP = 100;
	/** Re rendering success  */
	static final int RE_RENDER = 1;
	
	/** Unnecessary re rendering success */
	static final int UNNECESSARY_UPDATES = 2;
	
	/** 
	 * SDK authentication failed.
	 * @hide
	 */
	static final int ERROR_AUTHENTICATION = -1;
	
	/** 
	 * Server connection failed.
	 * @hide
	 */
	static final int ERROR_SERVER = -2;
	
	/** 
	 * Network connection failed.
	 * @hide
	 */
	static final int ERROR_NETWORK = -3;
	
	/** 
	 * Initialization failed of rendering side(access violation,etc).
	 * @hide
	 */
	static final int ERROR_SDK_RESOURCE = -4;
	
	/** 
	 * Design resource Initialization failed(download,etc).
	 * @hide
	 */
	static final int ERROR_DESIGN_RESOURCE = -5;

	/** 
	 * Check version failed.
	 * @hide
	 */
	static final int ERROR_VERSION_CHECK = -6;
	
	/** 
	 * Download failed.
	 * @hide
	 */
	static final int ERROR_DOWNLOAD = -7;
	
	/** 
	 * Decompress failed of a file.
	 * @hide
	 */
	static final int ERROR_DECOMPRESS = -8;
	
	/** 
	 * File don't exist.
	 * @hide
	 */
	static final int ERROR_FILE_NOT_EXIST = -9;
	
	/** 
	 * File decode failed.
	 * @hide
	 */
	static final int ERROR_FILE_DECODE = -10;
	
	/** Re rendering success */
	static final int RE_RENDER_ON_MAP = 101;
	
	/** 
	 * SDK authentication failed.
	 * @hide
	 */
	static final int ERROR_AUTHENTICATION_ON_MAP = -101;
	
	/** 
	 * Server connection failed.
	 * @hide
	 */
	static final int ERROR_SERVER_ON_MAP = -102;
	
	/** 
	 * Network connection failed.
	 * @hide
	 */
	static final int ERROR_NETWORK_ON_MAP = -103;
	
	/** 
	 * Initialization failed of rendering side(access violation,etc).
	 * @hide
	 */
	static final int ERROR_SDK_RESOURCE_ON_MAP = -104;
	
	/** 
	 * Design resource Initialization failed(download,etc).
	 * @hide
	 */
	static final int ERROR_DESIGN_RESOURCE_ON_MAP = -105;

	/**
	 * Map-resource codes use base 400. Errors are the group-less code with the base added and the
	 * result negated: ERROR_NETWORK -3 becomes -403, and ERROR_DECOMPRESS -8 becomes -408.
	 * UNNECESSARY_UPDATES 2 becomes 402.
	 */
	static final int FUNCTION_OF_MAP_RESOURCE = 400;	
	/** Success */
	static final int SUCCESS = 0;
	
	/** @hide */
	static final int SUCCESS_ON_MAP_RESOURCE = 400;
	
	/** @hide */
	static final int NECESSARY_UPDATES_ON_MAP_RESOURCE = 400;

	/** @hide */
	static final int UNNECESSARY_UPDATES_ON_MAP_RESOURCE = 402;
	
	/** @hide */
	static final int ERROR_NETWORK_ON_MAP_RESOURCE = -403;
	
	/** @hide */
	static final int ERROR_VERSION_CHECK_ON_MAP_RESOURCE = -406;
	
	/** @hide */
	static final int ERROR_DOWNLOAD_ON_MAP_RESOURCE = -407;

	/** @hide */
	static final int ERROR_DECOMPRESS_ON_MAP_RESOURCE = -408;

	/**
	 * VICS codes use base 200. RE_RENDER_ON_VICS 201 and the errors -201 to -203 follow the same
	 * pattern as the map codes. The 210 to 212 range has no group-less counterpart.
	 */
	static final int FUNCTION_OF_VICS = 200;
	/** [Vics]Re rendering success */
	static final int RE_RENDER_ON_VICS = 201;
	
	/** [Vics]Vics infomation existed and it updated */
	static final int UPDATE_ON_VICS = 210;
	
	/** [Vics]Update don't exist of Vics infomation */
	static final int NO_UPDATE_ON_VICS = 211;
	
	/** 
	 * [Vics]Scale is out of vics information supply range.
	 * @hide
	 */
	static final int SCALE_OUT_OF_RANGE_ON_VICS = 212;
	
	/** 
	 * [Vics]SDK authentication failed.
	 * @hide
	 */
	static final int ERROR_AUTHENTICATION_ON_VICS = -201;
	
	/** 
	 * [Vics]Server connection failed.
	 * @hide
	 */
	static final int ERROR_SERVER_ON_VICS = -202;
	
	/** 
	 * [Vics]Network connection failed.
	 * @hide
	 */
	static final int ERROR_NETWORK_ON_VICS = -203;
}
