/*
 * Drives the map's native rendering engine from the GLSurfaceView render thread. onSurfaceChanged
 * passes each new size to the native side and, until creation once succeeds, creates the native
 * rendering device from the GL ES version, screen density and SmartDKManager settings. onDrawFrame
 * then polls native status every frame, honours pause and quit requests, resends any event set by
 * setFixEvent, draws, and takes a pending screenshot. Until the device exists, frames are only
 * cleared to white.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * MapControlGLSurfaceView rendering.
 *
 */
class MapControlGLRenderer implements GLSurfaceView.Renderer {
	/** GLSurfaceViewのインスタンス. */
	private MapControlGLView _mapGLView = null;

	/** マップドロワビリティ取得用. */
	private MapFragment _mapFragment = null;

	/** Application context. */
	private Context _context = null;

	/** GLSurfaceViewの幅. */
	public int _width;

	/** GLSurfaceViewの高さ. */
	public int _height;

	/** 初期化済みフラグ. */
	private boolean _initializedSGR = false;

	/** IrrlichtエンジンからAndroidへの通信用. */
	private IrrlichtStatus _irrlichtStatus = null;

	/** 固定イベント実行中フラグ. */
	private boolean _fixExeRunning = false;

	/** setFixEvent()に指定されたイベントを保持. */
	private IrrlichtEvent _fixEvent = null;

	/** スクリーンショットを行うか否か. */
	public boolean mScreenShotFlag = false;

	/** スクリーンショットクラス. */
	public SnapShot _snapshot;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param mapGLView
	 */
	public MapControlGLRenderer(Context context, MapControlGLView mapGLView) {
		Log.d(Log.tag(), "+MapControlGLRenderer()");

		_mapGLView = mapGLView;
		_mapFragment = mapGLView.getFragment();
		_context = context;
		_irrlichtStatus = new IrrlichtStatus();

		// These start false so frames are not skipped before the first nativeGetStatus call fills
		// the status in.
		_irrlichtStatus._quit = false;
		_irrlichtStatus._pause = false;
		_initializedSGR = false;

		Log.d(Log.tag(), "-MapControlGLRenderer()");
	}

	/**
	 * 描画用Viewの横幅を設定.
	 * @param width Viewの横幅
	 */
	private void setSurfaceWidth(int width) {
		_width = width;
	}

	/**
	 * 描画用Viewの横幅を取得.
	 * @return Viewの横幅
	 */
	public int getSurfaceWidth() {
		return _width;
	}

	/**
	 * 描画用Viewの縦幅を設定.
	 * @param height Viewの縦幅
	 */
	private void setSurfaceHeight(int height) {
		_height = height;
	}

	/**
	 * 描画用Viewの縦幅を取得.
	 * @return Viewの縦幅
	 */
	public int getSurfaceHeight() {
		return _height;
	}

	/**
	 * 引数として指定されたイベントをGLViewに送信し続ける状態をtrueに設定する.
	 * @param event 送信するイベント
	 */
	public void setFixEvent(IrrlichtEvent event) {
		// Passing null has the same effect as stopFixEvent.
		if (event != null) {
			_fixExeRunning = true;
			_fixEvent = event;
		} else {
			_fixExeRunning = false;
			_fixEvent = null;
		}
	}

	/**
	 * 指定されたイベントをGLViewに送信し続ける状態をfalseに設定する.
	 */
	public void stopFixEvent() {
		_fixExeRunning = false;
		_fixEvent = null;
	}

	/**
	 * 端末のOpenGLESバージョンを取得.
	 *
	 * @return int OpenGLESバージョン
	 */
	private int getOpenGLESVersion() {
		ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
		// 16, e.g. 0x20000 for ES 2.0; it is passed unchanged to the native device.
		return info.reqGlEsVersion;
	}

