/*
 * Wraps a native map-matching engine as a single shared instance. The constructor reads route
 * folder, API domain, proxy, credentials and log directory from SmartDKManager, initializes the
 * native side and starts a one-second timer. While route matching is off, that timer polls the
 * native result and passes it to the listener. startRouteMatching stops the timer and
 * finishRouteMatching restarts it. Location and sensor input go to native code under two separate
 * locks, while control calls and the timer share the monitor of this object.
 */
package jp.calralio.mapfan.smartdk.android.route;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * マッチングクラス<br>
 */
public class Matching {
	
	/**
	 * Default cache update distance in metres; any requested distance below 0 or at or above
	 * CACHE_UPDATE_DISTANCE_LIMIT is replaced by it.
	 */
	private static final double CACHE_UPDATE_DISTANCE_DEFAULT = 200.0; 
	/**
	 * Exclusive upper bound: 389.9 is kept, while 390.0 and -1.0 both become 200.0.
	 */
	private static final double CACHE_UPDATE_DISTANCE_LIMIT = 390.0; 
	/**
	 * Timer period in milliseconds; the first poll runs with zero delay.
	 */
	private static final int TIMER_INTERVAL = 1000;
	/**
	 * Marks speed, accuracy, bearing or vertical accuracy as absent in the values handed to native
	 * code.
	 */
	private static final float LOCATION_INVALID_VALUE = -1.0f;
	// Sensorから取得した値をセットする際に使用するtimestampを計算するための定数
	private static final long NANO_TO_MILI = 1000000;
		
	/**
	 * mAltitude through mVerticalAccuracy hold a snapshot of the last Location, written in
	 * changeLocation under setLocParamLockKey and read through the protected getters.
	 */
	private double mAltitude;
	private float mAngle;
	private int mDate;
	private double mHorizontalAccuracy;
	private double mLat;
	private double mLon;
	private String mProvider;
	private float mSpeed;
	private int mTime;
	private double mTimeUnix;
	private double mVerticalAccuracy;
	private String mRouteDataPath;
	private MatchingParameter mCurrentParameter;
	protected MatchingListener mListener;
	private boolean mIsRouteMatching = false;
	private Timer matchingTimer = null;
	/**
	 * Set by getInstance or initMatching, and cleared by destroyInstance so that the next call
	 * builds a new object.
	 */
	private static Matching instance = null;
	/**
	 * Static, and overwritten by every constructor call and by setIsOnline.
	 */
	private static boolean mUseOnlineMatching = true;
	private static double mCacheUpdateDistance = CACHE_UPDATE_DISTANCE_DEFAULT;
	/**
	 * Lets changeLocation run without taking this object's monitor, which the timer and the
	 * control methods hold.
	 */
	private Object setLocParamLockKey;

	static String tag = "Matching";
	
	// Sensorから取得した値をセットする際に使用するオブジェクト
	private Object setSensorDataLockKey;
	
