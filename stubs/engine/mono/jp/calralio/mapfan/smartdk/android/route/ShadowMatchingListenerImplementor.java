// Stand-in for the Mono runtime's binding of MatchingListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.jp.calralio.mapfan.smartdk.android.route;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(MatchingListenerImplementor.class)
public class ShadowMatchingListenerImplementor {
	@RealObject
	MatchingListenerImplementor peer;

	@Implementation
	protected void n_onMatchingNotify(jp.calralio.mapfan.smartdk.android.route.MatchingLocation p0) {
		Runtime.invoke(peer, "n_onMatchingNotify", p0);
	}
}
