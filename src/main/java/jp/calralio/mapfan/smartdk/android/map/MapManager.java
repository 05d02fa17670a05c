/*
 * Checks for and downloads map resources through native code, reporting results to a registered
 * listener. Both public operations load the native libraries, make sure the online folder exists,
 * and read connection settings from SmartDKManager on the calling thread. They then run the
 * blocking native call on a new thread and post the outcome to SmartDKManager's handler, where the
 * listener is called. The listener is read only when the native call returns, and results are
 * dropped when it or the handler is null, or when the status matches none of the handled
 * constants.
 */
package jp.calralio.mapfan.smartdk.android.map;

import android.content.pm.ApplicationInfo;

import java.io.File;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * マップリソースを管理するクラス.
 */
public class MapManager {

	/** マップリソースリスナ. */
	private OnMapResourceListener _onMapResourceListener = null;

	/**
	 * バージョンチェック
	 */
	public void checkResourceVersion() {
		// Libraries must be loaded before any native method runs; load failures are only logged,
		// so a library that did not load shows up later as an UnsatisfiedLinkError on the worker
		// thread.
		sharedLibraryLoad();

		final String apiDomain = SmartDKManager.getInstance().getApiDomain();
		final String packagePath = SmartDKManager.getInstance().getOnlineFolder();
		File onLineFolder = new File(packagePath);
		// This path is passed to native code as the resource destination, so it is created here
		// when absent.
		if (!onLineFolder.exists()) {
			onLineFolder.mkdirs();
		}

		final String proxy = SmartDKManager.getInstance().getProxyPort();
		final String proxyCredentials = SmartDKManager.getInstance().getUserPass();
		final String logPath = SmartDKManager.getInstance().getLogDir();

		// Each call starts its own thread, so the caller is not blocked and two calls can run at
		// the same time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int status = nativeIsNecessaryUpdateDownloadResource(apiDomain,
						packagePath,
						proxy,
						proxyCredentials,
						logPath
						);

