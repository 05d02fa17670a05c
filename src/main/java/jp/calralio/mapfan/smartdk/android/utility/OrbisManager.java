/*
 * Downloads and loads ORBIS resource data through native code, each call on its own new background
 * thread, and reports the outcome to one registered listener. downloadOrbisFile() and loadOrbis()
 * both load the shared native libraries and create the online folder first, then run the blocking
 * native call off the caller's thread. Each posts a Runnable to SmartDKManager's handler that
 * turns the integer status into a listener enum. The listener field is shared between these
 * threads, and any status not matched by a case produces no callback.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import java.io.File;

import android.util.Log;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * Orbisファイルを取得する為のユーティリティクラスです。
 */
public class OrbisManager {
	// === Orbis処理結果値 ===================
	static final int ORBIS_CREATE_SUCCESS			   	   =  0;
	static final int ORBIS_DATA_SERVER_ERROR			   = -1;
	/**
	 * Codes returned by nativeInitializeOrbis; unlike the download codes they carry no 500 offset.
	 */
	static final int ORBIS_FILE_READ_ERROR			       = -100;
	static final int ORBIS_DECRYPT_ERROR			       = -101;
			
	/**
	 * Checked once the native call finishes, and again when the posted event runs. If it is null at
	 * either point, no callback is made.
	 */
	private OnOrbisListener _onOrbisListener = null;
	
	/**
	 * Orbisファイルのダウンロードを実行します。
	 */
	public void downloadOrbisFile() {
	    // Libraries must be loaded before any native method runs; repeated loads of an already
	    // loaded name are ignored by System.loadLibrary, so calling both public methods is
	    // harmless.
	    sharedLibraryLoad();
		// Settings are read on the calling thread and captured as finals, so the worker thread
		// uses the values current at call time.
		final String apiDomain = SmartDKManager.getInstance().getApiDomain();
		final String packagePath = SmartDKManager.getInstance().getOnlineFolder();
		File dir = new File(packagePath);
		// mkdirs also creates missing parent folders, so a nested online folder path is ready
		// before the native call.
		if (!dir.exists()) dir.mkdirs();
		final String proxy = SmartDKManager.getInstance().getProxyPort();
		final String proxyCredentials = SmartDKManager.getInstance().getUserPass();
		final String logPath = SmartDKManager.getInstance().getLogDir();
		Thread thread = new Thread(
			new Runnable() {
		        @Override
				public void run() {
					// Blocks this worker thread until the download finishes; the status uses the
					// offset ORBIS codes from NotificationsDef.
					final int status = nativeDownloadOrbisResource(apiDomain, packagePath, proxy, proxyCredentials, logPath);
					if (null != _onOrbisListener) {
						// If SmartDKManager has no handler, EventPost returns false and the result
						// is dropped without any callback.
						EventPost(new Runnable() {
				            @Override
	                        public void run() {
								final OnOrbisListener listener = _onOrbisListener;
								if (null == listener) return;
								switch (status) {
								case NotificationsDef.SUCCESS_ON_ORBIS_RESOURCE:
									listener.onCompleteOrbisFileDownload(OnOrbisListener.OrbisFileDownloadResult.SUCCESS);
									break;
								case NotificationsDef.UNNECESSARY_UPDATES_ON_ORBIS_RESOURCE:
									listener.onCompleteOrbisFileDownload(OnOrbisListener.OrbisFileDownloadResult.SUCCESS_NO_UPDATE);
									break;
								case NotificationsDef.ERROR_VERSION_CHECK_ON_ORBIS_RESOURCE:
									listener.onCompleteOrbisFileDownload(OnOrbisListener.OrbisFileDownloadResult.FAILED_VERSION_CHECK);
									break;
								// Both -507 (download) and -503 (network) are reported as
								// FAILED_DOWNLOAD.
								case NotificationsDef.ERROR_DOWNLOAD_ON_ORBIS_RESOURCE:
								case NotificationsDef.ERROR_NETWORK_ON_ORBIS_RESOURCE:
									listener.onCompleteOrbisFileDownload(OnOrbisListener.OrbisFileDownloadResult.FAILED_DOWNLOAD);
									break;
								case NotificationsDef.ERROR_DECOMPRESS_ON_ORBIS_RESOURCE:
									listener.onCompleteOrbisFileDownload(OnOrbisListener.OrbisFileDownloadResult.FAILED_DECOMPRESS);
									break;
								// An unshifted code such as -7 matches no case, so the listener
								// hears nothing.
								default:
									break;
								}
	                        }
	                    });
					}
				}
		 	}
		);
		thread.start();
	}

