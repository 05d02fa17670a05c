package jp.calralio.mapfan.smartdk.android.route;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the native map-matching engine behind Matching: keeps the last position (from
 * changeLocation or an NMEA RMC/GGA sentence) and matches it onto RouteEngine's route. The
 * online authentication id is a sign-in and is accepted.
 */
@DoNotInstrument
@Implements(Matching.class)
public class ShadowMatching {
	@Implementation
	protected boolean nativeRouteLocationInit(String routeData, MatchingParameter parameter, String apiKey, String apiDomain,
			String host, int port, String userName, String pass, boolean isOnline, double cacheUpdateDistance, String strLogDir) {
		nativeRouteLocationFinish();
		return true;
	}

	@Implementation
	protected void nativeRouteLocationFinish() {
		synchronized (RouteEngine.class) {
			RouteEngine.fix = null;
		}
	}

	@Implementation
	protected MatchingLocation nativeGetRouteLocMatchingResult() {
		return RouteEngine.matchingLocation();
	}

	@Implementation
	protected void nativeSetLocParam(Matching reg) {
		synchronized (RouteEngine.class) {
			RouteEngine.fix = new double[] {reg.getLon(), reg.getLat(), reg.getAngle()};
		}
	}

	@Implementation
	protected void nativeSetNmea(String nmea) {
		String[] f = nmea.split("[,*]", -1);
		int i = f[0].endsWith("RMC") && f.length > 8 && "A".equals(f[2]) ? 3 : f[0].endsWith("GGA") && f.length > 6 ? 2 : 0;
		if (i == 0 || f[i].isEmpty() || f[i + 2].isEmpty()) {
			return;
		}
		double lat = degrees(f[i], f[i + 1]), lon = degrees(f[i + 2], f[i + 3]);
		double angle = i == 3 && !f[8].isEmpty() ? Double.parseDouble(f[8]) : -1;
		synchronized (RouteEngine.class) {
			RouteEngine.fix = new double[] {lon, lat, angle};
		}
	}

	/** NMEA (d)ddmm.mmmm with hemisphere to degrees. */
	private static double degrees(String value, String hemisphere) {
		double v = Double.parseDouble(value), d = Math.floor(v / 100);
		return ("S".equals(hemisphere) || "W".equals(hemisphere) ? -1 : 1) * (d + (v - d * 100) / 60);
	}
}
