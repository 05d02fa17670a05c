package jp.calralio.mapfan.smartdk.android.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;

/**
 * Searches and tree adapters, run from behind the licence (the engine stand-in refuses every key)
 * on the data files in src/test/resources/search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** The listener calls, in order. */
	static final class Answers implements SearchListener {
		final List<String> calls = new ArrayList<>();

		public void complete(int result, int status) {
			calls.add("complete " + result + " " + status);
		}

		public void completeSearchResultExistence(boolean result, int status) {
			calls.add("exists " + result + " " + status);
		}
	}

	private File folder;

	@Before
	public void setUp() throws Exception {
		SmartDKManager manager = SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "no-licence", null, null,
				null, null, null, null, null);
		folder = new File(manager.getSearchFolder());
		folder.mkdirs();
		for (String name : new String[] {"address.tsv", "station.tsv"}) {
			try (InputStream in = getClass().getResourceAsStream("/search/" + name)) {
				Files.copy(in, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	@Test
	public void addressSearch() throws Exception {
		Answers answers = new Answers();
		AddressSearcher prefs = new AddressSearcher();
		prefs.setListener(answers);
		prefs.setLevel(AddressSearcher.LEVEL_PREF);
		assertEquals(Searcher.SEARCH_ERROR_AUTHENTICATION, prefs.search());
		assertEquals(Searcher.SEARCH_ERROR_AUTHENTICATION, prefs.checkSearchResultExistence());
		assertEquals(0, start(prefs));
		await(answers, "complete 3 0");
		assertEquals("東京都,大阪府,北海道", names(prefs.getResult()));
		AddressSearchResult tokyo = prefs.getResult().get(0);
		assertEquals("トウキョウト", tokyo.getYomi());
		assertTrue(tokyo.isLowerLevelExisting());
		assertFalse(prefs.getResult().get(2).isLowerLevelExisting());

		AddressSearcher cities = new AddressSearcher();
		cities.setListener(answers);
		cities.setDataCode(tokyo.getDataCode());
		assertEquals(0, start(cities));
		await(answers, "complete 2 0");
		assertEquals("千代田区,中央区", names(cities.getResult()));
		assertArrayEquals(new String[] {"東京都", "中央区", null, null, null}, cities.getResult().get(1).getAddressDivide());

		AddressSearcher keyword = new AddressSearcher();
		keyword.setListener(answers);
		keyword.setKeyword("銀座");
		assertEquals(0, start(keyword));
		await(answers, "complete 2 0");
		AddressSearchResult banchi = keyword.getResult().get(1);
		assertEquals("銀座一丁目,1番", names(keyword.getResult()));
		assertEquals("東京都中央区銀座一丁目1番", banchi.getAddress());
		assertEquals(128813138, banchi.getLocation().getLon());
		assertEquals(AddressSearcher.LEVEL_TOWN, keyword.getResult().get(0).getLevel());
		JSONObject json = new JSONArray(keyword.getResultByJson()).getJSONObject(0);
		assertEquals("104-0061", json.getString("zipCode"));
		assertEquals(102, json.getJSONArray("dataCode").getLong(0));
	}

	@Test
	public void addressPagingExistenceCancelAndBusy() throws Exception {
		Answers answers = new Answers();
		AddressSearcher searcher = new AddressSearcher();
		searcher.setListener(answers);
		searcher.setLevel(AddressSearcher.LEVEL_PREF);
		searcher.setOffset(1);
		searcher.setMaxResultCount(1);
		assertEquals(0, start(searcher));
		await(answers, "complete 3 0");
		assertEquals("大阪府", names(searcher.getResult()));

		searcher.setLevel(AddressSearcher.LEVEL_ALL);
		searcher.setKeyword("ニホンバシ");
		assertEquals(0, SearchLoader.getInstance().NativeCheckResultExistenceAddress(searcher));
		await(answers, "exists true 0");
		searcher.setKeyword("京都市");
		assertEquals(0, SearchLoader.getInstance().NativeCheckResultExistenceAddress(searcher));
		await(answers, "exists false 0");

		assertEquals(0, start(searcher));
		assertEquals(Searcher.SEARCH_ERROR_ALREADY_SEARCHING, SearchLoader.getInstance().NativeSearchAddress(searcher));
		searcher.cancel();
		await(answers, "complete 0 " + Searcher.SEARCH_CANCELLED);
		assertTrue(searcher.getResult().isEmpty());
	}

	@Test
	public void stationSearch() throws Exception {
		Answers answers = new Answers();
		StationSearcher lines = new StationSearcher();
		lines.setListener(answers);
		lines.setLevel(StationSearcher.LEVEL_LINE);
		assertEquals(Searcher.SEARCH_ERROR_AUTHENTICATION, lines.search());
		assertEquals(0, start(lines));
		await(answers, "complete 4 0");
		assertEquals("JR山手線,東京メトロ銀座線,都営浅草線,東急東横線", names(lines.getResult()));

		StationSearcher stations = new StationSearcher();
		stations.setListener(answers);
		stations.setDataCode(lines.getResult().get(0).getDataCode());
		assertEquals(0, start(stations));
		await(answers, "complete 3 0");
		StationSearchResult tokyo = stations.getResult().get(0);
		assertEquals("東京,有楽町,新橋", names(stations.getResult()));
		assertEquals("JR山手線", tokyo.getLineName());
		assertEquals(128809359, tokyo.getLocation().getLon());
		assertEquals(32883794, tokyo.getLocation().getLat());
	}

	@Test
	public void zipCodeSearch() throws Exception {
		Answers answers = new Answers();
		ZipCodeSearcher zip = new ZipCodeSearcher();
		zip.setListener(answers);
		zip.setKeyword("104-0061");
		assertEquals(Searcher.SEARCH_ERROR_AUTHENTICATION, zip.search());
		assertEquals(0, start(zip));
		await(answers, "complete 1 0");
		assertEquals("東京都中央区銀座一丁目", zip.getResult().get(0).getAddress());
		assertEquals("104-0061", zip.getResult().get(0).getZipCode());
	}

	@Test
	public void addressTreeAdapter() throws Exception {
		final List<AddressSearchResult> points = new ArrayList<>();
		AddressTreeAdapter adapter = new AddressTreeAdapter() {
			@Override
			public void onPOISelect(AddressSearchResult result) {
				points.add(result);
			}
		};
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("-103"));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		behind(adapter, 0);
		await(() -> adapter.getCount() == 3);
		assertEquals("東京都 トウキョウト", texts(row(list, 0)));
		assertEquals(View.GONE, row(list, 0).findViewById(id("imageview_hierarchical_up")).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(id("imageview_hierarchical_down")).getVisibility());

		String[] path = {"千代田区", "銀座一丁目", "1番"};
		int[] rows = {0, 1, 0};
		for (int i = 0; i < rows.length; i++) {
			row(list, rows[i]).findViewById(id("imageview_hierarchical_down")).performClick();
			behind(adapter, rows[i]);
			final String first = path[i];
			await(() -> first.equals(adapter.getItem(0).getName()));
			assertFalse(waitDialog(adapter, AddressTreeAdapter.class).isShowing());
		}
		assertEquals("1番 東京都中央区銀座一丁目1番", texts(row(list, 0)));
		assertEquals(View.GONE, row(list, 0).findViewById(id("imageview_hierarchical_down")).getVisibility());
		row(list, 0).findViewById(id("imageview_hierarchical_onpoi")).performClick();
		assertEquals(128813138, points.get(0).getLocation().getLon());

		row(list, 0).findViewById(id("imageview_hierarchical_up")).performClick();
		assertEquals("銀座一丁目 東京都中央区銀座一丁目 ギンザ1チョウメ", texts(row(list, 0)));
		row(list, 0).findViewById(id("imageview_hierarchical_up")).performClick();
		row(list, 0).findViewById(id("imageview_hierarchical_up")).performClick();
		assertEquals(3, adapter.getCount());
		assertEquals(View.GONE, row(list, 0).findViewById(id("imageview_hierarchical_up")).getVisibility());

		// nothing found on the first load: the spinner goes, no point is selected
		Files.write(new File(folder, "address.tsv").toPath(), new byte[0]);
		AddressTreeAdapter empty = new AddressTreeAdapter();
		behind(empty, 0);
		await(() -> !waitDialog(empty, AddressTreeAdapter.class).isShowing());
		assertEquals(0, empty.getCount());
	}

	@Test
	public void stationTreeAdapter() throws Exception {
		final List<StationSearchResult> points = new ArrayList<>();
		StationTreeAdapter adapter = new StationTreeAdapter() {
			@Override
			public void onPOISelect(StationSearchResult result) {
				points.add(result);
			}
		};
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("-103"));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		behind(adapter);
		await(() -> adapter.getCount() == 10);
		assertEquals("あ行 1件", texts(row(list, 0)));
		assertEquals("か行 1件", texts(row(list, 1)));
		assertEquals("さ行 0件", texts(row(list, 2)));
		// a row with no lines has no way down into an empty list
		assertEquals(View.GONE, row(list, 2).findViewById(id("imageview_hierarchical_down")).getVisibility());

		row(list, 1).findViewById(id("imageview_hierarchical_down")).performClick();
		assertEquals("東京メトロ銀座線 ギンザセン", texts(row(list, 0)));
		row(list, 0).findViewById(id("imageview_hierarchical_down")).performClick();
		behind(adapter);
		await(() -> adapter.getCount() == 3);
		assertFalse(waitDialog(adapter, StationTreeAdapter.class).isShowing());
		assertEquals("銀座 東京メトロ銀座線 ギンザ", texts(row(list, 0)));
		row(list, 0).findViewById(id("imageview_hierarchical_onpoi")).performClick();
		assertEquals(32875039, points.get(0).getLocation().getLat());

		row(list, 0).findViewById(id("imageview_hierarchical_up")).performClick();
		assertEquals("東京メトロ銀座線 ギンザセン", texts(row(list, 0)));
		row(list, 0).findViewById(id("imageview_hierarchical_up")).performClick();
		assertEquals("あ行 1件", texts(row(list, 0)));
	}

	/** What search() does once the licence lets it: drops the last result and starts the engine's search. */
	static int start(Searcher searcher) throws Exception {
		for (Field f : searcher.getClass().getDeclaredFields()) {
			if (f.getName().startsWith("result")) {
				f.setAccessible(true);
				f.set(searcher, null);
			}
		}
		SearchLoader loader = SearchLoader.getInstance();
		searcher.searching = true;
		int ret = searcher instanceof AddressSearcher ? loader.NativeSearchAddress((AddressSearcher) searcher)
				: searcher instanceof StationSearcher ? loader.NativeSearchStation((StationSearcher) searcher)
				: loader.NativeSearchZipCode((ZipCodeSearcher) searcher);
		if (ret != 0) {
			searcher.searching = false;
		}
		return ret;
	}

	/**
	 * Takes the adapter's last step again from behind the licence: its search was refused and the step
	 * undone, so this does what the adapter does when its search is accepted, and starts that search.
	 */
	@SuppressWarnings("unchecked")
	private static void behind(AddressTreeAdapter adapter, int selPosition) throws Exception {
		Field level = field(AddressTreeAdapter.class, "level");
		level.setShort(adapter, (short) (level.getShort(adapter) + 1));
		if (level.getShort(adapter) > AddressSearcher.LEVEL_PREF) {
			((List<Integer>) field(AddressTreeAdapter.class, "focusList").get(adapter)).add(selPosition);
		}
		assertEquals(0, start((Searcher) field(AddressTreeAdapter.class, "addressSearcher").get(adapter)));
		waitDialog(adapter, AddressTreeAdapter.class).show();
	}

	private static void behind(StationTreeAdapter adapter) throws Exception {
		assertEquals(0, start((Searcher) field(StationTreeAdapter.class, "stationSearcher").get(adapter)));
		waitDialog(adapter, StationTreeAdapter.class).show();
		Field level = field(StationTreeAdapter.class, "level");
		level.setShort(adapter, (short) (level.getShort(adapter) + 1));
	}

	private static Dialog waitDialog(Object adapter, Class<?> type) {
		try {
			return (Dialog) field(type, "waitDialog").get(adapter);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void await(Answers answers, String call) throws InterruptedException {
		await(() -> answers.calls.remove(call));
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		for (int i = 0; i < 300 && !(ok = done.getAsBoolean()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok);
	}

	private static String names(List<? extends SearchResult> results) {
		List<String> names = new ArrayList<>();
		for (SearchResult r : results) {
			names.add(r.getName());
		}
		return String.join(",", names);
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The list row at a position, as the ListView lays it out. */
	private static View row(ListView list, int position) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position);
	}

	private static String texts(View row) {
		return ((TextView) row.findViewById(id("textview_hierarchical_upper"))).getText() + " "
				+ ((TextView) row.findViewById(id("textview_hierarchical_lower"))).getText();
	}
}
