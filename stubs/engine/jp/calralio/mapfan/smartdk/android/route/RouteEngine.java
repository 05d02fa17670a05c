package jp.calralio.mapfan.smartdk.android.route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;

import jp.calralio.mapfan.smartdk.android.map.Location;
import jp.calralio.mapfan.smartdk.android.utility.Geo;
import jp.calralio.mapfan.smartdk.android.utility.ShadowOrbisManager;

/**
 * Stand-in for the native route engine (libcoll, gsp, opt, time, ecli): one model shared by the
 * route search, route result, guidance and matching shadows. A route runs through the points of
 * the search parameter in straight legs; positions are matched onto it; guidance walks it.
 * Road data covers Japan's box (lon 122..154, lat 20..46), where every place has a normal road.
 */
@DoNotInstrument
final class RouteEngine {
	static final int CLASS_NORMAL = 1, CLASS_TOLLWAY = 101;
	static final double SNAP_METRES = 30, REACH_METRES = 10;
	static final int[] TURN_VOICES = {14, 10, 10, 8, 12, 12, 39, 13, 13, 9, 11, 11};

	static Route route;
	/** Last position given to matching: lon, lat, bearing. */
	static double[] fix;
	static boolean cancel, guiding, reached;
	static double progress;
	static int language;
	static final Map<Integer, Integer> alarmed = new HashMap<>();

	private RouteEngine() {}

	static synchronized void reset() {
		Object guide = ReflectionHelpers.getStaticField(Guide.class, "instance");
		if (guide != null) {
			cancelTimer(ReflectionHelpers.getField(guide, "guideTimer"));
		}
		Object matching = ReflectionHelpers.getStaticField(Matching.class, "instance");
		if (matching != null) {
			cancelTimer(ReflectionHelpers.getField(matching, "matchingTimer"));
		}
		ReflectionHelpers.setStaticField(Guide.class, "instance", null);
		ReflectionHelpers.setStaticField(Matching.class, "instance", null);
		ReflectionHelpers.setStaticField(RouteSearch.class, "instance", null);
		ReflectionHelpers.setStaticField(RouteSearch.class, "route_result", null);
		ReflectionHelpers.setStaticField(RouteSearch.class, "route_cancel", false);
		ReflectionHelpers.setStaticField(RouteSearch.class, "useOnlineRouteSearch", true);
		route = null;
		fix = null;
		cancel = guiding = reached = false;
		progress = 0;
		language = 0;
		alarmed.clear();
	}

	private static void cancelTimer(Object timer) {
		if (timer != null) {
			((Timer) timer).cancel();
		}
	}

	/** Set by a search cancel, cleared by the result's cancel-init; a search meanwhile is cancelled. */
	static synchronized void cancel(boolean on) {
		cancel = on;
	}

	static boolean placeable(double lon, double lat) {
		return lon >= 122 && lon <= 154 && lat >= 20 && lat <= 46;
	}

	/** Route search: 2 OK, -6 same link, -7 cancelled. */
	static synchronized int search(List<double[]> points, double normalKmh, double tollwayKmh) {
		if (cancel) {
			return RouteSearch.RESULT_SEARCH_CANCEL;
		}
		if (points.size() == 2 && Geo.distance(points.get(0)[0], points.get(0)[1], points.get(1)[0], points.get(1)[1]) < REACH_METRES) {
			return RouteSearch.RESULT_SAME_LINK;
		}
		route = new Route(points, normalKmh, tollwayKmh);
		return RouteSearch.RESULT_OK;
	}

