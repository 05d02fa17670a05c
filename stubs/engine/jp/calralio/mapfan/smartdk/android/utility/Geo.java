package jp.calralio.mapfan.smartdk.android.utility;

import java.util.Locale;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the geodesy of the native utility library (libutility): textbook formulas only.
 * Distances are Vincenty's inverse on GRS80, areas are taken on the authalic sphere, datums move
 * by the three-parameter shift through earth-centred coordinates, DMS text is "ddd.mm.ss.sss".
 * The route, guidance and matching stand-ins measure with the same functions.
 */
@DoNotInstrument
public final class Geo {
	static final double GRS80_A = 6378137.0, GRS80_F = 1 / 298.257222101;
	static final double WGS84_A = 6378137.0, WGS84_F = 1 / 298.257223563;
	static final double BESSEL_A = 6377397.155, BESSEL_F = 1 / 299.152813;
	/** Tokyo datum to JGD2000 (GSI) and Tokyo datum to WGS84, metres. */
	static final double[] TOKYO_TO_JGD = {-146.414, 507.337, 680.507};
	static final double[] TOKYO_TO_WGS = {-148.0, 507.0, 685.0};

	private Geo() {}

	/** Geodesic distance in metres between two points given in degrees (Vincenty, GRS80). */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double a = GRS80_A, f = GRS80_F, b = a * (1 - f);
		double l = Math.toRadians(lon2 - lon1);
		double u1 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat1)));
		double u2 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat2)));
		double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
		double lambda = l, sigma = 0, sinSigma = 0, cosSigma = 1, cos2Alpha = 1, cos2SigmaM = 0;
		for (int i = 0; i < 200; i++) {
			double sinL = Math.sin(lambda), cosL = Math.cos(lambda);
			sinSigma = Math.hypot(cosU2 * sinL, cosU1 * sinU2 - sinU1 * cosU2 * cosL);
			if (sinSigma == 0) {
				return 0;
			}
			cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosL;
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = cosU1 * cosU2 * sinL / sinSigma;
			cos2Alpha = 1 - sinAlpha * sinAlpha;
			cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
			double c = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
			double prev = lambda;
			lambda = l + (1 - c) * f * sinAlpha
					* (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
			if (Math.abs(lambda - prev) < 1e-12) {
				break;
			}
		}
		double uSq = cos2Alpha * (a * a - b * b) / (b * b);
		double aa = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
		double bb = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
		double dSigma = bb * sinSigma * (cos2SigmaM + bb / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
				- bb / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
		return b * aa * (sigma - dSigma);
	}

	/** Length in metres along lon, lat pairs. */
	public static double length(double[] lonLat) {
		double sum = 0;
		for (int i = 2; i + 1 < lonLat.length; i += 2) {
			sum += distance(lonLat[i - 2], lonLat[i - 1], lonLat[i], lonLat[i + 1]);
		}
		return sum;
	}

	/** Area in square metres of the polygon of lon, lat pairs, on the GRS80 authalic sphere. */
	static double area(double[] lonLat) {
		double e = Math.sqrt(GRS80_F * (2 - GRS80_F)), qp = q(90, e), sum = 0;
		int n = lonLat.length / 2;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			sum += Math.toRadians(lonLat[2 * j] - lonLat[2 * i])
					* (2 + q(lonLat[2 * i + 1], e) / qp + q(lonLat[2 * j + 1], e) / qp);
		}
		return Math.abs(sum) * GRS80_A * GRS80_A * qp / 4;
	}

	private static double q(double latDeg, double e) {
		double s = Math.sin(Math.toRadians(latDeg));
		return (1 - e * e) * (s / (1 - e * e * s * s) - Math.log((1 - e * s) / (1 + e * s)) / (2 * e));
	}

	/** Moves lon, lat (degrees, height 0) from one ellipsoid to another by a geocentric shift. */
	static double[] shift(double lon, double lat, double a1, double f1, double[] d, double sign, double a2, double f2) {
		double e1 = f1 * (2 - f1), e2 = f2 * (2 - f2);
		double phi = Math.toRadians(lat), lam = Math.toRadians(lon);
		double n = a1 / Math.sqrt(1 - e1 * Math.sin(phi) * Math.sin(phi));
		double x = n * Math.cos(phi) * Math.cos(lam) + sign * d[0];
		double y = n * Math.cos(phi) * Math.sin(lam) + sign * d[1];
		double z = n * (1 - e1) * Math.sin(phi) + sign * d[2];
		double p = Math.hypot(x, y), phi2 = Math.atan2(z, p * (1 - e2));
		for (int i = 0; i < 10; i++) {
			double n2 = a2 / Math.sqrt(1 - e2 * Math.sin(phi2) * Math.sin(phi2));
			double h = p / Math.cos(phi2) - n2;
			phi2 = Math.atan2(z, p * (1 - e2 * n2 / (n2 + h)));
		}
		return new double[] {Math.toDegrees(Math.atan2(y, x)), Math.toDegrees(phi2)};
	}

	/** "ddd.mm.ss.sss" (a leading '-' west or south). */
	static String toDms(double degree) {
		long ms = Math.round(Math.abs(degree) * 3600000);
		return String.format(Locale.US, "%s%d.%02d.%06.3f", degree < 0 ? "-" : "", ms / 3600000, ms / 60000 % 60,
				ms % 60000 / 1000.0);
	}

	/** Reads "ddd.mm.ss.sss", "ddd°mm'ss.s\"", "ddd mm ss" (N/E or S/W allowed); NaN if not DMS. */
	static double fromDms(String text) {
		String s = text.trim().toUpperCase(Locale.US);
		double sign = s.matches(".*[SW-].*") ? -1 : 1;
		s = s.replaceAll("[NSEW-]", "").trim();
		String[] f = s.matches("\\d+\\.\\d+\\.\\d+(\\.\\d+)?") ? s.split("\\.", 3) : s.split("[^0-9.]+");
		try {
			double d = Double.parseDouble(f[0]);
			double m = f.length > 1 ? Double.parseDouble(f[1]) : 0;
			double sec = f.length > 2 ? Double.parseDouble(f[2]) : 0;
			if (f.length > 3 || m >= 60 || sec >= 60) {
				return Double.NaN;
			}
			return sign * (d + m / 60 + sec / 3600);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return Double.NaN;
		}
	}
}
