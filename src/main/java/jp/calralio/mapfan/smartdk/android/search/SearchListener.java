package jp.calralio.mapfan.smartdk.android.search;

/**
 * 検索結果取得リスナーインタフェースです.<br>
 * Searcher#setListener()に設定し,Searcher#search()をコールすると<br>
 * complete()メソッドが、またSearcher#checkSearchResultExistence()をコールすると<br>
 * completeSearchResultExistence()メソッドがコールバックされます<br>
 * 各Searcher.getResult()を実行することで結果が取得できます.<br><br>
 */
public interface SearchListener {

	/**
	 * 検索条件に基づく該当データ有無確認の結果を通知します.<br><br>
	 * @param result 検索結果有り:true,なし:false
	 * @param status 実行結果通知用ステータスコード(正常:0)
	 */
	public void completeSearchResultExistence(boolean result, int status);
	
	/**
	 * 検索が完了したときに呼ばれるメソッドです.<br><br>
	 * @param result 検索結果件数
	 * @param status 実行結果通知用ステータスコード(正常:0)
	 */
	public void complete(int result, int status);
}