	/** Fills a RouteResult's fields as the engine does; false when avoiding tollways leaves no route. */
	static synchronized boolean fill(RouteResult result, boolean noTollway) {
		Route r = route;
		if (r == null) {
			return false;
		}
		if (noTollway && !r.tolls.isEmpty()) {
			return false;
		}
		ArrayList<RouteSection> sections = new ArrayList<>();
		for (int i = 0; i + 1 < r.lon.length; i++) {
			ArrayList<Location> locations = new ArrayList<>();
			locations.add(new Location(r.lon[i], r.lat[i]));
			locations.add(new Location(r.lon[i + 1], r.lat[i + 1]));
			RouteSection section = new RouteSection();
			ReflectionHelpers.setField(section, "mLocation", locations);
			ReflectionHelpers.setField(section, "mRoadType", r.legClass[i]);
			sections.add(section);
		}
		ReflectionHelpers.setField(result, "mRouteSection", sections);
		ReflectionHelpers.setField(result, "mTotalDist", r.total());
		ReflectionHelpers.setField(result, "mTotalTime", r.time[r.time.length - 1]);
		int toll = 0;
		for (int[] stretch : r.tolls) {
			toll += r.fee(stretch);
		}
		ReflectionHelpers.setField(result, "mTotalToll", toll);
		return true;
	}

	/** Toll paid at route point k (a tollway exit), or the tollway stretch's entry / exit point. */
	static synchronized int toll(int k, int what) {
		for (int i = 0; route != null && i < route.tolls.size(); i++) {
			int[] stretch = route.tolls.get(i);
			if (what == 0 && stretch[1] == k) {
				return route.fee(stretch);
			} else if (what != 0 && i == k) {
				return stretch[what - 1];
			}
		}
		return what == 0 ? 0 : -1;
	}

	/** The tollway stretch entered or left at route point k (a toll gate), or null. */
	private static int[] tollGate(int k) {
		for (int i = 0; route != null && i < route.tolls.size(); i++) {
			if (route.tolls.get(i)[0] == k || route.tolls.get(i)[1] == k) {
				return route.tolls.get(i);
			}
		}
		return null;
	}

	/** Route point of the next toll gate ahead of the position, -1 when none. */
	static synchronized int nextTollGate() {
		double s = progress();
		for (int k = 0; route != null && k < route.at.length; k++) {
			if (route.at[k] > s && tollGate(k) != null) {
				return k;
			}
		}
		return -1;
	}

	/** The toll gate at route point k: a ticket at the entrance, paid at the exit, the stretch's fee. */
	static synchronized GuideToll guideToll(int k) {
		int[] stretch = tollGate(k);
		if (stretch == null) {
			return null;
		}
		GuideToll toll = new GuideToll();
		ReflectionHelpers.setField(toll, "mTollGateType", (stretch[0] == k ? GuideToll.TollgateType.ISSUE : GuideToll.TollgateType.PAY).ordinal());
		ReflectionHelpers.setField(toll, "mToll", route.fee(stretch));
		return toll;
	}

	/** Road class of the leg after route point k, 0 where there is none. */
	static synchronized int legAfter(int k) {
		return route == null || k < 0 || k >= route.legClass.length ? 0 : route.legClass[k];
	}

	/** The road type of the leg after route point k; null where there is none. */
	static synchronized GuideRoad guideRoad(int k) {
		if (legAfter(k) == 0) {
			return null;
		}
		GuideRoad road = new GuideRoad();
		ReflectionHelpers.setField(road, "mRoadType", route.legClass[k]);
		return road;
	}

	/** Tolls of the tollway stretches not yet left. */
	static synchronized int remainingToll() {
		int toll = 0;
		for (int i = 0; route != null && i < route.tolls.size(); i++) {
			toll += route.at[route.tolls.get(i)[1]] > progress() ? route.fee(route.tolls.get(i)) : 0;
		}
		return toll;
	}

	/** The route point nearest the location within perpendicular metres, start..end metres ahead. */
	static synchronized AlongRoutePoint alongRoutePoint(double lon, double lat, double start, double end, int type,
			double perpendicular) {
		AlongRoutePoint p = new AlongRoutePoint();
		Route.Match m = route.match(lon, lat);
		double ahead = m.along - progress();
		int here = (int) route.pointAt(progress)[2];
		if (m.off <= perpendicular && ahead >= start && ahead <= end
				&& (type == 0 || (type == 2) == (route.legClass[m.leg] == CLASS_TOLLWAY))) {
			ReflectionHelpers.setField(p, "mLon", m.lon);
			ReflectionHelpers.setField(p, "mLat", m.lat);
			ReflectionHelpers.setField(p, "mRoadClass", route.legClass[m.leg]);
			ReflectionHelpers.setField(p, "mDistance", ahead);
			ReflectionHelpers.setField(p, "mPerpendicular", m.off);
			ReflectionHelpers.setField(p, "mAngle", (int) Math.round(Math.abs(((route.bearing(m.leg) - route.bearing(here) + 540) % 360) - 180)));
			ReflectionHelpers.setField(p, "mSetInfo", true);
		}
		return p;
	}

