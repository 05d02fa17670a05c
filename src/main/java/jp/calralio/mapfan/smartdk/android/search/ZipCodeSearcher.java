/*
 * Runs a postal-code search through native code and hands back its results as a list. search() and
 * checkSearchResultExistence() both run the base Searcher checks, set the shared searching flag
 * and pass this object to a native entry point; cancel() reaches native code only while that flag
 * is set. getResult() builds the result list on its first call after a search, sizing it from
 * calcResultCount() and passing the pre-filled list to native code, and then keeps returning that
 * same list until search() clears it.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

public final class ZipCodeSearcher extends Searcher {

    /**
     * Cached results, where null means not yet fetched since the last search(); getResult() uses
     * that null as its cue to query native code.
     */
    private ArrayList<ZipCodeSearchResult> result;
    private SmartDKManager smartDKManager = null;

    public ZipCodeSearcher() {
        smartDKManager = SmartDKManager.getInstance();
    }

    /**
     * Only delegates to Searcher; no zip-code-specific check is applied to the keyword here.
     */
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    /**
     * Runs the base checks first; a nonzero code from them is returned without calling native
     * code. The flag `searching` is set before the native search, whose completion may clear it
     * at once, and cleared again unless the native search returns 0.
     */
    public int search() {
        int ret = super.search();
        if (ret == SEARCH_SUCCESS) {
            // Dropping the cached list forces the next getResult() to rebuild it from this new
            // search rather than return the previous one.
            result = null;
            searching = true;
            ret = SearchLoader.getInstance().NativeSearchZipCode(this);
            if (ret == SEARCH_SUCCESS) {
                smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#search() NativeSearchAddress return=." + ret);
            } else {
                searching = false;
            }
        }
        return ret;
    }

    /**
     * Native cancel runs only while searching is true, so a second cancel() or one after
     * completion just logs a warning; the flag is cleared before the native call.
     */
    public void cancel() {
        if (searching) {
            searching = false;
            smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#cancel() native cancel execute.");
            SearchLoader.getInstance().NativeCancelSearchZipCode();
        } else {
            smartDKManager.Logw("SmartDKSearch", "ZipCodeSearcher#cancel() not execute, not in search.");
        }
    }

    public ArrayList<ZipCodeSearchResult> getResult() {
        if (null == result) {
            smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#getResult() allocate AddressSearchResult list.");
            result = new ArrayList<ZipCodeSearchResult>();
            // The list receives count empty ZipCodeSearchResult objects before the native call
            // gets it; with a count of 0 an empty list is still cached and returned.
            int count = calcResultCount();
            for (int i = 0; i < count; i++) {
                result.add(new ZipCodeSearchResult());
            }
            // The native return value is only logged, and the list is cached and returned whatever
            // it reports.
            int ret = SearchLoader.getInstance().NativeGetZipCodeSearchResult(result);
            smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#getResult() native result=" + ret);
        } else {
            smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#getResult() return existing list.");
        }
        return result;
    }

    /**
     * search結果の存在チェックを実行します。
     */
    public int checkSearchResultExistence() {
        // Uses the same base checks and searching flag as search(), so cancel() applies here too,
        // but unlike search() it leaves any cached result list untouched.
        int ret = super.search();
        if (ret == SEARCH_SUCCESS) {
            searching = true;
            ret = SearchLoader.getInstance().NativeCheckResultExistenceZipCode(this);
            if (ret == SEARCH_SUCCESS) {
                smartDKManager.Logi("SmartDKSearch", "ZipCodeSearcher#checkSearchResultExistence() NativeCheckResultExistenceZipCode return=." + ret);
            } else {
                searching = false;
            }
        }
        return ret;
    }

}
