// Stand-in for the Mono runtime's binding of ActivityMonitor_VehicleStateListenerImplementor's n_* natives: each call is handed to the
// host stand-in mono.android.Runtime, which passes it to the managed side.
package mono.com.pririlix.probesdk;

import mono.android.Runtime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(ActivityMonitor_VehicleStateListenerImplementor.class)
public class ShadowActivityMonitor_VehicleStateListenerImplementor {
	@RealObject
	ActivityMonitor_VehicleStateListenerImplementor peer;

	@Implementation
	protected void n_onVehicleStateUpdated(boolean p0) {
		Runtime.invoke(peer, "n_onVehicleStateUpdated", p0);
	}
}