	/** Road class of the road nearest within radius metres: 1 normal, 2 tollway, -1 none. */
	static synchronized int nearRoad(double lon, double lat, int radius) {
		if (!placeable(lon, lat)) {
			return RouteSearch.ROADTYPE_NOT_FOUND;
		}
		Route.Match m = route == null ? null : route.match(lon, lat);
		return m != null && m.off <= radius && route.legClass[m.leg] == CLASS_TOLLWAY ? RouteSearch.ROADTYPE_TOLLWAY : RouteSearch.ROADTYPE_NORMAL;
	}

	static synchronized boolean nearLink(double lon, double lat, int roadType) {
		return roadType == RouteSearch.ROADTYPE_TOLLWAY ? nearRoad(lon, lat, (int) SNAP_METRES) == RouteSearch.ROADTYPE_TOLLWAY : placeable(lon, lat);
	}

	/** The last position matched onto the route when near it, else as given; null before any. */
	static synchronized MatchingLocation matchingLocation() {
		if (fix == null) {
			return null;
		}
		Route.Match m = match();
		MatchingLocation l = new MatchingLocation();
		ReflectionHelpers.setField(l, "mLon", m != null ? m.lon : fix[0]);
		ReflectionHelpers.setField(l, "mLat", m != null ? m.lat : fix[1]);
		ReflectionHelpers.setField(l, "mAngle", (int) (m != null ? route.bearing(m.leg) : Math.max(0, fix[2])) % 360);
		ReflectionHelpers.setField(l, "mMatchingStatus", m != null ? MatchingLocation.MatchingStatus.ONROUTE.ordinal() : 0);
		ReflectionHelpers.setField(l, "mRoadKind", m != null ? route.legClass[m.leg] : 0);
		ReflectionHelpers.setField(l, "mRouteDistance", m != null ? m.along : 0.0);
		return l;
	}

	/** The match of the last position on the route, null when off it (or no route / position). */
	private static Route.Match match() {
		Route.Match m = route == null || fix == null ? null : route.match(fix[0], fix[1]);
		return m != null && m.off <= SNAP_METRES ? m : null;
	}

	/** Metres along the route of the last on-route position (the start before any). */
	static synchronized double progress() {
		Route.Match m = match();
		if (m != null) {
			progress = m.along;
		}
		return progress;
	}

	/** Index of the next route point ahead of s. */
	static int next(double s) {
		int k = 1;
		while (k < route.at.length - 1 && route.at[k] <= s) {
			k++;
		}
		return k;
	}

	static synchronized DestinationInfo targetInfo() {
		double s = progress();
		int k = next(s), last = route.at.length - 1;
		double[] here = route.pointAt(s);
		CurrentPointInfo current = new CurrentPointInfo();
		ReflectionHelpers.setField(current, "mDistance", route.at[k] - s);
		ReflectionHelpers.setField(current, "mIndex", k);
		ReflectionHelpers.setField(current, "mTime", route.time[k] - route.timeAt(s));
		NextPointInfo next = new NextPointInfo();
		ReflectionHelpers.setField(next, "mDistance", Geo.distance(here[0], here[1], route.lon[k], route.lat[k]));
		ReflectionHelpers.setField(next, "mIndex", k < last ? k - 1 : -1);
		ReflectionHelpers.setField(next, "mKind", k < last ? NextPointInfo.ContinuityKind.VIA.ordinal()
				: NextPointInfo.ContinuityKind.DESTINATION.ordinal());
		DestinationInfo info = new DestinationInfo();
		ReflectionHelpers.setField(info, "mDestDistance", route.total() - s);
		ReflectionHelpers.setField(info, "mDestTime", route.time[last] - route.timeAt(s));
		ReflectionHelpers.setField(info, "mNearDestDistance", route.at[k] - s);
		ReflectionHelpers.setField(info, "mNearDestTime", route.time[k] - route.timeAt(s));
		ReflectionHelpers.setField(info, "mNearDestIndex", k);
		ReflectionHelpers.setField(info, "mCurrent", current);
		ReflectionHelpers.setField(info, "mNext", next);
		return info;
	}

