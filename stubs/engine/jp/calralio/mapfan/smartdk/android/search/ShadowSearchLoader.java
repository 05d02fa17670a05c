/*
 * Each search matches the records of the SearchData files in the folder last set, and a daemon Job
 * thread reports the count or existence through the searcher's callbacks after SEARCH_TIME. A
 * cancel within that time empties the result. Only one search of each kind may run at once.
 */
package jp.calralio.mapfan.smartdk.android.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native search engine (libSearch): SearchLoader's natives. A search reads the
 * query from the searcher, finds its records in the SearchData files of the folder set by
 * NativeSetOfflineDataBasePath, returns 0 and answers later, from its own thread, through the
 * searcher's native callbacks. The licence check always refuses.
 */
@DoNotInstrument
@Implements(SearchLoader.class)
public class ShadowSearchLoader {
	/** how long a search runs before it answers (ms), so that it can be cancelled meanwhile */
	static final long SEARCH_TIME = 100;
	static final int ADDRESS = 0, STATION = 1, ZIP = 2;
	static String folder;
	/** the latest search of each kind */
	static final Job[] jobs = new Job[3];

	static final class Job extends Thread {
		final Searcher searcher;
		final boolean existence;
		final int offset;
		List<?> found;
		boolean running = true, cancelled;

