package jp.calralio.mapfan.smartdk.android.download;

/**
 * ダウンロードの進捗状況を受け取るリスナーのインターフェースです。
 *
 */
public interface SicrewDownloadListener {
	/**
	 * ダウンロードするデータがあるか問い合わせを行った結果を受け取ります。
	 *
	 * @param queryResult
	 *            問い合わせの結果
	 * @param errorCode
	 *            エラーコードです。
	 */
	public void onQueryComplete(SicrewDownloader.QueryResult queryResult,
			SicrewDownloader.ErrorCode errorCode);

	/**
	 * ダウンロードの進行具合を受け取ります。
	 *
	 * @param downloadFileSize
	 *            ダウンロード処理を行っているファイルのダウンロード済みサイズ
	 * @param totalDownloadFileSize
	 *            ダウンロードファイルの全サイズ
	 * @param decompressFileSize
	 *            ダウンロード中の解凍済みファイルサイズ。
	 * @param totalDecompressFileSize
	 *            解凍後ファイルの全サイズ
	 * @param status
	 *            実行状態
	 */
	public void onDownloadProgress(long downloadFileSize,
			long totalDownloadFileSize, long decompressFileSize,
			long totalDecompressFileSize,
			SicrewDownloader.DownloadExecuteStatus status);

	/**
	 * ダウンロードの終了通知を受け取ります。
	 *
	 * @param errorCode
	 *            エラーコードです。
	 */
	public void onDownloadComplete(SicrewDownloader.ErrorCode errorCode);

	/**
	 * サーバー情報を取得する問い合わせを行った結果を受け取ります。
	 *
	 * @param errorCode
	 *            エラーコードです。
	 * @param dataInfo
	 *            サーバー上のデータに関する情報
	 */
	public void onCompleteServerDataInfoDownload(
			SicrewDownloader.ErrorCode errorCode, DataInfo dataInfo);
}