	/** 1 guiding on the route, 2 off it (reroute wanted). */
	static synchronized int updateState() {
		return match() != null ? 1 : 2;
	}

	/** 1 once on reaching the destination, else 0 (no change). */
	static synchronized int notificationKind() {
		int last = route.lon.length - 1;
		if (!reached && match() != null && Geo.distance(fix[0], fix[1], route.lon[last], route.lat[last]) <= REACH_METRES) {
			reached = true;
			return 1;
		}
		return 0;
	}

	/** Voice codes for the next route point: distance word then turn, via or destination. */
	static synchronized ArrayList<Integer> voices() {
		double s = progress();
		int k = next(s);
		double d = route.at[k] - s;
		ArrayList<Integer> v = new ArrayList<>();
		if (d > 700) {
			v.add(15);
			return v;
		}
		v.add(d <= 50 ? 1 : d <= 300 ? 5 : 4);
		v.add(k == route.at.length - 1 ? 20 : TURN_VOICES[route.hour(k)]);
		return v;
	}

	/** GuideInfo direction value at route point k: FOLLOW at the ends, else 2 + clock hour. */
	static synchronized int direction(int k) {
		return route == null || k <= 0 || k >= route.at.length - 1 ? 1 : 2 + route.hour(k);
	}

	static synchronized ArrayList<Integer> pointIndexes() {
		ArrayList<Integer> list = new ArrayList<>();
		for (int k = 1; route != null && k < route.at.length; k++) {
			list.add(k);
		}
		return list;
	}

	static synchronized Location point(int k) {
		return route == null || k < 0 || k >= route.lon.length ? null : new Location(route.lon[k], route.lat[k]);
	}

	/** Road distance (or time) between route points. */
	static synchronized double between(int from, int to, boolean time) {
		double[] v = route == null ? new double[0] : time ? route.time : route.at;
		return from < v.length && to < v.length ? Math.abs(v[to] - v[from]) : 0;
	}

	static synchronized double fromCurrent(int k) {
		return route == null || k < 0 || k >= route.at.length ? 0 : route.at[k] - progress();
	}

	static synchronized double straightToNext() {
		double[] here = route.pointAt(progress());
		int k = next(progress);
		return Geo.distance(here[0], here[1], route.lon[k], route.lat[k]);
	}

	static synchronized AdvancedLocation advanced(double distance) {
		double[] p = route.pointAt(progress() + distance);
		AdvancedLocation l = new AdvancedLocation();
		ReflectionHelpers.setField(l, "mLon", p[0]);
		ReflectionHelpers.setField(l, "mLat", p[1]);
		ReflectionHelpers.setField(l, "mRoadClass", route.legClass[(int) p[2]]);
		return l;
	}

	/** Speed-camera alarms (OrbisVoiceType ordinals) for loaded cameras within 500, 300, 100 m. */
	static synchronized ArrayList<Integer> orbisAlarms() {
		ArrayList<Integer> out = new ArrayList<>();
		Route.Match m = match();
		List<double[]> cameras = ShadowOrbisManager.cameras();
		for (int i = 0; fix != null && i < cameras.size(); i++) {
			double d = Geo.distance(fix[0], fix[1], cameras.get(i)[0], cameras.get(i)[1]);
			int level = d <= 100 ? 3 : d <= 300 ? 2 : d <= 500 ? 1 : 0;
			if (level > alarmed.getOrDefault(i, 0)) {
				alarmed.put(i, level);
				out.add(level - 1 + (m != null && route.legClass[m.leg] == CLASS_TOLLWAY ? 3 : 0));
			}
		}
		return out;
	}

