// Stand-in for the Mono for Android host (not the real runtime): keeps each peer class's
// registered method table and hands every call of a peer's n_* native, by the table entry's name
// and signature, to the handler an app registered for the managed type, recording the call.
package mono.android;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

	/** The managed side of a type: what runs when a peer's native is called. */
	public interface ManagedHandler {
		Object invoke(Object peer, Entry entry, Object[] args);
	}

	/** One call that reached the managed side. */
	public static class Call {
		public final Object peer;
		public final Entry entry;
		public final Object[] args;

		Call(Object peer, Entry entry, Object[] args) {
			this.peer = peer;
			this.entry = entry;
			this.args = args;
		}
	}

	static final Map<Class<?>, Map<String, Entry>> tables = new ConcurrentHashMap<>();
	static final Map<String, ManagedHandler> handlers = new ConcurrentHashMap<>();
	public static final List<Call> calls = new CopyOnWriteArrayList<>();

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

	/** Sets the managed side of managedType (the name it was registered under). */
	public static void setHandler(String managedType, ManagedHandler handler) {
		handlers.put(managedType, handler);
	}

	/** Forgets the handlers and recorded calls (the registered tables stay, as classes stay loaded). */
	public static void clear() {
		handlers.clear();
		calls.clear();
	}

	/**
	 * Called for a peer's native n_* method: finds the registered entry of the class that declares
	 * it and hands the call to that type's handler. Without an entry the native is unbound.
	 */
	public static Object invoke(Object peer, String name, Object... args) {
		for (Class<?> c = peer.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
					Map<String, Entry> table = tables.get(c);
					Entry entry = table == null ? null : table.get(name + descriptor(m));
					if (entry == null) {
						throw new UnsatisfiedLinkError(c.getName() + "." + name + descriptor(m));
					}
					calls.add(new Call(peer, entry, args));
					ManagedHandler handler = handlers.get(entry.typeName);
					return handler == null ? null : handler.invoke(peer, entry, args);
				}
			}
		}
		throw new UnsatisfiedLinkError(peer.getClass().getName() + "." + name);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static String descriptor(Method m) {
		StringBuilder sb = new StringBuilder("(");
		for (Class<?> t : m.getParameterTypes()) {
			sb.append(descriptor(t));
		}
		return sb.append(')').append(descriptor(m.getReturnType())).toString();
	}

	private static String descriptor(Class<?> t) {
		if (t.isArray()) {
			return t.getName().replace('.', '/');
		}
		if (!t.isPrimitive()) {
			return "L" + t.getName().replace('.', '/') + ";";
		}
		return String.valueOf("ZBCSIJFDV".charAt(java.util.Arrays.asList(
				"boolean", "byte", "char", "short", "int", "long", "float", "double", "void").indexOf(t.getName())));
	}
}
