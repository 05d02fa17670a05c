/*
 * Holds the settings passed to initInstance for the rest of the SDK to read through getInstance.
 * getInstance returns null until the first initInstance, and each later initInstance replaces the
 * instance. The constructor turns null proxy and credential strings into empty ones and
 * substitutes a default start parameter when none is given. It also derives the fixed folders from
 * the app's files directory. initInstance then copies the bundled image assets. The folder getters
 * only build path strings and create no directories.
 */
package jp.calralio.mapfan.smartdk.android;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.calralio.mapfan.smartdk.android.map.MapStartUpParameter;

/**
 * SmartDKの設定を保持するシングルトン.<br>
 * アプリは最初に{@link #initInstance}で初期化し、他のクラスはすべてここから設定を読みます.
 * フォルダはアプリのファイル領域の下に置かれます.
 */
public class SmartDKManager {
	private static SmartDKManager instance = null;

	private final Context context;
	private final Handler handler;
	private final String smartdkId;
	private final String apiDomain;
	private final String downloadUrl;
	private final String proxyPort;
	private final String userPass;
	private final String authenticationID;
	private final String vicsServerEnv;
	private final MapStartUpParameter mapStartUpParameter;
	private final String rootFolder;
	private String cacheFolder;

	private SmartDKManager(Context context, String smartdkId, String apiDomain, String downloadUrl,
			String proxyPort, String userPass, String authenticationID, String vicsServerEnv,
			MapStartUpParameter parameter) {
		this.context = context;
		// Bound to the main looper whatever thread calls initInstance, so work posted through it
		// runs on the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
		this.smartdkId = smartdkId;
		this.apiDomain = apiDomain;
		this.downloadUrl = downloadUrl;
		this.proxyPort = proxyPort == null ? "" : proxyPort;
		this.userPass = userPass == null ? "" : userPass;
		this.authenticationID = authenticationID;
		this.vicsServerEnv = vicsServerEnv;
		this.mapStartUpParameter = parameter == null ? new MapStartUpParameter() : parameter;
		// The fixed folder getters all build on this root; if getFilesDir() is F, the map folder
		// is F/smartdk/data/map and the log folder is F/smartdk/log.
		this.rootFolder = context.getFilesDir().getAbsolutePath() + "/smartdk";
		// The cache folder starts at the root and is the only setting that setCacheFolder can
		// change later.
		this.cacheFolder = rootFolder;
	}

	/**
	 * SmartDKを初期化します.
	 * @param context アプリのコンテキスト
	 * @param smartdkId SmartDK ID (null: 未設定)
	 * @param apiDomain オンラインAPIのドメイン
	 * @param downloadUrl 地図データダウンロードサーバのURL
	 * @param proxyPort プロキシ "host:port" (null: なし)
	 * @param userPass プロキシ認証 "user:pass" (null: なし)
	 * @param authenticationID オンライン認証ID
	 * @param vicsServerEnv VICSサーバ環境
	 * @param parameter 地図起動パラメータ (null: 既定値)
	 * @return 初期化したインスタンス
	 */
	public static synchronized SmartDKManager initInstance(Context context, String smartdkId, String apiDomain,
			String downloadUrl, String proxyPort, String userPass, String authenticationID, String vicsServerEnv,
			MapStartUpParameter parameter) {
		// Replaces any earlier instance outright; code still holding the old one keeps its
		// settings.
		instance = new SmartDKManager(context, smartdkId, apiDomain, downloadUrl, proxyPort, userPass,
				authenticationID, vicsServerEnv, parameter);
		// The images go under the app's data directory, beside the files directory rather than
		// under the smartdk root.
		instance.copyAssets("image", context.getApplicationInfo().dataDir + "/image");
		return instance;
	}

	public static SmartDKManager getInstance() {
		return instance;
	}

	/* 地図の画像などを assets からアプリのデータ領域へ置きます (既にあるファイルはそのまま) */
	private void copyAssets(String assetFolder, String destFolder) {
		try {
			// If listing or copying fails, the IOException is logged and the loop stops; files
			// already copied stay in place.
			String[] names = context.getAssets().list(assetFolder);
			new File(destFolder).mkdirs();
			for (String name : names) {
				File dest = new File(destFolder, name);
				// A file already present is kept, so an asset whose content changes is not copied
				// again while a file of that name exists.
				if (dest.exists()) {
					continue;
				}
				FileUtils.copyInputStreamToFile(context.getAssets().open(assetFolder + "/" + name), dest);
			}
		} catch (IOException e) {
			Loge("SmartDKManager", "copyAssets " + e);
		}
	}

	public Context getContext() {
		return context;
	}

	/** メインルーパーのハンドラ */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @return SmartDK ID
	 * @throws UnsupportedOperationException アプリが設定していない場合
	 */
	public String getSmartdkId() {
		if (smartdkId == null) {
			throw new UnsupportedOperationException("SmartDK ID is not set");
		}
		return smartdkId;
	}

	public String getApiDomain() {
		return apiDomain;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/** "host:port"、未設定なら空文字列 */
	public String getProxyPort() {
		return proxyPort;
	}

	/** "user:pass"、未設定なら空文字列 */
	public String getUserPass() {
		return userPass;
	}

	public String getAuthenticationID() {
		return authenticationID;
	}

	public String getVicsServerEnv() {
		return vicsServerEnv;
	}

	public MapStartUpParameter getMapStartUpParameter() {
		return mapStartUpParameter;
	}

	/** 地図データフォルダ (親フォルダに version.def, datainfo.def を置きます) */
	public String getMapFolder() {
		return rootFolder + "/data/map";
	}

	public String getRouteFolder() {
		return rootFolder + "/data/route";
	}

	public String getSearchFolder() {
		return rootFolder + "/data/search";
	}

	public String getOnlineFolder() {
		return rootFolder + "/online";
	}

	public String getLogDir() {
		return rootFolder + "/log";
	}

	/** ダウンロード作業フォルダ (ダウンロード時に消去されます) */
	public String getDownloadDataFolder() {
		return rootFolder + "/download/data";
	}

	public String getCacheFolder() {
		return cacheFolder;
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	/**
	 * These three log methods forward straight to android.util.Log without any level filtering.
	 */
	public void Logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	public void Logw(String tag, String msg) {
		Log.w(tag, msg);
	}

	public void Loge(String tag, String msg) {
		Log.e(tag, msg);
	}
}
