/*
 * Holds the query parameters and shared completion handling for a search run by native code.
 * Construction and each search() call load the search library through SearchLoader and enable it
 * with the SDK id. search() checks the result of that step, the searching flag and the listener
 * before a subclass starts its native request. The native completion callbacks record the total
 * count, clear searching and post the listener call to the manager's handler. calcResultCount
 * trims that total by offset and maxResultCount to size a subclass's result list.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * Base for native-backed searches. Query setters are ignored with a warning while searching is
 * true. Subclasses set that flag as they hand a request to the native call, keep it when the
 * call accepts, and the completion callbacks clear it.
 */
public class Searcher {

	/**
	 * Assigned in initialize(), which the constructor runs, so it is set before any setter uses it
	 * for logging.
	 */
	private SmartDKManager smartDKManager;

	/**
	 * Zero is what initialize() and search() return when a search may start; the negative codes
	 * are error results.
	 */
	public static final int SEARCH_SUCCESS = 0;

	public static final int SEARCH_ERROR_PARAMETER = -1;

	public static final int SEARCH_ERROR_INTERNAL_THREAD = -2;

	public static final int SEARCH_ERROR_RESOURCE_NOTFOUND = -3;

	public static final int SEARCH_ERROR_CONNECT_RESOURCE = -4;

	public static final int SEARCH_ERROR_INTERNAL_ENGINE = -5;

	public static final int SEARCH_ERROR_INTERNAL_CONNECTOR = -6;

	public static final int SEARCH_ERROR_DATAFORMAT = -7;

	public static final int SEARCH_ERROR_ALREADY_SEARCHING = -8;

	public static final int SEARCH_ERROR_AUTHENTICATION = -103;

	public static final int SEARCH_CANCELLED = 65534;

	public static final int SEARCH_UNSUPPORTED = 65535;

	/**
	 * Protected so subclasses can set it around their native calls; the base search() only reads
	 * it.
	 */
	protected boolean searching = false;

	/**
	 * Kept as bytes converted by SearchConstants.sToB; getKeyword converts back with bToS on each
	 * call.
	 */
	private byte[] keyword;

	private short level;

	/**
	 * The array reference is stored and returned as is, so changing its elements after setting
	 * also changes the query.
	 */
	private long[] dataCode;

	private int offset;

	private int maxResultCount;

	private SearchListener listener;

	private ArrayList<SearchResult> result;

	/**
	 * Written by nativeSearchCompleteListener and read by calcResultCount.
	 */
	private int totalResultCount;

	public Searcher() {
		initialize();
	}

	/**
	 * Loads the library only when the manager exists, then returns the native enable code; the
	 * constructor discards it, search() checks it.
	 */
	private int initialize() {
		smartDKManager = SmartDKManager.getInstance();
		SearchLoader loader = SearchLoader.getInstance();
		if (smartDKManager != null) {
			loader.load(smartDKManager);
		}

		int ret;
		String sdkId = smartDKManager.getSmartdkId();
		ret = loader.NativeEnableSearch(sdkId);
		return ret;
	}

	@Override
	protected void finalize() {
		smartDKManager.Logi("SmartDKSearch", "Searcher#finalize()");
		// Lets a subclass's cancel() stop a native search still running when the object is
		// collected.
		cancel();
	}

	public void setKeyword(String keyword) {
		if (!searching) {
			this.keyword = SearchConstants.sToB(keyword);
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setKeyword() can't replace keyword, now searching.");
		}
	}

	public String getKeyword() {
		return SearchConstants.bToS(this.keyword);
	}

	public void setLevel(short level) {
		if (!searching) {
			this.level = level;
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setLevel() can't replace level, now searching.");
		}
	}

	public short getLevel() {
		return this.level;
	}

	public void setDataCode(long[] dataCode) {
		if (!searching) {
			this.dataCode = dataCode;
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setDataCode() can't replace dataCode, now searching.");
		}
	}

	public long[] getDataCode() {
		return this.dataCode;
	}

	public void setListener(SearchListener listener) {
		if (!searching) {
			this.listener = listener;
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setListener() can't replace listener, now searching.");
		}
	}

	public SearchListener getListener() {
		return this.listener;
	}

	/**
	 * Non-positive values become 0, which calcResultCount treats as no cap; for example -5 is
	 * stored as 0.
	 */
	public void setMaxResultCount(int maxResultCount) {
		if (!searching) {
			if (maxResultCount > 0) {
				this.maxResultCount = maxResultCount;
			} else {
				this.maxResultCount = 0;
			}
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setMaxResultCount() can't replace maxResultCount, now searching.");
		}
	}

