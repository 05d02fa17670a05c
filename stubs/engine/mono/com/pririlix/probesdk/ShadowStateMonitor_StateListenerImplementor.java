// Stand-in for the Mono runtime's binding of StateMonitor_StateListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.com.pririlix.probesdk;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(StateMonitor_StateListenerImplementor.class)
public class ShadowStateMonitor_StateListenerImplementor {
	@RealObject
	StateMonitor_StateListenerImplementor peer;

	@Implementation
	protected void n_onPowerStateChanged(boolean p0) {
		Runtime.invoke(peer, "n_onPowerStateChanged", p0);
	}

	@Implementation
	protected void n_onScreenStateChanged(boolean p0) {
		Runtime.invoke(peer, "n_onScreenStateChanged", p0);
	}
}
