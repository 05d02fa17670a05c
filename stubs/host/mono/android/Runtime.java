// Stand-in for the Mono for Android host (not the real runtime): keeps each peer class's
// registered method table so that calls to its n_* natives can be handed to the managed side.
package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime {
	/** One line of a peer's method table: n_name:signature:connector:invoker. */
	public static class Entry {
		public final String typeName;
		public final String name;
		public final String signature;
		public final String connector;

		Entry(String typeName, String name, String signature, String connector) {
			this.typeName = typeName;
			this.name = name;
			this.signature = signature;
			this.connector = connector;
		}
	}

	static final Map<Class<?>, Map<String, Entry>> tables = new ConcurrentHashMap<>();

	public static void register(String managedType, Class<?> javaClass, String methods) {
		Map<String, Entry> table = new LinkedHashMap<>();
		for (String line : methods.split("\n")) {
			String[] parts = line.split(":", 4);
			if (parts.length >= 3) {
				table.put(parts[0] + parts[1], new Entry(managedType, parts[0], parts[1], parts[2]));
			}
		}
		tables.put(javaClass, table);
	}

	/** The entry that peerClass (or a superclass) registered for name and signature, or null. */
	public static Entry lookup(Class<?> peerClass, String name, String signature) {
		for (Class<?> c = peerClass; c != null; c = c.getSuperclass()) {
			Map<String, Entry> table = tables.get(c);
			if (table != null && table.containsKey(name + signature)) {
				return table.get(name + signature);
			}
		}
		return null;
	}
}