	/**
	 * Throws IllegalArgumentException when native initialization returns false; both factory
	 * methods catch it and return null.
	 */
	private Matching(final boolean mode, final double distance, final MatchingParameter parameter) throws NullPointerException, IllegalArgumentException {
		synchronized( this ) {
			// Sensorから取得した値をセットするlockにしようするオブジェクトを初期化する
			setLocParamLockKey = new Object(); 
			setSensorDataLockKey = new Object();
			SmartDKManager smartManager = SmartDKManager.getInstance();
			mRouteDataPath = smartManager.getRouteFolder();

			// 初期化パラメータのセット
			mCurrentParameter = parameter;
			mUseOnlineMatching = mode;
			mCacheUpdateDistance = distance;
			// タイマー初期化
			matchingTimer = null;

			// 初期化
			String domain = smartManager.getApiDomain();
			if ( domain == null ) {
				domain = "";
			}
			
			String host = null;
			String port = null;
			String proxyPort = smartManager.getProxyPort();
			// Expects exactly "host:port". For example, "proxy:8080" gives host "proxy" and port
			// 8080, and "proxy:x" keeps port 0. Any other count of parts, including an empty
			// string, gives host "" and port 0.
			String[] proxyPorts = proxyPort.split(":");
			int iPort = 0;
			
			if ( proxyPorts.length == 2 ) {
				host = proxyPorts[0];
				port = proxyPorts[1];
				try {
					iPort = Integer.parseInt(port);
				} catch( NumberFormatException e ) {
					;
				}
			} else {
				host = "";
			}

			String userName = null;
			String pass = null;
			String userPass = smartManager.getUserPass();
			// Only exactly two parts are used: "a:b" gives user "a" and pass "b", while "a:b:c" or
			// "ab" gives two empty strings.
			String[] userPasses = userPass.split(":");
			
			if ( userPasses.length == 2 ) {
				userName = userPasses[0];
				pass = userPasses[1];
			} else {
				userName = "";
				pass = "";
			}

			String authenticationID = smartManager.getAuthenticationID();
			if ( authenticationID == null ) {
				authenticationID = "";
			}
			
			String strLogDir = smartManager.getLogDir();
			if ( strLogDir == null ) {
				strLogDir = "";
			}


			// The log directory is set and the timer started only after native initialization
			// succeeds.
			if (nativeRouteLocationInit(mRouteDataPath,  mCurrentParameter, authenticationID, domain, host, iPort, userName, pass, mUseOnlineMatching, mCacheUpdateDistance, strLogDir) != true) {
				throw new IllegalArgumentException("Matching initialize failed");
			}
			
			// デバッグログディレクトリ設定
			nativeSetGpsLogDirectory(smartManager.getLogDir());
			// タイマー開始
			startTimer();
		}		
	}
	
	/**
	 * マッチング初期化（デフォルト設定）<br>
	 * @return Matchingオブジェクト（初期化失敗時はnull）
	 * @see {@link jp.calralio.mapfan.smartdk.android.route.Matching#initMatching(boolean, double, MatchingParameter)}
	 */
	public static Matching getInstance() {
		// The first call creates an online instance with distance 200 and a default
		// MatchingParameter. If creation fails it returns null and leaves instance null, so a
		// later call tries again.
		if ( instance == null ) {
			Matching reObject = null;
			try {
				RouteLog.D(tag, "getInstance create instance" );
				
				MatchingParameter parameter = new MatchingParameter();
				instance = new Matching(true, CACHE_UPDATE_DISTANCE_DEFAULT, parameter);
				
			} catch ( Exception e) {
				return reObject;
			}
		}
		
		return instance;
	}
	

	/**
	 * マッチング初期化
	 * @param isOnline true:オンライン/false:オフライン
	 * @param updateDistance キャッシュ更新距離(m) (セットする値が0未満、390以上の値の場合は200が使用されます)
	 * @param parameter 初期化パラメータ
	 * @return Matchingオブジェクト
	 */
	public static Matching initMatching(final boolean isOnline, final double updateDistance, final MatchingParameter parameter) {
		double distance = updateDistance;
		
		// Same range rule as setIsOnline: 400.0 becomes 200.0.
		if ( (updateDistance < 0.0) || (updateDistance >= CACHE_UPDATE_DISTANCE_LIMIT) ) {
			RouteLog.D(tag, "updateDistance out of range = " + Double.toString(updateDistance) );
			
			distance = CACHE_UPDATE_DISTANCE_DEFAULT;
		}
		
		
		// Once an instance exists, all arguments are ignored and the existing object is returned
		// unchanged.
		if ( instance == null ) {
			Matching reObject = null;
			try {
				RouteLog.D(tag, "initMatchingWithIsOnline create instance" );

				instance = new Matching(isOnline, distance, parameter);
								
			} catch ( Exception e) {
				return reObject;
			}
		}

		
		return instance;
	}

