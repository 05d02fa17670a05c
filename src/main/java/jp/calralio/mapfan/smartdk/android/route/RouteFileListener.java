package jp.calralio.mapfan.smartdk.android.route;

/**
 * ルート保存オブジェクト(@link RouteFile)で実装する必要のあるアプリリスナインターフェイス<br>
 */
interface RouteFileListener {
	/**
	 * ルート保存ファイルからの読み込み<br>
	 * @param ret	結果コード
	 * @param result	ルート探索結果<br>
	 */
	public abstract void onReadRouteResult(int ret, RouteResult result);

	/**
	 * ルート保存<br>
	 * @param ret	結果コード
	 */
	public abstract void onWriteRouteResult(int ret);

}
