/*
 * Public facade for downloading map data. It forwards settings and commands to a
 * SicrewDownloadController and turns the controller's broadcast intents back into
 * SicrewDownloadListener callbacks. The constructor creates the controller and a FileDiffUpdate,
 * makes sure the download folder exists, and registers a receiver for four result actions. Before
 * each query, download, restart, removal or server-info request, setControllerParameters copies
 * the current folders, SmartDK ID, download URL, backup flag and FileDiffUpdate from the manager
 * into the controller. Results then arrive asynchronously through the receiver.
 */
package jp.calralio.mapfan.smartdk.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.File;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * Sicrewのデータをダウンロードするクラスです。 上位に保持して利用します。
 *
 */
public final class SicrewDownloader {

	/**
	 * まっぷぁんSDKの内部バージョン.
	 */
	static int mfSdkVersion = 1;

	/**
	 * SicrewDownloadListenerのインターフェースをもつオブジェクト
	 */
	private SicrewDownloadListener listener;
	/**
	 * バックアップ機能を利用する。
	 */
	private boolean backupEnable = true;

	/**
	 *バックアップ機能インスタンス
	 */
	private FileDiffUpdate fileDiffUpdate = null;

	/**
	 * SicrewDownloaderが受け取るレスポンスのエラーコードクラスです。
	 */
	public enum ErrorCode {
		/**
		 * 問題なく終了しました。
		 */
		SUCCESS,
		/**
		 * ダウンロード処理中のためダウンロード処理を実行しませんでした。
		 */
		DOWNLOAD_IN_PROGRESS,
		/**
		 * 問い合わせ要求に対してデータ更新が無いことを通知します。
		 */
		UPDATE_DOES_NOT_EXIST,
		/**
		 * インターネットアクセスが許可されていません。
		 */
		INTERNET_ACCESS_NOT_PERMITTED,
		/**
		 * ネットワークの接続に失敗しました。
		 */
		NETWORK_CONNECT_ERROR,
		/**
		 * ネットワークでファイルが見つかりません。
		 */

		NETWORK_FILE_NOT_FOUND,
		/**
		 * ネットワークからの読み込みでタイムアウトしました。
		 */

		NETWORK_READ_TIMEOUT,
		/**
		 * サーバーエラーです。
		 */

		SERVER_ERROR,
		/**
		 * SmartDKIDが不正です。
		 */

		INVALID_SMARTDK_ID,
		/**
		 * SmartDKIDの有効期限が切れています。
		 */

		EXPIRATION_SMARTDK_ID,
		/**
		 * ダウンロードするデータバージョンの内容が異なります（SDKが対応していないデータバージョンです）。
		 */

		INVALID_DATA_VERSION,
		/**
		 * ダウンロードリストが壊れています。
		 */

		DOWNLOAD_LIST_BROKEN,
		/**
		 * ダウンロードファイルが壊れています。
		 */

		DOWNLOAD_FILE_BROKEN,
		/**
		 * ディスクの空き容量が不足しています。
		 */

		SHORTAGE_DISKSPACE,
		/**
		 * ダウンロードがキャンセルされています。
		 */

		CANCELLED,
		/**
		 * 地図データの差し替えに失敗しました。
		 */
		REPLACE_FAILED,
		/**
		 * (取得・更新・削除処理で)ファイルの削除に失敗しました。
		 */
		REMOVE_FAILED,
        /**
         * 更新処理を再開できません。
         */
        UPDATE_CAN_NOT_RESUME,
	};

	/**
	 * 問い合わせを行った結果を示す列挙型です。
	 */
	public enum QueryResult {
		/**
		 * ダウンロード可能です。
		 */
		DOWNLOAD_IS_POSSIBLE,
		/**
		 * ダウンロードが中断しています。
		 */
		DOWNLOAD_SUSPENDED,
		/**
		 * 更新データがありません。
		 */
		UPDATE_DOES_NOT_EXIST,
		/**
		 * 地図データの取得ができなかったことを示します。
		 */
		FAILED,
	};

