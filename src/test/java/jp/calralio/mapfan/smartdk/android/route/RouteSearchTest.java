package jp.calralio.mapfan.smartdk.android.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;
import jp.calralio.mapfan.smartdk.android.route.RouteSearch.PointRoadType;
import jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchStatus;
import jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchType;
import jp.calralio.mapfan.smartdk.android.utility.Utility;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
	/** Tokyo Station, then about 1 km north, 1 km east and 1 km south. */
	static final Location START = new Location(139.767125, 35.681236);
	static final Location VIA1 = new Location(139.767125, 35.690236);
	static final Location VIA2 = new Location(139.778125, 35.690236);
	static final Location DEST = new Location(139.778125, 35.681236);

	static class Listener implements RouteSearchListener, RouteFileListener {
		volatile boolean done;
		Integer code;
		RouteSearchStatus status;
		RouteResult result;
		ArrayList<Location> failed;
		Object nearResult;
		Object nearType;
		boolean exists;

		@Override
		public void onRouteSearchComplete(RouteSearchStatus routeSearchStatus, RouteResult routeResult) {
			status = routeSearchStatus;
			result = routeResult;
			done = true;
		}

		@Override
		public void onCheckNearLinkResult(RouteSearch.NearLinkResult nearLinkResult, boolean flag, Location loc) {
			nearResult = nearLinkResult;
			exists = flag;
			done = true;
		}

		@Override
		public void onSetLocationError(ArrayList<Location> arrayList) {
			failed = arrayList;
			done = true;
		}

		@Override
		public void onNearLinkRoadTypeResult(RouteSearch.RoadTypeResult roadTypeResult, PointRoadType pointRoadType, Location loc) {
			nearResult = roadTypeResult;
			nearType = pointRoadType;
			done = true;
		}

		@Override
		public void onReadRouteResult(int ret, RouteResult routeResult) {
			code = ret;
			result = routeResult;
			done = true;
		}

		@Override
		public void onWriteRouteResult(int ret) {
			code = ret;
			done = true;
		}
	}

	/** The SDK as an app sets it up; the route engine is then reached from behind its licence check. */
	static RouteSearch behindLicence() {
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), "app-without-licence", null, null, null, null,
				"sign-in", null, null);
		assertNull(RouteSearch.getInstance());
		RouteSearch.initInstance();
		return RouteSearch.getCreatedInstance();
	}

	/** Start, two vias (the second asks for a tollway) and destination. */
	static RouteSearchParameter parameter() {
		RouteSearchParameter p = new RouteSearchParameter();
		p.setStartingPoint(START, 0, PointRoadType.ALL);
		p.setViaPoint(VIA1, 0, PointRoadType.NORMAL);
		p.setViaPoint(VIA2, 0, PointRoadType.TOLLWAY);
		p.setDestinationPoint(DEST, 0, PointRoadType.ALL);
		return p;
	}

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no callback");
	}

	static Listener search(RouteSearch routeSearch, RouteSearchParameter p, RouteSearchType type) {
		Listener l = new Listener();
		routeSearch.getRouteSimple(p, type, l);
		await(() -> l.done);
		return l;
	}

	@Test
	public void searchRunsThroughThePointsBehindLicence() {
		RouteSearch routeSearch = behindLicence();
		Listener l = search(routeSearch, parameter(), RouteSearchType.SEARCH_TYPE_ROUTE);
		assertEquals(RouteSearchStatus.OK, l.status);
		ArrayList<RouteSection> sections = l.result.getRouteSections();
		assertEquals(3, sections.size());
		assertEquals(Road.Type.NATIONAL, sections.get(0).getRoadType());
		assertEquals(Road.Type.HIGHWAY, sections.get(2).getRoadType());
		assertEquals(VIA2.getLongitude(), sections.get(1).getLocations().get(1).getLongitude(), 1e-12);

		Utility utility = new Utility();
		double leg1 = utility.getDistance(START, VIA1), leg2 = utility.getDistance(VIA1, VIA2), leg3 = utility.getDistance(VIA2, DEST);
		assertEquals(998.0, leg1, 1.0);
		assertEquals(leg1 + leg2 + leg3, l.result.getTotalDistance(), 1e-6);
		// 40 km/h on normal roads, 80 km/h on the tollway (the parameter's defaults).
		assertEquals((leg1 + leg2) / (40 / 3.6) + leg3 / (80 / 3.6), l.result.getTotalTime(), 1e-6);
		assertEquals(Math.round(150 + 24.6 * leg3 / 1000), l.result.getTotalToll());

		ArrayList<Location> rect = Utility.getRouteRect(l.result);
		assertEquals(139.767125 - 0.011 * 0.05, rect.get(0).getLongitude(), 1e-9);
		assertEquals(35.690236 + 0.009 * 0.05, rect.get(0).getLatitude(), 1e-9);
		assertEquals(139.778125 + 0.011 * 0.05, rect.get(1).getLongitude(), 1e-9);
		assertEquals(35.681236 - 0.009 * 0.05, rect.get(1).getLatitude(), 1e-9);
	}

	@Test
	public void refusedSearchesReportTheirCodes() {
		RouteSearch routeSearch = behindLicence();
		RouteSearchParameter p = new RouteSearchParameter();
		p.setStartingPoint(START, 0, PointRoadType.ALL);
		assertEquals(RouteSearchStatus.NO_END_LINK, search(routeSearch, p, RouteSearchType.SEARCH_TYPE_ROUTE).status);

		p.setDestinationPoint(START, 0, PointRoadType.ALL);
		assertEquals(RouteSearchStatus.SAME_LINK, search(routeSearch, p, RouteSearchType.SEARCH_TYPE_ROUTE).status);

		Location sea = new Location(170.0, 10.0);
		p.setViaPoint(sea, 0, PointRoadType.ALL);
		Listener l = search(routeSearch, p, RouteSearchType.SEARCH_TYPE_ROUTE);
		assertNull(l.status);
		assertEquals(1, l.failed.size());
		assertEquals(170.0, l.failed.get(0).getLongitude(), 1e-12);

		p = parameter();
		p.setUseTollway(RouteSearchParameter.UseLevel.AVOID);
		assertEquals(RouteSearchStatus.NO_TRANSIT_LINK, search(routeSearch, p, RouteSearchType.SEARCH_TYPE_ROUTE).status);

		p = parameter();
		p.setTollwaySpeed(0.0);
		assertEquals(RouteSearchStatus.BAD_OPTION, search(routeSearch, p, RouteSearchType.SEARCH_TYPE_ROUTE).status);

		Listener cancelled = new Listener();
		routeSearch.getRouteSimple(parameter(), RouteSearchType.SEARCH_TYPE_ROUTE, cancelled);
		routeSearch.cancel();
		await(() -> cancelled.done);
		assertEquals(RouteSearchStatus.SEARCH_CANCEL, cancelled.status);
		assertNull(cancelled.result);
		// The cancel is spent: the next search runs.
		assertEquals(RouteSearchStatus.OK, search(routeSearch, parameter(), RouteSearchType.SEARCH_TYPE_ROUTE).status);
		// The later searches leave the list handed to the error callback as it was.
		assertEquals(1, l.failed.size());
	}

	@Test
	public void savedRouteReadsBackWholeAndCancelsOnlyItsOwnCallbacks() throws Exception {
		RouteResult route = search(behindLicence(), parameter(), RouteSearchType.SEARCH_TYPE_ROUTE).result;
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "routes/route.dat");
		RouteFile first = new RouteFile(), other = new RouteFile();
		Listener saved = new Listener(), cancelled = new Listener(), read = new Listener();
		first.writeRouteResult(file, route, saved);
		// Another RouteFile's cancel, once the file is written, leaves this write's callback alone.
		Thread.sleep(300);
		other.cancelListener();
		await(() -> saved.done);
		assertEquals(RouteFile.RESULT_OK, (int) saved.code);

		// A cancel drops the callbacks of the reads started before it, not of those after it.
		first.readRouteResult(file, cancelled);
		first.cancelListener();
		first.readRouteResult(file, read);
		Thread.sleep(300);
		await(() -> read.done);
		assertFalse(cancelled.done);
		assertEquals(RouteFile.RESULT_OK, (int) read.code);
		assertEquals(route.getTotalDistance(), read.result.getTotalDistance(), 0);
		assertEquals(route.getTotalTime(), read.result.getTotalTime(), 0);
		assertEquals(route.getTotalToll(), read.result.getTotalToll());
		assertEquals(3, read.result.getRouteSections().size());
		assertEquals(Road.Type.HIGHWAY, read.result.getRouteSections().get(2).getRoadType());
		assertEquals(VIA2.getLongitude(), read.result.getRouteSections().get(1).getLocations().get(1).getLongitude(), 0);
	}

	@Test
	public void nearLinksAnswerFromTheRoute() {
		RouteSearch routeSearch = behindLicence();
		search(routeSearch, parameter(), RouteSearchType.SEARCH_TYPE_ROUTE);
		Location onTollway = new Location(139.778125 + 0.0001, 35.6855);
		Location sea = new Location(170.0, 10.0);

		Listener l = new Listener();
		routeSearch.searchNearLinkRoadType(onTollway, 50, 0, l);
		await(() -> l.done);
		assertSame(RouteSearch.RoadTypeResult.ROADTYPE_RESULT_SUCCESS, l.nearResult);
		assertSame(PointRoadType.TOLLWAY, l.nearType);
		Listener far = new Listener();
		routeSearch.searchNearLinkRoadType(sea, 50, 0, far);
		await(() -> far.done);
		assertSame(RouteSearch.RoadTypeResult.ROADTYPE_RESULT_NOT_FOUND, far.nearResult);

		for (boolean online : Arrays.asList(true, false)) {
			routeSearch.setIsOnline(online);
			Listener found = new Listener(), missing = new Listener();
			routeSearch.checkNearLink(onTollway, 0, PointRoadType.TOLLWAY, found);
			routeSearch.checkNearLink(START, 0, PointRoadType.TOLLWAY, missing);
			await(() -> found.done && missing.done);
			assertSame(RouteSearch.NearLinkResult.NEARLINK_RESULT_SUCCESS, found.nearResult);
			assertTrue(found.exists);
			assertFalse(missing.exists);
		}
	}
}
