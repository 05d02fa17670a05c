/*
 * Checks that the listener peer classes forward their calls to the managed runtime, which records
 * each one in Runtime.calls with the peer, the method entry and the arguments. The first test
 * routes real downloads through AsyncDownload, with a handler answering shouldStartDownload. The
 * second calls peer methods directly, checking argument lists and the count of activations in
 * TypeManager.activations.
 */
package binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pririlix.probesdk.AsyncDownload;

import md5e69e1cd3c479f0151171136cc488f92e.MFXAddressSearch;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.pririlix.probesdk.ActivityMonitor_VehicleStateListenerImplementor;
import mono.com.pririlix.probesdk.AsyncDownload_OnDownloadListenerImplementor;
import mono.com.pririlix.probesdk.LocationUtil_AdIdListenerImplementor;
import mono.com.pririlix.probesdk.StateMonitor_StateListenerImplementor;

@RunWith(RobolectricTestRunner.class)
public class ProbePeersTest {
	/**
	 * The managed type name the download peer's calls are recorded under; both the handler and
	 * names() match on it.
	 */
	private static final String DOWNLOAD_TYPE = "Com.Pririlix.Probesdk.AsyncDownload+IOnDownloadListenerImplementor, BindingProbeSdk.Droid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null";

	/**
	 * Returns the name plus JNI signature of each recorded call for that type, in call order.
	 */
	private static List<String> names(String typeName) {
		List<String> names = new ArrayList<>();
		for (Runtime.Call call : Runtime.calls) {
			if (call.entry.typeName.equals(typeName)) {
				names.add(call.entry.name + call.entry.signature);
			}
		}
		return names;
	}

	@Test
	public void downloadListenerPeerAsksTheManagedSideWhetherToStart() throws Throwable {
		final boolean[] allow = {true};
		// Answers only n_shouldStartDownload and reads allow on every call, so flipping allow
		// makes the second request refused; any other call gets null.
		Runtime.setHandler(DOWNLOAD_TYPE, (peer, entry, args) -> entry.name.equals("n_shouldStartDownload") ? allow[0] : null);
		int closedPort;
		// The socket is closed at once, so nothing listens on that port and the fetch fails,
		// handing onDownloadFinished a null body.
		try (ServerSocket s = new ServerSocket(0)) { closedPort = s.getLocalPort(); }
		String url = "http://127.0.0.1:" + closedPort + "/";

		AsyncDownload_OnDownloadListenerImplementor peer = new AsyncDownload_OnDownloadListenerImplementor();
		AsyncDownload.getInstance().download(new AsyncDownload.Request(url, peer));
		// Polls for up to 100 rounds of 50 ms, because both calls arrive on a pool thread.
		for (int i = 0; i < 100 && names(DOWNLOAD_TYPE).size() < 2; i++) Thread.sleep(50);
		assertEquals(List.of("n_shouldStartDownload(Lcom/pririlix/probesdk/AsyncDownload$Request;)Z",
				"n_onDownloadFinished(Lcom/pririlix/probesdk/AsyncDownload$Request;[B)V"), names(DOWNLOAD_TYPE));
		assertSame(peer, Runtime.calls.get(1).peer);
		// args[1] is the body, which is null because the connection failed.
		assertNull(Runtime.calls.get(1).args[1]);

		allow[0] = false;
		AsyncDownload.getInstance().download(new AsyncDownload.Request(url, peer));
		for (int i = 0; i < 100 && names(DOWNLOAD_TYPE).size() < 3; i++) Thread.sleep(50);
		// Waits another 300 ms so that a fetch that had started anyway would show up as a fourth
		// call.
		Thread.sleep(300);
		assertEquals(3, names(DOWNLOAD_TYPE).size());
		assertEquals("n_shouldStartDownload", Runtime.calls.get(2).entry.name);
	}

	@Test
	public void directCallsReachTheManagedSideAndConstructorsActivateOnce() throws Throwable {
		new StateMonitor_StateListenerImplementor().onScreenStateChanged(true);
		new LocationUtil_AdIdListenerImplementor().onGetAdId("ad-1", false);
		new ActivityMonitor_VehicleStateListenerImplementor().onVehicleStateUpdated(true);
		assertEquals("n_onScreenStateChanged(Z)V", Runtime.calls.get(0).entry.name + Runtime.calls.get(0).entry.signature);
		assertArrayEquals(new Object[] {true}, Runtime.calls.get(0).args);
		assertArrayEquals(new Object[] {"ad-1", false}, Runtime.calls.get(1).args);
		assertEquals("n_onVehicleStateUpdated(Z)V", Runtime.calls.get(2).entry.name + Runtime.calls.get(2).entry.signature);
		// Each of the three constructors recorded exactly one activation.
		assertEquals(3, TypeManager.activations.size());

		new MFXAddressSearch();
		// These two constructions add only one activation, from 3 to 4, and the new entry carries
		// the base class's managed type name.
		new MFXAddressSearch() { };
		assertEquals(4, TypeManager.activations.size());
		assertEquals("LibMapFanSdk.Search.MFXAddressSearch, LibMapFanSdk, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				TypeManager.activations.get(3).typeName);
	}
}
