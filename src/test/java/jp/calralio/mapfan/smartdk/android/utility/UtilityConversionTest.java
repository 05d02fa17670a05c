/*
 * Checks Utility's unit conversions against worked values, and the exceptions for bad input: a
 * null Location gives a NullPointerException, and an array of the wrong length gives an
 * IllegalArgumentException.
 */
package jp.calralio.mapfan.smartdk.android.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.map.Location;

@RunWith(RobolectricTestRunner.class)
public class UtilityConversionTest {
	@Test
	public void unitConversionsAndArgumentErrors() {
		SmartDKManager.initInstance(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null);
		Utility utility = new Utility();
		// 300 * 10 / 256 is 11.72, which becomes 11, and -300 gives -11, so the fraction is cut
		// toward zero.
		assertArrayEquals(new int[] {11, -11}, utility.convert256To10(new Location(300, -300)));
		// 11 * 256 / 10 is 281.6, which becomes 281, and 1000 gives 25600.
		Location back = utility.convert10To256(new int[] {11, 1000});
		assertEquals(281, back.getLon());
		assertEquals(25600, back.getLat());
		// At 256 units per arc-second, 139.5 * 3600 * 256 = 128563200 and 0.5 * 3600 * 256 =
		// 460800.
		Location tokyo = utility.convertDegreeTo256(new double[] {139.5, 0.5});
		assertEquals(128563200, tokyo.getLon());
		assertEquals(460800, tokyo.getLat());
		assertArrayEquals(new double[] {139.5, 0.5}, utility.convert256ToDegree(tokyo), 1e-9);
		assertThrows(NullPointerException.class, () -> utility.convert256To10(null));
		assertThrows(IllegalArgumentException.class, () -> utility.convert10To256(new int[] {1}));
		assertThrows(IllegalArgumentException.class, () -> utility.convertDegreeTo256(new double[] {1}));
		assertThrows(NullPointerException.class, () -> utility.convert256ToDegree(null));
	}
}
