/*
 * Runs an asynchronous address search through the native search library and exposes its results.
 * search() and checkSearchResultExistence() hand this object to the native side and return at
 * once. Completion is reported to the listener set through the base class. After that, getResult()
 * pulls the hits into a list and keeps the JSON text the native call returns. The searching flag
 * links the start methods to cancel(), and search() drops the cached list so the next getResult()
 * fetches again.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * 住所検索を行うクラスです.<br>
 * この検索は非同期で行われます.<br>
 * 検索開始を要求するsearch()メソッド呼び出し直後に<br>
 * 処理の完了が通知されるわけではありません.<br>
 */
public final class AddressSearcher extends Searcher {

	/**
	 * Cached hit list, reused by getResult() only while resultJsonStr is also non-null.
	 */
	private ArrayList<AddressSearchResult> result;
    
	private SmartDKManager smartDKManager;
	
	//NativeGetAddressSearchResultでセットされるJsonデータ
	private String resultJsonStr = null;
	
    /**
     * 検索範囲レベル指定：すべて 特定の大域を示さない.
     */
    public final static short LEVEL_ALL = 0;

    /**
     * 検索範囲レベル指定：都道府県 特定のエントリを示さない.
     */
    public final static short LEVEL_PREF = 1;

    /**
     * 検索範囲レベル指定：市区町村 特定の都道府県を示す.
     */
    public final static short LEVEL_CITY = 2;

    /**
     * 検索範囲レベル指定：丁目 特定の都道府県市区町村を示す.
     */
    public final static short LEVEL_TOWN = 3;
    
    /**
     * 検索範囲レベル指定：市区町村まで.
     */
    public final static short LEVEL_UPTO_CITY = 18;
    
    /**
     * 検索範囲レベル指定：丁目まで.
     */
    public final static short LEVEL_UPTO_TOWN = 19;

    /**
     * 住所検索クエリーインスタンスを生成します.
     */
    public AddressSearcher() {
        super();
        smartDKManager = SmartDKManager.getInstance();
    }
        

    /* (非 Javadoc)
     * @see jp.calralio.mapfan.smartdk.android.search.Searcher#search()
     */
    public int search() {
        // The base-class check runs first; any code other than SEARCH_SUCCESS is returned as is,
        // and the native side is never called.
        int ret = super.search();
        if (ret != SEARCH_SUCCESS) {
            return ret;
        }
        
        // Dropping both cached values makes the next getResult() fetch this search's hits instead
        // of returning the previous ones.
        result = null;
        resultJsonStr = null;
        // The flag is set before the native call, whose completion may clear it at once, and is
        // kept only when the native side accepted the request; cancel() uses it to decide whether
        // a native cancel is needed.
        searching = true;
        ret = SearchLoader.getInstance().NativeSearchAddress(this);
        if ( ret == SEARCH_SUCCESS ){
        	smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG, "AddressSearcher#search() NativeSearchAddress return=."+ret);
        }else{
        	searching = false;
        }

        return ret;
    }

    /* (非 Javadoc)
     * @see jp.calralio.mapfan.smartdk.android.search.Searcher#cancel()
     */
    public void cancel() {
    	// Only a search this object started and still has flagged gets a native cancel; a repeated
    	// call does nothing but log.
    	if(searching){
    		searching = false;
    		
    		smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressSearcher#cancel() native cancel execute.");
        	SearchLoader.getInstance().NativeCancelSearchAddress();
    	}else{
    		smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressSearcher#cancel() not execute, not in search.");
    	}
    }
    
    /**
     * 住所検索結果を取得します.<br>
     * SearchListenerのcomplete()が呼ばれたとき以外は<br>
     * 結果が必ずしも完成しているわけではありません.<br>
     * この点ご注意ください.
     * @return 住所検索結果リスト(List<AddressSearchResult>).
     */
    public ArrayList<AddressSearchResult> getResult() {
    	
    	// Both values must be set: if the native call left the JSON null, the list is rebuilt and
    	// fetched again on the next call.
    	if(result != null && resultJsonStr != null){
			smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressSearcher#getResult() return existing list.");
			return result;
		}
		
    	//住所検索結果リスト(List<AddressSearchResult>)を生成
    	smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressSearcher#getResult() allocate AddressSearchResult list.");
		// The list is first filled with calcResultCount() empty result objects for the native call
		// to store hits into; a count of 0 leaves it empty.
		result = new ArrayList<AddressSearchResult>();		
        int count = this.calcResultCount();
        for (int i = 0; i < count; i++) {
            result.add(new AddressSearchResult());
        }
        //リストに結果を格納する
        resultJsonStr = SearchLoader.getInstance().NativeGetAddressSearchResult(result);
        return result;
    }
    
    /**
     * 検索の存在チェックを行う.<br>
     * 検索を開始し、結果を返す.<br><br>
     */
    public int checkSearchResultExistence() {
        int ret = super.search();
        if (ret != SEARCH_SUCCESS) {
            return ret;
        }
        
        // Unlike search(), the cached list and JSON are kept here, so whatever getResult() cached
        // before is still returned.
        searching = true;
        ret = SearchLoader.getInstance().NativeCheckResultExistenceAddress(this);
        if ( ret == SEARCH_SUCCESS ){
        	smartDKManager.Logi(SearchConstants.SEARCH_LOG_TAG,"AddressSearcher#checkSearchResultExistence() NativeCheckResultExistenceAddress return=." + ret);
        }else{
        	searching = false;
        }
        return ret;
    }
    
    
    /**
     * Null until getResult() has fetched, and again after each search() call.
     */
    public String getResultByJson(){
    	return resultJsonStr;
    }
}
