package jp.calralio.mapfan.smartdk.android.route;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the native route search behind RouteSearch (see RouteEngine). The licence check
 * (nativeEnableRoute) refuses every SmartDK ID. Online and offline search compute alike.
 */
@DoNotInstrument
@Implements(RouteSearch.class)
public class ShadowRouteSearch {
	@RealObject
	RouteSearch real;

	@Resetter
	public static void reset() {
		RouteEngine.reset();
	}

	@Implementation
	protected boolean nativeEnableRoute(String smartDKID) {
		return false;
	}

	@Implementation
	protected boolean nativeRouteSearchInit(String route, String map, String fonts, String logPath) {
		return true;
	}

	@Implementation
	protected boolean nativeRouteSearchInitOnline(String smartDKID, String api, String proxyAddr, int proxyPort,
			String user, String pass, String envStr, String logPath) {
		return true;
	}

	@Implementation
	protected int nativeCheckRoutePoint(RouteSearchParameter routeParameter, boolean useOnlineRouteSearch) {
		ShadowRouteSearchParameter p = Shadow.extract(routeParameter);
		if (p.start == null) {
			return RouteSearch.RESULT_NO_START_LINK;
		}
		if (p.destination == null) {
			return RouteSearch.RESULT_NO_END_LINK;
		}
		for (double[] point : p.points()) {
			if (!RouteEngine.placeable(point[0], point[1])) {
				ReflectionHelpers.callInstanceMethod(real, "addFailLocations",
						ClassParameter.from(double.class, point[0]), ClassParameter.from(double.class, point[1]));
			}
		}
		return RouteSearch.RESULT_OK;
	}

	@Implementation
	protected int nativeGetRouteInfo(RouteSearchParameter routeParameter) {
		ShadowRouteSearchParameter p = Shadow.extract(routeParameter);
		return RouteEngine.search(p.points(), p.normalSpeed, p.tollwaySpeed);
	}

	@Implementation
	protected int nativeGetRouteOnline(RouteSearchParameter routeParameter, int searchType, boolean isVics) {
		return nativeGetRouteInfo(routeParameter);
	}

	@Implementation
	protected void nativeRouteSearchCancel() {
		RouteEngine.cancel(true);
	}

	@Implementation
	protected boolean nativeCheckNearLink(double ptLng, double ptLat, int angle, int roadType) {
		return RouteEngine.nearLink(ptLng, ptLat, roadType);
	}

	@Implementation
	protected int nativeCheckNearLinkOnline(double ptLng, double ptLat, int angle, int roadType) {
		return RouteEngine.nearLink(ptLng, ptLat, roadType) ? RouteSearch.NEARLINK_FOUND : RouteSearch.NEARLINK_NOT_FOUND;
	}

	@Implementation
	protected int nativeSearchNearRoadDegree(double longitude, double latitude, int radius, int angle) {
		return RouteEngine.nearRoad(longitude, latitude, radius);
	}

	@Implementation
	protected int nativeSearchNearRoadDegreeOnline(double longitude, double latitude, int radius, int angle) {
		return RouteEngine.nearRoad(longitude, latitude, radius);
	}
}