	public int getMaxResultCount() {
		return this.maxResultCount;
	}

	/**
	 * Non-positive values become 0, which calcResultCount treats as starting at the first result.
	 */
	public void setOffset(int offset) {
		if (!searching) {
			if (offset > 0) {
				this.offset = offset;
			} else {
				this.offset = 0;
			}
		} else {
			smartDKManager
					.Logw("SmartDKSearch",
							"Searcher#setOffset() can't replace offset, now searching.");
		}
	}

	public int getOffset() {
		return this.offset;
	}

	/**
	 * Returns the initialize() error if there is one, else SEARCH_ERROR_ALREADY_SEARCHING, else
	 * SEARCH_ERROR_PARAMETER without a listener, else 0; it starts no native request itself.
	 */
	public int search() {

		int ret = initialize();
		if (ret != SEARCH_SUCCESS) {
			smartDKManager.Loge("SmartDKSearch",
					"Searcher#search() code:" + ret);
		} else {
			// 検索エンジン初期化完了時に実行する
			if (searching) {
				smartDKManager
						.Logw("SmartDKSearch",
								"Searcher#search() already searching.");
				ret = SEARCH_ERROR_ALREADY_SEARCHING;
			} else {
				if (getListener() == null) {
					smartDKManager
							.Logw("SmartDKSearch",
									"Searcher#search() missing setListener.");
					ret = SEARCH_ERROR_PARAMETER;
				}
			}
		}

		return ret;
	}

	public void cancel() {
		// The base class only logs; subclasses stop their native search here.
		smartDKManager.Logw("SmartDKSearch", "Searcher#cancel()");
	}

	public int getTotalResultCount() {
		return this.totalResultCount;
	}

	public ArrayList<?> getResult() {
		smartDKManager.Logw("SmartDKSearch", "Searcher#getResult()");
		return this.result;
	}

	protected void nativeSearchCompleteListener(int resultCount, int status) {

		// Stored first so the getResult() call below sizes its list from this count through
		// calcResultCount.
		totalResultCount = resultCount;

		if (listener != null) {
			smartDKManager.Logi("SmartDKSearch",
					"Searcher#nativeSearchCompleteListener() callback listener. resultCount="
							+ resultCount + ",status=" + status);

			// Dispatches to a subclass override, so its list is built on this thread before the
			// listener runs.
			getResult();

			final int resultCountPut = resultCount;
			final int statusPut = status;
			// Cleared before posting so the listener can change the query and search again.
			searching = false;
			SmartDKManager
					.getInstance()
					.getHandler()
					.post(new Runnable() {
						public void run() {
							listener.complete(resultCountPut, statusPut);
						}
					});
		} else {
			smartDKManager
					.Logi("SmartDKSearch",
							"Searcher#nativeSearchCompleteListener() can't callback listener. resultCount="
									+ resultCount + ",status=" + status);
		}
	}

	/**
	 * With total 50, offset 10, max 20, need_count is 40 and the result is 20; with max 0 it is
	 * 40; with offset and max both 0 it is 50.
	 */
	protected int calcResultCount() {

		int count = totalResultCount;

		if ((offset == 0) && (maxResultCount == 0)) {
			// do nothing

		} else {
			int need_count = count - offset;
			if ((maxResultCount != 0) && maxResultCount < need_count) {
				count = maxResultCount;
			} else {
				count = need_count;
			}
		}
		return count;
	}

	/**
	 * Leaves totalResultCount unchanged, clears searching and posts completeSearchResultExistence
	 * to the handler.
	 */
	protected void nativeCheckedResultExistenceListener(boolean result,
			int status) {

		if (listener != null) {
			smartDKManager
					.Logi("SmartDKSearch",
							"Searcher#nativeCheckedResultExistenceListener() callback listener. result="
									+ result + ",status=" + status);

			final boolean resultPut = result;
			final int statusPut = status;
			searching = false;
			SmartDKManager
					.getInstance()
					.getHandler()
					.post(new Runnable() {
						public void run() {
							listener.completeSearchResultExistence(resultPut,
									statusPut);
						}
					});
		} else {
			smartDKManager.Logi("SmartDKSearch",
					"Searcher#nativeCheckedResultExistenceListener() callback listener. result="
							+ result + ",status=" + status);
		}
	}
}