	/**
	 * ダウンロード実行状態を表します。
	 */
	public enum DownloadExecuteStatus {
		/**
		 * ダウンロード中
		 */
		EXECUTE_DOWNLOAD,
		/**
		 * 解凍中
		 */
		EXECUTE_UNCOMPRESS,
	};

	/**
	 * Owned by this instance. Proxy, timeout and interval settings are pushed to it at once, while
	 * folder and ID settings are refreshed on each request.
	 */
	private SicrewDownloadController controller;

	/**
	 * Registered in the constructor and unregistered in finalize. It translates the controller's
	 * string and primitive extras into the public enums.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while no listener is set are dropped, not queued.
			if (listener != null) {
				// Defaults to SUCCESS when the intent carries no error extra. Otherwise the string
				// is matched by constant name through valueOf, so it must equal an ErrorCode name
				// exactly.
				ErrorCode errorCode = ErrorCode.SUCCESS;
				if (intent.hasExtra(SicrewDownloadController.EXTRA_ERROR_CODE)) {
					errorCode = ErrorCode.valueOf(intent
							.getStringExtra(SicrewDownloadController.EXTRA_ERROR_CODE));
				}
				String action = intent.getAction();
				// The filter admits only the four actions added in the constructor, so exactly one
				// branch below handles each broadcast.
				if (action.equals(SicrewDownloadController.QUERY_COMPLETE)) {
					// The query result extra is parsed by constant name, so its string must equal
					// a QueryResult name.
					final QueryResult queryResult = QueryResult
							.valueOf(intent
									.getStringExtra(SicrewDownloadController.EXTRA_QUERY_RESULT));

					listener.onQueryComplete(queryResult, errorCode);
				} else if (action
						.equals(SicrewDownloadController.DOWNLOAD_PROGRESS)) {
					// Each size defaults to 0 when its extra is absent.
					long downloadFileSize = intent.getLongExtra(
							SicrewDownloadController.EXTRA_DOWNLOAD_FILE_SIZE, 0);
					long totalDownloadFileSize = intent
							.getLongExtra(
									SicrewDownloadController.EXTRA_TOTAL_DOWNLOAD_FILE_SIZE,
									0);
					long decompressFileSize = intent.getLongExtra(
							SicrewDownloadController.EXTRA_DECOMPRESS_FILE_SIZE,
							0);
					long totalDecompressFileSize = intent
							.getLongExtra(
									SicrewDownloadController.EXTRA_TOTAL_DECOMPRESS_FILE_SIZE,
									0);
					// The flag maps to the execution phase. It is true or absent during
					// downloading and false during decompression; for example, a false value
					// yields EXECUTE_UNCOMPRESS.
					boolean status = intent
							.getBooleanExtra(
									SicrewDownloadController.EXTRA_EXECUTE_DOWNLOAD,
									true);
					DownloadExecuteStatus downloadExecuteStatus = DownloadExecuteStatus.EXECUTE_DOWNLOAD;
					if (!status) {
						downloadExecuteStatus = DownloadExecuteStatus.EXECUTE_UNCOMPRESS;
					}
					listener.onDownloadProgress(downloadFileSize,
							totalDownloadFileSize, decompressFileSize,
							totalDecompressFileSize, downloadExecuteStatus);
				} else if (action
						.equals(SicrewDownloadController.DOWNLOAD_COMPLETE)) {
					listener.onDownloadComplete(errorCode);
				} else if (action
						.equals(SicrewDownloadController.SERVER_DATA_INFO_COMPLETE)) {
					// DataInfo is read from the intent only on SUCCESS. Every other code delivers
					// null, so the listener must check dataInfo before use.
					switch (errorCode) {
					case SUCCESS:
						DataInfo dataInfo = (DataInfo) intent
								.getSerializableExtra(SicrewDownloadController.EXTRA_DATA_INFO);
						listener.onCompleteServerDataInfoDownload(errorCode,
								dataInfo);
						break;
					default:
						listener.onCompleteServerDataInfoDownload(errorCode,
								null);
						break;
					}

				}
			}

		}

	};

	/**
	 * ダウンロードクラスのコンストラクタです。
	 * 
	 * @throws IllegalArgumentException
	 *             ダウンロードフォルダを作成できない場合。
	 */
	public SicrewDownloader() throws IllegalArgumentException {
		// Creating the FileDiffUpdate loads its native libraries and needs SmartDK to be
		// initialised, so a failure there happens before the folder check.
		controller = new SicrewDownloadController();
		fileDiffUpdate = new FileDiffUpdate();
		String downloadDirPath = SmartDKManager.getInstance()
				.getDownloadDataFolder();
		File downloadDir = new File(downloadDirPath);
		// The folder is created only when it is missing. If mkdirs fails, the constructor throws
		// before the receiver is registered.
		if (!downloadDir.exists()) {
			if (!downloadDir.mkdirs()) {
				throw new IllegalArgumentException("download folder ["
						+ downloadDirPath + "] can't created");
			}
		}
		//コントローラにダウンロード一時フォルダを渡す
		controller.setTemporaryFolder(downloadDirPath);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SicrewDownloadController.QUERY_COMPLETE);
		filter.addAction(SicrewDownloadController.DOWNLOAD_PROGRESS);
		filter.addAction(SicrewDownloadController.DOWNLOAD_COMPLETE);
		filter.addAction(SicrewDownloadController.SERVER_DATA_INFO_COMPLETE);
		//他のアプリからのブロードキャストは受け取らない
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_NOT_EXPORTED and the three-argument overload exist only from Android 13,
			// hence the version check.
			SmartDKManager.getInstance().getContext()
					.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Earlier releases have no export flag parameter, so the two-argument overload is
			// used.
			SmartDKManager.getInstance().getContext()
					.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Destructor.
	 */
	@Override
	public void finalize() {
		// Pairs with the registration in the constructor. It runs only when the garbage collector
		// finalizes this object, so callbacks can keep arriving until then.
		SmartDKManager.getInstance().getContext().unregisterReceiver(receiver);
	}


