/*
 * Checks Utility's geodesy against hand-worked figures: DMS strings out and back, the Tokyo Datum,
 * WGS84 and JGD conversions and their inverses, path length, and polygon area.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;

@RunWith(RobolectricTestRunner.class)
public class UtilityGeodesyTest {
	/** Tokyo Station (JGD2000 / WGS84). */
	private static final Location TOKYO_STATION = new Location(139.767125, 35.681236);

	@Test
	public void dmsDatumDistanceAndArea() {
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null);
		Utility utility = new Utility();

		// For 139.767125, 0.767125 * 60 = 46.0275 minutes, and 0.0275 * 60 = 1.65 seconds. The
		// latitude gives 40 minutes and 52.4496 seconds, rounded to 52.450.
		String[] dms = utility.convertDegreeToDMS(TOKYO_STATION);
		assertArrayEquals(new String[] {"139.46.01.650", "35.40.52.450"}, dms);
		Location back = utility.convertDMSToDegree(dms);
		assertEquals(139.767125, back.getLongitude(), 3e-7);
		assertEquals(35.681236, back.getLatitude(), 3e-7);
		// The parser takes a W prefix as a minus sign and accepts degree, minute and second marks
		// or plain spaces: 73 + 59/60 + 8.5/3600 = 73.985694.
		Location west = utility.convertDMSToDegree(new String[] {"W 73°59'8.5\"", "40 44 54.4"});
		assertEquals(-73.985694, west.getLongitude(), 1e-6);
		assertEquals(40.748444, west.getLatitude(), 1e-6);
		// 61 minutes is out of range, so the result is null.
		assertNull(utility.convertDMSToDegree(new String[] {"139.61.00.000", "35.40.52.450"}));

		// GSI's simplified formula (good to a few metres): Tokyo Datum lies about 11.6" away here.
		Location tokyoDatum = utility.convertWGS84ToTokyo(TOKYO_STATION);
		double lat = 35.681236, lon = 139.767125;
		// The expected values apply the formula directly, and 5e-5 degrees covers the error
		// between it and the conversion.
		assertEquals(lat + lat * 0.00010696 - lon * 0.000017467 - 0.0046020, tokyoDatum.getLatitude(), 5e-5);
		assertEquals(lon + lat * 0.000046047 + lon * 0.000083049 - 0.010041, tokyoDatum.getLongitude(), 5e-5);
		// Converting back must land within 1e-7 degrees of the start.
		Location wgs = utility.convertTokyoToWGS84(tokyoDatum);
		assertEquals(lon, wgs.getLongitude(), 1e-7);
		assertEquals(lat, wgs.getLatitude(), 1e-7);
		Location jgd = utility.convertTokyoToJGD(tokyoDatum, false);
		assertEquals(lon, jgd.getLongitude(), 3e-5);
		assertEquals(lat, jgd.getLatitude(), 3e-5);
		Location tokyoAgain = utility.convertJGDToTokyo(jgd, false);
		assertEquals(tokyoDatum.getLongitude(), tokyoAgain.getLongitude(), 1e-7);
		assertEquals(tokyoDatum.getLatitude(), tokyoAgain.getLatitude(), 1e-7);

		// One degree of longitude on the equator and one degree of latitude from it (GRS80).
		Location origin = new Location(0.0, 0.0), east = new Location(1.0, 0.0), north = new Location(1.0, 1.0);
		assertEquals(111319.491, utility.getDistance(origin, east), 1e-3);
		// The path sums its legs: east to north is one degree of latitude at longitude 1.
		assertEquals(111319.491 + 110574.389, utility.getDistance(new ArrayList<>(Arrays.asList(origin, east, north))), 1e-2);
		// A 0.01 degree square on the equator: 1113.195 m by 1105.744 m.
		ArrayList<Location> square = new ArrayList<>(Arrays.asList(new Location(0.0, 0.0), new Location(0.01, 0.0),
				new Location(0.01, 0.01), new Location(0.0, 0.01)));
		// About 1,230,909 square metres, with 5 square metres of tolerance.
		assertEquals(1113.195 * 1105.744, utility.getSurface(square), 5);
	}
}