	/**
	 * The Surface is created/init()
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		_mapGLView.setGL(gl);
	}

	/**
	 * The Surface was resized.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(Log.tag(), "onSurfaceChanged()");
		int ret;

		_mapGLView.setGL(gl);
		setSurfaceWidth(width);
		setSurfaceHeight(height);

		try {
			// Resize runs on every size change, even before the device exists; if this call fails
			// to link, the outer catch also skips device creation for this call.
			_mapGLView.getFragment().nativeResize(width, height);

			// Sicrew Geometry Rendererの初期化.
			if (!_initializedSGR) {
				int ESversion = getOpenGLESVersion();
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) _context.getSystemService( Context.WINDOW_SERVICE );
				wm.getDefaultDisplay().getMetrics( metrics );
				int dpi = metrics.densityDpi;

				try {
					if(!_mapGLView.getFragment().CheckAGGMode()){
						_mapFragment.nativeSetAGGMode(false);
					}

					// When changed symbol parameters are requested, the annotation zoom and
					// logo-mark setting are copied into the map params before the startup
					// parameter is handed to the native call.
					if(SmartDKManager.getInstance().getMapStartUpParameter().isChangeSymbolParam() == true) {
						SmartDKManager.getInstance().getMapStartUpParameter().getMapParams().setAnnotationZoom(SmartDKManager.getInstance().getMapStartUpParameter().getAnnotationZoom());
						SmartDKManager.getInstance().getMapStartUpParameter().getMapParams().setEnabledLogoMark(SmartDKManager.getInstance().getMapStartUpParameter().IsEnabledLogoMark());
					}

					ret = _mapGLView.getFragment().nativeCreateSGRDevice(ESversion, dpi,
							SmartDKManager.getInstance().getApiDomain(),
							SmartDKManager.getInstance().getProxyPort(),
							SmartDKManager.getInstance().getUserPass(),
							SmartDKManager.getInstance().getMapStartUpParameter());
					// Only 0 counts as success; a DB connection error and every other code both go
					// to onError and then fire the start and end draw callbacks back to back.
					if( ret == 0 ) {
						Log.d(Log.tag(), "MapControlGLRenderer::onSurfaceChanged SGR init success");
						_mapGLView.getFragment().OnActivateView();
						_initializedSGR = true;

					} else if (ret == OnMapListener.ERROR_DB_CONNECTION) {
						Log.e(Log.tag(), "database connect error.");
						_mapFragment.onError(OnMapListener.ERROR_DB_CONNECTION);
						_mapFragment.onStartDrawMap2();
						_mapFragment.onEndDrawMap2();
						_initializedSGR = false;
					} else {
						Log.e(Log.tag(), "sicrew geometry renderer init fail");
						_mapFragment.onError(OnMapListener.ERROR_INIT_ENGINE);
						_mapFragment.onStartDrawMap2();
						_mapFragment.onEndDrawMap2();
						_initializedSGR = false;
					}
				}
				catch (UnsatisfiedLinkError err) {
					Log.e(Log.tag(), "nativeCreateSGRDevice() (Java native interface error.)");
				}
			}
		} catch (UnsatisfiedLinkError err) {
			Log.e(Log.tag(), "nativeResize() (Java native interface error.)");
		}
	}

	/**
	 * renderer.
	 */
	public void onDrawFrame(GL10 gl) {
		try {
			// Status is refreshed first so the pause and quit checks below use this frame's
			// values.
			_mapFragment.nativeGetStatus(_irrlichtStatus);
		} catch (UnsatisfiedLinkError err) {
			Log.e(Log.tag(), "nativeGetStatus() (Java native interface error.)");
		}

		try {
			_mapFragment.update2DDrawState();
		} catch (UnsatisfiedLinkError err) {
			Log.e(Log.tag(), "update2DDrawState() (Java native interface error.)");
		}

		// A paused frame returns before any GL call, so nothing is drawn or cleared.
		if (_irrlichtStatus._pause) {
			return;
		}
		if (_irrlichtStatus._quit) {
			Log.e(Log.tag(), "QUIT");
			Log.i(Log.tag(), "Application finish() request.");
			_mapFragment.getActivity().finish();
			return;
		}
		if (_initializedSGR) {
			try {
				// While set, the same event is resent on every frame until stopFixEvent or
				// setFixEvent(null).
				if (_fixExeRunning) {
					if (_fixEvent != null) {
						// 固定イベント実行中フラグがtrueの場合に指定されたイベントを送信.
						_mapGLView.sendTouchEvent(_fixEvent);
					}
				}
				_mapFragment.onDrawFrame();
				// The shot is taken after onDrawFrame so it captures this frame; _snapshot must be
				// assigned before the flag is set. The flag is cleared even when screenShot
				// throws, so each request yields one attempt.
				if(mScreenShotFlag){
					_snapshot.mapShot(gl);
					try {
						_snapshot.screenShot();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mScreenShotFlag = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// White clear colour; depth and colour buffers are both cleared.
			gl.glClearColor(1f, 1f, 1f, 1f);

			// 初期化前は白で塗りつぶす
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);

		}
	}

	/**
	 * True only after the native device creation returned 0.
	 */
	public boolean IsInitialized(){
		return _initializedSGR;
	}
}
