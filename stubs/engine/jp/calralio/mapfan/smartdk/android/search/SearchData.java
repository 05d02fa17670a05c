package jp.calralio.mapfan.smartdk.android.search;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the search engine's database (what libSearch reads from the search folder): the
 * stand-in's own plain files, UTF-8 text, one record a line, fields separated by tabs; a line that
 * starts with '#' is a comment; an empty field means "none" (0 for numbers).
 *
 * address.tsv, the address tree:
 *   code  parent  level  name  yomi  zip  tel  lon  lat  major  minor
 *   code: the record's data code (> 0); parent: the code of the record one level up (0: none);
 *   level: 1 prefecture, 2 city, 3 town (大字・丁目), 4 banchi, 5 gou; name, yomi: this level's part of
 *   the address and its reading (katakana); zip: e.g. "104-0061"; tel; lon, lat: location in 1/256";
 *   major, minor: class codes. A record's address is its ancestors' parts followed by its own.
 *
 * station.tsv, the lines and their stations:
 *   code  line  name  yomi  lon  lat
 *   line: 0 for a line (name, yomi are the line's), else the code of the station's line.
 */
@DoNotInstrument
public final class SearchData {
	public static final class Address {
		public long code, parent;
		public short level;
		public String name, yomi, zip, tel;
		public int lon, lat, major, minor;
		/** the record one level up, null for a prefecture */
		public Address up;
		/** whether some record has this one as its parent */
		public boolean lower;
		/** [pref, city, addr, banchi, gou] and their readings, from this record and its ancestors */
		public final String[] parts = new String[5], partsYomi = new String[5];

		public String address() {
			return join(parts);
		}

		public String addressYomi() {
			return join(partsYomi);
		}

		boolean within(long ancestor) {
			for (Address a = up; a != null; a = a.up) {
				if (a.code == ancestor) {
					return true;
				}
			}
			return false;
		}
	}

	public static final class Station {
		public long code, line;
		public String name, yomi;
		public int lon, lat;
		/** the station's line (the line itself for a line) */
		public Station lineRecord;
	}

	public static List<Address> readAddresses(String folder) throws IOException {
		Map<Long, Address> byCode = new LinkedHashMap<>();
		for (String[] f : read(folder, "address.tsv")) {
			Address a = new Address();
			a.code = num(f[0]);
			a.parent = num(f[1]);
			a.level = (short) num(f[2]);
			a.name = str(f[3]);
			a.yomi = str(f[4]);
			a.zip = str(f[5]);
			a.tel = str(f[6]);
			a.lon = (int) num(f[7]);
			a.lat = (int) num(f[8]);
			a.major = (int) num(f[9]);
			a.minor = (int) num(f[10]);
			byCode.put(a.code, a);
		}
		for (Address a : byCode.values()) {
			a.up = byCode.get(a.parent);
			if (a.up != null) {
				a.up.lower = true;
			}
			for (Address p = a; p != null; p = byCode.get(p.parent)) {
				a.parts[p.level - 1] = p.name;
				a.partsYomi[p.level - 1] = p.yomi;
			}
		}
		return new ArrayList<>(byCode.values());
	}

	public static List<Station> readStations(String folder) throws IOException {
		Map<Long, Station> byCode = new LinkedHashMap<>();
		for (String[] f : read(folder, "station.tsv")) {
			Station s = new Station();
			s.code = num(f[0]);
			s.line = num(f[1]);
			s.name = str(f[2]);
			s.yomi = str(f[3]);
			s.lon = (int) num(f[4]);
			s.lat = (int) num(f[5]);
			byCode.put(s.code, s);
		}
		for (Station s : byCode.values()) {
			s.lineRecord = s.line == 0 ? s : byCode.get(s.line);
		}
		return new ArrayList<>(byCode.values());
	}

	private static List<String[]> read(String folder, String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(folder, file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	private static String str(String field) {
		return field.isEmpty() ? null : field;
	}

	private static long num(String field) {
		return field.isEmpty() ? 0 : Long.parseLong(field);
	}

	private static String join(String[] parts) {
		StringBuilder s = new StringBuilder();
		for (String p : parts) {
			if (p != null) {
				s.append(p);
			}
		}
		return s.toString();
	}
}
