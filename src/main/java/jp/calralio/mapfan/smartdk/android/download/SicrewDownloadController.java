/*
 * Downloads map, route, search and POI data packages from a server, unpacks them into the
 * configured folders, and reports every result to the app as a broadcast Intent rather than a
 * return value. The constructor starts three polling threads that share this object's fields.
 * DownloadThread walks IDLE, PRE_PROCESS, DOWNLOAD and DECOMPRESSION: it fetches an XML file list
 * by POST, checks it and the free space, then fetches each zip with a Range request and extracts
 * it. UpdateThread applies staged data in the order MAP, ROUTE, SEARCH, POI, and ProgressThread
 * broadcasts byte counters. The public entry points only set mode and a request flag. The folders,
 * URL and temporary folder must be set before any request, and resume state lives in status files
 * inside the temporary folder.
 */
package jp.calralio.mapfan.smartdk.android.download;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.download.DataInfo.DataMatchingResult;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.ErrorCode;
import jp.calralio.mapfan.smartdk.android.download.SicrewDownloader.QueryResult;

import org.xmlpull.v1.XmlPullParser;

/** <p>
 * データダウンロード/編集クラス
 * </p>
 * <p>
 * ダウンロード前や、ダウンロード済みのデータを扱うメソッドを呼出すインスタンスをアプリ側で生成する
 * ダウンロードのステータス取得や、ステータスイベントの発行を行う
 * </P>
 */
class SicrewDownloadController {
	//ダウンロード状態
	private enum DownloadStatus {
		/**
		 * States of the download thread's machine, re-read on every 500 ms tick of
		 * DownloadThread.run. Any value other than IDLE makes query, startDownload, removeData and
		 * getServerDataInfo refuse with DOWNLOAD_IN_PROGRESS.
		 */
		IDLE,				//ダウンロードしていない
		PRE_PROCESS,		//ファイルリストを取得する。ダウンロードに先立ち事前チェックを行う
		DOWNLOAD,			//ファイルダウンロード中
		DECOMPRESSION,		//ファイル展開中
	}

	//アップデート状態
	private enum UpdateStatus {
		/**
		 * UpdateThread advances these in the order MAP, ROUTE, SEARCH, POI and then back to IDLE,
		 * and a failed step drops straight to IDLE. The current value is written to the update
		 * status file so that an interrupted update can continue at the same step.
		 */
		IDLE,				//アップデートしていない
		MAP,				//地図ファイル移動中
		ROUTE,				//経路ファイル移動中
		SEARCH,				//検索ファイル移動中
		POI,				//POIファイル移動中
	}

	//ファイル種別
	private enum FileKind {
		/**
		 * Set by readDownloadList from the elements that enclose each file tag. The value's name
		 * is also the staging subfolder under the temporary folder, except that ROUTE_D files are
		 * staged in ROUTE/ROUTE_DIFF.
		 */
		MAP,				//地図ファイル(MAP)
		MAP_D,				//地図差分ファイル(MAP_DIFF)
		ROUTE,				//経路ファイル(ROUTE)
		ROUTE_D,			//経路差分ファイル(ROUTE_DIFF)
		SEARCH,				//検索ファイル(SEARCH)
		POI,				//POIファイル(POI)
	}

	//動作モード
	private enum DownloadMode {
		/**
		 * Chosen by the public entry point before it raises startDownloadRequest. QUERY stops
		 * after the file list check, DOWNLOAD starts from wiped folders, and RESUME_DOWNLOAD first
		 * tries the saved download status file.
		 */
		QUERY,				//クエリ
		DOWNLOAD,			//ダウンロード
		RESUME_DOWNLOAD,	//ダウンロードレジューム
	}

	//ブロードキャストアクションのインテントからパラメータを呼び出すためのキー
	/** クエリ結果 */
	public static final String EXTRA_QUERY_RESULT = "QueryResult";
	/** エラーコード */
	public static final String EXTRA_ERROR_CODE = "ErrorCode";
	/** 実行中のダウンロード種別(圧縮ファイルのダウンロード中か、展開中か) */
	public static final String EXTRA_EXECUTE_DOWNLOAD = "ExecuteDownload";
	/** ダウンロード全ファイルサイズ(byte) */
	public static final String EXTRA_TOTAL_DOWNLOAD_FILE_SIZE = "TotalDownloadFileSize";
	/** ダウンロード済みファイルサイズ(byte) */
	public static final String EXTRA_DOWNLOAD_FILE_SIZE = "DownloadFileSize";
	/** 展開全ファイルサイズ(byte) */
	public static final String EXTRA_TOTAL_DECOMPRESS_FILE_SIZE = "TotalDecompressFileSize";
	/** 展開済みファイルサイズ(byte) */
	public static final String EXTRA_DECOMPRESS_FILE_SIZE = "DecompressFileSize";
	/**
	 * データの詳細情報取得(getServerDataInfo)完了ブロードキャストアクションのインテントからデータ情報を呼び出すためのキー
	 * <p>
	 *  エラー発生時にはパラメータが空のインスタンスが返される。
	 * </p>
	 */
	public static final String EXTRA_DATA_INFO = "DataInfo";

	/** クエリ完了ブロードキャストアクション */
	public static final String QUERY_COMPLETE = SicrewDownloadController.class.getName() + ".QUERY_COMPLETE";
	/** ダウンロード/更新進捗ブロードキャストアクション */
	public static final String DOWNLOAD_PROGRESS = SicrewDownloadController.class.getName() + ".DOWNLOAD_PROGRESS";
	/** ダウンロード完了ブロードキャストアクション */
	public static final String DOWNLOAD_COMPLETE = SicrewDownloadController.class.getName() + ".DOWNLOAD_COMPLETE";

	/**
	 * データの詳細情報取得
	 * <p>
	 *  {@link SicrewDownloader#getServerDataInfo()}完了ブロードキャストアクション
	 * </p>
	 * <br>
	 * getServerDataInfo完了時にブロードキャストされる
	 * <pre>
	 * 例) BroadcastReceiverで受け取る例
	 * String action = intent.getAction();
	 * if( action.equals(SicrewDownloadController.SERVER_DATA_INFO_COMPLETE) ){
	 * 	//getServerDataInfo完了時
	 * 	Bundle extra = intent.getExtras();
	 * 	ErrorCode errorCode = ErrorCode.valueOf( extra.getString(SicrewDownloadController.EXTRA_ERROR_CODE) );
	 * 	DataInfo dataInfo = extra.getParcelable(SicrewDownloadController.EXTRA_DATA_INFO);
	 * }
	 * </pre>
	 * @see #EXTRA_ERROR_CODE
	 * @see #EXTRA_DATA_INFO
	 */
	public static final String SERVER_DATA_INFO_COMPLETE = SicrewDownloadController.class.getName() + ".SERVER_DATA_INFO_COMPLETE";

	//HTTP通信タイムアウト(ミリ秒)
	private static final int HTTP_CONNECT_TIMEOUT = 30000;
	private static final int HTTP_READ_TIMEOUT = 60 * 1000;
	//ダウンロード時の読み込みバッファサイズ
	private static final int READ_BUF_SIZE = 1024*1024;

	//中断時再開用ファイル名
	private static final String LAST_DOWNLOAD_STATUS_FILENAME = "LastDownloadStatus.txt";
	//更新実行中中断時再開用ファイル名
	private static final String LAST_UPDATE_STATUS_FILENAME = "LastUpdateStatus.txt";
	//ファイルリスト
	private static final String DLLIST_FILENAME = "FileList.xml";
	//仮ファイルリスト
	private static final String TEMP_DLLIST_FILENAME = "TmpFileList.xml";
	//バージョンコード保持ファイル名(直下)
	private static final String VERSION_FILE = "version.def";
	//データインフォ保持ファイル名(直下)
	private static final String DATAINFO_FILE = "datainfo.def";
	//UUID保持ファイル名
	private static final String UUID_FILENAME = "uuid.txt";

	//実行ステータス：正常
	private static final int DLLIST_NORMAL = 100;
	//実行ステータス：入力パラメータ不正
	private static final int DLLIST_PARAMETER_ERROR = 300;
	//実行ステータス：無効なライセンス鍵
	private static final int DLLIST_INVALID_LICENSE = 301;
	//実行ステータス：ライセンス有効期限切れ
	private static final int DLLIST_EXPIRATION_LICENSE = 302;

	//地図差分のバイナリパッチと置き換えデータのパス
	private static final String DIFF_BIN = "/BIN/MAP_DIFF";
	/**
	 * Each MAP_D stage folder may hold a binary patch under DIFF_BIN and replacement files under
	 * DIFF_REPLACE. procStatusMap applies the patch first and then moves the replacement tree over
	 * mapFolder.
	 */
	private static final String DIFF_REPLACE = "/MAP";

	//java logger name
	private static final String LOGGER_NAME = "SmartDKDownload";
	//java logger file prefix
	private static final String JAVA_LOG_FILE_NAME = "Download_";

	//現在のダウンロード状態
	private DownloadStatus downloadStatus = DownloadStatus.IDLE;
	//現在の更新状態
	private UpdateStatus updateStatus = UpdateStatus.IDLE;
	//エラーコード
	private ErrorCode errorCode = ErrorCode.SUCCESS;
	//クエリ結果
	private QueryResult queryResult = QueryResult.FAILED;
	//現在の動作モード
	private DownloadMode mode = DownloadMode.QUERY;
	//ダウンロードスレッドへの要求
	private boolean startDownloadRequest = false;
	//アップデートスレッドへの要求
	private boolean startUpdateRequest = false;
	//地図フォルダ
	private String mapFolder = "";
	//検索フォルダ
	private String searchFolder = "";
	//経路フォルダ
	private String routeFolder = "";
	//POIフォルダ
	private String poiFolder = "";
	//現在のデータバージョン
	private String currentDataVersion = "";
	//サーバURL
	private String url = "";
	//ユーザーID
	private String smartdkId = "";
	//通信タイムアウト
	private int conTimeout = HTTP_CONNECT_TIMEOUT;
	//読み取りタイムアウト
	private int readTimeout = HTTP_READ_TIMEOUT;
	//仮ファイルリスト、ファイル、一時展開先ルートフォルダ
	private String temporaryFolder = "";
	//ダウンロードリスト
	private String downloadListName = "";
	//仮ダウンロードリスト
	private String tempdownloadListName = "";
	//ダウンロードファイルのリスト
	private ArrayList<DownloadFileInfo> fileInfo;
	//ダウンロードファイルの情報
	private DownloadInfo dlInfo;

	//リセット中フラグ
	private boolean downloadResetting = false;

	//ダウンロードファイルサイズ
	private long downloadSize = 0;
	//ダウンロード済みサイズ・展開済みサイズ(byte)
	private long storeCompressSize = 0;
	/**
	 * Progress counters read by ProgressThread and by the final progress broadcast. The download
	 * thread zeroes them on each idle tick and, when resuming at lastIndex, rebuilds them from the
	 * sizes in fileInfo.
	 */
	private long storeRawSize = 0;

	//プロキシ
	private String proxyName = null;
	/**
	 * getHttpURLConnection uses these only when proxyName is also set and proxyUser is non-null.
	 * The setter stores the caller's arrays themselves, so later changes to those arrays are seen
	 * here.
	 */
	private char[] proxyUser;
	private char[] proxyPass;

	//バックアップのON/OFF
	private boolean backupEnable = true;

	//diff update
	private FileDiffUpdate fileDiffUpdate;

	//java log
	private Logger logger = null;

	//利用済みデータ格納フォルダに作成されるバージョン情報ファイル
	private String versionPath = "";
	//利用済みデータ格納フォルダに作成されるデータインフォファイル
	private String dataInfoPath = "";

	//ダウンロード/アップデートスレッド
	private DownloadThread downloadThread = new DownloadThread();
	/**
	 * Like downloadThread, these threads poll shared fields instead of receiving calls.
	 * stopDownload replaces only downloadThread, because a Java Thread that has finished cannot be
	 * started again.
	 */
	private UpdateThread updateThread = new UpdateThread();
	private ProgressThread progressThread = new ProgressThread();

	//ダウンロード進捗の通知間隔
	private static final int PROGRESS_INTERVAL = 500;
	//ダウンロード進捗の通知間隔
	private int progressInterval = PROGRESS_INTERVAL;

	/**
	 * Polling begins as soon as the object exists. The threads do no work until a request flag or
	 * a restored update status is set, so the setters can be called after construction.
	 */
	public SicrewDownloadController() {
		downloadThread.start();
		updateThread.start();
		progressThread.start();
	}

	/**
	 * インスタンス破棄時に呼び出されるメソッド
	 *
	 */
	@Override
	public void finalize(){
		// Each thread is only asked to stop. It leaves its loop after finishing its current step
		// and its 500 ms sleep, so each join can wait that long.
		if( logger != null ) logger.log( Level.INFO, "finalize" );

		//各スレッドが停止するのを待つ
		downloadThread.stopRunning();
		updateThread.stopRunning();
		progressThread.stopRunning();
		try {
			downloadThread.join();
			updateThread.join();
			progressThread.join();
		} catch (InterruptedException e) {
			if( logger != null ) logger.log( Level.INFO, "interrupted" );
		}
	}

	/**
	 * ダウンロードにバックアップを作成するか
	 * <p>
	 *  バックアップするとダウンロード時間が倍になるが安全に更新できる。
	 * </p>
	 * <p>
	 *  指定しない場合はバックアップを作成する。
	 * </p>
	 * @param enable バックアップする場合にtrue。
	 */
	public void setBackupEnable( boolean enable ){
		// Read by UpdateThread when counting diff stages and by backupMap. The value is also
		// written to the update status file, so changing it between an interruption and
		// restartDownload makes loadUpdateStatus refuse the resume.
		backupEnable = enable;
	}

	/**
	 * インターネットアクセス時のプロキシを設定する
	 * @param proxy プロキシのIPアドレス:ポート
	 */
	public void setProxy( String proxy ) {
		// Expects host:port, and a value without a colon makes getHttpURLConnection use port 8080.
		// Credentials set earlier by the three-argument form stay in effect.
		proxyName = proxy;
	}

	/**
	 * インターネットアクセス時のプロキシを設定する
	 * @param proxy プロキシのIPアドレス:ポート
	 * @param userName プロキシの利用者名
	 * @param password プロキシの利用者パスワード
	 */
	public void setProxy( String proxy, char[] userName, char[] password ){
		proxyName = proxy;
		proxyUser = userName;
		proxyPass = password;
	}

	/** サーバーへの接続時のタイムアウトを設定する。通信状況に合わせて必要なら変更してください */
	public void setConnectionTimeout(int milliSec){
		// getHttpURLConnection applies both timeouts to each new connection, so a change affects
		// only requests opened afterwards.
		conTimeout = milliSec;
	}

	/** データ受信時のタイムアウトを設定する。通信状況に合わせて必要なら変更してください */
	public void setReadTimeout(int milliSec){
		readTimeout = milliSec;
	}

	/** 一時データ展開フォルダをセット */
	public void setTemporaryFolder( String temporaryFolder ){
		if( logger != null ) logger.log( Level.INFO, "temporaryFolder=" + temporaryFolder );

		// Both list paths are derived once here, so this must be called before any request. The
		// same folder holds the two status files and the staging folder for each kind.
		this.temporaryFolder = temporaryFolder;
		downloadListName = temporaryFolder + "/" + DLLIST_FILENAME;
		tempdownloadListName = temporaryFolder + "/" + TEMP_DLLIST_FILENAME;
	}

