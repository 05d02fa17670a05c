/*
 * Holds the single entry point to the native search library. load() loads the libraries and passes
 * the database folder and log file paths to them. The native methods start searches, cancel them,
 * check whether hits exist and copy results into Java lists. Searches run asynchronously, so a
 * start method only returns a status, and results are fetched later with the matching NativeGet
 * method. load() must succeed before any native method is used, since calling one whose library is
 * not loaded throws UnsatisfiedLinkError.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * 検索LIBにアクセスするNativeメソッドを持ちます.<br>
 */
public final class SearchLoader {
	private final static String SEARCH_LIBRARY_NAME = "libSearch.so";
	private static final String NATIVE_LOG_FILE_NAME = "SearchNative.log";
 
	/**
	 * Created eagerly when the class loads; getInstance() always returns this object.
	 */
	private final static SearchLoader instance = new SearchLoader();
	/** コンストラクタ */
	private SearchLoader() {}

	/**
	 * ライブラリを読み込みます.
	 * @param smartDKManager SmartDKマネージャクラスのインスタンス
	 */
	public void load(SmartDKManager smartDKManager) {
		String logPath = smartDKManager.getLogDir();

		try {
			// ライブラリの読み込み
			System.loadLibrary("utility");
			System.loadLibrary("Search");

			//Nativeの内部変数に検索エンジンにデータベースファイルパスを設定する
			String searchPath = smartDKManager.getSearchFolder();
			// The native side gets a folder path ending in a slash, for example "data/search" is
			// passed as "data/search/"; paths are sent as EUC-JP bytes.
			if(!searchPath.endsWith("/")){
				searchPath += "/";
			}
			NativeSetOfflineDataBasePath(SearchConstants.UTF8ToEUC(searchPath));
			// A null or empty log directory leaves the native log path unset.
			if(logPath != null && !logPath.isEmpty()){
				NativeSetLogPath(SearchConstants.UTF8ToEUC(logPath + "/" + NATIVE_LOG_FILE_NAME));
			}
		} catch (java.lang.UnsatisfiedLinkError e) {
			smartDKManager.Loge(SearchConstants.SEARCH_LOG_TAG,"SearchLoader#load() library load error.");
		}
	}
	
	/** SearchLoaderのインスタンスを取得 */
	public final static SearchLoader getInstance() {
		return instance;
	}

	/**
	 * 検索機能を有効にします.<br><br>
	 * @param user_info ユーザ情報<br>
	 * @return 実行結果通知用ステータスコード
	 */
	public native int NativeEnableSearch(String user_info);

	/**
	 * ネイティブ側にオフラインデータベースのパスを設定します.
	 * @param path データベースフォルダのパス
	 */
	public native void NativeSetOfflineDataBasePath(byte[] path);
	
	/**
	 * ネイティブ側にログのパスを設定します.<br>
	 * @param path ログファイルのパス
	 */
	public native void NativeSetLogPath(byte[] path);
	
	/**
	 * ネイティブ側の住所検索エンジンを呼び出します.(非同期)
	 * @param request 住所検索クエリーインスタンス
	 * @return 実行結果通知用ステータスコード
	 */
	public native int NativeSearchAddress(AddressSearcher request);

	/**
	 * ネイティブ側の駅検索エンジンを呼び出します.(非同期)
	 * @param request 駅検索クエリーインスタンス
	 * @return 実行結果通知用ステータスコード
	 */
	public native int NativeSearchStation(StationSearcher request);
	
	/**
	 * ネイティブ側の郵便番号検索エンジンを呼び出します.(非同期)
	 * @param request 郵便番号検索クエリーインスタンス
	 * @return 実行結果通知用ステータスコード
	 */
	public native int NativeSearchZipCode(ZipCodeSearcher request);

	/**
	 * ネイティブ側の検索をキャンセルします.<br>
	 */
	public native void NativeCancelSearchAddress();
	public native void NativeCancelSearchSpot();
	public native void NativeCancelSearchStation();
	public native void NativeCancelSearchAround();
	public native void NativeCancelSearchTel();
	public native void NativeCancelSearchZipCode();
	
	/**
	 * ネイティブ側から検索結果を取得し、引数のリストに格納します.<br>
	 * 住所検索では結果のJSON文字列を返します.<br><br>
	 * @param request 結果格納先リスト
	 */
	public native String NativeGetAddressSearchResult(ArrayList<AddressSearchResult> request);
	/**
	 * Station and zip code results come back as an int, while the address variant returns JSON
	 * text.
	 */
	public native int NativeGetStationSearchResult(ArrayList<StationSearchResult> request);
	public native int NativeGetZipCodeSearchResult(ArrayList<ZipCodeSearchResult> request);

	/**
	 * ネイティブ側に検索結果の存在チェックを行います.(非同期)
	 * @param request 検索クエリーインスタンス
	 * @return 実行結果通知用ステータスコード
	 */
	public native int NativeCheckResultExistenceAddress(AddressSearcher request);
	public native int NativeCheckResultExistenceStation(StationSearcher request);
	public native int NativeCheckResultExistenceZipCode(ZipCodeSearcher request);
}
