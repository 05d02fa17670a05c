// Stand-in for the Mono for Android host (not the real runtime): records each managed peer that a
// Java peer's constructor activates.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypeManager {
	/** One activation: the managed type, its constructor signature, the peer and the arguments. */
	public static class Activation {
		public final String typeName;
		public final String signature;
		public final Object peer;
		public final Object[] args;

		Activation(String typeName, String signature, Object peer, Object[] args) {
			this.typeName = typeName;
			this.signature = signature;
			this.peer = peer;
			this.args = args;
		}
	}

	public static final List<Activation> activations = new CopyOnWriteArrayList<>();

	public static void Activate(String typeName, String signature, Object peer, Object[] args) {
		activations.add(new Activation(typeName, signature, peer, args));
	}
}