	/**
	 * タイムアウト秒数まで接続を試みるプロキシ指定を行います。
	 * （このメソッドはコントローラのsetProxyメソッドをラップします）
	 *
	 * @param proxy
	 *            proxy指定（オフモードで使用する場合はIPアドレス[:ポート]をセット。
	 */
	public void setProxy(String proxy) {
		// Forwarded at once and not stored here, so it need not be repeated before each request.
		controller.setProxy(proxy);
	}

	/**
	 * タイムアウト秒数まで接続を試みるプロキシ指定を行います。
	 * （このメソッドはコントローラのsetProxyメソッドをラップします）
	 *
	 * @param proxy
	 *            IPアドレス[:ポート]
	 * @param userName
	 *            ユーザー名
	 * @param password
	 *            パスワード
	 */
	public void setProxy(String proxy, char[] userName,
			char[] password) {
		// The credential arrays are handed to the controller as they are.
		controller.setProxy(proxy, userName, password);
	}

	/**
	 * ネットワーク接続時のタイムアウトを設定します。
	 * （このメソッドはコントローラのsetConnectionTimeoutメソッドをラップします）
	 *
	 * @param milliSec
	 *            ミリ秒
	 */
	public void setConnectionTimeout(int milliSec) {
		controller.setConnectionTimeout(milliSec);
	}

	/**
	 * ネットワーク読み込み時のタイムアウトを設定します。
	 * （このメソッドはコントローラのsetReadTimeoutメソッドをラップします）
	 *
	 * @param milliSec
	 *            ミリ秒
	 */
	public void setReadTimeout(int milliSec) {
		controller.setReadTimeout(milliSec);
	}