		Job(Searcher searcher, boolean existence, List<?> found) {
			this.searcher = searcher;
			this.existence = existence;
			this.offset = searcher.getOffset();
			this.found = found;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				Thread.sleep(SEARCH_TIME);
			} catch (InterruptedException e) {
			}
			synchronized (ShadowSearchLoader.class) {
				running = false;
				if (cancelled) {
					found = Collections.emptyList();
				}
			}
			int status = cancelled ? Searcher.SEARCH_CANCELLED : Searcher.SEARCH_SUCCESS;
			if (existence) {
				searcher.nativeCheckedResultExistenceListener(!found.isEmpty(), status);
			} else {
				searcher.nativeSearchCompleteListener(found.size(), status);
			}
		}
	}

	@Resetter
	public static synchronized void reset() {
		folder = null;
		Arrays.fill(jobs, null);
	}

	@Implementation
	protected int NativeEnableSearch(String userInfo) {
		return Searcher.SEARCH_ERROR_AUTHENTICATION;
	}

	@Implementation
	protected void NativeSetOfflineDataBasePath(byte[] path) {
		folder = SearchConstants.bToS(path);
	}

	@Implementation
	protected int NativeSearchAddress(AddressSearcher request) {
		return start(ADDRESS, request, false);
	}

	@Implementation
	protected int NativeSearchStation(StationSearcher request) {
		return start(STATION, request, false);
	}

	@Implementation
	protected int NativeSearchZipCode(ZipCodeSearcher request) {
		return start(ZIP, request, false);
	}

	@Implementation
	protected int NativeCheckResultExistenceAddress(AddressSearcher request) {
		return start(ADDRESS, request, true);
	}

	@Implementation
	protected int NativeCheckResultExistenceStation(StationSearcher request) {
		return start(STATION, request, true);
	}

	@Implementation
	protected int NativeCheckResultExistenceZipCode(ZipCodeSearcher request) {
		return start(ZIP, request, true);
	}

	@Implementation
	protected void NativeCancelSearchAddress() {
		cancel(ADDRESS);
	}

	@Implementation
	protected void NativeCancelSearchStation() {
		cancel(STATION);
	}

	@Implementation
	protected void NativeCancelSearchZipCode() {
		cancel(ZIP);
	}

	@Implementation
	protected String NativeGetAddressSearchResult(ArrayList<AddressSearchResult> request) {
		JSONArray json = new JSONArray();
		fill(ADDRESS, request, json);
		return json.toString();
	}

	@Implementation
	protected int NativeGetStationSearchResult(ArrayList<StationSearchResult> request) {
		fill(STATION, request, null);
		return Searcher.SEARCH_SUCCESS;
	}

	@Implementation
	protected int NativeGetZipCodeSearchResult(ArrayList<ZipCodeSearchResult> request) {
		fill(ZIP, request, null);
		return Searcher.SEARCH_SUCCESS;
	}

	private static synchronized int start(int kind, Searcher query, boolean existence) {
		if (jobs[kind] != null && jobs[kind].running) {
			return Searcher.SEARCH_ERROR_ALREADY_SEARCHING;
		}
		List<Object> found = new ArrayList<>();
		// the keyword as the searcher holds it: EUC-JP, every dash already turned into 'ー'
		String keyword = query.getKeyword();
		long[] dataCode = query.getDataCode();
		long code = dataCode == null || dataCode.length == 0 ? 0 : dataCode[0];
		short level = query.getLevel();
		try {
			if (kind == STATION) {
				for (SearchData.Station s : SearchData.readStations(folder)) {
					if (code != 0 ? s.line == code
							: (level == StationSearcher.LEVEL_LINE) == (s.line == 0) && has(keyword, s.name, s.yomi)) {
						found.add(s);
					}
				}
			} else {
				for (SearchData.Address a : SearchData.readAddresses(folder)) {
					if (kind == ZIP ? keyword != null && a.zip != null
							&& a.zip.replace("-", "").startsWith(keyword.replace("ー", ""))
							: (code == 0 || (keyword == null ? a.parent == code : a.within(code)))
							&& (level == AddressSearcher.LEVEL_ALL || level == a.level
								|| level == AddressSearcher.LEVEL_UPTO_CITY && a.level <= AddressSearcher.LEVEL_CITY
								|| level == AddressSearcher.LEVEL_UPTO_TOWN && a.level <= AddressSearcher.LEVEL_TOWN)
							&& has(keyword, a.name, a.yomi, a.address(), a.addressYomi())) {
						found.add(a);
					}
				}
			}
		} catch (IOException e) {
			return Searcher.SEARCH_ERROR_RESOURCE_NOTFOUND;
		}
		jobs[kind] = new Job(query, existence, found);
		jobs[kind].start();
		return Searcher.SEARCH_SUCCESS;
	}

	private static boolean has(String keyword, String... texts) {
		if (keyword == null) {
			return true;
		}
		for (String text : texts) {
			if (text != null && text.replace('-', 'ー').contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private static synchronized void cancel(int kind) {
		if (jobs[kind] != null && jobs[kind].running) {
			jobs[kind].cancelled = true;
		}
	}

	/** Fills the items the Java side allocated from the latest search's record offset on, as JNI would. */
	private static void fill(int kind, List<? extends SearchResult> items, JSONArray json) {
		Job job;
		synchronized (ShadowSearchLoader.class) {
			job = jobs[kind];
		}
		for (int i = 0; job != null && i < items.size() && job.offset + i < job.found.size(); i++) {
			SearchResult item = items.get(i);
			Object record = job.found.get(job.offset + i);
			if (record instanceof SearchData.Station) {
				SearchData.Station s = (SearchData.Station) record;
				set(item, "name", s.name);
				set(item, "yomi", s.yomi);
				set(item, "lineName", s.lineRecord.name);
				set(item, "lineYomi", s.lineRecord.yomi);
				set(item, "longitude", s.lon);
				set(item, "latitude", s.lat);
				set(item, "level", s.line == 0 ? StationSearcher.LEVEL_LINE : StationSearcher.LEVEL_STATION);
				set(item, "dataCode", new long[] {s.code});
				continue;
			}
			SearchData.Address a = (SearchData.Address) record;
			String[] names = {"pref", "city", "addr", "banchi", "gou"};
			for (int p = 0; p < names.length; p++) {
				set(item, names[p], a.parts[p]);
				if (p < 3) {
					set(item, names[p] + "Yomi", a.partsYomi[p]);
				}
			}
			set(item, "name", a.name);
			set(item, "yomi", a.yomi);
			set(item, "address", a.address());
			set(item, "addressYomi", a.addressYomi());
			set(item, "zipCode", a.zip);
			set(item, "telNo", a.tel);
			set(item, "longitude", a.lon);
			set(item, "latitude", a.lat);
			set(item, "level", a.level);
			set(item, "lowerLevelExisting", a.lower);
			set(item, "majorClassCode", a.major);
			set(item, "minorClassCode", a.minor);
			set(item, "dataCode", new long[] {a.code});
			if (json != null) {
				try {
					json.put(new JSONObject().put("name", a.name).put("yomi", a.yomi).put("address", a.address())
							.put("addressYomi", a.addressYomi()).put("zipCode", a.zip).put("telNo", a.tel)
							.put("longitude", a.lon).put("latitude", a.lat).put("level", a.level)
							.put("lowerLevelExisting", a.lower).put("majorClassCode", a.major)
							.put("minorClassCode", a.minor).put("dataCode", new JSONArray().put(a.code)));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Sets a private field of a result, a String as EUC-JP bytes, as the engine does through JNI. */
	private static void set(SearchResult item, String name, Object value) {
		ReflectionHelpers.setField(item, name, value instanceof String ? SearchConstants.UTF8ToEUC((String) value) : value);
	}
}
