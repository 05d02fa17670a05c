// Stand-in for the Mono for Android host (not the real runtime): the interface every Java peer implements.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference(Object obj);
	void monodroidClearReferences();
}