	/** ログを格納するフォルダをセット */
	public void setLogFolder( String logFolder ){
		if( logFolder == null ) {
			return;
		}

		//フォルダの最後がスラッシュなら削除
		if( logFolder.endsWith("/")){
			logFolder = logFolder.substring(0, logFolder.length() - 1);
		}

		// A logger already registered under LOGGER_NAME is reused as it is, so only the first call
		// in the process creates a file handler. A later call with another folder keeps logging to
		// the first file.
		logger = LogManager.getLogManager().getLogger(LOGGER_NAME);
		if( logger == null ) {
			try {
				//logフォルダを生成
				File file = new File(logFolder);
				if( !file.exists()){
					file.mkdirs();
				}

				//ログファイルのハンドラを生成
				FileHandler fh = new FileHandler( logFolder + "/" + JAVA_LOG_FILE_NAME + SmartDKManager.getInstance().getContext().getPackageName(), READ_BUF_SIZE, 1, true);
				fh.setFormatter( new SimpleFormatter() );
				logger = Logger.getLogger(LOGGER_NAME);
				//ログ出力を親から受け継がない(親の出力先を受け継がない)
				logger.setUseParentHandlers(false);
				logger.addHandler( fh );
				logger.setLevel( Level.INFO );
			} catch (Exception e) {
				//ログ関連で例外が発生した場合は無視する
			}
		}
	}

	/** 地図フォルダをセット */
	public void setMapFolder( String mapFolder ) {
		//フォルダの最後がスラッシュなら削除
		this.mapFolder = mapFolder.endsWith("/") ? mapFolder.substring(0, mapFolder.length() - 1) : mapFolder;

		//各種パスを設定
		versionPath = this.mapFolder.substring(0, this.mapFolder.lastIndexOf("/")) + "/" + VERSION_FILE;
		// version.def and datainfo.def sit in the parent of mapFolder, so /x/y/MAP gives
		// /x/y/version.def. A path with no slash at all makes substring(0, -1) throw.
		dataInfoPath = this.mapFolder.substring(0, this.mapFolder.lastIndexOf("/")) + "/" + DATAINFO_FILE;
	}

	/** 検索フォルダをセット */
	public void setSearchFolder( String searchFolder ) {
		//フォルダの最後がスラッシュなら削除
		this.searchFolder = searchFolder.endsWith("/") ? searchFolder.substring(0, searchFolder.length() - 1) : searchFolder;
	}

	/** 経路フォルダをセット */
	public void setRouteFolder( String routeFolder ) {
		//フォルダの最後がスラッシュなら削除
		this.routeFolder = routeFolder.endsWith("/") ? routeFolder.substring(0, routeFolder.length() - 1) : routeFolder;
	}

	/** POIフォルダをセット */
	public void setPoiFolder( String poiFolder ) {
		//フォルダの最後がスラッシュなら削除
		this.poiFolder = poiFolder.endsWith("/") ? poiFolder.substring(0, poiFolder.length() - 1) : poiFolder;
	}

	/** アカウントをセット */
	public void setSmartdkId(String smartdkId){
		this.smartdkId = smartdkId;
	}

	/** URLをセット */
	public void setDownloadUrl( String url ) {
		this.url = url;
	}

	/** 差分ダウンロードを行うクラスを設定 */
	public void setFileDiffUpdate(FileDiffUpdate fileDiffUpdate) {
		// UpdateThread calls this object when an update starts and in every diff stage, so it must
		// be set before an update runs.
		this.fileDiffUpdate = fileDiffUpdate;
	}

	/** ダウンロード進捗の通知間隔を設定 */
	public void setProgressInterval(int milliSec) {
		progressInterval = milliSec;
	}

	/**
	 * ダウンロードしているデータサイズを取得する
	 */
	public long getDownloadDataSize(){
		// Holds the need computed in PRE_PROCESS, which is the unpacked total plus the last zip's
		// size. After backupMap meets a full disk it holds the size of the map folder instead, and
		// a new request resets it to 0.
		return downloadSize;
	}