	/**
	 * オンライン・オフライン切替<br>
	 * @param isOnline true:オンライン/false:オフライン
	 * @param updateDistance キャッシュ更新距離(m) (セットする値が0未満、390以上の値の場合は200が使用されます)
	 */
	public void setIsOnline(final boolean isOnline, final double updateDistance) {
		synchronized (this) {
			// Does nothing when the mode is unchanged, even if the distance differs.
			if ( mUseOnlineMatching != isOnline ) {
				double distance = updateDistance;
				
				if ( (updateDistance < 0.0) || (updateDistance >= CACHE_UPDATE_DISTANCE_LIMIT) ) {
					RouteLog.D(tag, "updateDistance out of range = " + Double.toString(updateDistance) );
					
					distance = CACHE_UPDATE_DISTANCE_DEFAULT;
				}

				mUseOnlineMatching = isOnline;
				mCacheUpdateDistance = distance;
				nativeSwitchingOnlineOffline(mRouteDataPath, mUseOnlineMatching, mCacheUpdateDistance);
			}
		}
	}

	/**
	 * オンライン・オフラインの設定情報取得
	 * @return true:オンライン/false:オフライン
	 */
	public boolean getIsOnline() {
		return mUseOnlineMatching;
	}
	
	/**
	 * イベントリスナーの設定<br>
	 * @param listener (@link MatchingListener)
	 */
	public void setMatchingListener(final MatchingListener listener) {
		mListener = listener;
	}
	
	/**
	 * オブジェクト破棄<br>
	 */
	public void destroyInstance() {
		// Clears the flag first so that no later startTimer is blocked. Then it stops the native
		// engine, drops the singleton and cancels polling.
		synchronized (this) {
			RouteLog.D(tag, "destroyInstance start" );

			mIsRouteMatching = false;
			nativeRouteLocationFinish();
			instance = null;

			finishTimer();
		}
	}
	
	/**
	 * 測位値のセット<br>
	 * @param nmea マニュアルロゲーションデータ
	 */
	public void setManualLocation(final String nmea) {
		synchronized (this) {
			nativeSetNmea(nmea);
		}
	}

	/**
	 * 速度データセット<br>
	 * @param timestamp 経過時刻（ナノ秒）
	 * @param speed 速度（m/s）
	 */
	public void setSpeedData(final long timestamp, final double speed) {
		synchronized (setSensorDataLockKey) {
			// Speed goes to native code as type 2. The timestamp is converted from nanoseconds to
			// milliseconds (1,500,000,000 becomes 1500), and the two unused axes are 0.
			final char SPEED = 2;
			// ネイティブインターフェイスがミリ秒のtimestampを要求しているので変換
			nativeSetSensorData(SPEED, (timestamp / NANO_TO_MILI), speed, 0,0);
		}
	}

	
	/**
	 * Maps accelerometer to 0, gyroscope to 1 and magnetic field to 3. Any other sensor type
	 * returns without a native call. It shares a lock with setSpeedData, so sensor and speed
	 * updates never run at the same time.
	 */
	public void setSensorData( final SensorEvent event ) {
	
		synchronized (setSensorDataLockKey) {
			final char GYROSCOPE = 1;
			
			char charType = 0;
			// Copies the three axis values before handing them on.
			float[] SensorValue = event.values.clone();
			
			// ネイティブインターフェイスがミリ秒のtimestampを要求しているので変換
			long timestamp = event.timestamp / NANO_TO_MILI;
			
			// センサー種別をネイティブ側の種別値に変換
			switch( event.sensor.getType() ) {
			case Sensor.TYPE_ACCELEROMETER:
				charType = 0;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				charType = 3;
				break;
			case Sensor.TYPE_GYROSCOPE:
				charType = GYROSCOPE;
				break;
			default:
				return;
			}
			
			nativeSetSensorData(charType, timestamp, SensorValue[0], SensorValue[1], SensorValue[2]);
		}
		
	}
	
