/*
 * Runs route guidance and map matching against a route built with RouteSearchTest's helpers,
 * feeding positions through the Matching singleton. The first test loads one speed-camera point
 * and starts Guide with an Events recorder. It then drives along the first leg, onto the tollway,
 * to the destination and off the route, checking distances, tolls, board colours and events. The
 * second test checks that a nearby position snaps onto the route and a far one reports OFFROAD. It
 * also checks that a destroyed matching notifies nothing. Both wait on background work with
 * RouteSearchTest.await.
 */
package jp.calralio.mapfan.smartdk.android.route;

import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.DEST;
import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.START;
import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.VIA1;
import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.VIA2;
import static jp.calralio.mapfan.smartdk.android.route.RouteSearchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;
import jp.calralio.mapfan.smartdk.android.route.Guide.GuideEvent;
import jp.calralio.mapfan.smartdk.android.route.RouteSearch.RouteSearchType;
import jp.calralio.mapfan.smartdk.android.utility.OnOrbisListener;
import jp.calralio.mapfan.smartdk.android.utility.Orbis;
import jp.calralio.mapfan.smartdk.android.utility.OrbisManager;
import jp.calralio.mapfan.smartdk.android.utility.Utility;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Records every guide event and each requested camera voice; the synchronized lists let
	 * callbacks on another thread write while the test reads.
	 */
	static class Events implements GuideListener {
		final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
		final List<Guide.OrbisVoiceType> orbis = Collections.synchronizedList(new ArrayList<>());

		@Override
		public void onGuideEvent(GuideEvent event, GuideInfo guideInfo, ArrayList<Guide.GuideVoiceType> voiceType) {
			events.add(new Object[] {event, guideInfo, voiceType});
		}

		@Override
		public void onRequireOrbisVoice(ArrayList<Guide.OrbisVoiceType> voiceType) {
			orbis.addAll(voiceType);
		}

		int count(GuideEvent event) {
			// Locks the list while streaming, because a synchronized list does not guard its own
			// iteration.
			synchronized (events) {
				return (int) events.stream().filter(e -> e[0] == event).count();
			}
		}

		GuideInfo last(GuideEvent event) {
			synchronized (events) {
				// Scans backwards, so the newest info for the event is returned, or null if none
				// came.
				for (int i = events.size() - 1; i >= 0; i--) {
					if (events.get(i)[0] == event) {
						return (GuideInfo) events.get(i)[1];
					}
				}
				return null;
			}
		}
	}

	/** A position on the first leg, a fraction of the way and about 9 m east of it. */
	private static Location onFirstLeg(double fraction) {
		// Takes the first leg as running due north from START's latitude for 0.009 degrees at
		// VIA1's longitude; fraction 0.5 is 0.0045 north of START.
		return new Location(VIA1.getLongitude() + 0.0001, START.getLatitude() + 0.009 * fraction);
	}

	private static void drive(Location location) {
		// Feeds the position to the shared Matching instance, which the running guide follows.
		Matching.getInstance().changeLocation(Utility.createAndroidLocation(location));
	}

	@Test
	public void guidanceWalksTheRouteFromMatchedPositions() throws Exception {
		RouteSearch routeSearch = RouteSearchTest.behindLicence();
		RouteResult route = RouteSearchTest.search(routeSearch, RouteSearchTest.parameter(), RouteSearchType.SEARCH_TYPE_GUIDE).result;
		Utility utility = new Utility();
		// total is the sum of the three legs, which START_GUIDE must report as the destination
		// distance.
		double leg1 = utility.getDistance(START, VIA1), total = leg1 + utility.getDistance(VIA1, VIA2) + utility.getDistance(VIA2, DEST);

		// A speed camera a third of the way along the first leg.
		File online = new File(SmartDKManager.getInstance().getOnlineFolder());
		online.mkdirs();
		// A header line, then one longitude and latitude point.
		Files.write(new File(online, "orbis.txt").toPath(), "MapFan\t2026.12\t20261201\n139.767125\t35.684236\n"
				.getBytes(StandardCharsets.UTF_8));
		AtomicReference<Orbis> loaded = new AtomicReference<>();
		OrbisManager orbisManager = new OrbisManager();
		orbisManager.setOrbisListener(new OnOrbisListener() {
			@Override
			public void onCompleteOrbisLoad(OrbisLoadResult eResult, Orbis orbisInfo) {
				loaded.set(orbisInfo);
			}

			@Override
			public void onCompleteOrbisFileDownload(OrbisFileDownloadResult eResult) {
			}
		});
		orbisManager.loadOrbis();
		// Guidance starts only after the cameras have loaded.
		await(() -> loaded.get() != null);

		Guide guide = Guide.getInstance();
		Events events = new Events();
		guide.addListener(events);
		// A listener that leaves on its first update; the others keep hearing the guide.
		guide.addListener(new GuideListener() {
			@Override
			public void onGuideEvent(GuideEvent event, GuideInfo guideInfo, ArrayList<Guide.GuideVoiceType> voiceType) {
				if (event == GuideEvent.UPDATE_GUIDE_INFO) {
					// Removing itself inside the callback must not disturb delivery to events.
					guide.removeListener(this);
				}
			}

			@Override
			public void onRequireOrbisVoice(ArrayList<Guide.OrbisVoiceType> voiceType) {
			}
		});
		guide.setUseOrbis(true);
		// Stop and resume fail before guidance starts, and a second start fails while guiding.
		assertFalse(guide.stopGuide());
		assertFalse(guide.resumeGuide());
		assertTrue(guide.startGuide());
		assertFalse(guide.startGuide());
		GuideInfo start = events.last(GuideEvent.START_GUIDE);
		assertEquals(total, start.getDestinationInfo().getDestDistance(), 1e-6);
		// The current target is route point 1, leg1 metres away.
		assertEquals(1, start.getCurrent().getIndex());
		assertEquals(leg1, start.getCurrent().getDistance(), 1e-6);
		assertEquals(GuideInfo.GuideDirection.DIRECTION3, start.getGuideDirection());
		assertEquals(NextPointInfo.ContinuityKind.VIA, start.getNext().getKind());
		assertEquals(Arrays.asList(1, 2, 3), guide.getGuidePointIndexList());
		assertEquals(utility.getDistance(VIA1, VIA2), guide.getSectionRoadDistance(1, 2), 1e-6);
		assertEquals(VIA2.getLongitude(), guide.getGuideLocation(2).getLongitude(), 1e-12);

		double previous = leg1;
		for (double fraction : new double[] {0.2, 0.6}) {
			drive(onFirstLeg(fraction));
			// After driving fraction f the remaining distance to VIA1 should be leg1 · (1 - f):
			// 0.8 · leg1, then 0.4 · leg1, each within 1 m.
			double expected = leg1 * (1 - fraction);
			await(() -> {
				GuideInfo info = events.last(GuideEvent.UPDATE_GUIDE_INFO);
				return info != null && Math.abs(info.getCurrent().getDistance() - expected) < 1;
			});
			assertTrue(expected < previous);
			previous = expected;
		}
		assertEquals(leg1 * 0.4, guide.getRoadDistance(1), 1);
		// Advancing 0.1 · leg1 from fraction 0.6 lands at 0.7, START's latitude plus 0.0063.
		assertEquals(START.getLatitude() + 0.009 * 0.7, guide.getAdvancedLocation(leg1 * 0.1).getLocation().getLatitude(), 1e-6);
		// Driving from fraction 0.2 to 0.6 passes the camera, so a voice request has arrived.
		assertEquals(Guide.OrbisVoiceType.ALARM_2_GENERAL, events.orbis.get(0));
		// The tollway runs from route point 2 to 3 and is paid on leaving it.
		assertEquals(2, guide.getTollEnterIndex(0));
		assertEquals(3, guide.getTollExitIndex(0));
		assertEquals(route.getTotalToll(), guide.getTargetToll(3));
		assertEquals(route.getTotalToll(), guide.getRemainingToll());
		// Halfway along the last leg, offset 0.0001 degrees east of it.
		Location onTollway = new Location(VIA2.getLongitude() + 0.0001, DEST.getLatitude() + 0.0045);
		AlongRoutePoint ahead = guide.getAlongRoutePoint(onTollway, 0, 5000, RouteSearch.PointRoadType.TOLLWAY, 20);
		assertEquals(Road.Type.HIGHWAY, ahead.getRoadType());
		// Measured from the last matched point at 0.6 of leg1: the remaining 0.4 · leg1, the
		// middle leg and half the last leg, which is total - 0.6 · leg1 - lastLeg / 2.
		assertEquals(total - leg1 * 0.6 - utility.getDistance(VIA2, DEST) / 2, ahead.getDistance(), 1);
		// Asking for a NORMAL road finds nothing ahead there.
		assertNull(guide.getAlongRoutePoint(onTollway, 0, 5000, RouteSearch.PointRoadType.NORMAL, 20));

		// Guide point details: the next toll gate (entrance before the tollway, exit on it) with the
		// stretch's fee, the road after the next point, no data for the rest; green boards lead onto it.
		GuideInfo before = events.last(GuideEvent.UPDATE_GUIDE_INFO);
		assertEquals(GuideToll.TollgateType.ISSUE, before.getGuideToll().getTollgateType());
		assertEquals(route.getTotalToll(), before.getGuideToll().getToll());
		assertEquals(Road.Type.NATIONAL, before.getGuideRoad().getRoadType());
		assertTrue(Arrays.asList(before.getGuideAppendix(), before.getGuideDirectionSign(), before.getGuideFacility(),
				before.getGuideCross(), before.getGuideCrossYomi(), before.getGuideLane()).stream().allMatch(d -> d == null));
		assertEquals(Guide.BoardColor.BLUE, guide.getGuidePointBoardColor(1));
		assertEquals(Guide.BoardColor.GREEN, guide.getGuidePointBoardColor(2));
		drive(onTollway);
		// On the tollway the next gate becomes the PAY exit with the same fee, and no next-road
		// data is given.
		await(() -> events.last(GuideEvent.UPDATE_GUIDE_INFO).getGuideToll().getTollgateType() == GuideToll.TollgateType.PAY);
		assertEquals(route.getTotalToll(), events.last(GuideEvent.UPDATE_GUIDE_INFO).getGuideToll().getToll());
		assertNull(events.last(GuideEvent.UPDATE_GUIDE_INFO).getGuideRoad());

		drive(DEST);
		// REACH_DEST arrives once; a far-off position then triggers one REROUTE, and 2.2 s later
		// there is still only one.
		await(() -> events.count(GuideEvent.REACH_DEST) == 1);
		drive(new Location(139.80, 35.70));
		await(() -> events.count(GuideEvent.REROUTE) == 1);
		Thread.sleep(2200);
		assertEquals(1, events.count(GuideEvent.REROUTE));

		assertTrue(guide.stopGuide());
		assertTrue(guide.resumeGuide());
		guide.finishGuide();
		assertFalse(guide.isGuiding());
		// After finishGuide, stop and resume fail again.
		assertFalse(guide.stopGuide());
		assertFalse(guide.resumeGuide());
	}

	@Test
	public void matchingSnapsOntoTheRouteOnlyNearIt() throws Exception {
		RouteSearch routeSearch = RouteSearchTest.behindLicence();
		RouteSearchTest.search(routeSearch, RouteSearchTest.parameter(), RouteSearchType.SEARCH_TYPE_ROUTE);
		Matching matching = Matching.initMatching(false, 100, new MatchingParameter());
		AtomicReference<MatchingLocation> notified = new AtomicReference<>();
		matching.setMatchingListener(notified::set);

		matching.changeLocation(Utility.createAndroidLocation(onFirstLeg(0.5)));
		await(() -> notified.get() != null && notified.get().getMatchingStatus() == MatchingLocation.MatchingStatus.ONROUTE);
		// Snapped onto the leg: the longitude becomes VIA1's and the latitude is kept.
		Location snapped = notified.get().getLocation();
		assertEquals(VIA1.getLongitude(), snapped.getLongitude(), 1e-9);
		assertEquals(onFirstLeg(0.5).getLatitude(), snapped.getLatitude(), 1e-9);
		assertEquals(Road.Type.NATIONAL, notified.get().getRoadType());

		// 35°42.000'N 139°48.000'E, well away from the route.
		matching.setManualLocation("$GPRMC,123519,A,3542.000,N,13948.000,E,022.4,084.4,230394,003.1,W*6A");
		await(() -> notified.get().getMatchingStatus() == MatchingLocation.MatchingStatus.OFFROAD);
		assertEquals(139.80, notified.get().getLocation().getLongitude(), 1e-9);
		assertEquals(35.70, matching.getMatchingLocation().getLocation().getLatitude(), 1e-9);

		// The timer asks the engine under the matching's lock, and no more once it is destroyed.
		synchronized (matching) {
			// Holding the matching's lock blocks its timer, so nothing is notified within 1.5 s;
			// destroyInstance and a new position are issued while the lock is still held.
			notified.set(null);
			Thread.sleep(1500);
			assertNull(notified.get());
			matching.destroyInstance();
			drive(onFirstLeg(0.5));
		}
		Thread.sleep(1500);
		// After the lock is released, the destroyed matching still notifies nothing.
		assertNull(notified.get());
		Matching.getInstance().destroyInstance();
	}
}
