/*
 * Wraps native routines that back up, roll back, patch and copy map data. Each public method looks
 * up the current map folder from the SmartDK manager singleton, logs it, and passes it to a native
 * call whose int or boolean result is returned unchanged. The constructor loads the native
 * libraries, so an instance must exist before any native method runs. Route file copying is the
 * one operation that takes both paths from the caller instead of using the map folder.
 */
package jp.calralio.mapfan.smartdk.android.download;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.route.RouteLog;

/**
 * 地図データのファイル更新クラス
 *
 */
public class FileDiffUpdate {
	/**
	 * Log tag passed to every RouteLog.D call in this class.
	 */
	static String tag = "FileDiffUpdate";

	/**
	 * 地図データファイル更新クラスのコンストラクタです。
	 *
	 * @throws NullPointerException
	 *             SmartDKの初期化前に呼び出すことはできません。
	 * @throws IllegalArgumentException
	 *             設定値が異常な場合。
	 */
	public FileDiffUpdate() throws NullPointerException,
			IllegalArgumentException {
		// As the constructor declares, reaching the context through the manager singleton fails
		// with NullPointerException when SmartDK has not been initialised.
		String dataDir = SmartDKManager.getInstance().getContext()
				.getApplicationInfo().dataDir;
		// Must run before any native method is called, or those calls fail with
		// UnsatisfiedLinkError.
		loadLibrary();
	}

	/**
	 * 地図データバックアップ処理
	 */
	public int mapFileDiffBackup() {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "mapFileDiffUpdate mapFolder=" + mapFolder);
		return nativeMapDataBackup(mapFolder);
	}

	/**
	 * 地図データロールバック処理
	 */
	public int mapFileDiffRollback() {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "mapFileDiffUpdate mapFolder=" + mapFolder);
		return nativeMapDataRollBack(mapFolder);
	}

	/**
	 * 地図データバックアップ削除処理
	 */
	public int deleteMapFileBackup() {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "deleteMapFileBackup mapFolder=" + mapFolder);
		return nativeDeleteMapDataBackup(mapFolder);
	}

	/**
	 * 地図データファイル更新処理
	 */
	public int mapFileDiffUpdate(String patchDir) {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "mapFileDiffUpdate mapFolder=" + mapFolder);
		// The map folder goes first and the caller's patch directory second, matching the native
		// signature.
		return nativeMapFileDiffUpdate(mapFolder, patchDir);
	}

	/**
	 * 地図データコピー
	 */
	public int mapDiffFileDataCopy(String fromPath) {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "mapDiffFileDataCopy fromDir=" + fromPath);
		// The caller's path is the source and the current map folder is the destination.
		return nativeMapDiffFileDataCopy(fromPath, mapFolder);
	}

	/**
	 * 経路計算拡張ファイルコピー
	 */
	public int routeDiffFileDataCopy(String fromPath, String toPath) {

		RouteLog.D(tag, "routeDiffFileDataCopy fromDir=" + fromPath + " toDir="
				+ toPath);
		return nativeRouteDiffFileDataCopy(fromPath, toPath);
	}

	/**
	 * 地図データフォルダによる、地図差分更新の状態を取得する
	 */
	public int getDiffUpdateStatus() {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "getDiffUpdateStatus mapFolder=" + mapFolder);
		return nativeGetDiffUpdateStatus(mapFolder);
	}

	/**
	 * 圧縮ファイルで地図データ差分更新する場合は、地図データフォルダ内にある 不要ファイルを削除する。 それ以外の更新を行う場合はコールしない。
	 */
	public boolean deleteBeforeDiffUpdateStatus() {
		String mapFolder = SmartDKManager.getInstance().getMapFolder();
		RouteLog.D(tag, "deleteBeforeDiffUpdateStatus mapFolder=" + mapFolder);
		return nativeDeleteBeforeDiffUpdateStatus(mapFolder);
	}

	/**
	 * Libraries load in the order listed, and a missing one raises UnsatisfiedLinkError out of the
	 * constructor. Creating several instances is harmless, because the JVM ignores a repeated load
	 * of a library name that is already loaded.
	 */
	private void loadLibrary() {

		System.loadLibrary("coll");
		System.loadLibrary("gsp");
		System.loadLibrary("opt");
		System.loadLibrary("time");
		System.loadLibrary("ecli");
		System.loadLibrary("dif");
		System.loadLibrary("fileupdate");
	}

	private native int nativeMapDataBackup(String mapFolder);

	private native int nativeMapFileDiffUpdate(String mapFolder, String patchDir);

	private native int nativeMapDataRollBack(String mapFolder);

	private native int nativeDeleteMapDataBackup(String mapFolder);

	private native int nativeMapDiffFileDataCopy(String fromPath,
			String toPath);

	private native int nativeRouteDiffFileDataCopy(String fromPath,
			String toPath);

	private native int nativeGetDiffUpdateStatus(String mapFolder);

	/**
	 * Unlike the other native calls, this one reports its outcome as a boolean rather than an int.
	 */
	private native boolean nativeDeleteBeforeDiffUpdateStatus(String mapFolder);
}