	/**
	 * ルートマッチング対象変更<br>
	 * @param mode  true:測位機器/false:ネットワーク
	 */
	public void changeFixEquipment(final boolean mode) {
		synchronized (this) {
			// Updates the stored parameter as well, so getFixEquipment reports the new mode.
			mCurrentParameter.setFixEquipment(mode);
			nativeSetFixSetting(mode);
		}
	}

	/**
	 * 測位機器であるかを取得<br>
	 * @return true:測位機器/false:ネットワーク
	 */
	public boolean getFixEquipment() {
		return mCurrentParameter.getFixEquipment();
	}
	
	/**
	 * ルートマッチング開始<br>
	 */
	public void startRouteMatching() {
		synchronized (this) {
			// While this flag is true, startTimer creates no timer, so callers must poll
			// getMatchingLocation themselves.
			mIsRouteMatching = true;
			nativeStartRouteMatching();
			finishTimer();
		}
	}
	
	/**
	 * ルートマッチング終了<br>
	 */
	public void finishRouteMatching() {
		synchronized (this) {
			mIsRouteMatching = false;
			// The flag must be cleared before startTimer, which refuses to run while route
			// matching is on.
			nativeEndRouteMatching();
			startTimer();
		}
	}
	
	/**
	 * 測位地点の変更<br>
	 * @param location - (@link android.location.Location)
	 */
	public void changeLocation(final Location location) {
		// Writes -1 into the caller's Location for a missing speed or accuracy, so the caller's
		// object is changed.
		synchronized (setLocParamLockKey) {
			if ( location.hasSpeed() == false ) {
				location.setSpeed(LOCATION_INVALID_VALUE);
			}
			if ( location.hasAccuracy() == false ) {
				location.setAccuracy(LOCATION_INVALID_VALUE);
			}
			
			mAltitude = location.getAltitude();
			
			if ( location.hasBearing() == false ) {
				mAngle = LOCATION_INVALID_VALUE;
			} else {
				mAngle = location.getBearing();
			}

			final String DATE_FORMAT = "yyyyMMdd";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			// Formats the fix time in the default time zone as an eight-digit year-month-day
			// integer.
			mDate = Integer.parseInt(sdf.format(location.getTime()));
			
			mHorizontalAccuracy = location.getAccuracy();
			
			mLat = location.getLatitude();
			mLon = location.getLongitude();
			
			mProvider = location.getProvider();
			
			mSpeed = location.getSpeed();

			final String TIME_FORMAT = "HHmmss";
			SimpleDateFormat sdf2 = new SimpleDateFormat(TIME_FORMAT);
			// Leading zeros are lost: 09:05:07 becomes 90507.
			mTime = Integer.parseInt(sdf2.format(location.getTime()));
			
			mTimeUnix = location.getTime();
			
			// Vertical accuracy is -1 only when altitude is exactly 0; otherwise it is 0.
			if ( mAltitude == 0 ) {
				mVerticalAccuracy = LOCATION_INVALID_VALUE;
			} else {
				mVerticalAccuracy = 0;
			}

			// Hands this object over only after every snapshot field above has been filled.
			nativeSetLocParam(this);
		}
	}
	
	/**
	 * マッチング結果の取得<br>
	 * @return マッチング結果<br>
	 */
	public MatchingLocation getMatchingLocation() {
		synchronized (this) {
			// Reads the same native result that the timer polls.
			return nativeGetRouteLocMatchingResult();
		}
	}

	/**
	 * GPSロギング開始<br>
	 * @return true:成功/false:失敗
	 * @attention 端末デバッグ用途の機能です。
	 * 			  本メソッドはマッチング初期化後でなければ呼び出せません。
	 * 			  また、AndroidManifest.xmlに「WRITE_EXTERNAL_STORAGE」権限の記述が必要です。
	 */
	public boolean startGpsLogging() {
		synchronized (this) {
			return nativeStartGpsLogging();
		}
	}
	
