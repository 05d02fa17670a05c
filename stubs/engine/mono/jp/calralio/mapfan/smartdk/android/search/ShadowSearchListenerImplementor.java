// Stand-in for the Mono runtime's binding of SearchListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.jp.calralio.mapfan.smartdk.android.search;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(SearchListenerImplementor.class)
public class ShadowSearchListenerImplementor {
	@RealObject
	SearchListenerImplementor peer;

	@Implementation
	protected void n_complete(int p0, int p1) {
		Runtime.invoke(peer, "n_complete", p0, p1);
	}

	@Implementation
	protected void n_completeSearchResultExistence(boolean p0, int p1) {
		Runtime.invoke(peer, "n_completeSearchResultExistence", p0, p1);
	}
}
