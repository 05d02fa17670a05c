package jp.calralio.mapfan.smartdk.android.route;

import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus;
import jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchType;
import jp.calralio.mapfan.smartdk.android.utility.Utility;
import md5aee04ea865e6b54f0df51bc43d005469.MFXRouteSearch;
import md5eebf9a65dcb76b0ef791204ba0bc4043.MFXMatching;
import mono.android.Runtime;
import mono.jp.calralio.mapfan.smartdk.android.route.GuideListenerImplementor;
import mono.jp.calralio.mapfan.smartdk.android.route.MatchingListenerImplementor;
import mono.jp.calralio.mapfan.smartdk.android.route.RouteSearchListenerImplementor;

/** The route binding peers, used as the SDK's listeners, hand the real callbacks to the managed side. */
@RunWith(RobolectricTestRunner.class)
public class RoutePeersTest {
	/** The managed side of every type: records each call as "type|name", answers nothing. */
	private final List<String> managed = new ArrayList<>();

	private void handle(String... types) {
		for (String type : types) {
			Runtime.setHandler(type, (peer, entry, args) -> {
				managed.add(type.substring(0, type.indexOf(',')) + "|" + entry.name);
				return null;
			});
		}
	}

	private Object[] args(String name) {
		for (Runtime.Call call : Runtime.calls) {
			if (call.entry.name.equals(name)) {
				return call.args;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void routeGuideAndMatchingCallbacksReachTheManagedSide() throws Throwable {
		handle("JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				"LibMapFanSdk.RouteSearch.MFXRouteSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				"JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				"JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerImplementor, BindingMFSDK.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				"LibMapFanSdk.MFXMatching, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null");
		RouteSearch routeSearch = RouteSearchTest.behindLicence();
		routeSearch.getRouteSimple(RouteSearchTest.parameter(), RouteSearchType.SEARCH_TYPE_GUIDE, new RouteSearchListenerImplementor());
		await(() -> managed.contains("JP.Calralio.Mapfan.Smartdk.Android.Route.IRouteSearchListenerImplementor|n_onRouteSearchComplete"));
		assertEquals(RouteSearchStatus.OK, args("n_onRouteSearchComplete")[0]);
		RouteResult route = (RouteResult) args("n_onRouteSearchComplete")[1];
		assertEquals(3, route.getRouteSections().size());
		routeSearch.getRouteSimple(RouteSearchTest.parameter(), RouteSearchType.SEARCH_TYPE_GUIDE, new MFXRouteSearch());
		await(() -> managed.contains("LibMapFanSdk.RouteSearch.MFXRouteSearch|n_onRouteSearchComplete"));

		Guide guide = Guide.getInstance();
		GuideListenerImplementor guidePeer = new GuideListenerImplementor();
		guide.addListener(guidePeer);
		guide.startGuide();
		await(() -> managed.contains("JP.Calralio.Mapfan.Smartdk.Android.Route.IGuideListenerImplementor|n_onGuideEvent"));
		assertEquals(Guide.GuideEvent.START_GUIDE, args("n_onGuideEvent")[0]);
		guide.finishGuide();

		Matching matching = Matching.initMatching(false, 100, new MatchingParameter());
		matching.setMatchingListener(new MatchingListenerImplementor());
		matching.changeLocation(Utility.createAndroidLocation(RouteSearchTest.START));
		await(() -> managed.contains("JP.Calralio.Mapfan.Smartdk.Android.Route.IMatchingListenerImplementor|n_onMatchingNotify"));
		MFXMatching matchingPeer = new MFXMatching();
		matching.setMatchingListener(matchingPeer);
		matching.changeLocation(Utility.createAndroidLocation(RouteSearchTest.DEST));
		await(() -> managed.contains("LibMapFanSdk.MFXMatching|n_onMatchingNotify"));
		assertSame(matchingPeer, Runtime.calls.get(Runtime.calls.size() - 1).peer);
		matching.destroyInstance();
	}
}
