/*
 * Hands each Utility native to Geo. DMS parsing gives null if either part is not DMS, and each
 * datum move is one geocentric shift whose sign picks the direction.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import jp.calralio.mapfan.smartdk.android.map.Location;

/**
 * Stand-in for the native utility library (libutility) behind Utility: DMS text, Tokyo /
 * JGD2000 / WGS84 datum shifts, distance along points and polygon area, all from Geo.
 */
@DoNotInstrument
@Implements(Utility.class)
public class ShadowUtility {
	@Implementation
	protected Location nativeDMSToDegree(String[] dms) {
		double lon = Geo.fromDms(dms[0]), lat = Geo.fromDms(dms[1]);
		return Double.isNaN(lon) || Double.isNaN(lat) ? null : new Location(lon, lat);
	}

	@Implementation
	protected String[] nativeDegreeToDMS(Location location) {
		return new String[] {Geo.toDms(location.getLongitude()), Geo.toDms(location.getLatitude())};
	}

	@Implementation
	protected Location nativeTokyoToJGD2000(Location tokyo, boolean useParam) {
		return shift(tokyo, Geo.BESSEL_A, Geo.BESSEL_F, Geo.TOKYO_TO_JGD, 1, Geo.GRS80_A, Geo.GRS80_F);
	}

	@Implementation
	protected Location nativeJGD2000ToTokyo(Location jgd2000, boolean useParam) {
		return shift(jgd2000, Geo.GRS80_A, Geo.GRS80_F, Geo.TOKYO_TO_JGD, -1, Geo.BESSEL_A, Geo.BESSEL_F);
	}

	@Implementation
	protected Location nativeTokyoToWGS84(Location tokyo) {
		return shift(tokyo, Geo.BESSEL_A, Geo.BESSEL_F, Geo.TOKYO_TO_WGS, 1, Geo.WGS84_A, Geo.WGS84_F);
	}

	@Implementation
	protected Location nativeWGS84ToTokyo(Location wgs84) {
		return shift(wgs84, Geo.WGS84_A, Geo.WGS84_F, Geo.TOKYO_TO_WGS, -1, Geo.BESSEL_A, Geo.BESSEL_F);
	}

	@Implementation
	protected double nativeGetDistanceMeterOfDegree(double[] degree) {
		return Geo.length(degree);
	}

	@Implementation
	protected double nativeGetSurfaceMeterOfDegree(double[] degree) {
		return Geo.area(degree);
	}

	private static Location shift(Location l, double a1, double f1, double[] d, double sign, double a2, double f2) {
		double[] r = Geo.shift(l.getLongitude(), l.getLatitude(), a1, f1, d, sign, a2, f2);
		return new Location(r[0], r[1]);
	}
}