	/**
	 * ダウンロードリスナーを設定します。
	 *
	 * @param listener
	 *            コールバックインターフェース
	 */
	public void setListener(SicrewDownloadListener listener) {
		// Read afresh on every broadcast, so a replacement listener receives the next event, and
		// null silences all callbacks.
		this.listener = listener;
	}

	/**
	 * ダウンロード状況を伝える進捗インターバルを設定します。
	 * （このメソッドはコントローラのsetProgressIntervalメソッドをラップします）
	 *
	 * @param milliSec
	 *            インターバル(ミリ秒)
	 */
	public void setProgressInterval(int milliSec) {
		controller.setProgressInterval(milliSec);
	}

	/**
	 * ダウンロードするファイルの合計サイズを取得します。
	 *
	 * @return 合計サイズを返します。
	 */
	public long getDownloadDataSize() {
		return controller.getDownloadDataSize();
	}

	/**
	 * ダウンロードの問い合わせを行ないます。
	 */
	public void query() {
		// Parameters are refreshed before each command, so folder or ID changes made in the
		// manager take effect on the next request.
		setControllerParameters();
		controller.query();
	}

	/**
	 * ダウンロードを開始します。
	 */
	public void startDownload() {
		setControllerParameters();
		controller.startDownload();
	}

	/**
	 * ダウンロードを再開します。
	 */
	public void restartDownload() {
		setControllerParameters();
		controller.restartDownload();
	}

	/**
	 * ダウンロードを止めます。
	 *
	 * @param removeDownloadData
	 *            ダウンロード済みのデータを削除するかを指定します。
	 */
	public void stopDownload(boolean removeDownloadData) {
		// Unlike the other commands, stopping does not refresh the controller's parameters.
		controller.stopDownload(removeDownloadData);
	}

	/**
	 * Returns its ErrorCode directly to the caller instead of reporting it through a broadcast.
	 */
	public ErrorCode removeData() {
		setControllerParameters();
		return controller.removeData();
	}

	/**
	 * Static, so it needs no downloader instance. A temporary controller is given only the log and
	 * map folders, then reads the local data info synchronously.
	 */
	public static DataInfo getLocalDataInfo() {
		SicrewDownloadController tmpController = new SicrewDownloadController();
		tmpController.setLogFolder(SmartDKManager.getInstance().getLogDir());
		tmpController.setMapFolder(SmartDKManager.getInstance().getMapFolder());
		DataInfo dataInfo = tmpController.readDataInfo();
		//一時コントローラのスレッドを止める
		tmpController.finalize();
		return dataInfo;
	}

	/**
	 * サーバーのデータ情報を取得します。
	 */
	public void getServerDataInfo() {
		setControllerParameters();
		controller.getServerDataInfo();
	}

	// ハンドラにRunnableを投げる
	final boolean EventPost(Runnable r) {
		// Returns false when the runnable is null or the manager has no handler. Otherwise it
		// returns the handler's post result.
		return r != null && SmartDKManager.getInstance().getHandler() != null ? SmartDKManager
				.getInstance().getHandler().post(r) : false;
	}

	/**
	 * Every value is read from the manager at call time. The same FileDiffUpdate instance is
	 * handed over on every call.
	 */
	private void setControllerParameters() {
		controller.setLogFolder(SmartDKManager.getInstance().getLogDir());
		controller.setMapFolder(SmartDKManager.getInstance().getMapFolder());
		controller.setSearchFolder(SmartDKManager.getInstance()
				.getSearchFolder());
		controller.setRouteFolder(SmartDKManager.getInstance().getRouteFolder());
		controller.setSmartdkId(SmartDKManager.getInstance().getSmartdkId());
		controller.setDownloadUrl(SmartDKManager.getInstance().getDownloadUrl());
		controller.setBackupEnable(backupEnable);
		controller.setFileDiffUpdate(fileDiffUpdate);
	}
}
