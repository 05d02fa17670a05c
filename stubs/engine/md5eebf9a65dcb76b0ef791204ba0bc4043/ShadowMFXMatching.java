// Stand-in for the Mono runtime's binding of MFXMatching's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package md5eebf9a65dcb76b0ef791204ba0bc4043;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(MFXMatching.class)
public class ShadowMFXMatching {
	@RealObject
	MFXMatching peer;

	@Implementation
	protected void n_onMatchingNotify(jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0) {
		Runtime.invoke(peer, "n_onMatchingNotify", p0);
	}
}
