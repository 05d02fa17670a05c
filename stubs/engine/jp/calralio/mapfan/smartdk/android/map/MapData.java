package jp.calralio.mapfan.smartdk.android.map;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.internal.DoNotInstrument;

import jp.calralio.mapfan.smartdk.android.SmartDKManager;
import jp.calralio.mapfan.smartdk.android.search.SearchData;

/**
 * Stand-in for the engine's offline map data (used by OverlayEngine): plain tab-separated files in
 * the folders SmartDKManager names, and the plane geometry the hit tests need.
 * <ul>
 * <li>the search folder's {@code address.tsv} (see SearchData): addresses and named places; an
 * annotation's type is the record's major class code.</li>
 * <li>the map folder's {@code buildings.tsv}: one building outline a line: "longitude,latitude" corners.</li>
 * <li>{@code citymap/MESH}, {@code exist_basemesh/MESH}: present when the city map / divided base map
 * covers the first-level mesh MESH (4 digits: latitude * 1.5, longitude - 100).</li>
 * </ul>
 */
@DoNotInstrument
class MapData {
	static final double EARTH_RADIUS = 6378137;

	/** The search engine's address records: named places with their addresses and class codes. */
	static List<SearchData.Address> places() {
		try {
			return SearchData.readAddresses(SmartDKManager.getInstance().getSearchFolder());
		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	static Location location(SearchData.Address a) {
		return new Location(a.lon, a.lat);
	}

	static List<String[]> rows(String name) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File(SmartDKManager.getInstance().getMapFolder(), name).toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			// no such data: nothing there
		}
		return rows;
	}

	/** The address parts of the nearest address record, or null without data. */
	static String[] address(Location at) {
		SearchData.Address best = null;
		for (SearchData.Address a : places()) {
			if (best == null || metres(at, location(a)) < metres(at, location(best))) {
				best = a;
			}
		}
		if (best == null) {
			return null;
		}
		List<String> parts = new ArrayList<>();
		for (String p : best.parts) {
			if (p != null) {
				parts.add(p);
			}
		}
		return parts.toArray(new String[0]);
	}

	/** The outline of the building the point lies in, or null. */
	static Location[] building(Location at) {
		for (String[] r : rows("buildings.tsv")) {
			List<Location> corners = new ArrayList<>();
			for (String c : r) {
				String[] ll = c.split(",");
				corners.add(new Location(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])));
			}
			if (contains(toMetres(at, corners), 0, 0)) {
				return corners.toArray(new Location[0]);
			}
		}
		return null;
	}

	static boolean hasMesh(String folder, Location at) {
		if (at == null) {
			return false;
		}
		String mesh = String.format("%02d%02d", (int) (at.getLatitude() * 1.5), (int) at.getLongitude() - 100);
		return new File(SmartDKManager.getInstance().getMapFolder(), folder + "/" + mesh).exists();
	}

	/** Points as metres east and north of the origin (a local plane, enough at map distances). */
	static double[][] toMetres(Location origin, List<Location> pts) {
		double k = Math.PI / 180 * EARTH_RADIUS;
		double[][] xy = new double[pts.size()][];
		for (int i = 0; i < xy.length; i++) {
			xy[i] = new double[] {(pts.get(i).getLongitude() - origin.getLongitude()) * k * Math.cos(Math.toRadians(origin.getLatitude())),
					(pts.get(i).getLatitude() - origin.getLatitude()) * k};
		}
		return xy;
	}

	static double metres(Location a, Location b) {
		double[] p = toMetres(a, java.util.Collections.singletonList(b))[0];
		return Math.hypot(p[0], p[1]);
	}

	/** Distance of the origin from the segment a-b. */
	static double segmentDistance(double[] a, double[] b) {
		double dx = b[0] - a[0], dy = b[1] - a[1];
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / len));
		return Math.hypot(a[0] + t * dx, a[1] + t * dy);
	}

	/** Whether (x, y) lies inside the ring (crossing count). */
	static boolean contains(double[][] ring, double x, double y) {
		boolean in = false;
		for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
			if ((ring[i][1] > y) != (ring[j][1] > y)
					&& x < (ring[j][0] - ring[i][0]) * (y - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0]) {
				in = !in;
			}
		}
		return in;
	}

	/** Whether every point lies inside the area. */
	static boolean inside(List<Location> area, List<Location> pts) {
		double[][] ring = toMetres(area.get(0), area);
		for (double[] p : toMetres(area.get(0), pts)) {
			if (!contains(ring, p[0], p[1])) {
				return false;
			}
		}
		return !pts.isEmpty();
	}
}
