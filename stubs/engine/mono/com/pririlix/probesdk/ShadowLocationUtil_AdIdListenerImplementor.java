// Stand-in for the Mono runtime's binding of LocationUtil_AdIdListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.com.pririlix.probesdk;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(LocationUtil_AdIdListenerImplementor.class)
public class ShadowLocationUtil_AdIdListenerImplementor {
	@RealObject
	LocationUtil_AdIdListenerImplementor peer;

	@Implementation
	protected void n_onGetAdId(java.lang.String p0, boolean p1) {
		Runtime.invoke(peer, "n_onGetAdId", p0, p1);
	}
}