	/**
	 * Orbisファイルの読み込みを実行します。
	 */
	public void loadOrbis() {
		sharedLibraryLoad();
		final String packagePath = SmartDKManager.getInstance().getOnlineFolder();
		File dir = new File(packagePath);
		if (!dir.exists()) dir.mkdirs();
		
		Thread thread = new Thread(
			new Runnable() {
		        @Override
                public void run()
			    {
                    
					// Blocks until native initialization returns one of the ORBIS_* codes declared
					// above.
					final int status = nativeInitializeOrbis(packagePath);
					if (null != _onOrbisListener) 
					{
						EventPost(new Runnable() {
	                        @Override
	                        public void run() {
								final OnOrbisListener listener = _onOrbisListener;
								if (null == listener) return;
		        				switch (status) {
								case OrbisManager.ORBIS_CREATE_SUCCESS:
									// The version query runs on the handler's thread, not the
									// worker; if it returns false the listener still gets SUCCESS,
									// with a null Orbis.
									Orbis orbisInfo = new Orbis();
									if (!nativeGetOrbisVersion(orbisInfo))
										orbisInfo = null;
									listener.onCompleteOrbisLoad(OnOrbisListener.OrbisLoadResult.SUCCESS, orbisInfo);
									break;
								case OrbisManager.ORBIS_FILE_READ_ERROR:
									listener.onCompleteOrbisLoad(OnOrbisListener.OrbisLoadResult.FAILED_FILE_NOT_EXIST, null);
									break;
								case OrbisManager.ORBIS_DECRYPT_ERROR:
								// Decrypt (-101) and server (-1) errors both become
								// FAILED_FILE_UNAVAILABLE, while only the read error (-100)
								// becomes FAILED_FILE_NOT_EXIST.
								case OrbisManager.ORBIS_DATA_SERVER_ERROR:
									listener.onCompleteOrbisLoad(OnOrbisListener.OrbisLoadResult.FAILED_FILE_UNAVAILABLE, null);
									break;
								default:
									break;
        						}
                            }
	                    });

				    }
                }
            }
		);
		thread.start();
	}

	/*
	 * 各ライブラリをロード
	 */
	private static void sharedLibraryLoad() {
         
         // This directory is used only to build the paths in the error log messages.
         String strDirNativeLib = SmartDKManager.getInstance().getContext().getApplicationInfo().nativeLibraryDir;
 		
         //共有ライブラリのロード
         try{
             // Each library has its own try, so one load failure is logged and the rest still load
             // in this fixed order; the error is not rethrown.
             System.loadLibrary("coll");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libcoll.so");
         }
 		
         try{
             System.loadLibrary("opt");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libopt.so");
         }

         try{
             System.loadLibrary("time");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libtime.so");
         }
         
         try{
             System.loadLibrary("gsp");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libgsp.so");
         }
         
         try{
             System.loadLibrary("ecli");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libecli.so");
         }
 		
         try{
             System.loadLibrary("dif");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libdif.so");
         }
         
         try{
             System.loadLibrary("utility");
         }
         catch(UnsatisfiedLinkError e)
         {
             Log.e("", strDirNativeLib + "/libutility.so");
         }
         
         try{
			System.loadLibrary("mapview");
         }
         catch(UnsatisfiedLinkError e)
         {
			 Log.e("", strDirNativeLib + "/libmapview.so");
         }
	}
	
	/**
	 * Orbisの各種イベント通知を受け取るリスナを設定します。
	 * 
	 * @param listener
	 *            Orbisリスナ
	 */
	public void setOrbisListener(OnOrbisListener listener) {
		// Null is rejected with an exception; removeOrbisListener() is the way to stop
		// notifications. Only one listener is kept, so setting a new one replaces the old.
		if (listener == null)
			throw new NullPointerException("OnOrbisListener pointer is null.");
		_onOrbisListener = listener;
	}

	/**
	 * Orbisの各種イベント通知の受け取りを終了します。
	 */
	public void removeOrbisListener() {
		_onOrbisListener = null;
	}
	
	/**
	 * UIスレッドにイベントを通知します。
	 * 
	 * @param r イベント
	 * @return ハンドラにイベントを送出できたか否か
	 */
	final boolean EventPost(Runnable r) {
		// Returns false without posting when r or the handler is null; otherwise returns the
		// result of Handler.post, which is false when the handler's looper is exiting.
		return (null != r && null != SmartDKManager.getInstance().getHandler()) ? SmartDKManager.getInstance()
				.getHandler().post(r) : false;
	}

	// ======================================================================================
	// ネイティブ呼び出し用メソッド
	// ======================================================================================

	/**
	 * ネイティブライブラリの関数を使用して初期化を行います。
	 * 
	 * @param resourcePath
	 */
	private native int nativeInitializeOrbis(String resourcePath);

	/**
	 * ネイティブライブラリの関数を使用してOrbisの情報を取得します。
	 * 
	 * @param orbisInfo
	 * @return 成功したらtrue、それ以外はfalse
	 */
	private native boolean nativeGetOrbisVersion(Orbis orbisInfo);

	/**
	 * ネイティブライブラリの関数を使用してOrbisファイルのダウンロードを行います。
	 * 
	 * @param apiDomain
	 * @param packagePath
	 * @param proxy
	 * @param proxyCredentials
	 * @param logPath
	 */
	private native int nativeDownloadOrbisResource(String apiDomain,
			String packagePath, String proxy, String proxyCredentials, String logPath);
}