	/**
	 * ダウンロード可否を取得する
	 * <p>
	 *  このメソッドは結果をブロードキャストするため非同期で呼び出される
	 *  呼び出し時点でダウンロード・アップデート中の場合はエラーを返す
	 * </p>
	 *
	 */
	public void query() {
		//java logger
		if( logger != null ) logger.log( Level.INFO, "start query" );

		// Conditions are checked in priority order. An active update or download fails at once. A
		// suspended update, a finished but not yet applied download, or a suspended download each
		// answer DOWNLOAD_SUSPENDED with SUCCESS. Only otherwise is the request handed to the
		// download thread, which broadcasts QUERY_COMPLETE later.
		ErrorCode ret = ErrorCode.SUCCESS;
		if( updateStatus != UpdateStatus.IDLE ){		//アップデート中ならエラー
			queryResult = QueryResult.FAILED;
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else if( downloadStatus != DownloadStatus.IDLE ){	//ダウンロード中ならエラー
			queryResult = QueryResult.FAILED;
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else if( isUpdateSuspended() ){
			queryResult = QueryResult.DOWNLOAD_SUSPENDED;
		} else if( isUpdatePossible() ){
			// isUpdatePossible has just read FileList.xml into the shared dlInfo and fileInfo, and
			// it matched the size of the temporary folder against the list's total.
			queryResult = QueryResult.DOWNLOAD_SUSPENDED;
		} else if( isDownloadSuspended() ){
			queryResult = QueryResult.DOWNLOAD_SUSPENDED;
		}else{
			//ダウンロード要求を発行する
			mode = DownloadMode.QUERY;
			// mode is set before the flag so the thread reads the chosen mode when it sees the
			// flag on its next tick. The thread clears the flag itself.
			startDownloadRequest = true;
			return;
		}

		//java logger
		if( logger != null ) logger.log( Level.INFO, "query complete(" + queryResult.toString() + "," + ret.toString() + ")" );

		//ブロードキャスト
		Intent intent = new Intent(QUERY_COMPLETE);
		intent.putExtra(EXTRA_QUERY_RESULT, queryResult.toString());
		intent.putExtra(EXTRA_ERROR_CODE, ret.toString());
		// Immediate answers are broadcast from the caller's thread. A request handed to the thread
		// returns early, and DownloadThread.run broadcasts its answer instead.
		SmartDKManager.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * ダウンロードを開始する
	 * <p>
	 *  このメソッドは非同期で呼び出される
	 *  すでにダウンロード・アップデート中の場合は再開せずエラーを返す
	 * </p>
	 */
	public void startDownload() {
		//java logger
		if( logger != null ) logger.log( Level.INFO, "start download" );

		ErrorCode ret = ErrorCode.SUCCESS;
		if( updateStatus != UpdateStatus.IDLE ){		//アップデート中ならエラー
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else if( downloadStatus != DownloadStatus.IDLE ){	//ダウンロード中ならエラー
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else {
			//すべてのファイルを削除し、ダウンロード要求を発行する
			removeData();
			// removeData has just run with both statuses IDLE, deleting the four data folders,
			// both definition files and the whole temporary folder. Its ErrorCode is not checked,
			// so a partial delete still leads to a full download.
			mode = DownloadMode.DOWNLOAD;
			startDownloadRequest = true;
			return;
		}

		//java logger
		if( logger != null ) logger.log( Level.INFO, "download complete(" + ret.toString() + ")" );

		//ブロードキャスト
		Intent intent = new Intent(DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_ERROR_CODE, ret.toString());
		SmartDKManager.getInstance().getContext().sendBroadcast(intent);
	}

	/**
	 * ダウンロードを再開する
	 * <p>
	 *  このメソッドは非同期で呼び出される
	 *  すでにダウンロード・アップデート中の場合は再開せずエラーを返す
	 * </p>
	 */
	public void restartDownload() {
		//java logger
		if( logger != null ) logger.log( Level.INFO, "restart download" );

		// An interrupted update takes precedence: if the update status file exists it is resumed
		// from that file and no download starts. That check comes before the busy check for
		// downloads, so downloadStatus is not consulted on that path.
		ErrorCode ret = ErrorCode.SUCCESS;
		if( updateStatus != UpdateStatus.IDLE ){		//アップデート中ならエラー
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else if( isUpdateSuspended() ){		//アップデートが再開できるかチェック
			// On success updateStatus already holds the saved step, so UpdateThread continues
			// there on its next tick and broadcasts DOWNLOAD_COMPLETE itself when it finishes.
			if( resumeUpdate() ) return;			//アップデートを再開する
			else ret = ErrorCode.UPDATE_CAN_NOT_RESUME;
		}else if( downloadStatus != DownloadStatus.IDLE ){	//ダウンロード中ならエラー
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else {
			//ダウンロード要求を発行する
			mode = DownloadMode.RESUME_DOWNLOAD;
			// If the saved download status does not match the current folders, URL and data
			// version, the thread clears the temporary folder and downloads afresh from a new file
			// list.
			startDownloadRequest = true;
			return;
		}

		//java logger
		if( logger != null ) logger.log( Level.INFO, "download complete(" + ret.toString() + ")" );

		//ブロードキャスト
		Intent intent = new Intent(DOWNLOAD_COMPLETE);
		intent.putExtra(EXTRA_ERROR_CODE, ret.toString());
		SmartDKManager.getInstance().getContext().sendBroadcast(intent);
	}


	/**
	 * ダウンロードを中断する
	 *
	 * ダウンロード実行中の場合は停止をダウンロード関連クラスに要求した後にデータ削除する
	 * ダウンロードが停止していない場合はデータ削除のみ行う(再開データを破棄する)
	 *
	 * @param removeDownloadData  trueの場合ダウンロード済み、ダウンロード中のデータ、再開用データ、データリストを削除する
	 */
	public void stopDownload(boolean removeDownloadData){
		if( logger != null ) logger.log( Level.INFO, "stopDownload start removeDownloadDate=" + removeDownloadData );

		// Copied to a final local so that the anonymous reset thread below can read it.
		final boolean removeFlag = removeDownloadData;

		// downloadResetting stops a second call from starting another reset thread while the first
		// is still joining. When nothing is downloading, only files are removed.
		if( downloadResetting == false && downloadStatus != DownloadStatus.IDLE ){

			//リセット中フラグセット
			downloadResetting = true;

			//ダウンロードスレッドをスレッドで停止させる
			Thread resetThread = new Thread(){
				@Override
				public void run(){
					// The stop and join run off the caller's thread. The download thread notices
					// isRunning at its next chunk, file boundary or sleep, and only then does join
					// return.
					downloadThread.stopRunning();
					try {
						downloadThread.join();
						downloadThread = null;
					} catch (InterruptedException e) {
						if( logger != null ) logger.log( Level.INFO, "interrupted" );
						downloadResetting = false;
					}

					//ダウンロードデータを削除
					if( removeFlag ) clearTemporary();

					//変数をリセット
					downloadStatus = DownloadStatus.IDLE;
					// Reset before the replacement thread starts so that it begins polling from
					// IDLE. lastIndex belongs to the thread object, so the new thread starts at
					// file 0.
					errorCode = ErrorCode.SUCCESS;

					//ダウンロードスレッド再生成
					downloadThread = new DownloadThread();
					downloadThread.start();

					downloadResetting = false;

					if( logger != null ) logger.log( Level.INFO, "resetDownload finish" );
				}

			};
			resetThread.start();
		} else {
			//ダウンロード中でない場合はデータの削除のみ行う
			if( removeFlag ){
				//ダウンロードデータを削除
				if( logger != null ) logger.log( Level.INFO, "stopDownload remove download data only" );
				clearTemporary();
			} else {
				//何もしない
				if( logger != null ) logger.log( Level.INFO, "stopDownload through" );
			}
		}
	}

	/**
	 * ダウンロードしたデータを削除する
	 *
	 * 地図フォルダ・検索フォルダ・経路フォルダ・POIフォルダ・ダウンロードリスト・各種制御データを削除する
	 */
	public ErrorCode removeData(){
		if( logger != null ) logger.log( Level.INFO, "removeData start" );

		//アップデート中およびダウンロード中はデータの削除はできない
		ErrorCode ret = ErrorCode.SUCCESS;
		// While a thread is moving or writing files, deletion is refused with DOWNLOAD_IN_PROGRESS
		// and nothing is touched.
		if( updateStatus != UpdateStatus.IDLE ){
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else if( downloadStatus != DownloadStatus.IDLE ){
			ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
		} else {
			//地図フォルダ
			File data = new File( mapFolder );
			// Each deletion below is tried even if an earlier one failed, and any failure makes
			// the result REMOVE_FAILED. deleteFile treats a missing path as success, so removing
			// data twice returns SUCCESS both times.
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//検索フォルダ
			data = new File( searchFolder );
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//経路フォルダ
			data = new File( routeFolder );
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//POIフォルダ
			data = new File( poiFolder );
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//システム管理フォルダ
			//バージョンファイル
			data = new File( versionPath );
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//データインフォファイル
			data = new File( dataInfoPath );
			if( !deleteFile( data ) ){
				ret = ErrorCode.REMOVE_FAILED;
			}

			//ダウンロード用のフォルダ
			clearTemporary();

			if( logger != null ) logger.log( Level.INFO, "removeData finish" );
		}

		if( logger != null ) logger.log( Level.INFO, "return " + ret.toString() );

		return ret;
	}

	/**
	 * ダウンロード中断データがあるかを取得
	 */
	private boolean isDownloadSuspended(){
		// procStatusDownload writes this file before each zip and deletes it after all of them
		// succeed, and clearTemporary deletes it too. Its presence alone therefore marks an
		// unfinished download.
		File file = new File(temporaryFolder + "/" + LAST_DOWNLOAD_STATUS_FILENAME );
		return file.exists();
	}

	/**
	 * 更新実行中中断データがあるかを取得
	 */
	private boolean isUpdateSuspended(){
		// Every saveUpdateStatus call writes this file once an update runs. It is removed only by
		// clearTemporary, including after the POI step succeeds, so a failed update leaves it
		// behind for restartDownload.
		File file = new File(temporaryFolder + "/" + LAST_UPDATE_STATUS_FILENAME );
		return file.exists();
	}

	/**
	 * 更新データの復元処理をする
	 */
	private boolean resumeUpdate(){
		//ファイルリストを読み込む
		if(readDownloadList(downloadListName)){
			//ファイルからロードしたデータで更新処理を継続する
			return updateThread.loadUpdateStatus();
		}
		// dlInfo and fileInfo must be reloaded first, because UpdateThread reads isFullDownload
		// and the MAP_D entries from them. A missing or unreadable list therefore means the update
		// cannot resume.
		return false;
	}

	/**
	 * ダウンロード済みで更新可能なデータがあるかを確認する
	 */
	private boolean isUpdatePossible(){
		// Returns true only when the temporary folder, less FileList.xml, totals exactly
		// dlInfo.totalRawSize bytes. Example: totalRawSize 5000 and a folder of 5300 bytes with a
		// 300-byte list gives 5000 and true. Any leftover zip or status file changes the sum and
		// gives false.
		boolean ret = false;

		if(readDownloadList(downloadListName)){

			//差分がなければダウンロード自体不要
			if(dlInfo.totalCount == 0){
				// A totalcount of 0 in the list means there is nothing pending to apply.
				return ret;
			}

			//tempフォルダのサイズを取得
			long downloadSize = 0;
			// This local shadows the field downloadSize, so the value reported by
			// getDownloadDataSize is left untouched.
			downloadSize = getFileSize( new File(temporaryFolder) );

			//FileList.xmlのサイズを取得
			long listsize = getFileSize( new File(downloadListName) );

			//ファイルリストを除いたサイズがtotalRawSizeと一致するか
			downloadSize -= listsize;
			if( downloadSize == dlInfo.totalRawSize ){
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * ダウンロード前のデータ情報を取得する
	 * <p>
	 *  結果はダウンロードステータスブロードキャストで取得する
	 * </p>
	 */
	public void getServerDataInfo() {
		// Runs on a throwaway thread and answers only with SERVER_DATA_INFO_COMPLETE. The list is
		// saved as TmpFileList.xml, so the FileList.xml of a pending download is not overwritten.
		// readDownloadList still replaces the shared dlInfo and fileInfo.
		new Thread( new Runnable(){

			@Override
			public void run() {
				// Holds the controller until its broadcast, so the download thread starts no request
				// meanwhile. Its result is its own errorCode, not the download's.
				synchronized( SicrewDownloadController.this ){
					DataInputStream din = null;
					DataOutputStream dout = null;
					ErrorCode errorCode = ErrorCode.SUCCESS;
					try {
						//ステータスの確認
						//アップデート中およびダウンロード中はファイルリストの取得はできない
						ErrorCode ret = ErrorCode.SUCCESS;
						if( updateStatus != UpdateStatus.IDLE ){
							ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
						} else if( downloadStatus != DownloadStatus.IDLE ){
							ret = ErrorCode.DOWNLOAD_IN_PROGRESS;
						}
						if( ret != ErrorCode.SUCCESS ){
							//java logger
							if( logger != null ) logger.log( Level.INFO, "getServerDataInfo complete(" + ret.toString() + ")" );

							//ブロードキャスト
							Intent intent = new Intent(SERVER_DATA_INFO_COMPLETE);
							// Every broadcast from this method carries a DataInfo, which is empty
							// on error, so a receiver always finds the extra present.
							intent.putExtra(EXTRA_DATA_INFO, new DataInfo());
							intent.putExtra(EXTRA_ERROR_CODE, ret.toString());
							SmartDKManager.getInstance().getContext().sendBroadcast(intent);
							return;
						}

						//http connection
						HttpURLConnection con = getHttpURLConnection(url);
						if (con == null) {
							//java logger
							if( logger != null ) logger.log( Level.SEVERE, "con is null" );

							//完了のブロードキャストはfinallyで行う
							errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
							// Returning inside the try still runs the finally block, which sends
							// the error broadcast for this case.
							return;
						}

						//connection parameter
						con.setRequestMethod("POST");
						con.setDoOutput(true);
						con.connect();
						PrintStream pout = new PrintStream(new DataOutputStream(con.getOutputStream()));
						// The body is form-encoded: authid, an empty curdatver, and the UUID from
						// getUUID, which creates uuid.txt on its first use.
						String query = "authid=" + URLEncoder.encode(smartdkId, "UTF-8");

						query += "&curdatver=" + URLEncoder.encode("", "UTF-8");
						//UUID取得
						query += "&uuid=" + URLEncoder.encode(getUUID(), "UTF-8");

						//java logger(認証IDは出力しない)
						if( logger != null ) logger.log( Level.INFO, "file list request parameter:" + query.replaceFirst("authid=[^&]*", "authid=***") );

						pout.print(query);
						// Closing the stream completes the request body. getResponseCode below
						// then waits for the server's reply.
						pout.close();

						if( con.getResponseCode() != HttpURLConnection.HTTP_OK ){
							//java logger
							if( logger != null ) logger.log( Level.SEVERE, "http response is " + con.getResponseCode() );
							errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
						}else{
							//ファイル保存
							File oFile = new File(tempdownloadListName);
							din = new DataInputStream(con.getInputStream());
							dout = new DataOutputStream(new FileOutputStream(oFile));
							byte[] buf = new byte[READ_BUF_SIZE];
							// Copies the response into the temporary list in READ_BUF_SIZE chunks
							// until end of stream, with no cancellation check in between.
							while(true){
								int len = din.read(buf);
								if(len == -1){
									break;
								}
								dout.write(buf, 0, len);
							}
						}
						con.disconnect();
					} catch (Exception e) {
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );

						// Exceptions are classified by exact class name, so a subclass of
						// SecurityException or SocketTimeoutException is reported as
						// NETWORK_CONNECT_ERROR.
						if( e.getClass().getName().equals("java.lang.SecurityException")){
							errorCode = ErrorCode.INTERNET_ACCESS_NOT_PERMITTED;
						}else if( e.getClass().getName().equals("java.net.SocketTimeoutException")){
							errorCode = ErrorCode.NETWORK_READ_TIMEOUT;
						}else{
							errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
						}
					} finally {
						try {
							if( din != null ) din.close();
							if( dout != null ) dout.close();
						} catch (Exception e) {
							//java logger
							if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
						}

						// On any error the temporary list is removed and the broadcast is sent
						// from here. The code after the try therefore runs only after a transfer
						// that returned HTTP 200.
						if( errorCode != ErrorCode.SUCCESS ){
							downloadStatus = DownloadStatus.IDLE;
							tmpFileDelete();

							//java logger
							if( logger != null ) logger.log( Level.INFO, "getServerDataInfo complete(" + errorCode.toString() + ")" );

							//ブロードキャスト
							Intent intent = new Intent(SERVER_DATA_INFO_COMPLETE);
							intent.putExtra(EXTRA_DATA_INFO, new DataInfo());
							intent.putExtra(EXTRA_ERROR_CODE, errorCode.toString());
							SmartDKManager.getInstance().getContext().sendBroadcast(intent);
							return;
						}
					}

					//ブロードキャスト
					DataInfo dataInfo = new DataInfo();
					if( readDownloadList(tempdownloadListName) ){
						//java logger
						if( logger != null ) logger.log( Level.INFO, "download list status = " + dlInfo.status );

						// The list's status element decides the result. 100 fills dataInfo, 300,
						// 301 and 302 map to version or license errors, and anything else becomes
						// SERVER_ERROR, including a list with no status element, which leaves 0.
						switch( dlInfo.status ){
							case DLLIST_NORMAL:
								dataInfo.year = new String(dlInfo.year);
								dataInfo.month = new String(dlInfo.month);
								dataInfo.revision = new String(dlInfo.revision);
								dataInfo.totalCompressSize = dlInfo.totalCompressSize;
								dataInfo.totalRawSize = dlInfo.totalRawSize;

								//SDKVersionの比較
								if( SicrewDownloader.mfSdkVersion == dlInfo.mfsdkversion ){
									// The SDK's version is compared with the list's mfsdkversion.
									// Equal values give MATCHED. SDK 3 against list 2 gives
									// NEED_DATA_VERSION_UP, and SDK 3 against list 4 gives
									// NEED_SDK_VERSION_UP.
									dataInfo.matchingResult = DataMatchingResult.MATCHED;
								}else if( SicrewDownloader.mfSdkVersion > dlInfo.mfsdkversion ){
									dataInfo.matchingResult = DataMatchingResult.NEED_DATA_VERSION_UP;
								}else if( SicrewDownloader.mfSdkVersion < dlInfo.mfsdkversion ){
									dataInfo.matchingResult = DataMatchingResult.NEED_SDK_VERSION_UP;
								}

								//必要DiskSpaceとMaxZipFileSize
								long requiredDiskSpace = dataInfo.totalCompressSize;
								// This models all zips on disk at first, with each file adding its
								// unpacked size and then freeing its zip, and it records the peak.
								// With zips of 100 and 200 bytes (total 300) that unpack to 400
								// and 500, the running total goes 700, 600, 1100, 900, so the peak
								// is 1100 and maxZipFileSize is 200.
								long required = 0;
								dataInfo.maxZipFileSize = 0;
								for( DownloadFileInfo targetInfo : fileInfo ){
									requiredDiskSpace += targetInfo.rawSize;
									if( required < requiredDiskSpace ) required = requiredDiskSpace;
									requiredDiskSpace -= targetInfo.compressSize;
									if( dataInfo.maxZipFileSize < targetInfo.compressSize ) dataInfo.maxZipFileSize = targetInfo.compressSize;
								}
								dataInfo.requiredDiskSpace = required;

								errorCode = ErrorCode.SUCCESS;
								break;
							case DLLIST_PARAMETER_ERROR:
								// A parameter error also deletes the local version.def and
								// datainfo.def, after which readDataInfo returns null.
								errorCode = ErrorCode.INVALID_DATA_VERSION;
								//データが存在している場合は削除する
								deleteFile( new File(versionPath) );
								deleteFile( new File(dataInfoPath) );
								break;
							case DLLIST_INVALID_LICENSE:
								errorCode = ErrorCode.INVALID_SMARTDK_ID;
								break;
							case DLLIST_EXPIRATION_LICENSE:
								errorCode = ErrorCode.EXPIRATION_SMARTDK_ID;
								break;
							default:
								errorCode = ErrorCode.SERVER_ERROR;
								break;
						}
						downloadStatus = DownloadStatus.IDLE;
					} else {
						errorCode = ErrorCode.DOWNLOAD_LIST_BROKEN;
						downloadStatus = DownloadStatus.IDLE;
					}

					tmpFileDelete();

					//java logger
					if( logger != null ) logger.log( Level.INFO, "getServerDataInfo complete(" + errorCode.toString() + ")" );

					//ブロードキャスト
					Intent intent = new Intent(SERVER_DATA_INFO_COMPLETE);
					intent.putExtra(EXTRA_DATA_INFO, dataInfo);
					intent.putExtra(EXTRA_ERROR_CODE, errorCode.toString());
					SmartDKManager.getInstance().getContext().sendBroadcast(intent);
				}
			}
		} ).start();
	}

	/**
	 * 仮ファイルリストの削除
	 */
	private void tmpFileDelete(){
		File	file = new File(tempdownloadListName);
		if( file.exists() ) file.delete();
	}

	/**
	 * UUIDの取得
	 * <p>
	 * 　UUIDが保存済みで有れば参照、なければ新規生成、保存し返す。
	 * </p>
	 */
	private String getUUID(){
		// The first call creates a random UUID and stores it in uuid.txt in the app's private
		// files directory, and later calls read back the file's first line. If reading or creating
		// fails, the error is logged and the empty string is returned.
		String ret = "";

		try{
			//直下を見る
			String dir = SmartDKManager.getInstance().getContext().getFilesDir() + "/" + UUID_FILENAME;
			// getFilesDir is the directory that openFileInput and openFileOutput use, so the
			// existence check and both branches address the same file.
			File file = new File(dir);

			if( file.exists() ){
				//存在してる
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(SmartDKManager.getInstance().getContext().openFileInput(UUID_FILENAME)));
					ret = br.readLine();
					if( logger != null ) logger.log( Level.INFO, "existing uuid" );
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				} finally {
					if( br != null ){
						br.close();
					}
				}
			}else{
				//新規生成
				ret = UUID.randomUUID().toString();
				if( logger != null ) logger.log( Level.INFO, "new uuid" );

				//uuid.txtファイルにuuidを書込む
				BufferedWriter bw = null;
				try {
					bw = new BufferedWriter(new OutputStreamWriter(SmartDKManager.getInstance().getContext().openFileOutput(UUID_FILENAME, Context.MODE_PRIVATE)));
					bw.append(ret);
					bw.flush();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				} finally {
					if( bw != null ){
						bw.close();
					}
				}
			}
		}catch( Exception e ){
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
		}

		return ret;
	}

	/**
	 * ダウンロードリストの読み込み
	 * <p>
	 *  ダウンロードリストからデータ情報を取り出す
	 * </p>
	 * @param filename 対象となるダウンロードリスト
	 * @return	true：成功　false：エラー
	 */
	private boolean readDownloadList(String filename) {
		//現在の読み取り階層
		Vector<String> tagList = new Vector<String>();
		// The previous dlInfo and fileInfo are discarded before parsing starts. Even on failure
		// the shared fields then hold a fresh, partly filled result, not the last good list.
		if(dlInfo != null){dlInfo = null;}
		dlInfo = new DownloadInfo();
		if(fileInfo != null){fileInfo.clear();fileInfo = null;}
		fileInfo = new ArrayList<DownloadFileInfo>();
		DownloadFileInfo dfi = new DownloadFileInfo();

		//tag
		String tagName = "";
		String tagVal = "";
		String atrName = "";
		String atrVal = "";
		// Numbers the kept files 1, 2, 3 in list order. procStatusMap builds the MAP_D stage
		// folder paths from these numbers.
		int num = 0;

		XmlPullParser xpp = Xml.newPullParser();
		FileInputStream inStream = null;

		//指定されたダウンロードリストを読み込む
		long totalDataSize = 0;
		// totalDataSize sums every rawsize attribute, including those of files that are then
		// dropped for size 0, and is checked against totalrawsize after parsing.
		try {
			try {
				inStream = new FileInputStream(filename);
				xpp.setInput(inStream, "UTF-8");
				for(int type = xpp.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xpp.next()){
					//開始
					switch (type){
					case XmlPullParser.START_TAG: // 開始タグの場合
						tagName = xpp.getName();
						// tagList holds the names of the elements that are currently open. END_TAG
						// removes the first entry with a matching name.
						tagList.add(tagName);
						if( tagName.equals("file") ){
							// The kind is taken from the enclosing elements, checked from the most
							// specific name. MAP_DIFF is tested before MAP and ROUTE_DIFF before
							// ROUTE, so a file inside both MAP and MAP_DIFF is MAP_D. A file under
							// none of the six names keeps a null kind.
							dfi = new DownloadFileInfo();
							//ファイルの種別を取得する。ファイルリストの構造を見て種別を決定する
							//下の階層から上に向かって存在を確認する
							if( tagList.contains( "MAP_DIFF" ) ){
								dfi.kind = FileKind.MAP_D;
							} else if( tagList.contains( FileKind.MAP.toString() ) ){
								dfi.kind = FileKind.MAP;
							} else if( tagList.contains( "ROUTE_DIFF" ) ){
								dfi.kind = FileKind.ROUTE_D;
							} else if( tagList.contains( FileKind.ROUTE.toString() ) ){
								dfi.kind = FileKind.ROUTE;
							} else if( tagList.contains( FileKind.SEARCH.toString() ) ){
								dfi.kind = FileKind.SEARCH;
							} else if( tagList.contains( FileKind.POI.toString() ) ){
								dfi.kind = FileKind.POI;
							}

							// 属性の取得
							for(int i = 0; i < xpp.getAttributeCount(); i++){
								atrName = xpp.getAttributeName(i);
								atrVal = xpp.getAttributeValue(i);
								if( atrName.equals("compresssize") ){
									// A non-numeric size throws here, and the catch below turns
									// that into a false result. maxZipFileSize tracks the largest
									// compresssize seen.
									dfi.compressSize = Long.valueOf(atrVal);
									if( dlInfo.maxZipFileSize < dfi.compressSize ) dlInfo.maxZipFileSize = dfi.compressSize;
								}else if(atrName.equals("rawsize") ){
									dfi.rawSize = Long.valueOf(atrVal);
									totalDataSize += dfi.rawSize;
								}else if(atrName.equals("url") ){
									dfi.url = atrVal;
								}else if(atrName.equals("filename") ){
									//個別の zipファイル名を取得する
									File file = new File(atrVal);
									// Only the last path component is kept, so a filename of
									// a/b/x.zip is stored as x.zip in its kind's staging folder.
									dfi.fileName = file.getName();
								}
							}
							//ファイルサイズ自体を取得出来たらファイル情報リストに追加する
							if(dfi.rawSize != 0){
								// A file whose rawsize is 0 or missing is left out of fileInfo, so
								// it is neither numbered nor downloaded.
								dfi.num = ++num;
								fileInfo.add(dfi);
							}
						}
						break;
					case XmlPullParser.TEXT: // テキスト要素
						// Text is read only inside an info element. tagName is the most recently
						// opened element, which for a leaf element is the one holding this text. A
						// currentversion of "none" is stored as an empty string.
						if(!xpp.isWhitespace() && tagList.contains("info") ){ // 空白を表す text 要素ではない場合
							tagVal = xpp.getText();
							if(tagName.equals("status")) {
								dlInfo.status = Integer.valueOf(tagVal);
							}else if(tagName.equals("currentversion")) {
								if(tagVal.equals("none")) {
									dlInfo.currentVersion = "";
								}else{
									dlInfo.currentVersion = tagVal;
								}
							}else if(tagName.equals("targetversion")) {
								dlInfo.targetVersion = tagVal;
							}else if(tagName.equals("totalcompresssize")) {
								dlInfo.totalCompressSize = Long.valueOf(tagVal);
							}else if(tagName.equals("totalrawsize")) {
								dlInfo.totalRawSize = Long.valueOf(tagVal);
							}else if(tagName.equals("totalcount")) {
								dlInfo.totalCount = Long.valueOf(tagVal);
							}else if(tagName.equals("year")) {
								dlInfo.year = tagVal;
							}else if(tagName.equals("month")) {
								dlInfo.month = tagVal;
							}else if(tagName.equals("revision")) {
								dlInfo.revision = tagVal;
							}else if(tagName.equals("datum")) {
								dlInfo.geodeticDatum = Integer.valueOf(tagVal);
							}else if(tagName.equals("productid")) {
								dlInfo.productid = tagVal;
							}else if(tagName.equals("mfsdkversion")) {
								dlInfo.mfsdkversion = Integer.valueOf(tagVal);
							}
						}
						break;
					case XmlPullParser.END_TAG: // 終了タグの場合
						tagList.remove(xpp.getName());
						break;
					}
				}
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				// Any parse or number error returns false once the finally block has closed the
				// stream. dlInfo and fileInfo keep whatever was parsed up to that point.
				return false;
			}
		} finally {
			if( inStream != null ){
				try {
					inStream.close();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
		}

		//ファイルサイズの合計を確認する
		if( totalDataSize == dlInfo.totalRawSize ){
			// The list passes only when totalrawsize equals the sum of the rawsize attributes.
			// Sizes 400 and 500 against 900 pass; against 1000 the list is rejected.
			dlInfo.isFullDownload = true;
		} else {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, "unmatch totalDataSize " + totalDataSize + "<-->" + dlInfo.totalRawSize );
			return false;
		}
		return true;
	}

	/**
	 * ダウンロードリストの読み込み(ローカルリストの読み込み用)
	 * <p>
	 *  ローカルリストを読み込む。データ情報を取り出す
	 * </p>
	 * @param filename 対象となるローカルリスト
	 * @return	true：成功　false：エラー
	 */
	private boolean readLocalList(String filename) {
		//現在の読み取り階層
		Vector<String> tagList = new Vector<String>();
		// Parses only the info elements, leaving fileInfo empty, and performs no size check. This
		// fits datainfo.def, whose file sections writeDataInfo strips out.
		if(dlInfo != null){dlInfo = null;}
		dlInfo = new DownloadInfo();
		if(fileInfo != null){fileInfo.clear();fileInfo = null;}
		fileInfo = new ArrayList<DownloadFileInfo>();
		DownloadFileInfo dfi = new DownloadFileInfo();

		//tag
		String tagName = "";
		String tagVal = "";

		XmlPullParser xpp = Xml.newPullParser();
		FileInputStream inStream = null;

		//指定されたローカルリストを読み込む
		try {
			try {
				inStream = new FileInputStream(filename);
				xpp.setInput(inStream, "UTF-8");
				for(int type = xpp.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xpp.next()){
					//開始
					switch (type){
					case XmlPullParser.START_TAG: // 開始タグの場合
						tagName = xpp.getName();
						tagList.add(tagName);
						break;
					case XmlPullParser.TEXT: // テキスト要素
						if(!xpp.isWhitespace() && tagList.contains("info") ){ // 空白を表す text 要素ではない場合
							tagVal = xpp.getText();
							if(tagName.equals("status")) {
								dlInfo.status = Integer.valueOf(tagVal);
							}else if(tagName.equals("currentversion")) {
								if(tagVal.equals("none")) {
									dlInfo.currentVersion = "";
								}else{
									dlInfo.currentVersion = tagVal;
								}
							}else if(tagName.equals("targetversion")) {
								dlInfo.targetVersion = tagVal;
							}else if(tagName.equals("totalcompresssize")) {
								dlInfo.totalCompressSize = Long.valueOf(tagVal);
							}else if(tagName.equals("totalrawsize")) {
								dlInfo.totalRawSize = Long.valueOf(tagVal);
							}else if(tagName.equals("totalcount")) {
								dlInfo.totalCount = Long.valueOf(tagVal);
							}else if(tagName.equals("year")) {
								dlInfo.year = tagVal;
							}else if(tagName.equals("month")) {
								dlInfo.month = tagVal;
							}else if(tagName.equals("revision")) {
								dlInfo.revision = tagVal;
							}else if(tagName.equals("datum")) {
								dlInfo.geodeticDatum = Integer.valueOf(tagVal);
							}else if(tagName.equals("productid")) {
								dlInfo.productid = tagVal;
							}else if(tagName.equals("mfsdkversion")) {
								dlInfo.mfsdkversion = Integer.valueOf(tagVal);
							}
						}
						break;
					case XmlPullParser.END_TAG: // 終了タグの場合
						tagList.remove(xpp.getName());
						break;
					}
				}
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				return false;
			}
		} finally {
			if( inStream != null ){
				try {
					inStream.close();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
		}
		// A file that parses but has no info section still returns true with dlInfo's empty
		// defaults. readDataInfo guards against that by checking year, month and revision.
		return true;
	}

	/**
	 * アップデート終了時 および ダウンロード失敗時のディレクトリ整頓
	 *
	 * 一時ダウンロードディレクリ配下を消す。
	 *
	 */
	private void clearTemporary(){
		//状態保存ファイルを削除
		deleteFile(new File(temporaryFolder + "/" + LAST_DOWNLOAD_STATUS_FILENAME) );
		// The two status files are deleted separately first, so the resume markers are gone even
		// if the recursive delete below stops at a file it cannot remove.
		deleteFile(new File(temporaryFolder + "/" + LAST_UPDATE_STATUS_FILENAME) );

		//直下を削除
		File dir = new File(temporaryFolder);
		deleteFile(dir);
		try {
			// The folder is recreated empty so that later writers, such as saveDownloadStatus and
			// the list download, find it in place.
			dir.mkdirs();
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
		}

		//java log
		if( logger != null ) logger.log( Level.INFO, "finish" );
	}

	/**
	 * HTTP接続情報の取得
	 *
	 * HTTP URL接続クラスを返す。呼び出し元での接続パラメータ設定及び、接続が必要
	 * @return HttpURLConnection
	 */
	private HttpURLConnection getHttpURLConnection( String url ) {
		// Returns null for a malformed URL or for any failure while opening, and callers map null
		// to NETWORK_CONNECT_ERROR. Nothing is sent until the caller calls connect.
		URL conUrl = null;
		HttpURLConnection conn = null;
		//URLを取得する
		try {
			conUrl = new URL(url);
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			return conn;
		}
		try {
			if( proxyName != null ){
				// The credentials are installed as the process-wide default Authenticator. From
				// then on they answer authentication challenges for every connection in the app,
				// not only this one.
				if( proxyUser != null ){
					//プロキシに認証が必要な場合
					Authenticator.setDefault (new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication( ) {
							return new PasswordAuthentication(new String(proxyUser), proxyPass);
						}
					});
				}

				//プロキシが存在する場合
				Proxy proxy = null;
				// "proxy:3128" splits into host proxy and port 3128, and a value without a colon
				// uses port 8080. A non-numeric port throws, which is caught below and yields
				// null.
				String[] sp = proxyName.split(":");
				if(sp.length > 1){
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(sp[0], Integer.valueOf(sp[1])));
				}else{
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(sp[0], 8080));
				}
				conn = (HttpURLConnection) conUrl.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) conUrl.openConnection();
			}
			conn.setConnectTimeout(conTimeout);
			conn.setReadTimeout(readTimeout);
			//キャッシュ無効
			conn.setUseCaches(false);
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() );
			conn = null;
		}
		return conn;
	}

	/**
	 * ファイルのコピー
	 *
	 * 指定パスからコピー先へファイルをコピーする。
	 * @param from コピー元のフォルダ名もしくはファイル名
	 * @param to コピー先のフォルダ名もしくはファイル名
	 * @return true or false
	 */
	private boolean copyFile( String from, String to ) {
		// Copies the whole source with a single FileChannel.transferTo, after FileOutputStream has
		// truncated the target. In this class its one caller copies the local test list.
		File in	= new File( from );
		File out = new File( to );

		FileChannel ich = null;
		FileChannel och = null;

		try {
			ich = new FileInputStream( in ).getChannel();
			och = new FileOutputStream( out ).getChannel();
			ich.transferTo( 0, ich.size(), och);
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			return false;
		} finally {
			try {
				if( ich != null ) ich.close();
				if( och != null ) och.close();
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				return false;
			}
		}
		return true;
	}

	/**
	 * ファイルの削除
	 *
	 * 指定されたファイル、ディレクトリの削除を再帰的に行う。
	 * ディレクトリが存在しない場合は、そのまま正常終了する
	 * @param file フォルダ名もしくはファイル名
	 * @return true or false (ファイル・ディレクトリが存在しない場合はtrue)
	 */
	private boolean deleteFile(File file){
		// A missing path returns true. A directory is emptied depth first, and the deletion stops
		// at the first child that fails, leaving the remaining entries in place.
		boolean ret = true;

		//ファイル・フォルダが存在する場合
		if(file.exists()){

			if(file.isFile()){
				try {
					ret = file.delete();
					return ret;
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}

			if(file.isDirectory()){
				File[] files = file.listFiles();
				if(files != null){
					for(int i = 0; i < files.length; i++){
						ret = deleteFile(files[i]);
						if(ret == false) return false;
					}
				}
				try {
					ret = file.delete();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
		}
		return ret;
	}


	/**
	 * ファイルの入れ替え処理
	 *
	 * 指定されたファイル、ディレクトリの移動を再帰的に行う
	 * @param from フォルダ名もしくはファイル名
	 * @param to フォルダ名もしくはファイル名
	 * @return true or false
	 */
	private boolean replaceFiles(File from, File to){
		// Moves a tree by renaming each file to the matching path under to, creating directories
		// on the way and deleting an existing target file first. The emptied source directories
		// stay behind, and the move stops at the first rename that fails.
		boolean ret = true;

		//fromがファイルの場合は入れ替え
		if(from.isFile()){
			try {
				if(to.exists()) to.delete();
				ret = from.renameTo(to);
				return ret;
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}
		}else{
			//toが存在しない場合は作成
			try {
				to.mkdirs();
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}
			File[] files = from.listFiles();
			if(files != null){
				for(int i = 0; i < files.length; i++){
					//toファイル名の生成
					String toPath = to.getAbsolutePath() + files[i].getAbsolutePath().substring(from.getAbsolutePath().length());
					ret = replaceFiles(files[i], new File(toPath));
					if(ret == false) return false;
				}
			}
		}

		return ret;
	}


	/**
	 * ファイルもしくはフォルダの合計サイズを取得
	 *
	 * 指定されたファイル、ディレクトリの合計サイズを再帰的に取得する
	 * @param file フォルダ名もしくはファイル名
	 * @return long ファイルサイズ（byte）
	 */
	private long getFileSize(File file){

		// Sums file lengths recursively, and a missing path counts as 0. Every file counts,
		// including status files and the file list.
		long ret = 0;

		//ファイルが存在しない場合は0
		if(file.exists() == false){
			return ret;
		}

		//ファイルの場合は終端
		if(file.isFile() == true){
			ret = file.length();
			return ret;
		}

		//ディレクトリの場合、再帰的実行
		if(file.isDirectory() == true){
			File[] files = file.listFiles();
			for(int i = 0; i < files.length; i++){
				ret += getFileSize(files[i]);
			}
		}
		return ret;
	}

	/**
	 * データバージョンを取得
	 * <p>
	 *  版フォルダに展開されたデータのバージョンを取得する
	 * </p>
	 * @return String バージョン情報
	 */
	private String readDataVersion(){
		// Returns only the first line of version.def, which holds the version string; the datum on
		// the second line is not read here. A missing file or a read error gives the empty string.
		String ret = "";
		BufferedReader br = null;

		File file = new File(versionPath);
		if( file.exists() ){
			try {
				br = new BufferedReader(new FileReader(file));
				ret = br.readLine();
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}finally{
				if(br != null){
					try {
						br.close();
					} catch (Exception e) {
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
				}
			}
		}

		return ret;
	}

	/**
	 * データバージョンを格納
	 * <p>
	 *  版フォルダに展開されたデータのバージョンを格納する。また測地系も併せて格納する。
	 * </p>
	 * @param version バージョン文字列
	 * @param geodeticDatum 測地系
	 */
	private void writeDataVersion(String version, int geodeticDatum){
		// Overwrites version.def with the target version, a newline, and then the datum number,
		// such as 1. Errors are only logged.
		BufferedWriter br = null;

		File file = new File(versionPath);
		try {
			br = new BufferedWriter(new FileWriter(file));
			br.write(version);
			br.write('\n');
			br.write(String.valueOf(geodeticDatum));
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
		}

		return;
	}

	/**
	 * データインフォ情報を取得する
	 * <p>
	 *  SDKがダウンロードされたデータから単独で地図をオープンする時などに呼び出される
	 *  データインフォ取得はローカルな情報なので時間がかかる場合は
	 * 	メインスレッドからの呼び出しには注意
	 * </p>
	 * @return DataInfo データインフォ情報。データが存在しない場合はnull
	 */
	public DataInfo readDataInfo(){
		// dataInfoPath is recomputed from mapFolder on each call. readLocalList replaces the
		// shared dlInfo and empties fileInfo as a side effect.
		DataInfo ret = null;
		dataInfoPath = mapFolder.substring(0, mapFolder.lastIndexOf("/")) + "/" + DATAINFO_FILE;

		ret = new DataInfo();
		if( readLocalList( dataInfoPath ) ){
			// The result is null unless year, month and revision are all non-empty.
			// requiredDiskSpace and maxZipFileSize are reported as 0 because no file list is read
			// here.
			if( !dlInfo.year.equals("") && !dlInfo.month.equals("") && !dlInfo.revision.equals("") ){
				ret.year = new String(dlInfo.year);
				ret.month = new String(dlInfo.month);
				ret.revision = new String(dlInfo.revision);
				ret.totalCompressSize = dlInfo.totalCompressSize;
				ret.totalRawSize = dlInfo.totalRawSize;

				//SDKVersionの比較
				if( SicrewDownloader.mfSdkVersion == dlInfo.mfsdkversion ){
					ret.matchingResult = DataMatchingResult.MATCHED;
				}else if( SicrewDownloader.mfSdkVersion > dlInfo.mfsdkversion ){
					ret.matchingResult = DataMatchingResult.NEED_DATA_VERSION_UP;
				}else if( SicrewDownloader.mfSdkVersion < dlInfo.mfsdkversion ){
					ret.matchingResult = DataMatchingResult.NEED_SDK_VERSION_UP;
				}

				//必要DiskSpaceとMaxZipFileSize
				ret.requiredDiskSpace = 0;
				ret.maxZipFileSize = 0;
			}else{
				ret = null;
			}
		}else{
			ret = null;
		}
		return ret;
	}

	/**
	 * データインフォ情報の書き込み
	 */
	private void writeDataInfo()
	{
		// Copies FileList.xml to datainfo.def but drops the file sections, so the stored info
		// matches what readLocalList parses later. Errors are only logged.
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			File inFile = new File(downloadListName);
			File outFile = new File(dataInfoPath);

			//ファイルが存在してたら削除
			if( outFile.exists() ) outFile.delete();

			// The old datainfo.def has just been deleted, so when FileList.xml is missing no
			// data-info file remains and readDataInfo returns null.
			if( inFile.exists() ){

				String map = "<" + FileKind.MAP.toString();
				String route = "<" + FileKind.ROUTE.toString();
				String route_diff = "<ROUTE_DIFF";
				String search = "<" + FileKind.SEARCH.toString();
				String map_ = "</" + FileKind.MAP.toString() + ">";
				String route_ = "</" + FileKind.ROUTE.toString() + ">";
				String route_diff_ = "</ROUTE_DIFF>";
				String search_ = "</" + FileKind.SEARCH.toString() + ">";

				String str = null;
				boolean write_flg = true;
				br = new BufferedReader(new FileReader(inFile));
				bw = new BufferedWriter(new FileWriter(outFile));

				// Skipping begins at any line that contains <MAP, <ROUTE or <SEARCH as a
				// substring, so <MAP_DIFF and <ROUTE_DIFF also start it. It ends at the first line
				// holding any of the four closing tags, and both bounding lines are left out. This
				// assumes each tag sits on its own line, and any POI section is copied.
				while( (str = br.readLine()) != null ){
					if( write_flg ){					//ファイル一覧以外の部分を出力
						if( str.indexOf(map) != -1 ||
								str.indexOf(route) != -1||
								str.indexOf(route_diff) != -1 ||
								str.indexOf(search) != -1 )
						{
							write_flg = false;
							continue;
						}
						bw.write(str);
						bw.write('\n');
					} else {							//ファイル一覧を読み飛ばす
						if( str.trim().indexOf(map_) != -1 ||
								str.trim().indexOf(route_) != -1||
								str.trim().indexOf(route_diff_) != -1 ||
								str.trim().indexOf(search_) != -1 )
						{
							write_flg = true;
						}
					}
				}
			}
		} catch (Exception e) {
			//java logger
			if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
		} finally {
			try {
				if( br != null ) br.close();
				if( bw != null ) bw.close();
			} catch (Exception e) {
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}
		}
	}

	/**
	 * ダウンロード/展開の状況監視スレッド
	 * <p>
	 *  ダウンロード/展開の状況を監視し一定間隔でダウンロードデータを送信する
	 * </p>
	 */
	private class ProgressThread extends Thread {
		private volatile boolean isRunning = true;

		/**
		 * スレッド開始時に呼ばれる
		 */
		@Override
		public void start(){
			isRunning = true;
			super.start();
		}

		/**
		 * スレッド本体
		 */
		@Override
		public void run(){
			// Broadcasts only during DOWNLOAD and DECOMPRESSION, every progressInterval ms, and
			// otherwise checks every 500 ms. ExecuteDownload is true while a zip is being fetched
			// and false while it is extracted. The totals come from dlInfo, so they follow
			// whichever list was read last.
			while( isRunning ) {
				int waitMilliSec = 500;
				switch( downloadStatus ){
					case DOWNLOAD:
					case DECOMPRESSION:
						waitMilliSec = progressInterval;
						Intent intent = new Intent(DOWNLOAD_PROGRESS);
						intent.putExtra(EXTRA_TOTAL_DOWNLOAD_FILE_SIZE, dlInfo.totalCompressSize);
						intent.putExtra(EXTRA_DOWNLOAD_FILE_SIZE, storeCompressSize);
						intent.putExtra(EXTRA_TOTAL_DECOMPRESS_FILE_SIZE, dlInfo.totalRawSize);
						intent.putExtra(EXTRA_DECOMPRESS_FILE_SIZE, storeRawSize);
						boolean status = true;
						if( downloadStatus == DownloadStatus.DECOMPRESSION){
							status = false;
						}
						intent.putExtra(EXTRA_EXECUTE_DOWNLOAD, status);
						SmartDKManager.getInstance().getContext().sendBroadcast(intent);
						break;
				}
				//一定間隔ウエイト
				try {
					Thread.sleep(waitMilliSec);
				} catch (InterruptedException e) {
					if( logger != null ) logger.log( Level.INFO, "interrupted" );
					break;
				}
			}
		}

		/**
		 * スレッドの停止要求
		 */
		public void stopRunning(){
			isRunning = false;
		}
	}


	/**
	 * アップデートスレッド
	 * <p>
	 * 　ダウンロード済みのファイルをフォルダに移動する処理を別スレッドで行う
	 * </p>
	 */
	private class UpdateThread extends Thread {
		//ステージ数総数
		private int stages = 0;
		//ステージ番号
		private int stage = 0;
		private volatile boolean isRunning = true;

		/**
		 * スレッド開始時に呼ばれる
		 */
		@Override
		public void start(){
			isRunning = true;
			super.start();
		}

		/**
		 * スレッド本体
		 */
		@Override
		public void run(){
			// Each tick runs one step handler. A step either advances updateStatus or drops it to
			// IDLE with errorCode set. The tick that sees a fall from non-IDLE to IDLE broadcasts
			// DOWNLOAD_COMPLETE and resets errorCode, which is shared with the download thread.
			while( isRunning ) {
				//状態機械を起こす
				UpdateStatus lastStatus = updateStatus;

				switch( lastStatus ){
					case IDLE:
						procStatusIdle();
						break;
					case MAP:
						procStatusMap();
						break;
					case ROUTE:
						procStatusRoute();
						break;
					case SEARCH:
						procStatusSearch();
						break;
					case POI:
						procStatusPoi();
						break;
				}

				if( lastStatus != UpdateStatus.IDLE && updateStatus == UpdateStatus.IDLE ){
					if( logger != null ) logger.log( Level.INFO, "update complete(" + errorCode.toString() + ")" );

					//ブロードキャスト
					Intent intent = new Intent(DOWNLOAD_COMPLETE);
					intent.putExtra(EXTRA_ERROR_CODE, errorCode.toString());
					SmartDKManager.getInstance().getContext().sendBroadcast(intent);

					errorCode = ErrorCode.SUCCESS;
				}

				//java logger
				if( lastStatus != updateStatus
						&& logger != null ) logger.log( Level.INFO, "updateStatus " + lastStatus + "->" + String.valueOf(updateStatus) + "(" + String.valueOf(errorCode) + ")" );

				//一定間隔ウエイト
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					if( logger != null ) logger.log( Level.INFO, "interrupted" );
					break;
				}
			}
		}

		/**
		 * スレッドの停止要求
		 */
		public void stopRunning(){
			isRunning = false;
		}

		//---------------------------------以下ステータスごとの処理---------------------------------------------
		/**
		 * ステータスIDLEのとき、スレッドから呼び出される
		 */
		private void procStatusIdle() {
			// A new update starts the MAP step at stage 0 and first removes any old map backup
			// through fileDiffUpdate, ignoring the result.
			if( startUpdateRequest ){
				startUpdateRequest = false;

				//状態遷移
				errorCode = ErrorCode.SUCCESS;
				stages = 0;
				stage = 0;
				updateStatus = UpdateStatus.MAP;

				//ファイルバックアップを削除(結果は見ない)
				fileDiffUpdate.deleteMapFileBackup();
			}
		}

		/**
		 * ステータスMAPのとき、スレッドから呼び出される
		 */
		private void procStatusMap() {
			//保存・ステップ分進める
			saveUpdateStatus();

			//正常化
			errorCode = ErrorCode.SUCCESS;

			// A return inside the try still passes through the finally, which chooses ROUTE when
			// errorCode is SUCCESS and IDLE otherwise. backupMap sets SHORTAGE_DISKSPACE on a full
			// disk, which ends the update.
			try {
				if( dlInfo.isFullDownload ){
					// A full download replaces mapFolder with the staged MAP folder in a single
					// replaceFolder step, counted as one stage.
					stages = 1;
					saveUpdateStatus( "地図・経路・検索・POIデータ更新中" );
					//地図フォルダにステージMAPから全データを移す
					if( !replaceFolder( FileKind.MAP.toString(), mapFolder) ){
						errorCode = ErrorCode.REPLACE_FAILED;
					}
				} else {
					// Stages count one for the backup when backupEnable is on, plus one per MAP_D
					// file. With backups on and two diffs, diffList is "", temp/MAP_D/1 and
					// temp/MAP_D/2, and stages is 3. befstages is 1, so the diff loop runs.
					int befstages = 0;

					//ステージ数を求める
					stages = 0;
					if( backupEnable ) ++stages;
					int totalSize = fileInfo.size();
					String path = "";
					ArrayList<String> diffList = new ArrayList<String>();
					if( backupEnable ) diffList.add(path);
					befstages = stages;
					//地図差分があればその分をふやす
					for( int i = 0 ; i < totalSize ; ++i ){
						DownloadFileInfo fInfo = fileInfo.get(i);
						if (fInfo.kind == FileKind.MAP_D) {
							path = temporaryFolder + "/" + FileKind.MAP_D.toString() + "/" + fInfo.num;
							diffList.add(path);
							++stages;
						}
					}

					//ステージ変化をセーブ
					saveUpdateStatus();

					//差分フォルダのMAP_DIFFを適用する
					if( befstages != stages ){
						// The backup is made only when stage is still 0, and success moves stage
						// to 1, so the loop below skips the empty backup entry. Without backups,
						// index 0 is already the first diff.
						int ret = 0;
						boolean skipDiffUpdate = false;
						//バックアップを作る
						if( stage == 0 && !backupMap() ) return;

						//差分更新の状態をチェック
						ret = fileDiffUpdate.getDiffUpdateStatus();
						// The diff updater's state decides how to continue. 1 needs backupEnable:
						// the map is rolled back, stage returns to 0 and a new backup is made. 2
						// skips the first patch in the loop while still moving its files. -1 and 0
						// carry on, and any other value ends the step.
						switch( ret ){
						case -1:
						case 0:	//何もしない
							break;
						case 1:	//巻き戻す
							if( backupEnable ){
								if( fileDiffUpdate.mapFileDiffRollback() != 0 ) return;

								//ロールバック成功したらステージをリセット
								stage = 0;

								//バックアップを作成
								if( !backupMap() ) return;
							} else {
								//バックアップしていないためロールバックできない。エラーで終了
								return;
							}
							break;
						case 2:	//最初の差分適用を飛ばす
							skipDiffUpdate = true;
							break;
						default:
							if( logger != null ) logger.log( Level.SEVERE, "getDiffUpdateStatus invalid return value [" + ret + "]" );
							return;
						}

						// Each stage patches the map, deletes the patch, clears the updater's
						// before-state, moves the stage's MAP tree over mapFolder, and saves the
						// advanced stage. A resume therefore restarts at the first diff not yet
						// finished.
						for ( int i = stage ; i < diffList.size() ; ++i ){
							//ステージ変化をセーブ
							saveUpdateStatus( "地図データ差分更新中" );

							//差分をステージ数分実行する
							if( skipDiffUpdate ){
								skipDiffUpdate = false;
							} else {
								// A stage with no BIN/MAP_DIFF patch goes straight to moving its
								// files. After a patch, any non-zero return ends the step before
								// the files move.
								File file = new File( diffList.get(i) + DIFF_BIN );
								if( file != null && file.exists() ){
									if( logger != null ) logger.log( Level.INFO, "diff binary patch [" + file.getAbsolutePath() + "]" );

									ret = fileDiffUpdate.mapFileDiffUpdate( file.getAbsolutePath() );

									if( logger != null ) logger.log( Level.INFO, "diff binary patch done. ret = " + ret );
									if( ret != 0 ) return;
									//ファイルを削除
									file.delete();

									//差分更新前の状態を削除
									if( !fileDiffUpdate.deleteBeforeDiffUpdateStatus() ) return;
								}
							}

							//地図を移し替える
							path = diffList.get(i) + DIFF_REPLACE;

							//上書き用 フォルダ確認
							File from = new File( path );

							//もし moveするフォルダが存在してれば
							if( from.exists() ){
								//更新する前にsgrフォルダが存在する場合は既存のsgrフォルダは上書きされるので削除しておく
								String pathsgr = "/EDUSER/sgr";
								// When the stage brings an EDUSER/sgr folder, the existing one
								// under mapFolder is deleted first. The moved copy then replaces
								// it as a whole instead of being merged file by file by
								// replaceFiles.
								if( new File( path + pathsgr).exists() ){
									//sgrフォルダを削除
									deleteFile( new File( mapFolder + pathsgr ) );
								}

								if( logger != null ) logger.log( Level.INFO, "replace files [" + path + "]" );
								if( !replaceFiles( from, new File(mapFolder) ) ){
									if( logger != null ) logger.log( Level.INFO, "replace files failure" );
									return;
								}
							}
							// stage advances only after the files have moved, so an interruption
							// repeats this stage on resume.
							++stage;

							//ステージ変化をセーブ
							saveUpdateStatus();
						}

						if( backupEnable ){
							//バックアップを削除
							if( logger != null ) logger.log( Level.INFO, "remove map data backup" );
							// The backup is deleted only after every diff stage has succeeded, and
							// the return value is only logged.
							ret = fileDiffUpdate.deleteMapFileBackup();
							if( logger != null ) logger.log( Level.INFO, "remove map data backup done. ret = " + ret );
						}
					}
				}
			} finally{
				//次のステータスへ遷移
				if( errorCode == ErrorCode.SUCCESS ){
					// Saving after the change records ROUTE as the resume point, so a later resume
					// does not repeat the map step.
					updateStatus = UpdateStatus.ROUTE;
					saveUpdateStatus();
				} else {
					updateStatus = UpdateStatus.IDLE;
				}
			}
		}

		/**
		 * ステータスROUTEのとき、スレッドから呼び出される
		 */
		private void procStatusRoute() {
			//正常化
			errorCode = ErrorCode.SUCCESS;

			// A full download swaps the whole staged ROUTE folder. Otherwise each subfolder of
			// temp/ROUTE, such as ROUTE_DIFF where route diff zips are staged, replaces the
			// same-named folder under routeFolder, and plain files are ignored. The first failed
			// rename stops the step with REPLACE_FAILED, and folders already moved stay moved.
			if( dlInfo.isFullDownload ){
				//経路フォルダにステージROUTEから全データを移す
				if( !replaceFolder( FileKind.ROUTE.toString(), routeFolder) ){
					errorCode = ErrorCode.REPLACE_FAILED;
				}
			} else {
				//ROUTEフォルダ直下のフォルダを経路フォルダに移す
				String path = temporaryFolder + "/" + FileKind.ROUTE.toString();
				File[] files = new File(path).listFiles();
				if(files != null){
					for(int i = 0; i < files.length; i++){
						//フォルダ限定
						if( files[i].isDirectory() ){
							File dst = new File(routeFolder + "/" + files[i].getName());
							//上書き
							if( dst.exists() ) deleteFile( dst );
							if( !files[i].renameTo( dst ) ){
								errorCode = ErrorCode.REPLACE_FAILED;
								break;
							}
						}
					}
				}
			}

			//次のステータスへ遷移
			if( errorCode == ErrorCode.SUCCESS ){
				updateStatus = UpdateStatus.SEARCH;
				saveUpdateStatus();
			} else {
				updateStatus = UpdateStatus.IDLE;
			}
		}
		/**
		 * ステータスSEARCHのとき、スレッドから呼び出される
		 */
		private void procStatusSearch() {
			//検索：すべてのデータを上書きする
			if( replaceFolder( FileKind.SEARCH.toString(), searchFolder) ){
				// Search data is always replaced as a whole folder, and a missing staged SEARCH
				// folder counts as success.
				errorCode = ErrorCode.SUCCESS;
				updateStatus = UpdateStatus.POI;
				saveUpdateStatus();
			} else {
				errorCode = ErrorCode.REPLACE_FAILED;
				updateStatus = UpdateStatus.IDLE;
			}
		}

		/**
		 * ステータスPOIのとき、スレッドから呼び出される
		 */
		private void procStatusPoi() {
			//POI：すべてのデータを上書きする
			if( replaceFolder( FileKind.POI.toString(), poiFolder) ){

				//データバージョンをセーブする
				writeDataVersion( dlInfo.targetVersion, dlInfo.geodeticDatum );

				//データインフォをセーブする
				writeDataInfo();

				//一時ダウンロードフォルダをクリア
				clearTemporary();

				// Only after the final step succeeds are version.def and datainfo.def written from
				// the list and the temporary folder cleared, which also removes the update status
				// file. On failure everything stays in place for a resume.
				errorCode = ErrorCode.SUCCESS;
			} else {
				errorCode = ErrorCode.REPLACE_FAILED;
			}

			//最後なので無条件にIDLEへ遷移
			updateStatus = UpdateStatus.IDLE;
		}

		//---------------------------------以下ユーティリティ関数--------------------------------------------------
		/**
		 * 展開された一時ファイルを、アプリから利用権のある場所に移動する
		 * @param from 利用したいファイルがある一時フォルダ
		 * @param to 移動先
		 * @return true 成功 false失敗
		 */
		private boolean replaceFolder( String from, String to ){
			// Swaps folders by renaming. An existing target is moved aside to <to>work, the staged
			// folder is renamed into place, and the aside copy is deleted, so /d/POI is parked as
			// /d/POIwork. An empty or null target counts as success.
			boolean ret = false;
			String s = temporaryFolder + "/" + from;
			if( to == null || to.equals("") ) ret = true;
			else{
				//ファイル操作
				File fromDir = new File(s);
				File toDir = new File(to);
				File toWorkDir = new File(to + "work");

				if( logger != null ) logger.log( Level.INFO, "from:" + s + ",to:" + to );
				try {
					//前回フォルダ入れ替えで異常終了し削除に失敗した場合
					if( toWorkDir.exists() ){
						//toDirを削除
						deleteFile( toDir );
						//toWorkDirをtoDirに置き換え
						toWorkDir.renameTo( toDir );
					}

					// If a previous run left <to>work behind, the target was discarded and
					// <to>work restored above. A missing staged folder is not an error, so kinds
					// absent from the list leave their folders untouched.
					if( !fromDir.exists() ){
						//fromDirがない場合エラーとしない
						ret = true;
					} else {
						if( toDir.exists() && !toDir.renameTo( toWorkDir ) ){
							//toDirが存在してtoWorkにリネーム(一次退避)できなかったらエラー
							if( logger != null ) logger.log( Level.SEVERE, "toDir rename failed" );
							ret = false;
						} else if( fromDir.renameTo(toDir) ){
							//toDirにfromDir移動
							deleteFile( toWorkDir );	//成功したら退避フォルダを削除
							ret = true;
						} else {
							if( logger != null ) logger.log( Level.SEVERE, "fromDir -> toDir rename failed" );
						}
					}
				} catch (Exception e) {
					//java log
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
			return ret;
		}

		/**
		 * アップデートステータスの保存
		 */
		private void saveUpdateStatus(){
		//中断時再開用ファイルにステータスの保存
			FileWriter fw = null;
			// Rewrites eight lines: status, stages, stage, backupEnable and the four folders.
			// loadUpdateStatus refuses a resume if any of the last five differ from the current
			// settings.
			try {
				fw = new FileWriter(temporaryFolder + "/" + LAST_UPDATE_STATUS_FILENAME);
				//状態
				fw.write(updateStatus.toString() + "\n");
				//ステージ総数
				fw.write(stages + "\n");
				//ステージ番号
				fw.write(stage + "\n");

				//以下比較要素
				//バックアップON/OFF
				fw.write(String.valueOf(backupEnable) + "\n");
				//保存先
				fw.write(mapFolder + "\n");
				fw.write(searchFolder + "\n");
				fw.write(routeFolder + "\n");
				fw.write(poiFolder + "\n");
			} catch (Exception e) {
				//java log
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}finally{
				if(fw != null){
					try {
						fw.close();
					} catch (Exception e) {
						//java log
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
				}
			}
		}

		/**
		 * 更新ステータスの保存
		 */
		private void saveUpdateStatus( String message ){
			saveUpdateStatus();

			//java log
			if( logger != null ) logger.log( Level.INFO, "update progress stages=" + stages + ",stage=" + stage + ",message=" + message );
		}

		/**
		 * アップデートステータスのロード
		 */
		public boolean loadUpdateStatus(){
			// Reads the same eight lines, and a missing file or bad value throws, is logged and
			// gives false. On a match it sets updateStatus, which UpdateThread acts on at its next
			// tick.
			boolean ret = false;

			//ファイルからロードする
			BufferedReader br = null;
			try {
				File file = new File(temporaryFolder + "/" + LAST_UPDATE_STATUS_FILENAME);
				br = new BufferedReader(new FileReader(file));

				UpdateStatus tempUpdateStatus = UpdateStatus.valueOf(br.readLine());
				int tempStages = Integer.valueOf(br.readLine());
				int tempStage = Integer.valueOf(br.readLine());
				//以下比較要素
				//バックアップON/OFF
				boolean tempBackupEnable = Boolean.valueOf(br.readLine());
				//保存先
				String tempMapFolder = br.readLine();
				String tempSearchFolder = br.readLine();
				String tempRouteFolder = br.readLine();
				String tempPoiFolder = br.readLine();

				if( tempBackupEnable == backupEnable &&
					mapFolder.equals(tempMapFolder) &&
					searchFolder.equals(tempSearchFolder) &&
					routeFolder.equals(tempRouteFolder) &&
					poiFolder.equals(tempPoiFolder) )
				{
					//再開状態を取得
					updateStatus = tempUpdateStatus;
					stages = tempStages;
					stage = tempStage;
					//java logger
					if( logger != null ) logger.log( Level.INFO, "resume updateStatus=" + updateStatus + ",stages=" + stages + ",stage=" + stage + ",backupEnable" + backupEnable );
					ret = true;
				} else {
					//java logger
					if( logger != null ) logger.log( Level.INFO, "resume failed. because parameters mismatch." );
				}
			} catch (Exception e) {
				//java log
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}finally{
				if(br != null){
					try {
						br.close();
					} catch (Exception e) {
						//java log
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
				}
			}
			return ret;
		}

		/**
		 * 地図データフォルダのバックアップを実行
		 */
		private boolean backupMap(){
			// Returns true at once when backups are off, and a successful backup moves stage from
			// 0 to 1. Code 203 sets SHORTAGE_DISKSPACE and stores the map folder's size in
			// downloadSize. Code 204 deletes the old backup and tries once more, and any other
			// non-zero code returns false with errorCode unchanged.
			if( backupEnable ){
				saveUpdateStatus( "地図データバックアップ中" );

				//バックアップ
				if( logger != null ) logger.log( Level.INFO, "create map data backup" );
				int ret = fileDiffUpdate.mapFileDiffBackup();
				if( logger != null ) logger.log( Level.INFO, "create map data backup done. ret = " + ret );

				switch( ret ){
				case 0:		//正常終了
					//ステージ更新
					++stage;
					//ステージ変化をセーブ
					saveUpdateStatus();
					break;
				case 203://空き容量なし
					errorCode = ErrorCode.SHORTAGE_DISKSPACE;
					downloadSize = getFileSize( new File( mapFolder ) );
					return false;
				case 204://バックアップを削除して最初からやり直す
					if( logger != null ) logger.log( Level.INFO, "remove map data backup" );
					ret = fileDiffUpdate.deleteMapFileBackup();
					if( logger != null ) logger.log( Level.INFO, "remove map data backup done. ret = " + ret );

					if( ret == 0 ){
						//再度バックアップ
						if( logger != null ) logger.log( Level.INFO, "create map data backup" );
						ret = fileDiffUpdate.mapFileDiffBackup();
						if( logger != null ) logger.log( Level.INFO, "create map data backup done. ret = " + ret );
						if( ret == 0 ){
							//ステージ更新
							++stage;
							//ステージ変化をセーブ
							saveUpdateStatus();
						} else {
							//再度のバックアップも失敗した場合は終了する
							return false;
						}
					} else {
						//バックアップの削除に失敗。進めない。
						return false;
					}
					break;
				default:	//エラー
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * ダウンロードスレッド
	 * <p>
	 *  ファイルリストのファイルをダウンロード・展開する
	 * </p>
	 */
	private class DownloadThread extends Thread {
		//前回進行したファイルインデックス
		private int lastIndex = 0;
		private volatile boolean isRunning = true;

		/**
		 * スレッド開始時に呼ばれる
		 */
		@Override
		public void start(){
			isRunning = true;
			super.start();
		}

		/**
		 * スレッド本体
		 */
		@Override
		public void run(){
			// One state step runs per tick. DOWNLOAD and DECOMPRESSION both call
			// procStatusDownload, which loops over all remaining files in one call. The tick that
			// returns to IDLE sends DOWNLOAD_COMPLETE in download modes, or QUERY_COMPLETE for a
			// query.
			while( isRunning ) {
				//状態機械を起こす
				DownloadStatus lastStatus = downloadStatus;
				switch( lastStatus ){
					case IDLE:
						// A request starts only while getServerDataInfo() is not at work.
						synchronized( SicrewDownloadController.this ){ procStatusIdle(); }
						break;
					case PRE_PROCESS:
						procStatusPreProcess();
						break;
					case DOWNLOAD:
						//fall through
					case DECOMPRESSION:
						procStatusDownload();
						break;
				}

				if( lastStatus != DownloadStatus.IDLE && downloadStatus == DownloadStatus.IDLE ){
					if( mode == DownloadMode.DOWNLOAD || mode == DownloadMode.RESUME_DOWNLOAD ){
						//モードがダウンロードもしくはリジューム
						//ログ
						if( logger != null ) logger.log( Level.INFO, "download complete(" + errorCode.toString() + ")" );

						// Version and data info are written only for a download that ended with
						// SUCCESS. clearTemporary then removes FileList.xml, the zips and the
						// status files.
						if( errorCode == ErrorCode.SUCCESS ){
							//データバージョンをセーブする
							writeDataVersion( dlInfo.targetVersion, dlInfo.geodeticDatum );

							//データインフォをセーブする
							writeDataInfo();

							//一時ダウンロードフォルダをクリア
							clearTemporary();
						}
						//ブロードキャスト
						Intent intent = new Intent(DOWNLOAD_COMPLETE);
						intent.putExtra(EXTRA_ERROR_CODE, errorCode.toString());
						SmartDKManager.getInstance().getContext().sendBroadcast(intent);
					}else{
						//クエリ
						if( errorCode == ErrorCode.SUCCESS ){
							// For a query, SUCCESS from PRE_PROCESS means the list was valid and
							// the space sufficed. UPDATE_DOES_NOT_EXIST becomes a successful "no
							// update" answer.
							queryResult = QueryResult.DOWNLOAD_IS_POSSIBLE;
						} else if ( errorCode == ErrorCode.UPDATE_DOES_NOT_EXIST ){
							queryResult = QueryResult.UPDATE_DOES_NOT_EXIST;
							errorCode = ErrorCode.SUCCESS;
						} else {
							queryResult = QueryResult.FAILED;
						}

						//java logger
						if( logger != null ) logger.log( Level.INFO, "query complete(" + queryResult.toString() + "," + errorCode.toString() + ")" );

						//ブロードキャスト
						Intent intent = new Intent(QUERY_COMPLETE);
						intent.putExtra(EXTRA_QUERY_RESULT, queryResult.toString());
						intent.putExtra(EXTRA_ERROR_CODE, errorCode.toString());
						SmartDKManager.getInstance().getContext().sendBroadcast(intent);
					}
				}

				//java logger
				if( lastStatus != downloadStatus
						&& logger != null ) logger.log( Level.INFO, "downloadStatus " + lastStatus + "->" + String.valueOf(downloadStatus) + "(" + String.valueOf(errorCode) + ")" );

				//一定間隔ウエイト
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					if( logger != null ) logger.log( Level.INFO, "interrupted" );
					break;
				}
			}
		}

		/**
		 * スレッドの停止要求
		 */
		public void stopRunning(){
			isRunning = false;
		}

		//---------------------------------以下ステータスごとの処理---------------------------------------------
		/**
		 * ステータスIDLEのとき、スレッドから呼び出される
		 */
		private void procStatusIdle() {
			// The request is cleared before acting, so each request runs once. In resume mode, a
			// matching status file and a readable FileList.xml restore the saved state without
			// clearing anything. Otherwise the temporary folder is wiped and PRE_PROCESS fetches a
			// new list.
			if( startDownloadRequest ){
				startDownloadRequest = false;
				// The size of the last list is kept until a new request.
				downloadSize = 0;

				//状態遷移
				errorCode = ErrorCode.SUCCESS;

				//現在のバージョンを取得する
				if( mode == DownloadMode.DOWNLOAD ){
					//すべてのデータをダウンロードするため、データは意味なし
					currentDataVersion = "";
				} else {
					// Query and resume read the installed version. It is saved in the download
					// status file, and a resume requires it to match.
					currentDataVersion = readDataVersion();
				}

				if( mode == DownloadMode.RESUME_DOWNLOAD ){
					//途中中断からのリジューム
					if(loadDownloadStatus()){
						//ファイルリストをローカルリストから読み込む
						if(readDownloadList(downloadListName)) return;
					}
				}

				//内部データをクリア
				clearTemporary();

				downloadStatus = DownloadStatus.PRE_PROCESS;
			}

			//各ダウンロード ステータス表示用の変数をクリア
			storeCompressSize = 0;
			// Zeroed on every idle tick, so the next run's progress starts from 0.
			storeRawSize = 0;
		}

		/**
		 * ステータスPRE_PROCESSのとき、スレッドから呼び出される
		 */
		private void procStatusPreProcess() {
			//HTTP接続
			//テストデータ
			File testFileList = new File(temporaryFolder + "/../" + DLLIST_FILENAME);
			if(!testFileList.exists())
			{
				// ファイルリストのダウンロード
				DataInputStream din = null;
				DataOutputStream dout = null;
				try {
					//connection
					HttpURLConnection con = getHttpURLConnection(url);
					if ( con == null ){
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, "con is null" );
						errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
						return;
					}

					//connection parameter
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.connect();
					PrintStream pout = new PrintStream(new DataOutputStream(con.getOutputStream()));
					// This is the same form body as getServerDataInfo, and curdatver is sent empty
					// in every mode.
					String query = "authid=" + URLEncoder.encode(smartdkId, "UTF-8");

					//データバージョンは空で送る
					query += "&curdatver=" + URLEncoder.encode("", "UTF-8");
					//UUID取得
					query += "&uuid=" + URLEncoder.encode(getUUID(), "UTF-8");

					//java logger(認証IDは出力しない)
					if( logger != null ) logger.log( Level.INFO, "file list request parameter:" + query.replaceFirst("authid=[^&]*", "authid=***") );

					pout.print(query);
					pout.close();

					if( con.getResponseCode() != HttpURLConnection.HTTP_OK ){
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, "http response is " + con.getResponseCode() );
						errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
					}else{
						//ファイル保存
						File oFile = new File(downloadListName);
						din = new DataInputStream(con.getInputStream());
						dout = new DataOutputStream(new FileOutputStream(oFile));
						byte[] buf = new byte[READ_BUF_SIZE];
						while(true){
							int len = din.read(buf);
							if(len == -1){
								break;
							}
							// キャンセル指定が来たら切断
							if( !isRunning ) {
								// The cancel flag is checked after each chunk. On cancel the
								// streams close and CANCELLED is set, and the finally block below
								// then returns the state to IDLE.
								din.close();
								dout.close();
								con.disconnect();
								errorCode = ErrorCode.CANCELLED;
								//java logger
								if( logger != null ) logger.log( Level.INFO, "cancel on reading" );
								return;
							}
							dout.write(buf, 0, len);
						}
					}
					con.disconnect();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );

					if( e.getClass().getName().equals("java.lang.SecurityException")){
						errorCode = ErrorCode.INTERNET_ACCESS_NOT_PERMITTED;
					}else if( e.getClass().getName().equals("java.net.SocketTimeoutException")){
						errorCode = ErrorCode.NETWORK_READ_TIMEOUT;
					}else{
						errorCode = ErrorCode.NETWORK_CONNECT_ERROR;
					}
				} finally {
					try {
						if( din != null ) din.close();
						if( dout != null ) dout.close();
					} catch (Exception e) {
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
					// Any error ends PRE_PROCESS here and returns to IDLE, which makes run
					// broadcast the result.
					if( errorCode != ErrorCode.SUCCESS ){
						downloadStatus = DownloadStatus.IDLE;
						return;
					}
				}
			} else {
				//テスト用のファイルリストをダウンロードリストとしてコピー
				copyFile( temporaryFolder + "/../" + DLLIST_FILENAME, downloadListName );
				//uuid.txtを生成しておく
				getUUID();
			}

			//ファイルリストを読み込む
			if(readDownloadList(downloadListName)){
				//java logger
				if( logger != null ) logger.log( Level.INFO, "download list status = " + dlInfo.status );

				switch( dlInfo.status ){
					case DLLIST_NORMAL:
						//ダウンロード(圧縮ファイル保存先)フォルダの空き容量を確認する
						long downloadAvailable = (new File(temporaryFolder)).getFreeSpace();

						//ダウンロード必要量を求める
						long need = dlInfo.totalRawSize;
						// need is the unpacked total plus the last file's zip, so totalRawSize
						// 5000 and a last zip of 800 give 5800. It is kept in downloadSize for
						// getDownloadDataSize.
						if( fileInfo != null && fileInfo.size() != 0 ){
							need += fileInfo.get(fileInfo.size()-1).compressSize;
						}
						downloadSize = need;

						//地図(展開データ保存先)フォルダの空き容量を確認する
						File decompressDir = new File( mapFolder );
						long decompressAvailable = 0;
						// File.getFreeSpace returns 0 for a path that does not exist, so a missing
						// map folder is created just to measure its volume and then removed.
						if( !decompressDir.exists() ){
							createDirectory( mapFolder );
							decompressAvailable = decompressDir.getFreeSpace();
							deleteFile( decompressDir );
						} else {
							decompressAvailable = decompressDir.getFreeSpace();
						}

						//既存データがある場合は削除される分の容量を加える
						if( mode != DownloadMode.DOWNLOAD ){
							// In DOWNLOAD mode removeData has already deleted the installed data.
							// In the other modes, existing data is assumed to free this list's
							// totalRawSize.
							if( new File(dataInfoPath).exists() ) decompressAvailable += dlInfo.totalRawSize;
						}

						// If the installed data has the same year, month and revision as the list,
						// the result is UPDATE_DOES_NOT_EXIST without a space check. Otherwise the
						// temporary volume must hold the largest zip and the map volume must hold
						// need bytes.
						DataInfo dataInfo = SicrewDownloader.getLocalDataInfo();
						//データインフォが同じダウンロードはエラー
						if(dataInfo != null && dlInfo != null
								&& dlInfo.year.equals(dataInfo.year)
								&& dlInfo.month.equals(dataInfo.month)
								&& dlInfo.revision.equals(dataInfo.revision)) {
							//最新データ取得済み
							errorCode = ErrorCode.UPDATE_DOES_NOT_EXIST;
						} else {
							//容量確認
							if( downloadAvailable >= dlInfo.maxZipFileSize && decompressAvailable >= need ) {
								//OK
								errorCode = ErrorCode.SUCCESS;
							} else {
								//空き容量が足らない
								errorCode = ErrorCode.SHORTAGE_DISKSPACE;
							}
						}
						break;
					case DLLIST_PARAMETER_ERROR:
						errorCode = ErrorCode.INVALID_DATA_VERSION;
						//データが存在している場合は削除する
						deleteFile( new File(versionPath) );
						deleteFile( new File(dataInfoPath) );
						break;
					case DLLIST_INVALID_LICENSE:
						errorCode = ErrorCode.INVALID_SMARTDK_ID;
						break;
					case DLLIST_EXPIRATION_LICENSE:
						errorCode = ErrorCode.EXPIRATION_SMARTDK_ID;
						break;
					default:
						errorCode = ErrorCode.SERVER_ERROR;
						break;
				}

				//クエリの場合はstatusをIDLEに戻して通過させる
				if( (mode == DownloadMode.DOWNLOAD || mode == DownloadMode.RESUME_DOWNLOAD)
						&& errorCode == ErrorCode.SUCCESS ){
					// Only a download mode with SUCCESS goes on to DOWNLOAD. A query always
					// returns to IDLE here, carrying its answer in errorCode.
					downloadStatus = DownloadStatus.DOWNLOAD;
				} else {
					downloadStatus = DownloadStatus.IDLE;
				}
			} else {
				errorCode = ErrorCode.DOWNLOAD_LIST_BROKEN;
				downloadStatus = DownloadStatus.IDLE;
			}
		}

		/**
		 * ステータスDOWNLOADおよびDECOMPRESSIONのとき、スレッドから呼び出される
		 */
		private void procStatusDownload() {
			//各ダウンロード ステータス表示用の変数をクリア
			storeCompressSize = 0;
			storeRawSize = 0;

			// When resuming, the counters are rebuilt from the files before lastIndex. With
			// lastIndex 2 and zips of 100 and 200 bytes, storeCompressSize starts at 300.
			int	i = 0;
			if( lastIndex != 0 ){
				i = lastIndex;
				for( int idx = 0 ; idx < lastIndex ; ++idx ){
					storeCompressSize += fileInfo.get(idx).compressSize;
					storeRawSize += fileInfo.get(idx).rawSize;
				}
				//java logger
				if( logger != null ) logger.log( Level.INFO, "lastIndex=" + lastIndex + ",storeCompressSize=" + storeCompressSize );
				if( logger != null ) logger.log( Level.INFO, "lastIndex=" + lastIndex + ",storeRawSize=" + storeRawSize );

				// lastIndex is used once, so a later call starts again at file 0.
				lastIndex = 0;
			}

			for(; i < fileInfo.size(); i++){
				// 1ファイルごと進行状況を保存する
				saveDownloadStatus(i);
				//キャンセル済みの場合はループを抜けてしまう
				if( isRunning ){
					// The status file was just saved with the index of this file. The
					// DECOMPRESSION branch only extracts the zip at index i, and oneFileDownload
					// also skips a zip that is already at full size.
					if( downloadStatus == DownloadStatus.DOWNLOAD ) {
						errorCode = oneFileDownload( fileInfo.get(i) );
						if( errorCode == ErrorCode.SUCCESS ){
							//展開へ遷移
							downloadStatus = DownloadStatus.DECOMPRESSION;
						} else {
							// A file missing on the server wipes the temporary folder, including
							// FileList.xml and the status files, so the next attempt cannot resume
							// and starts over.
							if( errorCode == ErrorCode.NETWORK_FILE_NOT_FOUND ){
								//ダウンロードファイルが見つからない場合は一時データを削除
								clearTemporary();
							}
							break;
						}

						// Each zip is extracted right after its download in the same iteration. On
						// failure SHORTAGE_DISKSPACE is kept if extraction set it; otherwise the
						// result is CANCELLED or DOWNLOAD_FILE_BROKEN.
						if( !extractZipFile( fileInfo.get(i) ) ){
							if( !isRunning ) {
								errorCode = ErrorCode.CANCELLED;
							} else {
								if( errorCode != ErrorCode.SHORTAGE_DISKSPACE ){
									errorCode = ErrorCode.DOWNLOAD_FILE_BROKEN;
								}
							}
							break;
						}

						//次のファイルのダウンロードへ
						downloadStatus = DownloadStatus.DOWNLOAD;
						errorCode = ErrorCode.SUCCESS;
					} else if( downloadStatus == DownloadStatus.DECOMPRESSION ) {
						//指定idxのファイルを展開する
						if( !extractZipFile( fileInfo.get(i) ) ){
							if( !isRunning ){
								errorCode = ErrorCode.CANCELLED;
							} else {
								if( errorCode != ErrorCode.SHORTAGE_DISKSPACE ){
									errorCode = ErrorCode.DOWNLOAD_FILE_BROKEN;
								}
							}
							break;
						}

						//次のファイルのダウンロードへ
						downloadStatus = DownloadStatus.DOWNLOAD;
						errorCode = ErrorCode.SUCCESS;
					}
				} else {
					//キャンセル済み
					errorCode = ErrorCode.CANCELLED;
					//java logger
					if( logger != null ) logger.log( Level.INFO, "cancel on before file download" );
					break;
				}
			}

			//エラーの場合は一時データ削除しない(再開させるため)
			//ダウンロードリストもそのまま

			if( errorCode == ErrorCode.SUCCESS ){
				//進捗ブロードキャスト
				Intent intent = new Intent(DOWNLOAD_PROGRESS);
				// On success a final progress broadcast with the full counters is sent and the
				// status file is deleted, so the download no longer counts as suspended. On error
				// the zips and the status file stay for restartDownload.
				intent.putExtra(EXTRA_TOTAL_DOWNLOAD_FILE_SIZE, dlInfo.totalCompressSize);
				intent.putExtra(EXTRA_DOWNLOAD_FILE_SIZE, storeCompressSize);
				intent.putExtra(EXTRA_TOTAL_DECOMPRESS_FILE_SIZE, dlInfo.totalRawSize);
				intent.putExtra(EXTRA_DECOMPRESS_FILE_SIZE, storeRawSize);
				intent.putExtra(EXTRA_EXECUTE_DOWNLOAD, false);
				SmartDKManager.getInstance().getContext().sendBroadcast(intent);

				//状態保存ファイルを削除
				File file = new File(temporaryFolder + "/" + LAST_DOWNLOAD_STATUS_FILENAME);
				if( file.exists() ) file.delete();
			}

			//statusをIDLEに戻す
			downloadStatus = DownloadStatus.IDLE;
		}

		//---------------------------------以下ユーティリティ関数--------------------------------------------------
		/**
		 * ダウンロード状態の保存
		 */
		private void saveDownloadStatus( int currentIndex ){
		//中断時再開用ファイルにステータスの保存
			FileWriter fw = null;
			// Writes eight lines: the state, the four folders, url, currentDataVersion and the
			// index of the file about to be processed. loadDownloadStatus requires the six middle
			// values to match.
			try {
				fw = new FileWriter(temporaryFolder + "/" + LAST_DOWNLOAD_STATUS_FILENAME);
				//状態
				fw.write(downloadStatus.toString() + "\n");
				//以下比較要素
				//保存先
				fw.write(mapFolder + "\n");
				fw.write(searchFolder + "\n");
				fw.write(routeFolder + "\n");
				fw.write(poiFolder + "\n");
				//URL
				fw.write(url + "\n");
				//ダウンロード対象現在のデータバージョン
				fw.write(currentDataVersion + "\n");
				//ダウンロード済み位置
				fw.write(Integer.toString(currentIndex) + "\n");
			} catch (Exception e) {
				//java log
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}finally{
				if(fw != null){
					try {
						fw.close();
					} catch (Exception e) {
						//java log
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
				}
			}
		}

		/**
		 * ダウンロード状態のロード
		 */
		private boolean loadDownloadStatus(){
			// A missing file returns false before opening, and a short or malformed file throws
			// and gives false. On a match it sets downloadStatus and lastIndex, which
			// procStatusDownload uses to skip finished files.
			boolean ret = false;

			//ファイルからロードする
			BufferedReader br = null;
			try {
				File file = new File(temporaryFolder + "/" + LAST_DOWNLOAD_STATUS_FILENAME);
				if( !file.exists() ) return ret;
				br = new BufferedReader(new FileReader(file));

				String tempStatus;
				String tempMapFolder;
				String tempSearchFolder;
				String tempRouteFolder;
				String tempPoiFolder;
				String tempUrl;
				String tempCurrentDataVersion;
				int tempLastIndex;

				tempStatus = br.readLine();

				//比較対象要素
				tempMapFolder = br.readLine();
				tempSearchFolder = br.readLine();
				tempRouteFolder = br.readLine();
				tempPoiFolder = br.readLine();
				tempUrl = br.readLine();
				tempCurrentDataVersion = br.readLine();

				//ダウンロード済み位置
				tempLastIndex = Integer.valueOf(br.readLine());

				if( mapFolder.equals(tempMapFolder) &&
					searchFolder.equals(tempSearchFolder) &&
					routeFolder.equals(tempRouteFolder) &&
					poiFolder.equals(tempPoiFolder) &&
					url.equals(tempUrl) &&
					currentDataVersion.equals(tempCurrentDataVersion))
				{
					//再開状態を取得
					downloadStatus = DownloadStatus.valueOf(tempStatus);
					lastIndex = tempLastIndex;
					ret = true;
					//java logger
					if( logger != null ) logger.log( Level.INFO, "resume download last status" );
				} else {
					//java logger
					if( logger != null ) logger.log( Level.INFO, "can't resume download last status" );
				}
			} catch (Exception e) {
				//java log
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
			}finally{
				if(br != null){
					try {
						br.close();
					} catch (Exception e) {
						//java log
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					}
				}
			}
			return ret;
		}

		/**
		 * 指定ファイルのダウンロード
		 * @param fileInfo
		 * @return
		 */
		private ErrorCode oneFileDownload( DownloadFileInfo fileInfo ){
			// Downloads one zip into its kind's staging folder, or skips it when the file on disk
			// already has compressSize bytes. The bytes written are added to storeCompressSize for
			// progress.
			HttpURLConnection con = null;
			DataInputStream din = null;
			DataOutputStream dout = null;

			//ダウンロードフォルダ取得・生成
			String path = createDownloadFolder( fileInfo );

			// ダウンロードするファイルを作成
			String fileName =  path + "/" + fileInfo.fileName;
			File file = new File(fileName);

			//java logger
			if( logger != null ) logger.log( Level.INFO, "start " + file.getName() );

			if( !isDownloaded(file, fileInfo) ){
				// 処理中のファイルサイズを加算。ステータス表示用
				long downloadFileOffset = getFileSize(file);
				// The existing partial length counts as already downloaded now and is subtracted
				// again below if the server sends the whole file.
				storeCompressSize += downloadFileOffset;

				// 1ファイル分のダウンロード
				try{
					con = getHttpURLConnection(fileInfo.url);
					if (con == null) {
						return ErrorCode.NETWORK_CONNECT_ERROR;
					}
					con.setRequestMethod("GET");
					//リクエスト直前にキャンセルされていたら中断
					if( !isRunning ){
						return ErrorCode.CANCELLED;
					}
					// Resumes a partial zip from its current length. With compressSize 1000 and
					// 400 bytes on disk, the header is "bytes=400-1000". The new bytes are
					// appended to the existing file below when the server answers 206; a 200
					// carries the whole file, which replaces the partial one.
					con.setRequestProperty("Range", String.format("bytes=%d-%d", downloadFileOffset, fileInfo.compressSize ));
					con.connect();
					int resCode = con.getResponseCode();
					// Only 200 and 206 are accepted. A 404 gives NETWORK_FILE_NOT_FOUND, which
					// makes procStatusDownload wipe the temporary folder.
					if( resCode != HttpURLConnection.HTTP_OK &&
					    resCode != HttpURLConnection.HTTP_PARTIAL
					)
					{
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, "http response " + resCode );
						con.disconnect();
						return resCode == HttpURLConnection.HTTP_NOT_FOUND ? ErrorCode.NETWORK_FILE_NOT_FOUND : ErrorCode.NETWORK_CONNECT_ERROR;
					}
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					return e.getClass().getName().equals("java.lang.SecurityException") ? ErrorCode.INTERNET_ACCESS_NOT_PERMITTED : ErrorCode.NETWORK_CONNECT_ERROR;
				}

				try{
					din = new DataInputStream(con.getInputStream());
					//ダウンロードファイルが存在し続きが返されたら続きから書き込む
					if( file.exists() && con.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ){
						dout = new DataOutputStream(new FileOutputStream(file, true));
					}else{
						storeCompressSize -= downloadFileOffset;
						dout = new DataOutputStream(new FileOutputStream(file));
					}
					byte[] buf = new byte[READ_BUF_SIZE];
					while( true ){
						int len = din.read(buf);
						if(len == -1){
							din.close();din = null;
							dout.close();dout = null;
							con.disconnect();
							break;
						}
						dout.write(buf, 0, len);
						storeCompressSize += len;

						// キャンセル指定が来たら切断
						if( !isRunning ) {
							din.close();
							dout.close();
							con.disconnect();
							//java logger
							if( logger != null ) logger.log( Level.INFO, "cancel on reading" );
							return ErrorCode.CANCELLED;
						}
					}
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					try{
						if( din != null ) din.close();
						if( dout != null ) dout.close();
						con.disconnect();
					} catch (Exception ioe) {
						//java logger
						if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + ioe.getMessage() );
					}

					// Exceptions are mapped by exact class. FileNotFoundException gives
					// NETWORK_FILE_NOT_FOUND, a plain IOException gives SHORTAGE_DISKSPACE, and
					// any other, SocketTimeoutException included, gives NETWORK_READ_TIMEOUT.
					return e.getClass().getName().equals("java.io.FileNotFoundException") ? ErrorCode.NETWORK_FILE_NOT_FOUND
														: e.getClass().getName().equals("java.io.IOException") ? ErrorCode.SHORTAGE_DISKSPACE
														: ErrorCode.NETWORK_READ_TIMEOUT;
				}
			} else {
				//java logger
				if( logger != null ) logger.log( Level.INFO, "already downloaded" );

				// ステータス表示用
				storeCompressSize += file.length();
			}
			//java logger
			if( logger != null ) logger.log( Level.INFO, "finish " + file.getName() );
			return ErrorCode.SUCCESS;
		}

		/**
		 * ダウンロード先フォルダを生成する
		 * 経路差分の場合はROUTEフォルダ配下のROUTE_DIFFフォルダとする
		 * @param fileInfo ダウンロードファイル情報
		 * @return 生成フォルダ名
		 */
		private String createDownloadFolder( DownloadFileInfo fileInfo ){

			// Zips are staged in temporaryFolder/<kind>, but route diffs go to
			// temporaryFolder/ROUTE/ROUTE_DIFF so that procStatusRoute moves them along with the
			// other ROUTE subfolders.
			String path = temporaryFolder + "/" + fileInfo.kind.toString();

			// 経路差分はROUTEフォルダ配下に置く
			if( fileInfo.kind == FileKind.ROUTE_D ){
				path = temporaryFolder + "/" + FileKind.ROUTE + "/ROUTE_DIFF";
			}

			//ダウンロードフォルダ取得,生成
			File dir = new File(path);
			if( !dir.exists() ){
				try {
					dir.mkdirs();
				} catch (Exception e) {
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}

			return path;
		}

		/**
		 * ダウンロード済みかチェックする
		 * @param file 調べるファイル
		 * @param fileInfo ダウンロードファイル情報
		 * @return true すでにダウンロード済み false 未ダウンロード
		 */
		private boolean isDownloaded( File file, DownloadFileInfo fileInfo ){
			// A matching size alone marks a zip as complete. A missing file has size 0, so it
			// counts as not downloaded unless compressSize is 0.
			return getFileSize(file) == fileInfo.compressSize;
		}

		/**
		 * zipファイルの展開
		 *
		 * zipの中身のファイルを全て指定されたディレクトリ配下に展開する。
		 * 展開に成功したらzipファイル自身を削除する。
		 *
		 * @param fileInfo
		 * @return true or false
		 */
		private boolean extractZipFile( DownloadFileInfo fileInfo ){
			// Checks the zip's length, extracts every entry under the folder for its kind, and
			// compares the unpacked byte total with rawSize. Only an exact match deletes the zip
			// and returns true. Only MAP, ROUTE, ROUTE_D and SEARCH have a target folder, and any
			// other kind fails at once.
			boolean ret = false;

			ZipInputStream in = null;
			DataOutputStream out = null;
			ZipEntry zipEntry = null;

			//読み込みバッファ
			byte[] buffer = new byte[READ_BUF_SIZE];
			int zipTotalSize = 0;

			String dstDir = "";
			String path = "";
			String fileName = "";
			File file = null;
			File newFile = null;
			File subDir = null;

			//zipエントリ名から取り除くフォルダ名
			String noNeed = "";

			//ダウンロードフォルダ取得・生成
			path = createDownloadFolder( fileInfo );

			fileName =  path + "/" + fileInfo.fileName;
			file = new File(fileName);

			//java logger
			if( logger != null ) logger.log( Level.INFO, "start " + file.getName() );

			//zipファイルチェック
			if( file.length() != fileInfo.compressSize ){
				//java logger
				if( logger != null ) logger.log( Level.SEVERE, "illegal compress size " + file.length() + "<-->" + fileInfo.compressSize );
				return ret;
			}

			//保存先フォルダ取得
			switch( fileInfo.kind ){
				case MAP:
					dstDir = mapFolder;
					//保存先を作成
					if( !createDirectory(dstDir) ) return ret;
					break;
				case ROUTE:
					dstDir = routeFolder;
					//保存先を作成
					if( !createDirectory(dstDir) ) return ret;
					break;
				case ROUTE_D:
					dstDir = routeFolder;
					dstDir += "/ROUTE_DIFF";
					//保存先を作成
					if( !createDirectory(dstDir) ) return ret;
					break;
				case SEARCH:
					dstDir = searchFolder;
					//保存先を作成
					if( !createDirectory(dstDir) ) return ret;
					break;
				default:
					//java logger
					if( logger != null ) logger.log( Level.SEVERE, "illegal file kind:" + fileInfo.kind );
					return ret;
			}

			try {
				in = new ZipInputStream(new DataInputStream(new FileInputStream(file)));

				// Every occurrence of the zip's base name followed by a backslash is removed, and
				// the remaining backslashes become slashes. For MAP01.zip, the entry MAP01\a\b.dat
				// lands at dstDir/a/b.dat.
				noNeed = fileInfo.fileName.replace(".zip", "") + "\\";

				while(true){
					zipEntry = in.getNextEntry();
					if( zipEntry == null ) break;

					//保存先のフルパス${mapFolder}/zipの中身/ファイル名
					fileName = dstDir + "/" + zipEntry.getName().replace(noNeed, "").replace("\\", "/");

					newFile = new File(fileName);
					// An entry whose resolved path leaves dstDir, for example through "..", stops
					// extraction with false. Files already written stay where they are.
					if( !isInsideFolder( new File(dstDir), newFile ) ){
						//java log
						if( logger != null ) logger.log( Level.SEVERE, "illegal zip entry " + zipEntry.getName() );
						return ret;
					}
					// An entry is treated as a directory when it is flagged as one or when its
					// mapped path ends with a slash.
					if( zipEntry.isDirectory() || fileName.charAt( fileName.length() - 1 ) == '/' ){
						newFile.mkdirs();	//ディレクトリ
					}else{
						//ファイル
						subDir = new File(newFile.getParent());
						if( !subDir.exists() ){
							subDir.mkdirs();
						}

						FileOutputStream fos = new FileOutputStream(newFile);
						out = new DataOutputStream(fos);
						while(true){
							// After cancellation the rest of the data is still read but no longer
							// written or counted, so later entries are created empty and the
							// result is false.
							int len = in.read(buffer);
							if(len == -1) break;

							// キャンセル指定が来たら書き込まない
							if( isRunning ){
								out.write(buffer, 0, len);
								storeRawSize += len;
								zipTotalSize += len;
							}
						}
						//ファイルのメタ情報と同期させる
						fos.getFD().sync();
						out.close();
					}
				}
				in.close();

				if( !isRunning ){
					//java log
					if( logger != null ) logger.log( Level.INFO, "cancel" );
				} else if( zipTotalSize != fileInfo.rawSize ){
					//java log unmatch extractsize
					if( logger != null ) logger.log( Level.SEVERE, "illegal extract size " + zipTotalSize + "<-->" + fileInfo.rawSize );
				} else {
					ret = true;
				}

				//成功した場合はすでに展開済みのzipは削除する
				if( ret == true ){
					// A zip that cannot be deleted turns success into false, which
					// procStatusDownload reports as DOWNLOAD_FILE_BROKEN.
					if( !file.delete() ) ret = false;
				}
			} catch (Exception e) {
				//java log
				if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );

				// Only an exception whose class is exactly IOException is treated as a full disk.
				// It sets the shared errorCode, which procStatusDownload keeps instead of
				// DOWNLOAD_FILE_BROKEN.
				if( e.getClass().getName().equals("java.io.IOException") ){
					errorCode = ErrorCode.SHORTAGE_DISKSPACE;
				}
			} finally {
				try {
					if( in != null ) in.close();
					if( out != null ) out.close();
				} catch (Exception e) {
					//java log
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
				}
			}
			return ret;
		}

		/**
		 * 指定ファイルが基準フォルダ配下にあるかを確認する
		 * @param base 基準フォルダ
		 * @param target 確認するファイル
		 * @return true 配下にある false 配下にない
		 */
		private boolean isInsideFolder( File base, File target ) throws IOException {
			// Compares canonical paths, so ".." and symbolic links are resolved first. The
			// separator is appended to the base so that /d/map2 is not taken to be inside /d/map.
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		}

		/**
		 * フォルダの生成
		 *
		 * 指定されたディレクトリを生成する。
		 *
		 * @param path フォルダ名
		 * @return true or false
		 */
		private boolean createDirectory( String path ){
			// Used before extraction, and in PRE_PROCESS to create a missing map folder just long
			// enough to measure its free space.
			File dir = new File( path );
			if( !dir.exists() ){
				try {
					dir.mkdirs();
				} catch (Exception e) {
					//java log
					if( logger != null ) logger.log( Level.SEVERE, e.getClass().getName() + ":" + e.getMessage() );
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * ダウンロード情報
	 *
	 *
	 */
	private class DownloadInfo {
		/**
		 * Filled from the list's info element by readDownloadList or readLocalList. Fields without
		 * a matching element keep these defaults; status 0, for example, falls to SERVER_ERROR in
		 * both status switches.
		 */
		public int status = 0;					//実行ステータス
		public String currentVersion = "";		//現在保持しているデータバージョン
		public String targetVersion = "";		//ダウンロードするデータバージョン
		public long totalCompressSize = 0;		//合計ダウンロードサイズ(圧縮状態)
		public long totalRawSize = 0;			//合計ダウンロードサイズ(圧縮解除状態)
		public boolean isFullDownload = true;	//trueのとき一時保存フォルダのファイルをすべて移動する
		public long totalCount;					//差分数
		public int geodeticDatum = 1;			//測地系
		public String year = "";
		public String month = "";
		public String revision = "";
		public String productid = "";			//未使用
		public int mfsdkversion = 0;
		/**
		 * The largest compresssize among the file elements. PRE_PROCESS requires at least this
		 * much free space in the temporary folder.
		 */
		public long maxZipFileSize = 0;			//最大zipファイルサイズ
	}

	/**
	 * ダウンロード対象ファイル情報
	 *
	 *
	 */
	private class DownloadFileInfo {
		/**
		 * Null when the file element lies under none of the known section names.
		 */
		public FileKind kind;		//ファイルの種別
		public String url = "";		//ダウンロードURL
		public long compressSize;	//zip圧縮状態のファイルサイズ
		public long rawSize;		//圧縮解除された状態のファイルサイズ
		/**
		 * Position among the kept entries, counting from 1. procStatusMap builds the MAP_D stage
		 * folder paths from it.
		 */
		public int num;				//ファイル番号
		public String fileName = "";//zipファイル名
	}
}
