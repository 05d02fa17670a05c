package jp.calralio.mapfan.smartdk.android.search;

import java.util.ArrayList;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * Hides the parent's smartDKManager and result fields with its own, so getResult() works only on
 * this class's list.
 */
public final class StationSearcher extends Searcher {

	public static final short LEVEL_ALL = 0;

	public static final short LEVEL_LINE = 1;

	public static final short LEVEL_STATION = 2;

	private SmartDKManager smartDKManager = null;

	private ArrayList<StationSearchResult> result;

	public StationSearcher() {

		smartDKManager = SmartDKManager.getInstance();
	}

	public int search() {

		int ret = super.search();

		if (ret == SEARCH_SUCCESS) {
			// 検索エンジン初期化完了時に実行する

			result = null;

			// result was reset just before, so getResult() rebuilds the list for this search
			// instead of returning the previous one.
			// The flag is set before the native call, whose completion may clear it at once,
			// and cleared again when the native side refuses, so a failed start leaves the
			// setters usable.
			this.searching = true;
			ret = SearchLoader.getInstance().NativeSearchStation(this);

			if (ret == SEARCH_SUCCESS) {

				smartDKManager.Logi("SmartDKSearch",
						"StationSearcher#search() NativeSearchStation return=."
								+ ret);
			} else {
				this.searching = false;
			}
		}
		return ret;
	}

	public void cancel() {

		if (searching) {

			this.searching = false;

			smartDKManager.Logi("SmartDKSearch",
					"StationSearcher#cancel() native cancel execute.");
			SearchLoader.getInstance().NativeCancelSearchStation();
		} else {

			smartDKManager
					.Logi("SmartDKSearch",
							"StationSearcher#cancel() not execute, not in search.");
		}
	}

	public ArrayList<StationSearchResult> getResult() {

		if (result == null) {

			smartDKManager
					.Logi("SmartDKSearch",
							"StationSearcher#getResult() allocate StationSearchResult list.");

			// The native call fills these pre-allocated items in place. The list is cached until
			// the next search(), and the native return code is only logged.
			this.result = new ArrayList<StationSearchResult>();

			int count = calcResultCount();

			for (int i = 0; i < count; i++) {
				this.result.add(new StationSearchResult());
			}

			int ret = SearchLoader.getInstance().NativeGetStationSearchResult(
					this.result);

			smartDKManager
					.Logi("SmartDKSearch",
							"StationSearcher#getResult() native result="
									+ ret);
		} else {

			smartDKManager
					.Logi("SmartDKSearch",
							"StationSearcher#getResult() return existing list.");
		}

		return this.result;
	}

	/**
	 * Uses the same preconditions as search() but keeps any cached result list.
	 */
	public int checkSearchResultExistence() {

		int ret = super.search();

		if (ret == SEARCH_SUCCESS) {
			// 検索エンジン初期化完了時に実行する

			this.searching = true;
			ret = SearchLoader.getInstance().NativeCheckResultExistenceStation(
					this);

			if (ret == SEARCH_SUCCESS) {

				smartDKManager.Logi("SmartDKSearch",
						"StationSearcher#checkSearchResultExistence() NativeCheckResultExistenceStation return=."
								+ ret);
			} else {
				this.searching = false;
			}
		}
		return ret;
	}
}