	/**
	 * GPSロギング終了<br>
	 * @attention 端末デバッグ用途の機能です。
	 * 			  本メソッドはマッチング初期化後でなければ呼び出せません。
	 * 			  また、AndroidManifest.xmlに「WRITE_EXTERNAL_STORAGE」権限の記述が必要です。
	 */
	public void stopGpsLogging() {
		synchronized (this) {
			nativeStopGpsLogging();
		}
	}

	
	protected double getAltitude() {
		return mAltitude;
	}

	protected float getAngle() {
		return mAngle;
	}

	protected int getDate() {
		return mDate;
	}

	protected double getHorizontalAccuracy() {
		return mHorizontalAccuracy;
	}

	protected double getLat() {
		return mLat;
	}

	protected double getLon() {
		return mLon;
	}

	protected String getProvider() {
		return mProvider;
	}

	protected float getSpeed() {
		return mSpeed;
	}

	protected int getTime() {
		return mTime;
	}

	protected double getTimeUnix() {
		return mTimeUnix;
	}

	protected double getVerticalAccuracy() {
		return mVerticalAccuracy;
	}
	
	protected void onLocationUpdate() {
		
	}

	/**
	 * タイマー処理<br>
	 *
	 */
	private class MatchingTimer extends TimerTask {
		public void run() {
			// Holds the same monitor as finishTimer, so a run that was waiting while the timer was
			// cancelled sees null and returns. The listener is called on the timer thread with
			// that monitor held.
			synchronized (Matching.this) {
				if ( matchingTimer == null ) {
					return;
				}
				MatchingLocation reObject = nativeGetRouteLocMatchingResult();
				if ( (mListener != null) && (reObject != null) ) {
					mListener.onMatchingNotify(reObject);
				}
			}
		}
	}
	
	private void startTimer() {
		// Callers hold this object's monitor. It starts nothing if a timer already exists or route
		// matching is active.
		if ( (matchingTimer == null) && (mIsRouteMatching == false) ){
			matchingTimer = new Timer();
			matchingTimer.schedule(new MatchingTimer(), 0, TIMER_INTERVAL);
		}
	}
	
	private void finishTimer() {
		// Cancels the timer and nulls the field, which also stops a run that was already queued.
		if ( matchingTimer != null ) {
			matchingTimer.cancel();
			matchingTimer = null;
		}
	}
	
	// JNIメソッド
	// マッチング初期化
	private native boolean nativeRouteLocationInit(final String routeData, final MatchingParameter parameter, final String apiKey, final String apiDomain, final String host, final int port, final String userName, final String pass, final boolean isOnline, final double cacheUpdateDistance, final String strLogDir);

	
	// マッチング終了
	private native void nativeRouteLocationFinish();
	
	// マッチング結果取得
	private native MatchingLocation nativeGetRouteLocMatchingResult();

	// ルートマッチング開始
	private native void nativeStartRouteMatching();

	// ルートマッチング終了
	private native void nativeEndRouteMatching();

	private native void nativeSetLocParam( Matching reg );

	private native void nativeSetNmea( final String nmea );

	// マッチングに利用するセンサの追加
	private native void nativeSetSensorData(final char sensType, final long timestamp, final double dt0, final double dt1, final double dt2);
	
	private native void nativeSetFixSetting( final boolean mode );

	private native void nativeSetGpsLogDirectory( final String logDir );

	// GPSロギング開始
	private native boolean nativeStartGpsLogging();
	
	// GPSロギング終了
	private native void nativeStopGpsLogging();

	// オンライン・オフライン切替
	private native void nativeSwitchingOnlineOffline(final String routeData, final boolean isOnline, final double cacheUpdateDistance);
}