	/** Straight legs through the points (lon, lat, angle, PointRoadType ordinal). */
	static final class Route {
		final double[] lon, lat, at, time;
		final int[] legClass;
		/** Tollway stretches: first and last route point of consecutive tollway legs. */
		final List<int[]> tolls = new ArrayList<>();

		Route(List<double[]> points, double normalKmh, double tollwayKmh) {
			int n = points.size();
			lon = new double[n];
			lat = new double[n];
			at = new double[n];
			time = new double[n];
			legClass = new int[n - 1];
			for (int i = 0; i < n; i++) {
				lon[i] = points.get(i)[0];
				lat[i] = points.get(i)[1];
				if (i > 0) {
					// A leg runs on the road type asked for at the point it leaves.
					legClass[i - 1] = points.get(i - 1)[3] == 2 ? CLASS_TOLLWAY : CLASS_NORMAL;
					double len = Geo.distance(lon[i - 1], lat[i - 1], lon[i], lat[i]);
					at[i] = at[i - 1] + len;
					time[i] = time[i - 1] + len / ((legClass[i - 1] == CLASS_TOLLWAY ? tollwayKmh : normalKmh) / 3.6);
					if (legClass[i - 1] == CLASS_TOLLWAY) {
						if (tolls.isEmpty() || tolls.get(tolls.size() - 1)[1] != i - 1) {
							tolls.add(new int[] {i - 1, i});
						}
						tolls.get(tolls.size() - 1)[1] = i;
					}
				}
			}
		}

		/** Expressway fare: 150 yen plus 24.6 yen a kilometre. */
		int fee(int[] stretch) {
			return (int) Math.round(150 + 24.6 * (at[stretch[1]] - at[stretch[0]]) / 1000);
		}

		double total() {
			return at[at.length - 1];
		}

		double timeAt(double s) {
			double[] p = pointAt(s);
			int i = (int) p[2];
			double len = at[i + 1] - at[i];
			return time[i] + (len == 0 ? 0 : (time[i + 1] - time[i]) * (Math.min(s, at[i + 1]) - at[i]) / len);
		}

		/** lon, lat, leg at s metres from the start (clamped to the route). */
		double[] pointAt(double s) {
			int i = 0;
			while (i < legClass.length - 1 && at[i + 1] <= s) {
				i++;
			}
			double len = at[i + 1] - at[i];
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, (s - at[i]) / len));
			return new double[] {lon[i] + t * (lon[i + 1] - lon[i]), lat[i] + t * (lat[i + 1] - lat[i]), i};
		}

		/** Bearing of leg i in degrees clockwise from north. */
		double bearing(int i) {
			double b = Math.toDegrees(Math.atan2((lon[i + 1] - lon[i]) * Math.cos(Math.toRadians(lat[i])), lat[i + 1] - lat[i]));
			return (b + 360) % 360;
		}

		/** Turn at point k as a clock hour (0 straight on, 3 right, 9 left). */
		int hour(int k) {
			return (int) Math.round(((bearing(k) - bearing(k - 1) + 360) % 360) / 30) % 12;
		}

		Match match(double x, double y) {
			Match best = null;
			double k = Math.cos(Math.toRadians(y));
			for (int i = 0; i < legClass.length; i++) {
				double ax = (lon[i + 1] - lon[i]) * k, ay = lat[i + 1] - lat[i];
				double px = (x - lon[i]) * k, py = y - lat[i];
				double t = ax == 0 && ay == 0 ? 0 : Math.max(0, Math.min(1, (px * ax + py * ay) / (ax * ax + ay * ay)));
				Match m = new Match();
				m.leg = i;
				m.lon = lon[i] + t * (lon[i + 1] - lon[i]);
				m.lat = lat[i] + t * (lat[i + 1] - lat[i]);
				m.off = Geo.distance(x, y, m.lon, m.lat);
				m.along = at[i] + t * (at[i + 1] - at[i]);
				if (best == null || m.off < best.off) {
					best = m;
				}
			}
			return best;
		}

		static final class Match {
			int leg;
			double lon, lat, off, along;
		}
	}
}