				if (_onMapResourceListener != null) {
					// Posting moves the callback onto the handler's thread; EventPost's result is
					// ignored, so a null handler drops the result silently.
					EventPost(new Runnable() {
						public void run() {
							// Any status other than these three produces no callback.
							switch (status) {
							case NotificationsDef.NECESSARY_UPDATES_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteCheckResourceVersion(
										OnMapResourceListener.CheckResourceVersionResult.SUCCESS_NEED_UPDATE);
								break;
							case NotificationsDef.UNNECESSARY_UPDATES_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteCheckResourceVersion(
										OnMapResourceListener.CheckResourceVersionResult.SUCCESS_NO_UPDATE);
								break;
							case NotificationsDef.ERROR_VERSION_CHECK_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteCheckResourceVersion(
										OnMapResourceListener.CheckResourceVersionResult.FAILED_VERSION_CHECK);
								break;
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * リソースのダウンロード
	 */
	public void downloadResource() {
		sharedLibraryLoad();

		final String apiDomain = SmartDKManager.getInstance().getApiDomain();
		final String packagePath = SmartDKManager.getInstance().getOnlineFolder();
		File onLineFolder = new File(packagePath);
		if (!onLineFolder.exists()) {
			onLineFolder.mkdirs();
		}

		final String proxy = SmartDKManager.getInstance().getProxyPort();
		final String proxyCredentials = SmartDKManager.getInstance().getUserPass();
		final String logPath = SmartDKManager.getInstance().getLogDir();
		// Only the download passes screen density to native code; the version check does not use
		// it.
		final int densityDpi = SmartDKManager.getInstance().getContext().getResources()
				.getDisplayMetrics().densityDpi;

		new Thread(new Runnable() {
			@Override
			public void run() {
				final int status = nativeDownloadResourceManager(apiDomain,
						packagePath,
						proxy,
						proxyCredentials,
						logPath,
						densityDpi
						);

				if (_onMapResourceListener != null) {
					EventPost(new Runnable() {
						public void run() {
							switch (status) {
							case NotificationsDef.SUCCESS_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteMapResourceDownload(
										OnMapResourceListener.MapResourceDownloadResult.SUCCESS);
								break;
							// Already up-to-date resources count as a successful download, and
							// both a version-check error and a download error map to
							// FAILED_DOWNLOAD.
							case NotificationsDef.UNNECESSARY_UPDATES_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteMapResourceDownload(
										OnMapResourceListener.MapResourceDownloadResult.SUCCESS);
								break;
							case NotificationsDef.ERROR_VERSION_CHECK_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteMapResourceDownload(
										OnMapResourceListener.MapResourceDownloadResult.FAILED_DOWNLOAD);
								break;
							case NotificationsDef.ERROR_DOWNLOAD_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteMapResourceDownload(
										OnMapResourceListener.MapResourceDownloadResult.FAILED_DOWNLOAD);
								break;
							case NotificationsDef.ERROR_DECOMPRESS_ON_MAP_RESOURCE:
								_onMapResourceListener.onCompleteMapResourceDownload(
										OnMapResourceListener.MapResourceDownloadResult.FAILED_DECOMPRESS);
								break;
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 共有ライブラリを読み込み.
	 */
	private static void sharedLibraryLoad() {
		final ApplicationInfo appInfo = SmartDKManager.getInstance().getContext().getApplicationInfo();
		final String nativeLibraryDir = appInfo.nativeLibraryDir;
		// Each library has its own try, so one failure logs the expected
		// nativeLibraryDir/lib<name>.so path and loading continues with the next library in this
		// fixed order.
		try {
			System.loadLibrary("coll");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libcoll.so" );
		}
		try {
			System.loadLibrary("opt");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libopt.so" );
		}
		try {
			System.loadLibrary("time");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libtime.so" );
		}
		try {
			System.loadLibrary("gsp");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libgsp.so" );
		}
		try {
			System.loadLibrary("ecli");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libecli.so" );
		}
		try {
			System.loadLibrary("dif");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libdif.so" );
		}
		try {
			System.loadLibrary("utility");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libutility.so" );
		}
		try {
			System.loadLibrary("mapview");
		}catch(UnsatisfiedLinkError e){
			Log.e("", nativeLibraryDir+"/libmapview.so" );
		}
	}

	/**
	 * リソースリスナ設定.
	 * @param listener リソースリスナ
	 */
	public void setMapResourceListener(OnMapResourceListener listener) {
		// Null is rejected, so a registered listener can be replaced but never cleared.
		if (listener == null) {
			throw new NullPointerException("OnMapResourceListener pointer is null.");
		}

		_onMapResourceListener = listener;
	}

	/**
	 * イベントポスト.
	 * @param r ハンドラに投げる処理
	 * @return ポストできた場合true
	 */
	final boolean EventPost(Runnable r) {
		// Returns false instead of throwing; true only when Handler.post queued the task.
		if (r == null) {
			return false;
		}

		if (SmartDKManager.getInstance().getHandler() == null) {
			return false;
		}

		return SmartDKManager.getInstance().getHandler().post(r);
	}

	/**
	 * ネイティブライブラリリソースダウンロード
	 *
	 * @param host リソースダウンロード先ドメイン名
	 * @param onlineFolder リソース展開先フォルダ
	 * @param  proxy プロキシ指定
	 * @param  proxyCredentials プロキシ認証用ユーザーパスワード
	 * @param  logfoldepath ログ出力先フォルダ
	 * @param  dpi 画面DPI
	 * @return 結果ステータス
	 */
	private native int nativeDownloadResourceManager(final String host,
												final String onlineFolder,
												final String proxy,
												final String proxyCredentials,
												final String logfoldepath,
												final int dpi);


	/**
	 * ネイティブライブラリリソース更新要否チェック
	 *
	 * @param host リソースダウンロード先ドメイン名
	 * @param onlineFolder リソース展開先フォルダ
	 * @param  proxy プロキシ指定
	 * @param  proxyCredentials プロキシ認証用ユーザーパスワード
	 * @param  logfoldepath ログ出力先フォルダ
	 * @return 結果ステータス
	 */
	private native int nativeIsNecessaryUpdateDownloadResource(final String host,
					final String onlineFolder,
					final String proxy,
					final String proxyCredentials,
					final String logfoldepath);
}
