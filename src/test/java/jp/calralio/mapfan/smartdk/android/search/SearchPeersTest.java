package jp.calralio.mapfan.smartdk.android.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md5e69e1cd3c479f0151171136cc488f92e.MFXAddressSearch;
import md5e69e1cd3c479f0151171136cc488f92e.MFXStationSearch;
import md5e69e1cd3c479f0151171136cc488f92e.MFXZipCodeSearch;
import mono.android.Runtime;
import mono.jp.calralio.mapfan.smartdk.android.search.SearchListenerImplementor;

/** The search binding peers, used as a searcher's listener, hand the engine's answer to the managed side. */
@RunWith(RobolectricTestRunner.class)
public class SearchPeersTest {
	@Test
	public void searchCompletionsReachTheManagedSide() throws Throwable {
		new SearchTest().setUp();
		SearchListener[] peers = {new SearchListenerImplementor(), new MFXAddressSearch(), new MFXStationSearch(), new MFXZipCodeSearch()};
		Searcher[] searchers = {new AddressSearcher(), new AddressSearcher(), new StationSearcher(), new ZipCodeSearcher()};
		searchers[0].setLevel(AddressSearcher.LEVEL_PREF);
		searchers[1].setLevel(AddressSearcher.LEVEL_PREF);
		searchers[2].setLevel(StationSearcher.LEVEL_LINE);
		searchers[3].setKeyword("104-0061");
		int[] counts = {3, 3, 4, 1};
		for (int i = 0; i < peers.length; i++) {
			searchers[i].setListener(peers[i]);
			SearchTest.start(searchers[i]);
			int calls = i + 1;
			SearchTest.await(() -> Runtime.calls.size() == calls);
			Runtime.Call call = Runtime.calls.get(i);
			assertSame(peers[i], call.peer);
			assertEquals("n_complete(II)V", call.entry.name + call.entry.signature);
			assertArrayEquals(new Object[] {counts[i], 0}, call.args);
		}
	}
}
