package jp.calralio.mapfan.smartdk.android.download;

import java.io.Serializable;

/**
 * サーバーデータ、ローカルデータの情報を表すクラスです。
 *
 */
public class DataInfo implements Serializable {

	/**
	 * サーバーとローカルデータのマッチング結果が格納される列挙型です。
	 */
	public enum DataMatchingResult {
		MATCHED, /**< マッチング成功	*/
		NEED_DATA_VERSION_UP, /**< ローカルデータのデータバージョンアップが必要	*/
		NEED_SDK_VERSION_UP, /**< SDKのバージョンアップが必要	*/
	}

	String year;
	String month;
	String revision;
	long totalCompressSize;
	long totalRawSize;
	DataMatchingResult matchingResult;
	long requiredDiskSpace;
	long maxZipFileSize;

	/**
	 * データ年を取得します。
	 *
	 * @return データ年
	 */
	public String getYear() {
		return year;
	}

	/**
	 * データ月を取得します。
	 *
	 * @return データ月
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * リビジョンを取得します。
	 *
	 * @return リビジョン番号
	 */
	public String getRevision() {
		return revision;
	}

	/**
	 * ダウンロードサイズを取得します。
	 *
	 * @return ダウンロードサイズ(byte)
	 */
	public long getTotalDownloadSize() {
		return totalCompressSize;
	}

	/**
	 * ダウンロードデータの解凍後サイズを取得します。
	 *
	 * @return ダウンロードデータの解凍後サイズ(byte)
	 */
	public long getTotalDecompressFileSize() {
		return totalRawSize;
	}

	/**
	 * マッチング結果を取得します。
	 *
	 * @return マッチング結果
	 */
	public DataMatchingResult getDataMatchingResult() {
		return matchingResult;
	}

	/**
	 * ダウンロード、更新処理実行時に必要な領域の大きさを取得します。
	 *
	 * @return ディスク領域サイズ(byte)
	 */
	public long getRequiredDiskSpace() {
		return requiredDiskSpace;
	}

	/**
	 * ダウンロードするデータの1ファイルの最大サイズを取得します。
	 *
	 * @return 1ファイルの最大サイズ(byte)
	 */
	public long getMaxZipFileSize() {
		return maxZipFileSize;
	}
}
